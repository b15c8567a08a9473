package com.bravirel.creditsearcher;

/**
 * Color IDs, type byte 0x05, entries 0x00 to 0x24 without gaps, 37 in all. The listing is
 * alphabetical, so adjacent fields are not adjacent IDs.
 */
public final class R$color {
    public static final int bg_detail_button = 0x7f050006;
    public static final int bg_dialog_general_normal = 0x7f05000a;
    public static final int bg_dialog_general_pressed = 0x7f05000b;
    public static final int bg_district_selection_nomal = 0x7f050007;
    public static final int bg_district_selection_pressed = 0x7f050008;
    public static final int bg_fixed_title_city_selection = 0x7f050009;
    public static final int bg_general_normal = 0x7f050003;
    public static final int bg_general_pressed = 0x7f050004;
    public static final int bg_more_pressed = 0x7f050005;
    public static final int bg_pull_down_normal = 0x7f050000;
    public static final int bg_pull_down_pressed = 0x7f050001;
    public static final int bg_selector_normal = 0x7f05000d;
    public static final int bg_selector_pressed = 0x7f05000e;
    public static final int btn_dial_normal = 0x7f05001d;
    public static final int btn_dial_pressed = 0x7f05001e;
    public static final int btn_get_available_normal = 0x7f050010;
    /**
     * btn_get_available_normal2 is 0x12 while btn_get_available_pressed is 0x11: normal, pressed,
     * normal2, pressed2 run 0x10 to 0x13.
     */
    public static final int btn_get_available_normal2 = 0x7f050012;
    public static final int btn_get_available_pressed = 0x7f050011;
    public static final int btn_get_available_pressed2 = 0x7f050013;
    public static final int btn_get_got = 0x7f050014;
    public static final int btn_get_lost = 0x7f050015;
    public static final int btn_green_normal = 0x7f050016;
    public static final int btn_green_pressed = 0x7f050017;
    public static final int btn_orange_normal = 0x7f050018;
    public static final int btn_orange_pressed = 0x7f050019;
    /**
     * Same name as R$drawable.divider2 (0x7f020046) but a different type byte, so each resolves
     * only through its own lookup.
     */
    public static final int divider2 = 0x7f050002;
    public static final int text_color_6 = 0x7f05000c;
    public static final int text_color_blue = 0x7f05000f;
    public static final int text_color_city_selection = 0x7f05001f;
    public static final int text_color_dialog = 0x7f050020;
    public static final int text_color_more = 0x7f050021;
    public static final int text_color_send_sms = 0x7f050022;
    public static final int text_color_tab = 0x7f050023;
    public static final int text_color_word_count = 0x7f050024;
    public static final int text_feedback_no = 0x7f05001a;
    public static final int text_feedback_progress = 0x7f05001b;
    public static final int text_feedback_result = 0x7f05001c;
}
