/*
 * Maps 1977 names to distinct int values, held as public static final fields of one final class
 * that has no methods and no state beyond these constants. Every value has 0x7f09 in its upper 16
 * bits and a running index in its lower 16 bits. The index starts at 0 and rises by exactly one
 * per field, in the order the fields appear. That order is the ASCII order of the names: digits
 * come first, then uppercase letters, then the underscore, then lowercase letters. Because each
 * initializer is a constant expression, javac copies the number into any class that reads it at
 * compile time.
 */
package com.telbero.android;

/**
 * The annotation only silences javac's warnings for the class body; it changes no value and no
 * run-time behavior. The class declares no constructor, so the language supplies a public
 * no-argument one, but an instance would hold nothing, since every field is static.
 */
@SuppressWarnings("all")
public final class R$id {
  /**
   * As the first field, its low half is 0x0000, and its value 0x7f090000 is the base the rest
   * count up from. In decimal that base is 2131296256, which is what a log line printing the int
   * shows. A field's position from the top, counting from zero, equals its value minus this base.
   */
  public static final int ALT = 0x7f090000;

  /**
   * BOTTOM_END (0x0001) sorts before BOTTOM_START (0x0002) because 'E' (0x45) is below 'S' (0x53);
   * both follow ALT on the first letter.
   */
  public static final int BOTTOM_END = 0x7f090001;

  public static final int BOTTOM_START = 0x7f090002;

  /**
   * Sits after BOTTOM_START even though "Ba" reads as earlier than "BO" alphabetically: names are
   * compared by character code, and uppercase 'O' (0x4F) is below lowercase 'a' (0x61). The four
   * BaseQuickAdapter_ fields take 0x0003 to 0x0006 and are ordered among themselves by suffix;
   * "databinding" precedes "dragging" because 'a' < 'r'.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f090003;

  public static final int BaseQuickAdapter_dragging_support = 0x7f090004;

  public static final int BaseQuickAdapter_swiping_support = 0x7f090005;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f090006;

  /**
   * CTRL starts a new first letter, 'C', so it follows every name beginning with 'B' whatever
   * their length; its low half 0x0007 is one past the last BaseQuickAdapter_ field.
   */
  public static final int CTRL = 0x7f090007;

  public static final int FUNCTION = 0x7f090008;

  public static final int META = 0x7f090009;

  public static final int NO_DEBUG = 0x7f09000a;

  public static final int SHIFT = 0x7f09000b;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS (0x000c to 0x000e) sit between SHIFT and SYM: "SHI"
   * precedes "SHO" because 'I' < 'O', and "SH" precedes "SY" because 'H' < 'Y'.
   */
  public static final int SHOW_ALL = 0x7f09000c;

  public static final int SHOW_PATH = 0x7f09000d;

  public static final int SHOW_PROGRESS = 0x7f09000e;

  public static final int SYM = 0x7f09000f;

  public static final int TOP_END = 0x7f090010;

  public static final int TOP_START = 0x7f090011;

  /**
   * At 0x0012, ViewPagerTagPanel is the last of the 19 names that begin with an uppercase letter;
   * any such name lands ahead of every name starting in lowercase, whatever follows.
   */
  public static final int ViewPagerTagPanel = 0x7f090012;

  /**
   * accelerate is the first lowercase name, so its index 0x0013 = 19 equals the count of
   * uppercase-initial names before it.
   */
  public static final int accelerate = 0x7f090013;

  public static final int accessibility_action_clickable_span = 0x7f090014;

  /**
   * The 32 accessibility_custom_action_ fields are ordered by text, not by numeric suffix. _0 is
   * 0x0015 and _1 is 0x0016; then _10 through _19 take 0x0017 to 0x0020 before _2 appears, because
   * "_1" followed by any character still compares below "_2".
   */
  public static final int accessibility_custom_action_0 = 0x7f090015;

  public static final int accessibility_custom_action_1 = 0x7f090016;

  public static final int accessibility_custom_action_10 = 0x7f090017;

  public static final int accessibility_custom_action_11 = 0x7f090018;

  public static final int accessibility_custom_action_12 = 0x7f090019;

  public static final int accessibility_custom_action_13 = 0x7f09001a;

  public static final int accessibility_custom_action_14 = 0x7f09001b;

  public static final int accessibility_custom_action_15 = 0x7f09001c;

  public static final int accessibility_custom_action_16 = 0x7f09001d;

  public static final int accessibility_custom_action_17 = 0x7f09001e;

  public static final int accessibility_custom_action_18 = 0x7f09001f;

  public static final int accessibility_custom_action_19 = 0x7f090020;

  /**
   * _2 gets 0x0021 = 33, so one suffix's value cannot be reached from another by adding the
   * difference in suffixes: 0x0015 + 2 = 0x0017 is the value of _10, not _2.
   */
  public static final int accessibility_custom_action_2 = 0x7f090021;

  public static final int accessibility_custom_action_20 = 0x7f090022;

  public static final int accessibility_custom_action_21 = 0x7f090023;

  public static final int accessibility_custom_action_22 = 0x7f090024;

  public static final int accessibility_custom_action_23 = 0x7f090025;

  public static final int accessibility_custom_action_24 = 0x7f090026;

  public static final int accessibility_custom_action_25 = 0x7f090027;

  public static final int accessibility_custom_action_26 = 0x7f090028;

  public static final int accessibility_custom_action_27 = 0x7f090029;

  public static final int accessibility_custom_action_28 = 0x7f09002a;

  public static final int accessibility_custom_action_29 = 0x7f09002b;

  public static final int accessibility_custom_action_3 = 0x7f09002c;

  public static final int accessibility_custom_action_30 = 0x7f09002d;

  public static final int accessibility_custom_action_31 = 0x7f09002e;

  public static final int accessibility_custom_action_4 = 0x7f09002f;

  public static final int accessibility_custom_action_5 = 0x7f090030;

  public static final int accessibility_custom_action_6 = 0x7f090031;

  public static final int accessibility_custom_action_7 = 0x7f090032;

  public static final int accessibility_custom_action_8 = 0x7f090033;

  /**
   * _9 closes the run at 0x0034 = 52, so the 32 fields fill 21 through 52 with no gap.
   * account_info_bar (0x0035) and action (0x0036) follow directly, since "acco" sorts after "acce"
   * on 'o' > 'e'.
   */
  public static final int accessibility_custom_action_9 = 0x7f090034;

  public static final int account_info_bar = 0x7f090035;

  public static final int action = 0x7f090036;

  /**
   * action0 (0x0037) follows action (0x0036) because a name that is a prefix of another sorts
   * first. action_bar then follows action0, since '0' (0x30) is below '_' (0x5F).
   */
  public static final int action0 = 0x7f090037;

  public static final int action_bar = 0x7f090038;

  public static final int action_bar_activity_content = 0x7f090039;

  public static final int action_bar_container = 0x7f09003a;

  public static final int action_bar_root = 0x7f09003b;

  public static final int action_bar_spinner = 0x7f09003c;

  public static final int action_bar_subtitle = 0x7f09003d;

  public static final int action_bar_title = 0x7f09003e;

  public static final int action_coin = 0x7f09003f;

  public static final int action_coin_rules = 0x7f090040;

  public static final int action_container = 0x7f090041;

  public static final int action_context_bar = 0x7f090042;

  public static final int action_coupon_add = 0x7f090043;

  public static final int action_coupon_get = 0x7f090044;

  public static final int action_coupon_history = 0x7f090045;

  public static final int action_divider = 0x7f090046;

  public static final int action_image = 0x7f090047;

  public static final int action_input_channel = 0x7f090048;

  public static final int action_menu_divider = 0x7f090049;

  public static final int action_menu_presenter = 0x7f09004a;

  public static final int action_mode_bar = 0x7f09004b;

  public static final int action_mode_bar_stub = 0x7f09004c;

  public static final int action_mode_close_button = 0x7f09004d;

  public static final int action_submit_feedback = 0x7f09004e;

  public static final int action_submit_finish = 0x7f09004f;

  public static final int action_text = 0x7f090050;

  public static final int action_to_browser = 0x7f090051;

  /**
   * actions (0x0052) comes after all 26 action_ names (0x0038 to 0x0051) because '_' (0x5F) is
   * below 's' (0x73). Two names that differ only in that character can therefore be far apart in
   * value.
   */
  public static final int actions = 0x7f090052;

  public static final int activity_chooser_view_content = 0x7f090053;

  public static final int ad_head = 0x7f090054;

  public static final int ad_list = 0x7f090055;

  public static final int add = 0x7f090056;

  public static final int address = 0x7f090057;

  public static final int address_book_listview = 0x7f090058;

  public static final int afterText = 0x7f090059;

  public static final int alertTitle = 0x7f09005a;

  public static final int align = 0x7f09005b;

  public static final int aligned = 0x7f09005c;

  public static final int all = 0x7f09005d;

  public static final int allsize_textview = 0x7f09005e;

  public static final int always = 0x7f09005f;

  public static final int animateToEnd = 0x7f090060;

  public static final int animateToStart = 0x7f090061;

  public static final int app_version = 0x7f090062;

  public static final int appbar_layout = 0x7f090063;

  public static final int appsize_textview = 0x7f090064;

  public static final int asConfigured = 0x7f090065;

  public static final int async = 0x7f090066;

  public static final int auto = 0x7f090067;

  public static final int autoComplete = 0x7f090068;

  public static final int autoCompleteToEnd = 0x7f090069;

  public static final int autoCompleteToStart = 0x7f09006a;

  public static final int auto_focus = 0x7f09006b;

  public static final int auto_scroll_viewpager = 0x7f09006c;

  public static final int back = 0x7f09006d;

  public static final int badge = 0x7f09006e;

  public static final int balance = 0x7f09006f;

  public static final int balancePayLabel = 0x7f090070;

  public static final int banner = 0x7f090071;

  public static final int banner_view = 0x7f090072;

  public static final int bannerview = 0x7f090073;

  public static final int bargain_pro = 0x7f090074;

  public static final int barrier = 0x7f090075;

  public static final int baseline = 0x7f090076;

  public static final int beforeText = 0x7f090077;

  public static final int beginOnFirstDraw = 0x7f090078;

  public static final int beginning = 0x7f090079;

  public static final int bg_header = 0x7f09007a;

  public static final int bg_left = 0x7f09007b;

  public static final int bind_wx_btn = 0x7f09007c;

  public static final int bind_wx_description = 0x7f09007d;

  public static final int blocking = 0x7f09007e;

  public static final int body = 0x7f09007f;

  public static final int both = 0x7f090080;

  /**
   * bottom (0x0081), bottomToTop (0x0082) and bottom_qualify_view (0x0083) show the order after a
   * shared prefix: the bare name first, then an uppercase continuation ('T' is 0x54), then an
   * underscore (0x5F).
   */
  public static final int bottom = 0x7f090081;

  public static final int bottomToTop = 0x7f090082;

  public static final int bottom_qualify_view = 0x7f090083;

  public static final int bottom_sheet_appbar = 0x7f090084;

  public static final int bottom_sheet_tabs = 0x7f090085;

  public static final int bottom_sheet_viewpager = 0x7f090086;

  public static final int bottom_view = 0x7f090087;

  public static final int bounce = 0x7f090088;

  public static final int browser_progress_bar = 0x7f090089;

  public static final int browser_refresh_layout = 0x7f09008a;

  public static final int browser_toolbar = 0x7f09008b;

  public static final int browser_web_wrapper = 0x7f09008c;

  /**
   * The btn_1_, btn_2_ and btn_3_ groups take 0x008d to 0x0095, ahead of btn_act_rule (0x0096),
   * because digits (0x31 to 0x33) are below every letter. Within each group, desc, layout and
   * title follow letter order.
   */
  public static final int btn_1_desc = 0x7f09008d;

  public static final int btn_1_layout = 0x7f09008e;

  public static final int btn_1_title = 0x7f09008f;

  public static final int btn_2_desc = 0x7f090090;

  public static final int btn_2_layout = 0x7f090091;

  public static final int btn_2_title = 0x7f090092;

  public static final int btn_3_desc = 0x7f090093;

  public static final int btn_3_layout = 0x7f090094;

  public static final int btn_3_title = 0x7f090095;

  public static final int btn_act_rule = 0x7f090096;

  public static final int btn_activity_more = 0x7f090097;

  public static final int btn_ad_details = 0x7f090098;

  public static final int btn_ad_skip = 0x7f090099;

  public static final int btn_add_wechat = 0x7f09009a;

  public static final int btn_agree_link = 0x7f09009b;

  public static final int btn_agreement = 0x7f09009c;

  public static final int btn_bind = 0x7f09009d;

  public static final int btn_booking = 0x7f09009e;

  public static final int btn_buy = 0x7f09009f;

  /**
   * btn_buy_2 (0x00a0) directly follows btn_buy (0x009f). There is no btn_buy_1 field, and the
   * values leave no gap for the missing suffix.
   */
  public static final int btn_buy_2 = 0x7f0900a0;

  public static final int btn_call = 0x7f0900a1;

  public static final int btn_cancel = 0x7f0900a2;

  public static final int btn_cancel_account = 0x7f0900a3;

  public static final int btn_cancelreason_comfit = 0x7f0900a4;

  public static final int btn_capture = 0x7f0900a5;

  public static final int btn_checkbox = 0x7f0900a6;

  public static final int btn_city = 0x7f0900a7;

  public static final int btn_close = 0x7f0900a8;

  public static final int btn_coin = 0x7f0900a9;

  public static final int btn_comment_more = 0x7f0900aa;

  /**
   * Like every field here, btn_confirm is initialized from a literal, which makes it a constant
   * variable in the language's sense, so it may serve as a case label in a switch on an int.
   */
  public static final int btn_confirm = 0x7f0900ab;

  public static final int btn_connect_us = 0x7f0900ac;

  public static final int btn_copy = 0x7f0900ad;

  public static final int btn_countdown = 0x7f0900ae;

  public static final int btn_coupon_code = 0x7f0900af;

  public static final int btn_delete = 0x7f0900b0;

  public static final int btn_dialog_close = 0x7f0900b1;

  public static final int btn_do_task = 0x7f0900b2;

  public static final int btn_done = 0x7f0900b3;

  public static final int btn_exchange_more = 0x7f0900b4;

  public static final int btn_fans = 0x7f0900b5;

  public static final int btn_first_icon = 0x7f0900b6;

  public static final int btn_first_text = 0x7f0900b7;

  public static final int btn_footprint = 0x7f0900b8;

  public static final int btn_freeze_help = 0x7f0900b9;

  public static final int btn_get_auth_code = 0x7f0900ba;

  public static final int btn_get_coin = 0x7f0900bb;

  public static final int btn_get_coin_arrow = 0x7f0900bc;

  public static final int btn_get_coin_star = 0x7f0900bd;

  public static final int btn_get_coin_text = 0x7f0900be;

  public static final int btn_goto = 0x7f0900bf;

  public static final int btn_gotop = 0x7f0900c0;

  public static final int btn_gourmet = 0x7f0900c1;

  public static final int btn_help = 0x7f0900c2;

  public static final int btn_home = 0x7f0900c3;

