/*
 * Only nests the empty marker interface Presenter.Callback, and neither interface declares a
 * method.
 */
package app.main;

/**
 * Contract of the main screen. Callback marks the objects the screen hands to its dialogs, such as
 * MainActivityListener.
 */
public interface MainContract {

    interface Presenter {

        interface Callback {
        }
    }
}
