package com.brimetia.mms.ui.ios;

/**
 * These are looked up as "anim" resources by field name when My is first constructed. The fields
 * stay non-final so init can set them.
 */
public final class My$R$anim
{

    public static int fade_in_overshoot = 0x7f040000;
    public static int slide_down = 0x7f040001;

}
