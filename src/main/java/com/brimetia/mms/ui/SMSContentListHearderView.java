/*
 * Header row with three buttons, each forwarding its click to a single ContactButtonListener and
 * passing this view, so the listener can read contactUri, phoneNumber and newAdd. setIsNewAdd
 * switches the second button's label between adding and updating a contact.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brimetia.mms.R;

public class SMSContentListHearderView extends LinearLayout {

    private Context context;
    private Uri contactUri;
    /**
     * Both setters write this one field, so the last call wins.
     */
    private ContactButtonListener buttonClickListener;
    private String phoneNumber;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private boolean newAdd;
    
	public SMSContentListHearderView (Context context,AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	}
	
	public Uri getContactUri() {
		return contactUri;
	}


	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public boolean isNewAdd(){
		return newAdd;
	}

    /**
     * With no listener set, clicks are ignored; the same holds for the other two buttons.
     */
    public void onFirstButtonClick(View v) {
        if (buttonClickListener != null) {
        	buttonClickListener.onFirstButtonClick(this);
        } 
    }
    
    public void onSecondButtonClick(View v) {
        if (buttonClickListener != null) {
        	buttonClickListener.onSecondButtonClick(this);
        } 
    }
    
    public void onThirdButtonClick(View v) {
        if (buttonClickListener != null) {
        	buttonClickListener.onThirdButtonClick(this);
        } 
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // newAdd is set to true here, but the second button's label changes only when setIsNewAdd
        // runs.
        newAdd = true;
        firstButton = (Button) this.findViewById(R.id.first_bt);
        firstButton.setOnClickListener(new FirstButtonClickListener(this));
        secondButton = (Button) this.findViewById(R.id.second_bt);
        secondButton.setOnClickListener(new SecondButtonClickListener(this));
        thirdButton = (Button) this.findViewById(R.id.third_bt);
        thirdButton.setOnClickListener(new ThirdButtonClickListener(this));
    }
    
    public void setContactUri(Uri contactUri) {
		this.contactUri = contactUri;
	}
    
    /**
     * Must be called after inflation, because secondButton is assigned in onFinishInflate.
     */
    public void setIsNewAdd(boolean newAdd){
    	this.newAdd = newAdd;
    	if(this.newAdd){
    	    secondButton.setText(R.string.add_to_contacts);
    	}
    	else{
   	        secondButton.setText(R.string.update_contact);
    	}
    }
    
    public void setViewMoreButtonClickListener(ContactButtonListener l) {
		buttonClickListener = l;
	}
    
    public void setOnContactButtonClickListener(ContactButtonListener l) {
		buttonClickListener = l;
	}
    
    public void setPhoneNumber(String number){
    	phoneNumber = number;
    }
}
