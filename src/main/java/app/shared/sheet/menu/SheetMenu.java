/*
 * Adds nothing to MenuBuilder; createShareDialog calls its add to create the MenuItems that a
 * sheet displays.
 */
package app.shared.sheet.menu;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;

/**
 * A stand-alone menu for a MenuInflater to fill; its items feed a SheetDialog.
 */
public class SheetMenu extends MenuBuilder {

    public SheetMenu(Context context) {
        super(context);
    }
}