  public static final int btn_into = 0x7f0900c4;

  public static final int btn_invite = 0x7f0900c5;

  public static final int btn_left = 0x7f0900c6;

  public static final int btn_logout = 0x7f0900c7;

  public static final int btn_member_join = 0x7f0900c8;

  public static final int btn_member_status_upgrade = 0x7f0900c9;

  public static final int btn_menu_desc_more = 0x7f0900ca;

  public static final int btn_merchant = 0x7f0900cb;

  public static final int btn_merchant_join = 0x7f0900cc;

  public static final int btn_merchant_phone = 0x7f0900cd;

  public static final int btn_nav_back = 0x7f0900ce;

  public static final int btn_nav_collect = 0x7f0900cf;

  public static final int btn_nav_more = 0x7f0900d0;

  public static final int btn_nav_right = 0x7f0900d1;

  public static final int btn_nav_share = 0x7f0900d2;

  public static final int btn_ok = 0x7f0900d3;

  public static final int btn_one_key_login = 0x7f0900d4;

  public static final int btn_order_all = 0x7f0900d5;

  public static final int btn_order_detail = 0x7f0900d6;

  public static final int btn_order_list = 0x7f0900d7;

  public static final int btn_order_refund = 0x7f0900d8;

  public static final int btn_other_phone_login = 0x7f0900d9;

  public static final int btn_payment = 0x7f0900da;

  public static final int btn_phone = 0x7f0900db;

  public static final int btn_pick = 0x7f0900dc;

  public static final int btn_private_agree = 0x7f0900dd;

  public static final int btn_ranking = 0x7f0900de;

  public static final int btn_refund = 0x7f0900df;

  public static final int btn_right = 0x7f0900e0;

  public static final int btn_rule = 0x7f0900e1;

  public static final int btn_scan = 0x7f0900e2;

  public static final int btn_search = 0x7f0900e3;

  public static final int btn_service = 0x7f0900e4;

  public static final int btn_service_weixin_copy = 0x7f0900e5;

  public static final int btn_set_weixin_id = 0x7f0900e6;

  public static final int btn_settings = 0x7f0900e7;

  public static final int btn_shake = 0x7f0900e8;

  public static final int btn_share = 0x7f0900e9;

  public static final int btn_share_code_copy = 0x7f0900ea;

  public static final int btn_share_qq = 0x7f0900eb;

  public static final int btn_share_wexin = 0x7f0900ec;

  public static final int btn_share_wexin_timeline = 0x7f0900ed;

  public static final int btn_sign = 0x7f0900ee;

  public static final int btn_sort_by_cost = 0x7f0900ef;

  public static final int btn_sort_by_time = 0x7f0900f0;

  public static final int btn_submit = 0x7f0900f1;

  public static final int btn_test = 0x7f0900f2;

  public static final int btn_user_info = 0x7f0900f3;

  public static final int btn_user_privacy = 0x7f0900f4;

  public static final int btn_wait_comment = 0x7f0900f5;

  public static final int btn_wait_use = 0x7f0900f6;

  public static final int btn_wallet = 0x7f0900f7;

  public static final int btn_weixin_id_copy = 0x7f0900f8;

  public static final int btn_withdraw = 0x7f0900f9;

  public static final int bus_dir_icon = 0x7f0900fa;

  public static final int bus_dir_icon_down = 0x7f0900fb;

  public static final int bus_dir_icon_up = 0x7f0900fc;

  public static final int bus_expand_image = 0x7f0900fd;

  public static final int bus_item = 0x7f0900fe;

  /**
   * bus_line_name holds 0x7f0900ff, the last value whose low half fits in one byte. The next field
   * is 0x7f090100, a plain carry into the third hex digit. The low half is 16 bits wide, so
   * indexes up to 0xffff fit before the 0x09 byte is touched; the last field here reaches only
   * 0x07b8.
   */
  public static final int bus_line_name = 0x7f0900ff;

  public static final int bus_line_station_name = 0x7f090100;

  public static final int bus_path_des = 0x7f090101;

  public static final int bus_path_title = 0x7f090102;

  public static final int bus_route_direction = 0x7f090103;

  public static final int bus_seg_split_line = 0x7f090104;

  public static final int bus_station_num = 0x7f090105;

  public static final int business_area_listview = 0x7f090106;

  public static final int business_area_tvWarning = 0x7f090107;

  public static final int button = 0x7f090108;

  public static final int buttonPanel = 0x7f090109;

  /**
   * buy_btn (0x010a) and buy_btn1 (0x010b) are separate fields; the trailing digit places buy_btn1
   * directly after its prefix.
   */
  public static final int buy_btn = 0x7f09010a;

  public static final int buy_btn1 = 0x7f09010b;

  public static final int buy_format = 0x7f09010c;

  public static final int cache_measures = 0x7f09010d;

  public static final int cancel = 0x7f09010e;

  public static final int cancel_action = 0x7f09010f;

  public static final int cancel_bg = 0x7f090110;

  public static final int cancel_button = 0x7f090111;

  public static final int cancel_imageview = 0x7f090112;

  public static final int capture_layout = 0x7f090113;

  public static final int capture_tvDes = 0x7f090114;

  public static final int card_container = 0x7f090115;

  public static final int cb_agree = 0x7f090116;

  /**
   * center, centerCrop, centerInside, center_horizontal and center_vertical run from 0x0117 to
   * 0x011b: the bare prefix first, then the uppercase continuations ('C' < 'I'), then the
   * underscore ones.
   */
  public static final int center = 0x7f090117;

  public static final int centerCrop = 0x7f090118;

  public static final int centerInside = 0x7f090119;

  public static final int center_horizontal = 0x7f09011a;

  public static final int center_vertical = 0x7f09011b;

  public static final int chain = 0x7f09011c;

  public static final int chains = 0x7f09011d;

  public static final int changing = 0x7f09011e;

  public static final int channel_img = 0x7f09011f;

  public static final int channel_img_select = 0x7f090120;

  public static final int channel_tvName = 0x7f090121;

  public static final int channel_tvPrice = 0x7f090122;

  public static final int check_login_loading = 0x7f090123;

  public static final int checkbox = 0x7f090124;

  public static final int checked = 0x7f090125;

  public static final int checkout_total = 0x7f090126;

  /**
   * chip (0x0127), chip1 to chip3 (0x0128 to 0x012a) and chip_group (0x012b) show that digits sort
   * before '_'. Numbered siblings therefore fall between a name and its underscore extensions.
   */
  public static final int chip = 0x7f090127;

  public static final int chip1 = 0x7f090128;

  public static final int chip2 = 0x7f090129;

  public static final int chip3 = 0x7f09012a;

  public static final int chip_group = 0x7f09012b;

  public static final int chronometer = 0x7f09012c;

  public static final int city_name = 0x7f09012d;

  public static final int cl_activity_info_card = 0x7f09012e;

  public static final int cl_agree = 0x7f09012f;

  public static final int cl_auth_code = 0x7f090130;

  public static final int cl_bind_time = 0x7f090131;

  public static final int cl_bottom = 0x7f090132;

  public static final int cl_container = 0x7f090133;

  public static final int cl_content = 0x7f090134;

  public static final int cl_hint = 0x7f090135;

  public static final int cl_hint1 = 0x7f090136;

  public static final int cl_poster_card = 0x7f090137;

  public static final int cl_poster_desc = 0x7f090138;

  public static final int cl_poster_top = 0x7f090139;

  public static final int cl_product_info = 0x7f09013a;

  public static final int cl_thumbnail = 0x7f09013b;

  public static final int cl_weixin_id = 0x7f09013c;

  public static final int cl_weixin_ida = 0x7f09013d;

  public static final int clear_text = 0x7f09013e;

  public static final int clip_horizontal = 0x7f09013f;

  public static final int clip_vertical = 0x7f090140;

  public static final int code = 0x7f090141;

  public static final int code_et = 0x7f090142;

  public static final int code_layout = 0x7f090143;

  public static final int code_title = 0x7f090144;

  public static final int code_type = 0x7f090145;

  public static final int coins_name = 0x7f090146;

  public static final int coins_total = 0x7f090147;

  public static final int collapseActionView = 0x7f090148;

  public static final int comment = 0x7f090149;

  public static final int comment_check = 0x7f09014a;

  public static final int commodity_rl = 0x7f09014b;

  public static final int company_we_chat = 0x7f09014c;

  public static final int confirm_btn = 0x7f09014d;

  public static final int confirm_button = 0x7f09014e;

  public static final int confirm_reset_btn = 0x7f09014f;

  public static final int confirm_topping_up_btn = 0x7f090150;

  public static final int container = 0x7f090151;

  public static final int container_header = 0x7f090152;

  public static final int content = 0x7f090153;

  public static final int contentPanel = 0x7f090154;

  public static final int content_container = 0x7f090155;

  public static final int content_layout = 0x7f090156;

  public static final int content_textview = 0x7f090157;

  public static final int coordinator = 0x7f090158;

  public static final int cos = 0x7f090159;

  public static final int cotent = 0x7f09015a;

  public static final int countdown_not_supported_empty_image = 0x7f09015b;

  public static final int countdown_not_supported_empty_text = 0x7f09015c;

  public static final int countdown_tagPanel = 0x7f09015d;

  public static final int countdown_viewPager = 0x7f09015e;

  public static final int crop_image = 0x7f09015f;

  public static final int current_price = 0x7f090160;

  public static final int current_price1 = 0x7f090161;

  public static final int custom = 0x7f090162;

  public static final int customPanel = 0x7f090163;

  public static final int cut = 0x7f090164;

  public static final int cv_container = 0x7f090165;

  public static final int cv_product_card = 0x7f090166;

  public static final int date = 0x7f090167;

  public static final int date_picker_actions = 0x7f090168;

  public static final int decelerate = 0x7f090169;

  public static final int decelerateAndComplete = 0x7f09016a;

  public static final int decode = 0x7f09016b;

  public static final int decode_failed = 0x7f09016c;

  public static final int decode_succeeded = 0x7f09016d;

  public static final int decor_content_parent = 0x7f09016e;

  public static final int default_activity_button = 0x7f09016f;

  public static final int delete_address_btn = 0x7f090170;

  public static final int deltaRelative = 0x7f090171;

  public static final int dependency_ordering = 0x7f090172;

  public static final int descrip = 0x7f090173;

  public static final int description = 0x7f090174;

  public static final int description_more = 0x7f090175;

  public static final int description_title = 0x7f090176;

  public static final int design_bottom_sheet = 0x7f090177;

  public static final int design_menu_item_action_area = 0x7f090178;

  public static final int design_menu_item_action_area_stub = 0x7f090179;

  public static final int design_menu_item_text = 0x7f09017a;

  public static final int design_navigation_view = 0x7f09017b;

  public static final int detail_webview = 0x7f09017c;

  public static final int dial_btn = 0x7f09017d;

  public static final int dialogDivider = 0x7f09017e;

  public static final int dialogLeftBtn = 0x7f09017f;

  public static final int dialogRightBtn = 0x7f090180;

  public static final int dialogText = 0x7f090181;

  public static final int dialogTitle = 0x7f090182;

  public static final int dialog_button_panel = 0x7f090183;

  public static final int dialog_button_separator = 0x7f090184;

  public static final int dialog_horizontal_separator = 0x7f090185;

  public static final int dimensions = 0x7f090186;

  public static final int direct = 0x7f090187;

  public static final int disableHome = 0x7f090188;

  public static final int disablePostScroll = 0x7f090189;

  public static final int disableScroll = 0x7f09018a;

  public static final int disabled = 0x7f09018b;

  public static final int discount_content = 0x7f09018c;

  public static final int discount_content1 = 0x7f09018d;

  public static final int discount_content_tv = 0x7f09018e;

  public static final int discount_left = 0x7f09018f;

  public static final int discount_section = 0x7f090190;

  public static final int discount_title = 0x7f090191;

  public static final int discount_url = 0x7f090192;

  public static final int distance = 0x7f090193;

  /**
   * divider (0x0194) is followed by divider1 (0x0195) and then divider_2 (0x0196). The suffixes
   * read like one sequence, but they sort on different characters, '1' (0x31) and '_' (0x5F).
   */
  public static final int divider = 0x7f090194;

  public static final int divider1 = 0x7f090195;

  public static final int divider_2 = 0x7f090196;

  public static final int divider_3 = 0x7f090197;

  public static final int divider_4 = 0x7f090198;

  public static final int divider_5 = 0x7f090199;

  public static final int divider_6 = 0x7f09019a;

  public static final int divider_coupon = 0x7f09019b;

  public static final int divider_line_6 = 0x7f09019c;

  public static final int divider_line_7 = 0x7f09019d;

  public static final int divider_recommend = 0x7f09019e;

  public static final int divider_share = 0x7f09019f;

  public static final int done = 0x7f0901a0;

  public static final int done_cancel_bar = 0x7f0901a1;

  public static final int dot = 0x7f0901a2;

  public static final int download_info_progress = 0x7f0901a3;

  public static final int dragDown = 0x7f0901a4;

  public static final int dragEnd = 0x7f0901a5;

  public static final int dragLeft = 0x7f0901a6;

  public static final int dragRight = 0x7f0901a7;

  public static final int dragStart = 0x7f0901a8;

  public static final int dragUp = 0x7f0901a9;

  public static final int dropdown_menu = 0x7f0901aa;

  /**
   * easeIn, easeInOut and easeOut take 0x01ab to 0x01ad. "easeIn" is a prefix of "easeInOut", so
   * it comes first, and both precede easeOut because 'I' < 'O'.
   */
  public static final int easeIn = 0x7f0901ab;

  public static final int easeInOut = 0x7f0901ac;

  public static final int easeOut = 0x7f0901ad;

  public static final int ed_money = 0x7f0901ae;

  public static final int edit_query = 0x7f0901af;

  public static final int email_item = 0x7f0901b0;

  public static final int email_section = 0x7f0901b1;

  public static final int empty = 0x7f0901b2;

  public static final int empty_address_book = 0x7f0901b3;

  public static final int end = 0x7f0901b4;

  public static final int end_padder = 0x7f0901b5;

  public static final int enterAlways = 0x7f0901b6;

  public static final int enterAlwaysCollapsed = 0x7f0901b7;

  public static final int et_auth = 0x7f0901b8;

  public static final int et_auth_code = 0x7f0901b9;

  public static final int et_cancel_note = 0x7f0901ba;

  public static final int et_code = 0x7f0901bb;

  public static final int et_code_content = 0x7f0901bc;

  public static final int et_comment = 0x7f0901bd;

  public static final int et_coupon_code = 0x7f0901be;

  public static final int et_extra = 0x7f0901bf;

  public static final int et_mobile = 0x7f0901c0;

  public static final int et_search = 0x7f0901c1;

  public static final int et_search_keywords = 0x7f0901c2;

  public static final int et_sms = 0x7f0901c3;

  public static final int et_teasing = 0x7f0901c4;

  public static final int et_username = 0x7f0901c5;

  public static final int et_weixin_id = 0x7f0901c6;

  public static final int eula_checkbox = 0x7f0901c7;

  public static final int eula_link = 0x7f0901c8;

  public static final int exchange_history = 0x7f0901c9;

