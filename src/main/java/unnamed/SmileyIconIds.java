/*
 * Maps the positions 0 to 16 to smiley drawable resource ids, filled once when the class is
 * initialized; getIconId looks up a position in that table.
 */
package unnamed;

import com.brimetia.mms.R;

class SmileyIconIds {
	/**
	 * Seventeen entries, one per position; its length fixes the valid index range.
	 */
	private static final int[] iconIds = new int[17];
	/**
	 * Public index names for the slots, each equal to its own position.
	 */
	public static int iconIndex0 = 0;
	public static int iconIndex1 = 1;
	public static int iconIndex2 = 2;
	public static int iconIndex3 = 3;
	public static int iconIndex4 = 4;
	public static int iconIndex5 = 5;
	public static int iconIndex6 = 6;
	public static int iconIndex7 = 7;
	public static int iconIndex8 = 8;
	public static int iconIndex9 = 9;
	public static int iconIndex10 = 10;
	public static int iconIndex11 = 11;
	public static int iconIndex12 = 12;
	public static int iconIndex13 = 13;
	public static int iconIndex14 = 14;
	public static int iconIndex15 = 15;
	public static int iconIndex16 = 16;
	
	static {
		iconIds[0] = R.drawable.ic_cool_brandnew;
		iconIds[1] = R.drawable.ic_laugh_brandnew;
		iconIds[2] = R.drawable.ic_smile_brandnew;
		iconIds[3] = R.drawable.ic_shy_brandnew;
		iconIds[4] = R.drawable.ic_sad_brandnew;
		iconIds[5] = R.drawable.ic_angry_brandnew;
		iconIds[6] = R.drawable.ic_wink_brandnew;
		iconIds[7] = R.drawable.ic_cry_brandnew;
		iconIds[8] = R.drawable.ic_scared_brandnew;
		iconIds[9] = R.drawable.ic_heart_brandnew;
		iconIds[10] = R.drawable.ic_crazy_brandnew;
		iconIds[11] = R.drawable.ic_lovely_brandnew;
		iconIds[12] = R.drawable.ic_naughty_brandnew;
		iconIds[13] = R.drawable.ic_sick_brandnew;
		iconIds[14] = R.drawable.ic_evil_brandnew;
		iconIds[15] = R.drawable.ic_ohcute_brandnew;
		iconIds[16] = R.drawable.ic_weixiao_brandnew;
	}
	/**
	 * Returns the drawable id stored at index; an index outside 0 to 16 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getIconId(int index) {
		return iconIds[index];
	}
}
