package com.brimetia.mms.ui.ios;

/**
 * Looked up as "string" resources by field name when My is first constructed. Each field then
 * holds a resource id, not text, so it must be resolved through a Context.
 */
public final class My$R$string
{

    public static int backup_delete = 0x7f080000;
    public static int return_button = 0x7f080001;
    public static int iphone_dlg_btn_ok_str = 0x7f080002;
    public static int iphone_dlg_btn_cancel_str = 0x7f080003;
    public static int iphone_dlg_prompt_str = 0x7f080004;
    public static int iphone_dlg_promot_learn_more = 0x7f080005;
    public static int iphone_dlg_promot_download = 0x7f080006;
    public static int iphone_dlg_promot_delete = 0x7f080007;
    public static int promot_download_error_title = 0x7f08000d;
    public static int promot_download_error_msg = 0x7f08000e;
    public static int pm = 0x7f080012;
    public static int am = 0x7f080011;
    public static int no_sim_card = 0x7f080013;
    public static int operator_ch_mobile = 0x7f080015;
    public static int operator_ch_unicom = 0x7f080014;
    public static int operator_ch_telecom = 0x7f080016;
    public static int operator_hk_peoples = 0x7f080017;
    public static int operator_hk_cls = 0x7f080018;
    public static int operator_hk_hutchison = 0x7f08001a;
    public static int operator_hk_smartone = 0x7f080019;
    public static int operator_hk_mandarin = 0x7f08001b;
    public static int operator_tw_telecom = 0x7f08001c;
    public static int operator_tw_kgtelecom = 0x7f08001d;
    public static int operator_kr_sktelecom = 0x7f08001e;

}
