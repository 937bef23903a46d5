/*
 * Runs the accessibility service's torch against a camera2 flash unit added to the test device.
 * Each test writes preferences before connect, since the service is expected to read them when it
 * connects. It then drives the service with key events, volume-change and screen-state broadcasts,
 * and proximity readings, and advances the main looper's clock to fire timeouts. The active
 * trigger is read as TorchBackend.instance.driver. With the screen on or locked it is a
 * VolumeDownTrigger. With the screen off it is a SequenceTrigger, kept alive for the screen-off
 * timeout together with a looping MediaPlayer.
 */
package in.talsara.instavolumetorch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.input.trigger.press.PressCountTrigger;
import app.input.trigger.press.SequenceTrigger;
import app.input.trigger.press.VolumeDownTrigger;
import app.input.trigger.proximity.ProximityTrigger;
import app.torch.ScreenState;
import app.torch.TorchController;
import app.torch.TorchListener;
import app.torch.core.SoundController;
import app.torch.core.TorchBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The volume-key torch through InstaTorchReady, and its screen-state switch. */
@RunWith(RobolectricTestRunner.class)
public class VolumeKeyTorchTest {

    private Application app;
    private CameraManager camera;
    private SharedPreferences prefs;
    private InstaTorchReady service;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        camera = TestSupport.addFlashCamera(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Gives every data source a one-hour duration and no preparation delay, so the screen-off
        // sound can be prepared and looped.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /**
     * Must be called after the preferences are written, so the service connects with them.
     */
    private void connect() {
        service = Robolectric.setupService(InstaTorchReady.class);
        service.onServiceConnected();
    }

    /**
     * One press is a down event followed by an up event.
     */
    private void press() {
        service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the volume-changed broadcast with the previous and the new stream value; screen-off
     * toggling follows these instead of key events.
     */
    private void volume(int from, int to) {
        broadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", from)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", to));
    }

