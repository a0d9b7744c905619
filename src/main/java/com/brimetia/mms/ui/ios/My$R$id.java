package com.brimetia.mms.ui.ios;

/**
 * View ids, looked up as "id" resources by field name when My is first constructed. The values
 * written here only apply before that, and a name with no matching resource becomes 0.
 */
public final class My$R$id
{

    public static int mainContainer = 0x7f0a0003;
    public static int scrollView = 0x7f0a0002;
    public static int navigationbar = 0x7f0a0001;
    public static int statusbar = 0x7f0a0000;
    public static int linearContainer = 0x7f0a0004;
    public static int buttonLeft = 0x7f0a0005;
    public static int ios_title = 0x7f0a0006;
    public static int buttonRight = 0x7f0a0007;
    public static int iphone_dlg = 0x7f0a0008;
    public static int iphone_dlg_top_layout = 0x7f0a0009;
    public static int title_view = 0x7f0a000a;
    public static int list_view = 0x7f0a000b;
    public static int frame_container = 0x7f0a000c;
    public static int button_layout = 0x7f0a000d;
    public static int content_txt_view = 0x7f0a000e;
    public static int custom_icon = 0x7f0a000f;
    public static int iphone_dlg_prompt_text = 0x7f0a0010;
    public static int iphone_dlg_prompt_edit = 0x7f0a0011;
    public static int list_container_header_text = 0x7f0a0012;
    public static int list_container_header_content = 0x7f0a0013;
    public static int icon_designer_origin = 0x7f0a0014;
    public static int icon_designer_new = 0x7f0a0015;
    public static int header = 0x7f0a0016;
    public static int body_spring = 0x7f0a0017;
    public static int body_seekbar = 0x7f0a0018;
    public static int body_text = 0x7f0a001a;
    public static int body_image = 0x7f0a0019;
    public static int text_footer = 0x7f0a001c;
    public static int toggle_footer = 0x7f0a001b;
    public static int label_footer = 0x7f0a001d;
    public static int backup_delete = 0x7f0a001f;
    public static int toggleButton1 = 0x7f0a001e;
    public static int core = 0x7f0a0021;
    public static int left_locator = 0x7f0a0022;
    public static int signal_strength = 0x7f0a0023;
    public static int operator_name = 0x7f0a0024;
    public static int wifi_stat = 0x7f0a0025;
    public static int timer = 0x7f0a0026;
    public static int battery = 0x7f0a0027;
    public static int quantity = 0x7f0a0028;
    public static int bluetooth_stat = 0x7f0a0029;
    public static int popup_time = 0x7f0a000a;

}
