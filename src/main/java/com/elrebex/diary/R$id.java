/*
 * Provides named int constants that other code reads by name, one per identifier, held as static
 * fields of a class that can neither be instantiated nor subclassed. The values form one unbroken
 * ascending run: ALT is 2131230720, each following field is exactly one larger, and the run ends
 * with year at 2131232133, so there are 1414 fields and no two share a value. Field order follows
 * character codes: digits (48 to 57) sort before uppercase letters (65 to 90), then underscore
 * (95), then lowercase letters (97 to 122). There is no shared state and no call order, and the
 * only method is the private constructor.
 */
package com.elrebex.diary;

/**
 * Declared final and given only a private constructor, so the class only holds constants. Each
 * field is a compile-time constant, and Java copies the value into every class that reads it. If a
 * value is edited here and the readers are not recompiled, they keep using the old number without
 * any error.
 */
public final class R$id {
  /**
   * First and smallest value. Every other field equals 2131230720 plus its position counted from
   * zero here, so Translate at position 10 is 2131230730 and year at position 1413 is 2131232133.
   */
  public static final int ALT = 2131230720;
  
  /**
   * Names that start with an uppercase letter come before every name that starts with a lowercase
   * letter, because uppercase codes are lower. That puts this group of eleven fields, ALT to
   * Translate, at the front with values 2131230720 to 2131230730.
   */
  public static final int CTRL = 2131230721;
  
  /**
   * Every value is a positive int close to Integer.MAX_VALUE, so adding two of them overflows. ALT
   * plus ALT is 4262461440 in plain arithmetic but wraps to -32505856 as an int. Differences
   * between fields stay small and in range, for example year minus ALT is 1413.
   */
  public static final int FUNCTION = 2131230722;
  
  /**
   * Follows FUNCTION because at the second character U (85) sorts below i (105). The same
   * comparison puts FixedBehind before FixedFront at the sixth character, where B (66) is below F
   * (70), giving 2131230723 and 2131230724.
   */
  public static final int FixedBehind = 2131230723;
  
  /**
   * Every field is a compile-time constant and no two values are equal, so any combination of them
   * can share one switch as case labels. A switch with two case labels of the same value would be
   * rejected at compile time, and these distinct values never cause that.
   */
  public static final int FixedFront = 2131230724;
  
  public static final int META = 2131230725;
  
  /**
   * META (2131230725) sorts before this field (2131230726) because at the second character E (69)
   * is below a (97). The comparison is case-sensitive and does not fold letters together.
   */
  public static final int MatchLayout = 2131230726;
  
  public static final int SHIFT = 2131230727;
  
  public static final int SYM = 2131230728;
  
  /**
   * Distinct from the lowercase field scale further down. Java names are case-sensitive, so the
   * two coexist with values 2131230729 and 2131231519, which are 790 apart. Writing one where the
   * other was meant still compiles and quietly yields the other number.
   */
  public static final int Scale = 2131230729;
  
  /**
   * Last field whose name starts with an uppercase letter, at 2131230730. The next field,
   * account_layout, is 2131230731, so the sequence carries on across the change of case without a
   * gap.
   */
  public static final int Translate = 2131230730;
  
  public static final int account_layout = 2131230731;
  
  /**
   * Sorts ahead of action_bar because at the seventh character the digit 0 (48) is below
   * underscore (95). That gives action0 2131230732 and action_bar 2131230733.
   */
  public static final int action0 = 2131230732;
  
  public static final int action_bar = 2131230733;
  
  /**
   * A name sorts directly before the longer names that extend it. action_bar (2131230733) is a
   * prefix of this field (2131230734), and action_bar_container, action_bar_root,
   * action_bar_spinner, action_bar_subtitle and action_bar_title follow in character order up to
   * 2131230739.
   */
  public static final int action_bar_activity_content = 2131230734;
  
  public static final int action_bar_container = 2131230735;
  
  public static final int action_bar_root = 2131230736;
  
  public static final int action_bar_spinner = 2131230737;
  
  public static final int action_bar_subtitle = 2131230738;
  
  public static final int action_bar_title = 2131230739;
  
  public static final int action_container = 2131230740;
  
  public static final int action_context_bar = 2131230741;
  
  public static final int action_divider = 2131230742;
  
  public static final int action_image = 2131230743;
  
  public static final int action_menu_divider = 2131230744;
  
  public static final int action_menu_presenter = 2131230745;
  
  public static final int action_mode_bar = 2131230746;
  
  public static final int action_mode_bar_stub = 2131230747;
  
  public static final int action_mode_close_button = 2131230748;
  
  /**
   * actions (2131230750) comes after this field (2131230749): both share the prefix action, and
   * then underscore (95) sorts below s (115). The underscore names action_bar to action_text
   * therefore all come before actions.
   */
  public static final int action_text = 2131230749;
  
  public static final int actions = 2131230750;
  
  public static final int activity_chooser_view_content = 2131230751;
  
  public static final int activity_webview = 2131230752;
  
  public static final int ad_container = 2131230753;
  
  public static final int ad_info_container = 2131230754;
  
  public static final int ad_placeholder = 2131230755;
  
  public static final int add = 2131230756;
  
  public static final int add_tag_container = 2131230757;
  
  public static final int age_item = 2131230758;
  
  public static final int alertTitle = 2131230759;
  
  public static final int all = 2131230760;
  
  public static final int always = 2131230761;
  
  /**
   * all (2131230760) precedes always because at the third character l (108) is below w (119).
   * always (2131230761) is a prefix of this field, so this one follows at 2131230762.
   */
  public static final int alwaysScroll = 2131230762;
  
  public static final int animationView = 2131230763;
  
  /**
   * Near-duplicate of app_bar_layout: this field is 2131230764 and the underscore spelling is
   * 2131230765, one apart. A lookup with the wrong spelling still compiles and gets the
   * neighbouring value, so the spelling must match whatever the reading code pairs it with.
   */
  public static final int appBarLayout = 2131230764;
  
  public static final int app_bar_layout = 2131230765;
  
  public static final int async = 2131230766;
  
  public static final int authority_container = 2131230767;
  
  public static final int auto = 2131230768;
  
  public static final int auxiliary_line_view = 2131230769;
  
  public static final int avatar_container = 2131230770;
  
  public static final int background = 2131230771;
  
  public static final int background_image_view = 2131230772;
  
  public static final int background_menu_item = 2131230773;
  
  public static final int background_view = 2131230774;
  
  public static final int banner = 2131230775;
  
  public static final int bannerContainer = 2131230776;
  
  public static final int bannerDefaultImage = 2131230777;
  
  public static final int bannerTitle = 2131230778;
  
  public static final int bannerViewPager = 2131230779;
  
  public static final int barrier = 2131230780;
  
  public static final int beginning = 2131230781;
  
  /**
   * bg (2131230782), bgViewBottom (2131230783), bg_view (2131230784) and bgm_content (2131230785)
   * show the whole ordering in four steps. The bare prefix comes first, then uppercase V (86),
   * then underscore (95), then lowercase m (109).
   */
  public static final int bg = 2131230782;
  
  public static final int bgViewBottom = 2131230783;
  
  public static final int bg_view = 2131230784;
  
  public static final int bgm_content = 2131230785;
  
  public static final int blocking = 2131230786;
  
  /**
   * bottom (2131230787) is a prefix of bottom_bar and bottom_tool_bar (2131230788 and 2131230789),
   * so it precedes them. Between those two, b sorts below t at the first letter after the
   * underscore.
   */
  public static final int bottom = 2131230787;
  
  public static final int bottom_bar = 2131230788;
  
  public static final int bottom_tool_bar = 2131230789;
  
  /**
   * Starts the run of 21 fields that begin with btn and end at btn_user_agreement_ok. The
   * camel-case names (2131230790 to 2131230798) all precede the underscore names (2131230799 to
   * 2131230810) because uppercase letters sort below underscore.
   */
  public static final int btnAiMattingDetail = 2131230790;
  
  /**
   * One of several cancel-like names, each with its own value: btnCancel 2131230791, btn_cancel
   * 2131230800, cancel_tv 2131230815, tvCancel 2131231838 and tv_cancel 2131231895. Choosing the
   * wrong one compiles without complaint.
   */
  public static final int btnCancel = 2131230791;
  
  public static final int btnIKnow = 2131230792;
  
  public static final int btnReceive = 2131230793;
  
  public static final int btnSubmit = 2131230794;
  
  public static final int btnTitle = 2131230795;
  
  public static final int btnUpLoad = 2131230796;
  
  public static final int btnVipFree = 2131230797;
  
  public static final int btnWatchAd = 2131230798;
  
  public static final int btn_buy = 2131230799;
  
  public static final int btn_cancel = 2131230800;
  
  public static final int btn_confirm = 2131230801;
  
  public static final int btn_download = 2131230802;
  
  public static final int btn_install = 2131230803;
  
  public static final int btn_ok = 2131230804;
  
  public static final int btn_paper_minus = 2131230805;
  
  public static final int btn_paper_plus = 2131230806;
  
  public static final int btn_save = 2131230807;
  
  public static final int btn_send_feedback = 2131230808;
  
  public static final int btn_use_or_buy = 2131230809;
  
  public static final int btn_user_agreement_ok = 2131230810;
  
  /**
   * Placed right after btn_user_agreement_ok because at the third character n (110) sorts below u
   * (117). That puts button at 2131230811, immediately after the btn run.
   */
  public static final int button = 2131230811;
  
  public static final int buttonPanel = 2131230812;
  
  public static final int button_container = 2131230813;
  
  public static final int cancel_action = 2131230814;
  
  public static final int cancel_tv = 2131230815;
  
  public static final int card_view = 2131230816;
  
  public static final int cb_schedule = 2131230817;
  
  /**
   * center (2131230818), centerLine1, centerLine2, center_crop, center_horizontal, center_inside
   * and center_vertical (2131230824) show uppercase L sorting before underscore. After the
   * underscore, c, h, i and v follow in alphabetical order.
   */
  public static final int center = 2131230818;
  
  public static final int centerLine1 = 2131230819;
  
  public static final int centerLine2 = 2131230820;
  
  public static final int center_crop = 2131230821;
  
  public static final int center_horizontal = 2131230822;
  
  public static final int center_inside = 2131230823;
  
  public static final int center_vertical = 2131230824;
  
  public static final int chains = 2131230825;
  
  public static final int checkbox = 2131230826;
  
  public static final int chronometer = 2131230827;
  
  public static final int circle = 2131230828;
  
  public static final int circleIndicator = 2131230829;
  
  public static final int clip_horizontal = 2131230830;
  
  public static final int clip_vertical = 2131230831;
  
  /**
   * First of 94 consecutive fields that share one prefix, from 2131230832 to 2131230925. The run
   * sits between clip_vertical (2131230831) and collapseActionView (2131230926), because after cl
   * the letter i sorts below m and o.
   */
  public static final int cmgame_sdk_action_bar = 2131230832;
  
  public static final int cmgame_sdk_ad_bottom_line = 2131230833;
  
  public static final int cmgame_sdk_ad_container = 2131230834;
  
  public static final int cmgame_sdk_ad_desc = 2131230835;
  
  public static final int cmgame_sdk_ad_image_lay = 2131230836;
  
  public static final int cmgame_sdk_ad_layout = 2131230837;
  
  public static final int cmgame_sdk_ad_logo = 2131230838;
  
  public static final int cmgame_sdk_ad_title = 2131230839;
  
  public static final int cmgame_sdk_ad_title_lay = 2131230840;
  
  public static final int cmgame_sdk_ad_top_line = 2131230841;
  
  public static final int cmgame_sdk_auto_close_tip = 2131230842;
  
  public static final int cmgame_sdk_back_btn = 2131230843;
  
  public static final int cmgame_sdk_banner_container = 2131230844;
  
  public static final int cmgame_sdk_button_ad_detail = 2131230845;
  
  public static final int cmgame_sdk_button_ad_download = 2131230846;
  
