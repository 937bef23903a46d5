package in.talsara.instavolumetorch.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import in.talsara.instavolumetorch.R;

public class ScreenflashActivity extends Activity {

    public CloseActivityReceiver closeReceiver;

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or the framework throws, so
        // this stays ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Together these flags show the window over the lock screen, wake the display and keep it
        // lit while this activity is visible.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenflash);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full brightness applies to this window only and ends when it closes; the system
        // brightness setting is left unchanged.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(lp);

        // to close this activity on broadcast
        closeReceiver = new CloseActivityReceiver();
        // Registered here and unregistered in onDestroy, so it listens for the whole life of the
        // activity.
        registerReceiver(closeReceiver, new IntentFilter(CloseActivityReceiver.CLOSE_ACTIVITY));

    }

    /**
     * When We Destroy this class we also need to destroy the receiver
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(closeReceiver);
        // tells ScreenflashController (mode "14") that the screen flash is off
        sendBroadcast(new Intent("14"));
        super.onDestroy();
    }

    /**
     * This is disable the transition of this activity
     */
    @Override
    public void onPause() {
        // Zero for both animations means the activity leaves with no transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * This class used for receive to close this activity
     */
    public class CloseActivityReceiver extends BroadcastReceiver {

        public static final String CLOSE_ACTIVITY = "in.talsara.instavolumetorch.CLOSE_ACTIVITY";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CLOSE_ACTIVITY)) {
                ScreenflashActivity.this.finish();
            }
        }
    }

}