  public static final int exitUntilCollapsed = 0x7f0901ca;

  public static final int expand_activities_button = 0x7f0901cb;

  public static final int expand_content = 0x7f0901cc;

  public static final int expand_list = 0x7f0901cd;

  public static final int expand_value = 0x7f0901ce;

  public static final int expanded_menu = 0x7f0901cf;

  public static final int fade = 0x7f0901d0;

  public static final int feedback_edit = 0x7f0901d1;

  public static final int fill = 0x7f0901d2;

  public static final int fill_horizontal = 0x7f0901d3;

  public static final int fill_vertical = 0x7f0901d4;

  public static final int filled = 0x7f0901d5;

  public static final int finger = 0x7f0901d6;

  public static final int fitBottomStart = 0x7f0901d7;

  public static final int fitCenter = 0x7f0901d8;

  public static final int fitEnd = 0x7f0901d9;

  public static final int fitStart = 0x7f0901da;

  public static final int fitToContents = 0x7f0901db;

  public static final int fitXY = 0x7f0901dc;

  public static final int fixed = 0x7f0901dd;

  public static final int fl_agreement = 0x7f0901de;

  public static final int fl_avatar = 0x7f0901df;

  public static final int fl_bottom = 0x7f0901e0;

  public static final int fl_close_dialog = 0x7f0901e1;

  public static final int fl_error_layout = 0x7f0901e2;

  public static final int fl_fragment = 0x7f0901e3;

  public static final int fl_inner = 0x7f0901e4;

  public static final int fl_member_card = 0x7f0901e5;

  public static final int fl_mobile = 0x7f0901e6;

  public static final int fl_order_type_dialog = 0x7f0901e7;

  public static final int fl_poster_container = 0x7f0901e8;

  public static final int fl_poster_image = 0x7f0901e9;

  public static final int fl_whole = 0x7f0901ea;

  public static final int flip = 0x7f0901eb;

  public static final int floating = 0x7f0901ec;

  public static final int flow_layout = 0x7f0901ed;

  public static final int focusCrop = 0x7f0901ee;

  public static final int footer = 0x7f0901ef;

  public static final int footprint_label = 0x7f0901f0;

  public static final int footprint_listview = 0x7f0901f1;

  public static final int forever = 0x7f0901f2;

  public static final int forget_password_link = 0x7f0901f3;

  public static final int fouce_view = 0x7f0901f4;

  public static final int fragment_container_view_tag = 0x7f0901f5;

  public static final int fragment_view = 0x7f0901f6;

  public static final int frame_img = 0x7f0901f7;

  public static final int framelayout = 0x7f0901f8;

  public static final int function_gridview = 0x7f0901f9;

  public static final int gd_ordertype = 0x7f0901fa;

  public static final int get_otp_btn = 0x7f0901fb;

  public static final int ghost_view = 0x7f0901fc;

  public static final int ghost_view_holder = 0x7f0901fd;

  public static final int glide_custom_view_target_tag = 0x7f0901fe;

  public static final int gone = 0x7f0901ff;

  /**
   * The previous field, gone, is 0x7f0901ff, and this one carries to 0x7f090200 = 2131296768 in
   * decimal, index 512.
   */
  public static final int gpv = 0x7f090200;

  public static final int graph = 0x7f090201;

  public static final int graph_wrap = 0x7f090202;

  public static final int grid_item = 0x7f090203;

  public static final int grid_view = 0x7f090204;

  public static final int gridview = 0x7f090205;

  public static final int group_divider = 0x7f090206;

  public static final int group_evaluation = 0x7f090207;

  public static final int group_input_we_chat_guide = 0x7f090208;

  public static final int grouping = 0x7f090209;

  public static final int groups = 0x7f09020a;

  public static final int head_layout = 0x7f09020b;

  public static final int hideable = 0x7f09020c;

  public static final int hms_message_text = 0x7f09020d;

  public static final int hms_progress_bar = 0x7f09020e;

  public static final int hms_progress_text = 0x7f09020f;

  public static final int home = 0x7f090210;

  public static final int homeAsUp = 0x7f090211;

  public static final int homepage_section = 0x7f090212;

  public static final int honorRequest = 0x7f090213;

  public static final int horizontal = 0x7f090214;

  public static final int icon = 0x7f090215;

  public static final int icon_group = 0x7f090216;

  public static final int ifRoom = 0x7f090217;

  public static final int ignore = 0x7f090218;

  public static final int ignoreRequest = 0x7f090219;

  /**
   * image (0x021a) and its image_ names run up to image_switch (0x0220). img follows at 0x0221
   * because "ima" < "img" on 'a' < 'g', so every image_ name precedes every img name.
   */
  public static final int image = 0x7f09021a;

  public static final int image_hexagon = 0x7f09021b;

  public static final int image_hole = 0x7f09021c;

  public static final int image_line = 0x7f09021d;

  public static final int image_photo = 0x7f09021e;

  public static final int image_placeholder = 0x7f09021f;

  public static final int image_switch = 0x7f090220;

  public static final int img = 0x7f090221;

  public static final int img_barcode = 0x7f090222;

  public static final int img_bound = 0x7f090223;

  public static final int img_check = 0x7f090224;

  public static final int img_close = 0x7f090225;

  public static final int img_collect = 0x7f090226;

  public static final int img_default_logo = 0x7f090227;

  public static final int img_dot_my = 0x7f090228;

  public static final int img_dot_system = 0x7f090229;

  public static final int img_float = 0x7f09022a;

  public static final int img_head = 0x7f09022b;

  public static final int img_input_we_chat = 0x7f09022c;

  public static final int img_input_we_chat_hint = 0x7f09022d;

  public static final int img_lv = 0x7f09022e;

  public static final int img_next_step = 0x7f09022f;

  public static final int img_photo = 0x7f090230;

  public static final int img_qr_code = 0x7f090231;

  public static final int img_refund_submit = 0x7f090232;

  public static final int img_snapshot = 0x7f090233;

  public static final int img_top = 0x7f090234;

  public static final int img_user_head = 0x7f090235;

  public static final int img_welfare = 0x7f090236;

  public static final int img_you_like = 0x7f090237;

  public static final int in_income_value_tip = 0x7f090238;

  public static final int incentive = 0x7f090239;

  public static final int indicatorLin = 0x7f09023a;

  public static final int info = 0x7f09023b;

  public static final int inputView = 0x7f09023c;

  public static final int invisible = 0x7f09023d;

  public static final int ipc_info = 0x7f09023e;

  public static final int italic = 0x7f09023f;

  public static final int item_gallery_section_countdown = 0x7f090240;

  public static final int item_image = 0x7f090241;

  public static final int item_info_section = 0x7f090242;

  public static final int item_layout = 0x7f090243;

  public static final int item_name = 0x7f090244;

  public static final int item_price = 0x7f090245;

  public static final int item_rating_bar = 0x7f090246;

  public static final int item_share_img = 0x7f090247;

  public static final int item_share_tv = 0x7f090248;

  public static final int item_short_name = 0x7f090249;

  public static final int item_thumbnail = 0x7f09024a;

  public static final int item_touch_helper_previous_elevation = 0x7f09024b;

  /**
   * ivIcon (0x024c) precedes every iv_ field, from iv_activity_status at 0x024d onward, because
   * uppercase 'I' (0x49) is below '_' (0x5F). A camelCase and a snake_case spelling of similar
   * names can therefore end up far apart in value.
   */
  public static final int ivIcon = 0x7f09024c;

  public static final int iv_activity_status = 0x7f09024d;

  public static final int iv_activity_type = 0x7f09024e;

  public static final int iv_ad = 0x7f09024f;

  public static final int iv_ad_bubble = 0x7f090250;

  public static final int iv_add = 0x7f090251;

  public static final int iv_agree_checkbox = 0x7f090252;

  public static final int iv_arrow = 0x7f090253;

  public static final int iv_avatar = 0x7f090254;

  public static final int iv_avatar_card = 0x7f090255;

  public static final int iv_badge_bargain = 0x7f090256;

  public static final int iv_badge_coupon = 0x7f090257;

  public static final int iv_badge_eight = 0x7f090258;

  public static final int iv_bg_mask = 0x7f090259;

  public static final int iv_btn_invite = 0x7f09025a;

  public static final int iv_call = 0x7f09025b;

  public static final int iv_close = 0x7f09025c;

  public static final int iv_code = 0x7f09025d;

  public static final int iv_coin = 0x7f09025e;

  public static final int iv_coin_task = 0x7f09025f;

  public static final int iv_collect = 0x7f090260;

  public static final int iv_contact = 0x7f090261;

  public static final int iv_content_view = 0x7f090262;

  public static final int iv_eye_left = 0x7f090263;

  public static final int iv_goods = 0x7f090264;

  public static final int iv_guide_pic = 0x7f090265;

  public static final int iv_head = 0x7f090266;

  /**
   * iv_icon (0x0267), iv_icon_1 (0x0268) and iv_icon_2 (0x0269) are three independent values; the
   * suffix is only part of the name.
   */
  public static final int iv_icon = 0x7f090267;

  public static final int iv_icon_1 = 0x7f090268;

  public static final int iv_icon_2 = 0x7f090269;

  public static final int iv_image = 0x7f09026a;

  public static final int iv_item = 0x7f09026b;

  public static final int iv_item_avatar = 0x7f09026c;

  public static final int iv_item_icon = 0x7f09026d;

  public static final int iv_item_picture = 0x7f09026e;

  public static final int iv_lady = 0x7f09026f;

  public static final int iv_logo = 0x7f090270;

  public static final int iv_member_avatar = 0x7f090271;

  public static final int iv_member_icon = 0x7f090272;

  public static final int iv_member_level = 0x7f090273;

  public static final int iv_merchant_icon = 0x7f090274;

  public static final int iv_more = 0x7f090275;

  public static final int iv_new = 0x7f090276;

  public static final int iv_order_type = 0x7f090277;

  public static final int iv_page = 0x7f090278;

  public static final int iv_password_login = 0x7f090279;

  public static final int iv_photo = 0x7f09027a;

  public static final int iv_picture = 0x7f09027b;

  public static final int iv_picture_add = 0x7f09027c;

  public static final int iv_picture_delete = 0x7f09027d;

  public static final int iv_poster_avatar = 0x7f09027e;

  public static final int iv_poster_item_icon = 0x7f09027f;

  public static final int iv_poster_qrcode = 0x7f090280;

  public static final int iv_poster_qrcode_new = 0x7f090281;

  public static final int iv_poster_thumbnail = 0x7f090282;

  public static final int iv_prod_icon = 0x7f090283;

  public static final int iv_product_icon = 0x7f090284;

  public static final int iv_qrcode = 0x7f090285;

  public static final int iv_record = 0x7f090286;

  public static final int iv_redeem_no_qrcode = 0x7f090287;

  public static final int iv_selected = 0x7f090288;

  public static final int iv_service_icon = 0x7f090289;

  public static final int iv_share = 0x7f09028a;

  public static final int iv_signed = 0x7f09028b;

  public static final int iv_sir = 0x7f09028c;

  public static final int iv_sort_cost = 0x7f09028d;

  public static final int iv_sort_time = 0x7f09028e;

  public static final int iv_thumbnail = 0x7f09028f;

  public static final int iv_tip = 0x7f090290;

  public static final int iv_top = 0x7f090291;

  public static final int iv_type = 0x7f090292;

  public static final int iv_type_icon = 0x7f090293;

  public static final int iv_vip_level = 0x7f090294;

  public static final int iv_voice_level = 0x7f090295;

  public static final int iv_wechat = 0x7f090296;

  public static final int iv_weixin_avatar = 0x7f090297;

  public static final int jumpToEnd = 0x7f090298;

  public static final int jumpToStart = 0x7f090299;

  public static final int label = 0x7f09029a;

  public static final int labeled = 0x7f09029b;

  public static final int largeLabel = 0x7f09029c;

  public static final int latest_grid = 0x7f09029d;

  public static final int latest_text = 0x7f09029e;

  public static final int launch_product_query = 0x7f09029f;

  /**
   * layout (0x02a0) comes just before layout_activity_desc (0x02a1). The prefix-first rule puts
   * the bare name ahead of all 117 layout_ names, which fill 0x02a1 to 0x0315.
   */
  public static final int layout = 0x7f0902a0;

  public static final int layout_activity_desc = 0x7f0902a1;

  public static final int layout_activity_info = 0x7f0902a2;

  public static final int layout_activity_tip_info = 0x7f0902a3;

  public static final int layout_ad = 0x7f0902a4;

  public static final int layout_area = 0x7f0902a5;

  public static final int layout_auth = 0x7f0902a6;

  public static final int layout_banner = 0x7f0902a7;

  public static final int layout_body = 0x7f0902a8;

  public static final int layout_bottom_button = 0x7f0902a9;

  public static final int layout_clear = 0x7f0902aa;

  public static final int layout_code_view = 0x7f0902ab;

  public static final int layout_coin_task = 0x7f0902ac;

  public static final int layout_collect = 0x7f0902ad;

  public static final int layout_comment = 0x7f0902ae;

  public static final int layout_content = 0x7f0902af;

  public static final int layout_countdown = 0x7f0902b0;

  public static final int layout_coupon = 0x7f0902b1;

  public static final int layout_coupon_data = 0x7f0902b2;

  public static final int layout_coupon_pay = 0x7f0902b3;

  public static final int layout_coupon_rule = 0x7f0902b4;

  public static final int layout_current_price = 0x7f0902b5;

  public static final int layout_description = 0x7f0902b6;

  public static final int layout_detail_card = 0x7f0902b7;

  public static final int layout_detail_comment = 0x7f0902b8;

  public static final int layout_detail_coupon = 0x7f0902b9;

  public static final int layout_detail_desc = 0x7f0902ba;

  public static final int layout_detail_discount_info = 0x7f0902bb;

  public static final int layout_detail_header = 0x7f0902bc;

  public static final int layout_detail_menu = 0x7f0902bd;

  public static final int layout_detail_merchant = 0x7f0902be;

  public static final int layout_detail_ticket_info = 0x7f0902bf;

  public static final int layout_detail_tips = 0x7f0902c0;

  public static final int layout_dial_loc = 0x7f0902c1;

  public static final int layout_error = 0x7f0902c2;

  public static final int layout_exchange = 0x7f0902c3;

  public static final int layout_fans_list = 0x7f0902c4;

  public static final int layout_filter = 0x7f0902c5;

  public static final int layout_guide = 0x7f0902c6;

  public static final int layout_header = 0x7f0902c7;

  public static final int layout_imgs = 0x7f0902c8;

  public static final int layout_info_list = 0x7f0902c9;

  public static final int layout_invite_title = 0x7f0902ca;

  public static final int layout_item_image = 0x7f0902cb;

  public static final int layout_item_star = 0x7f0902cc;

  public static final int layout_list = 0x7f0902cd;

  public static final int layout_location = 0x7f0902ce;

  public static final int layout_lv = 0x7f0902cf;

  public static final int layout_member_card = 0x7f0902d0;

  public static final int layout_member_status = 0x7f0902d1;

  public static final int layout_member_tool_card = 0x7f0902d2;

