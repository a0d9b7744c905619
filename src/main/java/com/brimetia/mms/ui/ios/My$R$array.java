package com.brimetia.mms.ui.ios;

/**
 * Unlike the other My$R classes, these constants are final and never passed to init. The values
 * written here are used as they stand and are compiled into any code that reads them.
 */
public final class My$R$array
{

    /**
     * Only set by the constructor. The static constants need no instance.
     */
    final My$R outer;
    public static final int base_extra_setting = 0x7f090004;
    public static final int base_iphone_setting = 0x7f090001;
    public static final int base_message_setting = 0x7f090003;
    public static final int base_send_receive = 0x7f090002;
    public static final int ios_setting_end = 0x7f090016;
    public static final int ios_setting_start = 0x7f090000;
    public static final int iphone_notification = 0x7f09000c;
    public static final int iphone_notification_detail = 0x7f09000d;
    public static final int iphone_notification_vibrate = 0x7f09000e;
    public static final int iphone_receive_block = 0x7f090008;
    public static final int iphone_receive_led = 0x7f090009;
    public static final int iphone_receive_popup = 0x7f09000a;
    public static final int iphone_receive_screenlock = 0x7f09000b;
    public static final int iphone_relative = 0x7f090007;
    public static final int mms_extra_base = 0x7f090012;
    public static final int mms_extra_font_size = 0x7f090013;
    public static final int mms_multimedia_apn = 0x7f09000f;
    public static final int mms_template_setting = 0x7f090014;
    public static final int mms_text_setting = 0x7f090011;
    public static final int mms_timestamp = 0x7f090015;
    public static final int mmsc_multimedia_other = 0x7f090010;
    public static final int sending_ring = 0x7f090005;
    public static final int signature = 0x7f090006;

    public My$R$array(My$R r)
    {
        outer = r;
    }
}
