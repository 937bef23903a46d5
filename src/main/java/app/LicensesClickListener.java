/*
 * Opens a modal dialog that lists four bundled libraries and their licence names. Each click
 * builds and shows a fresh dialog from the stored context.
 */
package app;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Shows the open-source libraries the app ships and their licences.
 */
public final class LicensesClickListener implements View.OnClickListener {

    public final Fragment fragment;
    public final Context context;

    public LicensesClickListener(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built from context, not fragment, so that context must be able to host a
        // window, such as an activity.
        new AlertDialog.Builder(context)
                .setTitle("Licenses")
                .setMessage("Android Support Library\nApache License 2.0\n\n"
                        + "Volley\nApache License 2.0\n\n"
                        + "Glide\nBSD License, parts MIT License and Apache License 2.0\n\n"
                        + "Calligraphy\nApache License 2.0")
                .setPositiveButton("OK", null)
                .show();
    }
}