  public static final int cmgame_sdk_button_layout = 2131230847;
  
  public static final int cmgame_sdk_buttonlayout = 2131230848;
  
  public static final int cmgame_sdk_classify_content = 2131230849;
  
  public static final int cmgame_sdk_close_button = 2131230850;
  
  public static final int cmgame_sdk_close_button_area = 2131230851;
  
  public static final int cmgame_sdk_close_button_new = 2131230852;
  
  public static final int cmgame_sdk_content_layout = 2131230853;
  
  public static final int cmgame_sdk_coverLayer = 2131230854;
  
  public static final int cmgame_sdk_desc_tx = 2131230855;
  
  public static final int cmgame_sdk_desc_tx2 = 2131230856;
  
  public static final int cmgame_sdk_flow_ad_image = 2131230857;
  
  /**
   * Within the shared prefix, gameClassifyTabLayoutTitle, gameClassifyViewPager, gameIconIv,
   * gameInfoClassifyView, gameNameTv and gameTabsClassifyView (2131230858 to 2131230863) all
   * precede game_item_one_layout (2131230864). Each of them has an uppercase letter where that
   * name has an underscore.
   */
  public static final int cmgame_sdk_gameClassifyTabLayoutTitle = 2131230858;
  
  public static final int cmgame_sdk_gameClassifyViewPager = 2131230859;
  
  public static final int cmgame_sdk_gameIconIv = 2131230860;
  
  public static final int cmgame_sdk_gameInfoClassifyView = 2131230861;
  
  public static final int cmgame_sdk_gameNameTv = 2131230862;
  
  public static final int cmgame_sdk_gameTabsClassifyView = 2131230863;
  
  public static final int cmgame_sdk_game_item_one_layout = 2131230864;
  
  public static final int cmgame_sdk_game_item_two_layout = 2131230865;
  
  public static final int cmgame_sdk_game_recommend_layout = 2131230866;
  
  public static final int cmgame_sdk_header_view = 2131230867;
  
  public static final int cmgame_sdk_icon_ad = 2131230868;
  
  public static final int cmgame_sdk_icon_iv = 2131230869;
  
  /**
   * After the shared prefix, icon_iv (2131230869) sorts before this field (2131230870) because at
   * the second character c (99) is below d (100). The odd spelling idLoadding is the field's real
   * name, and a reference must use it exactly.
   */
  public static final int cmgame_sdk_idLoadding = 2131230870;
  
  public static final int cmgame_sdk_image = 2131230871;
  
  public static final int cmgame_sdk_image_ad_root = 2131230872;
  
  public static final int cmgame_sdk_image_ad_root2 = 2131230873;
  
  public static final int cmgame_sdk_image_view_ad = 2131230874;
  
  public static final int cmgame_sdk_item_feedback = 2131230875;
  
  public static final int cmgame_sdk_item_refresh = 2131230876;
  
  public static final int cmgame_sdk_ivGameLoading = 2131230877;
  
  public static final int cmgame_sdk_iv_close_btn = 2131230878;
  
  public static final int cmgame_sdk_iv_quit_game_icon = 2131230879;
  
  public static final int cmgame_sdk_iv_quit_game_icon2 = 2131230880;
  
  public static final int cmgame_sdk_line = 2131230881;
  
  public static final int cmgame_sdk_loading_ad_root = 2131230882;
  
  public static final int cmgame_sdk_loading_native_container = 2131230883;
  
  public static final int cmgame_sdk_loading_progressbar = 2131230884;
  
  public static final int cmgame_sdk_lv_dislike_custom = 2131230885;
  
  public static final int cmgame_sdk_name_tv = 2131230886;
  
  public static final int cmgame_sdk_old_interaction_ad_logo = 2131230887;
  
  public static final int cmgame_sdk_onlineNumTv = 2131230888;
  
  public static final int cmgame_sdk_rcv_quit_hor_list = 2131230889;
  
  public static final int cmgame_sdk_refresh_button = 2131230890;
  
  public static final int cmgame_sdk_refresh_notify_btn = 2131230891;
  
  public static final int cmgame_sdk_refresh_notify_image = 2131230892;
  
  public static final int cmgame_sdk_refresh_notify_layout = 2131230893;
  
  public static final int cmgame_sdk_refresh_notify_text = 2131230894;
  
  public static final int cmgame_sdk_refresh_notify_view = 2131230895;
  
  public static final int cmgame_sdk_right_back_btn = 2131230896;
  
  public static final int cmgame_sdk_root = 2131230897;
  
  public static final int cmgame_sdk_rtv_msg_tip = 2131230898;
  
  public static final int cmgame_sdk_tab_icon = 2131230899;
  
  public static final int cmgame_sdk_tab_layout = 2131230900;
  
  public static final int cmgame_sdk_tab_redpoint = 2131230901;
  
  public static final int cmgame_sdk_tab_redpoint_num = 2131230902;
  
  public static final int cmgame_sdk_tab_tv = 2131230903;
  
  public static final int cmgame_sdk_test_view = 2131230904;
  
  public static final int cmgame_sdk_text_ad = 2131230905;
  
  public static final int cmgame_sdk_text_game_name = 2131230906;
  
  public static final int cmgame_sdk_tipsView = 2131230907;
  
  public static final int cmgame_sdk_title = 2131230908;
  
  public static final int cmgame_sdk_title_lay = 2131230909;
  
  public static final int cmgame_sdk_top_view = 2131230910;
  
  public static final int cmgame_sdk_tvTitle = 2131230911;
  
  public static final int cmgame_sdk_tv_cancel_btn = 2131230912;
  
  public static final int cmgame_sdk_tv_quit_btn = 2131230913;
  
  public static final int cmgame_sdk_tv_quit_game_desc = 2131230914;
  
  public static final int cmgame_sdk_tv_quit_game_desc2 = 2131230915;
  
  public static final int cmgame_sdk_tv_quit_game_name = 2131230916;
  
  public static final int cmgame_sdk_tv_quit_game_name2 = 2131230917;
  
  public static final int cmgame_sdk_tv_quit_game_start_btn = 2131230918;
  
  public static final int cmgame_sdk_tv_quit_game_start_btn2 = 2131230919;
  
  public static final int cmgame_sdk_tv_tab_title = 2131230920;
  
  public static final int cmgame_sdk_tv_tv_exit_tip = 2131230921;
  
  public static final int cmgame_sdk_tv_tv_recommend_tip = 2131230922;
  
  public static final int cmgame_sdk_txProcess = 2131230923;
  
  public static final int cmgame_sdk_video_ad_layout = 2131230924;
  
  public static final int cmgame_sdk_web_view_container = 2131230925;
  
  /**
   * First field after the 94-field shared-prefix run. Its value, 2131230926, minus the run's first
   * value, 2131230832, is 94, equal to the run length, which confirms that no value inside the run
   * is skipped or repeated.
   */
  public static final int collapseActionView = 2131230926;
  
  public static final int collapsingToolbarLayout = 2131230927;
  
  public static final int color_wallpaper_container = 2131230928;
  
  public static final int comment_content = 2131230929;
  
  public static final int conBottom = 2131230930;
  
  public static final int conVip = 2131230931;
  
  public static final int confirm_tv = 2131230932;
  
  public static final int constraint = 2131230933;
  
  public static final int container = 2131230934;
  
  public static final int content = 2131230935;
  
  /**
   * container (2131230934) precedes content because at the fifth character a is below e. content
   * (2131230935), contentPanel (2131230936) and content_container (2131230937) then follow: prefix
   * first, uppercase P next, underscore last.
   */
  public static final int contentPanel = 2131230936;
  
  public static final int content_container = 2131230937;
  
  public static final int coordinator = 2131230938;
  
  public static final int cover_container = 2131230939;
  
  /**
   * crb_ad through crb_privacy take 2131230940 to 2131230945. Every character after the prefix is
   * lowercase, so ad, attack, obscene, other, plagiarism and privacy are in plain alphabetical
   * order, with ad before attack because d is below t.
   */
  public static final int crb_ad = 2131230940;
  
  public static final int crb_attack = 2131230941;
  
  public static final int crb_obscene = 2131230942;
  
  public static final int crb_other = 2131230943;
  
  public static final int crb_plagiarism = 2131230944;
  
  public static final int crb_privacy = 2131230945;
  
  public static final int crop_image_view = 2131230946;
  
  public static final int ctrl_common_matting = 2131230947;
  
  public static final int custom = 2131230948;
  
  public static final int customPanel = 2131230949;
  
  public static final int custom_container = 2131230950;
  
  public static final int custom_wallpaper_container = 2131230951;
  
  public static final int dash_line = 2131230952;
  
  public static final int datepicker = 2131230953;
  
  public static final int day = 2131230954;
  
  public static final int decor_content_parent = 2131230955;
  
  public static final int default_activity_button = 2131230956;
  
  public static final int delete = 2131230957;
  
  public static final int desc_item = 2131230958;
  
  public static final int design_bottom_sheet = 2131230959;
  
  public static final int design_menu_item_action_area = 2131230960;
  
  public static final int design_menu_item_action_area_stub = 2131230961;
  
  public static final int design_menu_item_text = 2131230962;
  
  public static final int design_navigation_view = 2131230963;
  
  /**
   * diary_book (2131230964) is a prefix of the next three names, so it comes first.
   * diary_book_container and diary_book_cover_container follow, with con before cov because n is
   * below v, then diary_book_view. diary_container (2131230968) comes after all of them because b
   * sorts below c.
   */
  public static final int diary_book = 2131230964;
  
  public static final int diary_book_container = 2131230965;
  
  public static final int diary_book_cover_container = 2131230966;
  
  public static final int diary_book_view = 2131230967;
  
  public static final int diary_container = 2131230968;
  
  public static final int diary_content = 2131230969;
  
  public static final int diary_indicator = 2131230970;
  
  public static final int diary_page_flip_view = 2131230971;
  
  public static final int diary_thumb_container = 2131230972;
  
  public static final int dimensions = 2131230973;
  
  public static final int direct = 2131230974;
  
  public static final int disableHome = 2131230975;
  
  public static final int disabled = 2131230976;
  
  public static final int divider = 2131230977;
  
  /**
   * divider (2131230977) precedes divider_0 and divider_1 (2131230978 and 2131230979) because it
   * is their prefix. Those two precede divider_bottom (2131230980) because digits sort below
   * lowercase letters.
   */
  public static final int divider_0 = 2131230978;
  
  public static final int divider_1 = 2131230979;
  
  public static final int divider_bottom = 2131230980;
  
  public static final int divider_line_0 = 2131230981;
  
  public static final int divider_line_1 = 2131230982;
  
  public static final int divider_top = 2131230983;
  
  public static final int done = 2131230984;
  
  public static final int drag = 2131230985;
  
  public static final int drag_photo_view = 2131230986;
  
  public static final int drawer_layout = 2131230987;
  
  public static final int edit_query = 2131230988;
  
  public static final int edit_text = 2131230989;
  
  public static final int element_menu_container = 2131230990;
  
  public static final int empty = 2131230991;
  
  public static final int empty_tip_container = 2131230992;
  
  public static final int end = 2131230993;
  
  public static final int end_padder = 2131230994;
  
  public static final int enterAlways = 2131230995;
  
  /**
   * enterAlways (2131230995) is a prefix of this field (2131230996). Both follow end_padder
   * (2131230994) because at the third character d is below t.
   */
  public static final int enterAlwaysCollapsed = 2131230996;
  
  /**
   * Opens a run of 17 fields that ends at et_verification_code, 2131230997 to 2131231013. This
   * camel-case name comes first because C (67) sorts below underscore.
   */
  public static final int etContent = 2131230997;
  
  public static final int et_add_tag = 2131230998;
  
  public static final int et_book_name = 2131230999;
  
  public static final int et_comment_input = 2131231000;
  
  public static final int et_contact_info = 2131231001;
  
  /**
   * Differs from etContent only by the underscore and the letter case. The two are separate
   * fields, 2131231002 here and 2131230997 there, five apart.
   */
  public static final int et_content = 2131231002;
  
