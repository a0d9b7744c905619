package com.brimetia.mms.ui.ios;

/**
 * Looked up as "layout" resources by field name when My is first constructed. A layout renamed on
 * only one side leaves its field at 0.
 */
public final class My$R$layout
{

    public static int ios_abs_setting_activity = 0x7f030000;
    public static int ios_like_navigation_bar = 0x7f030001;
    public static int iphone_alert_dlg = 0x7f030002;
    public static int iphone_alert_dlg_item = 0x7f030003;
    public static int iphone_dlg = 0x7f030004;
    public static int iphone_dlg_ex = 0x7f030005;
    public static int iphone_dlg_middle_noicon_view = 0x7f030006;
    public static int iphone_dlg_middle_view = 0x7f030007;
    public static int iphone_dlg_prompt_view = 0x7f030008;
    public static int list_container_descliption = 0x7f030009;
    public static int list_container_header = 0x7f03000a;
    public static int list_container_listview = 0x7f03000b;
    public static int list_container_title_icon_design = 0x7f03000c;
    public static int setting_line = 0x7f03000d;
    public static int setting_line_body_image = 0x7f03000e;
    public static int setting_line_body_seekbar = 0x7f03000f;
    public static int setting_line_body_spring = 0x7f030010;
    public static int setting_line_body_text = 0x7f030011;
    public static int setting_line_footer_label = 0x7f030012;
    public static int setting_line_footer_text = 0x7f030013;
    public static int setting_line_footer_toggle = 0x7f030014;
    public static int setting_line_header = 0x7f030015;
    public static int settings_delete = 0x7f030016;
    public static int settings_delete_list = 0x7f030017;
    public static int settings_restore = 0x7f030018;
    public static int settings_restore_list = 0x7f030019;
    public static int status_bar = 0x7f03001a;
    public static int status_bar_core = 0x7f03001b;
    public static int status_bar_inapp = 0x7f03001c;

}
