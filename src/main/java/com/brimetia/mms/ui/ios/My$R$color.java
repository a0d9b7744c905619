package com.brimetia.mms.ui.ios;

/**
 * Each field is looked up as a "color" resource by its exact name when My is first constructed.
 * Renaming a field without renaming the resource leaves it at 0.
 */
public final class My$R$color
{

    public static int ios_navigation_bar_title_color = 0x7f060002;
    public static int ios_navigation_bar_title_shadow_color = 0x7f060003;
    public static int ios_navigation_bar_text_color = 0x7f060000;
    public static int ios_navigation_bar_text_shadow_color = 0x7f060001;
    public static int ios_setting_label_color = 0x7f060004;
    public static int ios_setting_text_hint_color = 0x7f060005;
    public static int ios_setting_text_edit_color = 0x7f060006;
    public static int ios_setting_text_status_color = 0x7f060007;
    public static int ios_setting_text_shadow_color = 0x7f060008;
    public static int lock_password_framework_color = 0x7f060009;
    public static int lock_password_grid_color = 0x7f06000a;
    public static int lock_password_display_bk_color = 0x7f06000b;
    public static int lock_password_display_input_color = 0x7f06000c;
    public static int lock_password_number_color = 0x7f06000d;
    public static int lock_password_focus_color = 0x7f06000e;

}
