/*
 * Gives each drawable resource name a fixed int identifier, so other code can refer to an image,
 * shape or selector by a constant instead of by a string. Every value follows the Android resource
 * ID layout: the top byte 0x7f is the package, the next byte 0x07 is the resource type, and the
 * low 16 bits are the entry index. The 1529 fields are declared in byte-wise name order, and their
 * values rise by exactly one from 0x7f070007 to 0x7f0705ff, so a name's place in the list fixes
 * its number. Nothing here holds mutable state or needs a call order.
 */
package com.elrebex.diary;

/**
 * R文件中的drawable资源
 */
public final class R$drawable {
  /**
   * Lowest value in the table. Splitting 0x7f070007 by the resource ID layout gives package 0x7f,
   * type 0x07 and entry 0x0007, that is 7. As a signed Java int it is 2131165191, and it is
   * positive because the top byte 0x7f is below 0x80. Names starting with two underscores come
   * first because the underscore (0x5F) sorts before every lowercase letter (0x61 and up).
   */
  public static final int __picker_bg_material_item=0x7f070007;

  /**
   * Neighbouring names hold neighbouring values: __picker_camera is 0x7f070008, exactly one above
   * the field before it. Code that needs only the entry part can take value & 0xFFFF, here 8,
   * while value >>> 16 gives 0x7f07 for every field in the class, because all values lie between
   * 0x7f070007 and 0x7f0705ff.
   */
  public static final int __picker_camera=0x7f070008;

  public static final int __picker_checkbox_bg=0x7f070009;

  /**
   * Every field is public static final int with a constant initializer, so each is a compile-time
   * constant. The Java compiler copies the number itself, here 0x7f07000a, into every class that
   * reads the field, so a class compiled against an older table keeps the older number until that
   * class is compiled again.
   */
  public static final int __picker_checkbox_marked=0x7f07000a;

  /**
   * Because the values are compile-time constants, they are legal as case labels in a switch
   * statement. For example, a label naming __picker_checkbox_n matches 0x7f07000b, entry 11. Two
   * labels in one switch cannot share a value, and no two fields here do, since the values rise
   * strictly one by one.
   */
  public static final int __picker_checkbox_n=0x7f07000b;

  public static final int __picker_delete=0x7f07000c;

  public static final int __picker_ic_broken_image_black_48dp=0x7f07000d;

  /**
   * Names that differ only in a short final suffix, such as _n and _p here, sit next to each other
   * because their shared stem keeps them together in the sorted order. __picker_ic_camera_n is
   * entry 14 and __picker_ic_camera_p is entry 15, so the second is always the first plus one for
   * this pair.
   */
  public static final int __picker_ic_camera_n=0x7f07000e;

  public static final int __picker_ic_camera_p=0x7f07000f;

  public static final int __picker_ic_delete_black_24dp=0x7f070010;

  public static final int __picker_ic_delete_n=0x7f070011;

  public static final int __picker_ic_delete_p=0x7f070012;

  public static final int __picker_ic_photo_black_48dp=0x7f070013;

  /**
   * Last of the fourteen __picker_ names, which fill entries 0x07 through 0x14 (7 through 20)
   * without a gap. The next field, the first abc_ name, takes 0x15, so the boundary between two
   * name groups is marked only by the change of prefix and never by a jump in value.
   */
  public static final int __picker_photo_bg=0x7f070014;

  /**
   * First of 84 names with the abc_ prefix, which fill entries 0x15 through 0x68, that is 21
   * through 104, without a gap. Its position among all fields, counting from zero, is the entry
   * minus 7: here 21 minus 7 gives 14, matching the fourteen __picker_ fields declared before it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f070015;

  public static final int abc_action_bar_item_background_material=0x7f070016;

  public static final int abc_btn_borderless_material=0x7f070017;

  public static final int abc_btn_check_material=0x7f070018;

  /**
   * abc_btn_check_material sorts before abc_btn_check_to_on_mtrl_000 because, at the first
   * character where they differ, m (0x6D) is below t (0x74). That is why 0x7f070018, entry 24,
   * precedes 0x7f070019, entry 25, even though a reader might expect the shorter stem to come
   * last.
   */
  public static final int abc_btn_check_to_on_mtrl_000=0x7f070019;

  /**
   * Digits in a name are compared as characters, not as numbers. The zero-padded suffixes _000 and
   * _015 still land in numeric order, giving 0x7f070019 and 0x7f07001a, because every suffix in
   * this pair has the same number of digits and the characters 0 to 9 are ordered like their
   * values.
   */
  public static final int abc_btn_check_to_on_mtrl_015=0x7f07001a;

  public static final int abc_btn_colored_material=0x7f07001b;

  public static final int abc_btn_default_mtrl_shape=0x7f07001c;

  public static final int abc_btn_radio_material=0x7f07001d;

  public static final int abc_btn_radio_to_on_mtrl_000=0x7f07001e;

  public static final int abc_btn_radio_to_on_mtrl_015=0x7f07001f;

  /**
   * abc_btn_switch_to_on_mtrl_00001 (0x7f070020, entry 32) and _00012 (0x7f070021, entry 33)
   * differ by one, even though their suffix digits differ by eleven. A value reflects only the
   * position of the name in the sorted list, never a number written inside the name.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f070020;

  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f070021;

  public static final int abc_cab_background_internal_bg=0x7f070022;

  public static final int abc_cab_background_top_material=0x7f070023;

  public static final int abc_cab_background_top_mtrl_alpha=0x7f070024;

  public static final int abc_control_background_material=0x7f070025;

  public static final int abc_dialog_material_background=0x7f070026;

  public static final int abc_edit_text_material=0x7f070027;

  /**
   * Entry 0x28, which is 40 decimal. To test whether an arbitrary int belongs to this table,
   * compare it with the first and last fields: 0x7f070007 <= id <= 0x7f0705ff holds for each of
   * the 1529 fields, and because the values are consecutive, every int in that range is one of
   * them.
   */
  public static final int abc_ic_ab_back_material=0x7f070028;

  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f070029;

  public static final int abc_ic_clear_material=0x7f07002a;

  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f07002b;

  public static final int abc_ic_go_search_api_material=0x7f07002c;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f07002d;

  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f07002e;

  public static final int abc_ic_menu_overflow_material=0x7f07002f;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f070030;

  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f070031;

  public static final int abc_ic_menu_share_mtrl_alpha=0x7f070032;

  public static final int abc_ic_search_api_material=0x7f070033;

  /**
   * Six names share the stem abc_ic_star_. The three plain ones take 0x34 to 0x36 (52 to 54) and
   * the three _half_ ones take 0x37 to 0x39 (55 to 57), because b in _black sorts before h in
   * _half at the character right after the stem.
   */
  public static final int abc_ic_star_black_16dp=0x7f070034;

  public static final int abc_ic_star_black_36dp=0x7f070035;

  public static final int abc_ic_star_black_48dp=0x7f070036;

  public static final int abc_ic_star_half_black_16dp=0x7f070037;

  public static final int abc_ic_star_half_black_36dp=0x7f070038;

  public static final int abc_ic_star_half_black_48dp=0x7f070039;

  public static final int abc_ic_voice_search_api_material=0x7f07003a;

  public static final int abc_item_background_holo_dark=0x7f07003b;

  public static final int abc_item_background_holo_light=0x7f07003c;

  /**
   * The abc_list_ names occupy entries 0x3d through 0x48, twelve in a row. Eight of them reappear
   * later without the abc_ prefix, from list_focused_holo at 0x7f0703e8 onward; those copies carry
   * different numbers, so the prefixed and unprefixed forms are distinct constants and never
   * compare equal.
   */
  public static final int abc_list_divider_material=0x7f07003d;

  public static final int abc_list_divider_mtrl_alpha=0x7f07003e;

  public static final int abc_list_focused_holo=0x7f07003f;

  public static final int abc_list_longpressed_holo=0x7f070040;

  public static final int abc_list_pressed_holo_dark=0x7f070041;

  public static final int abc_list_pressed_holo_light=0x7f070042;

  public static final int abc_list_selector_background_transition_holo_dark=0x7f070043;

  public static final int abc_list_selector_background_transition_holo_light=0x7f070044;

  public static final int abc_list_selector_disabled_holo_dark=0x7f070045;

  public static final int abc_list_selector_disabled_holo_light=0x7f070046;

  public static final int abc_list_selector_holo_dark=0x7f070047;

  public static final int abc_list_selector_holo_light=0x7f070048;

  /**
   * abc_menu_hardkey_panel_mtrl_mult is 0x7f070049, entry 73. Subtracting the first value,
   * 0x7f070007, gives 66, its zero-based position among the fields. The same subtraction works for
   * any field, as long as the values stay consecutive from entry 7.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f070049;

  public static final int abc_popup_background_mtrl_mult=0x7f07004a;

  public static final int abc_ratingbar_indicator_material=0x7f07004b;

  public static final int abc_ratingbar_material=0x7f07004c;

  public static final int abc_ratingbar_small_material=0x7f07004d;

  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f07004e;

  /**
   * The suffixes _000 and _005 give 0x7f07004f and 0x7f070050, entries 79 and 80. Their order
   * again matches the numbers only because both suffixes carry three digits; the values themselves
   * say nothing about frames or steps, only about position in the list.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f07004f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f070050;

  public static final int abc_scrubber_primary_mtrl_alpha=0x7f070051;

  public static final int abc_scrubber_track_mtrl_alpha=0x7f070052;

  public static final int abc_seekbar_thumb_material=0x7f070053;

  public static final int abc_seekbar_tick_mark_material=0x7f070054;

  public static final int abc_seekbar_track_material=0x7f070055;

  public static final int abc_spinner_mtrl_am_alpha=0x7f070056;

  public static final int abc_spinner_textfield_background_material=0x7f070057;

  /**
   * abc_switch_thumb_material is 0x7f070058, entry 88, and abc_switch_track_mtrl_alpha is entry
   * 89. At the character after abc_switch_t, h (0x68) sorts before r (0x72), which decides which
   * of the two gets the lower number.
   */
  public static final int abc_switch_thumb_material=0x7f070058;

  public static final int abc_switch_track_mtrl_alpha=0x7f070059;

  public static final int abc_tab_indicator_material=0x7f07005a;

  public static final int abc_tab_indicator_mtrl_alpha=0x7f07005b;

  public static final int abc_text_cursor_material=0x7f07005c;

  public static final int abc_text_select_handle_left_mtrl_dark=0x7f07005d;

  public static final int abc_text_select_handle_left_mtrl_light=0x7f07005e;

  public static final int abc_text_select_handle_middle_mtrl_dark=0x7f07005f;

  public static final int abc_text_select_handle_middle_mtrl_light=0x7f070060;

  public static final int abc_text_select_handle_right_mtrl_dark=0x7f070061;

  public static final int abc_text_select_handle_right_mtrl_light=0x7f070062;

  public static final int abc_textfield_activated_mtrl_alpha=0x7f070063;

  public static final int abc_textfield_default_mtrl_alpha=0x7f070064;

  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f070065;

  public static final int abc_textfield_search_default_mtrl_alpha=0x7f070066;

  public static final int abc_textfield_search_material=0x7f070067;

  /**
   * Last abc_ name, entry 0x68, or 104. about_logo follows at 0x69, entry 105, because at the
   * third character o (0x6F) sorts after c (0x63), so every abc_ name comes before every about
   * name regardless of length.
   */
  public static final int abc_vector_test=0x7f070068;

  public static final int about_logo=0x7f070069;

  /**
   * accountmanageer_icon_weibo sorts before the two accountmanager_icon_ names because at the
   * fourteenth character e (0x65) is below r (0x72). So 0x7f07006a, entry 106, goes to the longer
   * spelling and the accountmanager_ pair takes 0x6b and 0x6c.
   */
  public static final int accountmanageer_icon_weibo=0x7f07006a;

  public static final int accountmanager_icon_qq=0x7f07006b;

  public static final int accountmanager_icon_wechat=0x7f07006c;

  public static final int ad_bottom_logo=0x7f07006d;

  public static final int ad_check_mute=0x7f07006e;

  public static final int anim_matting_progress=0x7f07006f;

  public static final int anim_vip_icon=0x7f070070;

  public static final int animation_drawable_loading=0x7f070071;

  public static final int app_update_dialog_btn=0x7f070072;

  public static final int app_update_dialog_close=0x7f070073;

  public static final int avd_hide_password=0x7f070074;

  public static final int avd_show_password=0x7f070075;

  public static final int background_menu_item_selector=0x7f070076;

  /**
   * The bare name bg sorts before every bg_ name because a string that is a prefix of a longer one
   * comes first. It takes 0x77, entry 119, and the 124 bg_ names then fill 0x78 through 0xf3,
   * entries 120 through 243.
   */
  public static final int bg=0x7f070077;

  public static final int bg_account_unregiser=0x7f070078;

  public static final int bg_ad_mute=0x7f070079;

  public static final int bg_ai_matting_detail1=0x7f07007a;

  public static final int bg_ai_matting_detail2=0x7f07007b;

  public static final int bg_ai_matting_detail_shape=0x7f07007c;

  public static final int bg_ai_matting_detail_top_shape=0x7f07007d;

  public static final int bg_app_update_dialog=0x7f07007e;

  public static final int bg_avatar=0x7f07007f;

  public static final int bg_base_material=0x7f070080;

  public static final int bg_blur_level=0x7f070081;

  public static final int bg_book_diary_v2=0x7f070082;

  /**
   * bg_book_shaow is 0x7f070083, entry 131. A value in this table can be rebuilt from its parts as
   * (0x7f << 24) | (0x07 << 16) | entry; for entry 131 that gives 0x7f070083, or 2131165315 as a
   * signed int.
   */
  public static final int bg_book_shaow=0x7f070083;

  public static final int bg_bottom_window_common=0x7f070084;

  public static final int bg_btn_diary_book_name_delete=0x7f070085;

  public static final int bg_btn_open_notification=0x7f070086;

  public static final int bg_catalog=0x7f070087;

  public static final int bg_check_container=0x7f070088;

  public static final int bg_clear_text=0x7f070089;

  public static final int bg_cloud_save=0x7f07008a;

  public static final int bg_color_item_content=0x7f07008b;

  public static final int bg_color_item_selector=0x7f07008c;

  public static final int bg_color_paint_size_selector=0x7f07008d;

  public static final int bg_color_white_item=0x7f07008e;

  public static final int bg_comment_input_edit_text=0x7f07008f;

  public static final int bg_confirm_text=0x7f070090;

  public static final int bg_dialog_btn_normal=0x7f070091;

  public static final int bg_dialog_notification_tip=0x7f070092;

  public static final int bg_diary_book_cover=0x7f070093;

  public static final int bg_diary_book_detail_open=0x7f070094;

  public static final int bg_diary_book_item_save_window=0x7f070095;

  public static final int bg_diary_book_mask=0x7f070096;

  public static final int bg_diary_book_mask_selected=0x7f070097;

