/*
 * Widget provider whose button sends a click broadcast back to itself. Each click toggles the
 * torch through a camera held in a static field across broadcasts.
 */
package in.talsara.instavolumetorch;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.RemoteViews;

public class MyAppWidgetProvider extends AppWidgetProvider {

    /**
     * Static so the open camera outlives each provider instance; null means the torch is off.
     */
    public static Camera camera;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts, such as updates to onUpdate, before the
        // click action is checked.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action.equals("click")) {
            if (camera == null) {
                // The first click opens the camera and lights it through preview; the next stops
                // and releases it. While the tile, the shortcut or the floating button holds the
                // camera, Camera.open throws and the click does nothing.
                try {
                    camera = Camera.open();
                } catch (RuntimeException e) {
                    return;
                }
                Camera.Parameters mParameters;
                mParameters = camera.getParameters();
                // Torch mode is set in the parameters and applied before preview starts.
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(mParameters);
                camera.startPreview();
            } else {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        Intent Intent_Click = new Intent(context, MyAppWidgetProvider.class);
        Intent_Click.setAction("click");
        // Request code and flags of 0 mean every widget instance shares one broadcast intent with
        // the same click action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, Intent_Click, 0);
        remoteViews.setOnClickPendingIntent(R.id.button, pendingIntent);
        // The same views and click intent are applied to every id passed in.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

}