  public static final int et_desc = 2131231003;
  
  public static final int et_diary_title = 2131231004;
  
  public static final int et_feedback = 2131231005;
  
  public static final int et_music_name = 2131231006;
  
  public static final int et_name = 2131231007;
  
  public static final int et_password = 2131231008;
  
  public static final int et_phone_number = 2131231009;
  
  public static final int et_report_content = 2131231010;
  
  public static final int et_search = 2131231011;
  
  public static final int et_text_content = 2131231012;
  
  public static final int et_verification_code = 2131231013;
  
  public static final int exitUntilCollapsed = 2131231014;
  
  public static final int expand_activities_button = 2131231015;
  
  public static final int expanded_menu = 2131231016;
  
  public static final int fake = 2131231017;
  
  public static final int fill = 2131231018;
  
  public static final int fill_horizontal = 2131231019;
  
  public static final int fill_vertical = 2131231020;
  
  /**
   * fill (2131231018), fill_horizontal, fill_vertical and then this field (2131231021). After the
   * shared prefix fill, underscore (95) sorts below e (101), so both underscore forms come before
   * filled.
   */
  public static final int filled = 2131231021;
  
  public static final int fit_center = 2131231022;
  
  public static final int fit_end = 2131231023;
  
  public static final int fit_start = 2131231024;
  
  public static final int fit_xy = 2131231025;
  
  public static final int fixed = 2131231026;
  
  public static final int fl_container = 2131231027;
  
  public static final int fl_detail_container = 2131231028;
  
  public static final int fl_diary_content = 2131231029;
  
  public static final int fl_edit_menu_container = 2131231030;
  
  public static final int fl_font_container = 2131231031;
  
  public static final int fl_fragment_container = 2131231032;
  
  public static final int fl_fragment_content = 2131231033;
  
  public static final int fl_image_container = 2131231034;
  
  public static final int fl_line_container = 2131231035;
  
  public static final int fl_login_container = 2131231036;
  
  public static final int fl_menu_container = 2131231037;
  
  public static final int fl_stage_container = 2131231038;
  
  /**
   * Follows fl_stage_container (2131231038), the last of twelve fl_ fields that start at
   * 2131231027, because after fl underscore (95) sorts below a (97). flow_layout (2131231040)
   * comes next because a is below o.
   */
  public static final int flayout_image_matting_content = 2131231039;
  
  public static final int flow_layout = 2131231040;
  
  public static final int foreground = 2131231041;
  
  public static final int forever = 2131231042;
  
  /**
   * fragment_container (2131231043) precedes frameLayout (2131231044). The comparison is settled
   * at the fourth character, g (103) below m (109), before any difference of case or underscore
   * comes into play.
   */
  public static final int fragment_container = 2131231043;
  
  public static final int frameLayout = 2131231044;
  
  public static final int function_bar_container = 2131231045;
  
  public static final int gameView = 2131231046;
  
  public static final int gdt_media_view = 2131231047;
  
  public static final int ghost_view = 2131231048;
  
  public static final int glide_custom_view_target_tag = 2131231049;
  
  public static final int gone = 2131231050;
  
  public static final int grid = 2131231051;
  
  public static final int group_divider = 2131231052;
  
  public static final int groups = 2131231053;
  
  public static final int guide_mask = 2131231054;
  
  public static final int guide_mask_view = 2131231055;
  
  public static final int guideline = 2131231056;
  
  public static final int half_round = 2131231057;
  
  public static final int height = 2131231058;
  
  public static final int home = 2131231059;
  
  /**
   * home (2131231059), homeAsUp (2131231060) and home_menu_item (2131231061): a prefix sorts
   * before its extensions, and uppercase A sorts below underscore.
   */
  public static final int homeAsUp = 2131231060;
  
  public static final int home_menu_item = 2131231061;
  
  public static final int horizontal = 2131231062;
  
  public static final int horizontal_divider = 2131231063;
  
  public static final int hot_flow_layout = 2131231064;
  
  public static final int hour = 2131231065;
  
  /**
   * Starts 23 fields from 2131231066 to 2131231088. They come after hour (2131231065) because i
   * follows h, and before icon (2131231089) because b (98) is below c (99).
   */
  public static final int ib_add_tag = 2131231066;
  
  /**
   * Close-like names are separate fields: ib_close 2131231067, ivClose 2131231141, iv_close
   * 2131231170 and tv_close 2131231901. They are spread far apart because their prefixes sort
   * differently.
   */
  public static final int ib_close = 2131231067;
  
  public static final int ib_collection = 2131231068;
  
  public static final int ib_color = 2131231069;
  
  public static final int ib_delete = 2131231070;
  
  public static final int ib_drap = 2131231071;
  
  public static final int ib_eraser_mode = 2131231072;
  
  public static final int ib_font = 2131231073;
  
  public static final int ib_hide = 2131231074;
  
  public static final int ib_keyboard = 2131231075;
  
  public static final int ib_large = 2131231076;
  
  public static final int ib_middle = 2131231077;
  
  public static final int ib_ok = 2131231078;
  
  public static final int ib_paint_mode = 2131231079;
  
  public static final int ib_redo = 2131231080;
  
  public static final int ib_share = 2131231081;
  
  public static final int ib_size_minus = 2131231082;
  
  public static final int ib_size_plus = 2131231083;
  
  /**
   * ib_size_minus and ib_size_plus (2131231082 and 2131231083) precede this field (2131231084),
   * even though they are longer, because at the second letter after ib_ the letter i (105) is
   * below m (109).
   */
  public static final int ib_small = 2131231084;
  
  public static final int ib_undo = 2131231085;
  
  public static final int ib_use = 2131231086;
  
  public static final int ib_very_large = 2131231087;
  
  public static final int ib_very_small = 2131231088;
  
  public static final int icon = 2131231089;
  
  public static final int icon_group = 2131231090;
  
  /**
   * Follows icon_group (2131231090) because f sorts above c, and precedes image (2131231092)
   * because f sorts below m. Comparison stops at the first differing character, whatever the case
   * of later letters.
   */
  public static final int ifRoom = 2131231091;
  
  public static final int image = 2131231092;
  
  /**
   * image (2131231092), image1, image2 and image_container (2131231095) show digits sorting
   * between a bare prefix and its underscore form, since digits (48 to 57) are below underscore
   * (95).
   */
  public static final int image1 = 2131231093;
  
  public static final int image2 = 2131231094;
  
  public static final int image_container = 2131231095;
  
  public static final int img_poster = 2131231096;
  
  public static final int index_container = 2131231097;
  
  public static final int indicator = 2131231098;
  
  /**
   * indicator (2131231098) comes directly before this field (2131231099) because it is a prefix of
   * it. info (2131231100) follows because at the third character d is below f.
   */
  public static final int indicatorInside = 2131231099;
  
  public static final int info = 2131231100;
  
  public static final int info_bar = 2131231101;
  
  public static final int info_container = 2131231102;
  
  public static final int info_divider = 2131231103;
  
  public static final int input_container = 2131231104;
  
  public static final int invisible = 2131231105;
  
  public static final int italic = 2131231106;
  
  /**
   * Opens 27 fields that end at item_weibo, 2131231107 to 2131231133.
   * item_touch_helper_previous_elevation (2131231128) lands between item_topic and
   * item_typeface_template_detail: after item_to, p is below u, and o is below y.
   */
  public static final int item_about = 2131231107;
  
  public static final int item_account = 2131231108;
  
  public static final int item_clear_cache = 2131231109;
  
  public static final int item_collage = 2131231110;
  
  public static final int item_email = 2131231111;
  
  public static final int item_encourage = 2131231112;
  
  public static final int item_feedback = 2131231113;
  
  public static final int item_game = 2131231114;
  
  public static final int item_list = 2131231115;
  
  public static final int item_material_publish = 2131231116;
  
  public static final int item_multi_language = 2131231117;
  
  public static final int item_notification = 2131231118;
  
  public static final int item_password = 2131231119;
  
  public static final int item_phone = 2131231120;
  
  public static final int item_qq = 2131231121;
  
  public static final int item_qq_group = 2131231122;
  
  public static final int item_question = 2131231123;
  
  public static final int item_recycle_bin = 2131231124;
  
  public static final int item_shop = 2131231125;
  
  public static final int item_sign = 2131231126;
  
  public static final int item_topic = 2131231127;
  
  public static final int item_touch_helper_previous_elevation = 2131231128;
  
  public static final int item_typeface_template_detail = 2131231129;
  
  public static final int item_upload = 2131231130;
  
  public static final int item_url_switch = 2131231131;
  
  public static final int item_wechat = 2131231132;
  
  public static final int item_weibo = 2131231133;
  
  /**
   * Begins a camel-case run of 21 fields, 2131231134 to 2131231154. They all precede iv_add
   * (2131231155) because uppercase letters sort below underscore. item_weibo (2131231133) precedes
   * this run because t is below v at the second character.
   */
  public static final int ivAdImage = 2131231134;
  
  public static final int ivAdRemoval = 2131231135;
  
  public static final int ivAiMatting = 2131231136;
  
  public static final int ivAvatar = 2131231137;
  
  public static final int ivBg = 2131231138;
  
  public static final int ivBgBottom = 2131231139;
  
  public static final int ivBgTop = 2131231140;
  
  public static final int ivClose = 2131231141;
  
  public static final int ivCloudSave = 2131231142;
  
  public static final int ivDismiss = 2131231143;
  
  public static final int ivFilterImage = 2131231144;
  
  public static final int ivHide = 2131231145;
  
  public static final int ivImage = 2131231146;
  
  public static final int ivIsVip = 2131231147;
  
  public static final int ivNewFilterStar = 2131231148;
  
  public static final int ivNewStickyStar = 2131231149;
  
  /**
   * ivNewTemplatestar (2131231150) precedes ivNewVIPColorStar (2131231151) because T (84) is below
   * V (86). In the same way, tvNewVIPColorText (2131231853) sorts before tvNewVipColorMore
   * (2131231854) because I (73) is below i (105).
   */
  public static final int ivNewTemplatestar = 2131231150;
  
  public static final int ivNewVIPColorStar = 2131231151;
  
  public static final int ivNewWallpaperStar = 2131231152;
  
  public static final int ivVipIcon = 2131231153;
  
  public static final int ivWaterMakerRemoval = 2131231154;
  
  /**
   * Opens the underscore half of the iv names: 150 fields from 2131231155 to 2131231304. The next
   * field, keep (2131231305), follows them because k sorts after i.
   */
  public static final int iv_add = 2131231155;
  
  public static final int iv_add_tag = 2131231156;
  
  public static final int iv_app_icon = 2131231157;
  
  public static final int iv_article_img = 2131231158;
  
  public static final int iv_author = 2131231159;
  
  public static final int iv_auto_save = 2131231160;
  
  public static final int iv_auxiliary_line = 2131231161;
  
  public static final int iv_avatar = 2131231162;
  
  public static final int iv_back = 2131231163;
  
  public static final int iv_background = 2131231164;
  
  public static final int iv_bottom = 2131231165;
  
  public static final int iv_bottom_close = 2131231166;
  
  public static final int iv_change_layout = 2131231167;
  
  public static final int iv_check = 2131231168;
  
  public static final int iv_clear = 2131231169;
  
  public static final int iv_close = 2131231170;
  
  public static final int iv_collect = 2131231171;
  
  public static final int iv_color = 2131231172;
  
  public static final int iv_color_wallpaper = 2131231173;
  
  public static final int iv_comment = 2131231174;
  
  public static final int iv_cover = 2131231175;
  
  public static final int iv_curve = 2131231176;
  
  public static final int iv_custom_wallpaper = 2131231177;
  
  public static final int iv_delete = 2131231178;
  
  public static final int iv_detail_back = 2131231179;
  
  public static final int iv_diary = 2131231180;
  
  public static final int iv_diary_book = 2131231181;
  
