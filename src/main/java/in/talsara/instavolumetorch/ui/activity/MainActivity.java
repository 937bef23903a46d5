/*
 * Main screen of the torch app. It asks for missing runtime permissions, shows a rating dialog,
 * and starts FlashService from the start button once overlay permission is held. It then either
 * loads an interstitial ad and shows a permission notice once per version code, or, when offline,
 * shows a warning that cannot be cancelled. The flash button works through two paths: while
 * InstaTorchReady.instance exists it uses the service's TorchController, and otherwise it uses a
 * TorchSession directly. Both paths report back through listener callbacks that update torchActive
 * and the button's transition drawable on the UI thread. onResume attaches the activity as the
 * service listener and starts a once-a-minute ad check, and onPause detaches it, turns off a
 * session-driven torch and cancels the check.
 */
package in.talsara.instavolumetorch.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.shared.sheet.SheetDialog;
import app.shared.sheet.SheetListener;
import app.shared.sheet.menu.SheetMenu;
import app.shared.torch.RateDialog;
import app.torch.TorchController;
import app.torch.TorchListener;
import app.torch.core.TorchSession;
import app.input.torch.camera.CameraTorchBase;
import app.main.listeners.CancelClickListener;
import app.main.listeners.ExitClickListener;
import app.main.listeners.MainActivityAdListener;
import app.main.listeners.MainActivityListener;
import app.main.listeners.NeutralClickListener;