    private static void idleFor(long millis) {
        // Moves the paused looper's clock forward and runs every delayed message that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The camera's torch; getTorchMode has no entry before the first setTorchMode. */
    private boolean lit() {
        try {
            return TestSupport.torchOn(camera);
        } catch (NullPointerException neverSet) {
            return false;
        }
    }

    private static PressCountTrigger driver() {
        // The trigger currently in use; it changes with the screen state, so it is read afresh
        // each time.
        return TorchBackend.instance.driver;
    }

    @Test
    public void volumeDownPressTogglesTorchWhenScreenStateAllows() {
        connect();
        List<Boolean> events = new ArrayList<>();
        service.listener = new TorchListener() {
            @Override
            public void onTorchStateChanged(boolean active) {
                events.add(active);
            }

            @Override
            public void onSettingChanged(String setting) {
            }
        };
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // With default preferences, a press lights the torch, vibrates for 100 ms and reports
        // exactly one true to the listener.
        press();
        assertTrue(lit());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals(Arrays.asList(true), events);

        // With pref_screen_on off, a press while the screen is on no longer toggles, so the torch
        // stays lit; vibration is also turned off.
        prefs.edit().putBoolean("pref_screen_on", false).putBoolean("pref_vibrate", false).commit();
        press();
        assertTrue(lit());

        // pref_always_on overrides the screen-state setting, so this press puts the torch out.
        // ShadowVibrator.reset clears the earlier 100 ms, which shows the press did not vibrate.
        prefs.edit().putBoolean("pref_always_on", true).commit();
        ShadowVibrator.reset();
        press();
        assertFalse(lit());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertEquals(Arrays.asList(true, false), events);
    }

    @Test
    public void screenOffSwitchesToVolumePatternForItsTimeout() {
        // Sets a 30-second screen-off timeout.
        prefs.edit().putString("pref_screen_off", "30").commit();
        connect();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(driver() instanceof SequenceTrigger);
        MediaPlayer player = SoundController.instance.player.mediaPlayer;
        assertTrue(player.isPlaying() && player.isLooping());

        // With the screen off, a key press alone does nothing, and neither does a step down alone.
        // A step down followed by a step up (5→4, then 4→5) toggles the torch, and the next such
        // pair toggles it back off.
        press();
        assertFalse(lit());
        volume(5, 4);
        assertFalse(lit());
        volume(4, 5);
        assertTrue(lit());
        volume(5, 4);
        volume(4, 5);
        assertFalse(lit());

        // At 29 s the trigger is still kept alive; at 30 s the timeout drops it and releases the
        // sound player, after which the volume pattern no longer toggles.
        idleFor(29_000);
        assertTrue(driver().keepAlive);
        idleFor(1_000);
        assertFalse(driver().keepAlive);
        assertNull(SoundController.instance.player);
        volume(5, 4);
        volume(4, 5);
        assertFalse(lit());

        // Turning the screen on brings the key press back.
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        press();
        assertTrue(lit());
    }

    @Test
    public void proximityOnTogglesOnlyAfterFarReading() {
        prefs.edit().putBoolean("pref_proximity", true).commit();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowSensors.addSensor(proximity);
        connect();

        // With proximity on, a press registers the listener instead of toggling at once. A far
        // reading followed by a near one leaves the torch off, and the listener is gone by the
        // time 1 s has passed.
        press();
        assertTrue(shadowSensors.hasListener(ProximityTrigger.instance));
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        idleFor(1_000);
        assertFalse(lit());
        assertFalse(shadowSensors.hasListener(ProximityTrigger.instance));

        press();
        assertFalse(lit());
        // A far reading with no near one after it lights the torch within 300 ms.
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        idleFor(300);
        assertTrue(lit());
    }

    @Test
    public void torchTimeoutTurnsTorchOff() {
        prefs.edit().putString("pref_torch_timeout", "10").commit();
        connect();
        press();
        // Sets a 10-second torch timeout: the torch is still lit at 9.9 s and off at exactly 10 s.
        idleFor(9_900);
        assertTrue(lit());
        idleFor(100);
        assertFalse(lit());
    }

    @Test
    public void screenStateBroadcastsSwitchTriggerAndSound() {
        connect();
        TorchController controller = TorchController.instance;
        SoundController sound = SoundController.getInstance();

        // With pref_screen_off unset, screen off installs the SequenceTrigger, but it is not kept
        // alive and no sound player is made.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(ScreenState.SCREEN_OFF, controller.screenState);
        assertTrue(driver() instanceof SequenceTrigger);
        assertFalse(driver().keepAlive);
        assertNull(sound.player);

        // "-1" keeps the trigger alive with the sound playing and schedules no timer, so it never
        // expires.
        prefs.edit().putString("pref_screen_off", "-1").commit();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(driver().keepAlive && sound.player.playing);
        assertNull(sound.timer);

        // "0" alone would not keep the trigger alive, but pref_always_on does: the trigger is kept
        // alive and the sound stays active and playing.
        prefs.edit().putString("pref_screen_off", "0").putBoolean("pref_always_on", true).commit();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(driver().keepAlive && sound.active && sound.player.playing);

        prefs.edit().putBoolean("pref_always_on", false).putBoolean("pref_screen_lock", false).commit();

        // Screen on without an unlock gives SCREEN_LOCK, where the key trigger is installed but,
        // with pref_screen_lock off, is not kept alive.
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(ScreenState.SCREEN_LOCK, controller.screenState);
        assertTrue(driver() instanceof VolumeDownTrigger);
        assertFalse(driver().keepAlive);

        // An unlock gives SCREEN_ON. The key trigger is kept alive under the default
        // pref_screen_on, and the sound player is released.
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(ScreenState.SCREEN_ON, controller.screenState);
        assertTrue(driver() instanceof VolumeDownTrigger);
        assertTrue(driver().keepAlive);
        assertNull(sound.player);

        // always on keeps the key trigger even where the screen-state setting is off
        prefs.edit().putBoolean("pref_screen_on", false).putBoolean("pref_always_on", true).commit();
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(driver().keepAlive);
    }
}
