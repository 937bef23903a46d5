/*
 * Terminates the app when a dialog button is pressed, calling System.exit(0) and then finish and
 * finishAffinity on the activity given at construction.
 */
package app.main.listeners;

import android.content.DialogInterface;

import in.talsara.instavolumetorch.ui.activity.MainActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
        activity.finish();
        activity.finishAffinity();
    }
}