  public static final int bg_diary_detail_tag=0x7f070098;

  public static final int bg_diary_detail_use=0x7f070099;

  public static final int bg_diary_info_bar=0x7f07009a;

  /**
   * bg_diary_list_item takes 0x9b, entry 155, one after bg_diary_info_bar. Since the values here
   * are consecutive in name order, a new name cannot be placed between two neighbours without
   * changing at least one of their numbers.
   */
  public static final int bg_diary_list_item=0x7f07009b;

  public static final int bg_diary_save_window_mask=0x7f07009c;

  public static final int bg_discount_trip=0x7f07009d;

  public static final int bg_edit_diary_tag=0x7f07009e;

  public static final int bg_edit_page_more=0x7f07009f;

  public static final int bg_edittext=0x7f0700a0;

  public static final int bg_edittext_cursor=0x7f0700a1;

  public static final int bg_follow_text_selector=0x7f0700a2;

  public static final int bg_font_item=0x7f0700a3;

  /**
   * bg_home_update is entry 0xa4, or 164, and bg_home_write is entry 165. Names that share a long
   * stem end up adjacent, so a reader can find related resources by scanning nearby values, but
   * nothing in the code depends on that adjacency.
   */
  public static final int bg_home_update=0x7f0700a4;

  public static final int bg_home_write=0x7f0700a5;

  public static final int bg_hot_tag=0x7f0700a6;

  public static final int bg_item_align_and_shadow=0x7f0700a7;

  public static final int bg_item_font_size_clear=0x7f0700a8;

  public static final int bg_login_button=0x7f0700a9;

  public static final int bg_material_edit_selected=0x7f0700aa;

  public static final int bg_material_tab_title=0x7f0700ab;

  public static final int bg_matting_thick_ness_shape=0x7f0700ac;

  public static final int bg_menu_btn_arrow=0x7f0700ad;

  public static final int bg_menu_btn_highlight=0x7f0700ae;

  public static final int bg_menu_btn_normal=0x7f0700af;

  public static final int bg_month_vip_shape=0x7f0700b0;

  public static final int bg_more_typeface_item=0x7f0700b1;

  public static final int bg_navigation_book_cover=0x7f0700b2;

  public static final int bg_network_error_text=0x7f0700b3;

  public static final int bg_not_ad=0x7f0700b4;

  public static final int bg_note_color=0x7f0700b5;

  public static final int bg_option_cancel=0x7f0700b6;

  public static final int bg_option_footer=0x7f0700b7;

  public static final int bg_option_header=0x7f0700b8;

  public static final int bg_paint_curve_window=0x7f0700b9;

  public static final int bg_paint_default_color=0x7f0700ba;

  public static final int bg_paint_option_window=0x7f0700bb;

  public static final int bg_paint_size_window=0x7f0700bc;

  /**
   * bg_password_button is 0x7f0700bd, entry 189, which is position 182 counting from zero, because
   * 189 minus 7 gives 182. The value fits in a Java int without sign trouble, since the package
   * byte 0x7f leaves the top bit clear.
   */
  public static final int bg_password_button=0x7f0700bd;

  public static final int bg_print_edit_button=0x7f0700be;

  public static final int bg_print_entrance_shape=0x7f0700bf;

  public static final int bg_print_order_button=0x7f0700c0;

  public static final int bg_print_preview_book=0x7f0700c1;

  public static final int bg_rate_button=0x7f0700c2;

  public static final int bg_rate_dialog=0x7f0700c3;

  public static final int bg_receive_vip_bottom=0x7f0700c4;

  public static final int bg_receive_vip_bottom_shape=0x7f0700c5;

  public static final int bg_receive_vip_btn=0x7f0700c6;

  public static final int bg_receive_vip_top=0x7f0700c7;

  public static final int bg_recycle_bin_text=0x7f0700c8;

  public static final int bg_report_button=0x7f0700c9;

  public static final int bg_report_confirm_button=0x7f0700ca;

  public static final int bg_report_edit_text=0x7f0700cb;

  /**
   * bg_rounded_corner_10dp (0xcc, entry 204) precedes bg_rounded_corner_19dp (0xcd, entry 205)
   * because 0 sorts before 9 at the second digit. The dp numbers written in the names play no part
   * in the values.
   */
  public static final int bg_rounded_corner_10dp=0x7f0700cc;

  public static final int bg_rounded_corner_19dp=0x7f0700cd;

  public static final int bg_save_to_album_shape=0x7f0700ce;

  public static final int bg_search_bar=0x7f0700cf;

  public static final int bg_season_vip_shape=0x7f0700d0;

  public static final int bg_shear_image=0x7f0700d1;

  public static final int bg_shop_coupon_shape=0x7f0700d2;

  public static final int bg_shop_recommend_more_shape=0x7f0700d3;

  public static final int bg_shop_recommend_shape=0x7f0700d4;

  public static final int bg_sticky_group_icon=0x7f0700d5;

  public static final int bg_sticky_item=0x7f0700d6;

  public static final int bg_sticky_vip_text=0x7f0700d7;

  public static final int bg_text_use_diary=0x7f0700d8;

  public static final int bg_topic_diary_count=0x7f0700d9;

  public static final int bg_use_material=0x7f0700da;

  public static final int bg_user_home_follow_text_selector=0x7f0700db;

  public static final int bg_user_uuid=0x7f0700dc;

  /**
   * The order is by character, not by number: bg_vip_18, bg_vip_199, bg_vip_40 and bg_vip_99 take
   * 0xdd, 0xde, 0xdf and 0xe0, entries 221 to 224. So 199 lands between 18 and 40, and any code
   * that walks these fields by value meets them in that same order.
   */
  public static final int bg_vip_18=0x7f0700dd;

  public static final int bg_vip_199=0x7f0700de;

  public static final int bg_vip_40=0x7f0700df;

  public static final int bg_vip_99=0x7f0700e0;

  public static final int bg_vip_ad_bottom=0x7f0700e1;

  public static final int bg_vip_ad_image=0x7f0700e2;

  public static final int bg_vip_ad_white_bg=0x7f0700e3;

  public static final int bg_vip_color_list_layer_list=0x7f0700e4;

  public static final int bg_vip_color_list_line=0x7f0700e5;

  public static final int bg_vip_discount_text=0x7f0700e6;

  public static final int bg_vip_format=0x7f0700e7;

  public static final int bg_vip_format_left_top_shape=0x7f0700e8;

  public static final int bg_vip_format_right_bottom_shape=0x7f0700e9;

  public static final int bg_vip_format_right_top_shape=0x7f0700ea;

  /**
   * bg_vip_formatleft_bottom_shape follows all the bg_vip_format_ names at 0xeb, entry 235,
   * because l (0x6C) sorts after the underscore (0x5F). So it is not grouped with
   * bg_vip_format_left_top_shape, which sits at 0xe8, entry 232.
   */
  public static final int bg_vip_formatleft_bottom_shape=0x7f0700eb;

  public static final int bg_vip_free=0x7f0700ec;

  public static final int bg_vip_price_button_left=0x7f0700ed;

  public static final int bg_vip_price_button_right=0x7f0700ee;

  public static final int bg_vip_price_container=0x7f0700ef;

  public static final int bg_vip_privilege_tip=0x7f0700f0;

  public static final int bg_vip_top=0x7f0700f1;

  public static final int bg_water_marker_removal=0x7f0700f2;

  /**
   * bg_year_vip_shape closes the bg_ run at 0x7f0700f3, entry 243. Counting from the first bg_
   * name at entry 120 gives 243 minus 120 plus 1, which is 124 names, every one starting with bg_.
   */
  public static final int bg_year_vip_shape=0x7f0700f3;

  /**
   * bgf_ai_matting sorts after the whole bg_ run because f (0x66) is above the underscore (0x5F).
   * It takes 0xf4, entry 244, directly after bg_year_vip_shape, even though its first two letters
   * match the bg_ names.
   */
  public static final int bgf_ai_matting=0x7f0700f4;

  /**
   * Twelve big_ names fill entries 245 through 256 (0xf5 to 0x100). The same twelve suffixes
   * reappear under general_big_ at entries 483 through 494, an offset of 238 between matching
   * names that holds only while no name is added between the two runs.
   */
  public static final int big_01d=0x7f0700f5;

  public static final int big_01n=0x7f0700f6;

  public static final int big_02d=0x7f0700f7;

  public static final int big_02n=0x7f0700f8;

  public static final int big_03d=0x7f0700f9;

  public static final int big_04d=0x7f0700fa;

  public static final int big_09d=0x7f0700fb;

  public static final int big_10d=0x7f0700fc;

  public static final int big_10n=0x7f0700fd;

  public static final int big_11d=0x7f0700fe;

  /**
   * big_13d is 0x7f0700ff, entry 255, the last value whose upper entry byte is zero. Code that
   * needs the full entry must mask with 0xFFFF; masking with 0xFF gives 255 here but would give 0
   * for the next field.
   */
  public static final int big_13d=0x7f0700ff;

  /**
   * 0x7f070100 is the first value with a nonzero upper entry byte. The entry field is 16 bits
   * wide, so the count rolls from 0xff to 0x100 without touching the type byte 0x07, and value &
   * 0xFFFF gives 256 here while value & 0xFF would give 0.
   */
  public static final int big_50d=0x7f070100;

  public static final int black_background=0x7f070101;

  public static final int bold_normal=0x7f070102;

  public static final int bold_pressed=0x7f070103;

  public static final int bottomsheet_camera=0x7f070104;

  public static final int bottomsheet_collections=0x7f070105;

  public static final int card_menu_item_selector=0x7f070106;

  public static final int center_normal=0x7f070107;

  public static final int center_pressed=0x7f070108;

  public static final int close_dialog=0x7f070109;

  /**
   * First of 36 names with the cmgame_sdk_ prefix, filling entries 0x10a through 0x12d, that is
   * 266 through 301. The whole group sits between close_dialog and common_circle_bg because cm
   * sorts after cl and before co.
   */
  public static final int cmgame_sdk_ad_logo_new=0x7f07010a;

  public static final int cmgame_sdk_bg_ad_close=0x7f07010b;

  public static final int cmgame_sdk_bg_common_dialog=0x7f07010c;

  public static final int cmgame_sdk_bg_game_load_fail_yellow_bt=0x7f07010d;

  public static final int cmgame_sdk_bg_loading_progress=0x7f07010e;

  public static final int cmgame_sdk_bg_more_list=0x7f07010f;

  public static final int cmgame_sdk_bg_play_game_selector=0x7f070110;

  public static final int cmgame_sdk_bg_quit_cancel_2_selector=0x7f070111;

  public static final int cmgame_sdk_bg_quit_cancel_selector=0x7f070112;

  public static final int cmgame_sdk_bg_quit_confirm_2_selector=0x7f070113;

  public static final int cmgame_sdk_bg_quit_confirm_selector=0x7f070114;

  public static final int cmgame_sdk_bg_quit_start_btn_selector=0x7f070115;

  public static final int cmgame_sdk_default_loading_game=0x7f070116;

  public static final int cmgame_sdk_game_last_play_tip=0x7f070117;

  public static final int cmgame_sdk_h5_close_button_new=0x7f070118;

  public static final int cmgame_sdk_h5_close_right_circle=0x7f070119;

  public static final int cmgame_sdk_h5_game_refresh_bg=0x7f07011a;

  public static final int cmgame_sdk_h5_refresh=0x7f07011b;

  public static final int cmgame_sdk_ic_more=0x7f07011c;

  public static final int cmgame_sdk_icon_dialog_close=0x7f07011d;

  public static final int cmgame_sdk_icon_game_in_back=0x7f07011e;

  public static final int cmgame_sdk_icon_quit_game=0x7f07011f;

  public static final int cmgame_sdk_loading=0x7f070120;

  public static final int cmgame_sdk_loading_process=0x7f070121;

  public static final int cmgame_sdk_navigation_back_btn_dark=0x7f070122;

  public static final int cmgame_sdk_net_error_icon=0x7f070123;

  public static final int cmgame_sdk_pan_bg=0x7f070124;

  public static final int cmgame_sdk_pan_close_top=0x7f070125;

  public static final int cmgame_sdk_pan_detail_bg=0x7f070126;

  public static final int cmgame_sdk_pan_download_button=0x7f070127;

  public static final int cmgame_sdk_pan_press=0x7f070128;

  public static final int cmgame_sdk_pan_unpress=0x7f070129;

  public static final int cmgame_sdk_redpoint=0x7f07012a;

  public static final int cmgame_sdk_stay_tuned=0x7f07012b;

  public static final int cmgame_sdk_tab_newgame=0x7f07012c;

  /**
   * cmgame_sdk_view_blue_dot closes the cmgame_sdk_ group at 0x12d, entry 301. The next field,
   * common_circle_bg, takes 0x12e, entry 302, which again shows that the value grows by exactly
   * one from one declaration to the next.
   */
  public static final int cmgame_sdk_view_blue_dot=0x7f07012d;

  public static final int common_circle_bg=0x7f07012e;

  /**
   * common_corner_bg (0x12f) comes before common_corner_bg_v2 (0x130) and common_corner_bg_v3
   * (0x131) because a name that is a prefix of another sorts first; common_corner_fg follows at
   * 0x132 because f sorts after b.
   */
  public static final int common_corner_bg=0x7f07012f;

  public static final int common_corner_bg_v2=0x7f070130;

  public static final int common_corner_bg_v3=0x7f070131;

  public static final int common_corner_fg=0x7f070132;

  public static final int content_crop_normal=0x7f070133;

  public static final int content_crop_pressed=0x7f070134;

  public static final int content_delete_normal=0x7f070135;

  public static final int content_delete_pressed=0x7f070136;

  public static final int content_move_normal=0x7f070137;

  /**
   * default_wallpaper is 0x7f070138, entry 312, or 2131165496 as a signed int. The decimal form is
   * what appears when such a value is printed with Integer.toString, while Integer.toHexString
   * gives 7f070138.
   */
  public static final int default_wallpaper=0x7f070138;

  /**
   * Six design_ names fill entries 0x139 through 0x13e, 313 through 318. design_password_eye at
   * 0x13d sorts after design_ic_visibility_off because p is above i, so the names are ordered by
   * letters and not by what they picture.
   */
  public static final int design_bottom_navigation_item_background=0x7f070139;

  public static final int design_fab_background=0x7f07013a;

  public static final int design_ic_visibility=0x7f07013b;

  public static final int design_ic_visibility_off=0x7f07013c;

  public static final int design_password_eye=0x7f07013d;

  public static final int design_snackbar_background=0x7f07013e;

  public static final int detailpage_button_follow=0x7f07013f;

  public static final int detailpage_button_play_normal=0x7f070140;

  public static final int detailpage_button_play_pressed=0x7f070141;

  public static final int detailpage_button_unfollow=0x7f070142;

  public static final int detailpage_button_use_normal=0x7f070143;

