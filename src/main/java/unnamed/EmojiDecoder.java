/*
 * Turns emoji resource names into the characters they stand for, through one shared instance of an
 * EmojiManager subclass. It answers false to shouldLoadIds and takes each entry's text from its
 * third field.
 */
package unnamed;

import android.content.Context;

public class EmojiDecoder extends EmojiManager {
    private static EmojiDecoder instance;

    public static EmojiDecoder getInstance() {
        return instance;
    }

    /**
     * Creates the instance only on the first call, so later contexts are ignored; getInstance
     * returns null until this has run.
     */
    public static void initDecoder(Context context) {
        if(instance == null) {
            instance = new EmojiDecoder(context);
        }
    }

    public EmojiDecoder(Context context) {
        super(context);
    }

    @Override
    protected boolean shouldLoadIds() {
        return false;
    }

    @Override
    protected String getEmojiText(String[] strings) {
        return strings[2];
    }

    @Override
    protected String resolveEmojiText(String name, String text) {
        StringBuilder s;
        // Keeps everything after the first underscore, or the whole name when there is none; for
        // example "e_1f600" gives "1f600".
        String hexU = name.substring(name.indexOf("_") + 1);
        // Names whose suffix starts with 'u' all map to the same single fixed character.
        if (hexU.charAt(0) != 'u') {
            s = new StringBuilder();
            try {
                // "1f600" parses to 0x1F600, and toChars yields the surrogate pair for that code
                // point; a non-hex suffix is logged and an empty string is returned.
                int unicodeInt = Integer.parseInt(hexU, 16);
                s.insert(0, Character.toChars(unicodeInt));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return s.toString();
        } else {
            s = new StringBuilder();
            s.insert(0, (char) 65262);
            return s.toString();
        }
    }
}
