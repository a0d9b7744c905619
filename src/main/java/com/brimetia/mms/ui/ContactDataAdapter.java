/*
 * Shows one contact's data rows as title and value pairs. The constructor looks up the value,
 * type, label and mimetype column indices once. getView reads those columns from the row at the
 * requested position, picks a title by mimetype, and fills a contact_data_entry row. It does this
 * without CursorAdapter's newView and bindView.
 */
package com.brimetia.mms.ui;

import com.brimetia.mms.R;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class ContactDataAdapter extends CursorAdapter {
    protected LayoutInflater inflater;
    private int labelColumn;
    private int mimetypeColumn;
    private int typeColumn;
    private int valueColumn;
    private Context context;

    public ContactDataAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        // Indices come from the cursor passed here and are reused for every row read;
        // getColumnIndex gives -1 for a column the cursor lacks.
        valueColumn = c.getColumnIndex(ContactsContract.Data.DATA1);
        typeColumn = c.getColumnIndex(ContactsContract.Data.DATA2);
        labelColumn = c.getColumnIndex(ContactsContract.Data.DATA3);
        mimetypeColumn = c.getColumnIndex(ContactsContract.Data.MIMETYPE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // getView below inflates and binds rows itself, without calling newView or bindView.
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        String value = cursor.getString(valueColumn);
        int type = cursor.getInt(typeColumn);
        String label = cursor.getString(labelColumn);
        String mimetype = cursor.getString(mimetypeColumn);
        // A new row is inflated only when the list offers no recycled one; both texts of a
        // recycled row are overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_data_entry, parent, false);
        }
        Resources res = context.getResources();
        String title;
        // Phone, email and postal rows get the platform's type label, which uses the custom label
        // when the type is custom. Example: a phone row with type 2 (TYPE_MOBILE) becomes
        // "Mobile". The literal mimetype "mimetype" gives an empty title, and every other mimetype
        // shows the raw label.
        if (mimetype.equals(Phone.CONTENT_ITEM_TYPE))
            title = Phone.getTypeLabel(res, type, label).toString();
        else if (mimetype.equals(Email.CONTENT_ITEM_TYPE))
            title = Email.getTypeLabel(res, type, label).toString();
        else if (mimetype.equals(StructuredPostal.CONTENT_ITEM_TYPE))
            title = StructuredPostal.getTypeLabel(res, type, label).toString();
        else if (mimetype.equals("mimetype"))
            title = "";
        else
            title = label;
        TextView titleView = (TextView) convertView.findViewById(R.id.row_date_title_text);
        // The colon is always appended, so an empty title displays as ":".
        titleView.setText(title + ":");
        TextView valueView = (TextView) convertView.findViewById(R.id.row_date_value_text);
        valueView.setText(value);
        return convertView;
    }
}
