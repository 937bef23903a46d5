/*
 * Dismisses the dialog when its button is clicked, whatever which holds; the activity given to the
 * constructor is kept in a public final field.
 */
package app.main.listeners;

import android.content.DialogInterface;

import in.talsara.instavolumetorch.ui.activity.MainActivity;

public class NeutralClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public NeutralClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
