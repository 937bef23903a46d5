package app.main.listeners;

import in.talsara.instavolumetorch.ui.activity.MainActivity;

public class MainActivityAdListener extends c.c.b.a.a.a_2 {

    public final MainActivity activity;

    public MainActivityAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Each time a() fires, a newly built object is passed to interstitialAd.b.
        activity.interstitialAd.b(new c.c.b.a.a.c_2.a_2().a());
    }

    /**
     * b, e and f do nothing, and errorCode is ignored.
     */
    @Override
    public void b(int errorCode) {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

}
