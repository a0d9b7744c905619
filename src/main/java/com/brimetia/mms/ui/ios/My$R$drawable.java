package com.brimetia.mms.ui.ios;

/**
 * Looked up as "drawable" resources by field name when My is first constructed. StatusBar copies
 * several of these into its icon arrays as each instance is built, so a StatusBar created before
 * My keeps the values written here.
 */
public final class My$R$drawable
{

    public static int arrow_left = 0x7f020000;
    public static int arrow_left_light = 0x7f020001;
    public static int arrow_left_normal = 0x7f020002;
    public static int baidu = 0x7f020003;
    /**
     * battery_0 to battery_6 give seven fill levels. The _wt_ set below has the same seven plus
     * charging and charging-finished icons, and it is the set StatusBar uses.
     */
    public static int battery_0 = 0x7f020004;
    public static int battery_1 = 0x7f020005;
    public static int battery_2 = 0x7f020006;
    public static int battery_3 = 0x7f020007;
    public static int battery_4 = 0x7f020008;
    public static int battery_5 = 0x7f020009;
    public static int battery_6 = 0x7f02000a;
    public static int battery_chargin = 0x7f02000b;
    public static int battery_charginfinished = 0x7f02000c;
    public static int battery_wt_0 = 0x7f02000d;
    public static int battery_wt_1 = 0x7f02000e;
    public static int battery_wt_2 = 0x7f02000f;
    public static int battery_wt_3 = 0x7f020010;
    public static int battery_wt_4 = 0x7f020011;
    public static int battery_wt_5 = 0x7f020012;
    public static int battery_wt_6 = 0x7f020013;
    public static int battery_wt_chargin = 0x7f020014;
    public static int battery_wt_charginfinished = 0x7f020015;
    public static int bluetooth_connected = 0x7f020016;
    public static int bluetooth_wt_deconnected = 0x7f020017;
    public static int bright_less = 0x7f020018;
    public static int bright_more = 0x7f020019;
    public static int default_icon = 0x7f02001a;
    public static int flymode = 0x7f02001b;
    public static int flymode_wt = 0x7f02001c;
    public static int ic_icdesign_point = 0x7f02001d;
    public static int ioslike_arrow_left_btn = 0x7f02001e;
    public static int ioslike_arrow_left_btn_normal = 0x7f02001f;
    public static int ioslike_arrow_left_btn_pressed = 0x7f020020;
    public static int ioslike_listview_first_item = 0x7f020021;
    public static int ioslike_listview_item = 0x7f020022;
    public static int ioslike_listview_last_item = 0x7f020023;
    public static int ioslike_listview_single_item = 0x7f020024;
    public static int ioslike_right_btn = 0x7f020025;
    public static int ioslike_right_btn_normal = 0x7f020026;
    public static int ioslike_right_btn_pressed = 0x7f020027;
    public static int ioslike_toggle_blue = 0x7f020028;
    public static int ioslike_toggle_mask = 0x7f020029;
    public static int ioslike_toggle_orange = 0x7f02002a;
    public static int iphone_btn_disable = 0x7f02002b;
    public static int iphone_btn_normal = 0x7f02002c;
    public static int iphone_btn_press = 0x7f02002d;
    public static int iphone_button = 0x7f02002e;
    public static int iphone_dlg_bk = 0x7f02002f;
    public static int iphone_dlg_btn_negative = 0x7f020030;
    public static int iphone_dlg_btn_neutral = 0x7f020031;
    public static int iphone_dlg_btn_normal = 0x7f020032;
    public static int iphone_dlg_btn_positive = 0x7f020033;
    public static int iphone_dlg_btn_press = 0x7f020034;
    public static int iphone_navigation_bar_bk = 0x7f020035;
    public static int iphone_navigation_bk_color = 0x7f020036;
    public static int listview_divider = 0x7f020037;
    public static int rectangle_pressed = 0x7f020038;
    public static int round = 0x7f020039;
    public static int round_corner_bottom_pressed = 0x7f02003a;
    public static int round_corner_full_pressed = 0x7f02003b;
    public static int round_corner_top_pressed = 0x7f02003c;
    public static int seekbar_style = 0x7f02003d;
    public static int seekbar_thumb = 0x7f02003e;
    public static int select = 0x7f02003f;
    public static int settings_bg = 0x7f020040;
    public static int slide_round_normal = 0x7f020041;
    public static int slide_round_pressed = 0x7f020042;
    public static int sound_off = 0x7f020043;
    public static int sound_on = 0x7f020044;
    /**
     * StatusBar orders the data icons 1x, e, g, 3g, h, which differs from the order declared here.
     */
    public static int stat_sys_data_connected_1x = 0x7f020045;
    public static int stat_sys_data_connected_3g = 0x7f020046;
    public static int stat_sys_data_connected_e = 0x7f020047;
    public static int stat_sys_data_connected_g = 0x7f020048;
    public static int stat_sys_data_connected_h = 0x7f020049;
    public static int stat_sys_data_fully_connected_1x = 0x7f02004a;
    public static int stat_sys_data_fully_connected_3g = 0x7f02004b;
    public static int stat_sys_data_fully_connected_e = 0x7f02004c;
    public static int stat_sys_data_fully_connected_g = 0x7f02004d;
    public static int stat_sys_data_fully_connected_h = 0x7f02004e;
    public static int stat_sys_data_fully_in_1x = 0x7f02004f;
    public static int stat_sys_data_fully_in_3g = 0x7f020050;
    /**
     * Phone signal comes in five steps, 0 to 4, and wifi signal below in four, 0 to 3. Each has a
     * _wt_ variant.
     */
    public static int stat_sys_signal_0 = 0x7f020051;
    public static int stat_sys_signal_1 = 0x7f020052;
    public static int stat_sys_signal_2 = 0x7f020053;
    public static int stat_sys_signal_3 = 0x7f020054;
    public static int stat_sys_signal_4 = 0x7f020055;
    public static int stat_sys_signal_wt_0 = 0x7f020056;
    public static int stat_sys_signal_wt_1 = 0x7f020057;
    public static int stat_sys_signal_wt_2 = 0x7f020058;
    public static int stat_sys_signal_wt_3 = 0x7f020059;
    public static int stat_sys_signal_wt_4 = 0x7f02005a;
    public static int stat_sys_wifi_signal_0 = 0x7f02005b;
    public static int stat_sys_wifi_signal_1 = 0x7f02005c;
    public static int stat_sys_wifi_signal_2 = 0x7f02005d;
    public static int stat_sys_wifi_signal_3 = 0x7f02005e;
    public static int stat_sys_wifi_signal_wt_0 = 0x7f02005f;
    public static int stat_sys_wifi_signal_wt_1 = 0x7f020060;
    public static int stat_sys_wifi_signal_wt_2 = 0x7f020061;
    public static int stat_sys_wifi_signal_wt_3 = 0x7f020062;
    public static int statusbar_background_apprun = 0x7f020063;
    public static int topbar_bg = 0x7f020064;
    public static int translucent_background = 0x7f020066;
    public static int unselect = 0x7f020065;

}
