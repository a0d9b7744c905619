package com.brimetia.mms.ui.ios;

/**
 * Looked up as "integer" resources by field name when My is first constructed.
 */
public final class My$R$integer
{

    public static int lock_password_base = 0x7f070000;
    public static int lock_password_display_scale = 0x7f070001;
    public static int lock_password_display_number_scale = 0x7f070002;
    public static int lock_password_number_scale = 0x7f070003;
    public static int lock_password_round_radius_rx = 0x7f070004;
    public static int lock_password_round_radius_ry = 0x7f070005;
    public static int lock_password_framework_width = 0x7f070006;
    public static int lock_password_grid_width = 0x7f070007;
    public static int lock_password_back_aspect = 0x7f070008;
    public static int lock_password_back_scale = 0x7f070009;
    public static int lock_password_back_item_scale = 0x7f07000a;
    public static int lock_password_back_width = 0x7f07000b;
    /**
     * CELL_NUMBER_0 to CELL_NUMBER_9 run in digit order, with CELL_NOTINPUT before them and
     * CELL_KEY_BACK after. After init, each holds the id of the like-named resource, not the digit
     * itself.
     */
    public static int CELL_NOTINPUT = 0x7f07000c;
    public static int CELL_NUMBER_0 = 0x7f07000d;
    public static int CELL_NUMBER_1 = 0x7f07000e;
    public static int CELL_NUMBER_2 = 0x7f07000f;
    public static int CELL_NUMBER_3 = 0x7f070010;
    public static int CELL_NUMBER_4 = 0x7f070011;
    public static int CELL_NUMBER_5 = 0x7f070012;
    public static int CELL_NUMBER_6 = 0x7f070013;
    public static int CELL_NUMBER_7 = 0x7f070014;
    public static int CELL_NUMBER_8 = 0x7f070015;
    public static int CELL_NUMBER_9 = 0x7f070016;
    public static int CELL_KEY_BACK = 0x7f070017;

}