  public static final int detailpage_button_use_pressed=0x7f070144;

  public static final int detailpage_icon_comment=0x7f070145;

  public static final int detailpage_icon_like=0x7f070146;

  public static final int detailpage_icon_like_pressed=0x7f070147;

  public static final int detailpage_icon_more=0x7f070148;

  /**
   * diary_holder_pic is entry 0x149, or 329. Like every other value here it has package byte 0x7f
   * and type byte 0x07; only the entry part tells fields apart, so comparing entries is enough to
   * compare two values from this class.
   */
  public static final int diary_holder_pic=0x7f070149;

  public static final int dot_line=0x7f07014a;

  public static final int dotted_line_background=0x7f07014b;

  public static final int dottedline_crossrange=0x7f07014c;

  public static final int dottedline_vertical=0x7f07014d;

  public static final int edit_normal=0x7f07014e;

  public static final int edit_pressed=0x7f07014f;

  /**
   * First of 113 editpage_ names, filling entries 0x150 through 0x1c0, that is 336 through 448. It
   * is the largest run with one prefix before the ic_ names, and every member shares the high bits
   * 0x7f07 with the rest of the table.
   */
  public static final int editpage_bottom_icon_brush_normal=0x7f070150;

  public static final int editpage_bottom_icon_brush_selected=0x7f070151;

  public static final int editpage_bottom_icon_card_normal=0x7f070152;

  public static final int editpage_bottom_icon_card_selected=0x7f070153;

  public static final int editpage_bottom_icon_font_normal=0x7f070154;

  public static final int editpage_bottom_icon_font_selected=0x7f070155;

  public static final int editpage_bottom_icon_photo_normal=0x7f070156;

  public static final int editpage_bottom_icon_photo_selected=0x7f070157;

  public static final int editpage_bottom_icon_stickers_normal=0x7f070158;

  public static final int editpage_bottom_icon_stickers_selected=0x7f070159;

  public static final int editpage_bottom_icon_templet_normal=0x7f07015a;

  public static final int editpage_bottom_icon_templet_selected=0x7f07015b;

  public static final int editpage_bottom_icon_wallpaper_normal=0x7f07015c;

  public static final int editpage_bottom_icon_wallpaper_selected=0x7f07015d;

  public static final int editpage_curve_icon_normal=0x7f07015e;

  public static final int editpage_curve_icon_selected=0x7f07015f;

  /**
   * editpage_edit_icon_1to1_ names sort before the 4to3 pair because 1 is below 4. Digits inside a
   * name are plain characters, so 0x160 and 0x161 (entries 352 and 353) precede 0x162 and 0x163.
   */
  public static final int editpage_edit_icon_1to1_normal=0x7f070160;

  public static final int editpage_edit_icon_1to1_pressed=0x7f070161;

  public static final int editpage_edit_icon_4to3_normal=0x7f070162;

  public static final int editpage_edit_icon_4to3_pressed=0x7f070163;

  /**
   * editpage_edit_icon_a45 (0x164) and editpage_edit_icon_a90 (0x165) are ordered by their digit
   * characters 4 and 9. The numbers written in these names carry no meaning for the values, which
   * are fixed only by sorted position.
   */
  public static final int editpage_edit_icon_a45=0x7f070164;

  public static final int editpage_edit_icon_a90=0x7f070165;

  public static final int editpage_edit_icon_addpage_normal=0x7f070166;

  public static final int editpage_edit_icon_addpage_pressed=0x7f070167;

  public static final int editpage_edit_icon_aligncenter=0x7f070168;

  public static final int editpage_edit_icon_alignleft=0x7f070169;

  public static final int editpage_edit_icon_alignright=0x7f07016a;

  public static final int editpage_edit_icon_close=0x7f07016b;

  public static final int editpage_edit_icon_color_normal=0x7f07016c;

  public static final int editpage_edit_icon_color_pressed=0x7f07016d;

  public static final int editpage_edit_icon_copy=0x7f07016e;

  public static final int editpage_edit_icon_curve_normal=0x7f07016f;

  public static final int editpage_edit_icon_curve_selected=0x7f070170;

  public static final int editpage_edit_icon_edit_icon_clean_normal=0x7f070171;

  public static final int editpage_edit_icon_edit_icon_clean_selected=0x7f070172;

  public static final int editpage_edit_icon_edit_normal=0x7f070173;

  public static final int editpage_edit_icon_edit_pressed=0x7f070174;

  public static final int editpage_edit_icon_flip=0x7f070175;

  public static final int editpage_edit_icon_font_normal=0x7f070176;

  public static final int editpage_edit_icon_font_pressed=0x7f070177;

  public static final int editpage_edit_icon_keyboard_normal=0x7f070178;

  public static final int editpage_edit_icon_keyboard_pressed=0x7f070179;

  public static final int editpage_edit_icon_line_normal=0x7f07017a;

  public static final int editpage_edit_icon_line_selected=0x7f07017b;

  public static final int editpage_edit_icon_more=0x7f07017c;

  /**
   * editpage_edit_icon_normal sits at 0x17d, entry 381, between the _more and _open_normal names,
   * because after the shared stem editpage_edit_icon_ the letters m, n and o order them. A short
   * suffix does not keep a name near other names ending in _normal.
   */
  public static final int editpage_edit_icon_normal=0x7f07017d;

  public static final int editpage_edit_icon_open_normal=0x7f07017e;

  public static final int editpage_edit_icon_reduce_normal=0x7f07017f;

  public static final int editpage_edit_icon_reduce_pressed=0x7f070180;

  public static final int editpage_edit_icon_rotate=0x7f070181;

  public static final int editpage_edit_icon_selected=0x7f070182;

  public static final int editpage_edit_icon_shadownone=0x7f070183;

  /**
   * Eight names, size1 through size8 with _normal, hold 0x184 through 0x18b, entries 388 to 395.
   * Because each has a single digit, character order matches numeric order here, and for these
   * eight fields the entry minus 0x183 equals the digit in the name.
   */
  public static final int editpage_edit_icon_size1_normal=0x7f070184;

  public static final int editpage_edit_icon_size2_normal=0x7f070185;

  public static final int editpage_edit_icon_size3_normal=0x7f070186;

  public static final int editpage_edit_icon_size4_normal=0x7f070187;

  public static final int editpage_edit_icon_size5_normal=0x7f070188;

  public static final int editpage_edit_icon_size6_normal=0x7f070189;

  public static final int editpage_edit_icon_size7_normal=0x7f07018a;

  public static final int editpage_edit_icon_size8_normal=0x7f07018b;

  public static final int editpage_edit_icon_style_normal=0x7f07018c;

  public static final int editpage_edit_icon_style_selected=0x7f07018d;

  public static final int editpage_edit_icon_zoom=0x7f07018e;

  public static final int editpage_icon_addtab_normal=0x7f07018f;

  public static final int editpage_icon_selected=0x7f070190;

  public static final int editpage_line_icon_normal=0x7f070191;

  public static final int editpage_line_icon_selected=0x7f070192;

  public static final int editpage_more=0x7f070193;

  public static final int editpage_paint_icon_normal=0x7f070194;

  public static final int editpage_paint_icon_selected=0x7f070195;

  public static final int editpage_popup_icon_add_normal=0x7f070196;

  public static final int editpage_popup_icon_add_pressd=0x7f070197;

  public static final int editpage_popup_icon_close=0x7f070198;

  public static final int editpage_popup_icon_open_normal=0x7f070199;

  public static final int editpage_popup_icon_takeup_normal=0x7f07019a;

  public static final int editpage_top_bg=0x7f07019b;

  public static final int editpage_top_icon_add=0x7f07019c;

  public static final int editpage_top_icon_allselection_normal=0x7f07019d;

  public static final int editpage_top_icon_allselection_pressed=0x7f07019e;

  /**
   * Where a stem has _disabled, _normal and _pressed forms, the three land in that order on
   * consecutive values, as with editpage_top_icon_backout_ at 0x19f, 0x1a0 and 0x1a1 (415 to 417),
   * because d, n and p sort that way.
   */
  public static final int editpage_top_icon_backout_disabled=0x7f07019f;

  public static final int editpage_top_icon_backout_normal=0x7f0701a0;

  public static final int editpage_top_icon_backout_pressed=0x7f0701a1;

  public static final int editpage_top_icon_close_normal=0x7f0701a2;

  public static final int editpage_top_icon_close_pressed=0x7f0701a3;

  public static final int editpage_top_icon_editguideline_normal=0x7f0701a4;

  public static final int editpage_top_icon_editguideline_selected=0x7f0701a5;

  public static final int editpage_top_icon_goforward_disabled=0x7f0701a6;

  public static final int editpage_top_icon_goforward_normal=0x7f0701a7;

  public static final int editpage_top_icon_goforward_pressed=0x7f0701a8;

  public static final int editpage_top_icon_layer_disabled=0x7f0701a9;

  public static final int editpage_top_icon_layer_normal=0x7f0701aa;

  public static final int editpage_top_icon_layer_selected=0x7f0701ab;

  public static final int editpage_top_icon_more_disabled=0x7f0701ac;

  public static final int editpage_top_icon_more_normal=0x7f0701ad;

  public static final int editpage_top_icon_more_pressed=0x7f0701ae;

  public static final int editpage_top_icon_movedownlayer_disabled=0x7f0701af;

  public static final int editpage_top_icon_movedownlayer_normal=0x7f0701b0;

  public static final int editpage_top_icon_movedownlayer_pressed=0x7f0701b1;

  public static final int editpage_top_icon_moveslow_normal=0x7f0701b2;

  public static final int editpage_top_icon_moveslow_pressed=0x7f0701b3;

  public static final int editpage_top_icon_moveuplayer_disabled=0x7f0701b4;

  public static final int editpage_top_icon_moveuplayer_normal=0x7f0701b5;

  public static final int editpage_top_icon_moveuplayer_pressed=0x7f0701b6;

  public static final int editpage_top_icon_ok_normal=0x7f0701b7;

  public static final int editpage_top_icon_ok_pressed=0x7f0701b8;

  public static final int editpage_top_icon_placedtop_disabled=0x7f0701b9;

  public static final int editpage_top_icon_placedtop_normal=0x7f0701ba;

  public static final int editpage_top_icon_placedtop_pressed=0x7f0701bb;

  public static final int editpage_top_icon_realestate_disabled=0x7f0701bc;

  public static final int editpage_top_icon_realestate_normal=0x7f0701bd;

  public static final int editpage_top_icon_realestate_pressed=0x7f0701be;

  public static final int editpage_top_icon_return_normal=0x7f0701bf;

  /**
   * editpage_top_icon_return_pressed closes the editpage_ run at 0x1c0, entry 448. Taking 448
   * minus 336 plus 1 gives 113, the number of editpage_ names, all declared one after another
   * without a gap.
   */
  public static final int editpage_top_icon_return_pressed=0x7f0701c0;

  /**
   * exit_no_ad_bg (0x1c1, entry 449) and exit_no_ad_vip (0x1c2) follow the editpage_ run because x
   * sorts after d at the second letter. Their b and v suffixes decide the order between them.
   */
  public static final int exit_no_ad_bg=0x7f0701c1;

  public static final int exit_no_ad_vip=0x7f0701c2;

  /**
   * Four filter_ names fill entries 0x1c3 through 0x1c6, ordered by the letters e, l, sa and sk
   * after the stem; filter_saturate precedes filter_skin because a is below k at the second letter
   * of the suffix.
   */
  public static final int filter_enhance=0x7f0701c3;

  public static final int filter_lomo=0x7f0701c4;

  public static final int filter_saturate=0x7f0701c5;

  public static final int filter_skin=0x7f0701c6;

  /**
   * follow is 0x7f0701c7, entry 455, or 2131165639 as a signed int. It precedes following at 0x1c8
   * because a string that is a prefix of a longer one sorts first. Its zero-based position among
   * the fields is 455 minus 7, which is 448.
   */
  public static final int follow=0x7f0701c7;

  public static final int following=0x7f0701c8;

  public static final int frame_note_image=0x7f0701c9;

  public static final int full_border=0x7f0701ca;

  /**
   * First of 24 names with the gdt_ prefix, filling entries 0x1cb through 0x1e2, that is 459
   * through 482. gdt_ic_express_ names come after gdt_ic_exit_fullscreen since p sorts after i at
   * the fourth letter of the suffix.
   */
  public static final int gdt_ic_back=0x7f0701cb;

  public static final int gdt_ic_browse=0x7f0701cc;

  public static final int gdt_ic_download=0x7f0701cd;

  public static final int gdt_ic_enter_fullscreen=0x7f0701ce;

  public static final int gdt_ic_exit_fullscreen=0x7f0701cf;

  public static final int gdt_ic_express_back_to_port=0x7f0701d0;

  public static final int gdt_ic_express_close=0x7f0701d1;

  public static final int gdt_ic_express_enter_fullscreen=0x7f0701d2;

  public static final int gdt_ic_express_pause=0x7f0701d3;

  public static final int gdt_ic_express_play=0x7f0701d4;

  public static final int gdt_ic_express_volume_off=0x7f0701d5;

  public static final int gdt_ic_express_volume_on=0x7f0701d6;

  public static final int gdt_ic_native_back=0x7f0701d7;

  public static final int gdt_ic_native_download=0x7f0701d8;

  public static final int gdt_ic_native_volume_off=0x7f0701d9;

  public static final int gdt_ic_native_volume_on=0x7f0701da;

  public static final int gdt_ic_pause=0x7f0701db;

  public static final int gdt_ic_play=0x7f0701dc;

  public static final int gdt_ic_progress_thumb_normal=0x7f0701dd;

  public static final int gdt_ic_replay=0x7f0701de;

  public static final int gdt_ic_seekbar_background=0x7f0701df;

  public static final int gdt_ic_seekbar_progress=0x7f0701e0;

  public static final int gdt_ic_volume_off=0x7f0701e1;

  public static final int gdt_ic_volume_on=0x7f0701e2;

  /**
   * First of twelve general_big_ names at entries 483 through 494. Their suffixes match the big_
   * names at 245 through 256 one for one, so a matching field lies 238 entries further on, for
   * example 0x1e3 minus 0xf5 equals 0xee.
   */
  public static final int general_big_01d=0x7f0701e3;

  public static final int general_big_01n=0x7f0701e4;

  public static final int general_big_02d=0x7f0701e5;

  public static final int general_big_02n=0x7f0701e6;

  public static final int general_big_03d=0x7f0701e7;

  public static final int general_big_04d=0x7f0701e8;

  public static final int general_big_09d=0x7f0701e9;

  public static final int general_big_10d=0x7f0701ea;

  public static final int general_big_10n=0x7f0701eb;

  public static final int general_big_11d=0x7f0701ec;

  public static final int general_big_13d=0x7f0701ed;

  public static final int general_big_50d=0x7f0701ee;

