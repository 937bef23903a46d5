package app.about;

import in.talsara.instavolumetorch.R;

/**
 * Theme attribute ids, taken from R (appcompat's attributes are merged into it).
 */
public final class AttrIds {

    // The ripple or highlight that AboutAdapter gives clickable rows.
    public static final int selectableItemBackground = R.attr.selectableItemBackground;
}
