package com.bravirel.creditsearcher;

/**
 * View IDs, type byte 0x07, entries 0x00 to 0xd4 with no gaps. A name has one value wherever it is
 * used, so every layout declaring the same ID name, such as tv or divider, yields the same number,
 * and findViewById on a parent holding two such views returns only one of them.
 */
public final class R$id {
    public static final int _drop_down_ic = 0x7f070004;
    public static final int _drop_down_str = 0x7f070005;
    /**
     * _tv (0xc2), tv (0x95) and fixed_tv (0x6f) are three different IDs; the leading underscore is
     * part of the name.
     */
    public static final int _tv = 0x7f0700c2;
    public static final int adaptable_table_view = 0x7f07004e;
    public static final int anchor_left = 0x7f070097;
    public static final int anchor_right = 0x7f070099;
    public static final int back = 0x7f0700d1;
    public static final int btn_9_patch = 0x7f070064;
    public static final int btn_about_us = 0x7f070052;
    /**
     * Shares its name with R$style.btn_action (0x7f0a0009); passing the style value where a view
     * ID is expected finds no view, as no view ID has type byte 0x0a.
     */
    public static final int btn_action = 0x7f0700a8;
    public static final int btn_agreement = 0x7f070051;
    public static final int btn_all = 0x7f070075;
    public static final int btn_bufuhe = 0x7f0700a3;
    public static final int btn_call = 0x7f070009;
    public static final int btn_customer_service = 0x7f07004f;
    public static final int btn_date = 0x7f07008a;
    public static final int btn_dial = 0x7f07001d;
    public static final int btn_district = 0x7f07004d;
    public static final int btn_exit = 0x7f070053;
    public static final int btn_feedback = 0x7f07001e;
    public static final int btn_geo_cal = 0x7f070063;
    /**
     * btn_get_customer (0x07) and tv_get_customer (0xad) are separate views;
     * R$string.string_get_customer is a string, not either of them.
     */
    public static final int btn_get_customer = 0x7f070007;
    public static final int btn_lianxibushang = 0x7f0700a2;
    public static final int btn_login = 0x7f07003d;
    public static final int btn_map = 0x7f070013;
    public static final int btn_next = 0x7f070087;
    public static final int btn_no = 0x7f070034;
    public static final int btn_recharge = 0x7f070083;
    public static final int btn_record = 0x7f070078;
    public static final int btn_register = 0x7f07003c;
    public static final int btn_repick = 0x7f070088;
    public static final int btn_selection = 0x7f0700b0;
    public static final int btn_send = 0x7f070039;
    public static final int btn_send_sms = 0x7f07005e;
    public static final int btn_shenpibeiju = 0x7f0700a4;
    public static final int btn_shenpitongguo = 0x7f0700a1;
    public static final int btn_sms = 0x7f07000a;
    public static final int btn_status = 0x7f070011;
    public static final int btn_tel = 0x7f0700b1;
    public static final int btn_update = 0x7f070050;
    public static final int btn_verify = 0x7f070082;
    public static final int btn_yes = 0x7f070035;
    public static final int container = 0x7f070074;
    public static final int divider = 0x7f070019;
    public static final int divider_city = 0x7f070072;
    public static final int edit_text = 0x7f070038;
    public static final int edit_text_name = 0x7f07005c;
    public static final int edit_text_tel = 0x7f07005d;
    public static final int edit_text_verify_code = 0x7f07005f;
    public static final int et_account = 0x7f07003a;
    public static final int et_company_addr = 0x7f070092;
    public static final int et_company_name = 0x7f070058;
    /**
     * et_year, et_month and et_day take consecutive entries 0x8b, 0x8c and 0x8d, but in the
     * listing they sort as day, month, year.
     */
    public static final int et_day = 0x7f07008d;
    public static final int et_id = 0x7f070089;
    public static final int et_month = 0x7f07008c;
    public static final int et_name = 0x7f070062;
    public static final int et_password = 0x7f07003b;
    public static final int et_password_confirm = 0x7f070061;
    /**
     * et_tel_area, et_tel_main and et_tel_extra take entries 0x8f, 0x90 and 0x91 in that order,
     * not the alphabetical one shown.
     */
    public static final int et_tel_area = 0x7f07008f;
    public static final int et_tel_extra = 0x7f070091;
    public static final int et_tel_main = 0x7f070090;
    public static final int et_year = 0x7f07008b;
    public static final int fixed_account_balance = 0x7f070049;
    public static final int fixed_account_name = 0x7f070047;
    public static final int fixed_address = 0x7f070022;
    public static final int fixed_applicant = 0x7f070021;
    public static final int fixed_apply_time = 0x7f07002a;
    public static final int fixed_concerning_area = 0x7f07004b;
    public static final int fixed_count = 0x7f070037;
    public static final int fixed_hint_qualify = 0x7f070027;
    /**
     * fixed_num_1, fixed_progress_1, fixed_num_2, fixed_progress_2 and fixed_num_3 take entries
     * 0x68 to 0x6c in that alternating order, between fixed_progress_left (0x67) and
     * fixed_progress_right (0x6d).
     */
    public static final int fixed_num_1 = 0x7f070068;
    public static final int fixed_num_2 = 0x7f07006a;
    public static final int fixed_num_3 = 0x7f07006c;
    public static final int fixed_passed = 0x7f070026;
    public static final int fixed_progress_1 = 0x7f070069;
    public static final int fixed_progress_2 = 0x7f07006b;
    public static final int fixed_progress_left = 0x7f070067;
    public static final int fixed_progress_right = 0x7f07006d;
    public static final int fixed_quick_contact = 0x7f0700bc;
    public static final int fixed_text = 0x7f070076;
    public static final int fixed_title = 0x7f070012;
    public static final int fixed_tv = 0x7f07006f;
    public static final int flActions = 0x7f07001b;
    public static final int fragment_holder = 0x7f07006e;
    /**
     * Spelled Arraw, unlike iv_arrow (0x15), which is a separate ID.
     */
    public static final int ivArraw = 0x7f0700b7;
    public static final int ivIcon = 0x7f0700ac;
    public static final int ivRzState = 0x7f07007e;
    public static final int ivState = 0x7f0700b3;
    public static final int ivVipState = 0x7f07007f;
    public static final int ivVipdx = 0x7f070028;
    public static final int iv_9_patch = 0x7f070065;
    public static final int iv_arrow = 0x7f070015;
    public static final int iv_avatar = 0x7f07007d;
    public static final int iv_bank = 0x7f0700ab;
    public static final int iv_btn_map = 0x7f070014;
    public static final int iv_business_card = 0x7f070093;
    public static final int iv_card = 0x7f070010;
    public static final int iv_contract = 0x7f070094;
    public static final int iv_id_card = 0x7f07008e;
    public static final int iv_new = 0x7f0700aa;
    public static final int iv_subtitle = 0x7f070025;
    /**
     * list_view here (0x7f070030) and R$style.list_view (0x7f0a0008) differ only in type byte;
     * lvList, lv_area, lv_city and lv_province are further, unrelated IDs.
     */
    public static final int list_view = 0x7f070030;
    public static final int llBalance = 0x7f070054;
    public static final int llPay = 0x7f07002d;
    public static final int llRecharge = 0x7f0700bd;
    public static final int ll_btn = 0x7f070033;
    public static final int ll_details = 0x7f070018;
    public static final int load_url_progress = 0x7f0700c0;
    public static final int lvList = 0x7f070057;
    public static final int lv_area = 0x7f070073;
    public static final int lv_city = 0x7f070071;
    public static final int lv_province = 0x7f070070;
    public static final int map_view = 0x7f070045;
    /**
     * Same name as R$drawable.menu_item_map (0x7f020085), but a view ID; using one for the other
     * looks up the wrong resource type.
     */
    public static final int menu_item_map = 0x7f070003;
    public static final int pay_pal_webview = 0x7f0700c1;
    /**
     * pull_to_refresh_header holds entry 0 and footer entry 1, the reverse of their listed order.
     */
    public static final int pull_to_refresh_footer = 0x7f070001;
    public static final int pull_to_refresh_header = 0x7f070000;
    public static final int rl_tabhost = 0x7f07003e;
    /**
     * selector_area (0xa5) comes before selector_sort (0xa6) and selector_availability (0xa7) by
     * entry, the reverse of alphabetical for the last two.
     */
    public static final int selector_area = 0x7f0700a5;
    public static final int selector_availability = 0x7f0700a7;
    public static final int selector_sort = 0x7f0700a6;
    public static final int spinner_city = 0x7f07005b;
    public static final int spinner_province = 0x7f07005a;
    public static final int spinner_work_duration = 0x7f070059;
    public static final int stub_contacted = 0x7f0700b8;
    public static final int stub_not_contacted = 0x7f0700b9;
    public static final int tab_applys = 0x7f070041;
    /**
     * Spelled mime, while the matching drawable is menu_mine_customer; code has to use each
     * spelling as it stands.
     */
    public static final int tab_mime_customer = 0x7f070042;
    public static final int tab_personal_center = 0x7f070043;
    public static final int title_bar = 0x7f070002;
    public static final int tv = 0x7f070095;
    public static final int tvBalance = 0x7f070055;
    public static final int tvCharge = 0x7f0700bf;
    public static final int tvLock = 0x7f070020;
    public static final int tvMsg = 0x7f07007b;
    public static final int tvRemind = 0x7f0700be;
    public static final int tvTitle = 0x7f0700b6;
    public static final int tv_account_balance = 0x7f07004a;
    public static final int tv_account_name = 0x7f070048;
    public static final int tv_address = 0x7f070024;
    public static final int tv_apply_time = 0x7f07002b;
    public static final int tv_card_name = 0x7f07000f;
    public static final int tv_claim_time = 0x7f07001a;
    public static final int tv_company = 0x7f070080;
    public static final int tv_contact_count = 0x7f0700bb;
    public static final int tv_contact_time = 0x7f0700b5;
    public static final int tv_count = 0x7f070036;
    public static final int tv_count_all = 0x7f070077;
    public static final int tv_count_feedback = 0x7f07007a;
    public static final int tv_count_record = 0x7f070079;
    public static final int tv_daigenjin = 0x7f07009c;
    public static final int tv_date = 0x7f0700b4;
    public static final int tv_distance = 0x7f070016;
    public static final int tv_district = 0x7f0700af;
    public static final int tv_drop_down = 0x7f0700d3;
    public static final int tv_feedback = 0x7f0700b2;
    public static final int tv_feedback_time = 0x7f0700ae;
    public static final int tv_filter_area = 0x7f07009a;
    public static final int tv_filter_sort = 0x7f070098;
    public static final int tv_get_customer = 0x7f0700ad;
    public static final int tv_job_address = 0x7f070017;
    public static final int tv_job_type = 0x7f07000d;
    public static final int tv_kaolvzhong = 0x7f07009e;
    public static final int tv_location = 0x7f0700a9;
    public static final int tv_lost = 0x7f07002c;
    public static final int tv_map = 0x7f070023;
    public static final int tv_my_city = 0x7f07004c;
    public static final int tv_name = 0x7f07000c;
    public static final int tv_notification = 0x7f070086;
    public static final int tv_paycount = 0x7f07002e;
    public static final int tv_qualify = 0x7f070029;
    public static final int tv_right = 0x7f0700d4;
    public static final int tv_shenpizhong = 0x7f0700a0;
    public static final int tv_time = 0x7f07002f;
    public static final int tv_title = 0x7f0700d2;
    public static final int tv_verify_state = 0x7f070081;
    public static final int tvrecharge = 0x7f070056;
    /**
     * The umeng_ view IDs run 0xc3 to 0xd0 and follow the same numbering as the other IDs here.
     */
    public static final int umeng_common_app = 0x7f0700c3;
    public static final int umeng_common_appIcon = 0x7f0700c4;
    public static final int umeng_common_description = 0x7f0700cb;
    public static final int umeng_common_notification = 0x7f0700c9;
    public static final int umeng_common_notification_controller = 0x7f0700c6;
    public static final int umeng_common_progress_bar = 0x7f0700cc;
    public static final int umeng_common_progress_text = 0x7f0700c5;
    public static final int umeng_common_rich_notification_cancel = 0x7f0700c8;
    public static final int umeng_common_rich_notification_continue = 0x7f0700c7;
    public static final int umeng_common_title = 0x7f0700ca;
    public static final int umeng_update_content = 0x7f0700ce;
    public static final int umeng_update_id_cancel = 0x7f0700d0;
    public static final int umeng_update_id_ok = 0x7f0700cf;
    public static final int umeng_update_wifi_indicator = 0x7f0700cd;
    public static final int view_actions = 0x7f07001c;
    public static final int view_base = 0x7f070046;
    public static final int view_button = 0x7f070006;
    public static final int view_contact = 0x7f070008;
    public static final int view_daigenjin = 0x7f07009b;
    public static final int view_empty = 0x7f070031;
    public static final int view_filter = 0x7f070096;
    public static final int view_header_float = 0x7f07007c;
    public static final int view_kaolvzhong = 0x7f07009d;
    public static final int view_lock = 0x7f07001f;
    public static final int view_not_contacted = 0x7f0700ba;
    public static final int view_notification_divider = 0x7f070084;
    public static final int view_notification_title = 0x7f070085;
    public static final int view_pager = 0x7f070044;
    public static final int view_primary = 0x7f07000b;
    public static final int view_progress = 0x7f070066;
    public static final int view_pull_refresh = 0x7f070032;
    public static final int view_secondary = 0x7f07000e;
    public static final int view_shenpizhong = 0x7f07009f;
    public static final int view_slider = 0x7f070040;
    public static final int view_tabs = 0x7f07003f;
    public static final int view_top = 0x7f070060;
}
