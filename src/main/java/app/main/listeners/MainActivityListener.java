/*
 * Implements the presenter Callback contract for the main screen and keeps the activity it was
 * built with; its body declares no methods.
 */
package app.main.listeners;

import app.main.MainContract;

import in.talsara.instavolumetorch.ui.activity.MainActivity;

public class MainActivityListener implements MainContract.Presenter.Callback {

    public final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

}
