/*
 * Holds Android color resource ids as int constants, one per name, with no behaviour of its own.
 * Most are constant variables set where they are declared, while four about_ entries are blank
 * finals filled in the static block. The values rise in alphabetical order of the names, so the
 * four about_ values sit inside the run between abc_tint_switch_track and accent_material_dark.
 */
package app.about;

public final class ColorResources {

    /**
     * These four are declared without a value, so Java requires each to be assigned exactly once
     * in the static block below; dropping or repeating an assignment there stops the class from
     * compiling. Because they are not constant variables, they cannot serve as switch case labels
     * or annotation values, and the first read of one runs the static block.
     */
    public static final int about_primary_text_color_dark;
    public static final int about_primary_text_color_light;
    public static final int about_secondary_text_color_dark;
    public static final int about_secondary_text_color_light;

    /**
     * These are constant variables: an int static final with a constant initializer can be used as
     * a switch case label, and code in other classes that names it takes the value it had when
     * that code was built, without loading this class. Changing a value here therefore only
     * reaches classes rebuilt with it.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    public static final int abc_input_method_navigation_guard = 2131099655;
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    public static final int abc_tint_btn_checkable = 2131099666;
    public static final int abc_tint_default = 2131099667;
    public static final int abc_tint_edittext = 2131099668;
    public static final int abc_tint_seek_thumb = 2131099669;
    public static final int abc_tint_spinner = 2131099670;
    public static final int abc_tint_switch_track = 2131099671;
    /**
     * Dark and light variant pairs continue to the end of the list. Each name has its own value,
     * so no two names here share an id.
     */
    public static final int accent_material_dark = 2131099677;
    public static final int accent_material_light = 2131099678;
    public static final int background_floating_material_dark = 2131099683;
    public static final int background_floating_material_light = 2131099684;
    public static final int background_material_dark = 2131099685;
    public static final int background_material_light = 2131099686;
    public static final int bright_foreground_disabled_material_dark = 2131099696;
    public static final int bright_foreground_disabled_material_light = 2131099697;
    public static final int bright_foreground_inverse_material_dark = 2131099698;
    public static final int bright_foreground_inverse_material_light = 2131099699;
    public static final int bright_foreground_material_dark = 2131099700;
    public static final int bright_foreground_material_light = 2131099701;
    public static final int button_material_dark = 2131099703;
    public static final int button_material_light = 2131099704;
    public static final int cardview_dark_background = 2131099705;
    public static final int cardview_light_background = 2131099706;
    public static final int cardview_shadow_end_color = 2131099707;
    public static final int cardview_shadow_start_color = 2131099708;
    public static final int dim_foreground_disabled_material_dark = 2131099757;
    public static final int dim_foreground_disabled_material_light = 2131099758;
    public static final int dim_foreground_material_dark = 2131099759;
    public static final int dim_foreground_material_light = 2131099760;
    public static final int error_color_material_dark = 2131099761;
    public static final int error_color_material_light = 2131099762;
    public static final int foreground_material_dark = 2131099769;
    public static final int foreground_material_light = 2131099770;
    public static final int highlighted_text_material_dark = 2131099785;
    public static final int highlighted_text_material_light = 2131099786;
    /**
     * The material_ palette entries from here are single shades keyed by number rather than dark
     * and light pairs. Their order follows the text of the number, so 50 falls between 300 and
     * 600.
     */
    public static final int material_blue_grey_800 = 2131099792;
    public static final int material_blue_grey_900 = 2131099793;
    public static final int material_blue_grey_950 = 2131099794;
    public static final int material_deep_teal_200 = 2131099795;
    public static final int material_deep_teal_500 = 2131099796;
    public static final int material_grey_100 = 2131099797;
    public static final int material_grey_300 = 2131099798;
    public static final int material_grey_50 = 2131099799;
    public static final int material_grey_600 = 2131099800;
    public static final int material_grey_800 = 2131099801;
    public static final int material_grey_850 = 2131099802;
    public static final int material_grey_900 = 2131099803;
    public static final int notification_action_color_filter = 2131099830;
    public static final int notification_icon_bg_color = 2131099831;
    public static final int primary_dark_material_dark = 2131099838;
    public static final int primary_dark_material_light = 2131099839;
    public static final int primary_material_dark = 2131099840;
    public static final int primary_material_light = 2131099841;
    public static final int primary_text_default_material_dark = 2131099842;
    public static final int primary_text_default_material_light = 2131099843;
    public static final int primary_text_disabled_material_dark = 2131099844;
    public static final int primary_text_disabled_material_light = 2131099845;
    public static final int ripple_material_dark = 2131099848;
    public static final int ripple_material_light = 2131099849;
    public static final int secondary_text_default_material_dark = 2131099850;
    public static final int secondary_text_default_material_light = 2131099851;
    public static final int secondary_text_disabled_material_dark = 2131099852;
    public static final int secondary_text_disabled_material_light = 2131099853;
    public static final int switch_thumb_disabled_material_dark = 2131099855;
    public static final int switch_thumb_disabled_material_light = 2131099856;
    public static final int switch_thumb_material_dark = 2131099857;
    public static final int switch_thumb_material_light = 2131099858;
    public static final int switch_thumb_normal_material_dark = 2131099859;
    public static final int switch_thumb_normal_material_light = 2131099860;
    public static final int tooltip_background_dark = 2131099861;
    public static final int tooltip_background_light = 2131099862;

    static {
        // These four consecutive values differ from every inline value above, keeping each name
        // tied to one id.
        about_primary_text_color_dark = 2131099672;
        about_primary_text_color_light = 2131099673;
        about_secondary_text_color_dark = 2131099674;
        about_secondary_text_color_light = 2131099675;
    }
}
