package com.brimetia.mms.ui.ios;

/**
 * Looked up as "style" resources by field name. My's constructor loads this type first.
 */
public final class My$R$style
{

    public static int WorkspaceIcon = 0x7f090000;
    public static int WorkspaceIcon_Portrait = 0x7f090001;
    public static int IPhoneDialog = 0x7f090002;
    public static int IPhoneAlertDialogWindowAnim = 0x7f090003;

}
