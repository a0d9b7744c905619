/*
 * Static table of built-in emoji rows that is public and indexed by position, so the order of rows
 * and the column order inside each row must stay fixed.
 */
package unnamed;

/**
 * The built-in emoji, used when no emoji package is installed: column 0 names a picture of this
 * app, column 1 is the emoji text, column 2 the same emoji as the old private-use character of its
 * code (read by EmojiDecoder). The rows are the first page of the face category.
 */
public class EmojiIndexTable {
    public static final String[][] entries = {
            {"emoji_e415","\uD83D\uDE04","\uE415",}, 
            {"emoji_e057","\uD83D\uDE03","\uE057",}, 
            {"emoji_e056","\uD83D\uDE0A","\uE056",}, 
            {"emoji_e414","\u263A","\uE414",}, 
            {"emoji_e405","\uD83D\uDE09","\uE405",}, 
            {"emoji_e106","\uD83D\uDE0D","\uE106",}, 
            {"emoji_e418","\uD83D\uDE18","\uE418",}, 
            {"emoji_e417","\uD83D\uDE1A","\uE417",}, 
            {"emoji_e105","\uD83D\uDE1C","\uE105",}, 
            {"emoji_e409","\uD83D\uDE1D","\uE409",}, 
            {"emoji_e40d","\uD83D\uDE33","\uE40D",}, 
            {"emoji_e404","\uD83D\uDE01","\uE404",}, 
            {"emoji_e403","\uD83D\uDE14","\uE403",}, 
            {"emoji_e40a","\uD83D\uDE0C","\uE40A",}, 
            {"emoji_e40e","\uD83D\uDE12","\uE40E",}, 
            {"emoji_e058","\uD83D\uDE1E","\uE058",}, 
            {"emoji_e406","\uD83D\uDE23","\uE406",}, 
            {"emoji_e413","\uD83D\uDE22","\uE413",}, 
            {"emoji_e412","\uD83D\uDE02","\uE412",}, 
            {"emoji_e411","\uD83D\uDE2D","\uE411",}, 
            {"emoji_e408","\uD83D\uDE2A","\uE408",}, 
            {"emoji_e401","\uD83D\uDE25","\uE401",}, 
            {"emoji_e40f","\uD83D\uDE30","\uE40F",}, 
            {"emoji_e108","\uD83D\uDE13","\uE108",}, 
            {"emoji_e40b","\uD83D\uDE28","\uE40B",}, 
            {"emoji_e107","\uD83D\uDE31","\uE107",}, 
            {"emoji_e059","\uD83D\uDE20","\uE059",}, 
            {"emoji_e416","\uD83D\uDE21","\uE416",}, 
    };
}
