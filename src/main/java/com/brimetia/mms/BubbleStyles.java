/*
 * Static constants read elsewhere in the app, with a private constructor so the class is never
 * instantiated. Each styleNames entry equals the third column of the styleTable row at the same
 * index, so a new style needs a row in styleTable and a name in styleNames. emojiPackageName is
 * the only value that is not final and can change at runtime.
 */
package com.brimetia.mms;

/**
 * Constants shared across the app: the bubble style table, the billing log tag and key, and the
 * package name of the emoji plug-in.
 */
public final class BubbleStyles {

    public static final String LOG_TAG = "MmsBilling";

    /** The licensing key of the store listing is not part of this source; the billing library is handed none. */
    public static final String BASE64_PUBLIC_KEY = null;

    /** Package of the emoji plug-in; EmojiManager may replace it with a configured one. */
    public static String emojiPackageName = "com.brimetia.mms.emoji";

    /** Rows {send drawable, receive drawable, display name}. */
    public static final String[][] styleTable = {
        {"brimetia_sms_outtext_ios6_bg", "brimetia_sms_intext_ios6_bg", "Default"},
        {"brimetia_sms_outtext_flat7_bg", "brimetia_sms_intext_flat7_bg", "Flat 7"},
    };

    /** Display names, in the order of styleTable. */
    public static final String[] styleNames = {"Default", "Flat 7"};

    /**
     * The same array object as styleNames, not a copy, so a change to an element of one shows
     * through the other.
     */
    public static final String[] STYLE_NAMES = styleNames;

    private BubbleStyles() {
    }
}
