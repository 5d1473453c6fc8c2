/*
 * Holds int constants, one per drawable resource, that code passes to Android resource lookups
 * such as Resources.getDrawable to obtain the matching image or shape. The class has no state and
 * no behavior. Every member is a public static final int set from a literal, so Java treats each
 * one as a constant expression and copies its value into any class that reads it. Because of that
 * inlining, a changed value here does not reach callers that are already compiled until they are
 * compiled again.
 */
package com.eldezo.android.widget.pageflip;

/**
 * Declared final, with only a private constructor, so it serves purely as a namespace for
 * constants and cannot be subclassed or instantiated from outside.
 */
public final class R$drawable {
    /**
     * Values rise with the declaration order but are not contiguous. After
     * abc_item_background_holo_light at 2131165244, the next entry is abc_list_divider_mtrl_alpha
     * at 2131165246. Code must therefore refer to each field by name rather than derive one value
     * by adding an offset to a neighbour.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165205;
    public static final int abc_action_bar_item_background_material = 2131165206;
    public static final int abc_btn_borderless_material = 2131165207;
    public static final int abc_btn_check_material = 2131165208;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165209;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165210;
    public static final int abc_btn_colored_material = 2131165211;
    public static final int abc_btn_default_mtrl_shape = 2131165212;
    public static final int abc_btn_radio_material = 2131165213;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165214;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165215;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165216;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165217;
    public static final int abc_cab_background_internal_bg = 2131165218;
    public static final int abc_cab_background_top_material = 2131165219;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165220;
    public static final int abc_control_background_material = 2131165221;
    public static final int abc_dialog_material_background = 2131165222;
    public static final int abc_edit_text_material = 2131165223;
    public static final int abc_ic_ab_back_material = 2131165224;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165225;
    public static final int abc_ic_clear_material = 2131165226;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165227;
    public static final int abc_ic_go_search_api_material = 2131165228;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165229;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165230;
    public static final int abc_ic_menu_overflow_material = 2131165231;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165232;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165233;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165234;
    public static final int abc_ic_search_api_material = 2131165235;
    public static final int abc_ic_star_black_16dp = 2131165236;
    public static final int abc_ic_star_black_36dp = 2131165237;
    public static final int abc_ic_star_black_48dp = 2131165238;
    public static final int abc_ic_star_half_black_16dp = 2131165239;
    public static final int abc_ic_star_half_black_36dp = 2131165240;
    public static final int abc_ic_star_half_black_48dp = 2131165241;
    public static final int abc_ic_voice_search_api_material = 2131165242;
    public static final int abc_item_background_holo_dark = 2131165243;
    public static final int abc_item_background_holo_light = 2131165244;
    public static final int abc_list_divider_mtrl_alpha = 2131165246;
    public static final int abc_list_focused_holo = 2131165247;
    public static final int abc_list_longpressed_holo = 2131165248;
    public static final int abc_list_pressed_holo_dark = 2131165249;
    public static final int abc_list_pressed_holo_light = 2131165250;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165251;
    public static final int abc_list_selector_background_transition_holo_light = 2131165252;
    public static final int abc_list_selector_disabled_holo_dark = 2131165253;
    public static final int abc_list_selector_disabled_holo_light = 2131165254;
    public static final int abc_list_selector_holo_dark = 2131165255;
    public static final int abc_list_selector_holo_light = 2131165256;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165257;
    public static final int abc_popup_background_mtrl_mult = 2131165258;
    public static final int abc_ratingbar_indicator_material = 2131165259;
    public static final int abc_ratingbar_material = 2131165260;
    public static final int abc_ratingbar_small_material = 2131165261;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165262;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165263;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165264;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165265;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165266;
    public static final int abc_seekbar_thumb_material = 2131165267;
    public static final int abc_seekbar_tick_mark_material = 2131165268;
    public static final int abc_seekbar_track_material = 2131165269;
    public static final int abc_spinner_mtrl_am_alpha = 2131165270;
    public static final int abc_spinner_textfield_background_material = 2131165271;
    public static final int abc_switch_thumb_material = 2131165272;
    public static final int abc_switch_track_mtrl_alpha = 2131165273;
    public static final int abc_tab_indicator_material = 2131165274;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165275;
    public static final int abc_text_cursor_material = 2131165276;
    /**
     * Another gap sits here: abc_text_cursor_material is 2131165276 and this entry is 2131165283,
     * leaving the six values from 2131165277 to 2131165282 undeclared in this block.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165283;
    public static final int abc_textfield_default_mtrl_alpha = 2131165284;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165285;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165286;
    public static final int abc_textfield_search_material = 2131165287;
    public static final int abc_vector_test = 2131165288;
    /**
     * This last entry lies far beyond the others (2131166343, against 2131165288 just above), so
     * the distance between values carries no meaning and each must be treated as an opaque key.
     */
    public static final int notification_template_icon_bg = 2131166343;

    /**
     * This constructor is the only one and is private, so no code outside the class can create an
     * instance and all access goes through the static fields.
     */
    private R$drawable() {
    }
}
