package com.bravirel.creditsearcher;

/**
 * Style IDs, type byte 0x0a. AppBaseTheme is entry 0, DialogTheme 1 and AppTheme 2, though listed
 * alphabetically. btn_action and list_view share names with view IDs in R$id; only the type byte
 * tells them apart.
 */
public final class R$style {
    public static final int AppBaseTheme = 0x7f0a0000;
    public static final int AppTheme = 0x7f0a0002;
    public static final int DialogTheme = 0x7f0a0001;
    public static final int TransparentDialog = 0x7f0a0013;
    public static final int _title_bar = 0x7f0a0003;
    public static final int btn_action = 0x7f0a0009;
    public static final int btn_detail_button = 0x7f0a000b;
    public static final int btn_feedback = 0x7f0a0019;
    public static final int btn_general = 0x7f0a000a;
    public static final int btn_personal_center = 0x7f0a001a;
    public static final int dialogAnimation = 0x7f0a0004;
    public static final int edit_text_register = 0x7f0a000f;
    public static final int layout_apply_status = 0x7f0a0018;
    public static final int list_primary_bold = 0x7f0a0007;
    public static final int list_view = 0x7f0a0008;
    public static final int ll_subtitle = 0x7f0a0016;
    public static final int normalDialogAnimation = 0x7f0a0012;
    public static final int popupWindowAnimation = 0x7f0a0005;
    public static final int single_line_textview = 0x7f0a0006;
    public static final int text_apply_item = 0x7f0a0014;
    public static final int text_count = 0x7f0a0017;
    public static final int text_details = 0x7f0a000d;
    public static final int text_more = 0x7f0a000c;
    public static final int text_register = 0x7f0a000e;
    public static final int text_selector = 0x7f0a0011;
    public static final int text_subtitle = 0x7f0a0015;
    public static final int text_tab = 0x7f0a0010;
    public static final int text_verify_num = 0x7f0a001b;
}
