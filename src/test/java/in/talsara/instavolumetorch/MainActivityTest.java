/*
 * Drives MainActivity through Robolectric launches, with TestSupport.reset before each test, and
 * checks what a launch shows and what each control starts. Dialogs are counted by title from
 * ShadowDialog's shown list, so the counts add up across the launches within a test. Network state
 * is faked on the connectivity shadow, and started activities and services are read back from the
 * application or activity shadow. The tests cover the permission request, the once-per-version
 * about dialog and the ad, the offline warning, and the rate dialog and its star threshold. They
 * also cover the flash button with its torch sources and proximity check, the accessibility
 * switch, the overlay permission flow, and the options and share sheets.
 */
package in.talsara.instavolumetorch;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import app.input.trigger.proximity.ProximityTrigger;
import app.shared.sheet.SheetDialog;
import app.torch.TorchController;
import in.talsara.bottomsheet.CollapsingView;
import in.talsara.instavolumetorch.ui.activity.MainActivity;
import in.talsara.instavolumetorch.ui.activity.ScreenflashActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Counts every AlertDialog in the shown list whose title equals the text, whether or not it is
     * still open. String.valueOf turns a null title into "null", so untitled dialogs never match a
     * real title.
     */
    private static int shown(String title) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Sets the same state, marked available, on network types 0 and 1 (TYPE_MOBILE and TYPE_WIFI),
     * so the activity sees it whichever type it asks about.
     */
    private void network(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type = 0; type < 2; type++) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        }
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The third launch shows the rate dialog; rates it as a user's touch would. */
    private static void rateOnThirdLaunch(float stars) {
        launch();
        launch();
        assertEquals(0, shown("Rate this app"));
        launch();
        assertEquals(1, shown("Rate this app"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rating bar is the first child of the dialog's custom view.
        RatingBar bar = (RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        // Earlier launches may have queued started activities. Clearing them leaves nextActivity()
        // seeing only what the rating starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The listener is called with fromUser set to true, as a touch would. The dialog must
        // close whatever the rating.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opensWithToolbarTitleViewsAndAsksForMissingPermissions() {
        // CAMERA is granted beforehand, so the request with code 100 leaves it out and asks for
        // the rest, WAKE_LOCK among them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = launch();
        assertEquals("Insta Volume Torch", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.findViewById(R.id.but_flash_pto).isShown());
        assertTrue(activity.findViewById(R.id.sw_func_toggle).isShown());
        assertTrue(activity.findViewById(R.id.btnStartService).isShown());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertFalse(asked.contains(Manifest.permission.CAMERA));
        assertTrue(asked.contains(Manifest.permission.WAKE_LOCK));
    }

    @Test
    public void onlineShowsAboutPermissionOncePerVersionAndRequestsAd() {
        network(NetworkInfo.State.CONNECTED);
        MainActivity activity = launch();
        // Online, an interstitial ad is created and requested, and it has not loaded yet when
        // checked.
        assertNotNull(activity.interstitialAd);
        assertFalse(activity.interstitialAd.isLoaded());
        assertEquals(1, shown("About Permission!"));
        // The about dialog stores the current version code, 5, as version_code in MyPrefsFile. The
        // next launch, finding 5, shows nothing new; after it is set back to 3, the next launch
        // shows the dialog again and writes 5 once more.
        SharedPreferences prefs = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        assertEquals(5, prefs.getInt("version_code", -1));
        launch();
        assertEquals(1, shown("About Permission!"));
        prefs.edit().putInt("version_code", 3).commit();
        launch();
        assertEquals(2, shown("About Permission!"));
        assertEquals(5, prefs.getInt("version_code", -1));
    }

    @Test
    public void offlineWarningOkEndsTheProcess() {
        network(NetworkInfo.State.DISCONNECTED);
        launch();
        // Offline, the about dialog is skipped and a warning is the last dialog shown.
        assertEquals(0, shown("About Permission!"));
        final AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning!", shadowOf(warning).getTitle().toString());
        // expectExit requires the OK click, with the looper idled for anything it posts, to end
        // the process.
        TestSupport.expectExit(() -> {
            warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void rateDialogEveryThirdLaunchOpensStoreAtThreshold() {
        // Three stars reaches the threshold, so the store page is opened. After that, three more
        // launches bring no further rate dialog and the count stays at 1.
        rateOnThirdLaunch(3f);
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith(STORE));
        for (int i = 0; i < 3; i++) {
            launch();
        }
        assertEquals(1, shown("Rate this app"));
    }

    @Test
    public void rateDialogBelowThresholdOnlyThanks() {
        // Two stars is below the threshold, so nothing is started and only a thank-you toast
        // appears.
        rateOnThirdLaunch(2f);
        assertNull(nextActivity());
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashButtonTogglesCameraTorchAndTransition() {
        CameraManager camera = TestSupport.addFlashCamera(app);
        MainActivity activity = launch();
        // The background is a TransitionDrawable whose mTo field holds the alpha the last
        // transition heads for: 255 after turning on, 0 after turning off.
        TransitionDrawable drawable = (TransitionDrawable) activity.flashButton.getBackground();
        activity.flashButton.performClick();
        assertTrue(TestSupport.torchOn(camera));
        assertEquals(255, (int) ReflectionHelpers.getField(drawable, "mTo"));
        activity.flashButton.performClick();
        assertFalse(TestSupport.torchOn(camera));
        assertEquals(0, (int) ReflectionHelpers.getField(drawable, "mTo"));

        // a source picked in Settings between two taps is the one the next tap lights
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_torch_source", "14").commit();
        activity.flashButton.performClick();
        assertFalse(TestSupport.torchOn(camera));
        assertEquals(ScreenflashActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void flashButtonWithServiceChecksProximityFirst() {
        TestSupport.addFlashCamera(app);
        InstaTorchReady service = Robolectric.setupService(InstaTorchReady.class);
        service.onServiceConnected();
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // The trigger is checked against this sensor, so it has to be added to the sensor manager
        // first.
        shadowOf(sensors).addSensor(proximity);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_proximity", true).commit();
        // With the accessibility service connected and proximity enabled, the tap starts no torch
        // session. Instead it arms proximity and registers ProximityTrigger.instance on the
        // sensor.
        launch().flashButton.performClick();
        assertFalse(TorchController.instance.isSessionActive());
        assertTrue(TorchController.instance.proximityActive);
        assertTrue(shadowOf(sensors).hasListener(ProximityTrigger.instance, proximity));
    }

    @Test
    public void serviceSwitchFollowsServiceAndOpensAccessibilitySettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SwitchCompat toggle = controller.get().findViewById(R.id.sw_func_toggle);
        assertFalse(toggle.isChecked());
        // The switch is expected to show the service only after the activity goes through pause
        // and resume following the connection.
        Robolectric.setupService(InstaTorchReady.class).onServiceConnected();
        controller.pause().resume();
        assertTrue(toggle.isChecked());
        // Clicking the switch opens the system accessibility settings.
        toggle.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextActivity().getAction());
    }

    @Test
    public void startButtonStartsServiceOrAsksForOverlayPermission() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // With overlay permission granted, the button starts FlashService directly.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.btnStartService).performClick();
        assertEquals(FlashService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        activity.findViewById(R.id.btnStartService).performClick();
        // Without it, the button asks for ACTION_MANAGE_OVERLAY_PERMISSION with request code 1234.
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(1234, asked.requestCode);
        shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedService());
        assertEquals("You need to allow permission",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        activity.findViewById(R.id.btnStartService).performClick();
        asked = shadow.getNextStartedActivityForResult();
        // Both returns are RESULT_CANCELED, yet only this one starts the service. The outcome is
        // therefore decided by canDrawOverlays at return time, not by the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(FlashService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }

    /**
     * Triggers the toolbar's more_options item and idles so the sheet is shown, then returns it as
     * the latest dialog.
     */
    private static SheetDialog openOptions(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.more_options, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (SheetDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void moreOptionsSheetHandsItemToActivityAndClosesOnDrag() {
        MainActivity activity = launch();
        SheetDialog sheet = openOptions(activity);
        assertEquals("Options", ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());
        GridView grid = sheet.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Update", grid.getAdapter().getItem(0).toString());
        assertEquals("Share", grid.getAdapter().getItem(1).toString());
        assertEquals("About", grid.getAdapter().getItem(2).toString());
        // Choosing Update closes the sheet and opens the store page.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(sheet.isShowing());
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith(STORE));

        // A new sheet is opened for each choice because choosing an item closed the last one. Item
        // 2, About, opens AboutDeveloperActivity.
        grid = openOptions(activity).findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(AboutDeveloperActivity.class.getName(), nextActivity().getComponent().getClassName());

        sheet = openOptions(activity);
        CollapsingView root = (CollapsingView) sheet.findViewById(R.id.container).getParent();
        // Calls the drag callback as if the container had been dragged down by the root's full
        // height. Idling then lets the dismissal run, and dismissReason records -4 for it.
        root.new DragCallback().onViewPositionChanged(sheet.findViewById(R.id.container), 0, root.height, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals(-4, sheet.dismissReason);
    }

    @Test
    public void shareSheetSendsTextToChosenApp() throws Exception {
        // One app handling ACTION_SEND of text/plain is registered, so the share list has exactly
        // one entry.
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, filter);
        MainActivity activity = launch();
        GridView options = openOptions(activity).findViewById(R.id.grid);
        // Share is item 1, and its app list appears in a second dialog once the looper is idled.
        options.performItemClick(options.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView apps = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent sent = nextActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(chat, sent.getComponent());
        // The shared text holds the store link for this package with http in place of https.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(STORE.replace("https", "http") + app.getPackageName()));
    }
}