  public static final int layout_menu_desc_more = 0x7f0902d3;

  public static final int layout_merchant = 0x7f0902d4;

  public static final int layout_merchant_activity = 0x7f0902d5;

  public static final int layout_merchant_comment = 0x7f0902d6;

  public static final int layout_merchant_info = 0x7f0902d7;

  public static final int layout_merchant_title = 0x7f0902d8;

  public static final int layout_mobile = 0x7f0902d9;

  public static final int layout_nav_bar = 0x7f0902da;

  public static final int layout_new_password = 0x7f0902db;

  public static final int layout_order_card = 0x7f0902dc;

  public static final int layout_order_card_wait_use = 0x7f0902dd;

  public static final int layout_order_info = 0x7f0902de;

  public static final int layout_order_notify = 0x7f0902df;

  public static final int layout_otp = 0x7f0902e0;

  public static final int layout_outlet = 0x7f0902e1;

  public static final int layout_panel = 0x7f0902e2;

  public static final int layout_password = 0x7f0902e3;

  public static final int layout_payment_status = 0x7f0902e4;

  public static final int layout_pic_list = 0x7f0902e5;

  public static final int layout_pictures = 0x7f0902e6;

  public static final int layout_point = 0x7f0902e7;

  public static final int layout_poster = 0x7f0902e8;

  public static final int layout_poster_container = 0x7f0902e9;

  public static final int layout_price = 0x7f0902ea;

  public static final int layout_prod_info = 0x7f0902eb;

  public static final int layout_product = 0x7f0902ec;

  public static final int layout_product_info = 0x7f0902ed;

  public static final int layout_qr = 0x7f0902ee;

  public static final int layout_qr_code = 0x7f0902ef;

  public static final int layout_qr_info = 0x7f0902f0;

  public static final int layout_qrcode = 0x7f0902f1;

  public static final int layout_rating = 0x7f0902f2;

  public static final int layout_redeem = 0x7f0902f3;

  public static final int layout_redeem_code = 0x7f0902f4;

  public static final int layout_refound_price = 0x7f0902f5;

  public static final int layout_refresh = 0x7f0902f6;

  public static final int layout_refund_process = 0x7f0902f7;

  public static final int layout_search = 0x7f0902f8;

  public static final int layout_section = 0x7f0902f9;

  public static final int layout_select = 0x7f0902fa;

  public static final int layout_service = 0x7f0902fb;

  public static final int layout_service_rule = 0x7f0902fc;

  public static final int layout_service_star = 0x7f0902fd;

  public static final int layout_share_channel = 0x7f0902fe;

  public static final int layout_shop_info = 0x7f0902ff;

  /**
   * layout_sign_timeline is 0x7f090300, index 768. The field before it, layout_shop_info, is
   * 0x02ff, another carry with no gap.
   */
  public static final int layout_sign_timeline = 0x7f090300;

  public static final int layout_status = 0x7f090301;

  public static final int layout_sub_content = 0x7f090302;

  public static final int layout_tag_flow_list = 0x7f090303;

  public static final int layout_tag_history = 0x7f090304;

  public static final int layout_ticket_info = 0x7f090305;

  public static final int layout_ticket_menu = 0x7f090306;

  public static final int layout_timeline = 0x7f090307;

  public static final int layout_tip_list = 0x7f090308;

  public static final int layout_tips = 0x7f090309;

  public static final int layout_title = 0x7f09030a;

  public static final int layout_type_code = 0x7f09030b;

  public static final int layout_type_qrcode = 0x7f09030c;

  public static final int layout_usage_rules = 0x7f09030d;

  public static final int layout_use_information = 0x7f09030e;

  public static final int layout_user_comment = 0x7f09030f;

  public static final int layout_user_share = 0x7f090310;

  public static final int layout_vendor_coupon = 0x7f090311;

  public static final int layout_verify_code = 0x7f090312;

  public static final int layout_wechat = 0x7f090313;

  public static final int layout_wechat_login = 0x7f090314;

  public static final int layout_weixin_info = 0x7f090315;

  /**
   * leak_canary_action (0x0316) follows layout_weixin_info (0x0315), the last layout_ name,
   * because "la" < "le".
   */
  public static final int leak_canary_action = 0x7f090316;

  public static final int leak_canary_display_leak_failure = 0x7f090317;

  public static final int leak_canary_display_leak_list = 0x7f090318;

  public static final int leak_canary_row_connector = 0x7f090319;

  public static final int leak_canary_row_details = 0x7f09031a;

  public static final int leak_canary_row_layout = 0x7f09031b;

  public static final int leak_canary_row_more = 0x7f09031c;

  public static final int leak_canary_row_text = 0x7f09031d;

  public static final int leak_canary_row_time = 0x7f09031e;

  public static final int leak_canary_row_title = 0x7f09031f;

  /**
   * left (0x0320) comes first, then leftBottom, leftToRight and leftTop (0x0321 to 0x0323), then
   * left_top_image (0x0324). leftToRight precedes leftTop because 'R' (0x52) is below 'p' (0x70),
   * and all camelCase forms precede the underscore ones.
   */
  public static final int left = 0x7f090320;

  public static final int leftBottom = 0x7f090321;

  public static final int leftToRight = 0x7f090322;

  public static final int leftTop = 0x7f090323;

  public static final int left_top_image = 0x7f090324;

  public static final int left_top_layout = 0x7f090325;

  public static final int left_top_text = 0x7f090326;

  public static final int li_order = 0x7f090327;

  public static final int li_order_info = 0x7f090328;

  public static final int li_price_desc = 0x7f090329;

  public static final int li_qr_code = 0x7f09032a;

  public static final int li_user_data = 0x7f09032b;

  public static final int likes = 0x7f09032c;

  public static final int likes1 = 0x7f09032d;

  public static final int line = 0x7f09032e;

  /**
   * line1 (0x032f) and line3 (0x0330) are consecutive in value even though no line2 exists; a
   * skipped suffix never leaves a hole.
   */
  public static final int line1 = 0x7f09032f;

  public static final int line3 = 0x7f090330;

  public static final int line_bottom = 0x7f090331;

  public static final int line_left = 0x7f090332;

  public static final int line_lv = 0x7f090333;

  public static final int line_merchant_1 = 0x7f090334;

  public static final int line_rules_1 = 0x7f090335;

  public static final int line_top = 0x7f090336;

  public static final int linear = 0x7f090337;

  public static final int listMode = 0x7f090338;

  public static final int list_container = 0x7f090339;

  public static final int list_item = 0x7f09033a;

  public static final int list_price = 0x7f09033b;

  public static final int listview = 0x7f09033c;

  public static final int listview_item_gridview = 0x7f09033d;

  /**
   * llPageNumber (0x033e) and llTabContainer (0x033f) precede ll_activity_list (0x0340) by the
   * uppercase-before-underscore rule. They follow listview_item_gridview (0x033d) because "li" <
   * "ll".
   */
  public static final int llPageNumber = 0x7f09033e;

  public static final int llTabContainer = 0x7f09033f;

  public static final int ll_activity_list = 0x7f090340;

  public static final int ll_agree_privacy = 0x7f090341;

  public static final int ll_agreement = 0x7f090342;

  public static final int ll_badge = 0x7f090343;

  public static final int ll_benefit_list = 0x7f090344;

  public static final int ll_booking_cancel_desc = 0x7f090345;

  public static final int ll_bottom_btn = 0x7f090346;

  public static final int ll_buy_order = 0x7f090347;

  public static final int ll_cancel_reason = 0x7f090348;

  public static final int ll_caveat = 0x7f090349;

  public static final int ll_check = 0x7f09034a;

  public static final int ll_close = 0x7f09034b;

  public static final int ll_comment_empty = 0x7f09034c;

  public static final int ll_comment_list = 0x7f09034d;

  public static final int ll_comment_title = 0x7f09034e;

  public static final int ll_content = 0x7f09034f;

  public static final int ll_countdown = 0x7f090350;

  public static final int ll_coupon_list = 0x7f090351;

  public static final int ll_date_card_top = 0x7f090352;

  public static final int ll_details = 0x7f090353;

  public static final int ll_exchange_list = 0x7f090354;

  public static final int ll_icon = 0x7f090355;

  public static final int ll_likes = 0x7f090356;

  public static final int ll_location = 0x7f090357;

  public static final int ll_member_status_info = 0x7f090358;

  public static final int ll_member_wallet = 0x7f090359;

  public static final int ll_menu_item = 0x7f09035a;

  public static final int ll_menu_list = 0x7f09035b;

  public static final int ll_merchants_title = 0x7f09035c;

  public static final int ll_not_acquired_list = 0x7f09035d;

  public static final int ll_not_acquired_list_wrapper = 0x7f09035e;

  public static final int ll_note_wrapper = 0x7f09035f;

  public static final int ll_price = 0x7f090360;

  public static final int ll_privilege_list = 0x7f090361;

  public static final int ll_privilege_list_wrapper = 0x7f090362;

  public static final int ll_refund_timeline = 0x7f090363;

  public static final int ll_shake = 0x7f090364;

  public static final int ll_share_order = 0x7f090365;

  public static final int ll_store_rating = 0x7f090366;

  public static final int ll_ticket = 0x7f090367;

  public static final int ll_timeline = 0x7f090368;

  public static final int ll_timer = 0x7f090369;

  public static final int ll_tip_list = 0x7f09036a;

  public static final int ll_tip_title = 0x7f09036b;

  public static final int ll_title = 0x7f09036c;

  public static final int ll_top = 0x7f09036d;

  public static final int ll_upgrade_task_list = 0x7f09036e;

  public static final int ll_upgrade_task_list_wrapper = 0x7f09036f;

  public static final int ll_vendor_coupon = 0x7f090370;

  public static final int load_more_load_end_view = 0x7f090371;

  public static final int load_more_load_end_view_text = 0x7f090372;

  public static final int load_more_load_fail_view = 0x7f090373;

  public static final int load_more_loading_view = 0x7f090374;

  public static final int loading_pb = 0x7f090375;

  public static final int loading_progress = 0x7f090376;

  public static final int loading_text = 0x7f090377;

  public static final int loading_tv = 0x7f090378;

  public static final int loc_btn = 0x7f090379;

  public static final int locate = 0x7f09037a;

  public static final int locate_layout = 0x7f09037b;

  public static final int located_city = 0x7f09037c;

  public static final int location_bar = 0x7f09037d;

  public static final int location_btn = 0x7f09037e;

  public static final int location_layout = 0x7f09037f;

  public static final int location_text = 0x7f090380;

  public static final int login_btn = 0x7f090381;

  public static final int login_link = 0x7f090382;

  public static final int login_note = 0x7f090383;

  public static final int login_way = 0x7f090384;

  public static final int logo = 0x7f090385;

  public static final int loop_indicator = 0x7f090386;

  public static final int loop_view = 0x7f090387;

  public static final int lvNotification = 0x7f090388;

  public static final int lvOutlets = 0x7f090389;

  /**
   * mViewPager (0x038a) precedes m_back_line (0x038b) because 'V' (0x56) is below '_' (0x5F). The
   * m_ names then run to m_top_bar_layout at 0x0390.
   */
  public static final int mViewPager = 0x7f09038a;

  public static final int m_back_line = 0x7f09038b;

  public static final int m_bar_root_view = 0x7f09038c;

  public static final int m_bottom_bar = 0x7f09038d;

  public static final int m_root_view = 0x7f09038e;

  public static final int m_top_bar = 0x7f09038f;

  public static final int m_top_bar_layout = 0x7f090390;

  public static final int manualOnly = 0x7f090391;

  public static final int market_price = 0x7f090392;

  public static final int masked = 0x7f090393;

  public static final int media_actions = 0x7f090394;

  public static final int member_sub = 0x7f090395;

  public static final int menu_recycler = 0x7f090396;

  public static final int message = 0x7f090397;

  public static final int message_textview = 0x7f090398;

  public static final int middle = 0x7f090399;

  public static final int mini = 0x7f09039a;

  public static final int mobile_and_opt_section = 0x7f09039b;

  public static final int mobile_field = 0x7f09039c;

  public static final int month_grid = 0x7f09039d;

  public static final int month_navigation_bar = 0x7f09039e;

  public static final int month_navigation_fragment_toggle = 0x7f09039f;

  public static final int month_navigation_next = 0x7f0903a0;

  public static final int month_navigation_previous = 0x7f0903a1;

  public static final int month_title = 0x7f0903a2;

  public static final int motion_base = 0x7f0903a3;

  /**
   * The mtrl_ fields take 0x03a4 to 0x03b8, 21 values in a row, since no other name sorts between
   * the first and last of them. motion_base (0x03a3) sits just before them ("mo" < "mt") and
   * multiply (0x03b9) just after.
   */
  public static final int mtrl_calendar_day_selector_frame = 0x7f0903a4;

  public static final int mtrl_calendar_days_of_week = 0x7f0903a5;

  public static final int mtrl_calendar_frame = 0x7f0903a6;

  public static final int mtrl_calendar_main_pane = 0x7f0903a7;

  public static final int mtrl_calendar_months = 0x7f0903a8;

  public static final int mtrl_calendar_selection_frame = 0x7f0903a9;

  public static final int mtrl_calendar_text_input_frame = 0x7f0903aa;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0903ab;

  public static final int mtrl_card_checked_layer_id = 0x7f0903ac;

  public static final int mtrl_child_content_container = 0x7f0903ad;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0903ae;

  public static final int mtrl_motion_snapshot_view = 0x7f0903af;

  public static final int mtrl_picker_fullscreen = 0x7f0903b0;

  public static final int mtrl_picker_header = 0x7f0903b1;

  public static final int mtrl_picker_header_selection_text = 0x7f0903b2;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0903b3;

  public static final int mtrl_picker_header_toggle = 0x7f0903b4;

  public static final int mtrl_picker_text_input_date = 0x7f0903b5;

  public static final int mtrl_picker_text_input_range_end = 0x7f0903b6;

  public static final int mtrl_picker_text_input_range_start = 0x7f0903b7;

  public static final int mtrl_picker_title_text = 0x7f0903b8;

  public static final int multiply = 0x7f0903b9;

  public static final int my_collect_list = 0x7f0903ba;

  public static final int my_order_list = 0x7f0903bb;

  /**
   * name (0x03bc), name1 (0x03bd), name_layout (0x03be) and name_textview (0x03bf) repeat the
   * order of bare name, then digit, then underscore.
   */
  public static final int name = 0x7f0903bc;

  public static final int name1 = 0x7f0903bd;

  public static final int name_layout = 0x7f0903be;

  public static final int name_textview = 0x7f0903bf;

  public static final int nav_title = 0x7f0903c0;

  public static final int navi_icon = 0x7f0903c1;

  public static final int navigation_header_container = 0x7f0903c2;

  public static final int navigation_layout = 0x7f0903c3;

  public static final int navigation_root_view = 0x7f0903c4;

  public static final int navigation_survy = 0x7f0903c5;

  public static final int nearby_items_tab_text = 0x7f0903c6;

  public static final int never = 0x7f0903c7;

  public static final int new_mask = 0x7f0903c8;

  public static final int new_password_field = 0x7f0903c9;

