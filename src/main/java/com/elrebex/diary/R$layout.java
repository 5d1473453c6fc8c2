/*
 * Holds the integer identifiers of the app's layouts as public static final int constants, for
 * code that passes a layout id wherever an Android API takes one, such as inflating a view or
 * setting an activity's content. The class has no behavior and no mutable state, and its private
 * constructor leaves nothing to instantiate. Each field is a constant variable, so code that reads
 * it gets its value when that code is compiled. The 503 values rise in steps of one from
 * 0x7f0b0000 to 0x7f0b01f6 in the order the names are listed, so no two fields share a value.
 */
package com.elrebex.diary;

/**
 * Declared final, with only a private constructor, so the class can be neither subclassed nor
 * instantiated, and callers reach every member statically. The '$' is a legal identifier character
 * in Java, so R$layout is this class's whole simple name, and references must spell it exactly.
 * All members are plain int, so the compiler cannot tell a layout id from any other int. Passing
 * one of these where another kind of id is expected compiles without complaint, and any mistake
 * shows only at run time.
 */
public final class R$layout {
  /**
   * First and lowest value. Its low 16 bits are zero, and every later field adds one to the field
   * above it, so an entry's position in the list equals its value minus 0x7f0b0000. In decimal
   * this value is 2,131,427,328.
   */
  public static final int __picker_activity_photo_pager = 0x7f0b0000;
  public static final int __picker_activity_photo_picker = 0x7f0b0001;
  public static final int __picker_fragment_photo_picker = 0x7f0b0002;
  public static final int __picker_item_directory = 0x7f0b0003;
  public static final int __picker_item_photo = 0x7f0b0004;
  public static final int __picker_picker_fragment_image_pager = 0x7f0b0005;
  public static final int __picker_picker_item_pager = 0x7f0b0006;
  public static final int __picker_toolbar = 0x7f0b0007;
  /**
   * Eight entries come before this one, so the abc_ group starts at offset 0x0008. The
   * double-underscore names sort ahead of it because '_' has character code 95 and 'a' has 97, and
   * the listing follows character order of the names.
   */
  public static final int abc_action_bar_title_item = 0x7f0b0008;
  public static final int abc_action_bar_up_container = 0x7f0b0009;
  public static final int abc_action_menu_item_layout = 0x7f0b000a;
  public static final int abc_action_menu_layout = 0x7f0b000b;
  public static final int abc_action_mode_bar = 0x7f0b000c;
  public static final int abc_action_mode_close_item_material = 0x7f0b000d;
  public static final int abc_activity_chooser_view = 0x7f0b000e;
  public static final int abc_activity_chooser_view_list_item = 0x7f0b000f;
  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0010;
  public static final int abc_alert_dialog_material = 0x7f0b0011;
  public static final int abc_alert_dialog_title_material = 0x7f0b0012;
  public static final int abc_cascading_menu_item_layout = 0x7f0b0013;
  public static final int abc_dialog_title_material = 0x7f0b0014;
  public static final int abc_expanded_menu_layout = 0x7f0b0015;
  public static final int abc_list_menu_item_checkbox = 0x7f0b0016;
  public static final int abc_list_menu_item_icon = 0x7f0b0017;
  public static final int abc_list_menu_item_layout = 0x7f0b0018;
  public static final int abc_list_menu_item_radio = 0x7f0b0019;
  public static final int abc_popup_menu_header_item_layout = 0x7f0b001a;
  public static final int abc_popup_menu_item_layout = 0x7f0b001b;
  public static final int abc_screen_content_include = 0x7f0b001c;
  public static final int abc_screen_simple = 0x7f0b001d;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b001e;
  public static final int abc_screen_toolbar = 0x7f0b001f;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0020;
  public static final int abc_search_view = 0x7f0b0021;
  public static final int abc_select_dialog_material = 0x7f0b0022;
  public static final int abc_tooltip = 0x7f0b0023;
  /**
   * Offset 0x24, so 36 entries come before it. The activity_ group runs from here to 0x7f0b006a, a
   * span of 71 consecutive values, and the whole group shares the prefix 0x7f0b00 in its high
   * bits.
   */
  public static final int activity_about = 0x7f0b0024;
  public static final int activity_account_manager = 0x7f0b0025;
  public static final int activity_add_print_diary = 0x7f0b0026;
  public static final int activity_bgm_selected = 0x7f0b0027;
  public static final int activity_cm_game_list = 0x7f0b0028;
  public static final int activity_comment_detail = 0x7f0b0029;
  public static final int activity_dairy_detail = 0x7f0b002a;
  /**
   * Worked example of the ordering rule: "activity_delete_diary" sorts before
   * "activity_delete_material" because the names first differ at 'd' (100) against 'm' (109), and
   * their values are one apart, 0x2b and 0x2c.
   */
  public static final int activity_delete_diary = 0x7f0b002b;
  public static final int activity_delete_material = 0x7f0b002c;
  public static final int activity_diary = 0x7f0b002d;
  public static final int activity_diary_book = 0x7f0b002e;
  public static final int activity_diary_book_detail = 0x7f0b002f;
  public static final int activity_diary_book_setting = 0x7f0b0030;
  public static final int activity_diy = 0x7f0b0031;
  public static final int activity_dynamic_detail = 0x7f0b0032;
  public static final int activity_dynamic_publish = 0x7f0b0033;
  public static final int activity_dynamic_publish_photo_view = 0x7f0b0034;
  public static final int activity_feedback = 0x7f0b0035;
  public static final int activity_login = 0x7f0b0036;
  /**
   * Value 0x7f0b0037, one more than activity_login just above it. Because the value is a
   * compile-time constant, code that references this field holds the number itself rather than a
   * link to the field. If the number here changed, classes compiled earlier would keep the old one
   * until they were rebuilt.
   */
  public static final int activity_main = 0x7f0b0037;
  public static final int activity_material = 0x7f0b0038;
  public static final int activity_material_detail = 0x7f0b0039;
  public static final int activity_material_detail_new = 0x7f0b003a;
  public static final int activity_material_mine = 0x7f0b003b;
  public static final int activity_material_shop = 0x7f0b003c;
  public static final int activity_message = 0x7f0b003d;
  public static final int activity_multi_photo_edit = 0x7f0b003e;
  public static final int activity_music_cut = 0x7f0b003f;
  public static final int activity_music_diary_book = 0x7f0b0040;
  public static final int activity_music_diary_book_web = 0x7f0b0041;
  public static final int activity_new_diary_detail = 0x7f0b0042;
  public static final int activity_note_cover_edit = 0x7f0b0043;
  public static final int activity_note_detail = 0x7f0b0044;
  public static final int activity_note_edit = 0x7f0b0045;
  public static final int activity_note_image_edit = 0x7f0b0046;
  public static final int activity_notification_setting = 0x7f0b0047;
  public static final int activity_password_manager = 0x7f0b0048;
  public static final int activity_password_setting = 0x7f0b0049;
  public static final int activity_password_verify = 0x7f0b004a;
  public static final int activity_payment_method = 0x7f0b004b;
  public static final int activity_photo_crop = 0x7f0b004c;
  public static final int activity_photo_edit = 0x7f0b004d;
  public static final int activity_photo_view = 0x7f0b004e;
  public static final int activity_print_diary = 0x7f0b004f;
  public static final int activity_print_jacket_detail = 0x7f0b0050;
  public static final int activity_print_preview = 0x7f0b0051;
  public static final int activity_publish = 0x7f0b0052;
  public static final int activity_pure_crop_activity = 0x7f0b0053;
  public static final int activity_push_notify = 0x7f0b0054;
  public static final int activity_recommend_diary_book = 0x7f0b0055;
  public static final int activity_recycle_bin = 0x7f0b0056;
  public static final int activity_register_or_bind = 0x7f0b0057;
  public static final int activity_reward_ad = 0x7f0b0058;
  public static final int activity_search = 0x7f0b0059;
  public static final int activity_settings = 0x7f0b005a;
  public static final int activity_sign = 0x7f0b005b;
  public static final int activity_splash = 0x7f0b005c;
  public static final int activity_tag_select = 0x7f0b005d;
  /**
   * A name that is a prefix of another sorts first, so "activity_tag_select" (0x5d) precedes
   * "activity_tag_selected_new" (0x5e). The longer name is a separate constant with its own value,
   * not a variant of the shorter one.
   */
  public static final int activity_tag_selected_new = 0x7f0b005e;
  public static final int activity_template = 0x7f0b005f;
  public static final int activity_test = 0x7f0b0060;
  public static final int activity_topic = 0x7f0b0061;
  public static final int activity_topic_detail = 0x7f0b0062;
  public static final int activity_treasure = 0x7f0b0063;
  public static final int activity_university = 0x7f0b0064;
  public static final int activity_user = 0x7f0b0065;
  public static final int activity_user_home = 0x7f0b0066;
  public static final int activity_user_list = 0x7f0b0067;
  public static final int activity_vip_privilege_detail = 0x7f0b0068;
  public static final int activity_webview_activity = 0x7f0b0069;
  public static final int activity_wx_pay = 0x7f0b006a;
  /**
   * The one-word names here break the prefix runs but keep the single sequence: 0x6b for "banner"
   * follows 0x6a, the last activity_ entry, with no gap.
   */
  public static final int banner = 0x7f0b006b;
  public static final int base_material_view_layout = 0x7f0b006c;
  public static final int base_message_pager = 0x7f0b006d;
  public static final int bottom_bar_item = 0x7f0b006e;
  public static final int bottom_tool_bar_diary_book_detail = 0x7f0b006f;
  public static final int bottom_tool_bar_diary_detail = 0x7f0b0070;
  /**
   * Start of a run of 28 names sharing this prefix, from 0x71 through 0x8c: 0x8c minus 0x71 is 27,
   * plus one for the first entry. They take values from the same counter as the app's own names,
   * so every layout stays unique in one int space.
   */
  public static final int cmgame_sdk_activity_feedback_web = 0x7f0b0071;
  public static final int cmgame_sdk_activity_h5_game_layout = 0x7f0b0072;
  public static final int cmgame_sdk_activity_lucky_draw = 0x7f0b0073;
  public static final int cmgame_sdk_activity_permission_request = 0x7f0b0074;
  public static final int cmgame_sdk_activity_webview = 0x7f0b0075;
  public static final int cmgame_sdk_classify_tabs_layout = 0x7f0b0076;
  public static final int cmgame_sdk_dialog_dislike_custom = 0x7f0b0077;
  public static final int cmgame_sdk_dialog_game_quit = 0x7f0b0078;
  public static final int cmgame_sdk_feed_ad_item = 0x7f0b0079;
  public static final int cmgame_sdk_fragment_game_classify_tab = 0x7f0b007a;
  public static final int cmgame_sdk_game_classify_activity = 0x7f0b007b;
  public static final int cmgame_sdk_game_classify_tabs_view = 0x7f0b007c;
  public static final int cmgame_sdk_game_classify_view = 0x7f0b007d;
  public static final int cmgame_sdk_header_view = 0x7f0b007e;
  public static final int cmgame_sdk_interaction_ad_layout = 0x7f0b007f;
  public static final int cmgame_sdk_item_game_classify_grid = 0x7f0b0080;
  public static final int cmgame_sdk_item_game_grid = 0x7f0b0081;
  public static final int cmgame_sdk_item_title_game_grid = 0x7f0b0082;
  public static final int cmgame_sdk_layout_tab = 0x7f0b0083;
  public static final int cmgame_sdk_loading_interaction_ad_layout = 0x7f0b0084;
  public static final int cmgame_sdk_move_layout = 0x7f0b0085;
  public static final int cmgame_sdk_native_banner_layout = 0x7f0b0086;
  public static final int cmgame_sdk_native_feed_ad_layout = 0x7f0b0087;
  public static final int cmgame_sdk_popup_window_more_list = 0x7f0b0088;
  public static final int cmgame_sdk_quit_game_list_hor_layout = 0x7f0b0089;
  public static final int cmgame_sdk_quit_game_list_ver_layout = 0x7f0b008a;
  public static final int cmgame_sdk_refresh_notify_view = 0x7f0b008b;
  public static final int cmgame_sdk_view_quit_game_for_horizontal = 0x7f0b008c;
  /**
   * "common_material_pager" (0x8d) follows the prefixed run directly. Names beginning "cm" sort
   * before "co" because 'm' (109) is lower than 'o' (111).
   */
  public static final int common_material_pager = 0x7f0b008d;
  public static final int common_share_bottom = 0x7f0b008e;
  public static final int date_picker_holo = 0x7f0b008f;
  /**
   * The design_ run covers 0x90 through 0x9d, 14 entries. Like every field here, each holds a
   * constant expression, so several can serve as case labels in one switch statement. Since no two
   * values are equal, such a switch cannot hit a duplicate-label compile error.
   */
  public static final int design_bottom_navigation_item = 0x7f0b0090;
  public static final int design_bottom_sheet_dialog = 0x7f0b0091;
  public static final int design_layout_snackbar = 0x7f0b0092;
  public static final int design_layout_snackbar_include = 0x7f0b0093;
  public static final int design_layout_tab_icon = 0x7f0b0094;
  public static final int design_layout_tab_text = 0x7f0b0095;
  public static final int design_menu_item_action_area = 0x7f0b0096;
  public static final int design_navigation_item = 0x7f0b0097;
  public static final int design_navigation_item_header = 0x7f0b0098;
  public static final int design_navigation_item_separator = 0x7f0b0099;
  public static final int design_navigation_item_subheader = 0x7f0b009a;
  public static final int design_navigation_menu = 0x7f0b009b;
  public static final int design_navigation_menu_item = 0x7f0b009c;
  public static final int design_text_input_password_icon = 0x7f0b009d;
  /**
   * The dialog_ run spans 0x9e to 0xb0, 19 entries. "dialog_exit_ad_expend" (0xa2) follows
   * "dialog_exit_ad" (0xa1) because the shorter name is its prefix, and "dialog_exit_no_ad" (0xa3)
   * comes next because 'n' (110) follows 'a' (97) after "dialog_exit_".
   */
  public static final int dialog_confirm_delete_account = 0x7f0b009e;
  public static final int dialog_diary_save_config = 0x7f0b009f;
  public static final int dialog_download_apk = 0x7f0b00a0;
  public static final int dialog_exit_ad = 0x7f0b00a1;
  public static final int dialog_exit_ad_expend = 0x7f0b00a2;
  public static final int dialog_exit_no_ad = 0x7f0b00a3;
  public static final int dialog_notification_tip = 0x7f0b00a4;
  public static final int dialog_progress = 0x7f0b00a5;
  public static final int dialog_rate = 0x7f0b00a6;
  public static final int dialog_receive_vip = 0x7f0b00a7;
  public static final int dialog_save_to_album = 0x7f0b00a8;
  public static final int dialog_talent_info = 0x7f0b00a9;
  public static final int dialog_times = 0x7f0b00aa;
  public static final int dialog_tip_base = 0x7f0b00ab;
  public static final int dialog_unlock_vip_material = 0x7f0b00ac;
  public static final int dialog_upload = 0x7f0b00ad;
  public static final int dialog_user_home_like = 0x7f0b00ae;
  public static final int dialog_vip_ad_list = 0x7f0b00af;
  public static final int dialog_vip_privilege_tip = 0x7f0b00b0;
  /**
   * Names starting with 'e' and 'f' continue the sequence at 0xb1 and 0xb2, between the dialog_
   * run and the fragment_ run.
   */
  public static final int easy_header_footer_adapter_item = 0x7f0b00b1;
  public static final int footer_loading_view = 0x7f0b00b2;
  /**
   * The fragment_ run spans 0xb3 to 0xc0, 14 entries. "fragment_base_material_edit" takes the
   * value right after "fragment_base_material", again following the prefix-first rule.
   */
  public static final int fragment_base_material = 0x7f0b00b3;
  public static final int fragment_base_material_edit = 0x7f0b00b4;
  public static final int fragment_editor_text = 0x7f0b00b5;
  public static final int fragment_home_new = 0x7f0b00b6;
  public static final int fragment_image_matting = 0x7f0b00b7;
  public static final int fragment_material = 0x7f0b00b8;
  public static final int fragment_mine_new = 0x7f0b00b9;
  public static final int fragment_photo_album = 0x7f0b00ba;
  public static final int fragment_plugin_edit = 0x7f0b00bb;
  public static final int fragment_search_result = 0x7f0b00bc;
  public static final int fragment_search_suggest = 0x7f0b00bd;
  public static final int fragment_update_app_dialog = 0x7f0b00be;
  public static final int fragment_user_info = 0x7f0b00bf;
  public static final int fragment_user_info_edit = 0x7f0b00c0;
  public static final int grid_sheet_view = 0x7f0b00c1;
  public static final int header_main_page = 0x7f0b00c2;
  /**
   * The include_ run spans 0xc3 to 0xda, 24 entries. The three title-bar names with _v2 and _v3
   * suffixes follow their unsuffixed base name, because '_' (95) sorts below the lowercase letters
   * that begin other continuations.
   */
  public static final int include_about_item_layout = 0x7f0b00c3;
  public static final int include_activity_diary_title_bar = 0x7f0b00c4;
  public static final int include_activity_message_tool_bar = 0x7f0b00c5;
  public static final int include_ai_matting_detail = 0x7f0b00c6;
  public static final int include_common_divider_horizontal = 0x7f0b00c7;
  public static final int include_common_edit_title_bar = 0x7f0b00c8;
  public static final int include_common_edit_title_bar_v2 = 0x7f0b00c9;
  public static final int include_common_edit_title_bar_v3 = 0x7f0b00ca;
  public static final int include_common_menu_shadow = 0x7f0b00cb;
  public static final int include_common_shop_title = 0x7f0b00cc;
  public static final int include_common_title_bar = 0x7f0b00cd;
  public static final int include_diary_book_title_bar = 0x7f0b00ce;
  public static final int include_diary_item_info_bar = 0x7f0b00cf;
  public static final int include_home_title_bar = 0x7f0b00d0;
  public static final int include_layout_drawer_diary_book = 0x7f0b00d1;
  public static final int include_layout_guide = 0x7f0b00d2;
  public static final int include_matting_bottom_bar = 0x7f0b00d3;
  public static final int include_matting_guide = 0x7f0b00d4;
  public static final int include_music_diary_book_title_bar = 0x7f0b00d5;
  public static final int include_option_window_item = 0x7f0b00d6;
  public static final int include_pickerview_topbar = 0x7f0b00d7;
  public static final int include_topic_detail_title_bar = 0x7f0b00d8;
  public static final int include_user_home_header = 0x7f0b00d9;
  public static final int include_vip_and_new_recommend = 0x7f0b00da;
  /**
   * The item_ run is the largest, from 0xdb to 0x13c. 0x13c is 316 and 0xdb is 219, so the run
   * holds 316 - 219 + 1 = 98 entries.
   */
  public static final int item_add_diary_book = 0x7f0b00db;
  public static final int item_add_diary_book_save_window = 0x7f0b00dc;
  public static final int item_banner_ad = 0x7f0b00dd;
  public static final int item_bgm = 0x7f0b00de;
  public static final int item_blank_template = 0x7f0b00df;
  public static final int item_book_cover_customize = 0x7f0b00e0;
  public static final int item_book_jacket = 0x7f0b00e1;
  public static final int item_color_list = 0x7f0b00e2;
  public static final int item_color_wallpaper = 0x7f0b00e3;
  public static final int item_comment_in_detail = 0x7f0b00e4;
  public static final int item_course_article = 0x7f0b00e5;
  public static final int item_diary_book = 0x7f0b00e6;
  public static final int item_diary_book_catalog = 0x7f0b00e7;
  public static final int item_diary_book_cover = 0x7f0b00e8;
  public static final int item_diary_book_detail = 0x7f0b00e9;
  /**
   * Within the item_diary_book_ names the order is "diary", "diary_date", "diary_space",
   * "diary_v2", then "new", "save_window" and "v2". Each step compares the first differing
   * character, and a name that ends earlier sorts first.
   */
  public static final int item_diary_book_diary = 0x7f0b00ea;
  public static final int item_diary_book_diary_date = 0x7f0b00eb;
  public static final int item_diary_book_diary_space = 0x7f0b00ec;
  public static final int item_diary_book_diary_v2 = 0x7f0b00ed;
  public static final int item_diary_book_new = 0x7f0b00ee;
  public static final int item_diary_book_save_window = 0x7f0b00ef;
  public static final int item_diary_book_v2 = 0x7f0b00f0;
  public static final int item_diary_comment = 0x7f0b00f1;
  public static final int item_diary_detail_tag_list = 0x7f0b00f2;
  public static final int item_diary_list = 0x7f0b00f3;
  public static final int item_diary_pic = 0x7f0b00f4;
  public static final int item_diary_print_add = 0x7f0b00f5;
  public static final int item_diy_wallpaper = 0x7f0b00f6;
  public static final int item_dynamic_content = 0x7f0b00f7;
  public static final int item_dynamic_detail_photo = 0x7f0b00f8;
  public static final int item_dynamic_publish_photo = 0x7f0b00f9;
  public static final int item_edit_mode_typeface = 0x7f0b00fa;
  public static final int item_empty_comment = 0x7f0b00fb;
  public static final int item_filter_list = 0x7f0b00fc;
  public static final int item_follow_diary = 0x7f0b00fd;
  public static final int item_frame_selector = 0x7f0b00fe;
  public static final int item_header_horizontal = 0x7f0b00ff;
  public static final int item_horizontal_diary_list = 0x7f0b0100;
  public static final int item_left_drag_to_topic_detail = 0x7f0b0101;
  public static final int item_local_music = 0x7f0b0102;
  public static final int item_material_typeface_v2 = 0x7f0b0103;
  public static final int item_more_font = 0x7f0b0104;
  public static final int item_multi_photo_edit = 0x7f0b0105;
  public static final int item_nine_grid_photo = 0x7f0b0106;
  public static final int item_no_search_result = 0x7f0b0107;
  public static final int item_none_frame = 0x7f0b0108;
  public static final int item_note = 0x7f0b0109;
  public static final int item_note_background = 0x7f0b010a;
  public static final int item_note_color = 0x7f0b010b;
  public static final int item_note_cover = 0x7f0b010c;
  public static final int item_note_edit_text = 0x7f0b010d;
  public static final int item_note_empty = 0x7f0b010e;
  public static final int item_note_image = 0x7f0b010f;
  public static final int item_note_template = 0x7f0b0110;
  public static final int item_note_text_sort = 0x7f0b0111;
  public static final int item_note_title = 0x7f0b0112;
  public static final int item_others_diary_list = 0x7f0b0113;
  public static final int item_paint_list = 0x7f0b0114;
  public static final int item_photo_list = 0x7f0b0115;
  public static final int item_print_diary = 0x7f0b0116;
  public static final int item_push_message = 0x7f0b0117;
  public static final int item_recommend = 0x7f0b0118;
  public static final int item_recommend_diary_book = 0x7f0b0119;
  public static final int item_recommend_more = 0x7f0b011a;
  public static final int item_reply_comment = 0x7f0b011b;
  public static final int item_rv_diary_detail_user_info = 0x7f0b011c;
  public static final int item_rv_user_info = 0x7f0b011d;
  public static final int item_search_history = 0x7f0b011e;
  public static final int item_search_suggest = 0x7f0b011f;
  public static final int item_setting = 0x7f0b0120;
  public static final int item_setting_switch = 0x7f0b0121;
  public static final int item_shape = 0x7f0b0122;
  public static final int item_share_board = 0x7f0b0123;
  public static final int item_simple_diary = 0x7f0b0124;
  public static final int item_spinner_layout = 0x7f0b0125;
  public static final int item_sticky_group = 0x7f0b0126;
  public static final int item_sticky_group_detail = 0x7f0b0127;
  /**
   * "item_stickygroup_in_template_detail" (0x128) comes after "item_sticky_group_detail" (0x127).
   * At the first differing position '_' (95) beats 'g' (103), so the names with the underscore
   * come first even though they read alike.
   */
  public static final int item_stickygroup_in_template_detail = 0x7f0b0128;
  public static final int item_teasure_function = 0x7f0b0129;
  public static final int item_template = 0x7f0b012a;
  public static final int item_title = 0x7f0b012b;
  public static final int item_title_v2 = 0x7f0b012c;
  public static final int item_topic = 0x7f0b012d;
  /**
   * "item_typeface_input_pager" (0x12e) follows "item_topic" (0x12d) because "ty" sorts after
   * "to". The following item_u and item_v names keep counting up to 0x13c.
   */
  public static final int item_typeface_input_pager = 0x7f0b012e;
  public static final int item_typeface_list = 0x7f0b012f;
  public static final int item_typeface_mine = 0x7f0b0130;
  public static final int item_typeface_shop = 0x7f0b0131;
  public static final int item_typeface_template_detail = 0x7f0b0132;
  public static final int item_user_info = 0x7f0b0133;
  public static final int item_vip_color_list_line = 0x7f0b0134;
  public static final int item_vip_price = 0x7f0b0135;
  public static final int item_vip_privilege = 0x7f0b0136;
  public static final int item_vp_paint = 0x7f0b0137;
  public static final int item_vp_sticky = 0x7f0b0138;
  public static final int item_vp_template = 0x7f0b0139;
  public static final int item_vp_typeface = 0x7f0b013a;
  public static final int item_vp_wallpaper = 0x7f0b013b;
  public static final int item_wallpaper = 0x7f0b013c;
  /**
   * The layout_ run spans 0x13d to 0x16c, 48 entries. Its names carry the same word as the class
   * name, but they are ordinary fields in the same sequence and get no special handling.
   */
  public static final int layout_add_diary_book = 0x7f0b013d;
  public static final int layout_basepickerview = 0x7f0b013e;
  public static final int layout_bottom_bar = 0x7f0b013f;
  public static final int layout_color_paint_size_selector = 0x7f0b0140;
  public static final int layout_diary_book = 0x7f0b0141;
  public static final int layout_diary_book_select_window = 0x7f0b0142;
  public static final int layout_diary_layer = 0x7f0b0143;
  public static final int layout_drag_photo = 0x7f0b0144;
  public static final int layout_edit_color_menu = 0x7f0b0145;
  public static final int layout_edit_page_more = 0x7f0b0146;
  public static final int layout_empty_tip_common = 0x7f0b0147;
  public static final int layout_follow_diary_pager = 0x7f0b0148;
  public static final int layout_header_sticky_group_detail = 0x7f0b0149;
  public static final int layout_home_content_type_window = 0x7f0b014a;
  public static final int layout_home_recommend_pager = 0x7f0b014b;
  public static final int layout_home_topic_pager = 0x7f0b014c;
  public static final int layout_loading_dialog = 0x7f0b014d;
  public static final int layout_material_child_pager = 0x7f0b014e;
  public static final int layout_material_pager_abstract = 0x7f0b014f;
  public static final int layout_menu_paint_option = 0x7f0b0150;
  public static final int layout_menu_wallpaper_color = 0x7f0b0151;
  public static final int layout_mine_diary_book = 0x7f0b0152;
  public static final int layout_network_error = 0x7f0b0153;
  public static final int layout_option_pop_window = 0x7f0b0154;
  public static final int layout_others_diary_pager = 0x7f0b0155;
  public static final int layout_pager_print = 0x7f0b0156;
  public static final int layout_paint_color_window = 0x7f0b0157;
  public static final int layout_paint_curve_option_window = 0x7f0b0158;
  public static final int layout_paint_size_option_window = 0x7f0b0159;
  public static final int layout_paint_tab = 0x7f0b015a;
  public static final int layout_password_input = 0x7f0b015b;
  public static final int layout_password_keyboard = 0x7f0b015c;
  public static final int layout_photo_shape_selector = 0x7f0b015d;
  public static final int layout_pop_diary_book = 0x7f0b015e;
  /**
   * "layout_refresh_header" (0x15f) precedes "layout_refresh_material_pager_abstract" (0x160)
   * because 'h' (104) is below 'm' (109) after the shared "layout_refresh_".
   */
  public static final int layout_refresh_header = 0x7f0b015f;
  public static final int layout_refresh_material_pager_abstract = 0x7f0b0160;
  public static final int layout_report_comment_dialog = 0x7f0b0161;
  public static final int layout_report_dialog = 0x7f0b0162;
  public static final int layout_search_result_diary_pager = 0x7f0b0163;
  public static final int layout_search_result_pager = 0x7f0b0164;
  public static final int layout_search_suggest_and_history = 0x7f0b0165;
  public static final int layout_share_board = 0x7f0b0166;
  public static final int layout_sticky_child_pager = 0x7f0b0167;
  public static final int layout_tag = 0x7f0b0168;
  public static final int layout_user_avatar = 0x7f0b0169;
  public static final int layout_user_diary_sort_window = 0x7f0b016a;
  public static final int layout_user_home_pager_indicator = 0x7f0b016b;
  public static final int layout_vip_price_text = 0x7f0b016c;
  /**
   * Single names between runs, "list_sheet_view" and "lock_loading_dialog", take 0x16d and 0x16e,
   * so the counter still has no gaps.
   */
  public static final int list_sheet_view = 0x7f0b016d;
  public static final int lock_loading_dialog = 0x7f0b016e;
  /**
   * The menu_ run spans 0x16f to 0x179, 11 entries, and the mtrl_ pair follows at 0x17a and 0x17b,
   * since "mt" sorts after "me".
   */
  public static final int menu_edit_paint = 0x7f0b016f;
  public static final int menu_edit_sticky_layout = 0x7f0b0170;
  public static final int menu_element_layer = 0x7f0b0171;
  public static final int menu_paint_stroke_edit_bottom_menu = 0x7f0b0172;
  public static final int menu_paint_stroke_edit_title_menu = 0x7f0b0173;
  public static final int menu_photo_add_frame = 0x7f0b0174;
  public static final int menu_photo_edge_blur = 0x7f0b0175;
  public static final int menu_photo_element = 0x7f0b0176;
  public static final int menu_photo_filter = 0x7f0b0177;
  public static final int menu_text_edit = 0x7f0b0178;
  public static final int menu_view_tab_indicator_layout = 0x7f0b0179;
  public static final int mtrl_layout_snackbar = 0x7f0b017a;
  public static final int mtrl_layout_snackbar_include = 0x7f0b017b;
  /**
   * The notification_ run spans 0x17c to 0x18a, 15 entries. Among the template names, "big_media"
   * is followed by its "_custom" and "_narrow" extensions before "custom_big", showing the same
   * prefix-first ordering.
   */
  public static final int notification_action = 0x7f0b017c;
  public static final int notification_action_tombstone = 0x7f0b017d;
  public static final int notification_media_action = 0x7f0b017e;
  public static final int notification_media_cancel_action = 0x7f0b017f;
  public static final int notification_template_big_media = 0x7f0b0180;
  public static final int notification_template_big_media_custom = 0x7f0b0181;
  public static final int notification_template_big_media_narrow = 0x7f0b0182;
  public static final int notification_template_big_media_narrow_custom = 0x7f0b0183;
  public static final int notification_template_custom_big = 0x7f0b0184;
  public static final int notification_template_icon_group = 0x7f0b0185;
  public static final int notification_template_lines_media = 0x7f0b0186;
  public static final int notification_template_media = 0x7f0b0187;
  public static final int notification_template_media_custom = 0x7f0b0188;
  public static final int notification_template_part_chronometer = 0x7f0b0189;
  public static final int notification_template_part_time = 0x7f0b018a;
  public static final int number_picker_with_selector_wheel = 0x7f0b018b;
  /**
   * The two pickerview_ names sit at 0x18c and 0x18d. They are distinct from
   * "include_pickerview_topbar" earlier in the list, which sorted under include_ and holds 0xd7.
   */
  public static final int pickerview_options = 0x7f0b018c;
  public static final int pickerview_time = 0x7f0b018d;
  public static final int plugin_edit_layout = 0x7f0b018e;
  /**
   * The popup_ run holds six entries, 0x18f to 0x194, with its names ordered by the character
   * after "popup_": 'f' and then 'w'.
   */
  public static final int popup_feedback_error_diary = 0x7f0b018f;
  public static final int popup_window_comment_input = 0x7f0b0190;
  public static final int popup_window_date_and_time_picker = 0x7f0b0191;
  public static final int popup_window_diary_save = 0x7f0b0192;
  public static final int popup_window_note_save = 0x7f0b0193;
  public static final int popup_window_user_agreement = 0x7f0b0194;
  public static final int print_split_line_layout = 0x7f0b0195;
  public static final int schedule_item_layout = 0x7f0b0196;
  /**
   * The select_dialog_ and sheet_ names continue at 0x197 through 0x19e.
   * "select_dialog_item_material" sorts before the multichoice and singlechoice variants because
   * 'i' (105) is below 'm' (109) and 's' (115).
   */
  public static final int select_dialog_item_material = 0x7f0b0197;
  public static final int select_dialog_multichoice_material = 0x7f0b0198;
  public static final int select_dialog_singlechoice_material = 0x7f0b0199;
  public static final int sheet_grid_item = 0x7f0b019a;
  public static final int sheet_image_grid_item = 0x7f0b019b;
  public static final int sheet_list_item = 0x7f0b019c;
  public static final int sheet_list_item_separator = 0x7f0b019d;
  public static final int sheet_list_item_subheader = 0x7f0b019e;
  public static final int sticker_item_layout = 0x7f0b019f;
  public static final int sticky_material_pager = 0x7f0b01a0;
  public static final int support_simple_spinner_dropdown_item = 0x7f0b01a1;
  /**
   * The tab_ run spans 0x1a2 to 0x1a6, five entries. "tab_style_plugin_edit_layout" and
   * "tab_style_plugin_item_layout" differ only at 'e' against 'i', which sets their order.
   */
  public static final int tab_color_plugin_edit_layout = 0x7f0b01a2;
  public static final int tab_plugin_edit_indicator_layout = 0x7f0b01a3;
  public static final int tab_sticky_group = 0x7f0b01a4;
  public static final int tab_style_plugin_edit_layout = 0x7f0b01a5;
  public static final int tab_style_plugin_item_layout = 0x7f0b01a6;
  public static final int text_edit_view_layout = 0x7f0b01a7;
  /**
   * A run of 63 names sharing the tt_ prefix starts here. 0x1a8 is 424 and 0x1e6 is 486, and 486 -
   * 424 + 1 = 63.
   */
  public static final int tt_activity_full_video = 0x7f0b01a8;
  public static final int tt_activity_full_video_new_bar_3_style = 0x7f0b01a9;
  public static final int tt_activity_full_video_newstyle = 0x7f0b01aa;
  public static final int tt_activity_lite_web_layout = 0x7f0b01ab;
  public static final int tt_activity_middle_page = 0x7f0b01ac;
  public static final int tt_activity_reward_and_full_video_bar = 0x7f0b01ad;
  public static final int tt_activity_reward_and_full_video_new_bar = 0x7f0b01ae;
  public static final int tt_activity_reward_video_newstyle = 0x7f0b01af;
  public static final int tt_activity_rewardvideo = 0x7f0b01b0;
  public static final int tt_activity_rewardvideo_new_bar_3_style = 0x7f0b01b1;
  public static final int tt_activity_ttlandingpage = 0x7f0b01b2;
  public static final int tt_activity_ttlandingpage_playable = 0x7f0b01b3;
  public static final int tt_activity_video_scroll_landingpage = 0x7f0b01b4;
  public static final int tt_activity_videolandingpage = 0x7f0b01b5;
  public static final int tt_app_detail_dialog = 0x7f0b01b6;
  public static final int tt_app_detail_full_dialog = 0x7f0b01b7;
  public static final int tt_app_detail_full_dialog_list_head = 0x7f0b01b8;
  public static final int tt_app_detail_listview_item = 0x7f0b01b9;
  public static final int tt_app_privacy_dialog = 0x7f0b01ba;
  public static final int tt_appdownloader_notification_layout = 0x7f0b01bb;
  /**
   * The digit-suffixed names show digits sorting after the end of a shorter name: "tt_backup_ad"
   * (0x1bc), then "tt_backup_ad1" (0x1bd) and "tt_backup_ad2" (0x1be).
   */
  public static final int tt_backup_ad = 0x7f0b01bc;
  public static final int tt_backup_ad1 = 0x7f0b01bd;
  public static final int tt_backup_ad2 = 0x7f0b01be;
  public static final int tt_backup_banner_layout1 = 0x7f0b01bf;
  public static final int tt_backup_banner_layout2 = 0x7f0b01c0;
  public static final int tt_backup_banner_layout3 = 0x7f0b01c1;
  public static final int tt_backup_draw = 0x7f0b01c2;
  public static final int tt_backup_feed_horizontal = 0x7f0b01c3;
  public static final int tt_backup_feed_img_group = 0x7f0b01c4;
  public static final int tt_backup_feed_img_small = 0x7f0b01c5;
  public static final int tt_backup_feed_vertical = 0x7f0b01c6;
  public static final int tt_backup_feed_video = 0x7f0b01c7;
  public static final int tt_backup_full_reward = 0x7f0b01c8;
  public static final int tt_backup_insert_layout1 = 0x7f0b01c9;
  public static final int tt_backup_insert_layout2 = 0x7f0b01ca;
  public static final int tt_backup_insert_layout3 = 0x7f0b01cb;
  public static final int tt_browser_download_layout = 0x7f0b01cc;
  public static final int tt_browser_titlebar = 0x7f0b01cd;
  public static final int tt_browser_titlebar_for_dark = 0x7f0b01ce;
  public static final int tt_common_download_dialog = 0x7f0b01cf;
  public static final int tt_custom_dailog_layout = 0x7f0b01d0;
  public static final int tt_dialog_listview_item = 0x7f0b01d1;
  public static final int tt_dislike_comment_layout = 0x7f0b01d2;
  public static final int tt_dislike_dialog_layout = 0x7f0b01d3;
  public static final int tt_dislike_dialog_layout1 = 0x7f0b01d4;
  public static final int tt_dislike_dialog_layout2 = 0x7f0b01d5;
  public static final int tt_dislike_flowlayout_tv = 0x7f0b01d6;
  public static final int tt_insert_ad_layout = 0x7f0b01d7;
  public static final int tt_install_dialog_layout = 0x7f0b01d8;
  public static final int tt_native_video_ad_view = 0x7f0b01d9;
  public static final int tt_native_video_img_cover_layout = 0x7f0b01da;
  public static final int tt_playable_loading_layout = 0x7f0b01db;
  public static final int tt_playable_view_layout = 0x7f0b01dc;
  public static final int tt_splash_view = 0x7f0b01dd;
  public static final int tt_top_full_1 = 0x7f0b01de;
  public static final int tt_top_reward_1 = 0x7f0b01df;
  public static final int tt_top_reward_dislike_2 = 0x7f0b01e0;
  public static final int tt_video_ad_cover_layout = 0x7f0b01e1;
  public static final int tt_video_detail_layout = 0x7f0b01e2;
  public static final int tt_video_draw_btn_layout = 0x7f0b01e3;
  public static final int tt_video_play_layout_for_live = 0x7f0b01e4;
  public static final int tt_video_traffic_tip = 0x7f0b01e5;
  public static final int tt_video_traffic_tips_layout = 0x7f0b01e6;
  /**
   * The ttdownloader_ names sort after every tt_ name because, after "tt", '_' (95) is below 'd'
   * (100). So they start at 0x1e7, right after the last tt_ value 0x1e6.
   */
  public static final int ttdownloader_activity_app_detail_info = 0x7f0b01e7;
  public static final int ttdownloader_activity_app_privacy_policy = 0x7f0b01e8;
  public static final int ttdownloader_dialog_appinfo = 0x7f0b01e9;
  public static final int ttdownloader_dialog_select_operation = 0x7f0b01ea;
  public static final int ttdownloader_item_permission = 0x7f0b01eb;
  /**
   * The u and v names continue at 0x1ec through 0x1ef. Each is an independent constant, so
   * removing or renaming one breaks only the code that references it by name; the other values
   * stay as written.
   */
  public static final int umeng_socialize_oauth_dialog = 0x7f0b01ec;
  public static final int upush_bar_image_notification = 0x7f0b01ed;
  public static final int upush_notification = 0x7f0b01ee;
  public static final int view_shop_recommend = 0x7f0b01ef;
  public static final int webview_menu_dialog = 0x7f0b01f0;
  public static final int webview_menu_item = 0x7f0b01f1;
  /**
   * The window_ run closes the list with five entries, 0x1f2 to 0x1f6, ordered by the character
   * after "window_": 'd', 'h', 'n', 'p', and then "print_jacket" after "print_diary".
   */
  public static final int window_diary_typeface = 0x7f0b01f2;
  public static final int window_home_creat = 0x7f0b01f3;
  public static final int window_note_template = 0x7f0b01f4;
  public static final int window_print_diary_book_select = 0x7f0b01f5;
  /**
   * Last and highest value, the 503rd entry: 0x1f6 is 502 counting from zero. In decimal it is
   * 2,131,427,830, below Integer.MAX_VALUE (2,147,483,647), so every value here is a positive int
   * and signed comparisons order the fields the same way as their hex values.
   */
  public static final int window_print_jacket_select = 0x7f0b01f6;

  /**
   * Private and empty, so no code outside the class can call it, and the class is only ever used
   * through its static fields.
   */
  private R$layout() {}
}
