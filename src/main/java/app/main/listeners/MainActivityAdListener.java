package app.main.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import in.talsara.instavolumetorch.ui.activity.MainActivity;

public class MainActivityAdListener extends AdListener {

    public final MainActivity activity;

    public MainActivityAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Each time the ad closes, a new request is loaded.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The other callbacks do nothing, and errorCode is ignored.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

}
