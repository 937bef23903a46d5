/*
 * Drives the shared torch session under Robolectric against a fake flash camera, switching it with
 * TorchSession.toggle and reading back the camera's torch state, the session's device and timer
 * fields, and the controller listener's events. Every test starts from TestSupport.reset before
 * the singletons are fetched, so the instances held here are the ones current after the reset.
 * Preference writes use commit(), and the session fields are checked on the very next line, so the
 * session is expected to have applied them already. The tests cover the timeout timer and how its
 * tag is matched. They also check that a source change waits for the next toggle, and that a
 * screen-flash device stays on until its activity is destroyed.
 */
package app.torch.core;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.input.torch.camera.CameraTorchBase;
import app.torch.TorchController;
import app.torch.TorchListener;
import in.talsara.instavolumetorch.TestSupport;
import in.talsara.instavolumetorch.ui.activity.ScreenflashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TorchSession's toggle, timer and sources, and TorchController's preference and timer rules. */
@RunWith(RobolectricTestRunner.class)
public class TorchSessionTest {

    private Application app;
    private CameraManager camera;
    private SharedPreferences prefs;
    private TorchController controller;
    private TorchSession session;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // addFlashCamera returns the CameraManager whose torch state TestSupport.torchOn reads in
        // the assertions.
        camera = TestSupport.addFlashCamera(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        controller = TorchController.getInstance(app);
        // The session is read from its static field rather than constructed, so the tests act on
        // the shared instance.
        session = TorchSession.instance;
    }

    @Test
    public void toggleAndTimeoutPreference() {
        session.toggle(app);
        assertTrue(TestSupport.torchOn(camera));
        // With no timeout preference set, switching on starts no timer.
        assertNull(session.timer);
        session.toggle(app);
        assertFalse(TestSupport.torchOn(camera));
        assertNull(session.device);

        prefs.edit().putString("pref_torch_timeout", "10").commit();
        assertEquals(10, session.timeoutSeconds);
        session.toggle(app);
        // The timer is tagged with the timeout string, and only a finish callback carrying that
        // same tag ends the session. "other" is ignored below, while "10" turns the torch off and
        // clears both device and timer.
        assertEquals("10", session.timer.tag);
        session.onTimerFinished("other");
        assertTrue(TestSupport.torchOn(camera));
        session.onTimerFinished("10");
        assertFalse(TestSupport.torchOn(camera));
        assertNull(session.device);
        assertNull(session.timer);
    }

    @Test
    public void sourceChangeAppliesToNextDeviceAndScreenflashEndsWithItsActivity() {
        List<Boolean> events = new ArrayList<>();
        controller.listener = new TorchListener() {
            @Override
            public void onTorchStateChanged(boolean active) {
                events.add(active);
            }

            @Override
            public void onSettingChanged(String setting) {
            }
        };
        session.toggle(app);
        // The source changes while the torch is on, and backendType follows at once. The lit
        // camera stays lit and the next toggle still switches it off, so the new source only
        // applies to the device built on the following toggle.
        prefs.edit().putString("pref_torch_source", "14").commit();
        assertEquals("14", session.backendType);
        assertTrue(TestSupport.torchOn(camera));
        session.toggle(app);
        assertFalse(TestSupport.torchOn(camera));

        // This toggle uses the new source: it starts ScreenflashActivity, and the device reports
        // torchOn before that activity is even created.
        session.toggle(app);
        CameraTorchBase flash = session.device;
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenflashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(flash.torchOn);
        ActivityController<ScreenflashActivity> activity =
                Robolectric.buildActivity(ScreenflashActivity.class, started).setup();

        // Toggling off only makes the activity finish. The device stays on until the activity is
        // paused, stopped and destroyed and the main looper runs, so the screen flash ends with
        // its activity rather than with the toggle.
        session.toggle(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.get().isFinishing());
        assertTrue(flash.torchOn);
        activity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(flash.torchOn);
        // On and off for the camera, then on and off for screen flash. The screen-flash off
        // arrives exactly once, although both the toggle and the destroy took part in it.
        assertEquals(Arrays.asList(true, false, true, false), events);
    }

    @Test
    public void wakelockTimerKeepsSoundOnlyWhileTorchIsOn() {
        // Every media source reports a duration of 3,600,000 ms (one hour), so the sound started
        // here is still playing when it is checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        SoundController sound = SoundController.getInstance();
        sound.start(app);
        session.toggle(app);
        // The wakelock-tagged timer finishing while the torch is on leaves the sound active and
        // playing, and it sets keepAlive on the backend driver.
        controller.onTimerFinished("in.talsara.instavolumetorch.Wakelock");
        assertTrue(sound.active && sound.player.playing);
        assertTrue(TorchBackend.instance.driver.keepAlive);

        // the torch goes off: the sound left active is stopped and the trigger let go
        session.toggle(app);
        assertNull(sound.player);
        assertFalse(TorchBackend.instance.driver.keepAlive);
    }
}
