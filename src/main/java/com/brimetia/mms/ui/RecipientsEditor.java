/*
 * Recipient field whose text RecipientTokenizer splits into numbers, which every query method
 * reads through getNumbers. setRecipients writes display names carrying a "number" Annotation, so
 * a shown name still maps back to its number. onTouchEvent records the character offset of each
 * touch-down, and getContextMenuInfo uses that offset to find the token under the finger. A delete
 * key pressed on an already empty field notifies the RecipientRemover.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.Annotation;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.MultiAutoCompleteTextView;

import com.brimetia.mms.MmsFeatures;

import java.util.Iterator;
import java.util.List;

import unnamed.Recipient;
import unnamed.RecipientList;

/**
 * This is the widget that contains a list of recipients we are
 * treating as one unit.  For the initial design the unit is a
 * comma-separated message recipient list.
 */
public class RecipientsEditor extends MultiAutoCompleteTextView {
    private final RecipientTokenizer tokenizer;
    private int lastTouchOffset = -1;
    char separator = ',';
    private RecipientRemover deleteListener;
    
    public RecipientsEditor(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        tokenizer = new RecipientTokenizer(context, this);
        setTokenizer(tokenizer);
        setImeOptions(EditorInfo.IME_ACTION_NONE);
      
        addTextChangedListener(new NumberAnnotationWatcher(this));
    }

    @Override
    public boolean enoughToFilter() {
        // Only filter while the cursor is at the end of the text.
        return super.enoughToFilter() && getSelectionEnd() == getText().length();
    }

    public int getRecipientCount() {
    	return tokenizer.getNumbers().size();
    }

    public  List getNumbers() {
        return tokenizer.getNumbers();
    }
    
    /**
     * Builds one Recipient for each tokenized number, keeping their order and keeping duplicates.
     */
    public RecipientList getRecipients() {
    	 List numbers = tokenizer.getNumbers();
    	 RecipientList list = new RecipientList();
    	 Iterator i = numbers.iterator();
    	 while(i.hasNext()){
    		 String number = (String)i.next();
    		 Recipient recipient = Recipient.create(number,false);
    		 recipient.setNumber(number);
    		 list.add(recipient);
    	 }
    	 return list;
    }
    public RecipientList constructRecipientList() {
        return getRecipients();
    }

    /**
     * For MMS only ComposeMessageUtils.isValidEmail decides; for SMS either a well-formed SMS
     * address or an email passes.
     */
    private boolean isValidAddress(String number, boolean isMms) {
        if (isMms) {
            return ComposeMessageUtils.isValidEmail(number);
        } else {
            return PhoneNumberUtils.isWellFormedSmsAddress(number) || Telephony.Mms.isEmailAddress(number);
        }
    }

    public boolean hasValidRecipient(boolean isMms) {
        for (String number : tokenizer.getNumbers()) {
            if(isValidAddress(number, isMms))
                return true;
        }
        return false;
    }

    /**
     * An address that fails isValidAddress still passes when MmsFeatures has a config and
     * isValidNumber accepts it; with no config, any such address makes this return true.
     */
    public boolean hasInvalidRecipient(boolean isMms) {
        for (String number : tokenizer.getNumbers()) {
            if(isValidAddress(number, isMms)) {
                continue;
            }
            if(MmsFeatures.getConfig() == null)
                return true;
            else if(!ComposeMessageUtils.isValidNumber(number))
                return true;
        }
        return false;
    }
    
    /**
     * Invalid entries are joined in order with ", "; for example, invalid "x" and "y" give "x, y",
     * and "" means none.
     */
    public String getInvalidAddresses(boolean isMms) {
        StringBuilder builder = new StringBuilder();

        for (String number : tokenizer.getNumbers()) {
            if(!isValidAddress(number, isMms)) {
	        	if (builder.length() != 0) {
	                builder.append(", ");
	            }
	            builder.append(number);
            }
        }
        return builder.toString();
    }

    public boolean containsEmailAddress() {
        // A cheap scan for '@' skips tokenizing when no email can be present.
        if (TextUtils.indexOf(getText(), '@') == -1) {
            return false;
        }

        for (String number : tokenizer.getNumbers()) {
            if (Telephony.Mms.isEmailAddress(number)) {
                return true;
            }
        }
        
        return false;
    }
    
