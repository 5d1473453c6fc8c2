/*
 * Defines int constants for view identifiers, used with calls such as findViewById to locate a
 * view in an inflated hierarchy, or compared against the id a view reports. Each field is a public
 * static final int set from a literal, which makes it a compile-time constant. Callers therefore
 * embed the number directly and may use it as a case label in a switch, and a changed value only
 * reaches them once they are recompiled. The class holds no state and no logic.
 */
package com.eldezo.android.widget.pageflip;

/**
 * Final, with only a private constructor, so it works purely as a holder of static constants.
 */
public final class R$id {
    /**
     * Lookups match on the exact value, so no two fields may share a number. In this block the
     * values are strictly rising from 2131230732 down to 2131232131, which keeps every one
     * distinct; an added entry must not reuse any of them.
     */
    public static final int action0 = 2131230732;
    public static final int action_bar = 2131230733;
    public static final int action_bar_activity_content = 2131230734;
    public static final int action_bar_container = 2131230735;
    public static final int action_bar_root = 2131230736;
    public static final int action_bar_spinner = 2131230737;
    public static final int action_bar_subtitle = 2131230738;
    public static final int action_bar_title = 2131230739;
    public static final int action_context_bar = 2131230741;
    public static final int action_divider = 2131230742;
    public static final int action_menu_divider = 2131230744;
    public static final int action_menu_presenter = 2131230745;
    public static final int action_mode_bar = 2131230746;
    public static final int action_mode_bar_stub = 2131230747;
    public static final int action_mode_close_button = 2131230748;
    public static final int activity_chooser_view_content = 2131230751;
    public static final int add = 2131230756;
    public static final int alertTitle = 2131230759;
    public static final int always = 2131230761;
    public static final int beginning = 2131230781;
    public static final int bottom = 2131230787;
    public static final int buttonPanel = 2131230812;
    public static final int cancel_action = 2131230814;
    public static final int checkbox = 2131230826;
    public static final int chronometer = 2131230827;
    public static final int collapseActionView = 2131230926;
    public static final int contentPanel = 2131230936;
    public static final int custom = 2131230948;
    public static final int customPanel = 2131230949;
    public static final int decor_content_parent = 2131230955;
    public static final int default_activity_button = 2131230956;
    public static final int disableHome = 2131230975;
    public static final int edit_query = 2131230988;
    public static final int end = 2131230993;
    public static final int end_padder = 2131230994;
    public static final int expand_activities_button = 2131231015;
    public static final int expanded_menu = 2131231016;
    public static final int home = 2131231059;
    public static final int homeAsUp = 2131231060;
    public static final int icon = 2131231089;
    public static final int ifRoom = 2131231091;
    public static final int image = 2131231092;
    public static final int info = 2131231100;
    /**
     * Gaps between values are common and can be large. For example, info is 2131231100 and line1
     * is 2131231323, so no value can be computed from another, while line1 and line3 happen to be
     * adjacent at 2131231323 and 2131231324.
     */
    public static final int line1 = 2131231323;
    public static final int line3 = 2131231324;
    public static final int listMode = 2131231332;
    public static final int list_item = 2131231334;
    public static final int media_actions = 2131231373;
    public static final int middle = 2131231378;
    public static final int multiply = 2131231387;
    public static final int never = 2131231396;
    public static final int none = 2131231397;
    public static final int normal = 2131231398;
    public static final int parentPanel = 2131231428;
    public static final int progress_circular = 2131231449;
    public static final int progress_horizontal = 2131231450;
    public static final int radio = 2131231452;
    public static final int screen = 2131231520;
    public static final int scrollIndicatorDown = 2131231522;
    public static final int scrollIndicatorUp = 2131231523;
    public static final int scrollView = 2131231524;
    public static final int search_badge = 2131231527;
    public static final int search_bar = 2131231528;
    public static final int search_button = 2131231529;
    public static final int search_close_btn = 2131231530;
    public static final int search_edit_frame = 2131231531;
    public static final int search_go_btn = 2131231532;
    public static final int search_mag_icon = 2131231533;
    public static final int search_plate = 2131231534;
    public static final int search_src_text = 2131231535;
    public static final int search_voice_btn = 2131231536;
    public static final int select_dialog_listview = 2131231540;
    public static final int shortcut = 2131231545;
    public static final int showCustom = 2131231546;
    public static final int showHome = 2131231547;
    public static final int showTitle = 2131231548;
    public static final int spacer = 2131231556;
    public static final int split_action_bar = 2131231557;
    public static final int src_atop = 2131231560;
    public static final int src_in = 2131231561;
    public static final int src_over = 2131231562;
    public static final int status_bar_latest_event_content = 2131231566;
    public static final int submenuarrow = 2131231570;
    public static final int submit_area = 2131231571;
    public static final int tabMode = 2131231580;
    public static final int text = 2131231589;
    public static final int text2 = 2131231590;
    public static final int textSpacerNoButtons = 2131231591;
    public static final int time = 2131231605;
    public static final int title = 2131231608;
    public static final int title_template = 2131231614;
    public static final int top = 2131231622;
    public static final int topPanel = 2131231624;
    /**
     * The jump from topPanel at 2131231624 to up at 2131232094 is the largest in the block. Like
     * every other gap, it means nothing to callers, who only ever compare exact values.
     */
    public static final int up = 2131232094;
    public static final int useLogo = 2131232098;
    public static final int withText = 2131232129;
    public static final int wrap_content = 2131232131;

    /**
     * The private constructor is the only constructor, so instances cannot be made outside the
     * class and all use is through the static fields.
     */
    private R$id() {
    }
}
