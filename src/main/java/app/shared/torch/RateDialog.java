/*
 * Decides on each show call whether to prompt for a rating, using a private SharedPreferences
 * file. The file holds a launch counter that show increments and a rated flag that ends all
 * prompting. When a prompt is due, show builds an AlertDialog around a tinted five-star RatingBar.
 * The user's first star tap dismisses the dialog, records that a rating was given, and then opens
 * playstoreUrl or shows a thank-you toast.
 */
package app.shared.torch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import app.main.MainContract;

/**
 * Asks for a rating on every session-th launch until the user has given one. A rating at or above
 * threshold opens the store page, a lower one thanks the user.
 */
public class RateDialog {

    public static class Builder {

        public Builder(Context context) {
            this.context = context;
        }

        public Context context;
        public int session;
        public float threshold;
        // A colour resource id.
        public int ratingBarColor;
        public String playstoreUrl;
        public MainContract.Presenter.Callback listener;
    }

    public final Context context;
    public final Builder builder;
    // Holds the launch count and whether the user has rated.
    public final SharedPreferences prefs;

    public RateDialog(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
        // The file name is fixed, so every RateDialog shares one counter and one flag.
        prefs = context.getSharedPreferences("RateDialog", Context.MODE_PRIVATE);
    }

    /**
     * Counts this launch; shows the dialog when the count is a multiple of session.
     */
    public void show() {
        if (prefs.getBoolean("rated", false)) {
            return;
        }
        // The count is saved even when no dialog follows, so every call to show counts as one
        // launch. With session 3, calls 3, 6 and 9 prompt; session must be at least 1 because it
        // is the divisor.
        int launches = prefs.getInt("launches", 0) + 1;
        prefs.edit().putInt("launches", launches).apply();
        if (launches % builder.session != 0) {
            return;
        }

        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ratingBar.setNumStars(5);
        // Whole stars only, so the threshold is compared against whole-star ratings.
        ratingBar.setStepSize(1);
        int color = ContextCompat.getColor(context, builder.ratingBarColor);
        // From Lollipop only the filled stars take the tint; before, the whole bar is tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(color));
        } else {
            ratingBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels: a density of 2.0 gives 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding, padding, padding);
        container.addView(ratingBar);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setView(container)
                .create();

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // Dismissing first means the dialog is gone before the store page opens or the
                // toast appears.
                dialog.dismiss();
                // Either way the user is not asked again.
                prefs.edit().putBoolean("rated", true).apply();
                // Example: with threshold 4, ratings of 4 and 5 go to the store and ratings of 1
                // to 3 get the thanks.
                if (rating >= builder.threshold) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
                } else {
                    Toast.makeText(context, "Thank you for your feedback!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
}