  /**
   * Each of the five general_ item stems (left, normal, right, simple, strip) has _selected,
   * _selector and _unselected forms in that order. selected comes before selector because e is
   * below o at the seventh letter, and the u of _unselected puts it last.
   */
  public static final int general_left_item_selected=0x7f0701ef;

  public static final int general_left_item_selector=0x7f0701f0;

  public static final int general_left_item_unselected=0x7f0701f1;

  public static final int general_normal_item_selected=0x7f0701f2;

  public static final int general_normal_item_selector=0x7f0701f3;

  public static final int general_normal_item_unselected=0x7f0701f4;

  /**
   * general_plugin_line sits among the item names at 0x1f5, entry 501, because p falls between n
   * and r. So the general_normal_item_ triple ends at 0x1f4 and the general_right_item_ triple
   * starts at 0x1f6, split by this one field.
   */
  public static final int general_plugin_line=0x7f0701f5;

  public static final int general_right_item_selected=0x7f0701f6;

  public static final int general_right_item_selector=0x7f0701f7;

  public static final int general_right_item_unselected=0x7f0701f8;

  public static final int general_simple_item_selected=0x7f0701f9;

  public static final int general_simple_item_selector=0x7f0701fa;

  public static final int general_simple_item_unselected=0x7f0701fb;

  public static final int general_strip_item_selected=0x7f0701fc;

  public static final int general_strip_item_selector=0x7f0701fd;

  public static final int general_strip_item_unselected=0x7f0701fe;

  public static final int gray_radius=0x7f0701ff;

  /**
   * green_bg is 0x7f070200, entry 512, exactly twice the 256 of big_50d. The entry count crosses
   * each 256 boundary without gaps or skips, so the upper entry byte has no meaning of its own
   * here.
   */
  public static final int green_bg=0x7f070200;

  public static final int guide_write_diary=0x7f070201;

  public static final int guide_write_note=0x7f070202;

  /**
   * First of 40 home_ names, filling entries 0x203 through 0x22a, that is 515 through 554. Their
   * _normal and _pressed pairs occupy consecutive values, with _normal first because n is below p.
   */
  public static final int home_bottom_icon_everyone_normal=0x7f070203;

  public static final int home_bottom_icon_everyone_pressed=0x7f070204;

  public static final int home_bottom_icon_my_normal=0x7f070205;

  public static final int home_bottom_icon_my_pressed=0x7f070206;

  public static final int home_bottom_icon_notification_normal=0x7f070207;

  public static final int home_bottom_icon_notification_pressed=0x7f070208;

  public static final int home_bottom_icon_search_normal=0x7f070209;

  public static final int home_bottom_icon_search_pressed=0x7f07020a;

  /**
   * home_bottom_icon_write1_ sorts before write_book_ and write_ because 1 (0x31) is below the
   * underscore. writenote_ comes last because n is above it. So the four write stems run
   * 0x20b/0x20c, 0x20d/0x20e, 0x20f/0x210 and 0x211/0x212.
   */
  public static final int home_bottom_icon_write1_normal=0x7f07020b;

  public static final int home_bottom_icon_write1_pressed=0x7f07020c;

  public static final int home_bottom_icon_write_book_normal=0x7f07020d;

  public static final int home_bottom_icon_write_book_pressed=0x7f07020e;

  public static final int home_bottom_icon_write_normal=0x7f07020f;

  public static final int home_bottom_icon_write_pressed=0x7f070210;

  public static final int home_bottom_icon_writenote_normal=0x7f070211;

  public static final int home_bottom_icon_writenote_pressed=0x7f070212;

  public static final int home_content_icon_close=0x7f070213;

  public static final int home_content_icon_material=0x7f070214;

  public static final int home_content_icon_musicbook=0x7f070215;

  public static final int home_content_icon_realtime=0x7f070216;

  public static final int home_content_icon_school=0x7f070217;

  public static final int home_content_icon_sign_normal=0x7f070218;

  public static final int home_content_icon_special=0x7f070219;

  public static final int home_content_icon_treasurebox=0x7f07021a;

  public static final int home_diary_book_pager_help=0x7f07021b;

  public static final int home_follow_icon_collect_normal=0x7f07021c;

  public static final int home_follow_icon_collect_pressed=0x7f07021d;

  public static final int home_follow_icon_comment_normal=0x7f07021e;

  public static final int home_follow_icon_comment_pressed=0x7f07021f;

  public static final int home_follow_icon_like_normal=0x7f070220;

  public static final int home_follow_icon_like_pressed=0x7f070221;

  public static final int home_menu_item_selector=0x7f070222;

  public static final int home_print=0x7f070223;

  public static final int home_top_icon_close=0x7f070224;

  public static final int home_top_icon_more_normal=0x7f070225;

  public static final int home_top_icon_more_pressed=0x7f070226;

  public static final int home_top_icon_search=0x7f070227;

  public static final int home_top_icon_sign_normal=0x7f070228;

  public static final int home_top_icon_sign_pressed=0x7f070229;

  /**
   * home_update closes the home_ run at 0x22a, entry 554. homepage_icon_checkin follows at 0x22b,
   * entry 555, because p sorts after the underscore, so homepage_ names never fall inside the
   * home_ run.
   */
  public static final int home_update=0x7f07022a;

  public static final int homepage_icon_checkin=0x7f07022b;

  public static final int homepage_shadow=0x7f07022c;

  /**
   * First of 435 names in the ic_ run, which fills entries 0x22d through 0x3df, that is 557
   * through 991. The ic_game_ and ic_guide_ names are part of this run, sorted among the other ic_
   * names by the characters after ic_.
   */
  public static final int ic_ad_sound_mute=0x7f07022d;

  public static final int ic_ad_sound_play=0x7f07022e;

  public static final int ic_add_diary_book=0x7f07022f;

  public static final int ic_add_diary_book_save_window=0x7f070230;

  public static final int ic_add_photo=0x7f070231;

  public static final int ic_ai_matting_down=0x7f070232;

  public static final int ic_antique_filter=0x7f070233;

  public static final int ic_back_selector=0x7f070234;

  public static final int ic_bold_selector=0x7f070235;

  public static final int ic_book_diary_expanded_selector=0x7f070236;

  public static final int ic_book_diary_no_expanded_selector=0x7f070237;

  public static final int ic_center_selector=0x7f070238;

  public static final int ic_change_layout_selector=0x7f070239;

  public static final int ic_check_selector=0x7f07023a;

  public static final int ic_close_selector=0x7f07023b;

  public static final int ic_coin=0x7f07023c;

  public static final int ic_common_template_close=0x7f07023d;

  public static final int ic_coupon=0x7f07023e;

  public static final int ic_crayon_filter=0x7f07023f;

  public static final int ic_create_diary_guide_close=0x7f070240;

  /**
   * ic_diary_book_detail_open (0x241) precedes _pressed (0x242) and _selector (0x243) because it
   * is a prefix of both; pressed comes before selector because p is below s. The three share the
   * stem but not one meaning by value.
   */
  public static final int ic_diary_book_detail_open=0x7f070241;

  public static final int ic_diary_book_detail_open_pressed=0x7f070242;

  public static final int ic_diary_book_detail_open_selector=0x7f070243;

  public static final int ic_diary_book_detail_play=0x7f070244;

  public static final int ic_diary_book_houdu=0x7f070245;

  public static final int ic_diary_book_list_layout_selector=0x7f070246;

  public static final int ic_diary_book_play_selector=0x7f070247;

  public static final int ic_diary_book_private_selector=0x7f070248;

  public static final int ic_diary_book_public_selector=0x7f070249;

  public static final int ic_diary_book_shadow=0x7f07024a;

  public static final int ic_diary_book_share_selector=0x7f07024b;

  public static final int ic_diary_book_write_selector=0x7f07024c;

  public static final int ic_diary_detail_like_selector=0x7f07024d;

  public static final int ic_diary_detail_play_selector=0x7f07024e;

  public static final int ic_diary_detail_use=0x7f07024f;

  public static final int ic_diary_detail_use_selector=0x7f070250;

  public static final int ic_diy_wallpaper=0x7f070251;

  public static final int ic_draft_auto_save=0x7f070252;

  public static final int ic_drag_to_sort=0x7f070253;

  public static final int ic_dynamic_detail_share=0x7f070254;

  public static final int ic_dynamic_photo_delete=0x7f070255;

  public static final int ic_edit_bottom_selector=0x7f070256;

  public static final int ic_edit_color=0x7f070257;

  public static final int ic_edit_diary_info_selector=0x7f070258;

  public static final int ic_edit_diary_info_selector2=0x7f070259;

  public static final int ic_edit_down_selector=0x7f07025a;

  public static final int ic_edit_font=0x7f07025b;

  public static final int ic_edit_guide_line_selector=0x7f07025c;

  public static final int ic_edit_keyboard=0x7f07025d;

  /**
   * ic_edit_line_spacing_minus at 0x25e, entry 606, comes before its _normal and _pressed forms at
   * 0x25f and 0x260, since a name that is a prefix of another sorts first. The same pattern
   * repeats for _plus, size_minus and size_plus.
   */
  public static final int ic_edit_line_spacing_minus=0x7f07025e;

  public static final int ic_edit_line_spacing_minus_normal=0x7f07025f;

  public static final int ic_edit_line_spacing_minus_pressed=0x7f070260;

  public static final int ic_edit_line_spacing_plus=0x7f070261;

  public static final int ic_edit_line_spacing_plus_normal=0x7f070262;

  public static final int ic_edit_line_spacing_plus_pressed=0x7f070263;

  public static final int ic_edit_multi_select_selector=0x7f070264;

  public static final int ic_edit_page_more_selector=0x7f070265;

  public static final int ic_edit_size_minus=0x7f070266;

  public static final int ic_edit_size_minus_normal=0x7f070267;

  public static final int ic_edit_size_minus_pressed=0x7f070268;

  public static final int ic_edit_size_plus=0x7f070269;

  public static final int ic_edit_size_plus_normal=0x7f07026a;

  public static final int ic_edit_size_plus_pressed=0x7f07026b;

  public static final int ic_edit_top_selector=0x7f07026c;

  public static final int ic_edit_up_selector=0x7f07026d;

  public static final int ic_exit=0x7f07026e;

  public static final int ic_exit_ad_bg=0x7f07026f;

  public static final int ic_exit_vip=0x7f070270;

  public static final int ic_follow_selector=0x7f070271;

  public static final int ic_frame_11=0x7f070272;

  /**
   * ic_frame_34 (0x273, entry 627) sorts before ic_frame_3_4_normal (0x274) because the digit 4
   * (0x34) is below the underscore (0x5F). Both 3_4 names then precede ic_frame_43 at 0x276, since
   * 3 is below 4 at the first digit.
   */
  public static final int ic_frame_34=0x7f070273;

  public static final int ic_frame_3_4_normal=0x7f070274;

  public static final int ic_frame_3_4_selected=0x7f070275;

  public static final int ic_frame_43=0x7f070276;

  public static final int ic_function_print=0x7f070277;

  /**
   * First of 200 ic_game_ names, filling entries 0x278 through 0x33f, that is 632 through 831.
   * Their order is by character, so the number in a name cannot be turned into a value by adding
   * it to a base.
   */
  public static final int ic_game_1=0x7f070278;

  public static final int ic_game_10=0x7f070279;

  /**
   * ic_game_100 is 0x27a, entry 634, placed right after ic_game_10 because the name ic_game_10 is
   * a prefix of ic_game_100. The suffixes 100 through 109 all come before ic_game_11 at 0x284.
   */
  public static final int ic_game_100=0x7f07027a;

  public static final int ic_game_101=0x7f07027b;

  public static final int ic_game_102=0x7f07027c;

  public static final int ic_game_103=0x7f07027d;

  public static final int ic_game_104=0x7f07027e;

  public static final int ic_game_105=0x7f07027f;

  public static final int ic_game_106=0x7f070280;

  public static final int ic_game_107=0x7f070281;

  public static final int ic_game_108=0x7f070282;

  public static final int ic_game_109=0x7f070283;

  public static final int ic_game_11=0x7f070284;

  public static final int ic_game_110=0x7f070285;

  public static final int ic_game_111=0x7f070286;

  public static final int ic_game_112=0x7f070287;

  public static final int ic_game_113=0x7f070288;

  public static final int ic_game_114=0x7f070289;

  public static final int ic_game_115=0x7f07028a;

  public static final int ic_game_116=0x7f07028b;

  public static final int ic_game_117=0x7f07028c;

  public static final int ic_game_118=0x7f07028d;

  public static final int ic_game_119=0x7f07028e;

  public static final int ic_game_12=0x7f07028f;

  public static final int ic_game_120=0x7f070290;

  public static final int ic_game_121=0x7f070291;

  public static final int ic_game_122=0x7f070292;

  public static final int ic_game_123=0x7f070293;

  public static final int ic_game_124=0x7f070294;

  public static final int ic_game_125=0x7f070295;

  public static final int ic_game_126=0x7f070296;

  public static final int ic_game_127=0x7f070297;

  public static final int ic_game_128=0x7f070298;

  public static final int ic_game_129=0x7f070299;

  public static final int ic_game_13=0x7f07029a;

  public static final int ic_game_130=0x7f07029b;

  public static final int ic_game_131=0x7f07029c;

  public static final int ic_game_132=0x7f07029d;

  public static final int ic_game_133=0x7f07029e;

  public static final int ic_game_134=0x7f07029f;

  public static final int ic_game_135=0x7f0702a0;

  public static final int ic_game_136=0x7f0702a1;

  public static final int ic_game_137=0x7f0702a2;

  public static final int ic_game_138=0x7f0702a3;

  public static final int ic_game_139=0x7f0702a4;

  public static final int ic_game_14=0x7f0702a5;

  public static final int ic_game_140=0x7f0702a6;

  public static final int ic_game_141=0x7f0702a7;

  public static final int ic_game_142=0x7f0702a8;

  public static final int ic_game_143=0x7f0702a9;

  public static final int ic_game_144=0x7f0702aa;

  public static final int ic_game_145=0x7f0702ab;

  public static final int ic_game_146=0x7f0702ac;

  public static final int ic_game_147=0x7f0702ad;

  public static final int ic_game_148=0x7f0702ae;

  public static final int ic_game_149=0x7f0702af;

  public static final int ic_game_15=0x7f0702b0;

  public static final int ic_game_150=0x7f0702b1;

  public static final int ic_game_151=0x7f0702b2;

  public static final int ic_game_152=0x7f0702b3;

  public static final int ic_game_153=0x7f0702b4;

  public static final int ic_game_154=0x7f0702b5;

  public static final int ic_game_155=0x7f0702b6;

  public static final int ic_game_156=0x7f0702b7;

  public static final int ic_game_157=0x7f0702b8;

  public static final int ic_game_158=0x7f0702b9;

  public static final int ic_game_159=0x7f0702ba;

  public static final int ic_game_16=0x7f0702bb;

  public static final int ic_game_160=0x7f0702bc;

