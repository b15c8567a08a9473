package com.bravirel.creditsearcher;

/**
 * Drawable IDs. Each value splits as package 0x7f, type byte 0x02, then a 16-bit entry:
 * img_unknown = 0x7f020080 is entry 0x80, i.e. 128. The 171 fields fill entries 0x00 to 0xaa with
 * no gaps. Being static final ints, they are copied into the code that reads them, so a changed
 * value only reaches classes compiled against it.
 */
public final class R$drawable {
    public static final int arrow_right = 0x7f020000;
    public static final int bg_actionbar = 0x7f020001;
    public static final int bg_apply_detail_title = 0x7f020002;
    /**
     * The field is spelled detials; any reference has to use that spelling to compile.
     */
    public static final int bg_apply_detials_lost = 0x7f020003;
    public static final int bg_avatar = 0x7f020004;
    public static final int bg_bank_icon = 0x7f020005;
    public static final int bg_btn_general_1_normal = 0x7f020006;
    public static final int bg_btn_general_1_pressed = 0x7f020007;
    public static final int bg_btn_general_2 = 0x7f020008;
    public static final int bg_btn_general_3_normal = 0x7f020009;
    public static final int bg_btn_general_3_pressed = 0x7f02000a;
    public static final int bg_btn_general_4_normal = 0x7f02000b;
    public static final int bg_btn_general_4_pressed = 0x7f02000c;
    public static final int bg_btn_general_blue = 0x7f02000d;
    public static final int bg_btn_general_green = 0x7f02000e;
    public static final int bg_btn_general_orange = 0x7f02000f;
    public static final int bg_btn_get_customer = 0x7f020010;
    public static final int bg_btn_get_customer_got = 0x7f020011;
    public static final int bg_btn_get_customer_missed = 0x7f020012;
    public static final int bg_btn_get_customer_normal = 0x7f020013;
    public static final int bg_btn_get_customer_pressed = 0x7f020014;
    public static final int bg_city_selection_item = 0x7f020015;
    public static final int bg_credit_default_l = 0x7f020016;
    public static final int bg_credit_default_s = 0x7f020017;
    public static final int bg_dialog = 0x7f020018;
    public static final int bg_dialog_general = 0x7f020019;
    public static final int bg_district_selection = 0x7f02001a;
    public static final int bg_edit_text = 0x7f02001b;
    public static final int bg_general = 0x7f02001c;
    public static final int bg_input = 0x7f02001d;
    public static final int bg_list_item_credits = 0x7f02001e;
    public static final int bg_loading_float = 0x7f02001f;
    public static final int bg_more = 0x7f020020;
    public static final int bg_poi = 0x7f020021;
    public static final int bg_poi_null = 0x7f020022;
    public static final int bg_pull_down = 0x7f020023;
    public static final int bg_pull_down_filter = 0x7f020024;
    public static final int bg_pull_down_filter_normal = 0x7f020025;
    public static final int bg_pull_down_filter_pressed = 0x7f020026;
    public static final int bg_selector = 0x7f020027;
    public static final int bg_spinner = 0x7f020028;
    public static final int bg_spinner_normal = 0x7f020029;
    public static final int bg_spinner_pressed = 0x7f02002a;
    public static final int bg_subtitle = 0x7f02002b;
    public static final int bg_subtitle_no_divider = 0x7f02002c;
    public static final int bg_tab = 0x7f02002d;
    public static final int bg_tab_normal = 0x7f02002e;
    public static final int bg_tab_pressed = 0x7f02002f;
    public static final int bg_tel = 0x7f020030;
    public static final int bg_tel_pressed = 0x7f020031;
    public static final int bg_verify_num_no = 0x7f020032;
    public static final int bg_verify_num_yes = 0x7f020033;
    public static final int bg_verify_progress_no = 0x7f020034;
    public static final int bg_verify_progress_yes = 0x7f020035;
    /**
     * bkg_title_press (0x36) and bkg_title_pressed (0x37) are two separate entries; dropping or
     * adding the final letter picks the other image.
     */
    public static final int bkg_title_press = 0x7f020036;
    public static final int bkg_title_pressed = 0x7f020037;
    public static final int btn_back = 0x7f020038;
    public static final int btn_back_normal = 0x7f020039;
    public static final int btn_back_pressed = 0x7f02003a;
    public static final int btn_dial = 0x7f02003b;
    public static final int btn_get_available = 0x7f02003c;
    public static final int btn_get_available2 = 0x7f02003d;
    public static final int btn_send_sms = 0x7f02003e;
    public static final int btn_send_sms_disabled = 0x7f02003f;
    public static final int btn_send_sms_normal = 0x7f020040;
    public static final int btn_send_sms_pressed = 0x7f020041;
    public static final int btn_tel_normal = 0x7f020042;
    public static final int btn_tel_pressed = 0x7f020043;
    public static final int d_button_right = 0x7f020044;
    public static final int divider1 = 0x7f020045;
    /**
     * Not the same resource as R$color.divider2 (0x7f050002): the type bytes differ, so each only
     * resolves through the matching lookup, drawable or color.
     */
    public static final int divider2 = 0x7f020046;
    public static final int divider3 = 0x7f020047;
    public static final int divider4 = 0x7f020048;
    public static final int divider5 = 0x7f020049;
    public static final int divider6 = 0x7f02004a;
    public static final int divider_d0 = 0x7f02004b;
    public static final int divider_general = 0x7f02004c;
    public static final int edittext = 0x7f02004d;
    public static final int ic_apply = 0x7f02004e;
    public static final int ic_arrow_right = 0x7f02004f;
    public static final int ic_btn_map = 0x7f020050;
    public static final int ic_launcher = 0x7f020051;
    public static final int ic_menu_clear_history = 0x7f020052;
    public static final int ic_menu_list = 0x7f020053;
    public static final int ic_new = 0x7f020054;
    public static final int ic_poi = 0x7f020055;
    /**
     * The unsuffixed indicator (0x56) is its own entry, distinct from the _disabled, _normal and
     * _pressed variants at 0x57 to 0x59.
     */
    public static final int ic_pull_down_indicator = 0x7f020056;
    public static final int ic_pull_down_indicator_disabled = 0x7f020057;
    public static final int ic_pull_down_indicator_normal = 0x7f020058;
    public static final int ic_pull_down_indicator_pressed = 0x7f020059;
    public static final int ic_pulltorefresh_arrow = 0x7f02005a;
    public static final int ic_pulltorefresh_arrow_up = 0x7f02005b;
    public static final int ic_rong = 0x7f02005c;
    public static final int ic_rotate = 0x7f02005d;
    public static final int ic_transparent = 0x7f02005e;
    public static final int icon_circle = 0x7f02005f;
    public static final int icon_count = 0x7f020060;
    public static final int icon_dial = 0x7f020061;
    public static final int icon_failed = 0x7f020062;
    public static final int icon_feedback = 0x7f020063;
    public static final int icon_loading = 0x7f020064;
    public static final int icon_map = 0x7f020065;
    public static final int icon_marka = 0x7f020066;
    public static final int icon_markf = 0x7f020067;
    public static final int icon_sms = 0x7f020068;
    public static final int icon_success = 0x7f020069;
    public static final int icon_switch_down = 0x7f02006a;
    public static final int icon_switch_reverse = 0x7f02006b;
    public static final int icon_tel = 0x7f02006c;
    public static final int img_avatar_default = 0x7f02006d;
    /**
     * Bank images exist only for 1-11, 13-16, 20, 27 and 31; there is no field for 12, 17-19,
     * 21-26 or 28-30. Names sort as strings, so img_bank_10 (0x6f) comes before img_bank_2 (0x75),
     * and entry numbers cannot be computed from the bank number.
     */
    public static final int img_bank_1 = 0x7f02006e;
    public static final int img_bank_10 = 0x7f02006f;
    public static final int img_bank_11 = 0x7f020070;
    public static final int img_bank_13 = 0x7f020071;
    public static final int img_bank_14 = 0x7f020072;
    public static final int img_bank_15 = 0x7f020073;
    public static final int img_bank_16 = 0x7f020074;
    public static final int img_bank_2 = 0x7f020075;
    public static final int img_bank_20 = 0x7f020076;
    public static final int img_bank_27 = 0x7f020077;
    public static final int img_bank_3 = 0x7f020078;
    public static final int img_bank_31 = 0x7f020079;
    public static final int img_bank_4 = 0x7f02007a;
    public static final int img_bank_5 = 0x7f02007b;
    public static final int img_bank_6 = 0x7f02007c;
    public static final int img_bank_7 = 0x7f02007d;
    public static final int img_bank_8 = 0x7f02007e;
    public static final int img_bank_9 = 0x7f02007f;
    public static final int img_unknown = 0x7f020080;
    public static final int input_focused = 0x7f020081;
    public static final int input_normal = 0x7f020082;
    public static final int lock = 0x7f020083;
    public static final int menu_applys = 0x7f020084;
    public static final int menu_item_map = 0x7f020085;
    public static final int menu_mine_customer = 0x7f020086;
    public static final int menu_personal_center = 0x7f020087;
    /**
     * mianfei and mianfeir are adjacent entries 0x88 and 0x89, as are vip_icon and vipr_icon at
     * 0xa9 and 0xaa; the letter r is the only difference in each pair of names.
     */
    public static final int mianfei = 0x7f020088;
    public static final int mianfeir = 0x7f020089;
    public static final int no_data_icon = 0x7f02008a;
    public static final int pin_single = 0x7f02008b;
    public static final int pull_to_refresh_header_background = 0x7f02008c;
    public static final int rz_right = 0x7f02008d;
    public static final int rz_state = 0x7f02008e;
    public static final int rz_wrong = 0x7f02008f;
    public static final int tab_indicator = 0x7f020090;
    public static final int tab_indicator_list = 0x7f020091;
    public static final int tab_indicator_list_normal = 0x7f020092;
    public static final int tab_indicator_list_pressed = 0x7f020093;
    /**
     * Each tab_indicator_* base name sits next to its _normal and _pressed entries, e.g.
     * my_bookings at 0x94, 0x95 and 0x96; the base name is a separate entry from both.
     */
    public static final int tab_indicator_my_bookings = 0x7f020094;
    public static final int tab_indicator_my_bookings_normal = 0x7f020095;
    public static final int tab_indicator_my_bookings_pressed = 0x7f020096;
    public static final int tab_indicator_normal = 0x7f020097;
    public static final int tab_indicator_personal_center = 0x7f020098;
    public static final int tab_indicator_personal_center_normal = 0x7f020099;
    public static final int tab_indicator_personal_center_pressed = 0x7f02009a;
    public static final int tab_indicator_pressed = 0x7f02009b;
    /**
     * Entries 0x9c to 0xa7 carry the umeng_ prefix and share the same type byte and numbering as
     * every other drawable here.
     */
    public static final int umeng_common_gradient_green = 0x7f02009c;
    public static final int umeng_common_gradient_orange = 0x7f02009d;
    public static final int umeng_common_gradient_red = 0x7f02009e;
    public static final int umeng_update_button_cancel_normal = 0x7f02009f;
    public static final int umeng_update_button_cancel_selector = 0x7f0200a0;
    public static final int umeng_update_button_cancel_tap = 0x7f0200a1;
    public static final int umeng_update_button_ok_normal = 0x7f0200a2;
    public static final int umeng_update_button_ok_selector = 0x7f0200a3;
    public static final int umeng_update_button_ok_tap = 0x7f0200a4;
    public static final int umeng_update_dialog_bg = 0x7f0200a5;
    public static final int umeng_update_title_bg = 0x7f0200a6;
    public static final int umeng_update_wifi_disable = 0x7f0200a7;
    public static final int vip_dx = 0x7f0200a8;
    public static final int vip_icon = 0x7f0200a9;
    public static final int vipr_icon = 0x7f0200aa;
}