  public static final int nick_edit = 0x7f0903ca;

  public static final int noScroll = 0x7f0903cb;

  public static final int no_orders_empty_image = 0x7f0903cc;

  public static final int no_result_label = 0x7f0903cd;

  public static final int none = 0x7f0903ce;

  public static final int normal = 0x7f0903cf;

  public static final int note = 0x7f0903d0;

  public static final int noticeItme_tvDate = 0x7f0903d1;

  public static final int notice_description = 0x7f0903d2;

  public static final int notice_img_dot = 0x7f0903d3;

  public static final int notice_tvContent = 0x7f0903d4;

  public static final int notice_tvTtile = 0x7f0903d5;

  public static final int notice_tvWarning = 0x7f0903d6;

  public static final int notification_background = 0x7f0903d7;

  public static final int notification_main_column = 0x7f0903d8;

  public static final int notification_main_column_container = 0x7f0903d9;

  public static final int notify_close = 0x7f0903da;

  public static final int number = 0x7f0903db;

  public static final int numberPassword = 0x7f0903dc;

  public static final int number_et = 0x7f0903dd;

  public static final int number_layout = 0x7f0903de;

  public static final int ociv = 0x7f0903df;

  public static final int off = 0x7f0903e0;

  public static final int ok = 0x7f0903e1;

  public static final int on = 0x7f0903e2;

  public static final int online_service = 0x7f0903e3;

  public static final int open_hours = 0x7f0903e4;

  public static final int option_label = 0x7f0903e5;

  public static final int order_info_recycler = 0x7f0903e6;

  /**
   * original_price (0x03e7), original_price1 (0x03e8) and original_price_top (0x03e9) follow the
   * same digit-before-underscore order. original_select_view (0x03ea) comes next because 'p' <
   * 's'.
   */
  public static final int original_price = 0x7f0903e7;

  public static final int original_price1 = 0x7f0903e8;

  public static final int original_price_top = 0x7f0903e9;

  public static final int original_select_view = 0x7f0903ea;

  public static final int otp_field = 0x7f0903eb;

  public static final int outlet = 0x7f0903ec;

  public static final int outlet_name = 0x7f0903ed;

  public static final int outlet_section = 0x7f0903ee;

  public static final int outlet_section_allshops_btn = 0x7f0903ef;

  public static final int outlet_section_divider = 0x7f0903f0;

  public static final int outline = 0x7f0903f1;

  public static final int packed = 0x7f0903f2;

  public static final int page_text = 0x7f0903f3;

  public static final int pager = 0x7f0903f4;

  public static final int pager_item_image = 0x7f0903f5;

  public static final int pager_point = 0x7f0903f6;

  public static final int parallax = 0x7f0903f7;

  public static final int parent = 0x7f0903f8;

  public static final int parentPanel = 0x7f0903f9;

  public static final int parentRelative = 0x7f0903fa;

  public static final int parent_matrix = 0x7f0903fb;

  public static final int password_field = 0x7f0903fc;

  public static final int password_section = 0x7f0903fd;

  public static final int password_switch = 0x7f0903fe;

  public static final int password_toggle = 0x7f0903ff;

  /**
   * path is 0x7f090400 = 2131297280, index 1024. It follows password_toggle (0x03ff) because "pas"
   * < "pat".
   */
  public static final int path = 0x7f090400;

  public static final int pathRelative = 0x7f090401;

  public static final int payment_channel = 0x7f090402;

  public static final int payment_channel_panel = 0x7f090403;

  public static final int peekHeight = 0x7f090404;

  public static final int percent = 0x7f090405;

  public static final int picture_holder_name = 0x7f090406;

  public static final int picture_left_back = 0x7f090407;

  public static final int pin = 0x7f090408;

  public static final int pin_code_pager = 0x7f090409;

  public static final int position = 0x7f09040a;

  public static final int postLayout = 0x7f09040b;

  public static final int postion_value = 0x7f09040c;

  public static final int pressed = 0x7f09040d;

  public static final int preview_image = 0x7f09040e;

  public static final int preview_view = 0x7f09040f;

  public static final int product_name = 0x7f090410;

  public static final int progress_bar = 0x7f090411;

  public static final int progress_bargain = 0x7f090412;

  public static final int progress_circular = 0x7f090413;

  public static final int progress_horizontal = 0x7f090414;

  public static final int progressbar = 0x7f090415;

  public static final int pst_home = 0x7f090416;

  public static final int ptr_gridView = 0x7f090417;

  public static final int pullDownFromTop = 0x7f090418;

  public static final int pullFromEnd = 0x7f090419;

  public static final int pullFromStart = 0x7f09041a;

  public static final int pullUpFromBottom = 0x7f09041b;

  public static final int pull_refresh_scrollview = 0x7f09041c;

  public static final int pull_to_refresh_image = 0x7f09041d;

  public static final int pull_to_refresh_listview = 0x7f09041e;

  public static final int pull_to_refresh_progress = 0x7f09041f;

  public static final int pull_to_refresh_scroll_view = 0x7f090420;

  public static final int pull_to_refresh_sub_text = 0x7f090421;

  public static final int pull_to_refresh_text = 0x7f090422;

  public static final int push_big_bigtext_defaultView = 0x7f090423;

  public static final int push_big_bigview_defaultView = 0x7f090424;

  public static final int push_big_defaultView = 0x7f090425;

  public static final int push_big_notification = 0x7f090426;

  public static final int push_big_notification_content = 0x7f090427;

  public static final int push_big_notification_date = 0x7f090428;

  public static final int push_big_notification_icon = 0x7f090429;

  public static final int push_big_notification_icon2 = 0x7f09042a;

  public static final int push_big_notification_title = 0x7f09042b;

  public static final int push_big_pic_default_Content = 0x7f09042c;

  public static final int push_big_text_notification_area = 0x7f09042d;

  public static final int push_pure_bigview_banner = 0x7f09042e;

  public static final int push_pure_bigview_expanded = 0x7f09042f;

  public static final int qrcode = 0x7f090430;

  public static final int quit = 0x7f090431;

  public static final int radio = 0x7f090432;

  public static final int rating_bar = 0x7f090433;

  public static final int ratio = 0x7f090434;

  public static final int rc_list_order = 0x7f090435;

  public static final int rectangles = 0x7f090436;

  public static final int recycler_guess_you_like = 0x7f090437;

  public static final int recycler_menu = 0x7f090438;

  public static final int recycler_search = 0x7f090439;

  public static final int recycler_view = 0x7f09043a;

  public static final int recycler_welfare = 0x7f09043b;

  public static final int redeem_code = 0x7f09043c;

  public static final int refound_price = 0x7f09043d;

  public static final int refound_reason = 0x7f09043e;

  public static final int refresh_btn = 0x7f09043f;

  public static final int refresh_layout = 0x7f090440;

  public static final int refund_submit_detail = 0x7f090441;

  public static final int region_name = 0x7f090442;

  public static final int registration_mobile = 0x7f090443;

  public static final int registration_success = 0x7f090444;

  public static final int restart_preview = 0x7f090445;

  public static final int return_scan_result = 0x7f090446;

  public static final int reverseSawtooth = 0x7f090447;

  public static final int review_field = 0x7f090448;

  public static final int review_listview = 0x7f090449;

  public static final int reviewer = 0x7f09044a;

  /**
   * right (0x044b), rightBottom, rightToLeft and rightTop (0x044c to 0x044e), then right_btn
   * (0x044f) mirror the left names, offset by 0x012b = 299 positions. rightToLeft precedes
   * rightTop because 'L' (0x4C) is below 'p'.
   */
  public static final int right = 0x7f09044b;

  public static final int rightBottom = 0x7f09044c;

  public static final int rightToLeft = 0x7f09044d;

  public static final int rightTop = 0x7f09044e;

  public static final int right_btn = 0x7f09044f;

  public static final int right_icon = 0x7f090450;

  public static final int right_layout = 0x7f090451;

  public static final int right_side = 0x7f090452;

  public static final int ripple = 0x7f090453;

  public static final int rlEmotionAdd = 0x7f090454;

  public static final int rl_activity_earn = 0x7f090455;

  public static final int rl_check = 0x7f090456;

  public static final int rl_coin = 0x7f090457;

  public static final int rl_coupon_bar = 0x7f090458;

  public static final int rl_coupon_condition = 0x7f090459;

  public static final int rl_coupon_title = 0x7f09045a;

  public static final int rl_discount_content1 = 0x7f09045b;

  public static final int rl_item_picture = 0x7f09045c;

  public static final int rl_line = 0x7f09045d;

  public static final int rl_menu_root = 0x7f09045e;

  public static final int rl_notice = 0x7f09045f;

  public static final int rl_notice_cancel = 0x7f090460;

  public static final int rl_notice_description = 0x7f090461;

  public static final int rl_preview_image = 0x7f090462;

  public static final int rl_product_detail = 0x7f090463;

  public static final int rl_recommend = 0x7f090464;

  public static final int rl_share = 0x7f090465;

  public static final int rl_top = 0x7f090466;

  public static final int rl_vendor_coupon = 0x7f090467;

  public static final int root = 0x7f090468;

  public static final int root_layout = 0x7f090469;

  public static final int rotate = 0x7f09046a;

  public static final int rounded = 0x7f09046b;

  public static final int route_map = 0x7f09046c;

  public static final int row_index_key = 0x7f09046d;

  public static final int rules = 0x7f09046e;

  public static final int rules_body = 0x7f09046f;

  public static final int rv_date_wrapper = 0x7f090470;

  public static final int rv_invite_list = 0x7f090471;

  public static final int rv_navigation_list = 0x7f090472;

  public static final int rv_options_tags = 0x7f090473;

  public static final int rv_photos = 0x7f090474;

  public static final int rv_preview_selected_photos = 0x7f090475;

  public static final int rv_select_photo = 0x7f090476;

  public static final int rv_text_list = 0x7f090477;

  public static final int save_non_transition_alpha = 0x7f090478;

  public static final int save_overlay_view = 0x7f090479;

  public static final int saved_address = 0x7f09047a;

  public static final int sawtooth = 0x7f09047b;

  public static final int scale = 0x7f09047c;

  public static final int screen = 0x7f09047d;

  /**
   * The scroll names show every rule at once. scroll (0x047e) comes first; then
   * scrollIndicatorDown and scrollIndicatorUp ('I'); then scrollView (0x0481, 'V'); then
   * scroll_layout and scroll_view (0x0482, 0x0483, '_'); then scrollable (0x0484, 'a'); then
   * scrollview (0x0485, 'v'). Java names are case-sensitive, so scrollView, scroll_view and
   * scrollview are three distinct fields with three distinct values.
   */
  public static final int scroll = 0x7f09047e;

  public static final int scrollIndicatorDown = 0x7f09047f;

  public static final int scrollIndicatorUp = 0x7f090480;

  public static final int scrollView = 0x7f090481;

  public static final int scroll_layout = 0x7f090482;

  public static final int scroll_view = 0x7f090483;

  public static final int scrollable = 0x7f090484;

  public static final int scrollview = 0x7f090485;

  /**
   * The sdl__ names, with a doubled underscore, take 0x0486 to 0x048d. They precede search_badge
   * (0x048e) on the second letter, since 'd' (0x64) is below 'e' (0x65).
   */
  public static final int sdl__content = 0x7f090486;

  public static final int sdl__custom = 0x7f090487;

  public static final int sdl__message = 0x7f090488;

  public static final int sdl__negative_button = 0x7f090489;

  public static final int sdl__neutral_button = 0x7f09048a;

  public static final int sdl__positive_button = 0x7f09048b;

  public static final int sdl__title = 0x7f09048c;

  public static final int sdl__titleDivider = 0x7f09048d;

  public static final int search_badge = 0x7f09048e;

  public static final int search_bar = 0x7f09048f;

  public static final int search_button = 0x7f090490;

  public static final int search_close_btn = 0x7f090491;

  public static final int search_content = 0x7f090492;

  public static final int search_edit_frame = 0x7f090493;

  public static final int search_go_btn = 0x7f090494;

  public static final int search_header_layout = 0x7f090495;

  public static final int search_mag_icon = 0x7f090496;

  public static final int search_plate = 0x7f090497;

  public static final int search_src_text = 0x7f090498;

  public static final int search_voice_btn = 0x7f090499;

  public static final int select_dialog_listview = 0x7f09049a;

  public static final int selected = 0x7f09049b;

  public static final int selector_select_view = 0x7f09049c;

  public static final int service_rating_bar = 0x7f09049d;

  public static final int shape_id = 0x7f09049e;

  public static final int share = 0x7f09049f;

  public static final int share_btn_layout = 0x7f0904a0;

  public static final int share_desc = 0x7f0904a1;

  public static final int share_layout = 0x7f0904a2;

  public static final int share_title = 0x7f0904a3;

  public static final int shop_address = 0x7f0904a4;

  public static final int shop_dial_btn = 0x7f0904a5;

  public static final int shop_name = 0x7f0904a6;

  public static final int shop_telephone = 0x7f0904a7;

  public static final int shortcut = 0x7f0904a8;

  public static final int showCustom = 0x7f0904a9;

  public static final int showHome = 0x7f0904aa;

  public static final int showTitle = 0x7f0904ab;

  public static final int signup_btn = 0x7f0904ac;

  public static final int signup_note = 0x7f0904ad;

  public static final int sin = 0x7f0904ae;

  public static final int siv_company_we_chat = 0x7f0904af;

  public static final int size_layout = 0x7f0904b0;

  public static final int skim_btn = 0x7f0904b1;

  public static final int skims = 0x7f0904b2;

  public static final int skipCollapsed = 0x7f0904b3;

  public static final int sl_content = 0x7f0904b4;

  public static final int sl_top = 0x7f0904b5;

  public static final int slide = 0x7f0904b6;

  public static final int sliding_tab_dashboard = 0x7f0904b7;

  public static final int slogan = 0x7f0904b8;

  public static final int slogan_section = 0x7f0904b9;

  public static final int smallLabel = 0x7f0904ba;

  public static final int snackbar_action = 0x7f0904bb;

  public static final int snackbar_text = 0x7f0904bc;

  public static final int snap = 0x7f0904bd;

  public static final int snapMargins = 0x7f0904be;

  public static final int sort_by_cost_layout = 0x7f0904bf;

  public static final int sort_by_time_layout = 0x7f0904c0;

  public static final int spacer = 0x7f0904c1;

  public static final int splash_ad_image = 0x7f0904c2;

  public static final int spline = 0x7f0904c3;

  public static final int split_action_bar = 0x7f0904c4;

  public static final int spread = 0x7f0904c5;

  public static final int spread_channel_name = 0x7f0904c6;

  public static final int spread_inside = 0x7f0904c7;

  public static final int spread_thumbnail = 0x7f0904c8;

  public static final int square = 0x7f0904c9;

  public static final int src_atop = 0x7f0904ca;

  public static final int src_in = 0x7f0904cb;

  public static final int src_over = 0x7f0904cc;

  public static final int standard = 0x7f0904cd;

  public static final int star_des = 0x7f0904ce;

  public static final int star_root = 0x7f0904cf;

  public static final int start = 0x7f0904d0;