  public static final int iv_diary_book_cover = 2131231182;
  
  public static final int iv_diary_book_setting = 2131231183;
  
  public static final int iv_diary_book_type = 2131231184;
  
  public static final int iv_diary_check = 2131231185;
  
  public static final int iv_diary_pic = 2131231186;
  
  public static final int iv_diary_thumb = 2131231187;
  
  public static final int iv_dir_cover = 2131231188;
  
  public static final int iv_diy = 2131231189;
  
  public static final int iv_down = 2131231190;
  
  public static final int iv_drag_to_sort = 2131231191;
  
  public static final int iv_drop_down = 2131231192;
  
  public static final int iv_edit = 2131231193;
  
  public static final int iv_edit_cover = 2131231194;
  
  public static final int iv_enter = 2131231195;
  
  public static final int iv_exit_bg = 2131231196;
  
  public static final int iv_exit_close_ad = 2131231197;
  
  public static final int iv_follow = 2131231198;
  
  public static final int iv_frame = 2131231199;
  
  /**
   * iv_guide0 through iv_guide3 (2131231200 to 2131231203) precede iv_guide_arrow (2131231204)
   * because digits sort below underscore. Further on, iv_guide_write_diary (2131231208) precedes
   * iv_guide_write_note (2131231209) because d is below n.
   */
  public static final int iv_guide0 = 2131231200;
  
  public static final int iv_guide1 = 2131231201;
  
  public static final int iv_guide2 = 2131231202;
  
  public static final int iv_guide3 = 2131231203;
  
  public static final int iv_guide_arrow = 2131231204;
  
  public static final int iv_guide_close = 2131231205;
  
  public static final int iv_guide_desc = 2131231206;
  
  public static final int iv_guide_ok = 2131231207;
  
  public static final int iv_guide_write_diary = 2131231208;
  
  public static final int iv_guide_write_note = 2131231209;
  
  public static final int iv_header = 2131231210;
  
  public static final int iv_help = 2131231211;
  
  public static final int iv_hide = 2131231212;
  
  public static final int iv_icon = 2131231213;
  
  public static final int iv_indicator = 2131231214;
  
  public static final int iv_info = 2131231215;
  
  public static final int iv_jacket = 2131231216;
  
  public static final int iv_large_thumb = 2131231217;
  
  public static final int iv_layer = 2131231218;
  
  public static final int iv_like = 2131231219;
  
  public static final int iv_line = 2131231220;
  
  public static final int iv_line_spacing_minus = 2131231221;
  
  public static final int iv_line_spacing_plus = 2131231222;
  
  public static final int iv_loading = 2131231223;
  
  public static final int iv_logo = 2131231224;
  
  public static final int iv_manager = 2131231225;
  
  public static final int iv_message = 2131231226;
  
  public static final int iv_more = 2131231227;
  
  public static final int iv_multi_select = 2131231228;
  
  public static final int iv_na = 2131231229;
  
  public static final int iv_next_page = 2131231230;
  
  public static final int iv_no_comment = 2131231231;
  
  public static final int iv_note_cover = 2131231232;
  
  public static final int iv_note_image = 2131231233;
  
  public static final int iv_ok = 2131231234;
  
  public static final int iv_open = 2131231235;
  
  public static final int iv_pager = 2131231236;
  
  public static final int iv_paint = 2131231237;
  
  public static final int iv_paint_material = 2131231238;
  
  public static final int iv_paint_size = 2131231239;
  
  public static final int iv_password_visibility = 2131231240;
  
  public static final int iv_photo = 2131231241;
  
  public static final int iv_photo_pick = 2131231242;
  
  public static final int iv_play = 2131231243;
  
  public static final int iv_pre_page = 2131231244;
  
  public static final int iv_precise_mode = 2131231245;
  
  public static final int iv_print = 2131231246;
  
  public static final int iv_privacy_back = 2131231247;
  
  public static final int iv_publish = 2131231248;
  
  public static final int iv_recommend = 2131231249;
  
  public static final int iv_redo = 2131231250;
  
  public static final int iv_right = 2131231251;
  
  public static final int iv_root_diary = 2131231252;
  
  /**
   * Digit strings compare one character at a time, not as numbers. iv_scale_11 (2131231253),
   * iv_scale_169 (2131231254) and iv_scale_43 (2131231255) fall in that order because 1 is below 4
   * at the first digit, so 169 lands before 43.
   */
  public static final int iv_scale_11 = 2131231253;
  
  public static final int iv_scale_169 = 2131231254;
  
  public static final int iv_scale_43 = 2131231255;
  
  public static final int iv_search = 2131231256;
  
  public static final int iv_search_icon = 2131231257;
  
  public static final int iv_select_bgm = 2131231258;
  
  public static final int iv_selected = 2131231259;
  
  public static final int iv_setting = 2131231260;
  
  public static final int iv_shape = 2131231261;
  
  public static final int iv_share = 2131231262;
  
  /**
   * iv_size0 to iv_size7 take eight consecutive values, 2131231263 to 2131231270. The digit in
   * each name equals its value minus 2131231263, so iv_size5 is 2131231268. No other name falls
   * between them to break this.
   */
  public static final int iv_size0 = 2131231263;
  
  public static final int iv_size1 = 2131231264;
  
  public static final int iv_size2 = 2131231265;
  
  public static final int iv_size3 = 2131231266;
  
  public static final int iv_size4 = 2131231267;
  
  public static final int iv_size5 = 2131231268;
  
  public static final int iv_size6 = 2131231269;
  
  public static final int iv_size7 = 2131231270;
  
  public static final int iv_sound_mute = 2131231271;
  
  public static final int iv_sticky = 2131231272;
  
  public static final int iv_sticky_group = 2131231273;
  
  public static final int iv_sticky_group_icon = 2131231274;
  
  public static final int iv_sticky_group_thumb = 2131231275;
  
  public static final int iv_style = 2131231276;
  
  public static final int iv_sub_icon = 2131231277;
  
  public static final int iv_tag = 2131231278;
  
  public static final int iv_talent = 2131231279;
  
  public static final int iv_talent_level = 2131231280;
  
  public static final int iv_talent_level_color = 2131231281;
  
  public static final int iv_template = 2131231282;
  
  public static final int iv_test = 2131231283;
  
  public static final int iv_text_align = 2131231284;
  
  public static final int iv_text_shadow = 2131231285;
  
  public static final int iv_tip = 2131231286;
  
  public static final int iv_top = 2131231287;
  
  public static final int iv_top_cover = 2131231288;
  
  public static final int iv_top_cover_blur = 2131231289;
  
  public static final int iv_topic_cover = 2131231290;
  
  public static final int iv_typeface = 2131231291;
  
  public static final int iv_typeface_thumb = 2131231292;
  
  public static final int iv_undo = 2131231293;
  
  public static final int iv_up = 2131231294;
  
  public static final int iv_user_img = 2131231295;
  
  public static final int iv_user_vip = 2131231296;
  
  public static final int iv_vip = 2131231297;
  
  public static final int iv_wallpaper = 2131231298;
  
  public static final int iv_wallpaper_footer = 2131231299;
  
  public static final int iv_wallpaper_header = 2131231300;
  
  public static final int iv_watermark = 2131231301;
  
  public static final int iv_write = 2131231302;
  
  public static final int iv_write_diary = 2131231303;
  
  public static final int iv_write_note = 2131231304;
  
  /**
   * keep (2131231305) precedes keep_discard (2131231306) because it is a prefix of it. Both sit
   * between the last iv field (2131231304) and label (2131231307).
   */
  public static final int keep = 2131231305;
  
  public static final int keep_discard = 2131231306;
  
  public static final int label = 2131231307;
  
  public static final int labeled = 2131231308;
  
  public static final int largeLabel = 2131231309;
  
  public static final int layer_container = 2131231310;
  
  public static final int left = 2131231311;
  
  public static final int leftLine = 2131231312;
  
  /**
   * level1 to level5 fill 2131231313 to 2131231317 and precede level_large (2131231318) because
   * digits sort below underscore. level_large, level_medium, level_micro and level_small then
   * follow alphabetically, with medium before micro because e is below i.
   */
  public static final int level1 = 2131231313;
  
  public static final int level2 = 2131231314;
  
  public static final int level3 = 2131231315;
  
  public static final int level4 = 2131231316;
  
  public static final int level5 = 2131231317;
  
  public static final int level_large = 2131231318;
  
  public static final int level_medium = 2131231319;
  
  public static final int level_micro = 2131231320;
  
  public static final int level_small = 2131231321;
  
  public static final int line = 2131231322;
  
  /**
   * line (2131231322), line1, line3, lineBottom (2131231325) and lineTop (2131231326): digits come
   * before uppercase letters, and B (66) is below T (84).
   */
  public static final int line1 = 2131231323;
  
  public static final int line3 = 2131231324;
  
  public static final int lineBottom = 2131231325;
  
  public static final int lineTop = 2131231326;
  
  public static final int linearCoupon = 2131231327;
  
  public static final int linearMenu = 2131231328;
  
  public static final int linearPrint = 2131231329;
  
  public static final int linearThickness = 2131231330;
  
  /**
   * list (2131231331), listMode (2131231332), list_container (2131231333) and list_item
   * (2131231334): uppercase M sorts below underscore, and c is below i.
   */
  public static final int list = 2131231331;
  
  public static final int listMode = 2131231332;
  
  public static final int list_container = 2131231333;
  
  public static final int list_item = 2131231334;
  
  /**
   * This field (2131231335) precedes ll_bottom (2131231336) because U (85) sorts below underscore.
   * The ll_ run then covers 22 values, up to ll_very_small (2131231357).
   */
  public static final int llUse = 2131231335;
  
  public static final int ll_bottom = 2131231336;
  
  public static final int ll_bottom_bar = 2131231337;
  
  public static final int ll_color = 2131231338;
  
  public static final int ll_crop_menu = 2131231339;
  
  public static final int ll_diary_bottom = 2131231340;
  
  public static final int ll_diary_count_container = 2131231341;
  
  public static final int ll_down = 2131231342;
  
  public static final int ll_download = 2131231343;
  
  public static final int ll_large = 2131231344;
  
  public static final int ll_large_thumb_container = 2131231345;
  
  public static final int ll_middle = 2131231346;
  
  public static final int ll_pattern = 2131231347;
  
  public static final int ll_pop_container = 2131231348;
  
  public static final int ll_small = 2131231349;
  
  public static final int ll_tag = 2131231350;
  
  public static final int ll_tape = 2131231351;
  
  public static final int ll_text_bottom_bar = 2131231352;
  
  public static final int ll_tips = 2131231353;
  
  public static final int ll_top = 2131231354;
  
  public static final int ll_up = 2131231355;
  
  public static final int ll_very_large = 2131231356;
  
  public static final int ll_very_small = 2131231357;
  
  /**
   * Follows ll_very_small (2131231357) because after ll, underscore (95) sorts below a (97). The
   * two llayout names take 2131231358 and 2131231359.
   */
  public static final int llayout_addframe_and_cutshape_content = 2131231358;
  
  public static final int llayout_matting_edit_title_bar = 2131231359;
  
  public static final int loading_layout = 2131231360;
  
  public static final int lock_loading_view = 2131231361;
  
  public static final int lot_loading = 2131231362;
  
  public static final int lv_diary_book = 2131231363;
  
  public static final int lv_diary_book_catalog = 2131231364;
  
  public static final int mareria_progress = 2131231365;
  
  public static final int mark = 2131231366;
  
  public static final int mask = 2131231367;
  
  /**
   * mask (2131231367), mask_view (2131231368) and masked (2131231369): after the shared prefix,
   * underscore (95) sorts below e (101), so the underscore form comes before masked. mark
   * (2131231366) comes first because r is below s.
   */
  public static final int mask_view = 2131231368;
  
  public static final int masked = 2131231369;
  
  public static final int material_category_tab_layout = 2131231370;
  
  public static final int material_container = 2131231371;
  
  public static final int matrix = 2131231372;
  
