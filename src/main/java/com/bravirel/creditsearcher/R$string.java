package com.bravirel.creditsearcher;

/**
 * String IDs, type byte 0x08, entries 0x00 to 0x55 without gaps. The UM* names list first because
 * uppercase sorts before lowercase, yet they hold the highest entries, 0x4a to 0x55. Handing one
 * of these ints to an overload taking a resource ID, such as TextView.setText(int), loads the
 * text; the int is not the text itself.
 */
public final class R$string {
    public static final int UMAppUpdate = 0x7f080052;
    public static final int UMBreak_Network = 0x7f08004a;
    public static final int UMDialog_InstallAPK = 0x7f080055;
    public static final int UMGprsCondition = 0x7f080050;
    public static final int UMNewVersion = 0x7f08004c;
    public static final int UMNotNow = 0x7f080053;
    public static final int UMTargetSize = 0x7f08004f;
    public static final int UMToast_IsUpdating = 0x7f080054;
    public static final int UMUpdateContent = 0x7f08004d;
    public static final int UMUpdateNow = 0x7f080051;
    public static final int UMUpdateSize = 0x7f08004e;
    public static final int UMUpdateTitle = 0x7f08004b;
    public static final int app_name = 0x7f080000;
    /**
     * error_http_bad_request, unauthorized, forbidden, not_found and internal_error take entries
     * 0x0a to 0x0e in that order, not the alphabetical order shown.
     */
    public static final int error_http_bad_request = 0x7f08000a;
    public static final int error_http_forbidden = 0x7f08000c;
    public static final int error_http_internal_error = 0x7f08000e;
    public static final int error_http_not_found = 0x7f08000d;
    public static final int error_http_unauthorized = 0x7f08000b;
    public static final int error_json_error = 0x7f080012;
    public static final int error_position_not_located = 0x7f080014;
    public static final int error_position_not_located_first = 0x7f080013;
    public static final int error_response_error = 0x7f080011;
    public static final int error_socket_timeout = 0x7f080010;
    public static final int error_unknown = 0x7f080015;
    public static final int error_unknown_host = 0x7f08000f;
    /**
     * Header labels run pull, release, refreshing (0x04 to 0x06), but footer labels run release,
     * pull, refreshing (0x07 to 0x09). An offset from one set does not carry over to the other.
     */
    public static final int pull_to_refresh_footer_pull_label = 0x7f080008;
    public static final int pull_to_refresh_footer_refreshing_label = 0x7f080009;
    public static final int pull_to_refresh_footer_release_label = 0x7f080007;
    public static final int pull_to_refresh_pull_label = 0x7f080004;
    public static final int pull_to_refresh_refreshing_label = 0x7f080006;
    public static final int pull_to_refresh_release_label = 0x7f080005;
    public static final int string_about_us = 0x7f08001e;
    public static final int string_agreement = 0x7f08001f;
    public static final int string_all_area = 0x7f080024;
    public static final int string_apply_detail = 0x7f08002f;
    public static final int string_apply_expired_body = 0x7f08003b;
    public static final int string_apply_expired_btn = 0x7f08003c;
    public static final int string_apply_expired_title = 0x7f08003a;
    public static final int string_claim_success = 0x7f080017;
    public static final int string_claim_time = 0x7f080032;
    public static final int string_confirm_clear_history_message = 0x7f080028;
    public static final int string_confirm_clear_history_title = 0x7f080029;
    /**
     * string_confirm_enable_push (0x2a) precedes string_confirm_disable_push (0x2b) by entry;
     * string_push_enable (0x33) and string_push_disable (0x34) follow the same enable-first order.
     */
    public static final int string_confirm_disable_push = 0x7f08002b;
    public static final int string_confirm_enable_push = 0x7f08002a;
    public static final int string_confirm_exit = 0x7f080026;
    public static final int string_confirm_give_up_customer_message = 0x7f08002d;
    public static final int string_confirm_give_up_customer_title = 0x7f08002c;
    public static final int string_confirm_logout = 0x7f080027;
    public static final int string_contact = 0x7f080041;
    public static final int string_contact_count = 0x7f08003f;
    public static final int string_exit = 0x7f08002e;
    public static final int string_get = 0x7f080018;
    public static final int string_get2 = 0x7f080019;
    public static final int string_get_customer = 0x7f080030;
    public static final int string_get_customer_failed = 0x7f080031;
    public static final int string_got = 0x7f08001a;
    public static final int string_got2 = 0x7f08001b;
    public static final int string_lost = 0x7f08001c;
    public static final int string_lost2 = 0x7f08001d;
    public static final int string_lost_time = 0x7f08003d;
    /**
     * Spelled nomal; references must use that spelling.
     */
    public static final int string_lost_time_nomal = 0x7f08003e;
    public static final int string_map = 0x7f080016;
    public static final int string_my_area = 0x7f080025;
    public static final int string_nearest = 0x7f080021;
    public static final int string_newest = 0x7f080020;
    public static final int string_not_contacted = 0x7f080040;
    public static final int string_push_disable = 0x7f080034;
    public static final int string_push_enable = 0x7f080033;
    public static final int string_select_job_duration = 0x7f080039;
    public static final int string_selector_all = 0x7f080022;
    public static final int string_selector_available = 0x7f080023;
    public static final int string_send_verify_code = 0x7f080036;
    public static final int string_send_verify_code_wait = 0x7f080037;
    public static final int string_set_status = 0x7f080038;
    public static final int string_update_time = 0x7f080035;
    public static final int tab_name_customer_apply = 0x7f080001;
    public static final int tab_name_my_bookings = 0x7f080002;
    public static final int tab_name_personal_center = 0x7f080003;
    public static final int umeng_common_action_cancel = 0x7f080046;
    public static final int umeng_common_action_continue = 0x7f080045;
    public static final int umeng_common_action_info_exist = 0x7f080042;
    public static final int umeng_common_action_pause = 0x7f080044;
    public static final int umeng_common_download_failed = 0x7f080049;
    public static final int umeng_common_download_notification_prefix = 0x7f080047;
    public static final int umeng_common_info_interrupt = 0x7f080043;
    public static final int umeng_common_network_break_alert = 0x7f080048;
}
