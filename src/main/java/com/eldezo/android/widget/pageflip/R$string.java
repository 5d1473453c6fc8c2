/*
 * Int constants identifying string resources, resolved to localized text through calls such as
 * Context.getString or Resources.getText. Each is a static final int with a literal value, so
 * referencing classes inline it and need recompiling when a value changes. No state or logic lives
 * here.
 */
package com.eldezo.android.widget.pageflip;

/**
 * Final, and its only constructor is private, so the class serves only as a namespace for these
 * keys.
 */
public final class R$string {
    /**
     * Declaration order does not follow value order. app_name comes first, yet its value,
     * 2131623994, is above every abc_ entry below it, which run from 2131623950 upward. Lookups
     * depend only on the value, so placement within the class has no effect.
     */
    public static final int app_name = 2131623994;
    public static final int abc_action_bar_home_description = 2131623950;
    public static final int abc_action_bar_up_description = 2131623951;
    public static final int abc_action_menu_overflow_description = 2131623952;
    public static final int abc_action_mode_done = 2131623953;
    public static final int abc_activity_chooser_view_see_all = 2131623954;
    public static final int abc_activitychooserview_choose_application = 2131623955;
    public static final int abc_capital_off = 2131623956;
    public static final int abc_capital_on = 2131623957;
    public static final int abc_font_family_body_1_material = 2131623958;
    public static final int abc_font_family_body_2_material = 2131623959;
    public static final int abc_font_family_button_material = 2131623960;
    public static final int abc_font_family_caption_material = 2131623961;
    public static final int abc_font_family_display_1_material = 2131623962;
    public static final int abc_font_family_display_2_material = 2131623963;
    public static final int abc_font_family_display_3_material = 2131623964;
    public static final int abc_font_family_display_4_material = 2131623965;
    public static final int abc_font_family_headline_material = 2131623966;
    public static final int abc_font_family_menu_material = 2131623967;
    public static final int abc_font_family_subhead_material = 2131623968;
    public static final int abc_font_family_title_material = 2131623969;
    public static final int abc_search_hint = 2131623980;
    public static final int abc_searchview_description_clear = 2131623981;
    public static final int abc_searchview_description_query = 2131623982;
    public static final int abc_searchview_description_search = 2131623983;
    public static final int abc_searchview_description_submit = 2131623984;
    public static final int abc_searchview_description_voice = 2131623985;
    public static final int abc_shareactionprovider_share_with = 2131623986;
    public static final int abc_shareactionprovider_share_with_application = 2131623987;
    public static final int abc_toolbar_collapse_description = 2131623988;
    /**
     * These last two values, 2131624235 and 2131624259, are far above the rest, and like every
     * other entry each is matched only by its exact value.
     */
    public static final int search_menu_title = 2131624235;
    public static final int status_bar_notification_info_overflow = 2131624259;

    private R$string() {
    }
}
