package com.brimetia.mms.ui.ios;

/**
 * Has no members. My$R$array takes an instance of it in its constructor.
 */
public final class My$R
{
}
