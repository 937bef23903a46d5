/*
 * Exercises the press triggers that TorchBackend installs, through matchesEvent and fire, and the
 * driver choice made by TorchBackend.selectDriver. Each test resets TestSupport, adds a camera
 * with a flash, and calls TorchController.getInstance before reading TorchBackend.instance. Torch
 * state is checked through TestSupport.torchOn.
 */
package app.input.trigger.press;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.input.trigger.event.SyntheticKeyEvent;
import app.torch.TorchController;
import app.torch.core.TorchBackend;
import app.torch.core.TorchCore;
import in.talsara.instavolumetorch.TestSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules of the press triggers and of TorchBackend.selectDriver. */
@RunWith(RobolectricTestRunner.class)
public class TriggerRulesTest {

    private CameraManager camera;
    private TorchBackend backend;

    @Before
    public void setUp() {
        TestSupport.reset();
        Context context = RuntimeEnvironment.getApplication();
        camera = TestSupport.addFlashCamera(context);
        TorchController.getInstance(context);
        backend = TorchBackend.instance;
    }

    /**
     * Builds an event from a pair of values rather than from a KeyEvent.
     */
    private static SyntheticKeyEvent pair(int from, int to) {
        return new SyntheticKeyEvent(new int[] {from, to});
    }

    private static SyntheticKeyEvent key(int action, int code) {
        return new SyntheticKeyEvent(new KeyEvent(action, code));
    }

    @Test
    public void sequenceTriggerFiresOnPairThenReversedPair() {
        // Selecting "22" installs a SequenceTrigger, as the cast below requires.
        backend.selectDriver("22");
        SequenceTrigger trigger = (SequenceTrigger) backend.driver;

        // (5,4) alone does not fire; its reverse (4,5) then fires and turns the torch on.
        assertFalse(trigger.matchesEvent(pair(5, 4)));
        assertTrue(trigger.matchesEvent(pair(4, 5)));
        assertTrue(TestSupport.torchOn(camera));

        // A plain key event does not match, and neither does (5,5) given twice, even though it
        // equals its own reverse.
        assertFalse(trigger.matchesEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFalse(trigger.matchesEvent(pair(5, 5)));
        assertFalse(trigger.matchesEvent(pair(5, 5)));
        // seven more pairs that never match; (3,2) is the tenth pair and (2,3) wraps to the start
        for (int v = 15; v > 8; v--) {
            assertFalse(trigger.matchesEvent(pair(v, v - 1)));
        }
        assertFalse(trigger.matchesEvent(pair(3, 2)));
        assertTrue(trigger.matchesEvent(pair(2, 3)));
        // The second match toggles the torch back off.
        assertFalse(TestSupport.torchOn(camera));

        // after a wrap, (4,5) at the start does not match the (5,4) left from the last lap
        assertFalse(trigger.matchesEvent(pair(30, 31)));
        assertFalse(trigger.matchesEvent(pair(5, 4)));
        for (int v = 32; v < 48; v += 2) {
            assertFalse(trigger.matchesEvent(pair(v, v + 1)));
        }
        assertFalse(trigger.matchesEvent(pair(4, 5)));
        // the ninth and tenth pairs, the last two slots, match before the history wraps
        for (int v = 50; v < 64; v += 2) {
            assertFalse(trigger.matchesEvent(pair(v, v + 1)));
        }
        assertFalse(trigger.matchesEvent(pair(7, 6)));
        assertTrue(trigger.matchesEvent(pair(6, 7)));
        // This match toggles the torch on again, its third toggle in the test.
        assertTrue(TestSupport.torchOn(camera));
    }

    @Test
    public void volumeDownTriggerFiresOnDownOnly() {
        // No selectDriver call is made; the driver left by setUp is a VolumeDownTrigger, as the
        // cast requires.
        VolumeDownTrigger trigger = (VolumeDownTrigger) backend.driver;

        assertTrue(trigger.matchesEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(TestSupport.torchOn(camera));
        // The release still matches yet leaves the torch on, and a direct fire call returns false
        // and changes nothing.
        assertTrue(trigger.matchesEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFalse(trigger.fire());
        assertTrue(TestSupport.torchOn(camera));

        // Volume-up keys and pair events are not matched at all.
        assertFalse(trigger.matchesEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(trigger.matchesEvent(pair(5, 4)));
        assertTrue(TestSupport.torchOn(camera));
    }

    @Test
    public void selectDriverReplacesOrKeepsDriver() {
        // With enabled false the new driver has keepAlive false; the enabled true case below gives
        // true.
        backend.enabled = false;
        backend.selectDriver("22");
        PressCountTrigger sequence = backend.driver;
        assertTrue(sequence instanceof SequenceTrigger);
        // The driver is bound to the TorchCore singleton.
        assertSame(TorchCore.instance, sequence.controller);
        assertFalse(sequence.keepAlive);

        // Selecting "20" keeps the current driver object instead of replacing it.
        backend.selectDriver("20");
        assertSame(sequence, backend.driver);

        backend.enabled = true;
        backend.selectDriver("21");
        assertTrue(backend.driver instanceof VolumeDownTrigger);
        assertSame(TorchCore.instance, backend.driver.controller);
        assertTrue(backend.driver.keepAlive);

        // "20" with no driver yet leaves the new backend without one
        assertNull(new TorchBackend(RuntimeEnvironment.getApplication(), "20", true).driver);
    }
}