  public static final int media_actions = 2131231373;
  
  public static final int menu_item_title = 2131231374;
  
  public static final int message = 2131231375;
  
  public static final int message_tv = 2131231376;
  
  public static final int message_view_pager = 2131231377;
  
  public static final int middle = 2131231378;
  
  public static final int min = 2131231379;
  
  public static final int mine_menu_item = 2131231380;
  
  public static final int mini = 2131231381;
  
  public static final int month = 2131231382;
  
  public static final int more_container = 2131231383;
  
  public static final int mtrl_child_content_container = 2131231384;
  
  public static final int mtrl_internal_children_alpha_tag = 2131231385;
  
  public static final int multi_select_view = 2131231386;
  
  public static final int multiply = 2131231387;
  
  public static final int music_container = 2131231388;
  
  public static final int name_item = 2131231389;
  
  public static final int nativeADContainer = 2131231390;
  
  public static final int native_ad_container = 2131231391;
  
  public static final int navigation_back_btn = 2131231392;
  
  public static final int navigation_header_container = 2131231393;
  
  public static final int navigation_view = 2131231394;
  
  public static final int network_error_view = 2131231395;
  
  /**
   * network_error_view (2131231395) precedes never (2131231396) because at the third character t
   * (116) is below v (118). none and normal follow at 2131231397 and 2131231398.
   */
  public static final int never = 2131231396;
  
  public static final int none = 2131231397;
  
  public static final int normal = 2131231398;
  
  public static final int note_color_view = 2131231399;
  
  public static final int note_edit_container = 2131231400;
  
  public static final int notification_background = 2131231401;
  
  public static final int notification_bar_image = 2131231402;
  
  public static final int notification_large_icon1 = 2131231403;
  
  public static final int notification_large_icon2 = 2131231404;
  
  public static final int notification_main_column = 2131231405;
  
  public static final int notification_main_column_container = 2131231406;
  
  public static final int notification_text = 2131231407;
  
  public static final int notification_title = 2131231408;
  
  /**
   * np__decrement (2131231409), np__increment and np__numberpicker_input have a doubled underscore
   * as part of their names. A reference written with one underscore names no field here and does
   * not compile.
   */
  public static final int np__decrement = 2131231409;
  
  public static final int np__increment = 2131231410;
  
  public static final int np__numberpicker_input = 2131231411;
  
  public static final int numIndicator = 2131231412;
  
  public static final int numIndicatorInside = 2131231413;
  
  public static final int option_container = 2131231414;
  
  /**
   * options1, options2 and options3 (2131231415 to 2131231417) precede optionspicker (2131231418)
   * because digits sort below the lowercase p.
   */
  public static final int options1 = 2131231415;
  
  public static final int options2 = 2131231416;
  
  public static final int options3 = 2131231417;
  
  public static final int optionspicker = 2131231418;
  
  public static final int outline = 2131231419;
  
  public static final int outmost_container = 2131231420;
  
  public static final int oval = 2131231421;
  
  public static final int packed = 2131231422;
  
  public static final int paint_container = 2131231423;
  
  public static final int paint_menu_item = 2131231424;
  
  public static final int paint_panel = 2131231425;
  
  public static final int parallax = 2131231426;
  
  public static final int parent = 2131231427;
  
  public static final int parentPanel = 2131231428;
  
  public static final int parent_matrix = 2131231429;
  
  public static final int password_input_layout = 2131231430;
  
  public static final int password_keyboard = 2131231431;
  
  /**
   * pb_four, pb_one, pb_three and pb_two (2131231432 to 2131231435) are in alphabetical order of
   * the spelled-out words, not in numeric order, so pb_one is the second value and not the first.
   */
  public static final int pb_four = 2131231432;
  
  public static final int pb_one = 2131231433;
  
  public static final int pb_three = 2131231434;
  
  public static final int pb_two = 2131231435;
  
  public static final int percent = 2131231436;
  
  public static final int permission_list = 2131231437;
  
  public static final int photoPagerFragment = 2131231438;
  
  public static final int photo_view = 2131231439;
  
  public static final int pickers = 2131231440;
  
  public static final int picture_menu_item = 2131231441;
  
  public static final int pin = 2131231442;
  
  public static final int plugin_edit_view = 2131231443;
  
  public static final int plugin_preview_container = 2131231444;
  
  public static final int price = 2131231445;
  
  public static final int privacy_webview = 2131231446;
  
  /**
   * progress_bar (2131231447) and progressbar (2131231451) are separate fields, four apart.
   * progress_bar_parent, progress_circular and progress_horizontal sit between them because
   * underscore sorts below b.
   */
  public static final int progress_bar = 2131231447;
  
  public static final int progress_bar_parent = 2131231448;
  
  public static final int progress_circular = 2131231449;
  
  public static final int progress_horizontal = 2131231450;
  
  public static final int progressbar = 2131231451;
  
  public static final int radio = 2131231452;
  
  public static final int recent_flow_layout = 2131231453;
  
  public static final int recommend = 2131231454;
  
  public static final int rect = 2131231455;
  
  /**
   * This field (2131231456) precedes recyclerViewFilter (2131231457) because F (70) is below V
   * (86). The three recyclerViewNew names and recyclerViewVipColor (2131231461) follow, since F, N
   * and V are in ascending order after recyclerView.
   */
  public static final int recyclerFilterList = 2131231456;
  
  public static final int recyclerViewFilter = 2131231457;
  
  public static final int recyclerViewNewSticky = 2131231458;
  
  public static final int recyclerViewNewTemplate = 2131231459;
  
  public static final int recyclerViewNewWallpaper = 2131231460;
  
  public static final int recyclerViewVipColor = 2131231461;
  
  public static final int refresh_layout = 2131231462;
  
  public static final int reply_container = 2131231463;
  
  public static final int right = 2131231464;
  
  public static final int rightLine = 2131231465;
  
  public static final int right_icon = 2131231466;
  
  public static final int right_side = 2131231467;
  
  public static final int ring = 2131231468;
  
  public static final int rl_check_container = 2131231469;
  
  public static final int rl_color_container = 2131231470;
  
  public static final int rl_root = 2131231471;
  
  public static final int root = 2131231472;
  
  public static final int round = 2131231473;
  
  public static final int rv = 2131231474;
  
  public static final int rvVipPrice = 2131231475;
  
  /**
   * Opens 37 underscore fields that end at rv_vip_detail, 2131231476 to 2131231512. rv_color
   * (2131231477) sorts directly before rv_color_list (2131231478) because it is a prefix of it.
   */
  public static final int rv_category = 2131231476;
  
  public static final int rv_color = 2131231477;
  
  public static final int rv_color_list = 2131231478;
  
  public static final int rv_course_article = 2131231479;
  
  public static final int rv_cover = 2131231480;
  
  public static final int rv_data = 2131231481;
  
  public static final int rv_diary = 2131231482;
  
  public static final int rv_diary_book = 2131231483;
  
  public static final int rv_diary_book_detail = 2131231484;
  
  public static final int rv_diary_list = 2131231485;
  
  public static final int rv_diary_pic = 2131231486;
  
  public static final int rv_dynamic_detail = 2131231487;
  
  public static final int rv_function_item = 2131231488;
  
  public static final int rv_functions = 2131231489;
  
  public static final int rv_home = 2131231490;
  
  public static final int rv_material = 2131231491;
  
  public static final int rv_message = 2131231492;
  
  public static final int rv_note_edit = 2131231493;
  
  public static final int rv_note_template = 2131231494;
  
  public static final int rv_photo = 2131231495;
  
  public static final int rv_photo_list = 2131231496;
  
  public static final int rv_photos = 2131231497;
  
  public static final int rv_picture = 2131231498;
  
  public static final int rv_print_diary_list = 2131231499;
  
  public static final int rv_reply_list = 2131231500;
  
  public static final int rv_search_history = 2131231501;
  
  public static final int rv_search_result = 2131231502;
  
  public static final int rv_share_item = 2131231503;
  
  public static final int rv_sticky = 2131231504;
  
  public static final int rv_sticky_group_list = 2131231505;
  
  public static final int rv_style = 2131231506;
  
  public static final int rv_topbar = 2131231507;
  
  public static final int rv_topic = 2131231508;
  
  public static final int rv_typeface = 2131231509;
  
  public static final int rv_typeface_list = 2131231510;
  
  public static final int rv_user = 2131231511;
  
  public static final int rv_vip_detail = 2131231512;
  
  public static final int save_image_matrix = 2131231513;
  
  public static final int save_non_transition_alpha = 2131231514;
  
  public static final int save_scale_type = 2131231515;
  
  /**
   * This field (2131231516) and sb_sticky (2131231517) precede sc_item (2131231518) because b is
   * below c. sc_item in turn precedes scale (2131231519) because underscore sorts below a.
   */
  public static final int sb_alpha = 2131231516;
  
  public static final int sb_sticky = 2131231517;
  
  public static final int sc_item = 2131231518;
  
  public static final int scale = 2131231519;
  
  public static final int screen = 2131231520;
  
  /**
   * scroll (2131231521), scrollIndicatorDown, scrollIndicatorUp, scrollView (2131231524),
   * scroll_view (2131231525) and scrollable (2131231526): after the shared prefix, I (73) and V
   * (86) come before underscore (95), which comes before a (97).
   */
  public static final int scroll = 2131231521;
  
  public static final int scrollIndicatorDown = 2131231522;
  
  public static final int scrollIndicatorUp = 2131231523;
  
  public static final int scrollView = 2131231524;
  
  public static final int scroll_view = 2131231525;
  
  public static final int scrollable = 2131231526;
  
  /**
   * Opens ten search_ fields, 2131231527 to 2131231536. Each differs from the others only after
   * the underscore, and they run in alphabetical order from badge to voice_btn.
   */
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
  
  public static final int second = 2131231537;
  
  public static final int seek_bar = 2131231538;
  
  public static final int seek_bar_container = 2131231539;
  
  public static final int select_dialog_listview = 2131231540;
  
  public static final int selected = 2131231541;
  
  public static final int sex_item = 2131231542;
  
  public static final int shadow = 2131231543;
  
  public static final int shape_image_view = 2131231544;
  
  public static final int shortcut = 2131231545;
  
  public static final int showCustom = 2131231546;
  
  public static final int showHome = 2131231547;
  
  public static final int showTitle = 2131231548;
  
  public static final int size = 2131231549;
  
  public static final int slide_button_layout = 2131231550;
  
  /**
   * largeLabel (2131231309) and this field (2131231551) are 242 values apart even though they have
   * similar names, because the ordering is decided by the first letter.
   */
  public static final int smallLabel = 2131231551;
  
  public static final int snackbar_action = 2131231552;
  
  public static final int snackbar_text = 2131231553;
  
  public static final int snap = 2131231554;
  
  public static final int snapMargins = 2131231555;
  
  public static final int spacer = 2131231556;
  
  public static final int split_action_bar = 2131231557;
  
  public static final int spread = 2131231558;
  
  public static final int spread_inside = 2131231559;
  
  /**
   * src_atop, src_in and src_over (2131231560 to 2131231562) follow spread_inside (2131231559)
   * because at the second character p (112) is below r (114).
   */
  public static final int src_atop = 2131231560;
  
  public static final int src_in = 2131231561;
  
  public static final int src_over = 2131231562;
  
  public static final int stage_container = 2131231563;
  
  public static final int standard = 2131231564;
  
  public static final int start = 2131231565;
  
  public static final int status_bar_latest_event_content = 2131231566;
  
  public static final int sticky_group_container = 2131231567;
  
  public static final int sticky_menu_item = 2131231568;
  
  public static final int stretch = 2131231569;
  
  public static final int submenuarrow = 2131231570;
  
  public static final int submit_area = 2131231571;
  
  public static final int surface_view = 2131231572;
  
  public static final int svAiMatting = 2131231573;
  
  /**
   * Six switch_ fields, 2131231574 to 2131231579, run from collect to password. collect comes
   * before comment because at the third letter l is below m.
   */
  public static final int switch_collect = 2131231574;
  