  public static final int ic_game_161=0x7f0702bd;

  public static final int ic_game_162=0x7f0702be;

  public static final int ic_game_163=0x7f0702bf;

  public static final int ic_game_164=0x7f0702c0;

  public static final int ic_game_165=0x7f0702c1;

  public static final int ic_game_166=0x7f0702c2;

  public static final int ic_game_167=0x7f0702c3;

  public static final int ic_game_168=0x7f0702c4;

  public static final int ic_game_169=0x7f0702c5;

  public static final int ic_game_17=0x7f0702c6;

  public static final int ic_game_170=0x7f0702c7;

  public static final int ic_game_171=0x7f0702c8;

  public static final int ic_game_172=0x7f0702c9;

  public static final int ic_game_173=0x7f0702ca;

  public static final int ic_game_174=0x7f0702cb;

  public static final int ic_game_175=0x7f0702cc;

  public static final int ic_game_176=0x7f0702cd;

  public static final int ic_game_177=0x7f0702ce;

  public static final int ic_game_178=0x7f0702cf;

  public static final int ic_game_179=0x7f0702d0;

  public static final int ic_game_18=0x7f0702d1;

  public static final int ic_game_180=0x7f0702d2;

  public static final int ic_game_181=0x7f0702d3;

  public static final int ic_game_182=0x7f0702d4;

  public static final int ic_game_183=0x7f0702d5;

  public static final int ic_game_184=0x7f0702d6;

  public static final int ic_game_185=0x7f0702d7;

  public static final int ic_game_186=0x7f0702d8;

  public static final int ic_game_187=0x7f0702d9;

  public static final int ic_game_188=0x7f0702da;

  public static final int ic_game_189=0x7f0702db;

  public static final int ic_game_19=0x7f0702dc;

  public static final int ic_game_190=0x7f0702dd;

  public static final int ic_game_191=0x7f0702de;

  public static final int ic_game_192=0x7f0702df;

  public static final int ic_game_193=0x7f0702e0;

  public static final int ic_game_194=0x7f0702e1;

  public static final int ic_game_195=0x7f0702e2;

  public static final int ic_game_196=0x7f0702e3;

  public static final int ic_game_197=0x7f0702e4;

  public static final int ic_game_198=0x7f0702e5;

  public static final int ic_game_199=0x7f0702e6;

  /**
   * ic_game_2 is 0x2e7, entry 743, one above ic_game_199 at 0x2e6. Every name whose number starts
   * with 1, from 1 to 199, comes first: that is 111 names, which is why ic_game_2 lands at 632
   * plus 111.
   */
  public static final int ic_game_2=0x7f0702e7;

  public static final int ic_game_20=0x7f0702e8;

  /**
   * ic_game_200 is 0x2e9, entry 745, between ic_game_20 and ic_game_21. ic_game_3 then lands at
   * 0x2f3, twelve entries after ic_game_2, because 2, 20, 200 and 21 through 29 all sort before
   * it.
   */
  public static final int ic_game_200=0x7f0702e9;

  public static final int ic_game_21=0x7f0702ea;

  public static final int ic_game_22=0x7f0702eb;

  public static final int ic_game_23=0x7f0702ec;

  public static final int ic_game_24=0x7f0702ed;

  public static final int ic_game_25=0x7f0702ee;

  public static final int ic_game_26=0x7f0702ef;

  public static final int ic_game_27=0x7f0702f0;

  public static final int ic_game_28=0x7f0702f1;

  public static final int ic_game_29=0x7f0702f2;

  public static final int ic_game_3=0x7f0702f3;

  public static final int ic_game_30=0x7f0702f4;

  public static final int ic_game_31=0x7f0702f5;

  public static final int ic_game_32=0x7f0702f6;

  public static final int ic_game_33=0x7f0702f7;

  public static final int ic_game_34=0x7f0702f8;

  public static final int ic_game_35=0x7f0702f9;

  public static final int ic_game_36=0x7f0702fa;

  public static final int ic_game_37=0x7f0702fb;

  public static final int ic_game_38=0x7f0702fc;

  public static final int ic_game_39=0x7f0702fd;

  public static final int ic_game_4=0x7f0702fe;

  public static final int ic_game_40=0x7f0702ff;

  /**
   * ic_game_41 is 0x7f070300, entry 768, the third time the upper entry byte changes. Nothing
   * about this field differs from its neighbours; the crossing only matters for code that masks
   * the value with 0xFF instead of 0xFFFF.
   */
  public static final int ic_game_41=0x7f070300;

  public static final int ic_game_42=0x7f070301;

  public static final int ic_game_43=0x7f070302;

  public static final int ic_game_44=0x7f070303;

  public static final int ic_game_45=0x7f070304;

  public static final int ic_game_46=0x7f070305;

  public static final int ic_game_47=0x7f070306;

  public static final int ic_game_48=0x7f070307;

  public static final int ic_game_49=0x7f070308;

  public static final int ic_game_5=0x7f070309;

  public static final int ic_game_50=0x7f07030a;

  public static final int ic_game_51=0x7f07030b;

  public static final int ic_game_52=0x7f07030c;

  public static final int ic_game_53=0x7f07030d;

  public static final int ic_game_54=0x7f07030e;

  public static final int ic_game_55=0x7f07030f;

  public static final int ic_game_56=0x7f070310;

  public static final int ic_game_57=0x7f070311;

  public static final int ic_game_58=0x7f070312;

  public static final int ic_game_59=0x7f070313;

  public static final int ic_game_6=0x7f070314;

  public static final int ic_game_60=0x7f070315;

  public static final int ic_game_61=0x7f070316;

  public static final int ic_game_62=0x7f070317;

  public static final int ic_game_63=0x7f070318;

  public static final int ic_game_64=0x7f070319;

  public static final int ic_game_65=0x7f07031a;

  public static final int ic_game_66=0x7f07031b;

  public static final int ic_game_67=0x7f07031c;

  public static final int ic_game_68=0x7f07031d;

  public static final int ic_game_69=0x7f07031e;

  public static final int ic_game_7=0x7f07031f;

  public static final int ic_game_70=0x7f070320;

  public static final int ic_game_71=0x7f070321;

  public static final int ic_game_72=0x7f070322;

  public static final int ic_game_73=0x7f070323;

  public static final int ic_game_74=0x7f070324;

  public static final int ic_game_75=0x7f070325;

  public static final int ic_game_76=0x7f070326;

  public static final int ic_game_77=0x7f070327;

  public static final int ic_game_78=0x7f070328;

  public static final int ic_game_79=0x7f070329;

  public static final int ic_game_8=0x7f07032a;

  public static final int ic_game_80=0x7f07032b;

  public static final int ic_game_81=0x7f07032c;

  public static final int ic_game_82=0x7f07032d;

  public static final int ic_game_83=0x7f07032e;

  public static final int ic_game_84=0x7f07032f;

  public static final int ic_game_85=0x7f070330;

  public static final int ic_game_86=0x7f070331;

  public static final int ic_game_87=0x7f070332;

  public static final int ic_game_88=0x7f070333;

  public static final int ic_game_89=0x7f070334;

  public static final int ic_game_9=0x7f070335;

  public static final int ic_game_90=0x7f070336;

  public static final int ic_game_91=0x7f070337;

  public static final int ic_game_92=0x7f070338;

  public static final int ic_game_93=0x7f070339;

  public static final int ic_game_94=0x7f07033a;

  public static final int ic_game_95=0x7f07033b;

  public static final int ic_game_96=0x7f07033c;

  public static final int ic_game_97=0x7f07033d;

  public static final int ic_game_98=0x7f07033e;

  /**
   * ic_game_99 closes the run at 0x33f, entry 831, because 9 followed by 9 sorts after every other
   * suffix. 831 minus 632 plus 1 gives 200, the count of ic_game_ names.
   */
  public static final int ic_game_99=0x7f07033f;

  /**
   * First of 53 ic_guide_ names, filling entries 0x340 through 0x374, that is 832 through 884.
   * Within a stem, the _arrow form comes before the _desc form because a is below d.
   */
  public static final int ic_guide_auxi_arrow=0x7f070340;

  public static final int ic_guide_auxi_desc=0x7f070341;

  public static final int ic_guide_close=0x7f070342;

  public static final int ic_guide_diary_book_setting_arrow=0x7f070343;

  public static final int ic_guide_diary_book_setting_desc=0x7f070344;

  public static final int ic_guide_edit_diary_info_arrow=0x7f070345;

  public static final int ic_guide_edit_diary_info_desc=0x7f070346;

  public static final int ic_guide_layer_bottom_arrow=0x7f070347;

  public static final int ic_guide_layer_bottom_desc=0x7f070348;

  public static final int ic_guide_layer_down_arrow=0x7f070349;

  public static final int ic_guide_layer_down_desc=0x7f07034a;

  public static final int ic_guide_layer_top_arrow=0x7f07034b;

  public static final int ic_guide_layer_top_desc=0x7f07034c;

  public static final int ic_guide_layer_up_arrow=0x7f07034d;

  public static final int ic_guide_layer_up_desc=0x7f07034e;

  public static final int ic_guide_multi_select_arrow=0x7f07034f;

  public static final int ic_guide_multi_select_desc=0x7f070350;

  public static final int ic_guide_paint_arrow=0x7f070351;

  public static final int ic_guide_paint_desc=0x7f070352;

  /**
   * ic_guide_paint_option_arrow1 and arrow2 (0x353, 0x354) come before desc1 and desc2 (0x355,
   * 0x356). Names are grouped by the word first and the digit second, so the 1 and 2 forms do not
   * sit next to each other.
   */
  public static final int ic_guide_paint_option_arrow1=0x7f070353;

  public static final int ic_guide_paint_option_arrow2=0x7f070354;

  public static final int ic_guide_paint_option_desc1=0x7f070355;

  public static final int ic_guide_paint_option_desc2=0x7f070356;

  public static final int ic_guide_picture_arrow=0x7f070357;

  /**
   * ic_guide_picture_copy (0x358) precedes ic_guide_picture_copy_arrow (0x359) because it is a
   * prefix of it. The same holds for delete, flip and rotate, each base name taking the value just
   * before its _arrow form.
   */
  public static final int ic_guide_picture_copy=0x7f070358;

  public static final int ic_guide_picture_copy_arrow=0x7f070359;

  public static final int ic_guide_picture_delete=0x7f07035a;

  public static final int ic_guide_picture_delete_arrow=0x7f07035b;

  public static final int ic_guide_picture_desc=0x7f07035c;

  public static final int ic_guide_picture_flip=0x7f07035d;

  public static final int ic_guide_picture_flip_arrow=0x7f07035e;

  public static final int ic_guide_picture_rotate=0x7f07035f;

  public static final int ic_guide_picture_rotate_arrow=0x7f070360;

  public static final int ic_guide_precise_arrow=0x7f070361;

  public static final int ic_guide_precise_desc=0x7f070362;

  public static final int ic_guide_save_arrow=0x7f070363;

  public static final int ic_guide_save_desc=0x7f070364;

  public static final int ic_guide_sticky_arrow=0x7f070365;

  public static final int ic_guide_sticky_desc=0x7f070366;

  public static final int ic_guide_sticky_element=0x7f070367;

  public static final int ic_guide_text_arrow=0x7f070368;

  public static final int ic_guide_text_copy=0x7f070369;

  public static final int ic_guide_text_copy_arrow=0x7f07036a;

  public static final int ic_guide_text_delete=0x7f07036b;

  public static final int ic_guide_text_delete_arrow=0x7f07036c;

  public static final int ic_guide_text_desc=0x7f07036d;

  public static final int ic_guide_text_element=0x7f07036e;

  public static final int ic_guide_text_rotate=0x7f07036f;

  public static final int ic_guide_text_rotate_arrow=0x7f070370;

  public static final int ic_guide_text_stretch=0x7f070371;

  public static final int ic_guide_text_stretch_arrow=0x7f070372;

  public static final int ic_guide_wallpaper_arrow=0x7f070373;

  public static final int ic_guide_wallpaper_desc=0x7f070374;

  public static final int ic_home_collect_selector=0x7f070375;

  public static final int ic_home_comment_selector=0x7f070376;

  public static final int ic_home_like_selector=0x7f070377;

  public static final int ic_home_message_selector=0x7f070378;

  public static final int ic_home_search_selector=0x7f070379;

  public static final int ic_home_write_diary_selector=0x7f07037a;

  public static final int ic_home_write_note_selector=0x7f07037b;

  public static final int ic_home_write_selector=0x7f07037c;

  /**
   * ic_launcher is 0x7f07037d, entry 893, position 886 counting from zero. Its _background,
   * _foreground and _rect forms follow at 894, 895 and 896, in that order because b, f and r sort
   * that way.
   */
  public static final int ic_launcher=0x7f07037d;

  public static final int ic_launcher_background=0x7f07037e;

  public static final int ic_launcher_foreground=0x7f07037f;

  public static final int ic_launcher_rect=0x7f070380;

  public static final int ic_layer_selector=0x7f070381;

  public static final int ic_like_selector=0x7f070382;

  public static final int ic_material_selector=0x7f070383;

  public static final int ic_matting_cancel_selector=0x7f070384;

  public static final int ic_matting_discard_selector=0x7f070385;

  public static final int ic_matting_drag_text_guide=0x7f070386;

  public static final int ic_matting_erase_selector=0x7f070387;

  public static final int ic_matting_guide_discard=0x7f070388;

  public static final int ic_matting_guide_keep=0x7f070389;

  public static final int ic_matting_guide_know=0x7f07038a;

  public static final int ic_matting_keep_selector=0x7f07038b;

  public static final int ic_matting_loading=0x7f07038c;

  public static final int ic_matting_scale_guide=0x7f07038d;

  public static final int ic_matting_text_draw_line_guide=0x7f07038e;

  public static final int ic_matting_thickness_selector=0x7f07038f;

  public static final int ic_menu_shadow=0x7f070390;

  public static final int ic_more_selector=0x7f070391;

  public static final int ic_mtrl_chip_checked_black=0x7f070392;

  public static final int ic_mtrl_chip_checked_circle=0x7f070393;

  public static final int ic_mtrl_chip_close_circle=0x7f070394;

  public static final int ic_multi_photo_edit_delete=0x7f070395;

  public static final int ic_music_book_music_selector=0x7f070396;

  public static final int ic_music_book_print_selector=0x7f070397;

  public static final int ic_music_book_share_selector=0x7f070398;

  public static final int ic_music_cut_pause_selector=0x7f070399;

  public static final int ic_music_cut_play_position_indicator=0x7f07039a;

  public static final int ic_music_cut_play_selector=0x7f07039b;

  public static final int ic_music_cut_play_status_selector=0x7f07039c;

  public static final int ic_music_icon_check_selector=0x7f07039d;

  public static final int ic_music_silent_selector=0x7f07039e;

  public static final int ic_mypage_skin_selector=0x7f07039f;

  public static final int ic_mypage_vip=0x7f0703a0;

