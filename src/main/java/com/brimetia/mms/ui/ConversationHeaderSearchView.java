/*
 * Turns a conversation list row into a search header that switches between an idle hint label and
 * an active search field. A touch down while the field is hidden enters search mode, and
 * hideEditContainer leaves it; each change is reported to a SearchModeListener when one is set.
 * Most behaviour inherited from ConversationListItem, such as binding, edit modes, presence and
 * press state, is overridden with empty bodies, so the header never acts as a normal row. Views
 * are looked up and listeners attached in onFinishInflate, which must run before any touch or hide
 * call uses them.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.ui.cb.SendingRingCb;

import unnamed.Recipient;

public class ConversationHeaderSearchView extends ConversationListItem {
    /**
     * Attached to the search field in onFinishInflate and given this view.
     */
    private TextWatcher  textWatcher = new SearchTextWatcher(this);
    private TextView  hintLabel;
    /**
     * Package-visible, like clearButton and searchListener, so other classes in this package can
     * reach them.
     */
    EditText  searchField;
    Button  clearButton;
    private Button  cancelButton;
    SearchModeListener  searchListener;
    /**
     * Whether search mode is on; set by onTouchEvent and cleared by hideEditContainer.
     */
    private boolean     searchActive = false;

    public ConversationHeaderSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeMode(int mode) {
        // applyMode has an empty body, so changing the mode has no effect on this header.
        applyMode(mode, true);
    }

    @Override
    public void exitEditModeAnimated() {
    }

    @Override
    public void animateEditMode(boolean showDelete) {
    }

    @Override
    public void applyMode(int mode, boolean animate) {
    }

    @Override
    public int getEditMode() {
        // Always reports mode 0, since the header has no edit modes.
        return 0;
    }

    /**
     * Reverses the touch-down transition: the hint returns, the edit views hide, focus and the
     * keyboard go away, and the listener is told false.
     */
    public void hideEditContainer() {
        hintLabel.setVisibility(View.VISIBLE);
        searchField.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        clearButton.setVisibility(View.INVISIBLE);
        searchField.clearFocus();
        showKeyboard(false);
        searchActive = false;
        if (searchListener != null) {
            searchListener.onSearchModeChanged(false);
        }
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    protected void onFinishInflate() {
        hintLabel = (TextView) findViewById(R.id.search_title_view);
        searchField = (EditText) findViewById(R.id.search_text_edit);
        searchField.addTextChangedListener(textWatcher);
        cancelButton = (Button) findViewById(R.id.btnSearchCancel);
        cancelButton.setOnClickListener(new HeaderSearchClickListener(this));
        clearButton = (Button) findViewById(R.id.btnClearSearch);
        clearButton.setOnClickListener(new HeaderSearchClearClickListener(this));
        // Theme styling runs last because it uses the views looked up above.
        applyIos7Theme();
    }

    // Applies the light iOS 7 look to the search header.
    private void applyIos7Theme() {
        boolean isIos7Theme = SendingRingCb.isIos7Theme(getContext());
        if (isIos7Theme) {
            if (hintLabel.getParent() instanceof RelativeLayout) {
                ((RelativeLayout)searchField.getParent()).setBackgroundResource(R.drawable.message_search_bg_light);
            }
            hintLabel.setBackgroundResource(R.drawable.editbox_selector_light);
            searchField.setBackgroundResource(R.drawable.editbox_selector_light);
            // In the light theme the cancel button loses its background and takes its text size in
            // pixels and its color state list from resources.
            cancelButton.setBackgroundDrawable(null);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                    getResources().getDimensionPixelSize(R.dimen.message_item_edit_button_textsize));
            cancelButton.setTextColor(getResources().getColorStateList(R.color.message_item_edit_button_text_color_light));
            cancelButton.setTypeface(null, Typeface.NORMAL);
        }
    }

    // Shows or hides the soft keyboard for the search field.
    private void showKeyboard(boolean show) {
        InputMethodManager imm = 
            (InputMethodManager)searchField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        // Flag 0 asks for no special show behaviour; hiding needs the field's window token to find
        // the window.
        if (show) {
            imm.showSoftInput(searchField, 0);
        }
        else {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a touch down while idle enters search mode; later touch downs during search
            // change nothing.
            if (searchField.getVisibility() == View.INVISIBLE) {
                hintLabel.setVisibility(View.INVISIBLE);
                searchField.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                searchField.setText("");
                searchField.requestFocus();
                searchActive = true;
                showKeyboard(true);
                if (searchListener != null) {
                    searchListener.onSearchModeChanged(true);
                }
            }
            return true;
        }
        // Every event is reported as handled, whatever its action.
        return true;
    }
    
    public void setOnSearchInfoListener(SearchModeListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onContactUpdated(Recipient recipient) {
    }

    @Override
    public void setPresenceIcon(int resId) {
    }

    @Override
    public final void bind(Context context, ConversationHeader header) {
    }

    @Override
    public final void stopListening() {
    }
}