    public static CharSequence buildRecipientSpan(Recipient recipient) {
        SpannableString spannable = new SpannableString(recipient.getDisplayName());
        int len = spannable.length();
        // An empty display name gets no annotation, so later lookups fall back to the span's text.
        if (len != 0) {
            spannable.setSpan(new Annotation("number", recipient.getNumber()),0,len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    /**
     * Produces text such as "Ann, Bob", with each name annotated with its number.
     */
    public void setRecipients(RecipientList recipients) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Iterator i = recipients.iterator();
        while(i.hasNext()){
        	Recipient recipient = (Recipient)i.next();
            if (sb.length() != 0) {
                sb.append(", ");
            }
            sb.append(buildRecipientSpan(recipient));
        }
        setText(sb);
    }

    private int offsetForPosition(int x, int y) {
        int offset = -1;
        
        // Converts view coordinates to layout coordinates: the padding is removed and the scroll
        // offset is added.
        x -= getCompoundPaddingLeft();
        y -= getExtendedPaddingTop();

        x += getScrollX();
        y += getScrollY();

        Layout layout = getLayout();
        // Before layout exists the result is -1, which getContextMenuInfo ignores.
        if (layout == null) {
            return offset;
        }
        int line = layout.getLineForVertical(y);
        offset = layout.getOffsetForHorizontal(line, x);
        return offset;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            // Set only on ACTION_DOWN, so the context menu refers to where the long press began.
            lastTouchOffset = offsetForPosition(x, y);
        }        
        return super.onTouchEvent(event);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        ContextMenu.ContextMenuInfo mi = null;
        if (lastTouchOffset >= 0) {
            Spanned text = getText();
            // Guards against the text having shrunk since the touch.
            if(lastTouchOffset <= text.length()) {
                int start = tokenizer.findTokenStart(text, lastTouchOffset);
                int end = tokenizer.findTokenEnd(text, start);

                // An empty token produces no menu info.
                if (end != start) {
                    Recipient r = Recipient.create(getNumberAt(getText(), start, end, getContext()), false);
					mi = new RecipientContextMenuInfo(r);
                }
            }
        }

        return mi;
    }

    static String getNumberAt(Spanned sp, int start, int end, Context context) {
        return getSpanValueOrText("number", sp, start, end, context);
    }

    /**
     * Returns the end of the first annotation overlapping the range, or 0 when there is none.
     */
    static int findAnnotationEnd(Spanned sp, int start, int end, Context context) {
        int result = 0;
        Annotation [] annotations = sp.getSpans(start, end, Annotation.class);
        if(annotations.length > 0) {
            result = sp.getSpanEnd(annotations[0]);
        }
        return result;
    }

    private static String getSpanValueOrText(String key, Spanned sp, int start, int end,
            Context context) {
        Annotation[] annotations = sp.getSpans(start, end, Annotation.class);
        String text_value = findAnnotationValue(annotations, key); // Empty when no annotation matches
        // Names without a "number" annotation use the raw token text.
        if (TextUtils.isEmpty(text_value)) {
            text_value = TextUtils.substring(sp, start, end);  // Default to the text value
        }
        return text_value;
    }

    private static String findAnnotationValue(Annotation[] annotations, String key) {
        String value = "";
        for (int i = 0; i < annotations.length; i++) {
            if (annotations[i].getKey().equals(key)) {
                value = annotations[i].getValue();
                break;
            }
        }
        return value;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Emptiness is checked before super handles the key. Deleting the last character of "a"
    	// gives no callback; a second DEL on the empty field calls removeRecipient.
    	boolean empty = getText().toString().length()==0;
    	boolean ret = super.onKeyDown(keyCode, event);
    	if(keyCode == KeyEvent.KEYCODE_DEL && empty){
    		if(deleteListener != null)
    			deleteListener.removeRecipient();
    	}
    	return ret;
    }
    public void setOnDeleteItemListener(RecipientRemover listener){
    	deleteListener = listener;
    }
}
