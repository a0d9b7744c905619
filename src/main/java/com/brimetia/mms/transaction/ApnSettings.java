/*
 * A plain mutable holder that MmsConnectionInfo.getApnSettings fills; all three values, the port
 * included, are strings.
 */
package com.brimetia.mms.transaction;

/**
 * The MMS values of an access point: MMSC address, proxy and proxy port ("" when unset).
 */
public class ApnSettings {
    public String mmscUrl = "";
    public String proxyAddress = "";
    public String proxyPort = "";
}
