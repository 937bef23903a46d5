/*
 * Re-exports the about screen's layout resource ids as static int constants read from the
 * generated R class, so renaming or removing one of these layouts breaks compilation here.
 */
package app.about;

import in.talsara.instavolumetorch.R;

/**
 * Layout ids of the about screen, taken from R so they always match the layout resources.
 */
public final class LayoutIds {

    // The scrolling column that AboutBaseFragment adds cards to.
    public static final int ea_main_fragment = R.layout.ea_main_fragment;
    // One card, inflated by AboutCardView.
    public static final int ea_card_list = R.layout.ea_card_list;
    // The rows, picked by AboutAdapter from the item's type.
    public static final int ea_header_about_item = R.layout.ea_header_about_item;
    public static final int ea_normal_about_item = R.layout.ea_normal_about_item;
    public static final int ea_person_about_item = R.layout.ea_person_about_item;
}
