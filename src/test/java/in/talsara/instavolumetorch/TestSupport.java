/*
 * Each test class calls reset first in setUp, so that no camera, session or trigger from an
 * earlier test carries over. The other helpers set up Robolectric shadows or wrap a system hook.
 * Where they swap global state (the activity client controller, the security manager), they
 * restore it in a finally block even if the action throws.
 */
package in.talsara.instavolumetorch;

import android.app.Activity;
import android.app.ActivityClient;
import android.app.ActivityTaskManager;
import android.app.IActivityClientController;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Proxy;
import java.security.Permission;

import app.input.trigger.proximity.ProximityTrigger;
import app.torch.TorchController;
import app.torch.core.SoundController;
import app.torch.core.TorchBackend;
import app.torch.core.TorchCore;
import app.torch.core.TorchSession;
import in.talsara.moreapps.MoreActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: clears the app's singletons (Robolectric keeps static fields between
 * tests), gives the device a camera with a flash, lets one handle at a time open the legacy camera,
 * leaves only a browser for a store page, catches System.exit and records navigating up.
 */
public final class TestSupport {

    /**
     * Nulls every instance so that the next getInstance builds a fresh one. It turns the
     * shortcut's flag off and clears held, so the first Camera.open of the next test succeeds.
     */
    public static void reset() {
        InstaTorchReady.instance = null;
        TorchController.instance = null;
        TorchCore.instance = null;
        TorchSession.instance = null;
        TorchBackend.instance = null;
        ProximityTrigger.instance = null;
        SoundController.instance = null;
        MoreActivity.moreAppsUrl = null;
        MyAppWidgetProvider.camera = null;
        QTInstaTorch.camera = null;
        ShortcutTorch.camera = null;
        ShortcutTorch.torchOn = false;
        ShadowOneCamera.held = null;
    }

    /** Camera.open as on a device: it throws while the camera opened before is not released. */
    @Implements(Camera.class)
    public static class ShadowOneCamera extends ShadowCamera {
        /**
         * The last camera that open returned; it is static, so widget, tile and shortcut all
         * compete for it.
         */
        static Camera held;

        @Implementation
        protected static Camera open() {
            // Once the held camera is released, a new open is allowed; while it is still held,
            // open throws the same message a device gives.
            if (held != null && !shadowOf(held).isReleased()) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            held = ShadowCamera.open(0);
            return held;
        }
    }

    /** Adds back camera "0" with a flash unit; its torch is read with getTorchMode("0"). */
    public static CameraManager addFlashCamera(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Starts from empty characteristics; only FLASH_INFO_AVAILABLE is set.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(manager).addCamera("0", characteristics);
        return manager;
    }

    public static boolean torchOn(CameraManager manager) {
        // getTorchMode returns a Boolean that is unboxed here, so before any setTorchMode call the
        // missing entry throws NullPointerException; VolumeKeyTorchTest.lit catches that.
        return shadowOf(manager).getTorchMode("0");
    }

    /** Leaves only a browser to view the url, as on a device without the store app. */
    public static void browserOnly(Activity activity, String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // The browser is registered only for ACTION_VIEW on this exact URL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // that resolves to nothing, such as the market: intent.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    /**
     * Runs the action with the system's side of navigateUpTo, which Robolectric leaves empty,
     * recording the intent; returns it, or null when the action did not go up.
     */
    public static Intent navigateUp(Runnable action) throws Exception {
        Intent[] up = new Intent[1];
        // Keeps the real controller so that every method other than navigateUpTo is forwarded
        // unchanged.
        IActivityClientController system = ActivityTaskManager.getService().getActivityClientController();
        ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
                IActivityClientController.class.getClassLoader(), new Class<?>[] {IActivityClientController.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("navigateUpTo")) {
                        return method.invoke(system, args);
                    }
                    // The target intent is the second argument of navigateUpTo. Returning true
                    // reports the up navigation as done.
                    up[0] = (Intent) args[1];
                    return true;
                }));
        try {
            action.run();
        } finally {
            // Cleared even when the action throws, so later tests do not run through the proxy.
            ActivityClient.setActivityClientController(null);
        }
        return up[0];
    }

    /** Runs the action and passes only if it calls System.exit (or Runtime.exit), which is blocked. */
    @SuppressWarnings("removal")
    public static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything else, so only exit is blocked, and restoring the
        // previous manager in finally is permitted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Throwing here unwinds out of System.exit into the catch below, so the process
                // keeps running.
                throw new ExitBlocked();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, not ExitBlocked, so it passes through the catch and
            // fails the test.
            fail("the process was not ended");
        } catch (ExitBlocked expected) {
            // the exit was asked for
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /**
     * Its own type, so that only the blocked exit is caught and any other SecurityException still
     * fails the test.
     */
    private static final class ExitBlocked extends SecurityException {
    }
}