  public static final int startHorizontal = 0x7f0904d1;

  public static final int startVertical = 0x7f0904d2;

  public static final int start_price = 0x7f0904d3;

  public static final int staticLayout = 0x7f0904d4;

  public static final int staticPostLayout = 0x7f0904d5;

  public static final int stationinfo = 0x7f0904d6;

  public static final int status_bar_latest_event_content = 0x7f0904d7;

  public static final int status_bar_placeholder = 0x7f0904d8;

  public static final int stop = 0x7f0904d9;

  public static final int stretch = 0x7f0904da;

  public static final int strip = 0x7f0904db;

  public static final int submenuarrow = 0x7f0904dc;

  public static final int submit = 0x7f0904dd;

  public static final int submit_area = 0x7f0904de;

  public static final int submit_btn = 0x7f0904df;

  public static final int submit_loading = 0x7f0904e0;

  public static final int submit_survy_tv = 0x7f0904e1;

  public static final int submit_tx = 0x7f0904e2;

  public static final int subtitle = 0x7f0904e3;

  public static final int support_note = 0x7f0904e4;

  public static final int survy_content = 0x7f0904e5;

  public static final int swipeRefreshLayout = 0x7f0904e6;

  public static final int tabMode = 0x7f0904e7;

  public static final int tab_layout = 0x7f0904e8;

  public static final int tab_search_title = 0x7f0904e9;

  public static final int tab_title = 0x7f0904ea;

  public static final int tabs = 0x7f0904eb;

  /**
   * The tag_ names take 0x04ec to 0x04f3. Each is an ordinary int like the rest, and nothing in
   * the class sets them apart from the other fields.
   */
  public static final int tag_accessibility_actions = 0x7f0904ec;

  public static final int tag_accessibility_clickable_spans = 0x7f0904ed;

  public static final int tag_accessibility_heading = 0x7f0904ee;

  public static final int tag_accessibility_pane_title = 0x7f0904ef;

  public static final int tag_screen_reader_focusable = 0x7f0904f0;

  public static final int tag_transition_group = 0x7f0904f1;

  public static final int tag_unhandled_key_event_manager = 0x7f0904f2;

  public static final int tag_unhandled_key_listeners = 0x7f0904f3;

  public static final int tb_divider = 0x7f0904f4;

  public static final int tb_strip = 0x7f0904f5;

  public static final int telephone_item = 0x7f0904f6;

  public static final int telephone_section = 0x7f0904f7;

  public static final int temporarily_bound_btn = 0x7f0904f8;

  public static final int terms = 0x7f0904f9;

  public static final int terms_section = 0x7f0904fa;

  public static final int test_checkbox_android_button_tint = 0x7f0904fb;

  public static final int test_checkbox_app_button_tint = 0x7f0904fc;

  public static final int test_radiobutton_android_button_tint = 0x7f0904fd;

  public static final int test_radiobutton_app_button_tint = 0x7f0904fe;

  public static final int text = 0x7f0904ff;

  /**
   * text (0x04ff) is followed by text2, which carries to 0x7f090500 = 2131297536, index 1280.
   * text2 precedes textEnd (0x0501) because '2' (0x32) is below 'E' (0x45).
   */
  public static final int text2 = 0x7f090500;

  public static final int textEnd = 0x7f090501;

  public static final int textPassword = 0x7f090502;

  public static final int textSpacerNoButtons = 0x7f090503;

  public static final int textSpacerNoTitle = 0x7f090504;

  public static final int textStart = 0x7f090505;

  public static final int textView5 = 0x7f090506;

  public static final int textVisiblePassword = 0x7f090507;

  public static final int textWebPassword = 0x7f090508;

  /**
   * text_context (0x0509) follows the camelCase text names, the last of which is textWebPassword
   * (0x0508), because 'W' (0x57) is below '_' (0x5F). textinput_counter (0x0517) comes after every
   * text_ name because '_' is below 'i' (0x69).
   */
  public static final int text_context = 0x7f090509;

  public static final int text_des_line = 0x7f09050a;

  public static final int text_down_shoot = 0x7f09050b;

  public static final int text_input_end_icon = 0x7f09050c;

  public static final int text_input_start_icon = 0x7f09050d;

  public static final int text_key = 0x7f09050e;

  public static final int text_level_name = 0x7f09050f;

  public static final int text_lv = 0x7f090510;

  public static final int text_nickname = 0x7f090511;

  public static final int text_note = 0x7f090512;

  public static final int text_ordertype = 0x7f090513;

  public static final int text_phone_num = 0x7f090514;

  public static final int text_scale = 0x7f090515;

  public static final int text_upgrade = 0x7f090516;

  public static final int textinput_counter = 0x7f090517;

  public static final int textinput_error = 0x7f090518;

  public static final int textinput_helper_text = 0x7f090519;

  public static final int textinput_placeholder = 0x7f09051a;

  public static final int textinput_prefix_text = 0x7f09051b;

  public static final int textinput_suffix_text = 0x7f09051c;

  public static final int third_app_dl_progress_text = 0x7f09051d;

  public static final int third_app_dl_progressbar = 0x7f09051e;

  public static final int third_app_warn_text = 0x7f09051f;

  public static final int throbber = 0x7f090520;

  public static final int thumbnail = 0x7f090521;

  public static final int thumbnail_frame = 0x7f090522;

  public static final int thumnail_placeholder_text = 0x7f090523;

  public static final int ticket_order_status = 0x7f090524;

  public static final int time = 0x7f090525;

  public static final int time_point = 0x7f090526;

  public static final int time_refund_submit = 0x7f090527;

  public static final int timeline_bottom = 0x7f090528;

  public static final int timeline_top = 0x7f090529;

  public static final int timestamp = 0x7f09052a;

  public static final int tips = 0x7f09052b;

  public static final int tips_body = 0x7f09052c;

  public static final int tips_sub = 0x7f09052d;

  public static final int title = 0x7f09052e;

  public static final int titleDividerNoCustom = 0x7f09052f;

  public static final int title_layout = 0x7f090530;

  public static final int title_template = 0x7f090531;

  public static final int title_text = 0x7f090532;

  public static final int today_items_grid_view = 0x7f090533;

  public static final int toggle = 0x7f090534;

  public static final int toolbar = 0x7f090535;

  public static final int toolbar_padding_view = 0x7f090536;

  public static final int top = 0x7f090537;

  public static final int topLayout = 0x7f090538;

  public static final int topPanel = 0x7f090539;

  public static final int topToBottom = 0x7f09053a;

  public static final int top_buy_view = 0x7f09053b;

  public static final int top_rl = 0x7f09053c;

  public static final int top_up_card_field = 0x7f09053d;

  public static final int topup_history_listview = 0x7f09053e;

  public static final int total_amount = 0x7f09053f;

  public static final int touch_outside = 0x7f090540;

  public static final int trademark = 0x7f090541;

  public static final int transaction = 0x7f090542;

  public static final int transaction_amount = 0x7f090543;

  public static final int transaction_date = 0x7f090544;

  public static final int transitionToEnd = 0x7f090545;

  public static final int transitionToStart = 0x7f090546;

  public static final int transition_current_scene = 0x7f090547;

  public static final int transition_layout_save = 0x7f090548;

  public static final int transition_position = 0x7f090549;

  public static final int transition_scene_layoutid_cache = 0x7f09054a;

  public static final int transition_transform = 0x7f09054b;

  public static final int triangle = 0x7f09054c;

  public static final int tuia_ad = 0x7f09054d;

  /**
   * tv (0x054e), tv1 (0x054f) and tv2 (0x0550) lead, followed by tv_about (0x0551). That opens a
   * run of 335 tv_ names ending at tv_withdrawal (0x069f).
   */
  public static final int tv = 0x7f09054e;

  public static final int tv1 = 0x7f09054f;

  public static final int tv2 = 0x7f090550;

  public static final int tv_about = 0x7f090551;

  public static final int tv_act_num = 0x7f090552;

  public static final int tv_activity_distance = 0x7f090553;

  public static final int tv_activity_earn = 0x7f090554;

  public static final int tv_activity_market_price = 0x7f090555;

  public static final int tv_activity_merchant_name = 0x7f090556;

  public static final int tv_activity_name = 0x7f090557;

  public static final int tv_activity_price = 0x7f090558;

  public static final int tv_activity_price_label = 0x7f090559;

  public static final int tv_activity_price_saved = 0x7f09055a;

  public static final int tv_activity_stock = 0x7f09055b;

  public static final int tv_activity_title = 0x7f09055c;

  public static final int tv_add_photo_tip = 0x7f09055d;

  public static final int tv_add_wx_hint = 0x7f09055e;

  public static final int tv_address = 0x7f09055f;

  public static final int tv_agree = 0x7f090560;

  public static final int tv_all = 0x7f090561;

  public static final int tv_area = 0x7f090562;

  public static final int tv_auth = 0x7f090563;

  public static final int tv_badge_coupon = 0x7f090564;

  public static final int tv_bind_mobile = 0x7f090565;

  public static final int tv_bind_tag = 0x7f090566;

  public static final int tv_bind_time = 0x7f090567;

  public static final int tv_bind_time_title = 0x7f090568;

  public static final int tv_bind_wechat = 0x7f090569;

  public static final int tv_book_desc = 0x7f09056a;

  public static final int tv_booking_cancel_desc = 0x7f09056b;

  public static final int tv_booking_date = 0x7f09056c;

  public static final int tv_booking_mobile = 0x7f09056d;

  public static final int tv_booking_tips = 0x7f09056e;

  public static final int tv_bottom_text = 0x7f09056f;

  public static final int tv_branch_address = 0x7f090570;

  public static final int tv_branch_tel = 0x7f090571;

  public static final int tv_btn_buy = 0x7f090572;

  public static final int tv_button = 0x7f090573;

  public static final int tv_buy_order_count = 0x7f090574;

  public static final int tv_camera = 0x7f090575;

  public static final int tv_cancel = 0x7f090576;

  public static final int tv_cancel_account = 0x7f090577;

  public static final int tv_cancel_status = 0x7f090578;

  public static final int tv_caveat = 0x7f090579;

  public static final int tv_center = 0x7f09057a;

  public static final int tv_change_passwd = 0x7f09057b;

  public static final int tv_check_box = 0x7f09057c;

  public static final int tv_code = 0x7f09057d;

  public static final int tv_code_tips = 0x7f09057e;

  public static final int tv_coin_detail = 0x7f09057f;

  public static final int tv_coin_num = 0x7f090580;

  public static final int tv_coin_task_coin = 0x7f090581;

  public static final int tv_coin_task_desc = 0x7f090582;

  public static final int tv_coin_task_name = 0x7f090583;

  public static final int tv_collect = 0x7f090584;

  public static final int tv_comment = 0x7f090585;

  public static final int tv_comment_limit = 0x7f090586;

  public static final int tv_comment_title = 0x7f090587;

  public static final int tv_commission_amount = 0x7f090588;

  public static final int tv_company_we_chat = 0x7f090589;

  public static final int tv_content = 0x7f09058a;

  public static final int tv_copy = 0x7f09058b;

  public static final int tv_count = 0x7f09058c;

  public static final int tv_count_down = 0x7f09058d;

  public static final int tv_countdown_time = 0x7f09058e;

  public static final int tv_coupon = 0x7f09058f;

  public static final int tv_coupon_amount = 0x7f090590;

  public static final int tv_coupon_balance = 0x7f090591;

  public static final int tv_coupon_code = 0x7f090592;

  public static final int tv_coupon_code_title = 0x7f090593;

  public static final int tv_coupon_condition = 0x7f090594;

  public static final int tv_coupon_condition_title = 0x7f090595;

  public static final int tv_coupon_data = 0x7f090596;

  public static final int tv_coupon_data_title = 0x7f090597;

  public static final int tv_coupon_date = 0x7f090598;

  public static final int tv_coupon_date_title = 0x7f090599;

  public static final int tv_coupon_desc = 0x7f09059a;

  public static final int tv_coupon_detail = 0x7f09059b;

  public static final int tv_coupon_name = 0x7f09059c;

  public static final int tv_coupon_num = 0x7f09059d;

  public static final int tv_coupon_result = 0x7f09059e;

  public static final int tv_coupon_rule = 0x7f09059f;

  public static final int tv_coupon_tip = 0x7f0905a0;

  public static final int tv_coupon_title = 0x7f0905a1;

  public static final int tv_coupon_use = 0x7f0905a2;

  public static final int tv_coupon_vendor = 0x7f0905a3;

  public static final int tv_current_price = 0x7f0905a4;

  public static final int tv_data = 0x7f0905a5;

  public static final int tv_date = 0x7f0905a6;

  public static final int tv_date_text = 0x7f0905a7;

  public static final int tv_desc = 0x7f0905a8;

  public static final int tv_desc_info = 0x7f0905a9;

  public static final int tv_desc_title = 0x7f0905aa;

  public static final int tv_detail = 0x7f0905ab;

  public static final int tv_detail_title = 0x7f0905ac;

  public static final int tv_dialog_tip = 0x7f0905ad;

  public static final int tv_discount_content = 0x7f0905ae;

  public static final int tv_discount_title = 0x7f0905af;

  public static final int tv_distance = 0x7f0905b0;

  public static final int tv_dot = 0x7f0905b1;

  public static final int tv_empty = 0x7f0905b2;

  public static final int tv_error = 0x7f0905b3;

  public static final int tv_error_msg = 0x7f0905b4;

  public static final int tv_exchange = 0x7f0905b5;

  public static final int tv_exchange_content = 0x7f0905b6;

  public static final int tv_exchange_title = 0x7f0905b7;

  public static final int tv_expire_date = 0x7f0905b8;

  public static final int tv_fans_count = 0x7f0905b9;

  public static final int tv_favor_num = 0x7f0905ba;

  public static final int tv_freeze = 0x7f0905bb;

  public static final int tv_gain_gold = 0x7f0905bc;

  public static final int tv_gain_type = 0x7f0905bd;

  public static final int tv_get_coin_tip = 0x7f0905be;

  public static final int tv_get_price = 0x7f0905bf;

  public static final int tv_go_recommend = 0x7f0905c0;

  public static final int tv_have_goods = 0x7f0905c1;

  public static final int tv_help_info = 0x7f0905c2;

  public static final int tv_hint = 0x7f0905c3;

  public static final int tv_hint1 = 0x7f0905c4;

  public static final int tv_i_know = 0x7f0905c5;

  public static final int tv_ignore = 0x7f0905c6;

  public static final int tv_income = 0x7f0905c7;

  public static final int tv_income_all = 0x7f0905c8;

  public static final int tv_income_future = 0x7f0905c9;

  public static final int tv_income_total = 0x7f0905ca;

  public static final int tv_income_type = 0x7f0905cb;

  public static final int tv_income_unit = 0x7f0905cc;

  public static final int tv_into_tag = 0x7f0905cd;

  public static final int tv_invite = 0x7f0905ce;

  public static final int tv_invite_desc = 0x7f0905cf;

  public static final int tv_item = 0x7f0905d0;

  public static final int tv_item_content = 0x7f0905d1;

  public static final int tv_item_date = 0x7f0905d2;

