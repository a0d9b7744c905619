package unnamed;

import android.content.Context;

public class EmojiDecoder extends EmojiManager {
    private static EmojiDecoder instance2;

    public static EmojiDecoder getInstance() {
        return instance2;
    }

    public static void initDecoder(Context resources) {
        if(instance2 == null) {
            instance2 = new EmojiDecoder(resources);
        }
    }

    public EmojiDecoder(Context resources) {
        super(resources);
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
    protected String resolveEmojiText(String e, String k) {
        StringBuilder s;
        String hexU = e.substring(e.indexOf("_") + 1);
        if (hexU.charAt(0) != 'u') {
            s = new StringBuilder();
            try {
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
