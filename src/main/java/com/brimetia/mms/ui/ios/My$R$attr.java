package com.brimetia.mms.ui.ios;

/**
 * Has no fields and is not loaded by My, so no attr lookups happen.
 */
public final class My$R$attr
{
}