  public static final int ic_mypage_vip_unavailable=0x7f0703a1;

  public static final int ic_note_template_selector=0x7f0703a2;

  public static final int ic_novice_guide_ok=0x7f0703a3;

  public static final int ic_paint_curve_selector=0x7f0703a4;

  public static final int ic_paint_edit_mode_selector=0x7f0703a5;

  public static final int ic_paint_line_selector=0x7f0703a6;

  public static final int ic_paint_style_selector=0x7f0703a7;

  public static final int ic_password_button_selector=0x7f0703a8;

  public static final int ic_password_visibility_selector=0x7f0703a9;

  public static final int ic_payment_method_selector=0x7f0703aa;

  public static final int ic_picture_picker=0x7f0703ab;

  public static final int ic_pixar_filter=0x7f0703ac;

  public static final int ic_play_pause_selector=0x7f0703ad;

  public static final int ic_playing_selector=0x7f0703ae;

  public static final int ic_precise_mode_selector=0x7f0703af;

  public static final int ic_print_enter=0x7f0703b0;

  public static final int ic_print_preview_diary_book_shadow=0x7f0703b1;

  public static final int ic_print_preview_edit=0x7f0703b2;

  public static final int ic_print_preview_skin=0x7f0703b3;

  public static final int ic_recently_used=0x7f0703b4;

  public static final int ic_root_diary_normal=0x7f0703b5;

  public static final int ic_root_diary_pressed=0x7f0703b6;

  public static final int ic_root_diary_selector=0x7f0703b7;

  public static final int ic_rtf_big_horizontal_selector=0x7f0703b8;

  public static final int ic_rtf_big_vertical_selector=0x7f0703b9;

  public static final int ic_rtf_equal_selector=0x7f0703ba;

  public static final int ic_rtf_small_horizontal_selector=0x7f0703bb;

  public static final int ic_rtf_small_vertical_selector=0x7f0703bc;

  public static final int ic_see_more=0x7f0703bd;

  public static final int ic_share=0x7f0703be;

  public static final int ic_share_item_publish=0x7f0703bf;

  public static final int ic_shukou=0x7f0703c0;

  public static final int ic_sign_in_selector=0x7f0703c1;

  public static final int ic_sketch_filter=0x7f0703c2;

  public static final int ic_sound_mute=0x7f0703c3;

  public static final int ic_sound_play=0x7f0703c4;

  public static final int ic_tag_delete=0x7f0703c5;

  public static final int ic_talent_blue=0x7f0703c6;

  public static final int ic_talent_level=0x7f0703c7;

  public static final int ic_talent_level_color=0x7f0703c8;

  public static final int ic_talent_level_other=0x7f0703c9;

  public static final int ic_talent_red=0x7f0703ca;

  public static final int ic_talent_top=0x7f0703cb;

  public static final int ic_talent_unavailable=0x7f0703cc;

  public static final int ic_talent_yellow=0x7f0703cd;

  public static final int ic_text_matting_guide_discard=0x7f0703ce;

  public static final int ic_text_matting_guide_keep=0x7f0703cf;

  public static final int ic_topic_selector=0x7f0703d0;

  public static final int ic_treasure_selector=0x7f0703d1;

  public static final int ic_university_selector=0x7f0703d2;

  public static final int ic_update_bg=0x7f0703d3;

  public static final int ic_user_diary_pager_print_selector=0x7f0703d4;

  public static final int ic_user_diary_title_bar_print=0x7f0703d5;

  public static final int ic_user_page_more_selector=0x7f0703d6;

  public static final int ic_vip=0x7f0703d7;

  public static final int ic_vip_dialog_bottom_close=0x7f0703d8;

  public static final int ic_vip_dialog_top=0x7f0703d9;

  public static final int ic_vip_icon_recharge=0x7f0703da;

  public static final int ic_vip_save=0x7f0703db;

  public static final int ic_vip_star3=0x7f0703dc;

  public static final int ic_vip_sticky_group=0x7f0703dd;

  public static final int ic_warm_filter=0x7f0703de;

  public static final int ic_water_colour_filter=0x7f0703df;

  /**
   * icon_notification_bar at 0x3e0, entry 992, sorts after every ic_ name because o is above the
   * underscore. So it marks the end of the ic_ run, which ended one entry earlier at
   * ic_water_colour_filter.
   */
  public static final int icon_notification_bar=0x7f0703e0;

  public static final int img_border=0x7f0703e1;

  public static final int item=0x7f0703e2;

  /**
   * item_background_holo_dark is 0x3e3, entry 995, while abc_item_background_holo_dark is 0x3b,
   * entry 59. The two names differ only by the prefix, yet their values are 936 entries apart and
   * compare unequal.
   */
  public static final int item_background_holo_dark=0x7f0703e3;

  public static final int item_select=0x7f0703e4;

  public static final int last_login=0x7f0703e5;

  public static final int like_normal=0x7f0703e6;

  public static final int like_pressed=0x7f0703e7;

  /**
   * list_focused_holo starts eight unprefixed list_ names at 0x3e8 through 0x3ef, entries 1000 to
   * 1007. Each matches an abc_list_ name with the prefix removed, but the two sets share no
   * values.
   */
  public static final int list_focused_holo=0x7f0703e8;

  public static final int list_longpressed_holo=0x7f0703e9;

  public static final int list_pressed_holo_dark=0x7f0703ea;

  public static final int list_pressed_holo_light=0x7f0703eb;

  public static final int list_selector_background_transition_holo_dark=0x7f0703ec;

  public static final int list_selector_background_transition_holo_light=0x7f0703ed;

  public static final int list_selector_disabled_holo_dark=0x7f0703ee;

  public static final int list_selector_disabled_holo_light=0x7f0703ef;

  /**
   * First of 32 loading_ names, filling entries 0x3f0 through 0x40f, that is 1008 through 1039.
   * Because every suffix has five digits padded with zeros, character order equals numeric order,
   * so the entry minus 1008 equals the number in the name.
   */
  public static final int loading_00000=0x7f0703f0;

  public static final int loading_00001=0x7f0703f1;

  public static final int loading_00002=0x7f0703f2;

  public static final int loading_00003=0x7f0703f3;

  public static final int loading_00004=0x7f0703f4;

  public static final int loading_00005=0x7f0703f5;

  public static final int loading_00006=0x7f0703f6;

  public static final int loading_00007=0x7f0703f7;

  public static final int loading_00008=0x7f0703f8;

  public static final int loading_00009=0x7f0703f9;

  public static final int loading_00010=0x7f0703fa;

  public static final int loading_00011=0x7f0703fb;

  public static final int loading_00012=0x7f0703fc;

  public static final int loading_00013=0x7f0703fd;

  public static final int loading_00014=0x7f0703fe;

  public static final int loading_00015=0x7f0703ff;

  /**
   * loading_00016 is 0x7f070400, entry 1024. The loading_ run crosses this boundary without a
   * break, so the frame number still equals the entry minus 1008: 1024 minus 1008 gives 16.
   */
  public static final int loading_00016=0x7f070400;

  public static final int loading_00017=0x7f070401;

  public static final int loading_00018=0x7f070402;

  public static final int loading_00019=0x7f070403;

  public static final int loading_00020=0x7f070404;

  public static final int loading_00021=0x7f070405;

  public static final int loading_00022=0x7f070406;

  public static final int loading_00023=0x7f070407;

  public static final int loading_00024=0x7f070408;

  public static final int loading_00025=0x7f070409;

  public static final int loading_00026=0x7f07040a;

  public static final int loading_00027=0x7f07040b;

  public static final int loading_00028=0x7f07040c;

  public static final int loading_00029=0x7f07040d;

  public static final int loading_00030=0x7f07040e;

  public static final int loading_00031=0x7f07040f;

  /**
   * Six login_ names fill 0x410 through 0x415, and eight loginpage_ names follow at 0x416 through
   * 0x41d. The underscore after login sorts below p, so every login_ name comes before every
   * loginpage_ name.
   */
  public static final int login_button_password=0x7f070410;

  public static final int login_button_password_pressed=0x7f070411;

  public static final int login_icon_microblog=0x7f070412;

  public static final int login_icon_qq=0x7f070413;

  public static final int login_icon_wechat=0x7f070414;

  public static final int login_picture_portrait=0x7f070415;

  public static final int loginpage_button_qq=0x7f070416;

  public static final int loginpage_button_wechat=0x7f070417;

  public static final int loginpage_button_weibo=0x7f070418;

  public static final int loginpage_icon_display=0x7f070419;

  public static final int loginpage_icon_hide=0x7f07041a;

  public static final int loginpage_icon_number=0x7f07041b;

  public static final int loginpage_icon_password=0x7f07041c;

  public static final int loginpage_icon_verificationcode=0x7f07041d;

  /**
   * Thirteen matting_ names fill entries 0x41e through 0x42a, 1054 to 1066. Where a stem has
   * _disabled, _normal and _selected forms, as cancel, erase and thickness do, the three take
   * consecutive values in that order.
   */
  public static final int matting_cancel_disabled=0x7f07041e;

  public static final int matting_cancel_normal=0x7f07041f;

  public static final int matting_cancel_selected=0x7f070420;

  public static final int matting_discard_normal=0x7f070421;

  public static final int matting_discard_selected=0x7f070422;

  public static final int matting_erase_disabled=0x7f070423;

  public static final int matting_erase_normal=0x7f070424;

  public static final int matting_erase_selected=0x7f070425;

  public static final int matting_keep_normal=0x7f070426;

  public static final int matting_keep_selected=0x7f070427;

  public static final int matting_thickness_disabled=0x7f070428;

  public static final int matting_thickness_normal=0x7f070429;

  public static final int matting_thickness_selected=0x7f07042a;

  public static final int mine_menu_item_selector=0x7f07042b;

  public static final int mtrl_snackbar_background=0x7f07042c;

  public static final int mtrl_tabs_default_indicator=0x7f07042d;

  public static final int music_cut_position_indicator_normal=0x7f07042e;

  public static final int music_cut_position_indicator_pressed=0x7f07042f;

  public static final int mutualfollowing=0x7f070430;

  public static final int my_books_obliqueline=0x7f070431;

  public static final int my_picture_collectedbooks=0x7f070432;

  public static final int my_picture_cover=0x7f070433;

  public static final int my_picture_privatebooks=0x7f070434;

  public static final int my_picture_publicbooks=0x7f070435;

  /**
   * First of 65 mypage_ names, filling entries 0x436 through 0x476, that is 1078 through 1142.
   * mypage_addcover leads because a is the lowest letter that follows the mypage_ stem in this
   * group.
   */
  public static final int mypage_addcover=0x7f070436;

  public static final int mypage_bottom_icon_write_normal=0x7f070437;

  public static final int mypage_bottom_icon_write_pressed=0x7f070438;

  public static final int mypage_content_icon_check=0x7f070439;

  public static final int mypage_content_icon_edit_normal=0x7f07043a;

  public static final int mypage_content_icon_public_normal=0x7f07043b;

  public static final int mypage_content_icon_public_pressed=0x7f07043c;

  public static final int mypage_content_icon_secrect_normal=0x7f07043d;

  public static final int mypage_content_icon_secrect_pressed=0x7f07043e;

  public static final int mypage_content_icon_seting_normal=0x7f07043f;

  public static final int mypage_content_icon_seting_pressed=0x7f070440;

  public static final int mypage_content_icon_up_normal=0x7f070441;

  public static final int mypage_diary_book_edit_information=0x7f070442;

  public static final int mypage_diarybook_botton_bj=0x7f070443;

  public static final int mypage_diarybook_botton_edit_normal=0x7f070444;

  public static final int mypage_diarybook_botton_edit_pressed=0x7f070445;

  public static final int mypage_diarybook_botton_play_normal=0x7f070446;

  public static final int mypage_diarybook_botton_play_pressed=0x7f070447;

  public static final int mypage_diarybook_botton_share_normal=0x7f070448;

  public static final int mypage_diarybook_botton_share_pressedl=0x7f070449;

  public static final int mypage_diarybook_botton_short_bj=0x7f07044a;

  /**
   * mypage_diarybook_button_play_normal is 0x44b, entry 1099, after all mypage_diarybook_botton_
   * names, because u is above o at the second letter of that word. Names spelled alike apart from
   * one letter can therefore be far apart in value.
   */
  public static final int mypage_diarybook_button_play_normal=0x7f07044b;

  public static final int mypage_diarybook_button_play_pressed=0x7f07044c;

  /**
   * The editinformation_ names run normal, normal2, pressed, pressed2 at 0x44d through 0x450. A
   * name followed by a digit comes right after the name without one, since the shorter name is a
   * prefix of the longer.
   */
  public static final int mypage_diarybook_icon_editinformation_normal=0x7f07044d;

  public static final int mypage_diarybook_icon_editinformation_normal2=0x7f07044e;

  public static final int mypage_diarybook_icon_editinformation_pressed=0x7f07044f;

  public static final int mypage_diarybook_icon_editinformation_pressed2=0x7f070450;

  public static final int mypage_diarybook_top_icon_more_normal=0x7f070451;

  public static final int mypage_diarybook_top_icon_more_selected=0x7f070452;

  public static final int mypage_diarybook_top_icon_music_normal=0x7f070453;

  public static final int mypage_diarybook_top_icon_music_selected=0x7f070454;

  public static final int mypage_diarybook_top_icon_print_normal=0x7f070455;

  public static final int mypage_diarybook_top_icon_print_selected=0x7f070456;

  public static final int mypage_diarybook_top_icon_recover_normal=0x7f070457;

  public static final int mypage_diarybook_top_icon_recover_selected=0x7f070458;

  public static final int mypage_diarybook_top_icon_share_normal=0x7f070459;

  public static final int mypage_diarybook_top_icon_share_selected=0x7f07045a;

  public static final int mypage_diarybook_unfold_icon_play=0x7f07045b;

  public static final int mypage_login=0x7f07045c;

  public static final int mypage_music_icon_check_normal=0x7f07045d;

  public static final int mypage_music_icon_check_selected=0x7f07045e;

  public static final int mypage_music_icon_pause_normal=0x7f07045f;

  public static final int mypage_music_icon_pause_selected=0x7f070460;

  public static final int mypage_music_icon_play_normal=0x7f070461;

  public static final int mypage_music_icon_play_selected=0x7f070462;

  public static final int mypage_music_icon_voiceless_normal=0x7f070463;

  public static final int mypage_music_icon_voiceless_pressed=0x7f070464;

  public static final int mypage_picture_guide2=0x7f070465;

  public static final int mypage_picture_guide3=0x7f070466;

  public static final int mypage_picture_logo_logged_out=0x7f070467;

  public static final int mypage_reorder=0x7f070468;

  public static final int mypage_top_favorit_normal=0x7f070469;

  public static final int mypage_top_favorit_pressed=0x7f07046a;

  public static final int mypage_top_favorit_selector=0x7f07046b;

