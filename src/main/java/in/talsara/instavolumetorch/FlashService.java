/*
 * Runs a floating torch button as overlay windows and holds the camera for it. onCreate opens the
 * camera when the device reports a flash. The first onStartCommand adds a hidden remove target and
 * the button, and hands the button's touches to FloaterTouchListener, which receives this service
 * itself. Orientation changes keep the button on screen and snap it to an edge, and onDestroy
 * removes both windows and releases the camera.
 */
package in.talsara.instavolumetorch;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.common.torch.EdgeSnapLeft;
import app.common.torch.EdgeSnapRight;
import app.common.torch.FloaterTouchListener;

public class FlashService extends Service {

    public RelativeLayout floaterLayout;
    public RelativeLayout removeLayout;
    public ImageView floaterImage;
    public ImageView removeImage;
    public WindowManager windowManager;

    //camera variables
    public boolean hasFlash = false;
    public boolean flashOn = false;
    public Camera camera;
    public Camera.Parameters cameraParams;
    /**
     * Refreshed from the display on first start and on every configuration change; snapToEdge and
     * the orientation checks measure against it.
     */
    public Point screenSize = new Point();

    public int initialX;
    public int initialY;

    public int lastDragX;
    public int lastDragY;

    // damped oscillation: amplitude decays exponentially with the step
    public static double bounce(FlashService service, long step, long amplitude) {
        // Example: step 0 returns the full amplitude. Step 20 with amplitude 100 gives cos(1.6) ×
        // e^-1.1 × 100, about -0.97, so the swing has almost died out.
        return Math.cos(step * 0.08) * (Math.exp(-0.055 * step) * amplitude);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //get flash hardware data
        hasFlash = getApplicationContext()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (hasFlash) {
            try {
                // Opened once per service instance and kept until onDestroy.
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (RuntimeException e) {
                // Camera.open throws while the widget, the tile or the shortcut holds the camera;
                // taps then do nothing, as without a flash.
                hasFlash = false;
            }
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Only the first start builds the windows; later starts leave them as they are and return
        // START_NOT_STICKY.
        if (startId == 1) {

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final WindowManager.LayoutParams relPrm;

            removeLayout = (RelativeLayout) inflater.inflate(R.layout.remove, null);
            // Phone-type overlay that never takes focus, so key input still reaches the app
            // behind. It may extend past the screen edges and is told about touches outside it.
            relPrm = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            relPrm.gravity = Gravity.TOP | Gravity.LEFT;
            removeLayout.setVisibility(View.GONE);

            removeImage = removeLayout.findViewById(R.id.remove_img);
            windowManager.addView(removeLayout, relPrm);

            floaterLayout = (RelativeLayout) inflater.inflate(R.layout.floater_circle, null);
            floaterImage = floaterLayout.findViewById(R.id.floater);

            windowManager.getDefaultDisplay().getSize(screenSize);
            final WindowManager.LayoutParams paramsF = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            paramsF.gravity = Gravity.TOP | Gravity.LEFT;
            // Gravity TOP|LEFT makes x and y offsets from the top-left corner, so the button
            // starts at the left edge, 100 pixels down.
            paramsF.x = 0;
            paramsF.y = 100;
            windowManager.addView(floaterLayout, paramsF);

            floaterLayout.setOnTouchListener(new FloaterTouchListener(this));

            // The base class supplies its default start mode for this first start.
            return super.onStartCommand(intent, flags, startId);
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a service destroyed before its first start built the windows.
        if (floaterLayout != null) {
            windowManager.removeView(floaterLayout);
        }
        if (removeLayout != null) {
            windowManager.removeView(removeLayout);
        }
        // Frees the camera for other apps and later starts.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);

        // No window manager means the first start has not run, so there is no button to move.
        if(windowManager == null) {
            return;
        }

        windowManager.getDefaultDisplay().getSize(screenSize);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floaterLayout.getLayoutParams();

        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: screen height 1080, button height 150, offset 69, y 1000. Since 1000 + 219
            // exceeds 1080, y becomes 861.
            if (lp.y + (floaterLayout.getHeight() + getIconOffset()) > screenSize.y) {
                lp.y = screenSize.y - (floaterLayout.getHeight() + getIconOffset());
                windowManager.updateViewLayout(floaterLayout, lp);
            }

            // A button away from the left edge and within the width is snapped; passing the full
            // positive width selects the right-edge snap.
            if (lp.x != 0 && lp.x < screenSize.x) {
                snapToEdge(screenSize.x);
            }
        } else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (lp.x > screenSize.x) {
                snapToEdge(screenSize.x);
            }
        } else {
            return;
        }
    }

    public final void snapToEdge(int width) {
        // Widths up to half the screen animate to the left edge with the remaining distance, wider
        // ones to the right with the width itself. On a 1080-pixel screen, 400 goes left with 680
        // and 800 goes right with 800.
        if (width <= screenSize.x / 2) {
            new EdgeSnapLeft(this,
                    500L,
                    5L,
                    screenSize.x - width).start();
        } else {
            new EdgeSnapRight(this,
                    500L,
                    5L,
                    width).start();
        }
    }

    public final int getIconOffset() {
        // 25 density-independent pixels rounded up, for example 69 at density 2.75.
        return (int) Math.ceil(25 * getApplicationContext().getResources().getDisplayMetrics().density);
    }
}
