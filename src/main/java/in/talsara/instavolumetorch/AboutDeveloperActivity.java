/*
 * Shows the about screen and opens external email, web-page and store-page intents from its
 * buttons; back navigation goes to the parent activity declared in the manifest.
 */
package in.talsara.instavolumetorch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutDeveloperActivity extends AppCompatActivity {
    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context lets the font library apply custom fonts to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    public void buttonHandler(View view) {
        Intent emailIntent, intent, playstoreIntent;
        // Dispatches on the clicked view's id, and an id not listed does nothing. Each intent goes
        // through a chooser, so the user picks the handling app each time.
        switch (view.getId()) {
            case R.id.button_email:
                emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "exampledeveloper@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestions");
                startActivity(Intent.createChooser(emailIntent, "Send feedback using..."));
                break;
            case R.id.button_linkedIn:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampledeveloper"));
                startActivity(Intent.createChooser(intent, "View page using..."));
                break;
            case R.id.button_apps:
                playstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(Intent.createChooser(playstoreIntent, "View page using..."));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already begun finishing this activity. The parent intent then
        // comes from the manifest's parent-activity meta-data, and its absence is treated as a
        // setup error.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null) {
            throw new IllegalArgumentException("Activity " +
                    AboutDeveloperActivity.class.getSimpleName() +
                    " does not have a parent activity name specified." +
                    " (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data> " +
                    " element in your manifest?)");
        }
        navigateUpTo(upIntent);
    }
}