  /**
   * The digits 2, 3 and 4 (0x32 to 0x34) sort below the underscore, so the classification2 through
   * classification4 pairs take 0x46c to 0x471 and the plain classification_ pair comes after at
   * 0x472 and 0x473.
   */
  public static final int mypage_top_icon_classification2_normal=0x7f07046c;

  public static final int mypage_top_icon_classification2_pressed=0x7f07046d;

  public static final int mypage_top_icon_classification3_normal=0x7f07046e;

  public static final int mypage_top_icon_classification3_pressed=0x7f07046f;

  public static final int mypage_top_icon_classification4_normal=0x7f070470;

  public static final int mypage_top_icon_classification4_pressed=0x7f070471;

  public static final int mypage_top_icon_classification_normal=0x7f070472;

  public static final int mypage_top_icon_classification_selected=0x7f070473;

  public static final int mypage_top_icon_delete_normal=0x7f070474;

  public static final int mypage_top_icon_delete_pressed=0x7f070475;

  /**
   * mypage_top_icon_delete_selector closes the mypage_ run at 0x476, entry 1142. 1142 minus 1078
   * plus 1 gives 65, the count of mypage_ names, declared one after another without a gap.
   */
  public static final int mypage_top_icon_delete_selector=0x7f070476;

  public static final int navigation_empty_icon=0x7f070477;

  public static final int no_banner=0x7f070478;

  public static final int nocomment=0x7f070479;

  public static final int nocomment_big=0x7f07047a;

  public static final int normal_sun_icon=0x7f07047b;

  public static final int note_template_normal=0x7f07047c;

  public static final int note_template_pressed=0x7f07047d;

  /**
   * First of twelve notification_ names, filling 0x47e through 0x489, entries 1150 to 1161.
   * notification_bg is followed by its _low and _normal forms because it is a prefix of each.
   */
  public static final int notification_action_background=0x7f07047e;

  public static final int notification_authority=0x7f07047f;

  public static final int notification_bg=0x7f070480;

  public static final int notification_bg_low=0x7f070481;

  public static final int notification_bg_low_normal=0x7f070482;

  public static final int notification_bg_low_pressed=0x7f070483;

  public static final int notification_bg_normal=0x7f070484;

  public static final int notification_bg_normal_pressed=0x7f070485;

  public static final int notification_icon_background=0x7f070486;

  public static final int notification_template_icon_bg=0x7f070487;

  public static final int notification_template_icon_low_bg=0x7f070488;

  public static final int notification_tile_bg=0x7f070489;

  public static final int notify_panel_notification_icon_bg=0x7f07048a;

  public static final int numberpicker_selection_divider=0x7f07048b;

  public static final int paint_stroke_width_selector=0x7f07048c;

  public static final int pause_normal=0x7f07048d;

  public static final int pause_pressed=0x7f07048e;

  public static final int paymentpage_alilpay=0x7f07048f;

  public static final int paymentpage_normal=0x7f070490;

  public static final int paymentpage_selected=0x7f070491;

  public static final int paymentpage_wechate=0x7f070492;

  public static final int pen_menu_item_selector=0x7f070493;

  public static final int pic_material_empty_tip=0x7f070494;

  public static final int pic_network_error=0x7f070495;

  public static final int picture_menu_item_selector=0x7f070496;

  public static final int play_normal=0x7f070497;

  public static final int play_pressed=0x7f070498;

  public static final int plug_text=0x7f070499;

  public static final int plug_time=0x7f07049a;

  public static final int popup_icon_close=0x7f07049b;

  public static final int popup_picture=0x7f07049c;

  public static final int print_normal=0x7f07049d;

  public static final int print_pressed=0x7f07049e;

  public static final int printpage_icon_add=0x7f07049f;

  public static final int printpage_icon_moveout=0x7f0704a0;

  public static final int printpage_icon_moveout_unable=0x7f0704a1;

  public static final int printpage_icon_selected=0x7f0704a2;

  public static final int printpage_icon_unselected=0x7f0704a3;

  public static final int progress_bar=0x7f0704a4;

  /**
   * Only two qing_ names exist, taking 0x4a5 and 0x4a6, entries 1189 and 1190. The gap of 200
   * between their suffixes is not reflected in the values, which differ by one as every
   * neighbouring pair does.
   */
  public static final int qing_00000=0x7f0704a5;

  public static final int qing_00200=0x7f0704a6;

  public static final int recycle_normal=0x7f0704a7;

  public static final int recycle_pressed=0x7f0704a8;

  /**
   * Ten rtf_ names fill 0x4a9 through 0x4b2, entries 1193 to 1202, as five _normal and _selected
   * pairs. The stems order as big_horizontal, big_vertical, equal, small_horizontal and
   * small_vertical by their letters.
   */
  public static final int rtf_big_horizontal_normal=0x7f0704a9;

  public static final int rtf_big_horizontal_selected=0x7f0704aa;

  public static final int rtf_big_vertical_normal=0x7f0704ab;

  public static final int rtf_big_vertical_selected=0x7f0704ac;

  public static final int rtf_equal_normal=0x7f0704ad;

  public static final int rtf_equal_selected=0x7f0704ae;

  public static final int rtf_small_horizontal_normal=0x7f0704af;

  public static final int rtf_small_horizontal_selected=0x7f0704b0;

  public static final int rtf_small_vertical_normal=0x7f0704b1;

  public static final int rtf_small_vertical_selected=0x7f0704b2;

  public static final int searchpage_icon_resultless=0x7f0704b3;

  /**
   * First of 25 selector_ names, filling 0x4b4 through 0x4cc, entries 1204 to 1228. selector_btn_
   * names come before selector_dialog_ ones because b is below d.
   */
  public static final int selector_btn_check=0x7f0704b4;

  public static final int selector_btn_collect=0x7f0704b5;

  public static final int selector_btn_diary_check=0x7f0704b6;

  public static final int selector_btn_drop_down=0x7f0704b7;

  public static final int selector_btn_like=0x7f0704b8;

  public static final int selector_btn_ok=0x7f0704b9;

  public static final int selector_btn_publish=0x7f0704ba;

  public static final int selector_btn_tag=0x7f0704bb;

  public static final int selector_btn_use_or_buy=0x7f0704bc;

  /**
   * selector_dialog_btn_center, _left and _right take 0x4bd, 0x4be and 0x4bf. Their order comes
   * from the letters c, l and r, not from where each sits on screen.
   */
  public static final int selector_dialog_btn_center=0x7f0704bd;

  public static final int selector_dialog_btn_left=0x7f0704be;

  public static final int selector_dialog_btn_right=0x7f0704bf;

  public static final int selector_paint_eraser=0x7f0704c0;

  public static final int selector_paint_mode=0x7f0704c1;

  public static final int selector_paint_redo=0x7f0704c2;

  public static final int selector_paint_undo=0x7f0704c3;

  public static final int selector_paper_minus=0x7f0704c4;

  public static final int selector_paper_plus=0x7f0704c5;

  public static final int selector_pickerview_btn=0x7f0704c6;

  public static final int selector_qq_login=0x7f0704c7;

  public static final int selector_setting_item=0x7f0704c8;

  public static final int selector_sina_login=0x7f0704c9;

  public static final int selector_sticky_material_check=0x7f0704ca;

  public static final int selector_weixin_login=0x7f0704cb;

  public static final int selector_write_for_diary_book=0x7f0704cc;

  public static final int setting_icon_photo=0x7f0704cd;

  public static final int setting_question=0x7f0704ce;

  /**
   * First of 26 settingpage_ names, filling 0x4cf through 0x4e8, entries 1231 to 1256.
   * settingpage_recycle_normal comes last among them because r is above i, the letter after
   * settingpage_ in every other member.
   */
  public static final int settingpage_icon_aboutus=0x7f0704cf;

  public static final int settingpage_icon_accountmanage=0x7f0704d0;

  public static final int settingpage_icon_agreement=0x7f0704d1;

  public static final int settingpage_icon_complaints=0x7f0704d2;

  public static final int settingpage_icon_contributor=0x7f0704d3;

  public static final int settingpage_icon_delete=0x7f0704d4;

  public static final int settingpage_icon_email=0x7f0704d5;

  public static final int settingpage_icon_encouraging=0x7f0704d6;

  public static final int settingpage_icon_enter=0x7f0704d7;

  public static final int settingpage_icon_feedback=0x7f0704d8;

  public static final int settingpage_icon_language=0x7f0704d9;

  public static final int settingpage_icon_multi_language=0x7f0704da;

  public static final int settingpage_icon_notification=0x7f0704db;

  public static final int settingpage_icon_number=0x7f0704dc;

  public static final int settingpage_icon_openpassword=0x7f0704dd;

  public static final int settingpage_icon_privacypassword=0x7f0704de;

  public static final int settingpage_icon_problom=0x7f0704df;

  public static final int settingpage_icon_publish=0x7f0704e0;

  public static final int settingpage_icon_qq=0x7f0704e1;

  public static final int settingpage_icon_resetpassword=0x7f0704e2;

  public static final int settingpage_icon_touch=0x7f0704e3;

  public static final int settingpage_icon_trash=0x7f0704e4;

  public static final int settingpage_icon_wechat=0x7f0704e5;

  public static final int settingpage_icon_weibo=0x7f0704e6;

  public static final int settingpage_icon_wifi=0x7f0704e7;

  public static final int settingpage_recycle_normal=0x7f0704e8;

  /**
   * shadow is 0x4e9, entry 1257. Five shape_ names follow at 0x4ea through 0x4ee because shap
   * sorts after shad, and then the share_icon_ names, since r is above p at the fourth letter.
   */
  public static final int shadow=0x7f0704e9;

  public static final int shape_main_page_edit_text=0x7f0704ea;

  public static final int shape_paint_item_list=0x7f0704eb;

  public static final int shape_round_orange_bg=0x7f0704ec;

  public static final int shape_vip_free=0x7f0704ed;

  public static final int shape_watch_ad=0x7f0704ee;

  /**
   * Six share_icon_ names fill 0x4ef through 0x4f4, and ten sharepage_ names follow at 0x4f5
   * through 0x4fe. The underscore after share sorts below p, so every share_icon_ name comes
   * first.
   */
  public static final int share_icon_close=0x7f0704ef;

  public static final int share_icon_microblog=0x7f0704f0;

  public static final int share_icon_moments=0x7f0704f1;

  public static final int share_icon_qq=0x7f0704f2;

  public static final int share_icon_save=0x7f0704f3;

  public static final int share_icon_wechat=0x7f0704f4;

  public static final int sharepage_edit_information=0x7f0704f5;

  public static final int sharepage_icon_cancelshare=0x7f0704f6;

  public static final int sharepage_icon_favorite=0x7f0704f7;

  public static final int sharepage_icon_favorite_pressed=0x7f0704f8;

  public static final int sharepage_icon_like_normal=0x7f0704f9;

  public static final int sharepage_icon_like_pressed=0x7f0704fa;

  public static final int sharepage_icon_link=0x7f0704fb;

  public static final int sharepage_icon_qq_zone=0x7f0704fc;

  public static final int sharepage_icon_report=0x7f0704fd;

  public static final int sharepage_icon_savetemplate=0x7f0704fe;

  public static final int signpage_bottom_icon_share=0x7f0704ff;

  /**
   * signpage_bottom_icon_use_nomal is 0x7f070500, entry 1280, or 2131166464 as a signed int. Like
   * every crossing of a 256 boundary here, it needs no special handling as long as the full 16-bit
   * entry is used.
   */
  public static final int signpage_bottom_icon_use_nomal=0x7f070500;

  public static final int signpage_top_icon_back=0x7f070501;

  public static final int source_content_icon_check_normal_gray=0x7f070502;

  public static final int source_icon_check_normal=0x7f070503;

  public static final int source_icon_check_pressed=0x7f070504;

  public static final int source_icon_recommend=0x7f070505;

  public static final int source_wallpaper_icon_palette=0x7f070506;

  public static final int sourcepage_button_leftslide=0x7f070507;

  public static final int sourcepage_button_rightslide=0x7f070508;

  public static final int sourcepage_icon_manage_normal=0x7f070509;

  public static final int sourcepage_icon_manage_pressed=0x7f07050a;

  public static final int sourcepage_icon_manager_selector=0x7f07050b;

  public static final int sourcepage_image_comment=0x7f07050c;

  public static final int sourcepage_manage_delete=0x7f07050d;

  public static final int sourcepage_picture_arrow_guide1=0x7f07050e;

  public static final int sourcepage_picture_guide1=0x7f07050f;

  public static final int sourcepage_picture_guide2=0x7f070510;

  public static final int splash_bg=0x7f070511;

  public static final int stat_sys_third_app_notify=0x7f070512;

  public static final int status_bar_background=0x7f070513;

  public static final int stickey_indicator_selected_background=0x7f070514;

  public static final int sticky_menu_item_selector=0x7f070515;

  public static final int tab_plugin_edit_indicator_bg=0x7f070516;

  public static final int tabpage_icon_dropdown=0x7f070517;

  public static final int tabpage_icon_tab_normal=0x7f070518;

  public static final int template_menu_icon_selector=0x7f070519;

  public static final int text_menu_item_selector=0x7f07051a;

  /**
   * tooltip_frame_dark (0x51b) and tooltip_frame_light (0x51c) are consecutive because d is below
   * l. Names that differ in only one word sit side by side, which makes such pairs easy to spot
   * when reading values.
   */
  public static final int tooltip_frame_dark=0x7f07051b;

  public static final int tooltip_frame_light=0x7f07051c;

  public static final int topic_icon=0x7f07051d;

  public static final int topicpage_content_icon_check_normal=0x7f07051e;

  public static final int topicpage_content_icon_check_selected=0x7f07051f;

  public static final int topicpage_icon_enter=0x7f070520;

  public static final int topicpage_icon_look=0x7f070521;

  public static final int topicpage_icon_people=0x7f070522;

  public static final int topicpage_top_icon_release_normal=0x7f070523;

  public static final int topicpage_top_icon_release_pressed=0x7f070524;

  public static final int treasepage_cover=0x7f070525;

  /**
   * First of 121 tt_ names, filling entries 0x526 through 0x59e, that is 1318 through 1438. Within
   * the run, the same stem with and without _for_dark or _withoutnight stays adjacent, with the
   * shorter name first.
   */
  public static final int tt_ad_backup_bk=0x7f070526;

  public static final int tt_ad_backup_bk2=0x7f070527;

  public static final int tt_ad_cover_btn_begin_bg=0x7f070528;

  public static final int tt_ad_cover_btn_draw_begin_bg=0x7f070529;

  public static final int tt_ad_download_progress_bar_horizontal=0x7f07052a;

  public static final int tt_ad_logo=0x7f07052b;

  public static final int tt_ad_logo_background=0x7f07052c;

  public static final int tt_ad_logo_reward_full=0x7f07052d;

  public static final int tt_ad_logo_small=0x7f07052e;

