/*
 * Image view that acts as its own click listener and, on a click, sends an asynchronous contact
 * query through ContactQueryHandler. The query source is, in order of precedence, lookupUri, email
 * and phoneNumber. Each query carries a token (4, 2 or 3, and 1 from setContactFromPhone) and the
 * column set that matches its uri. showQuickContact opens the system QuickContact window using the
 * stored mode and excludeMimes.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Widget used to show an image with the standard QuickContact
 * badge and on-click behavior.
 */
public class QuickContactBadge extends ImageView implements View.OnClickListener {
	/** Columns to use when resolving a contact id from an email address. */
	static final String[] contactIdLookupColumns = new String[] {
	      	ContactsContract.Data.CONTACT_ID, ContactsContract.Contacts.LOOKUP_KEY
	      };
	
	/**
	 * Columns requested from the PhoneLookup filter uri by tokens 1 and 3.
	 */
	static final String[] phoneLookupColumns = new String[] {
	     	ContactsContract.PhoneLookup._ID,ContactsContract.PhoneLookup.LOOKUP_KEY
	    };

	/** Columns to use when resolving a lookup contact. */
	static final String[] idLookupColumns = new String[] {
	      	ContactsContract.Contacts._ID,ContactsContract.Contacts.LOOKUP_KEY
	  };

    /**
     * Package-visible; when non-null it takes precedence over email and phoneNumber on click.
     */
    Uri lookupUri;
    private ContactQueryHandler queryHandler;
    private Drawable drawable;
    protected String[] excludeMimes = null;
    /**
     * QuickContact window size, read from the style attribute or set by setMode.
     */
    private int mode;
    private String email;
    private String phoneNumber;
    
    public QuickContactBadge(Context context) {
        this(context, null);
    }

    public QuickContactBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * If reading the styled attributes throws, the catch falls back to MODE_MEDIUM, so
     * construction never fails on it.
     */
    public QuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try{
	        TypedArray array =
	            context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.QuickContactBadge, defStyle, 0);
	        mode = array.getInt(com.android.internal.R.styleable.QuickContactBadge_quickContactWindowSize,
	                ContactsContract.QuickContact.MODE_MEDIUM);
	        array.recycle();
        }
        catch(Exception e){
        	e.printStackTrace();
        	mode = ContactsContract.QuickContact.MODE_MEDIUM;
        }
        createQueryHandler();
    }
    
    private void createQueryHandler(){
    	queryHandler = new ContactQueryHandler(this,mContext.getContentResolver());
        // Registering the badge as its own listener is what makes clicks run onClick's queries.
        setOnClickListener(this);
    }
    
    public void setMode(int size){
    	mode = size;
    }
    

    /**
     * Assign the contact uri that this QuickContactBadge should be associated
     * with.  Note that this is only used for displaying the QuickContact
     * window and won't bind the contact's photo for you.
     *
     * @param contactUri Either a {@link ContactsContract.Contacts#CONTENT_URI} or
     *            {@link ContactsContract.Contacts#CONTENT_LOOKUP_URI} style URI.
     */
    public void setLookupUri(Uri contactUri) {
    	// Clearing email and phoneNumber leaves lookupUri as the only source onClick uses.
    	lookupUri = contactUri;
    	email = null;
    	phoneNumber = null;
    	refreshBadge();
    }
    
    final void refreshBadge(){
    	if(lookupUri == null && email == null && phoneNumber == null && drawable == null){
    	}
    }
    
    public void setContactFromPhone(String number,boolean queryLookup){
    	phoneNumber = number;
    	if(!queryLookup){
    		// When queryLookup is false, the lookup for the number starts at once with token 1,
    		// without waiting for a click.
    		queryHandler.startQuery(1, null, Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            		phoneNumber), phoneLookupColumns, null, null, null);
    	}
    	else{
    		// Clearing lookupUri makes the next click resolve by email if one is set, otherwise by
    		// this number.
    		this.lookupUri = null;
            refreshBadge();
    	}
    }
    
    
    @Override
    public void onClick(View v) {
    	if (lookupUri != null) {
    		queryHandler
    				.startQuery(4, null, lookupUri,
    						idLookupColumns, null, null, null);
    	} else if (email != null) {
    		// The email is encoded before it is appended, while the phone number is appended as it
    		// stands.
    		Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI,
    				Uri.encode(email));
    		queryHandler.startQuery(2, email, uri,
    				contactIdLookupColumns, null, null, null);
    	} else if (phoneNumber != null) {
    		Uri uri = Uri.withAppendedPath(
    				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
    				phoneNumber);
    		// The number is passed as the query cookie, so it comes back with the result.
    		queryHandler.startQuery(3,
    				phoneNumber, uri, phoneLookupColumns, null, null, null);

    	}
    }

    /**
     * Sets a list of specific MIME-types to exclude and not display. Categories
     * can "soft-hide" specific types of data, and this method allows you to
     * selectively disable MIME-types inside a visible section.
     *
     * @param excludeMimes List of MIME-types to exclude
     */
    public void setExcludeMimes(String[] excludeMimes) {
        this.excludeMimes = excludeMimes;
    }
 
    final void showQuickContact(Uri lookupKeyUri) {
    	ContactsContract.QuickContact.showQuickContact(getContext(),this,lookupKeyUri,mode,excludeMimes);
     }
}
