package app.moreapps;

import in.talsara.instavolumetorch.R;

/**
 * Layout ids of the more-apps screen, taken from R so they always match the layout resources.
 */
public final class MoreAppsLayoutIds {

    // One row of MoreAppsAdapter.
    public static final int item_more_app = R.layout.item_more_app;
    // The screen of MoreActivity.
    public static final int content_more = R.layout.content_more;
}