  public static final int tt_ad_logo_small_rectangle=0x7f07052f;

  public static final int tt_ad_skip_btn_bg=0x7f070530;

  public static final int tt_app_detail_back_btn=0x7f070531;

  public static final int tt_app_detail_bg=0x7f070532;

  public static final int tt_app_detail_black=0x7f070533;

  public static final int tt_app_detail_info=0x7f070534;

  public static final int tt_appdownloader_action_bg=0x7f070535;

  public static final int tt_appdownloader_action_new_bg=0x7f070536;

  public static final int tt_appdownloader_ad_detail_download_progress=0x7f070537;

  public static final int tt_appdownloader_detail_download_success_bg=0x7f070538;

  public static final int tt_appdownloader_download_progress_bar_horizontal=0x7f070539;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new=0x7f07053a;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night=0x7f07053b;

  public static final int tt_back_video=0x7f07053c;

  public static final int tt_backup_btn_1=0x7f07053d;

  public static final int tt_backup_btn_2=0x7f07053e;

  public static final int tt_browser_download_selector=0x7f07053f;

  public static final int tt_browser_progress_style=0x7f070540;

  public static final int tt_circle_solid_mian=0x7f070541;

  public static final int tt_close_move_detail=0x7f070542;

  public static final int tt_close_move_details_normal=0x7f070543;

  public static final int tt_close_move_details_pressed=0x7f070544;

  public static final int tt_comment_tv=0x7f070545;

  public static final int tt_common_download_bg=0x7f070546;

  public static final int tt_common_download_btn_bg=0x7f070547;

  public static final int tt_custom_dialog_bg=0x7f070548;

  public static final int tt_detail_video_btn_bg=0x7f070549;

  public static final int tt_dislike_bottom_seletor=0x7f07054a;

  public static final int tt_dislike_cancle_bg_selector=0x7f07054b;

  public static final int tt_dislike_dialog_bg=0x7f07054c;

  public static final int tt_dislike_flowlayout_tv_bg=0x7f07054d;

  public static final int tt_dislike_icon=0x7f07054e;

  public static final int tt_dislike_icon2=0x7f07054f;

  public static final int tt_dislike_middle_seletor=0x7f070550;

  public static final int tt_dislike_son_tag=0x7f070551;

  public static final int tt_dislike_top_bg=0x7f070552;

  public static final int tt_dislike_top_seletor=0x7f070553;

  public static final int tt_download_btn_bg=0x7f070554;

  public static final int tt_download_corner_bg=0x7f070555;

  public static final int tt_download_dialog_btn_bg=0x7f070556;

  public static final int tt_draw_back_bg=0x7f070557;

  public static final int tt_enlarge_video=0x7f070558;

  public static final int tt_forward_video=0x7f070559;

  public static final int tt_install_bk=0x7f07055a;

  public static final int tt_install_btn_bk=0x7f07055b;

  public static final int tt_leftbackbutton_titlebar_photo_preview=0x7f07055c;

  public static final int tt_leftbackicon_selector=0x7f07055d;

  public static final int tt_leftbackicon_selector_for_dark=0x7f07055e;

  public static final int tt_lefterbackicon_titlebar=0x7f07055f;

  public static final int tt_lefterbackicon_titlebar_for_dark=0x7f070560;

  public static final int tt_lefterbackicon_titlebar_press=0x7f070561;

  public static final int tt_lefterbackicon_titlebar_press_for_dark=0x7f070562;

  public static final int tt_mute=0x7f070563;

  public static final int tt_mute_btn_bg=0x7f070564;

  public static final int tt_new_pause_video=0x7f070565;

  public static final int tt_new_pause_video_press=0x7f070566;

  public static final int tt_new_play_video=0x7f070567;

  public static final int tt_normalscreen_loading=0x7f070568;

  public static final int tt_open_app_detail_download_btn_bg=0x7f070569;

  public static final int tt_open_app_detail_list_item=0x7f07056a;

  public static final int tt_play_movebar_textpage=0x7f07056b;

  public static final int tt_playable_btn_bk=0x7f07056c;

  public static final int tt_playable_l_logo=0x7f07056d;

  public static final int tt_playable_progress_style=0x7f07056e;

  public static final int tt_refreshing_video_textpage=0x7f07056f;

  public static final int tt_refreshing_video_textpage_normal=0x7f070570;

  public static final int tt_refreshing_video_textpage_pressed=0x7f070571;

  public static final int tt_reward_countdown_bg=0x7f070572;

  public static final int tt_reward_dislike_icon=0x7f070573;

  public static final int tt_reward_full_new_bar_bg=0x7f070574;

  public static final int tt_reward_full_new_bar_btn_bg=0x7f070575;

  public static final int tt_reward_full_video_backup_btn_bg=0x7f070576;

  public static final int tt_reward_video_download_btn_bg=0x7f070577;

  public static final int tt_right_arrow=0x7f070578;

  public static final int tt_seek_progress=0x7f070579;

  public static final int tt_seek_thumb=0x7f07057a;

  public static final int tt_seek_thumb_fullscreen=0x7f07057b;

  public static final int tt_seek_thumb_fullscreen_press=0x7f07057c;

  /**
   * tt_seek_thumb_fullscreen_selector (0x57d) follows _fullscreen_press (0x57c), and
   * tt_seek_thumb_normal (0x57e) follows both, because f is below n. Suffix words, not meanings,
   * decide these positions.
   */
  public static final int tt_seek_thumb_fullscreen_selector=0x7f07057d;

  public static final int tt_seek_thumb_normal=0x7f07057e;

  public static final int tt_seek_thumb_press=0x7f07057f;

  public static final int tt_shadow_btn_back=0x7f070580;

  public static final int tt_shadow_btn_back_withoutnight=0x7f070581;

  public static final int tt_shadow_fullscreen_top=0x7f070582;

  public static final int tt_shadow_lefterback_titlebar=0x7f070583;

  public static final int tt_shadow_lefterback_titlebar_press=0x7f070584;

  public static final int tt_shadow_lefterback_titlebar_press_withoutnight=0x7f070585;

  public static final int tt_shadow_lefterback_titlebar_withoutnight=0x7f070586;

  public static final int tt_shrink_fullscreen=0x7f070587;

  public static final int tt_shrink_video=0x7f070588;

  public static final int tt_skip_text_bg=0x7f070589;

  public static final int tt_splash_ad_logo=0x7f07058a;

  public static final int tt_splash_mute=0x7f07058b;

  public static final int tt_splash_unmute=0x7f07058c;

  public static final int tt_star_empty_bg=0x7f07058d;

  public static final int tt_star_full_bg=0x7f07058e;

  public static final int tt_stop_movebar_textpage=0x7f07058f;

  public static final int tt_suggestion_logo=0x7f070590;

  public static final int tt_titlebar_close_drawable=0x7f070591;

  public static final int tt_titlebar_close_for_dark=0x7f070592;

  public static final int tt_titlebar_close_press=0x7f070593;

  public static final int tt_titlebar_close_press_for_dark=0x7f070594;

  public static final int tt_titlebar_close_seletor=0x7f070595;

  public static final int tt_titlebar_close_seletor_for_dark=0x7f070596;

  public static final int tt_unmute=0x7f070597;

  public static final int tt_video_black_desc_gradient=0x7f070598;

  public static final int tt_video_close_drawable=0x7f070599;

  public static final int tt_video_loading_progress_bar=0x7f07059a;

  public static final int tt_video_progress_drawable=0x7f07059b;

  public static final int tt_video_traffic_continue_play_bg=0x7f07059c;

  public static final int tt_white_lefterbackicon_titlebar=0x7f07059d;

  public static final int tt_white_lefterbackicon_titlebar_press=0x7f07059e;

  /**
   * ttdownloader_ names follow every tt_ name because d (0x64) is above the underscore (0x5F).
   * Eleven of them fill 0x59f through 0x5a9, entries 1439 to 1449.
   */
  public static final int ttdownloader_bg_appinfo_btn=0x7f07059f;

  public static final int ttdownloader_bg_appinfo_dialog=0x7f0705a0;

  public static final int ttdownloader_bg_button_blue_corner=0x7f0705a1;

  public static final int ttdownloader_bg_kllk_btn1=0x7f0705a2;

  public static final int ttdownloader_bg_kllk_btn2=0x7f0705a3;

  public static final int ttdownloader_bg_transparent=0x7f0705a4;

  public static final int ttdownloader_bg_white_corner=0x7f0705a5;

  public static final int ttdownloader_dash_line=0x7f0705a6;

  public static final int ttdownloader_icon_back_arrow=0x7f0705a7;

  public static final int ttdownloader_icon_download=0x7f0705a8;

  public static final int ttdownloader_icon_yes=0x7f0705a9;

  /**
   * typeface_item_icon_pause stands alone at 0x5aa, entry 1450, between the tt runs and the
   * umeng_socialize_ names, because y sorts after t and before u.
   */
  public static final int typeface_item_icon_pause=0x7f0705aa;

  /**
   * First of twelve umeng_socialize_ names, filling 0x5ab through 0x5b6, entries 1451 to 1462.
   * umeng_socialize_copy precedes umeng_socialize_copyurl because it is a prefix of it.
   */
  public static final int umeng_socialize_back_icon=0x7f0705ab;

  public static final int umeng_socialize_btn_bg=0x7f0705ac;

  public static final int umeng_socialize_copy=0x7f0705ad;

  public static final int umeng_socialize_copyurl=0x7f0705ae;

  public static final int umeng_socialize_delete=0x7f0705af;

  public static final int umeng_socialize_edit_bg=0x7f0705b0;

  public static final int umeng_socialize_menu_default=0x7f0705b1;

  public static final int umeng_socialize_more=0x7f0705b2;

  public static final int umeng_socialize_share_music=0x7f0705b3;

  public static final int umeng_socialize_share_video=0x7f0705b4;

  public static final int umeng_socialize_share_web=0x7f0705b5;

  public static final int umeng_socialize_sina=0x7f0705b6;

  public static final int unlockpage_icon_delete=0x7f0705b7;

  public static final int usercenter_blank=0x7f0705b8;

  public static final int usercenter_encourage=0x7f0705b9;

  public static final int usercenter_image_bg=0x7f0705ba;

  public static final int userimg_place_holder=0x7f0705bb;

  public static final int userpage_top_icon_more_report_normal=0x7f0705bc;

  public static final int userpage_top_icon_more_report_pressed=0x7f0705bd;

  /**
   * First of 61 vip_ names with a number, filling 0x5be through 0x5fa, entries 1470 to 1530. As
   * with the ic_game_ names, the order is by character, so vip_10 follows vip_1 directly at 0x5bf.
   */
  public static final int vip_1=0x7f0705be;

  public static final int vip_10=0x7f0705bf;

  public static final int vip_11=0x7f0705c0;

  public static final int vip_12=0x7f0705c1;

  public static final int vip_13=0x7f0705c2;

  public static final int vip_14=0x7f0705c3;

  public static final int vip_15=0x7f0705c4;

  public static final int vip_16=0x7f0705c5;

  public static final int vip_17=0x7f0705c6;

  public static final int vip_18=0x7f0705c7;

  public static final int vip_19=0x7f0705c8;

  /**
   * vip_2 is 0x5c9, entry 1481, one above vip_19 at 0x5c8. The eleven names whose number starts
   * with 1, from 1 to 19, all come first, so vip_2 lands at 1470 plus 11.
   */
  public static final int vip_2=0x7f0705c9;

  public static final int vip_20=0x7f0705ca;

  public static final int vip_21=0x7f0705cb;

  public static final int vip_22=0x7f0705cc;

  public static final int vip_23=0x7f0705cd;

  public static final int vip_24=0x7f0705ce;

  public static final int vip_25=0x7f0705cf;

  public static final int vip_26=0x7f0705d0;

  public static final int vip_27=0x7f0705d1;

  public static final int vip_28=0x7f0705d2;

  public static final int vip_29=0x7f0705d3;

  public static final int vip_3=0x7f0705d4;

  public static final int vip_30=0x7f0705d5;

  public static final int vip_31=0x7f0705d6;

  public static final int vip_32=0x7f0705d7;

  public static final int vip_33=0x7f0705d8;

  public static final int vip_34=0x7f0705d9;

  public static final int vip_35=0x7f0705da;

  public static final int vip_36=0x7f0705db;

  public static final int vip_37=0x7f0705dc;

  public static final int vip_38=0x7f0705dd;

  public static final int vip_39=0x7f0705de;

  public static final int vip_4=0x7f0705df;

  public static final int vip_40=0x7f0705e0;

  public static final int vip_41=0x7f0705e1;

  public static final int vip_42=0x7f0705e2;

  public static final int vip_43=0x7f0705e3;

  public static final int vip_44=0x7f0705e4;

  public static final int vip_45=0x7f0705e5;

  public static final int vip_46=0x7f0705e6;

  public static final int vip_47=0x7f0705e7;

  public static final int vip_48=0x7f0705e8;

  public static final int vip_49=0x7f0705e9;

  public static final int vip_5=0x7f0705ea;

  public static final int vip_50=0x7f0705eb;

  public static final int vip_51=0x7f0705ec;

  public static final int vip_52=0x7f0705ed;

  public static final int vip_53=0x7f0705ee;

  public static final int vip_54=0x7f0705ef;

  public static final int vip_55=0x7f0705f0;

  public static final int vip_56=0x7f0705f1;

  public static final int vip_57=0x7f0705f2;

  public static final int vip_58=0x7f0705f3;

  public static final int vip_59=0x7f0705f4;

  public static final int vip_6=0x7f0705f5;

  public static final int vip_60=0x7f0705f6;

  public static final int vip_61=0x7f0705f7;

  public static final int vip_7=0x7f0705f8;

  public static final int vip_8=0x7f0705f9;

  public static final int vip_9=0x7f0705fa;

  /**
   * vip_big follows vip_9 at 0x5fb, entry 1531, because b (0x62) is above every digit.
   * vip_detail_top comes next since d is above b, so the two word names close the vip_ run after
   * all 61 numbered ones.
   */
  public static final int vip_big=0x7f0705fb;

  public static final int vip_detail_top=0x7f0705fc;

  /**
   * watermark (0x5fd) precedes watermark_edit_page (0x5fe) because it is a prefix of it. Both sit
   * near the end of the table since w is one of the last letters used by any name here.
   */
  public static final int watermark=0x7f0705fd;

  public static final int watermark_edit_page=0x7f0705fe;

  /**
   * Highest value in the table: 0x7f0705ff, entry 1535, or 2131166719 as a signed int. From 7 to
   * 1535 there are 1529 values, one per field, so the table has no gaps and no repeats.
   */
  public static final int white_radius=0x7f0705ff;

  /**
   * The only constructor is private, so no code outside the class can create an instance, and the
   * final class cannot be extended. The body is empty because every field is static and gets its
   * value from its own initializer, so an instance would hold nothing.
   */
  private R$drawable() {
  }
}
