package com.bravirel.creditsearcher;

/**
 * Dimension IDs, type byte 0x06, entries 0x00 to 0x0c. The underscore names sort first yet hold
 * entries 2, 3 and 8.
 */
public final class R$dimen {
    public static final int _action_bar_margin_bottom = 0x7f060008;
    public static final int _action_bar_menu_item_padding_left = 0x7f060002;
    public static final int _action_bar_menu_item_padding_top = 0x7f060003;
    public static final int action_bar_height = 0x7f060004;
    public static final int activity_horizontal_margin = 0x7f060000;
    public static final int activity_vertical_margin = 0x7f060001;
    public static final int apply_detail_text_view_margins = 0x7f060007;
    public static final int height_selector = 0x7f060009;
    public static final int logo_size = 0x7f06000a;
    public static final int padding_register = 0x7f06000b;
    public static final int padding_verify = 0x7f06000c;
    public static final int pull_to_refresh_header_height = 0x7f060006;
    public static final int tab_height = 0x7f060005;
}