  public static final int switch_comment = 2131231575;
  
  public static final int switch_fingerprint = 2131231576;
  
  public static final int switch_follow = 2131231577;
  
  public static final int switch_like = 2131231578;
  
  public static final int switch_password = 2131231579;
  
  public static final int tabMode = 2131231580;
  
  public static final int tab_layout = 2131231581;
  
  public static final int tab_layout_container = 2131231582;
  
  /**
   * Five tag_ fields, 2131231583 to 2131231587. tag_unhandled_key_event_manager precedes
   * tag_unhandled_key_listeners because e is below l.
   */
  public static final int tag_ignore = 2131231583;
  
  public static final int tag_transition_group = 2131231584;
  
  public static final int tag_unhandled_key_event_manager = 2131231585;
  
  public static final int tag_unhandled_key_listeners = 2131231586;
  
  public static final int tag_view_name = 2131231587;
  
  public static final int template_container = 2131231588;
  
  /**
   * text (2131231589), text2, textSpacerNoButtons, textSpacerNoTitle, textStart and text_edit_view
   * (2131231594) run digit, then uppercase, then underscore. Among the uppercase names, Sp comes
   * before St because p is below t, and NoB comes before NoT.
   */
  public static final int text = 2131231589;
  
  public static final int text2 = 2131231590;
  
  public static final int textSpacerNoButtons = 2131231591;
  
  public static final int textSpacerNoTitle = 2131231592;
  
  public static final int textStart = 2131231593;
  
  public static final int text_edit_view = 2131231594;
  
  public static final int text_input_password_toggle = 2131231595;
  
  public static final int text_menu_item = 2131231596;
  
  public static final int text_view = 2131231597;
  
  /**
   * Follows text_view (2131231597) at 2131231598. Underscore sorts below i, so every text_ name
   * comes before any textinput name.
   */
  public static final int textinput_counter = 2131231598;
  
  public static final int textinput_error = 2131231599;
  
  public static final int textinput_helper_text = 2131231600;
  
  public static final int texture_view = 2131231601;
  
  public static final int th_plugin_edit = 2131231602;
  
  public static final int thumb = 2131231603;
  
  public static final int thumb_container = 2131231604;
  
  /**
   * time (2131231605), timepicker, tip_container and title (2131231608) are settled at the third
   * character, where m (109), p (112) and t (116) are in ascending order.
   */
  public static final int time = 2131231605;
  
  public static final int timepicker = 2131231606;
  
  public static final int tip_container = 2131231607;
  
  public static final int title = 2131231608;
  
  public static final int titleDividerNoCustom = 2131231609;
  
  public static final int titleView = 2131231610;
  
  public static final int title_bar = 2131231611;
  
  public static final int title_bar_diary_detail = 2131231612;
  
  public static final int title_container = 2131231613;
  
  public static final int title_template = 2131231614;
  
  public static final int title_tv = 2131231615;
  
  public static final int tl_material_type = 2131231616;
  
  public static final int tl_title_vip = 2131231617;
  
  public static final int tl_topic_detail = 2131231618;
  
  public static final int tool_bar = 2131231619;
  
  public static final int tool_bar_container = 2131231620;
  
  /**
   * tool_bar (2131231619) and this field (2131231621) are separate fields two apart.
   * tool_bar_container (2131231620) sits between them because underscore sorts below b.
   */
  public static final int toolbar = 2131231621;
  
  public static final int top = 2131231622;
  
  public static final int topLine = 2131231623;
  
  public static final int topPanel = 2131231624;
  
  public static final int touch_outside = 2131231625;
  
  public static final int transition_current_scene = 2131231626;
  
  public static final int transition_layout_save = 2131231627;
  
  public static final int transition_position = 2131231628;
  
  public static final int transition_scene_layoutid_cache = 2131231629;
  
  public static final int transition_transform = 2131231630;
  
  /**
   * Opens 206 tt_ fields, 2131231631 to 2131231836. Its value minus ALT's value is 911, which is
   * its position counted from zero.
   */
  public static final int tt_ad_container = 2131231631;
  
  public static final int tt_ad_content_layout = 2131231632;
  
  public static final int tt_ad_logo = 2131231633;
  
  public static final int tt_app_detail_back_tv = 2131231634;
  
  public static final int tt_app_developer_tv = 2131231635;
  
  public static final int tt_app_name_tv = 2131231636;
  
  public static final int tt_app_privacy_back_tv = 2131231637;
  
  public static final int tt_app_privacy_title = 2131231638;
  
  public static final int tt_app_privacy_tv = 2131231639;
  
  public static final int tt_app_privacy_url_tv = 2131231640;
  
  public static final int tt_app_version_tv = 2131231641;
  
  public static final int tt_appdownloader_action = 2131231642;
  
  public static final int tt_appdownloader_desc = 2131231643;
  
  public static final int tt_appdownloader_download_progress = 2131231644;
  
  public static final int tt_appdownloader_download_progress_new = 2131231645;
  
  public static final int tt_appdownloader_download_size = 2131231646;
  
  public static final int tt_appdownloader_download_status = 2131231647;
  
  public static final int tt_appdownloader_download_success = 2131231648;
  
  public static final int tt_appdownloader_download_success_size = 2131231649;
  
  public static final int tt_appdownloader_download_success_status = 2131231650;
  
  public static final int tt_appdownloader_download_text = 2131231651;
  
  public static final int tt_appdownloader_icon = 2131231652;
  
  public static final int tt_appdownloader_root = 2131231653;
  
  public static final int tt_backup_draw_bg = 2131231654;
  
  public static final int tt_battery_time_layout = 2131231655;
  
  public static final int tt_browser_download_btn = 2131231656;
  
  public static final int tt_browser_download_btn_stub = 2131231657;
  
  public static final int tt_browser_progress = 2131231658;
  
  public static final int tt_browser_titlebar_dark_view_stub = 2131231659;
  
  public static final int tt_browser_titlebar_view_stub = 2131231660;
  
  public static final int tt_browser_webview = 2131231661;
  
  public static final int tt_browser_webview_loading = 2131231662;
  
  public static final int tt_bu_close = 2131231663;
  
  public static final int tt_bu_desc = 2131231664;
  
  public static final int tt_bu_dislike = 2131231665;
  
  public static final int tt_bu_download = 2131231666;
  
  public static final int tt_bu_icon = 2131231667;
  
  public static final int tt_bu_img = 2131231668;
  
  /**
   * tt_bu_img (2131231668) precedes tt_bu_img_1, tt_bu_img_2 and tt_bu_img_3 (2131231669 to
   * 2131231671), which come before tt_bu_img_container (2131231672) because digits sort below c.
   */
  public static final int tt_bu_img_1 = 2131231669;
  
  public static final int tt_bu_img_2 = 2131231670;
  
  public static final int tt_bu_img_3 = 2131231671;
  
  public static final int tt_bu_img_container = 2131231672;
  
  public static final int tt_bu_img_content = 2131231673;
  
  public static final int tt_bu_name = 2131231674;
  
  public static final int tt_bu_score = 2131231675;
  
  public static final int tt_bu_score_bar = 2131231676;
  
  public static final int tt_bu_title = 2131231677;
  
  public static final int tt_bu_video_container = 2131231678;
  
  public static final int tt_bu_video_container_inner = 2131231679;
  
  public static final int tt_bu_video_icon = 2131231680;
  
  public static final int tt_bu_video_name1 = 2131231681;
  
  public static final int tt_bu_video_name2 = 2131231682;
  
  public static final int tt_bu_video_score = 2131231683;
  
  public static final int tt_bu_video_score_bar = 2131231684;
  
  public static final int tt_click_lower_non_content_layout = 2131231685;
  
  public static final int tt_click_upper_non_content_layout = 2131231686;
  
  public static final int tt_column_line = 2131231687;
  
  public static final int tt_comment_backup = 2131231688;
  
  public static final int tt_comment_close = 2131231689;
  
  public static final int tt_comment_commit = 2131231690;
  
  public static final int tt_comment_content = 2131231691;
  
  public static final int tt_comment_number = 2131231692;
  
  public static final int tt_comment_vertical = 2131231693;
  
  public static final int tt_dislike_dialog_linearlayout = 2131231694;
  
  public static final int tt_dislike_header_back = 2131231695;
  
  public static final int tt_dislike_header_tv = 2131231696;
  
  public static final int tt_dislike_line1 = 2131231697;
  
  public static final int tt_dislike_title_content = 2131231698;
  
  public static final int tt_download_app_btn = 2131231699;
  
  public static final int tt_download_app_detail = 2131231700;
  
  public static final int tt_download_app_developer = 2131231701;
  
  public static final int tt_download_app_privacy = 2131231702;
  
  public static final int tt_download_app_version = 2131231703;
  
  public static final int tt_download_btn = 2131231704;
  
  public static final int tt_download_cancel = 2131231705;
  
  public static final int tt_download_icon = 2131231706;
  
  public static final int tt_download_layout = 2131231707;
  
  public static final int tt_download_title = 2131231708;
  
  public static final int tt_edit_suggestion = 2131231709;
  
  public static final int tt_filer_words_lv = 2131231710;
  
  public static final int tt_filer_words_lv_second = 2131231711;
  
  public static final int tt_image = 2131231712;
  
  public static final int tt_insert_ad_img = 2131231713;
  
  public static final int tt_insert_ad_logo = 2131231714;
  
  public static final int tt_insert_ad_text = 2131231715;
  
  public static final int tt_insert_dislike_icon_img = 2131231716;
  
  public static final int tt_insert_express_ad_fl = 2131231717;
  
  public static final int tt_install_btn_no = 2131231718;
  
  public static final int tt_install_btn_yes = 2131231719;
  
  public static final int tt_install_content = 2131231720;
  
  public static final int tt_install_title = 2131231721;
  
  public static final int tt_item_desc_tv = 2131231722;
  
  public static final int tt_item_select_img = 2131231723;
  
  public static final int tt_item_title_tv = 2131231724;
  
  public static final int tt_item_tv = 2131231725;
  
  public static final int tt_item_tv_son = 2131231726;
  
  public static final int tt_lite_web_back = 2131231727;
  
  public static final int tt_lite_web_title = 2131231728;
  
  public static final int tt_lite_web_view = 2131231729;
  
  public static final int tt_message = 2131231730;
  
  public static final int tt_middle_page_layout = 2131231731;
  
  public static final int tt_native_video_container = 2131231732;
  
  public static final int tt_native_video_frame = 2131231733;
  
  public static final int tt_native_video_img_cover = 2131231734;
  
  public static final int tt_native_video_img_cover_viewStub = 2131231735;
  
  public static final int tt_native_video_img_id = 2131231736;
  
  public static final int tt_native_video_layout = 2131231737;
  
  public static final int tt_native_video_play = 2131231738;
  
  public static final int tt_native_video_titlebar = 2131231739;
  
  public static final int tt_negtive = 2131231740;
  
  public static final int tt_open_app_detail_layout = 2131231741;
  
  public static final int tt_personalization_layout = 2131231742;
  
  public static final int tt_personalization_name = 2131231743;
  
  public static final int tt_playable_ad_close = 2131231744;
  
  public static final int tt_playable_ad_close_layout = 2131231745;
  
  public static final int tt_playable_ad_dislike = 2131231746;
  
  public static final int tt_playable_loading = 2131231747;
  
  public static final int tt_playable_pb_view = 2131231748;
  
  public static final int tt_playable_play = 2131231749;
  
  public static final int tt_playable_progress_tip = 2131231750;
  
  public static final int tt_positive = 2131231751;
  
  public static final int tt_privacy_layout = 2131231752;
  
  public static final int tt_privacy_list = 2131231753;
  
  public static final int tt_privacy_webview = 2131231754;
  
  public static final int tt_rb_score = 2131231755;
  
  public static final int tt_rb_score_backup = 2131231756;
  
  public static final int tt_reward_ad_appname = 2131231757;
  