  public static final int tv_item_name = 0x7f0905d3;

  public static final int tv_item_old_price = 0x7f0905d4;

  public static final int tv_item_price = 0x7f0905d5;

  public static final int tv_item_stock_status = 0x7f0905d6;

  public static final int tv_item_text = 0x7f0905d7;

  public static final int tv_item_title = 0x7f0905d8;

  public static final int tv_label = 0x7f0905d9;

  public static final int tv_lady = 0x7f0905da;

  public static final int tv_left_count = 0x7f0905db;

  public static final int tv_location = 0x7f0905dc;

  public static final int tv_login_desc = 0x7f0905dd;

  public static final int tv_login_register = 0x7f0905de;

  public static final int tv_market = 0x7f0905df;

  public static final int tv_market_price = 0x7f0905e0;

  public static final int tv_member_join_desc = 0x7f0905e1;

  public static final int tv_member_level_desc = 0x7f0905e2;

  public static final int tv_member_level_title = 0x7f0905e3;

  public static final int tv_member_saved = 0x7f0905e4;

  public static final int tv_member_status_desc = 0x7f0905e5;

  public static final int tv_menu_desc = 0x7f0905e6;

  public static final int tv_menu_hint = 0x7f0905e7;

  public static final int tv_menu_item_name = 0x7f0905e8;

  public static final int tv_menu_item_price = 0x7f0905e9;

  public static final int tv_menu_more = 0x7f0905ea;

  public static final int tv_menu_name = 0x7f0905eb;

  public static final int tv_menu_root = 0x7f0905ec;

  public static final int tv_menu_title = 0x7f0905ed;

  public static final int tv_merchant = 0x7f0905ee;

  public static final int tv_merchant_address = 0x7f0905ef;

  public static final int tv_merchant_area = 0x7f0905f0;

  public static final int tv_merchant_category = 0x7f0905f1;

  public static final int tv_merchant_comment_count = 0x7f0905f2;

  public static final int tv_merchant_distance = 0x7f0905f3;

  public static final int tv_merchant_name = 0x7f0905f4;

  public static final int tv_merchant_rating_desc = 0x7f0905f5;

  public static final int tv_merchant_title = 0x7f0905f6;

  public static final int tv_message = 0x7f0905f7;

  public static final int tv_money_tip = 0x7f0905f8;

  public static final int tv_money_tip_link = 0x7f0905f9;

  public static final int tv_money_value = 0x7f0905fa;

  public static final int tv_msg_content = 0x7f0905fb;

  public static final int tv_msg_dot = 0x7f0905fc;

  public static final int tv_msg_time = 0x7f0905fd;

  public static final int tv_msg_type = 0x7f0905fe;

  public static final int tv_my = 0x7f0905ff;

  /**
   * tv_my (0x05ff) sorts just ahead of tv_my_coin_amount, which is 0x7f090600 = 2131297792, index
   * 1536. Here the prefix-first rule falls exactly on another carry.
   */
  public static final int tv_my_coin_amount = 0x7f090600;

  public static final int tv_my_coin_tip = 0x7f090601;

  public static final int tv_my_sign_count = 0x7f090602;

  public static final int tv_name = 0x7f090603;

  public static final int tv_need_pay = 0x7f090604;

  public static final int tv_need_pay_price = 0x7f090605;

  public static final int tv_nickname = 0x7f090606;

  public static final int tv_no_more = 0x7f090607;

  public static final int tv_no_result = 0x7f090608;

  public static final int tv_no_ticket = 0x7f090609;

  public static final int tv_not_agree = 0x7f09060a;

  public static final int tv_not_get_code = 0x7f09060b;

  public static final int tv_notic = 0x7f09060c;

  public static final int tv_notice = 0x7f09060d;

  public static final int tv_notice_description = 0x7f09060e;

  public static final int tv_notice_notify = 0x7f09060f;

  public static final int tv_now_price = 0x7f090610;

  public static final int tv_number = 0x7f090611;

  public static final int tv_ok = 0x7f090612;

  public static final int tv_old_price = 0x7f090613;

  public static final int tv_order_desc = 0x7f090614;

  public static final int tv_order_effective_time = 0x7f090615;

  public static final int tv_order_money = 0x7f090616;

  public static final int tv_order_no = 0x7f090617;

  public static final int tv_order_status = 0x7f090618;

  public static final int tv_other = 0x7f090619;

  public static final int tv_outlet = 0x7f09061a;

  public static final int tv_password_login = 0x7f09061b;

  public static final int tv_payment_price = 0x7f09061c;

  public static final int tv_phone = 0x7f09061d;

  public static final int tv_photo = 0x7f09061e;

  public static final int tv_pin_title = 0x7f09061f;

  public static final int tv_pin_warning = 0x7f090620;

  public static final int tv_poi = 0x7f090621;

  public static final int tv_position = 0x7f090622;

  public static final int tv_poster_label = 0x7f090623;

  public static final int tv_poster_market_price = 0x7f090624;

  public static final int tv_poster_merchant_name = 0x7f090625;

  public static final int tv_poster_nickname = 0x7f090626;

  public static final int tv_poster_price = 0x7f090627;

  public static final int tv_poster_stock = 0x7f090628;

  public static final int tv_poster_title = 0x7f090629;

  public static final int tv_pre_price = 0x7f09062a;

  public static final int tv_price = 0x7f09062b;

  public static final int tv_price_description = 0x7f09062c;

  public static final int tv_price_saved = 0x7f09062d;

  public static final int tv_price_sort = 0x7f09062e;

  public static final int tv_prod_address = 0x7f09062f;

  public static final int tv_prod_title = 0x7f090630;

  public static final int tv_product_price = 0x7f090631;

  public static final int tv_product_title = 0x7f090632;

  public static final int tv_progress = 0x7f090633;

  public static final int tv_progress_text = 0x7f090634;

  public static final int tv_prompt = 0x7f090635;

  public static final int tv_protocol = 0x7f090636;

  public static final int tv_publish = 0x7f090637;

  public static final int tv_rank = 0x7f090638;

  public static final int tv_rating = 0x7f090639;

  public static final int tv_rating_desc = 0x7f09063a;

  public static final int tv_recommend_more = 0x7f09063b;

  public static final int tv_recommend_title = 0x7f09063c;

  public static final int tv_record = 0x7f09063d;

  public static final int tv_redeem_no = 0x7f09063e;

  public static final int tv_refound_price = 0x7f09063f;

  public static final int tv_refound_status = 0x7f090640;

  public static final int tv_refresh = 0x7f090641;

  public static final int tv_refund = 0x7f090642;

  public static final int tv_refund_note = 0x7f090643;

  public static final int tv_refund_status = 0x7f090644;

  public static final int tv_refund_submit = 0x7f090645;

  public static final int tv_remark = 0x7f090646;

  public static final int tv_reply = 0x7f090647;

  public static final int tv_result = 0x7f090648;

  public static final int tv_rule_text = 0x7f090649;

  public static final int tv_rules_title = 0x7f09064a;

  public static final int tv_saved_amount = 0x7f09064b;

  public static final int tv_search = 0x7f09064c;

  public static final int tv_security = 0x7f09064d;

  public static final int tv_send_sms = 0x7f09064e;

  public static final int tv_service = 0x7f09064f;

  public static final int tv_service_name = 0x7f090650;

  public static final int tv_service_phone = 0x7f090651;

  public static final int tv_service_weixin = 0x7f090652;

  public static final int tv_share_code = 0x7f090653;

  public static final int tv_share_code_text = 0x7f090654;

  public static final int tv_share_name_text = 0x7f090655;

  public static final int tv_share_order_count = 0x7f090656;

  public static final int tv_shop_address = 0x7f090657;

  public static final int tv_shop_distance = 0x7f090658;

  public static final int tv_shop_name = 0x7f090659;

  public static final int tv_show_route = 0x7f09065a;

  public static final int tv_sir = 0x7f09065b;

  public static final int tv_snippet = 0x7f09065c;

  public static final int tv_sort = 0x7f09065d;

  public static final int tv_start = 0x7f09065e;

  public static final int tv_start_bar_tip_1 = 0x7f09065f;

  public static final int tv_start_bar_tip_2 = 0x7f090660;

  public static final int tv_status = 0x7f090661;

  public static final int tv_status_desc = 0x7f090662;

  public static final int tv_status_text = 0x7f090663;

  public static final int tv_step_1 = 0x7f090664;

  public static final int tv_step_2 = 0x7f090665;

  public static final int tv_store_address = 0x7f090666;

  public static final int tv_store_comment_count = 0x7f090667;

  public static final int tv_store_count = 0x7f090668;

  public static final int tv_store_distance = 0x7f090669;

  public static final int tv_store_name = 0x7f09066a;

  public static final int tv_sub_title = 0x7f09066b;

  public static final int tv_system = 0x7f09066c;

  public static final int tv_tag = 0x7f09066d;

  public static final int tv_tag_flow_title = 0x7f09066e;

  public static final int tv_ticket_branch_name = 0x7f09066f;

  public static final int tv_ticket_date = 0x7f090670;

  public static final int tv_ticket_expire_date = 0x7f090671;

  public static final int tv_ticket_explanation = 0x7f090672;

  public static final int tv_ticket_help = 0x7f090673;

  public static final int tv_ticket_title = 0x7f090674;

  /**
   * tv_time (0x0675) is followed by tv_time_hour, tv_time_minute and tv_time_second (0x0676 to
   * 0x0678). Their order comes from 'h' < 'm' < 's' alone.
   */
  public static final int tv_time = 0x7f090675;

  public static final int tv_time_hour = 0x7f090676;

  public static final int tv_time_minute = 0x7f090677;

  public static final int tv_time_second = 0x7f090678;

  public static final int tv_tip_1 = 0x7f090679;

  public static final int tv_tip_desc = 0x7f09067a;

  public static final int tv_tip_phone = 0x7f09067b;

  public static final int tv_tip_sms = 0x7f09067c;

  public static final int tv_tip_success = 0x7f09067d;

  public static final int tv_tip_usage = 0x7f09067e;

  /**
   * tv_title (0x067f) precedes tv_title_1 to tv_title_3 (0x0680 to 0x0682) and then tv_title_tip
   * (0x0683); after the shared "tv_title_", digits come before letters.
   */
  public static final int tv_title = 0x7f09067f;

  public static final int tv_title_1 = 0x7f090680;

  public static final int tv_title_2 = 0x7f090681;

  public static final int tv_title_3 = 0x7f090682;

  public static final int tv_title_tip = 0x7f090683;

  public static final int tv_to_pin_code = 0x7f090684;

  public static final int tv_to_redeem = 0x7f090685;

  public static final int tv_to_the_end = 0x7f090686;

  public static final int tv_top = 0x7f090687;

  public static final int tv_top_text = 0x7f090688;

  public static final int tv_unit = 0x7f090689;

  public static final int tv_update_info = 0x7f09068a;

  public static final int tv_usage_period = 0x7f09068b;

  public static final int tv_usage_remind = 0x7f09068c;

  public static final int tv_use_notice = 0x7f09068d;

  public static final int tv_use_shop_list = 0x7f09068e;

  public static final int tv_user_id = 0x7f09068f;

  public static final int tv_user_name = 0x7f090690;

  public static final int tv_userrule = 0x7f090691;

  public static final int tv_value = 0x7f090692;

  public static final int tv_vendor_coupon_more = 0x7f090693;

  public static final int tv_vendor_coupon_title = 0x7f090694;

  public static final int tv_version = 0x7f090695;

  public static final int tv_view_count = 0x7f090696;

  public static final int tv_wait_comment_count = 0x7f090697;

  public static final int tv_wait_use_count = 0x7f090698;

  public static final int tv_warning = 0x7f090699;

  public static final int tv_week_text = 0x7f09069a;

  public static final int tv_weixin_id = 0x7f09069b;

  public static final int tv_welfare_content = 0x7f09069c;

  public static final int tv_welfare_title = 0x7f09069d;

  public static final int tv_withdraw_tip = 0x7f09069e;

  public static final int tv_withdrawal = 0x7f09069f;

  public static final int type_name = 0x7f0906a0;

  /**
   * udesg_product_title (0x06a1) precedes udesgk_im_no (0x06a2) because '_' (0x5F) is below 'k'
   * (0x6B). Both come before the udesk_ names because "udesg" < "udesk".
   */
  public static final int udesg_product_title = 0x7f0906a1;

  public static final int udesgk_im_no = 0x7f0906a2;

  public static final int udesgk_im_ok = 0x7f0906a3;

  /**
   * The udesk_ run starts here at 0x06a4 and ends with udesk_zoom_save at 0x0779, so it holds 1913
   * - 1700 + 1 = 214 names.
   */
  public static final int udesk_album_items = 0x7f0906a4;

  public static final int udesk_audio_btn = 0x7f0906a5;

  public static final int udesk_audio_top = 0x7f0906a6;

  public static final int udesk_back_img = 0x7f0906a7;

  public static final int udesk_back_linear = 0x7f0906a8;

  public static final int udesk_bottom_frame = 0x7f0906a9;

  public static final int udesk_bottom_input = 0x7f0906aa;

  public static final int udesk_bottom_send = 0x7f0906ab;

  public static final int udesk_cameraview = 0x7f0906ac;

  public static final int udesk_cancel = 0x7f0906ad;

  public static final int udesk_change_status_info = 0x7f0906ae;

  public static final int udesk_check = 0x7f0906af;

  public static final int udesk_check_box = 0x7f0906b0;

  public static final int udesk_checkbox = 0x7f0906b1;

  public static final int udesk_commit_root = 0x7f0906b2;

  public static final int udesk_confirm_pop_content = 0x7f0906b3;

  public static final int udesk_confirm_pop_negative = 0x7f0906b4;

  public static final int udesk_confirm_pop_panel = 0x7f0906b5;

  public static final int udesk_confirm_pop_positive = 0x7f0906b6;

  public static final int udesk_container_audio = 0x7f0906b7;

  public static final int udesk_container_classify = 0x7f0906b8;

  public static final int udesk_container_file = 0x7f0906b9;

  public static final int udesk_container_flow = 0x7f0906ba;

  public static final int udesk_container_img = 0x7f0906bb;

  public static final int udesk_container_img_txt = 0x7f0906bc;

  public static final int udesk_container_leaveMsg = 0x7f0906bd;

  public static final int udesk_container_link = 0x7f0906be;

  public static final int udesk_container_reply_product = 0x7f0906bf;

  public static final int udesk_container_rich = 0x7f0906c0;

  public static final int udesk_container_smallvideo = 0x7f0906c1;

  public static final int udesk_container_struct = 0x7f0906c2;

  public static final int udesk_container_table = 0x7f0906c3;

  public static final int udesk_container_txt = 0x7f0906c4;

  public static final int udesk_container_video = 0x7f0906c5;

  public static final int udesk_content = 0x7f0906c6;

  public static final int udesk_content_ll = 0x7f0906c7;

  public static final int udesk_conversation = 0x7f0906c8;

  public static final int udesk_demo_activity = 0x7f0906c9;

  public static final int udesk_duration = 0x7f0906ca;

  public static final int udesk_emoji_img = 0x7f0906cb;

