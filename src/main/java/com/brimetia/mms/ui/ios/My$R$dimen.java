package com.brimetia.mms.ui.ios;

/**
 * Looked up as "dimen" resources by field name when My is first constructed. Until then the values
 * written here apply, and a name with no matching resource ends up as 0.
 */
public final class My$R$dimen
{

    public static int status_bar_height = 0x7f050000;
    public static int half_status_bar_height = 0x7f050001;
    public static int iphone_dlg_promot_btn_size = 0x7f050002;
    public static int message_promot_msg_height = 0x7f050003;
    public static int icon_paddingTop = 0x7f050004;
    public static int ios_setting_line_header_margin_left = 0x7f050005;
    public static int ios_setting_line_footer_margin_right = 0x7f050006;
    public static int ios_setting_line_custom_margin_left = 0x7f050007;
    public static int ios_setting_line_custom_margin_right = 0x7f050008;
    public static int ios_setting_line_desc_max_width = 0x7f050009;
    public static int ios_activity_title_size = 0x7f05000a;
    public static int ios_activity_reture_btn_title_size = 0x7f05000b;
    public static int ios_container_header_size = 0x7f05000c;
    public static int ios_container_descliption_size = 0x7f05000d;
    public static int ios_list_line_header_text_size = 0x7f05000e;
    public static int ios_list_line_body_text_size = 0x7f05000f;
    public static int setting_line_header_margin_left = 0x7f050010;
    public static int setting_line_footer_margin_right = 0x7f050011;
    public static int setting_line_drawable_padding = 0x7f050012;
    public static int setting_line_padding_h = 0x7f050013;
    public static int setting_line_padding_v = 0x7f050014;

}
