package unnamed;

import com.brimetia.mms.R;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for managing smileys embedded in text.
 * Converts smiley text to smiley image resources.
 */
public class SmileyParser {

    /***
     * Drawable resource IDs of the smileys, in the same order as the smiley texts.
     */
	public static final int[] smileyIconIds = new int[17];
	static {
		// Entry i must match text i of R.array.default_smiley_texts; buildTextToIconMap throws if
		// the counts differ.
		smileyIconIds[0] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex0);
		smileyIconIds[1] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex1);
		smileyIconIds[2] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex2);
		smileyIconIds[3] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex3);
		smileyIconIds[4] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex4);
		smileyIconIds[5] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex5);
		smileyIconIds[6] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex6);
		smileyIconIds[7] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex7);
		smileyIconIds[8] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex8);
		smileyIconIds[9] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex9);
		smileyIconIds[10] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex10);
		smileyIconIds[11] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex11);
		smileyIconIds[12] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex12);
		smileyIconIds[13] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex13);
		smileyIconIds[14] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex14);
		smileyIconIds[15] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex15);
		smileyIconIds[16] = SmileyIconIds.getIconId(SmileyIconIds.iconIndex16);
	}

    private static SmileyParser instance;
    private final Context context;

    // Array of text strings that represent each smiley. This
    // field is set from a resource.
    private final String[] smileyTexts;
	// Map from smiley text to drawable resource id
	private final HashMap textToIconId;

	private final Pattern smileyPattern;

    /**
     * Get the singleton instance of SmileyParser
     * @return The singleton instance, or null if {@link #init} has not been called
     */
    public static SmileyParser getInstance() {
        return instance;
    }

    /**
     * Creates the singleton instance if it does not exist yet
     * @param context The context used to load the resources
     */
    public static void init(Context context) {
        // Later calls are ignored, so the first context is the one used for resources and image
        // spans.
        if (instance == null) {
            instance = new SmileyParser(context);
        }
    }

	private SmileyParser(Context context) {
		this.context = context;
        smileyTexts = this.context.getResources().getStringArray(R.array.default_smiley_texts);

		// The map is built first so its length check rejects a bad text array before the pattern
		// is built; that check also means the pattern is never built from an empty array.
		textToIconId = buildTextToIconMap();
		smileyPattern = buildSmileyPattern();
	}

	private HashMap buildTextToIconMap() {
		// There are always 17 icon ids, so the text array must hold exactly 17 entries or
		// construction fails.
		if (smileyIconIds.length != smileyTexts.length) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}

		HashMap textToIconId = new HashMap(smileyTexts.length);
		for (int i = 0; i < smileyTexts.length; i++) {
			// If two texts are equal, the later index wins.
			textToIconId.put(smileyTexts[i], smileyIconIds[i]);
		}
		return textToIconId;
	}

	/**
	 * Builds the regular expression we use to find smileys in
	 * {@link #replaceSmileys}.
	 */
	private Pattern buildSmileyPattern() {
		// Set the StringBuilder capacity with the assumption that the average
		// smiley is 3 characters long.
		StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
		// Build a regex that looks like (:-)|:-(|...), but escaping the smilies
		// properly so they will be interpreted literally by the regex matcher.
		patternString.append('(');
		for (String s : smileyTexts) {
			// Alternatives are tried left to right, so a text that is a prefix of a later one
			// matches first; texts ":-)" and ":-(" give "(\Q:-)\E|\Q:-(\E)".
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// Replace the extra '|' with a ')'
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}


	/**
	 * Returns the input itself when no smiley is found, otherwise a copy with an ImageSpan over
	 * each match.
	 */
	public CharSequence replaceSmileys(CharSequence text) {

		Matcher matcher = smileyPattern.matcher(text);
		boolean found = matcher.find();
		if (found) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);

			// Put an image span over every matched smiley text
			int imgId;
			for (; found; found = matcher.find()) {
				String matchedStr = matcher.group();
				// Every match is a map key because the pattern is built from the same texts.
				imgId = (Integer)textToIconId.get(matchedStr);
				ImageSpan span = new ImageSpan(context, imgId);
				// Exclusive bounds keep text inserted at either edge outside the image span.
				builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return builder;
		} else {
			return text;
		}
	}
}
