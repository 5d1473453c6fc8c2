/*
 * Lists int constants that identify layout resources, passed to calls such as
 * LayoutInflater.inflate or Activity.setContentView to build a view tree from the matching layout.
 * Each field is a compile-time constant, so its value is copied into referencing classes when they
 * compile. The class has no state or behavior beyond these keys.
 */
package com.eldezo.android.widget.pageflip;

/**
 * Final with a private constructor only, so it is a constant holder that cannot be extended or
 * instantiated elsewhere.
 */
public final class R$layout {
  public static final int abc_action_bar_title_item = 2131427336;
  
  public static final int abc_action_bar_up_container = 2131427337;
  
  public static final int abc_action_menu_item_layout = 2131427338;
  
  public static final int abc_action_menu_layout = 2131427339;
  
  public static final int abc_action_mode_bar = 2131427340;
  
  public static final int abc_action_mode_close_item_material = 2131427341;
  
  public static final int abc_activity_chooser_view = 2131427342;
  
  public static final int abc_activity_chooser_view_list_item = 2131427343;
  
  public static final int abc_alert_dialog_button_bar_material = 2131427344;
  
  public static final int abc_alert_dialog_material = 2131427345;
  
  /**
   * Values rise down the block with gaps, here from 2131427345 to 2131427348, so one identifier
   * cannot be derived from another by arithmetic.
   */
  public static final int abc_dialog_title_material = 2131427348;
  
  public static final int abc_expanded_menu_layout = 2131427349;
  
  public static final int abc_list_menu_item_checkbox = 2131427350;
  
  public static final int abc_list_menu_item_icon = 2131427351;
  
  public static final int abc_list_menu_item_layout = 2131427352;
  
  public static final int abc_list_menu_item_radio = 2131427353;
  
  public static final int abc_popup_menu_header_item_layout = 2131427354;
  
  public static final int abc_popup_menu_item_layout = 2131427355;
  
  public static final int abc_screen_content_include = 2131427356;
  
  public static final int abc_screen_simple = 2131427357;
  
  public static final int abc_screen_simple_overlay_action_mode = 2131427358;
  
  public static final int abc_screen_toolbar = 2131427359;
  
  public static final int abc_search_dropdown_item_icons_2line = 2131427360;
  
  public static final int abc_search_view = 2131427361;
  
  public static final int abc_select_dialog_material = 2131427362;
  
  /**
   * The notification_ entries sit in a separate, higher run of numbers than the abc_ entries
   * above. Ordering and spacing mean nothing to callers, who only pass the exact value.
   */
  public static final int notification_media_action = 2131427710;
  
  public static final int notification_media_cancel_action = 2131427711;
  
  public static final int notification_template_big_media = 2131427712;
  
  public static final int notification_template_big_media_narrow = 2131427714;
  
  public static final int notification_template_media = 2131427719;
  
  public static final int notification_template_part_chronometer = 2131427721;
  
  public static final int notification_template_part_time = 2131427722;
  
  public static final int select_dialog_item_material = 2131427735;
  
  public static final int select_dialog_multichoice_material = 2131427736;
  
  public static final int select_dialog_singlechoice_material = 2131427737;
  
  public static final int support_simple_spinner_dropdown_item = 2131427745;
  
  private R$layout() {}
}