  public static final int tt_reward_ad_appname_backup = 2131231758;
  
  public static final int tt_reward_ad_download = 2131231759;
  
  public static final int tt_reward_ad_download_backup = 2131231760;
  
  public static final int tt_reward_ad_download_layout = 2131231761;
  
  public static final int tt_reward_ad_icon = 2131231762;
  
  public static final int tt_reward_ad_icon_backup = 2131231763;
  
  public static final int tt_reward_browser_webview = 2131231764;
  
  public static final int tt_reward_full_endcard_backup = 2131231765;
  
  public static final int tt_reward_playable_loading = 2131231766;
  
  public static final int tt_reward_root = 2131231767;
  
  public static final int tt_rl_download = 2131231768;
  
  public static final int tt_root_view = 2131231769;
  
  public static final int tt_scroll_view = 2131231770;
  
  public static final int tt_splash_ad_gif = 2131231771;
  
  public static final int tt_splash_express_container = 2131231772;
  
  public static final int tt_splash_skip_btn = 2131231773;
  
  public static final int tt_splash_video_ad_mute = 2131231774;
  
  public static final int tt_splash_video_container = 2131231775;
  
  public static final int tt_title = 2131231776;
  
  public static final int tt_titlebar_app_detail = 2131231777;
  
  public static final int tt_titlebar_app_name = 2131231778;
  
  public static final int tt_titlebar_app_privacy = 2131231779;
  
  public static final int tt_titlebar_back = 2131231780;
  
  public static final int tt_titlebar_close = 2131231781;
  
  public static final int tt_titlebar_detail_layout = 2131231782;
  
  public static final int tt_titlebar_developer = 2131231783;
  
  public static final int tt_titlebar_dislike = 2131231784;
  
  public static final int tt_titlebar_title = 2131231785;
  
  public static final int tt_top_countdown = 2131231786;
  
  public static final int tt_top_dislike = 2131231787;
  
  public static final int tt_top_layout_proxy = 2131231788;
  
  public static final int tt_top_mute = 2131231789;
  
  public static final int tt_top_skip = 2131231790;
  
  /**
   * From here to tt_video_traffic_tip_tv, 46 fields (2131231791 to 2131231836) share tt_video_.
   * They follow tt_top_skip (2131231790) because after tt_, t (116) is below v (118).
   */
  public static final int tt_video_ad_bottom_layout = 2131231791;
  
  public static final int tt_video_ad_button = 2131231792;
  
  public static final int tt_video_ad_button_draw = 2131231793;
  
  public static final int tt_video_ad_close = 2131231794;
  
  public static final int tt_video_ad_close_layout = 2131231795;
  
  public static final int tt_video_ad_cover = 2131231796;
  
  public static final int tt_video_ad_cover_center_layout = 2131231797;
  
  public static final int tt_video_ad_cover_center_layout_draw = 2131231798;
  
  /**
   * tt_video_ad_cover (2131231796), then tt_video_ad_cover_center_layout and its _draw extension,
   * and only then this field (2131231799), because underscore sorts below s.
   */
  public static final int tt_video_ad_covers = 2131231799;
  
  public static final int tt_video_ad_finish_cover_image = 2131231800;
  
  public static final int tt_video_ad_full_screen = 2131231801;
  
  public static final int tt_video_ad_logo_image = 2131231802;
  
  public static final int tt_video_ad_name = 2131231803;
  
  public static final int tt_video_ad_replay = 2131231804;
  
  public static final int tt_video_app_detail = 2131231805;
  
  public static final int tt_video_app_detail_layout = 2131231806;
  
  public static final int tt_video_app_name = 2131231807;
  
  public static final int tt_video_app_privacy = 2131231808;
  
  public static final int tt_video_back = 2131231809;
  
  public static final int tt_video_btn_ad_image_tv = 2131231810;
  
  public static final int tt_video_close = 2131231811;
  
  public static final int tt_video_current_time = 2131231812;
  
  public static final int tt_video_developer = 2131231813;
  
  public static final int tt_video_draw_layout_viewStub = 2131231814;
  
  public static final int tt_video_fullscreen_back = 2131231815;
  
  public static final int tt_video_loading_cover_image = 2131231816;
  
  public static final int tt_video_loading_progress = 2131231817;
  
  public static final int tt_video_loading_retry = 2131231818;
  
  public static final int tt_video_loading_retry_layout = 2131231819;
  
  public static final int tt_video_play = 2131231820;
  
  public static final int tt_video_progress = 2131231821;
  
  public static final int tt_video_retry = 2131231822;
  
  public static final int tt_video_retry_des = 2131231823;
  
  public static final int tt_video_reward_bar = 2131231824;
  
  public static final int tt_video_reward_container = 2131231825;
  
  public static final int tt_video_seekbar = 2131231826;
  
  public static final int tt_video_time_left_time = 2131231827;
  
  public static final int tt_video_time_play = 2131231828;
  
  public static final int tt_video_title = 2131231829;
  
  public static final int tt_video_top_layout = 2131231830;
  
  public static final int tt_video_top_title = 2131231831;
  
  public static final int tt_video_traffic_continue_play_btn = 2131231832;
  
  public static final int tt_video_traffic_continue_play_tv = 2131231833;
  
  public static final int tt_video_traffic_tip_layout = 2131231834;
  
  public static final int tt_video_traffic_tip_layout_viewStub = 2131231835;
  
  public static final int tt_video_traffic_tip_tv = 2131231836;
  
  /**
   * Starts 36 camel-case fields, 2131231837 to 2131231872, all before tv_action_content because
   * uppercase letters sort below underscore. tt_video_traffic_tip_tv (2131231836) precedes this
   * field because t is below v at the second character.
   */
  public static final int tvAlign = 2131231837;
  
  public static final int tvCancel = 2131231838;
  
  public static final int tvColorDesc = 2131231839;
  
  public static final int tvColorTitle = 2131231840;
  
  public static final int tvCommonMatting = 2131231841;
  
  public static final int tvDiscount = 2131231842;
  
  public static final int tvFilterName = 2131231843;
  
  public static final int tvHdNoWaterMarker = 2131231844;
  
  public static final int tvInviteCode = 2131231845;
  
  public static final int tvLearnMore = 2131231846;
  
  public static final int tvNewFilterMore = 2131231847;
  
  public static final int tvNewFilterText = 2131231848;
  
  public static final int tvNewStickyMore = 2131231849;
  
  public static final int tvNewStickyText = 2131231850;
  
  public static final int tvNewTemplateMore = 2131231851;
  
  public static final int tvNewTemplateText = 2131231852;
  
  public static final int tvNewVIPColorText = 2131231853;
  
  public static final int tvNewVipColorMore = 2131231854;
  
  public static final int tvNewWallpaperMore = 2131231855;
  
  public static final int tvNewWallpaperText = 2131231856;
  
  public static final int tvPortraitMatting = 2131231857;
  
  /**
   * This field (2131231858) precedes tvPrice1Title (2131231859) because it is a prefix of it.
   * tvReceiveVipText (2131231860) follows because P (80) is below R (82).
   */
  public static final int tvPrice1 = 2131231858;
  
  public static final int tvPrice1Title = 2131231859;
  
  public static final int tvReceiveVipText = 2131231860;
  
  public static final int tvSD = 2131231861;
  
  public static final int tvShadow = 2131231862;
  
  public static final int tvSpacing = 2131231863;
  
  public static final int tvText = 2131231864;
  
  public static final int tvText1 = 2131231865;
  
  public static final int tvText2 = 2131231866;
  
  public static final int tvTitle = 2131231867;
  
  public static final int tvToVip = 2131231868;
  
  public static final int tvUpgradeVip = 2131231869;
  
  public static final int tvUserName = 2131231870;
  
  public static final int tvVipEndTime = 2131231871;
  
  public static final int tvWatchAd = 2131231872;
  
  /**
   * Opens 201 underscore fields that end at tv_zero, 2131231873 to 2131232073. Together with the
   * 36 camel-case names before them, 237 fields start with tv.
   */
  public static final int tv_action_content = 2131231873;
  
  public static final int tv_action_time = 2131231874;
  
  public static final int tv_add_diary = 2131231875;
  
  public static final int tv_add_frame = 2131231876;
  
  public static final int tv_ali_pay = 2131231877;
  
  public static final int tv_all_comment = 2131231878;
  
  public static final int tv_alpha = 2131231879;
  
  public static final int tv_app_detail = 2131231880;
  
  public static final int tv_app_developer = 2131231881;
  
  public static final int tv_app_name = 2131231882;
  
  public static final int tv_app_new_version = 2131231883;
  
  public static final int tv_app_privacy = 2131231884;
  
  public static final int tv_app_update = 2131231885;
  
  public static final int tv_app_version = 2131231886;
  
  public static final int tv_article_title = 2131231887;
  
  public static final int tv_authority = 2131231888;
  
  public static final int tv_auto_save = 2131231889;
  
  public static final int tv_auto_save_tip = 2131231890;
  
  public static final int tv_bgm_name = 2131231891;
  
  public static final int tv_bind_account = 2131231892;
  
  public static final int tv_bold = 2131231893;
  
  public static final int tv_buy_status = 2131231894;
  
  public static final int tv_cancel = 2131231895;
  
  public static final int tv_catalog = 2131231896;
  
  public static final int tv_center = 2131231897;
  
  public static final int tv_check = 2131231898;
  
  public static final int tv_checkout_login_type = 2131231899;
  
  public static final int tv_clear = 2131231900;
  
  public static final int tv_close = 2131231901;
  
  public static final int tv_close_ad = 2131231902;
  
  public static final int tv_coin_count = 2131231903;
  
  public static final int tv_color = 2131231904;
  
  public static final int tv_color_item = 2131231905;
  
  public static final int tv_color_underline = 2131231906;
  
  public static final int tv_comment = 2131231907;
  
  public static final int tv_comment0 = 2131231908;
  
  public static final int tv_comment1 = 2131231909;
  
  public static final int tv_comment_content = 2131231910;
  
  public static final int tv_comment_unlock = 2131231911;
  
  public static final int tv_confirm = 2131231912;
  
  public static final int tv_contact = 2131231913;
  
  public static final int tv_content = 2131231914;
  
  public static final int tv_copyright = 2131231915;
  
  public static final int tv_cover_preview = 2131231916;
  
  public static final int tv_current_account = 2131231917;
  
  public static final int tv_current_account_text = 2131231918;
  
  public static final int tv_cut_shape = 2131231919;
  
  public static final int tv_date = 2131231920;
  
  public static final int tv_date_time = 2131231921;
  
  public static final int tv_day = 2131231922;
  
  public static final int tv_default_typeface = 2131231923;
  
  public static final int tv_delete_diary_book = 2131231924;
  
  public static final int tv_desc = 2131231925;
  
  public static final int tv_diary = 2131231926;
  
  public static final int tv_diary_book = 2131231927;
  
  public static final int tv_diary_book_name = 2131231928;
  
  public static final int tv_diary_content = 2131231929;
  
  public static final int tv_diary_count = 2131231930;
  
  public static final int tv_diary_index = 2131231931;
  
  public static final int tv_diary_num = 2131231932;
  
  public static final int tv_diary_number_string = 2131231933;
  
  public static final int tv_diary_time = 2131231934;
  
  public static final int tv_diary_title = 2131231935;
  
  public static final int tv_dir_count = 2131231936;
  
  public static final int tv_dir_name = 2131231937;
  
  public static final int tv_discount = 2131231938;
  
  public static final int tv_divider = 2131231939;
  
  public static final int tv_duration = 2131231940;
  
  public static final int tv_edge_blur = 2131231941;
  
  public static final int tv_edit_diary = 2131231942;
  
  /**
   * The spelled-out digit names are not contiguous. Sorted as words, they are tv_eight 2131231943,
   * tv_five 2131231951, tv_four 2131231954, tv_nine 2131231987, tv_one 2131231992, tv_seven
   * 2131232033, tv_six 2131232035, tv_three 2131232050, tv_two 2131232057 and tv_zero 2131232073,
   * so no arithmetic maps a digit to its field.
   */
  public static final int tv_eight = 2131231943;
  