  public static final int udesk_emoji_picture = 0x7f0906cc;

  public static final int udesk_emotion_view = 0x7f0906cd;

  public static final int udesk_event = 0x7f0906ce;

  public static final int udesk_express_img = 0x7f0906cf;

  public static final int udesk_express_root = 0x7f0906d0;

  public static final int udesk_file_name = 0x7f0906d1;

  public static final int udesk_file_operater = 0x7f0906d2;

  public static final int udesk_file_size = 0x7f0906d3;

  public static final int udesk_file_view = 0x7f0906d4;

  public static final int udesk_fragment_container = 0x7f0906d5;

  public static final int udesk_get_more_progress = 0x7f0906d6;

  public static final int udesk_get_more_tips = 0x7f0906d7;

  public static final int udesk_help_content_webview = 0x7f0906d8;

  public static final int udesk_helper_list = 0x7f0906d9;

  public static final int udesk_helper_search = 0x7f0906da;

  public static final int udesk_helper_search_button = 0x7f0906db;

  public static final int udesk_helper_search_input = 0x7f0906dc;

  public static final int udesk_im_commondity_link = 0x7f0906dd;

  public static final int udesk_im_commondity_subtitle = 0x7f0906de;

  public static final int udesk_im_commondity_thumbnail = 0x7f0906df;

  public static final int udesk_im_commondity_title = 0x7f0906e0;

  public static final int udesk_im_content = 0x7f0906e1;

  public static final int udesk_im_image = 0x7f0906e2;

  public static final int udesk_im_img_txt_des = 0x7f0906e3;

  public static final int udesk_im_img_txt_img = 0x7f0906e4;

  public static final int udesk_im_img_txt_title = 0x7f0906e5;

  public static final int udesk_im_item_record_duration = 0x7f0906e6;

  public static final int udesk_im_item_record_play = 0x7f0906e7;

  public static final int udesk_im_ll_ok = 0x7f0906e8;

  public static final int udesk_im_smallvideo_image = 0x7f0906e9;

  public static final int udesk_im_wait = 0x7f0906ea;

  public static final int udesk_image = 0x7f0906eb;

  public static final int udesk_image_close = 0x7f0906ec;

  public static final int udesk_img_audio = 0x7f0906ed;

  public static final int udesk_img_fold = 0x7f0906ee;

  public static final int udesk_img_text_top = 0x7f0906ef;

  public static final int udesk_info_one = 0x7f0906f0;

  public static final int udesk_info_three = 0x7f0906f1;

  public static final int udesk_info_two = 0x7f0906f2;

  public static final int udesk_item_audio = 0x7f0906f3;

  public static final int udesk_item_event = 0x7f0906f4;

  public static final int udesk_item_flow = 0x7f0906f5;

  public static final int udesk_item_img = 0x7f0906f6;

  public static final int udesk_item_img_text = 0x7f0906f7;

  public static final int udesk_item_leave_msg = 0x7f0906f8;

  public static final int udesk_item_link = 0x7f0906f9;

  public static final int udesk_item_location = 0x7f0906fa;

  public static final int udesk_item_product = 0x7f0906fb;

  public static final int udesk_item_queue = 0x7f0906fc;

  public static final int udesk_item_redirect = 0x7f0906fd;

  public static final int udesk_item_reply_product = 0x7f0906fe;

  public static final int udesk_item_rich = 0x7f0906ff;

  /**
   * udesk_item_smallvideo is 0x7f090700 = 2131298048, index 1792. It follows udesk_item_rich at
   * 0x06ff.
   */
  public static final int udesk_item_smallvideo = 0x7f090700;

  public static final int udesk_item_struct = 0x7f090701;

  public static final int udesk_item_struct_table = 0x7f090702;

  public static final int udesk_item_template_msg = 0x7f090703;

  public static final int udesk_item_txt = 0x7f090704;

  public static final int udesk_item_video = 0x7f090705;

  public static final int udesk_iv_cancle = 0x7f090706;

  public static final int udesk_iv_head = 0x7f090707;

  public static final int udesk_iv_photo = 0x7f090708;

  public static final int udesk_iv_picture = 0x7f090709;

  public static final int udesk_iv_status = 0x7f09070a;

  public static final int udesk_leave_msg = 0x7f09070b;

  public static final int udesk_leaveing_msg = 0x7f09070c;

  public static final int udesk_link_img = 0x7f09070d;

  public static final int udesk_link_title = 0x7f09070e;

  public static final int udesk_listviewcontain_view = 0x7f09070f;

  public static final int udesk_ll_body = 0x7f090710;

  public static final int udesk_ll_head = 0x7f090711;

  public static final int udesk_loading = 0x7f090712;

  public static final int udesk_loading_txt = 0x7f090713;

  public static final int udesk_location_image = 0x7f090714;

  public static final int udesk_more_img = 0x7f090715;

  public static final int udesk_more_layout = 0x7f090716;

  public static final int udesk_multi_horizontal_item = 0x7f090717;

  public static final int udesk_must_reamrk_tips = 0x7f090718;

  public static final int udesk_name = 0x7f090719;

  public static final int udesk_navi_may_search_fail = 0x7f09071a;

  public static final int udesk_navi_to_im = 0x7f09071b;

  public static final int udesk_nick_name = 0x7f09071c;

  public static final int udesk_options_listview = 0x7f09071d;

  public static final int udesk_original_photos = 0x7f09071e;

  public static final int udesk_panel_zoom_imageview = 0x7f09071f;

  public static final int udesk_picture_recycler = 0x7f090720;

  public static final int udesk_pre = 0x7f090721;

  public static final int udesk_precent = 0x7f090722;

  public static final int udesk_product_icon = 0x7f090723;

  public static final int udesk_product_img = 0x7f090724;

  public static final int udesk_product_mid = 0x7f090725;

  public static final int udesk_product_msg = 0x7f090726;

  public static final int udesk_progress = 0x7f090727;

  public static final int udesk_progressbar = 0x7f090728;

  public static final int udesk_queue_context = 0x7f090729;

  public static final int udesk_redirect_msg = 0x7f09072a;

  public static final int udesk_remark_et = 0x7f09072b;

  public static final int udesk_remark_rl = 0x7f09072c;

  public static final int udesk_retry = 0x7f09072d;

  public static final int udesk_rl_bottom = 0x7f09072e;

  public static final int udesk_robot_img = 0x7f09072f;

  public static final int udesk_robot_img_struc_brand = 0x7f090730;

  public static final int udesk_robot_item_que_classify = 0x7f090731;

  public static final int udesk_robot_item_struc_brand = 0x7f090732;

  public static final int udesk_robot_item_txt = 0x7f090733;

  public static final int udesk_robot_ll_associate = 0x7f090734;

  public static final int udesk_robot_ll_struc_brand = 0x7f090735;

  public static final int udesk_robot_ll_struc_brand_img = 0x7f090736;

  public static final int udesk_robot_ll_struc_brand_look = 0x7f090737;

  public static final int udesk_robot_ll_useful = 0x7f090738;

  public static final int udesk_robot_que_group_arrow = 0x7f090739;

  public static final int udesk_robot_que_group_title = 0x7f09073a;

  public static final int udesk_robot_rv_associate = 0x7f09073b;

  public static final int udesk_robot_rv_struc_brand = 0x7f09073c;

  public static final int udesk_robot_transfer_agent = 0x7f09073d;

  public static final int udesk_robot_tv = 0x7f09073e;

  public static final int udesk_robot_tv_msg = 0x7f09073f;

  public static final int udesk_robot_tv_que_child = 0x7f090740;

  public static final int udesk_robot_tv_que_title = 0x7f090741;

  public static final int udesk_robot_tv_recommend = 0x7f090742;

  public static final int udesk_robot_txt_struc_brand = 0x7f090743;

  public static final int udesk_robot_txt_struc_brand_title = 0x7f090744;

  public static final int udesk_robot_view_struc_brand = 0x7f090745;

  public static final int udesk_root = 0x7f090746;

  public static final int udesk_root_view = 0x7f090747;

  public static final int udesk_root_view_album_items = 0x7f090748;

  public static final int udesk_rv_photos = 0x7f090749;

  public static final int udesk_select_checkbox = 0x7f09074a;

  public static final int udesk_select_folder = 0x7f09074b;

  public static final int udesk_size = 0x7f09074c;

  public static final int udesk_star_img = 0x7f09074d;

  public static final int udesk_status = 0x7f09074e;

  public static final int udesk_struct_btn_container = 0x7f09074f;

  public static final int udesk_struct_des = 0x7f090750;

  public static final int udesk_struct_img = 0x7f090751;

  public static final int udesk_struct_img_container = 0x7f090752;

  public static final int udesk_struct_table_change = 0x7f090753;

  public static final int udesk_struct_table_line = 0x7f090754;

  public static final int udesk_struct_table_rv = 0x7f090755;

  public static final int udesk_struct_table_title = 0x7f090756;

  public static final int udesk_struct_text_container = 0x7f090757;

  public static final int udesk_struct_title = 0x7f090758;

  public static final int udesk_subject = 0x7f090759;

  public static final int udesk_survy_cancle = 0x7f09075a;

  public static final int udesk_survy_desc = 0x7f09075b;

  public static final int udesk_tag_text = 0x7f09075c;

  public static final int udesk_template_container = 0x7f09075d;

  public static final int udesk_template_content = 0x7f09075e;

  public static final int udesk_template_line = 0x7f09075f;

  public static final int udesk_template_title = 0x7f090760;

  public static final int udesk_title = 0x7f090761;

  public static final int udesk_title_root = 0x7f090762;

  public static final int udesk_titlebar_middle_bottom = 0x7f090763;

  public static final int udesk_titlebar_middle_linear = 0x7f090764;

  public static final int udesk_titlebar_middle_top = 0x7f090765;

  public static final int udesk_titlebar_right = 0x7f090766;

  public static final int udesk_titlebar_right_linear = 0x7f090767;

  public static final int udesk_transfer_agent = 0x7f090768;

  public static final int udesk_tv_flow = 0x7f090769;

  public static final int udesk_tv_fold = 0x7f09076a;

  public static final int udesk_tv_msg = 0x7f09076b;

  public static final int udesk_tv_rich_msg = 0x7f09076c;

  public static final int udesk_tv_time = 0x7f09076d;

  public static final int udesk_useful = 0x7f09076e;

  public static final int udesk_useless = 0x7f09076f;

  public static final int udesk_v_selector = 0x7f090770;

  public static final int udesk_video_msg = 0x7f090771;

  public static final int udesk_video_view = 0x7f090772;

  public static final int udesk_view_struc_list_brand = 0x7f090773;

  public static final int udesk_view_struc_table_brand = 0x7f090774;

  public static final int udesk_wait = 0x7f090775;

  public static final int udesk_webview_root = 0x7f090776;

  public static final int udesk_xphoto_view = 0x7f090777;

  public static final int udesk_zoom_imageview = 0x7f090778;

  public static final int udesk_zoom_save = 0x7f090779;

  public static final int udesktitlebar = 0x7f09077a;

  /**
   * udesktitlebar (0x077a) follows udesk_zoom_save (0x0779) because, after "udesk", '_' (0x5F) is
   * below 't' (0x74). udesl_robot_rl_fold (0x077b) comes next because 'k' < 'l'.
   */
  public static final int udesl_robot_rl_fold = 0x7f09077b;

  public static final int unchecked = 0x7f09077c;

  public static final int uniform = 0x7f09077d;

  public static final int unlabeled = 0x7f09077e;

  public static final int up = 0x7f09077f;

  public static final int upload_layout = 0x7f090780;

  public static final int usage_rules_layout = 0x7f090781;

  public static final int usage_scope = 0x7f090782;

  public static final int useLogo = 0x7f090783;

  public static final int use_btn = 0x7f090784;

  public static final int user_agreement = 0x7f090785;

  public static final int user_comment = 0x7f090786;

  public static final int user_comment_more = 0x7f090787;

  public static final int user_comment_title = 0x7f090788;

  public static final int user_privacy = 0x7f090789;

  public static final int user_share_grid = 0x7f09078a;

  public static final int user_share_title = 0x7f09078b;

  public static final int user_time = 0x7f09078c;

  public static final int using_balance_check = 0x7f09078d;

  public static final int verify_code_view = 0x7f09078e;

  public static final int verify_send_code = 0x7f09078f;

  public static final int version_layout = 0x7f090790;

  public static final int version_textview = 0x7f090791;

  public static final int vertical = 0x7f090792;

  public static final int video_img = 0x7f090793;

  public static final int video_preview = 0x7f090794;

  public static final int video_tip = 0x7f090795;

  public static final int video_upload_bar = 0x7f090796;

  public static final int view = 0x7f090797;

  /**
   * viewPager (0x0798) precedes view_baseline (0x0799) and the other view_ names. view_pager
   * (0x07a3) sits inside that run, and viewpager (0x07a7) comes after all of them because 'p'
   * (0x70) is above '_'. The three are separate fields with separate values.
   */
  public static final int viewPager = 0x7f090798;

  public static final int view_baseline = 0x7f090799;

  public static final int view_bottom_line = 0x7f09079a;

  public static final int view_cover = 0x7f09079b;

  public static final int view_dash = 0x7f09079c;

  public static final int view_dash_line = 0x7f09079d;

  public static final int view_down_shoot = 0x7f09079e;

  public static final int view_line = 0x7f09079f;

  public static final int view_line_1 = 0x7f0907a0;

  public static final int view_more_items = 0x7f0907a1;

  public static final int view_offset_helper = 0x7f0907a2;

  public static final int view_pager = 0x7f0907a3;

  public static final int view_pager_index = 0x7f0907a4;

  public static final int view_pager_more = 0x7f0907a5;

  public static final int viewfinder_view = 0x7f0907a6;

  public static final int viewpager = 0x7f0907a7;

  public static final int vip_logo = 0x7f0907a8;

  public static final int visible = 0x7f0907a9;

  public static final int visible_removing_fragment_view_tag = 0x7f0907aa;

  public static final int vpEmotioin = 0x7f0907ab;

  public static final int vs_join_card = 0x7f0907ac;

  public static final int vs_join_info_card = 0x7f0907ad;

  public static final int website_item = 0x7f0907ae;

  public static final int webview = 0x7f0907af;

  public static final int wechat_login_btn = 0x7f0907b0;

  public static final int wechat_section = 0x7f0907b1;

  public static final int wechat_tv = 0x7f0907b2;

  public static final int weibo_section = 0x7f0907b3;

  public static final int withText = 0x7f0907b4;

  public static final int withinBounds = 0x7f0907b5;

  /**
   * wrap (0x07b6) and wrap_content (0x07b7) follow the prefix-first rule one last time.
   */
  public static final int wrap = 0x7f0907b6;

  public static final int wrap_content = 0x7f0907b7;

  /**
   * The last field is 0x7f0907b8 = 2131298232, index 1976, so the class holds 1977 values. Every
   * value v satisfies 0x7f090000 <= v <= 0x7f0907b8. All are positive as ints because the top bit
   * of 0x7f is clear, and no two fields share a value.
   */
  public static final int zero_corner_chip = 0x7f0907b8;
}
