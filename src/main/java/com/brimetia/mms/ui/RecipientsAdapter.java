/*
 * A CursorAdapter for recipient completion. runQueryOnBackgroundThread turns the typed text into a
 * contacts filter query. bindView shows each row's name, type label and number. convertToString
 * gives the text inserted when a row is picked, with the number attached as an annotation.
 * showContact swaps in one contact's phone rows, and getEntry turns a row's number into a
 * Recipient.
 */
package com.brimetia.mms.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.ui.cb.SendingRingCb;

/**
 * The contacts' phone rows whose name or number matches what is typed in the recipients editor,
 * and their e-mail rows too when pref_key_mms_email_addr_completion is on (same columns: data1 is the
 * number or address).
 * A picked row goes into the editor as the contact's name carrying a "number" annotation.
 */
public class RecipientsAdapter extends CursorAdapter {
    /**
     * The column order fixes the NAME, NUMBER, TYPE and LABEL indexes below, and both merged
     * queries rely on it.
     */
    static final String[] PROJECTION = { Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
            Phone.TYPE, Phone.LABEL };
    private static final int NAME = 2;
    private static final int NUMBER = 3;
    private static final int TYPE = 4;
    private static final int LABEL = 5;

    private final ContentResolver resolver;

    public RecipientsAdapter(Context context) {
        // Starts with no cursor and without auto-requery, so rows arrive only through filtering or
        // showContact.
        super(context, null, false);
        resolver = context.getContentResolver();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.recipient_filter_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String name = cursor.getString(NAME);
        String number = cursor.getString(NUMBER);
        ((TextView) view.findViewById(R.id.recipient_name)).setText(TextUtils.isEmpty(name) ? number : name);
        // A row without a type gets an empty label. Otherwise rows whose number has the form of an
        // e-mail address use e-mail type labels and the rest use phone labels, so the second line
        // reads label, a space, then the number.
        CharSequence label = cursor.isNull(TYPE) ? "" : Telephony.Mms.isEmailAddress(number)
                ? Email.getTypeLabel(context.getResources(), cursor.getInt(TYPE), cursor.getString(LABEL))
                : Phone.getTypeLabel(context.getResources(), cursor.getInt(TYPE), cursor.getString(LABEL));
        ((TextView) view.findViewById(R.id.recipient_number)).setText(label + " " + number);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        String number = cursor.getString(NUMBER);
        // A row without a number inserts nothing.
        if (number == null) {
            return "";
        }
        String name = cursor.getString(NAME);
        SpannableString text = new SpannableString(TextUtils.isEmpty(name) ? number : name);
        // The annotation spans the whole name, so an edit anywhere in it lets
        // NumberAnnotationWatcher remove the number.
        text.setSpan(new Annotation("number", number), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        String filter = constraint == null ? "" : constraint.toString().trim();
        // Empty or all-space input returns no cursor, so nothing is suggested.
        if (filter.length() == 0) {
            return null;
        }
        // The text is encoded as one path segment, so characters such as '/' cannot change the
        // uri.
        Uri uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(filter));
        try {
            Cursor phones = resolver.query(uri, PROJECTION, null, null, null);
            // The e-mail switch is read on every query, so a change takes effect with the next
            // filtering. Phone rows come first in the merged cursor.
            if (!SendingRingCb.getBooleanKey(mContext, "pref_key_mms_email_addr_completion", false)) {
                return phones;
            }
            return new MergeCursor(new Cursor[] { phones, resolver.query(
                    Uri.withAppendedPath(Email.CONTENT_FILTER_URI, Uri.encode(filter)), PROJECTION, null, null, null) });
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Lists the phone rows of one contact (for choosing among a contact's numbers).
     */
    public void showContact(long contactId) {
        // changeCursor closes the previous cursor. The contact id is passed as a bound argument.
        changeCursor(resolver.query(Phone.CONTENT_URI, PROJECTION, Phone.CONTACT_ID + " = ?",
                new String[] { String.valueOf(contactId) }, null));
    }

    public unnamed.Recipient getEntry(int position) {
        Cursor cursor = (Cursor) getItem(position);
        // Returns null when getItem has no cursor at that position.
        return cursor == null ? null : unnamed.Recipient.create(cursor.getString(NUMBER), false);
    }
}