  public static final int tv_empty = 2131231944;
  
  public static final int tv_empty_tip = 2131231945;
  
  public static final int tv_error_refresh = 2131231946;
  
  public static final int tv_fans = 2131231947;
  
  public static final int tv_fans_num = 2131231948;
  
  public static final int tv_filter = 2131231949;
  
  public static final int tv_first_reply = 2131231950;
  
  public static final int tv_five = 2131231951;
  
  public static final int tv_follow = 2131231952;
  
  public static final int tv_forget_password = 2131231953;
  
  public static final int tv_four = 2131231954;
  
  public static final int tv_frame = 2131231955;
  
  public static final int tv_function_title = 2131231956;
  
  public static final int tv_get_validate_code = 2131231957;
  
  public static final int tv_give_up = 2131231958;
  
  public static final int tv_history = 2131231959;
  
  public static final int tv_hot = 2131231960;
  
  public static final int tv_hot_topic = 2131231961;
  
  public static final int tv_image_matting = 2131231962;
  
  public static final int tv_index = 2131231963;
  
  public static final int tv_info_name = 2131231964;
  
  public static final int tv_info_value = 2131231965;
  
  public static final int tv_item_name = 2131231966;
  
  public static final int tv_item_value = 2131231967;
  
  public static final int tv_jacket_name = 2131231968;
  
  public static final int tv_like_num = 2131231969;
  
  public static final int tv_likes = 2131231970;
  
  public static final int tv_line_spacing = 2131231971;
  
  public static final int tv_load_done = 2131231972;
  
  public static final int tv_loading_msg = 2131231973;
  
  public static final int tv_login = 2131231974;
  
  public static final int tv_login_out = 2131231975;
  
  public static final int tv_look_origin_diary = 2131231976;
  
  public static final int tv_material_name = 2131231977;
  
  public static final int tv_matting = 2131231978;
  
  public static final int tv_mine = 2131231979;
  
  public static final int tv_month = 2131231980;
  
  public static final int tv_more = 2131231981;
  
  public static final int tv_more_vip_privilege = 2131231982;
  
  public static final int tv_music_name = 2131231983;
  
  public static final int tv_name = 2131231984;
  
  public static final int tv_new = 2131231985;
  
  public static final int tv_new_diary_tip = 2131231986;
  
  public static final int tv_nine = 2131231987;
  
  public static final int tv_normal_value = 2131231988;
  
  public static final int tv_note_content = 2131231989;
  
  public static final int tv_note_title = 2131231990;
  
  public static final int tv_number = 2131231991;
  
  public static final int tv_one = 2131231992;
  
  public static final int tv_open = 2131231993;
  
  public static final int tv_order = 2131231994;
  
  public static final int tv_origin = 2131231995;
  
  public static final int tv_origin_price = 2131231996;
  
  /**
   * tv_origin (2131231995), tv_origin_price (2131231996) and this field (2131231997) form a chain
   * in which each name is a prefix of the next, so they take consecutive values.
   */
  public static final int tv_origin_price1 = 2131231997;
  
  public static final int tv_other = 2131231998;
  
  public static final int tv_pattern = 2131231999;
  
  public static final int tv_pattern_underline = 2131232000;
  
  public static final int tv_pay = 2131232001;
  
  public static final int tv_pay_method = 2131232002;
  
  public static final int tv_people_count = 2131232003;
  
  public static final int tv_permission_description = 2131232004;
  
  public static final int tv_permission_title = 2131232005;
  
  public static final int tv_pick_album = 2131232006;
  
  public static final int tv_picture = 2131232007;
  
  public static final int tv_price = 2131232008;
  
  public static final int tv_privilege_name = 2131232009;
  
  public static final int tv_publish = 2131232010;
  
  public static final int tv_question = 2131232011;
  
  public static final int tv_rate = 2131232012;
  
  /**
   * tv_ratio_11, tv_ratio_169, tv_ratio_34, tv_ratio_43 and tv_ratio_916 take 2131232013 to
   * 2131232017. 34 precedes 43 at the first digit, and 916 comes last because 9 is the largest
   * leading digit.
   */
  public static final int tv_ratio_11 = 2131232013;
  
  public static final int tv_ratio_169 = 2131232014;
  
  public static final int tv_ratio_34 = 2131232015;
  
  public static final int tv_ratio_43 = 2131232016;
  
  public static final int tv_ratio_916 = 2131232017;
  
  public static final int tv_read_count = 2131232018;
  
  public static final int tv_recovery = 2131232019;
  
  public static final int tv_recycle_bin = 2131232020;
  
  public static final int tv_register = 2131232021;
  
  public static final int tv_remove_diary = 2131232022;
  
  public static final int tv_reply_count = 2131232023;
  
  public static final int tv_report = 2131232024;
  
  public static final int tv_reset_password = 2131232025;
  
  public static final int tv_right = 2131232026;
  
  public static final int tv_root_user_name = 2131232027;
  
  public static final int tv_save = 2131232028;
  
  public static final int tv_search = 2131232029;
  
  public static final int tv_second_reply = 2131232030;
  
  public static final int tv_select_count = 2131232031;
  
  public static final int tv_send = 2131232032;
  
  public static final int tv_seven = 2131232033;
  
  public static final int tv_shape = 2131232034;
  
  public static final int tv_six = 2131232035;
  
  public static final int tv_sort = 2131232036;
  
  public static final int tv_spinner_item = 2131232037;
  
  public static final int tv_split = 2131232038;
  
  public static final int tv_sticky_group_name = 2131232039;
  
  public static final int tv_sticky_group_price = 2131232040;
  
  public static final int tv_tag = 2131232041;
  
  public static final int tv_tag_content = 2131232042;
  
  public static final int tv_take_photo = 2131232043;
  
  public static final int tv_talent_info = 2131232044;
  
  public static final int tv_tape = 2131232045;
  
  public static final int tv_tape_underline = 2131232046;
  
  public static final int tv_template_name = 2131232047;
  
  public static final int tv_text_count = 2131232048;
  
  public static final int tv_text_size = 2131232049;
  
  public static final int tv_three = 2131232050;
  
  public static final int tv_time = 2131232051;
  
  public static final int tv_tip = 2131232052;
  
  public static final int tv_title = 2131232053;
  
  public static final int tv_title_diary_list = 2131232054;
  
  public static final int tv_topic_desc = 2131232055;
  
  public static final int tv_topic_name = 2131232056;
  
  public static final int tv_two = 2131232057;
  
  public static final int tv_typeface_name = 2131232058;
  
  public static final int tv_uid_copy = 2131232059;
  
  public static final int tv_uid_msg = 2131232060;
  
  public static final int tv_unregister_user = 2131232061;
  
  public static final int tv_update_info = 2131232062;
  
  public static final int tv_uploading = 2131232063;
  
  public static final int tv_use = 2131232064;
  
  public static final int tv_user_desc = 2131232065;
  
  public static final int tv_user_name = 2131232066;
  
  public static final int tv_user_tag = 2131232067;
  
  public static final int tv_verification_code = 2131232068;
  
  public static final int tv_version_name = 2131232069;
  
  public static final int tv_vip_value = 2131232070;
  
  public static final int tv_wallpaper = 2131232071;
  
  public static final int tv_wx_pay = 2131232072;
  
  public static final int tv_zero = 2131232073;
  
  /**
   * The txt_ fields (2131232074 to 2131232083) follow tv_zero because at the second character v is
   * below x. txv_message (2131232084) comes after them because at the third character t is below
   * v.
   */
  public static final int txt_matting_cancel = 2131232074;
  
  public static final int txt_matting_discard = 2131232075;
  
  public static final int txt_matting_erase = 2131232076;
  
  public static final int txt_matting_keep = 2131232077;
  
  public static final int txt_matting_thickness = 2131232078;
  
  public static final int txt_privacy_policy = 2131232079;
  
  public static final int txt_user_agreement = 2131232080;
  
  public static final int txt_user_agreement_cancel = 2131232081;
  
  public static final int txt_user_agreement_content = 2131232082;
  
  public static final int txt_user_agreement_title = 2131232083;
  
  public static final int txv_message = 2131232084;
  
  public static final int typeface_container = 2131232085;
  
  public static final int umeng_back = 2131232086;
  
  public static final int umeng_share_btn = 2131232087;
  
  public static final int umeng_socialize_follow = 2131232088;
  
  public static final int umeng_socialize_follow_check = 2131232089;
  
  public static final int umeng_socialize_titlebar = 2131232090;
  
  public static final int umeng_title = 2131232091;
  
  public static final int uniform = 2131232092;
  
  public static final int unlabeled = 2131232093;
  
  public static final int up = 2131232094;
  
  public static final int upload_progress_view = 2131232095;
  
  public static final int upush_notification1 = 2131232096;
  
  public static final int upush_notification2 = 2131232097;
  
  public static final int useLogo = 2131232098;
  
  public static final int user_and_book_container = 2131232099;
  
  public static final int user_img_container = 2131232100;
  
  public static final int user_info_container = 2131232101;
  
  /**
   * This field (2131232102) precedes vertical (2131232103) because underscore (95) sorts below e
   * (101).
   */
  public static final int v_selected = 2131232102;
  
  public static final int vertical = 2131232103;
  
  /**
   * This field and viewSeat (2131232104 and 2131232105) precede view_check_container (2131232106)
   * because uppercase letters sort below underscore.
   */
  public static final int viewBg = 2131232104;
  
  public static final int viewSeat = 2131232105;
  
  public static final int view_check_container = 2131232106;
  
  public static final int view_frame_none = 2131232107;
  
  public static final int view_line = 2131232108;
  
  public static final int view_offset_helper = 2131232109;
  
  public static final int view_pager_home = 2131232110;
  
  public static final int view_shape_none = 2131232111;
  
  public static final int vip_icon_container = 2131232112;
  
  public static final int vip_view = 2131232113;
  
  public static final int visible = 2131232114;
  
  public static final int vp_frame_scale = 2131232115;
  
  /**
   * vp_material (2131232116) sorts directly before this field because it is a prefix of it. The
   * seven vp_ fields span 2131232115 to 2131232121.
   */
  public static final int vp_material = 2131232116;
  
  public static final int vp_material_detail = 2131232117;
  
  public static final int vp_photos = 2131232118;
  
  public static final int vp_search_result = 2131232119;
  
  public static final int vp_topic_detail = 2131232120;
  
  public static final int vp_user_home = 2131232121;
  
  public static final int vsAiMatting = 2131232122;
  
  public static final int wallpaper_container = 2131232123;
  
  public static final int waveform_view = 2131232124;
  
  /**
   * This field (2131232125), web_frame (2131232126) and web_view (2131232127): uppercase V sorts
   * below underscore, and f is below v. A lookup must use the exact spelling.
   */
  public static final int webView = 2131232125;
  
  public static final int web_frame = 2131232126;
  
  public static final int web_view = 2131232127;
  
  public static final int width = 2131232128;
  
  public static final int withText = 2131232129;
  
  public static final int wrap = 2131232130;
  
  /**
   * withText (2131232129) precedes wrap because i is below r. This field follows wrap because wrap
   * is its prefix, and wv_print (2131232132) comes after both because r is below v.
   */
  public static final int wrap_content = 2131232131;
  
  public static final int wv_print = 2131232132;
  
  /**
   * Largest value, 2131232133. Subtracting ALT's value gives 1413, its position, so the class has
   * 1414 fields. It is 16251514 below Integer.MAX_VALUE (2147483647), so every value is a positive
   * int.
   */
  public static final int year = 2131232133;
  
  /**
   * Private and empty, so no instance can be made from outside the class, and an instance would
   * hold no data because every field is static. Reading one of the constants does not trigger
   * initialisation of the class, because Java resolves constant variables at compile time.
   */
  private R$id() {}
}
