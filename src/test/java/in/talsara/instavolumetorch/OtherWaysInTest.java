/*
 * Checks the torch entry points other than the volume key (the home-screen widget, the
 * quick-settings tile and the launcher shortcut): each must light the legacy camera's torch, put
 * it out and release the camera. While one of them holds the camera, the others must do nothing.
 * ShadowOneCamera makes Camera.open throw while an earlier camera is unreleased, which is how the
 * tests reproduce that exclusion. The boot and unlock notification is also checked, along with the
 * scaling of its large icon.
 */
package in.talsara.instavolumetorch;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Method;

import in.talsara.instavolumetorch.receiver.BootCompletedReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.ShadowOneCamera.class)
public class OtherWaysInTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A lit torch needs both the flash mode set to torch and the preview running.
     */
    private static void assertLit(Camera camera) {
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void widgetButtonTogglesTheTorch() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The view that getViewFor returns is the widget's inflated layout, and clicking its
        // button sends the provider's click as a broadcast.
        int id = widgets.createWidget(MyAppWidgetProvider.class, R.layout.widget_layout);
        widgets.getViewFor(id).findViewById(R.id.button).performClick();
        // Idling the main looper delivers that broadcast, so the provider's onReceive runs before
        // the camera field is read.
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = MyAppWidgetProvider.camera;
        assertLit(camera);
        widgets.getViewFor(id).findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MyAppWidgetProvider.camera);
        // Releasing the camera matters: the next Camera.open checks the released state of the
        // camera held before it.
        assertTrue(shadowOf(camera).isReleased());

        // while the tile holds the camera a tap does nothing
        Robolectric.setupService(QTInstaTorch.class).onClick();
        widgets.getViewFor(id).findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MyAppWidgetProvider.camera);
        assertLit(QTInstaTorch.camera);
    }

    @Test
    public void tileTogglesTheTorch() {
        QTInstaTorch tile = Robolectric.setupService(QTInstaTorch.class);
        tile.onClick();
        Camera camera = QTInstaTorch.camera;
        assertLit(camera);
        tile.onClick();
        assertNull(QTInstaTorch.camera);
        assertTrue(shadowOf(camera).isReleased());

        // while the widget holds the camera a tap does nothing
        new MyAppWidgetProvider().onReceive(app, new Intent("click"));
        tile.onClick();
        assertNull(QTInstaTorch.camera);
        assertLit(MyAppWidgetProvider.camera);
    }

    @Test
    public void shortcutLightsTheTorchAndFinishes() {
        // Reports a flash unit on the device, which this test relies on for the shortcut to light.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ShortcutTorch shortcut = Robolectric.buildActivity(ShortcutTorch.class).setup().get();
        assertLit(shortcut.camera);
        assertTrue(shortcut.isFinishing());

        // the next launch puts it out and frees the camera, and the one after lights it again
        Camera camera = ShortcutTorch.camera;
        // Launches alternate: the first lit the torch and this second one puts it out, finishes,
        // and releases the first camera.
        assertTrue(Robolectric.buildActivity(ShortcutTorch.class).setup().get().isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        Robolectric.buildActivity(ShortcutTorch.class).setup();
        assertLit(ShortcutTorch.camera);

        // while the tile holds the camera a launch only finishes
        Robolectric.buildActivity(ShortcutTorch.class).setup();
        Robolectric.setupService(QTInstaTorch.class).onClick();
        assertTrue(Robolectric.buildActivity(ShortcutTorch.class).setup().get().isFinishing());
        assertNull(ShortcutTorch.camera);
    }

    @Test
    public void bootOrUnlockPostsOneNotificationOnlyWhileTheServiceIsConnected() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Before the accessibility service connects, the boot broadcast must post nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());

        Robolectric.setupService(InstaTorchReady.class).onServiceConnected();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Both boot and unlock are sent, yet only one notification may exist, under id 1.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).size());
        Notification notification = shadowOf(nm).getNotification(1);
        // The notification's content intent must open the accessibility settings.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, opened.getAction());
    }

    @Test
    public void largeIconShrinksOnlyPastItsBoundsKeepingTheAspect() throws Exception {
        // The method is private and static, so it is reached through reflection and invoked with a
        // null receiver.
        Method scale = BootCompletedReceiver.class.getDeclaredMethod("getScaledBitmap", Bitmap.class, int.class, int.class);
        scale.setAccessible(true);
        // For 192x96 with a 64x64 bound, the width limits: 64/192 = 1/3, which gives 64x32. For
        // 48x128, the height limits: 64/128 = 1/2, which gives 24x64.
        Bitmap wide = (Bitmap) scale.invoke(null, Bitmap.createBitmap(192, 96, Bitmap.Config.ARGB_8888), 64, 64);
        assertEquals(64, wide.getWidth());
        assertEquals(32, wide.getHeight());
        Bitmap tall = (Bitmap) scale.invoke(null, Bitmap.createBitmap(48, 128, Bitmap.Config.ARGB_8888), 64, 64);
        assertEquals(24, tall.getWidth());
        assertEquals(64, tall.getHeight());
        Bitmap small = Bitmap.createBitmap(32, 64, Bitmap.Config.ARGB_8888);
        // A 32x64 bitmap already fits inside 64x64, so the very same object must come back, not a
        // copy.
        assertSame(small, scale.invoke(null, small, 64, 64));
    }
}
