/*
 * Shows the settings layout and installs its toolbar as the support action bar, with the up arrow
 * enabled.
 */
package in.talsara.instavolumetorch.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import in.talsara.instavolumetorch.R;

public class SettingsActivity extends AppCompatActivity {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar_settings);
        setSupportActionBar(toolbar);

        // setSupportActionBar has just been called, so getSupportActionBar returns the bar for
        // that toolbar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
