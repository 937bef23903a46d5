/*
 * Holds Android view id constants that code passes to findViewById to reach views in inflated
 * layouts. Eight ids are blank finals set in the static block, among them main_view, used by
 * AboutBaseFragment, and card_title, card_view and recycler_view, used by AboutCardView. The rest
 * are constant variables set where they are declared. Values rise in alphabetical order of the
 * names, so card_title and card_view sit between buttonPanel and checkbox.
 */
package app.about;

public final class IdResources {

    /**
     * Must equal the id of the container in the fragment's inflated layout. findViewById returns
     * null for an id it can't find, and addCard then fails when it calls addView on that null.
     */
    public static final int main_view;

    /**
     * Like main_view, these seven are blank finals, so each must be assigned exactly once in the
     * static block. As non-constant fields they cannot be switch case labels, and reading one
     * first runs the static block. A wrong card_title or recycler_view value fails in the
     * AboutCardView constructor, and a wrong card_view fails there only when a card background
     * color is set.
     */
    public static final int icon;
    public static final int title;
    public static final int subtitle;
    public static final int card_title;
    public static final int card_view;
    public static final int recycler_view;
    public static final int item_container;

    /**
     * These are constant variables with values given inline, so they may appear in switch case
     * labels. Other classes take in their values when built, without loading this class, so a
     * change here reaches only classes rebuilt with it.
     */
    public static final int action_bar = 2131296272;
    public static final int action_bar_activity_content = 2131296273;
    public static final int action_bar_container = 2131296274;
    public static final int action_bar_root = 2131296275;
    public static final int action_bar_spinner = 2131296276;
    public static final int action_bar_subtitle = 2131296277;
    public static final int action_bar_title = 2131296278;
    public static final int action_container = 2131296279;
    public static final int action_context_bar = 2131296280;
    public static final int action_divider = 2131296281;
    public static final int action_image = 2131296282;
    public static final int action_menu_divider = 2131296283;
    public static final int action_menu_presenter = 2131296284;
    public static final int action_mode_bar = 2131296285;
    public static final int action_mode_bar_stub = 2131296286;
    public static final int action_mode_close_button = 2131296287;
    public static final int action_text = 2131296288;
    public static final int actions = 2131296289;
    public static final int activity_chooser_view_content = 2131296290;
    public static final int add = 2131296292;
    public static final int alertTitle = 2131296293;
    public static final int async = 2131296301;
    public static final int blocking = 2131296311;
    public static final int bottom = 2131296312;
    public static final int buttonPanel = 2131296318;
    public static final int checkbox = 2131296334;
    public static final int chronometer = 2131296336;
    public static final int content = 2131296341;
    public static final int contentPanel = 2131296342;
    public static final int custom = 2131296345;
    public static final int customPanel = 2131296346;
    public static final int decor_content_parent = 2131296349;
    public static final int default_activity_button = 2131296350;
    public static final int edit_query = 2131296382;
    public static final int end = 2131296383;
    public static final int expand_activities_button = 2131296392;
    public static final int expanded_menu = 2131296393;
    public static final int forever = 2131296403;
    public static final int group_divider = 2131296415;
    public static final int home = 2131296418;
    public static final int icon_group = 2131296422;
    public static final int image = 2131296426;
    public static final int info = 2131296427;
    public static final int italic = 2131296429;
    public static final int item_touch_helper_previous_elevation = 2131296431;
    public static final int left = 2131296437;
    public static final int line1 = 2131296438;
    public static final int line3 = 2131296439;
    public static final int listMode = 2131296441;
    public static final int list_item = 2131296442;
    public static final int message = 2131296453;
    public static final int multiply = 2131296467;
    public static final int none = 2131296472;
    public static final int normal = 2131296473;
    public static final int notification_background = 2131296474;
    public static final int notification_main_column = 2131296475;
    public static final int notification_main_column_container = 2131296476;
    public static final int parentPanel = 2131296481;
    public static final int progress_circular = 2131296491;
    public static final int progress_horizontal = 2131296492;
    public static final int radio = 2131296493;
    public static final int right = 2131296510;
    public static final int right_icon = 2131296511;
    public static final int right_side = 2131296512;
    public static final int screen = 2131296517;
    public static final int scrollIndicatorDown = 2131296519;
    public static final int scrollIndicatorUp = 2131296520;
    public static final int scrollView = 2131296521;
    public static final int search_badge = 2131296523;
    public static final int search_bar = 2131296524;
    public static final int search_button = 2131296525;
    public static final int search_close_btn = 2131296526;
    public static final int search_edit_frame = 2131296527;
    public static final int search_go_btn = 2131296528;
    public static final int search_mag_icon = 2131296529;
    public static final int search_plate = 2131296530;
    public static final int search_src_text = 2131296531;
    public static final int search_voice_btn = 2131296532;
    public static final int select_dialog_listview = 2131296533;
    public static final int shortcut = 2131296535;
    public static final int spacer = 2131296545;
    public static final int split_action_bar = 2131296547;
    public static final int src_atop = 2131296551;
    public static final int src_in = 2131296552;
    public static final int src_over = 2131296553;
    public static final int start = 2131296555;
    public static final int submenuarrow = 2131296563;
    public static final int submit_area = 2131296564;
    public static final int tabMode = 2131296570;
    public static final int tag_transition_group = 2131296571;
    public static final int tag_unhandled_key_event_manager = 2131296572;
    public static final int tag_unhandled_key_listeners = 2131296573;
    public static final int text = 2131296574;
    public static final int text2 = 2131296575;
    public static final int textSpacerNoButtons = 2131296576;
    public static final int textSpacerNoTitle = 2131296577;
    public static final int time = 2131296584;
    public static final int titleDividerNoCustom = 2131296586;
    public static final int title_template = 2131296587;
    public static final int top = 2131296591;
    public static final int topPanel = 2131296592;
    public static final int uniform = 2131296606;
    public static final int up = 2131296608;
    public static final int wrap_content = 2131296616;

    static {
        // Assigned in alphabetical order of the names. Each value differs from every inline value
        // above, so each name picks out a single view id.
        card_title = 2131296324;
        card_view = 2131296325;
        icon = 2131296421;
        item_container = 2131296430;
        main_view = 2131296446;
        recycler_view = 2131296503;
        subtitle = 2131296565;
        title = 2131296585;
    }
}
