/*
 * Remembers the index the dialog last passed to onClick, so a later handler can read the current
 * selection; until a click arrives it reports 0.
 */
package unnamed;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
	final ResourceUtil helper;
	private int mChoice;

	ChoiceClickListener(ResourceUtil helper) {
		this.helper = helper;
		mChoice = 0;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		mChoice = whichButton;
	}

	public int getChoice() {
		return mChoice;
	}

}
