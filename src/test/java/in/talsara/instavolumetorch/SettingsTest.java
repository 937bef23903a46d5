/*
 * Builds SettingsActivity with its preference fragment, then checks several behaviours. The
 * timeout lists use the custom preference, chosen values reach the torch session, and the ad row
 * ends in an AdView. The up arrow must go to MainActivity, turning vibration on must vibrate, and
 * a new language must restart the app. Timeout labels are also formatted from seconds.
 */
package in.talsara.instavolumetorch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.torch.TorchController;
import app.torch.core.TorchSession;
import com.google.android.gms.ads.AdView;
import in.talsara.instavolumetorch.ui.activity.MainActivity;
import in.talsara.instavolumetorch.ui.activity.SettingsActivity;
import in.talsara.instavolumetorch.ui.widget.settings.TimeoutListPreference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Activity activity;
    private PreferenceFragment fragment;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The fragment sits in the container R.id.settings_fragment, and every test reads its
        // preferences from there by key.
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    private static String[] labels(ListPreference list) {
        // Entries are CharSequences, so they are turned into Strings before assertArrayEquals
        // compares them with equals.
        return Arrays.stream(list.getEntries()).map(CharSequence::toString).toArray(String[]::new);
    }

    @Test
    public void settingsScreenLabelsTimeoutsAndReachesTheSession() {
        assertTrue(fragment.findPreference("pref_torch_timeout") instanceof TimeoutListPreference);
        assertTrue(fragment.findPreference("pref_screen_off") instanceof TimeoutListPreference);

        // Creates the controller before the values change. The test then expects
        // TorchSession.instance to hold them, with the timeout turned from the string "60" into
        // the int 60.
        TorchController.getInstance(activity.getApplicationContext());
        ((ListPreference) fragment.findPreference("pref_torch_source")).setValue("14");
        ((ListPreference) fragment.findPreference("pref_torch_timeout")).setValue("60");
        TorchSession session = TorchSession.instance;
        assertEquals("14", session.backendType);
        assertEquals(60, session.timeoutSeconds);

        Object ad = fragment.findPreference("pref_ad");
        assertTrue(ad instanceof AdPreference);
        // A null convertView makes the preference build a new row, and its last child must be the
        // AdView.
        ViewGroup row = (ViewGroup) ((AdPreference) ad).getView(null, (ViewGroup) fragment.getView());
        assertTrue(row.getChildAt(row.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void upArrowGoesUpToMainActivity() throws Exception {
        // The home item leads to navigateUpTo, which TestSupport.navigateUp intercepts; it returns
        // the intent that would have gone to the system.
        Intent up = TestSupport.navigateUp(() -> shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void turningVibrationOnVibratesOnce() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        CheckBoxPreference vibrate = (CheckBoxPreference) fragment.findPreference("pref_vibrate");
        // Unchecking first gives a known starting state: only the change to checked may vibrate,
        // for 100 ms.
        vibrate.setChecked(false);
        assertFalse(shadowOf(vibrator).isVibrating());
        vibrate.setChecked(true);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void newLanguageRestartsTheApp() {
        ListPreference language = (ListPreference) fragment.findPreference("pref_language");
        // The test fails unless the language change calls System.exit. The restart intent checked
        // below must therefore be started before that exit.
        TestSupport.expectExit(() -> language.setValue("de"));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeoutLabelsFollowTheSeconds() {
        TimeoutListPreference list = (TimeoutListPreference) fragment.findPreference("pref_torch_timeout");
        // -1 gives "Indefinite" and 0 gives "Off"; 45 is under a minute and stays in seconds,
        // while 120 is a whole number of minutes and becomes "2 min".
        list.formatEntries(new CharSequence[] {"-1", "0", "45", "120"});
        assertArrayEquals(new String[] {"Indefinite", "Off", "45 sec", "2 min"}, labels(list));
    }
}
