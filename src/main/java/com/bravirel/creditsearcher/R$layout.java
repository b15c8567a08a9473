package com.bravirel.creditsearcher;

/**
 * Layout IDs, type byte 0x03, entries 0x00 to 0x47, 72 in all. Here, unlike the other types, field
 * order equals entry order: activity_about_us is 0 and widget_titlebar is 0x47.
 */
public final class R$layout {
    public static final int activity_about_us = 0x7f030000;
    public static final int activity_agreement = 0x7f030001;
    /**
     * activity_apply_details (0x02) and activity_apply_details_new (0x03) are separate layouts, as
     * are activity_main/activity_main_new and activity_register/activity_register_new. Only the
     * field passed to setContentView or an inflater decides which one appears.
     */
    public static final int activity_apply_details = 0x7f030002;
    public static final int activity_apply_details_new = 0x7f030003;
    public static final int activity_apply_history = 0x7f030004;
    public static final int activity_apply_status_list = 0x7f030005;
    public static final int activity_city_selection = 0x7f030006;
    public static final int activity_credit_list = 0x7f030007;
    public static final int activity_district_selection = 0x7f030008;
    public static final int activity_feed_back = 0x7f030009;
    public static final int activity_login = 0x7f03000a;
    public static final int activity_main = 0x7f03000b;
    public static final int activity_main_new = 0x7f03000c;
    public static final int activity_map = 0x7f03000d;
    public static final int activity_my_customers = 0x7f03000e;
    public static final int activity_personal_center = 0x7f03000f;
    public static final int activity_recharge_record = 0x7f030010;
    public static final int activity_register = 0x7f030011;
    public static final int activity_register_new = 0x7f030012;
    public static final int activity_test = 0x7f030013;
    public static final int activity_verify = 0x7f030014;
    public static final int dialog = 0x7f030015;
    public static final int fragment_city_selection = 0x7f030016;
    public static final int fragment_credit_list = 0x7f030017;
    public static final int fragment_custom_dialog = 0x7f030018;
    public static final int fragment_loading_cover = 0x7f030019;
    public static final int fragment_loading_float = 0x7f03001a;
    public static final int fragment_my_customers = 0x7f03001b;
    public static final int fragment_my_customers_all = 0x7f03001c;
    public static final int fragment_my_customers_all_sectioned = 0x7f03001d;
    public static final int fragment_my_customers_feedback = 0x7f03001e;
    public static final int fragment_personal_center = 0x7f03001f;
    /**
     * fragment_verify_1 to fragment_verify_6 occupy consecutive entries 0x20 to 0x25, so verify_1
     * + (n - 1) equals verify_n; that holds only while no layout sorting between them is added.
     */
    public static final int fragment_verify_1 = 0x7f030020;
    public static final int fragment_verify_2 = 0x7f030021;
    public static final int fragment_verify_3 = 0x7f030022;
    public static final int fragment_verify_4 = 0x7f030023;
    public static final int fragment_verify_5 = 0x7f030024;
    public static final int fragment_verify_6 = 0x7f030025;
    public static final int layout_empty_view = 0x7f030026;
    public static final int layout_filter = 0x7f030027;
    public static final int layout_footer_my_customer_feedback = 0x7f030028;
    public static final int layout_selector = 0x7f030029;
    public static final int list_item_apply = 0x7f03002a;
    public static final int list_item_apply_new = 0x7f03002b;
    public static final int list_item_apply_status_list = 0x7f03002c;
    public static final int list_item_auto_complete_textview = 0x7f03002d;
    public static final int list_item_city_name_item = 0x7f03002e;
    public static final int list_item_city_name_title = 0x7f03002f;
    public static final int list_item_city_selection = 0x7f030030;
    public static final int list_item_district_name = 0x7f030031;
    public static final int list_item_district_selection = 0x7f030032;
    public static final int list_item_drop_down = 0x7f030033;
    public static final int list_item_drop_down_filter = 0x7f030034;
    public static final int list_item_my_customer = 0x7f030035;
    public static final int list_item_my_customer_all = 0x7f030036;
    public static final int list_item_my_customer_all_title = 0x7f030037;
    public static final int list_item_my_customer_feedback = 0x7f030038;
    public static final int list_item_recharge_record = 0x7f030039;
    public static final int list_item_record = 0x7f03003a;
    public static final int list_item_record_contacted = 0x7f03003b;
    public static final int list_item_record_not_contacted = 0x7f03003c;
    public static final int list_item_spinner = 0x7f03003d;
    public static final int listview_empty_view = 0x7f03003e;
    public static final int pay_pal = 0x7f03003f;
    public static final int pull_list_item_head = 0x7f030040;
    public static final int refresh_footer = 0x7f030041;
    public static final int refresh_header = 0x7f030042;
    public static final int simple_list_item = 0x7f030043;
    public static final int tab_indicator_bottom = 0x7f030044;
    public static final int umeng_common_download_notification = 0x7f030045;
    public static final int umeng_update_dialog = 0x7f030046;
    public static final int widget_titlebar = 0x7f030047;
}
