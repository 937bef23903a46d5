/*
 * Dismisses the dialog on any button press regardless of the which index, and holds the activity
 * it was created with in a public final field.
 */
package app.main.listeners;

import android.content.DialogInterface;

import in.talsara.instavolumetorch.ui.activity.MainActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