import in.talsara.instavolumetorch.AboutDeveloperActivity;
import in.talsara.instavolumetorch.FlashService;
import in.talsara.instavolumetorch.InstaTorchReady;
import in.talsara.instavolumetorch.R;
import in.talsara.instavolumetorch.Utils;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements TorchListener, SheetListener {

    /**
     * Background of the flash button; startTransition animates to the active look and
     * reverseTransition back to the inactive look.
     */
    public TransitionDrawable transitionDrawable;
    public Handler handler = new Handler();
    /**
     * 60 * 1000 = 60000 ms between ad checks while the activity is resumed.
     */
    public int checkIntervalMs = 60 * 1000; // 1 min

    public SwitchCompat serviceSwitch;

    public InterstitialAd interstitialAd = null;
    public ImageButton flashButton;
    /**
     * Last torch state reported by a listener callback or read in onResume; it decides which way
     * the drawable animates.
     */
    public boolean torchActive = false;
    public int transitionDuration = 200;

    /**
     * A new runnable is created in each onResume; onPause removes the current one, so only one
     * repost chain is pending at a time.
     */
    public Runnable checkRunnable;
    /**
     * Value 1234, matched by the literal in onActivityResult; the start button passes it when
     * asking for overlay permission.
     */
    public static int requestCode = 1234;

    /**
     * Checked one by one in onCreate; all entries not yet granted are requested together with
     * request code 100.
     */
    public String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.BIND_ACCESSIBILITY_SERVICE,
            Manifest.permission.BIND_QUICK_SETTINGS_TILE,
            Manifest.permission.VIBRATE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.BIND_QUICK_SETTINGS_TILE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED
    };
    /**
     * Attached to startButton in onCreate; it passes the static requestCode 1234, so the overlay
     * result lands in the first branch of onActivityResult.
     */
    public View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With the overlay permission, the service starts at once. Otherwise the overlay
            // settings open and the outcome returns through onActivityResult.
            if (Utils.canDrawOverlays(MainActivity.this)) {
                startFlashService(MainActivity.this);
            } else {
                requestOverlayPermission(MainActivity.this, requestCode);
            }
        }
    };

    /**
     * Code 1234 starts the service once overlay permission is held, and code 5678 only re-prompts
     * when it is not. Both retry paths reuse the same code, so the next result returns to the same
     * branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234) {
            if (Utils.canDrawOverlays(MainActivity.this)) {
                startFlashService(MainActivity.this);
            } else {
                showPermissionRetryDialog(requestCode);
            }
        } else if (requestCode == 5678) {
            if (!Utils.canDrawOverlays(MainActivity.this)) {
                showPermissionRetryDialog(requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Insta Volume Torch");

        flashButton = findViewById(R.id.but_flash_pto);
        serviceSwitch = findViewById(R.id.sw_func_toggle);


        // The layout must give the button a TransitionDrawable background, or the cast fails;
        // resetTransition shows the first (inactive) layer.
        transitionDrawable = (TransitionDrawable) flashButton.getBackground();
        transitionDrawable.resetTransition();

        ArrayList<String> permissionsToRequest = new ArrayList<>();

        // Check which permissions have not been granted
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        // Request permissions if any are not granted
        if (!permissionsToRequest.isEmpty()) {
            // Request code 100 is the only one onRequestPermissionsResult accepts.
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 100);
        }


        // The builder fields are set first because the RateDialog constructor receives the whole
        // builder, and the dialog is shown on every create.
        RateDialog.Builder rateBuilder = new RateDialog.Builder(this);
        rateBuilder.session = 3;
        rateBuilder.threshold = 3f;
        rateBuilder.ratingBarColor = R.color.yellow;
        rateBuilder.playstoreUrl = "https://play.google.com/store/apps/details?id=com.example.instavolumetorch";
        rateBuilder.listener = new MainActivityListener(this);
        new RateDialog(rateBuilder.context, rateBuilder).show();

        // startButton is static, so each onCreate overwrites it with the newest activity's button.
        startButton = findViewById(R.id.btnStartService);

        startButton.setOnClickListener(startClickListener);
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connecting network also counts as connected.
        NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Counts as online when the mobile or the Wi-Fi network is connected or connecting; both
        // null results mean offline.
        boolean connected = (mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED || mobileInfo.getState() == NetworkInfo.State.CONNECTING))
                || (wifiInfo != null && (wifiInfo.getState() == NetworkInfo.State.CONNECTING || wifiInfo.getState() == NetworkInfo.State.CONNECTED));

        //if there is a network

        if (connected) {


            interstitialAd = new InterstitialAd(MainActivity.this);


            interstitialAd.setAdUnitId(getString(R.string.myiniad_unit_id));
            interstitialAd.setAdListener(new MainActivityAdListener(this));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);

            // Shows the ad only if it already reports loaded right after loadAd; later showing
            // depends on checkRunnable, which onResume schedules.
            if (interstitialAd != null && interstitialAd.isLoaded()) {

                interstitialAd.show();

            }

            // The stored version code decides the notice. With -1 (first run) the dialog is shown
            // with CancelClickListener; with a lower value such as 3 it is shown with
            // NeutralClickListener; with 5 nothing happens; with a higher value 5 is written back
            // silently. Every path except equality stores 5.
            int VERSION_CODE = 5;
            SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            int prev_code = prefs.getInt("version_code", -1);
            if(VERSION_CODE==prev_code)
            {
                //do nothing
            }
            else if(prev_code==-1)
            {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setMessage("'android.permission.BIND_ACCESSIBILITY_SERVICE'--> This permission is used to show different notifications with popup.\n" +
                        "'BIND_QUICK_SETTINGS_TILE'-->This permission is used to add Quick Setting tile.\n" +
                        "'BIND_NOTIFICATION_LISTENER_SERVICE'-->This permission is used to read notification and show you with custom based popup.");
                builder.setTitle("About Permission!");
                // Not cancellable and not closable by an outside touch, so the Ok button and its
                // listener are the only way to close it.
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "Ok ",
                        new CancelClickListener(this));

                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();

                prefs.edit().putInt("version_code", VERSION_CODE).apply();
            }
            else if(VERSION_CODE>prev_code)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setMessage("'android.permission.BIND_ACCESSIBILITY_SERVICE'--> This permission is used to show different notifications with popup.\n" +
                        "'BIND_QUICK_SETTINGS_TILE'-->This permission is used to add Quick Setting tile.\n" +
                        "'BIND_NOTIFICATION_LISTENER_SERVICE'-->This permission is used to read notification and show you with custom based popup.");
                builder.setTitle("About Permission!");
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "Ok ",
                        new NeutralClickListener(this));

                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();

                prefs.edit().putInt("version_code", VERSION_CODE).apply();
            }
            else
            {
                prefs.edit().putInt("version_code", VERSION_CODE).apply();
            }



        } else {

            // Offline path: the ad and the version notice are skipped, and the only button is
            // handled by ExitClickListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setMessage("No Internet Connection,Would you like to enable it?  if not then app will not work properly.We do not collect any data. Internet is only advertisement purpose.");
            builder.setTitle("Warning!");
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "Ok ",
                    new ExitClickListener(this));

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();

        }

    }


    /**
     * Static so the click listener and onActivityResult can share it; startService is called again
     * even if the service is already running.
     */
    public static void startFlashService(MainActivity mainActivity) {
        mainActivity.startService(new Intent(mainActivity, FlashService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_panel, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        String shareBody;
        Uri uri;

        switch (item.getItemId()) {

            case R.id.more_options:
                // Inflates grid_sheet into a SheetMenu and copies its items into a list, because
                // the sheet builder takes a plain list; this activity receives the selections as
                // SheetListener.
                SheetDialog.Builder sheetBuilder = new SheetDialog.Builder(this);
                SheetMenu sheetMenu = new SheetMenu(sheetBuilder.context);
                new MenuInflater(sheetBuilder.context).inflate(R.menu.grid_sheet, sheetMenu);
                ArrayList<MenuItem> menuItems = new ArrayList<>(sheetMenu.size());
                for (int i = 0; i < sheetMenu.size(); i++) {
                    menuItems.add(sheetMenu.getItem(i));
                }
                sheetBuilder.menuItems = menuItems;
                sheetBuilder.grid = true;
                sheetBuilder.theme = R.style.BottomSheet_Dark;
                sheetBuilder.title = "Options";
                sheetBuilder.listener = this;

                new SheetDialog(sheetBuilder.context, sheetBuilder, null).show();
                break;

            case R.id.update1:
                intent = new Intent(Intent.ACTION_VIEW);
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.instatorch");

                intent.setData(uri);

                startActivity(intent);
                break;

            case R.id.about:
                startActivity(new Intent(this, AboutDeveloperActivity.class));
                break;

            case R.id.more_share:
                // getting application package name, as defined in manifest
                String appPackageName = getPackageName();
                shareBody = getResources().getString(R.string.share_info) + "\n\n";
                // Appends a store link built from the installed package name, so the link follows
                // the app's package.
                shareBody = shareBody + "http://play.google.com/store/apps/details?id=" + appPackageName;
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                Dialog shareDialog = SheetDialog.createShareDialog(this /* activity context */, intent, "Share");

                // createShareDialog can return null, in which case nothing is shown.
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
        }

        // super is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (isServiceRunning()) {
            // Clears the listener set in onResume while the service keeps running; the torch
            // itself is left as it is.
            InstaTorchReady.instance.listener = null;
        } else if (isTorchOn()) {

            // With no service, toggleTorch takes the session branch, and because isTorchOn was
            // true, the toggle turns the torch off when leaving the screen.
            toggleTorch(null);
        }

        // Stop the scheduler when activity is paused
        handler.removeCallbacks(checkRunnable);
        Log.d("onpause0:", "onpause0");
        // The pending ad check is removed before super.onPause so it cannot fire after the
        // activity is paused.
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Make sure we always start inactive


        transitionDrawable.resetTransition();

        if (isServiceRunning()) {

            // Re-attaches the activity as the service listener, undoing the null assignment made
            // in onPause.
            InstaTorchReady.instance.listener = this;

            if (isTorchOn()) {
                torchActive = isTorchOn();

                // Update UI if the torch is active

                if (torchActive) {

                    transitionDrawable.startTransition(transitionDuration);
                } else {

                    transitionDrawable.reverseTransition(transitionDuration);
                }
            }
        }


        // The switch shows whether the service instance exists, not whether the accessibility
        // setting is enabled.
        serviceSwitch.setChecked(isServiceRunning());

        // Periodically check for interstitial ad every minute

        checkRunnable = new Runnable() {
            @Override
            public void run() {
                // Check for ad availability and show it
                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    interstitialAd.show();

                }
                // Post the runnable again to check again after the interval
                handler.postDelayed(checkRunnable, checkIntervalMs);
            }
        };

        // Start periodic ad checking when the activity is resumed
        handler.postDelayed(checkRunnable, checkIntervalMs);

        Log.d("onresume0:", "onresume0");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 100 with at least one grant result get past this guard.
        if (requestCode != 100 || grantResults.length <= 0) {
            return;
        }
        int grantResult = grantResults[0];
    }

    /**
     * view is not read, so onPause can call this with null.
     */
    public void toggleTorch(View view) {

        if (isServiceRunning()) {
            // While the service is running, the service-side controller handles the press and
            // state changes come back through onTorchStateChanged.
            TorchController.getInstance(InstaTorchReady.instance).startTorch();

        } else {
            TorchSession session = TorchSession.getInstance(Utils.getTorchSource(this), true);
            // Without the service, the session is fetched for the torch source from Utils, and its
            // backendType is set to that same source.
            session.backendType = Utils.getTorchSource(this);

            // The same listener is attached to the session and, when present, to its device, so
            // state reports from either reach the button on the UI thread.
            app.input.torch.TorchListener flashListener = new app.input.torch.TorchListener() {
                @Override
                public void onSettingChanged(String message) {
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTorchStateChanged(String state, final boolean isOn) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            torchActive = isOn;
                            // Update UI if the torch is active

                            if (torchActive) {

                                transitionDrawable.startTransition(transitionDuration);
                            } else {

                                transitionDrawable.reverseTransition(transitionDuration);
                            }
                        }
                    });
                }
            };
            session.listener = flashListener;
            CameraTorchBase flashUnit = session.device;
            if (flashUnit != null) {
                flashUnit.listener = flashListener;
            }
            TorchSession.getInstance(Utils.getTorchSource(this), true).toggle(this);

        }

    }

    /**
     * The instance reference is the only test, so the service counts as running exactly while the
     * instance field is non-null.
     */
    public final boolean isServiceRunning() {
        // The service counts as running while its instance exists
        if (InstaTorchReady.instance != null) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isTorchOn() {
        if (isServiceRunning()) {
            // With the service, the state comes from the controller's session; otherwise it comes
            // from the session device's torchOn flag, and is false when there is no device.
            return TorchController.getInstance(InstaTorchReady.instance).isSessionActive();
        }
        CameraTorchBase flashUnit = TorchSession.getInstance(Utils.getTorchSource(this), true).device;
        return flashUnit != null && flashUnit.torchOn;
    }


    @Override
    public void onSettingChanged(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Service-side callback; it may arrive off the main thread, so the field and drawable updates
     * are posted to the UI thread.
     */
    @Override
    public void onTorchStateChanged(final boolean isOn) {
        runOnUiThread(new Runnable() {


            @Override
            public void run() {

                torchActive = isOn;
                // Update UI if the torch is active

                if (torchActive) {


                    transitionDrawable.startTransition(transitionDuration);
                } else {

                    transitionDrawable.reverseTransition(transitionDuration);
                }
            }
        });
    }


    /**
     * The "package:" data URI opens the overlay setting for this app's own package, and the result
     * returns to onActivityResult with the given code.
     */
    public static void requestOverlayPermission(MainActivity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        String packageName = activity.getPackageName();
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivityForResult(intent, requestCode);
    }

    // Method to display a dialog to retry granting the overlay permission
    public final void showPermissionRetryDialog(final int requestCode) {
        // Not cancellable, so the user must choose OK, which re-opens the overlay settings with
        // the same code, or Cancel, which does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need to allow permission");

        // Retry button
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry requesting the overlay permission
                requestOverlayPermission(MainActivity.this, requestCode);
            }
        });

        // Cancel button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);

        // Show the dialog
        builder.show();
    }


    /**
     * Opens the system accessibility settings, where the service is switched on or off.
     */
    public void openAccessibilitySettings(View view) {
        Intent intent;

        if (serviceSwitch.isChecked()) {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        }
        startActivity(intent);
    }


    /**
     * Static reference to the start service button; it is assigned in onCreate and given
     * startClickListener there.
     */
    public static Button startButton;

}
