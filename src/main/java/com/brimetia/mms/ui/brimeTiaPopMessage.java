/*
 * Shows incoming messages in a floating popup dialog, one swipeable page per message. onCreate
 * builds the dialog through createPopupDialog, and each later intent delivered to onNewIntent adds
 * a page through addPage; both go through showMessageFromIntent, which also appends a
 * PopMessageEntry to the static pendingMessages list. The static fields popupShowing,
 * popupActivity and popupDialog describe the one live popup and are reset in onDestroy. The reply
 * button either opens the conversation or, for an SMS thread with quick reply on, reveals an
 * inline field whose text goes out through sendReply. dismissPopup can mark the message read, then
 * clears entries and pages and finishes.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimetia.mms.transaction.MessageSender;
import com.brimetia.mms.transaction.SmsMessageSender;
import com.brimetia.mms.ui.cb.SendingRingCb;
import com.brimetia.mms.ui.ios.DialogBuilder;
import com.brimetia.mms.ui.ios.IosDialog;
import com.brimetia.mms.ui.ios.My;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.EmojiManager;
import unnamed.Recipient;
import unnamed.ResourceUtil;
import unnamed.ScreenLockHelper;
import unnamed.ScreenUnlocker;
import unnamed.ThreadReadMarker;

public class brimeTiaPopMessage extends Activity {
	/**
	 * Set true in showMessageFromIntent and false in onDestroy; read through isPopupShowing.
	 */
	private static boolean popupShowing = false;
	private static Activity popupActivity = null;
	/**
	 * The dialog built in onCreate; dismissPopup dismisses it and onPause checks it before waking.
	 */
	private static Dialog popupDialog = null;
	/**
	 * Created once on first use in updateReminder and kept across popup instances.
	 */
	private static TimeTickReceiver reminderController = null;
	
	static ArrayList<PopMessageEntry> pendingMessages = new ArrayList<PopMessageEntry>();
	/**
	 * Cleared when the user leaves for compose or the conversation list; onPause wakes only while
	 * it is true, and releaseWakeLock wakes only once it is false.
	 */
	static boolean showPopup = true;
	private boolean isMms = false;
	/** Set once the activity has been stopped; from then on onPause no longer wakes. */
	private boolean isStopped = false;
	/**
	 * Holds one child view per message page; set by inflatePagesView, so it is null until
	 * createPopupDialog runs.
	 */
	ScrollLayout pagesLayout = null;
	private PageControlView pageControl = null;
	private View pagesView = null;
	EditText replyEditText = null;

	/**
	 * These three fields describe only the most recent intent, so later pages overwrite them.
	 */
	private Uri messageUri;
	private String address;
	private long threadId;
	private TextView timeView = null;
	
    @Override
    protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	// No title bar, a transparent decor, full width and wrapped height leave only the dialog
    	// visible.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.setContentView(ResourceUtil.getResourceId(this, "layout", "pop_message_layout"));
    	getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    	getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    	// Reset here because setupReplyButton may have set it false during an earlier popup.
    	showPopup = true;
    	// A new popup starts at page 0, so entries left by a popup closed without dismissPopup go.
    	pendingMessages.clear();
    	
    	// true makes showMessageFromIntent build the dialog; later intents pass false and add a
    	// page.
    	showMessageFromIntent(true, getIntent());
    }
    
    /**
     * Unlocks and wakes the screen only when the auto screen unlock preference is on, which is off
     * by default.
     */
    private void unlockScreenIfEnabled(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if(sharedPreferences.getBoolean("pref_auto_screen_unlock_key", false)) {
			ScreenUnlocker.unlock(context);
			ScreenLockHelper.wake(context);
		}
	}
    
	/**
	 * Starts or stops the shared TimeTickReceiver only when reminders are enabled. With the
	 * preference off, neither start nor stop is called. The receiver is bound to the activity that
	 * first created it.
	 */
	private void updateReminder(Context context, boolean on) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences.getBoolean(
				"pref_key_message_enable_reminder", false)) {
			if (reminderController == null)
				reminderController = new TimeTickReceiver(this);
			
			if (on) {
				reminderController.startListening();
			} else {
				reminderController.stopListening();
			}
		}
	}
	
	/**
	 * Records the intent's message as a new entry, resolves a display title, then builds the
	 * dialog or adds a page. Finally it posts the screen lock acquire and release tasks.
	 */
	private void showMessageFromIntent(boolean inCreate, Intent intent) {
		String title = intent.getStringExtra("subject");
		String content = intent.getStringExtra("content");
		
		unlockScreenIfEnabled(this);
		popupShowing = true;
		popupActivity = this;
		
        // Defaults to 0 when the extra is absent; setupReplyButton treats 0 or less as having no
        // thread.
        threadId = intent.getLongExtra("threadid", 0);
		messageUri = intent.getData();
		address = intent.getStringExtra("address");
		String type = intent.getStringExtra("mmstype");
		// Only an mmstype extra equal to "mms", ignoring case, marks the message as MMS; a missing
		// extra means SMS.
		if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("mms")) {
			isMms = true;
		}
		else {
			isMms = false;
		}
		PopMessageEntry entry = new PopMessageEntry(this,isMms,messageUri,threadId,address,content);
		Log.e("brimeTiaPopMessage", "*** new add: popup content:"+content+" threadid:"+threadId+" mAddress:"+address);
		pendingMessages.add(entry);
		
		try {
			Recipient r = Recipient.getByAddress(address, false);
			String name = r.getName();
			// The title is re-resolved only when it matches the recipient's name, ignoring case.
			// Any exception keeps the original subject as the title.
			if(name != null && name.equalsIgnoreCase(title))
			{
				title = Recipient.resolveName(this, address, title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		try {
			// Emoji data is loaded lazily before convertEmojiText is first used.
			if (EmojiManager.getInstance() == null) {
				EmojiKeyboard.initAllEmoji(this);
			}
			if (inCreate) {
				popupDialog = createPopupDialog(this, EmojiKeyboard.convertEmojiText(title), EmojiKeyboard.convertEmojiText(content), entry);
				styleIos7Dialog();
			} else {
				addPage(this, EmojiKeyboard.convertEmojiText(title), EmojiKeyboard.convertEmojiText(content), entry);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The acquire task runs on the next message loop pass, and the release task runs 10000 ms
		// (10 s) later.
		new Handler().post(new ScreenLockAcquireTask(this));
		new Handler().postDelayed(new ScreenLockReleaseTask(this), 10000);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
        showMessageFromIntent(false, intent);
	}
	
	public static boolean isPopupShowing() {
		return popupShowing;
	}
	
	/**
	 * Always true; nothing here gates whether popups are enabled.
	 */
	public static boolean isPopupEnabled() {
		return true;
	}
	
	/**
	 * Only messageUri, which belongs to the latest intent, is passed to the marker, and it is
	 * marked read only when the preference is on (default true).
	 */
	final void dismissPopup() {
		ThreadReadMarker marker = ThreadReadMarker.obtain(this, messageUri, false);
		if (marker != null) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			if(sharedPreferences.getBoolean("pref_key_auto_pop_message_markread", true)) {
				marker.markRead();
			}
		}
		
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		
		pendingMessages.clear();
		// Needs pagesLayout, which createPopupDialog sets in onCreate.
		pagesLayout.removeAllViews();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		popupShowing = false;
		popupActivity = null;
		popupDialog = null;
	}
	
	/**
	 * Formats the current time with the pattern h:mm a, for example 9:05 PM. It then replaces the
	 * first AM or PM with the localized strings.
	 */
	private String formatTime(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean timeFormat12 = sharedPreferences.getBoolean("pref_key_message_popup_time", false);
		
		SimpleDateFormat format = new SimpleDateFormat("hh:mm");
		format.applyPattern("h:mm a");
		
		Date date = new Date();
		date.setTime(System.currentTimeMillis());
		String time = format.format(date);

		time = time.replaceFirst("AM", context.getString(My.R.string.am));
		time = time.replaceFirst("PM", context.getString(My.R.string.pm));
		
		return time;
	}
	
	/**
	 * Caches the pages view, scroll layout, page control and reply field. It then starts with no
	 * pages and swiping off (ScrollLayout.setNoScroll takes whether to swipe).
	 */
	private View inflatePagesView(Context context) {
		int id = ResourceUtil.getResourceId(context, "layout", "pop_message_pages");
		View layout = getLayoutInflater().inflate(id, null);
		if (layout != null) {
			pagesView = layout;
			id = ResourceUtil.getResourceId(context, "id", "pages_scrolllayout");
        	pagesLayout = (ScrollLayout)layout.findViewById(id);
        	id = ResourceUtil.getResourceId(context, "id", "pages_pagecontrol");
        	pageControl = (PageControlView)layout.findViewById(id);
        	
        	id = ResourceUtil.getResourceId(context, "id", "popup_edit_text");
        	this.replyEditText = (EditText)layout.findViewById(id);
		}
		
		pagesLayout.setNoScroll(false);
		pagesLayout.removeAllViews();
		
		return layout;
	}
	
	/**
	 * Returns the tallest content height across pages, computed as line height times line count.
	 * For example, pages with 2, 5 and 3 lines at 20 px give 100. It returns 0 with no pages.
	 */
	final int getMaxContentHeight() {
		int height = 0;
		for (int i = 0; i < pagesLayout.getChildCount(); ++i) {
			TextView contentTextView = (TextView)pagesLayout.getChildAt(i).findViewById(
					ResourceUtil.getResourceId(this, "id", "popup_content_text"));
			int lineHeight = contentTextView.getLineHeight();
			int lineCount = contentTextView.getLineCount();
			int h = lineHeight * lineCount;
			if (h > height) height = h;
		}
		
		return height;
	}
	
	/**
	 * Inflates one message page and fills in its title, optional time, MMS icon and content. It
	 * then appends the page to pagesLayout and re-syncs the page indicator.
	 */
	private View addPage(Context context,CharSequence title,CharSequence content,PopMessageEntry entry) {
		int id = ResourceUtil.getResourceId(context, "layout", "pop_message_page");
		View layout = getLayoutInflater().inflate(id, null);
		
		TextView titleView = (TextView)layout.findViewById(ResourceUtil.getResourceId(context, "id", "title_view"));
		if (titleView != null) {
			titleView.setText(title);
		}
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The same popup time preference also decides whether the time line is shown.
		boolean showTime = sharedPreferences.getBoolean("pref_key_message_popup_time", false);
		TextView timeView = (TextView)layout.findViewById(ResourceUtil.getResourceId(context, "id", "popup_time"));
		if (timeView != null) {
			if (showTime) {
				String time = formatTime(context);
				timeView.setText(time);
				timeView.setVisibility(View.VISIBLE);
			} else {
				timeView.setVisibility(View.GONE);
			}
		}
		
		ImageView mmsAttView = (ImageView)layout.findViewById(ResourceUtil.getResourceId(context, "id", "popup_mms_view"));
		if(entry.isMms) {
			mmsAttView.setVisibility(View.VISIBLE);
			// The MMS icon opens the message through PopMessageOpenClickListener; SMS pages hide
			// it.
			mmsAttView.setOnClickListener(new PopMessageOpenClickListener(this, entry));
		}
		else {
			mmsAttView.setVisibility(View.GONE);
		}
		
		
		TextView contentTextView = (TextView)layout.findViewById(ResourceUtil.getResourceId(context, "id", "popup_content_text"));
		// Empty content hides the scroll container and skips the layout listener, so that page
		// gets no height adjustment.
		if (!TextUtils.isEmpty(content)) {
			contentTextView.setText(content);
			ScrollView scroller = (ScrollView)layout.findViewById(ResourceUtil.getResourceId(context, "id", "popup_container"));
			scroller.setVisibility(View.VISIBLE);
			scroller.getViewTreeObserver().addOnGlobalLayoutListener(new PopMessageLayoutListener(this,contentTextView,titleView,timeView,scroller));
		}
		else
		{
			ScrollView scroller = (ScrollView)layout.findViewById(ResourceUtil.getResourceId(context, "id", "popup_container"));
			scroller.setVisibility(View.GONE);
		}
		// The title view itself serves as the reply link; with quick reply on, it is underlined
		// and opens the thread.
		TextView replyButton = (TextView)layout.findViewById(ResourceUtil.getResourceId(context, "id", "title_view"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean enableQuickReply = prefs.getBoolean("pref_key_quickreply_switch", false);
		if(enableQuickReply)
		{
			// setFlags replaces every paint flag with underline alone.
			replyButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			replyButton.setText(title);
			replyButton.setOnClickListener(new OpenThreadClickListener(this, entry));
		}
		styleIos7Page(layout);
		if (pagesLayout != null) {
			pagesLayout.addView(layout);
			// Once a second page exists, swiping is turned on; only inflatePagesView turns it
			// off again.
			if (pagesLayout.getChildCount() > 1) {
				pagesLayout.setNoScroll(true);
			}
		}
		
		if (pageControl != null) {
			// The indicator is re-bound and moved to the current screen so its page count includes
			// the new page.
			int index = pagesLayout.getCurScreen();
			pageControl.setScrollLayout(pagesLayout);
			pageControl.setCurrentIndex(index);
			pageControl.invalidate();
		}
		
		return layout;
	}
	
	/**
	 * Handles three cases. With no thread (id 0 or less), it opens the conversation list. With
	 * quick reply off or an MMS entry, it opens compose for the thread. Otherwise the button
	 * becomes Send, the reply field appears with the keyboard, and later clicks go to
	 * PopMessageSendClickListener. The first two cases clear showPopup before finishing, so
	 * onPause no longer wakes.
	 */
	void setupReplyButton(PopMessageEntry entry, View v, EditText et) {
		PopMessageSendClickListener sendClickListener = new PopMessageSendClickListener(this, et);
	    long threadId = entry.threadId;
	    if (threadId > 0)
	    {
	    	boolean enableQuickReply = false;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			enableQuickReply = prefs.getBoolean("pref_key_quickreply_switch", false);
	    	if (!enableQuickReply || entry.isMms)
	    	{
        		Intent intent = ComposeMessageActivity.createIntent(this, threadId);
        		// NEW_TASK with EXCLUDE_FROM_RECENTS opens compose in its own task and keeps it
        		// out of the recents list.
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        		this.startActivity(intent);
                
        		brimeTiaPopMessage.showPopup = false;
        		finish();
                dismissPopup();
                Log.e("brimeTiaPopMessage","open threadid:"+threadId);
        		return;
        	}
	    	else
    		{
	    		if(v instanceof Button)
	    		{
	    			Button button = (Button)v;
	    			String sendString = ResourceUtil.getString(this, "string", "send");
	    			button.setText(sendString);
	    		}
	    		et.setVisibility(View.VISIBLE);
	    		// The field is made focusable and focused before showSoftInput so the forced
	    		// keyboard attaches to it.
	    		et.setFocusable(true);
                et.requestFocus();
	    		InputMethodManager inputManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    		inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
	    		
	    		v.setOnClickListener(sendClickListener);
	    		
	    		return;
    		}
	    }
	    else
	    {
	    	Intent i = new Intent(this, ConversationList.class);
			this.startActivity(i);
    		
            brimeTiaPopMessage.showPopup = false;
			finish();
			dismissPopup();
			return;
	    }
	}
	
	/**
	 * inflatePagesView must run before addPage, because addPage appends to pagesLayout and updates
	 * pageControl.
	 */
	public Dialog createPopupDialog(Context context,CharSequence title,CharSequence content,PopMessageEntry entry) {
		DialogBuilder dlgBuilder = new DialogBuilder(this);
		
		inflatePagesView(context);
		dlgBuilder.setCustomView(pagesView);
		
		addPage(context, title, content, entry);
		pageControl.setScrollLayout(pagesLayout);
		
		int id = ResourceUtil.getResourceId(context, "string", "button_close_text");
		// Positive is Close and negative is Reply.
		dlgBuilder.setPositiveButton(id, new DismissKeyboardClickListener(this));
		
		id = ResourceUtil.getResourceId(context, "string", "button_reply_text");
		dlgBuilder.setNegativeButton(id, new ScreenItemClickListener(this));
		
		final IosDialog dialog = dlgBuilder.show();
		dialog.setCancelable(true);
		// Keeping the dialog open after button clicks lets the listeners decide when it closes,
		// for example when Reply turns into Send.
		dialog.setDismissOnClick(false);
		
		return dialog;
	}

	final void acquireScreenLock() {
		ScreenLockHelper.acquire(getApplicationContext());
		
		// 紧接着就释放锁
		ScreenLockHelper.release();
	}
	
	/**
	 * Returns at once while showPopup is true; once a leave path has cleared it, wakes the screen.
	 * It is static and synchronized on the class, together with acquireWakeLock and
	 * releaseScreenLock.
	 */
	public synchronized static void releaseWakeLock() {
		if (brimeTiaPopMessage.showPopup) return;
		
		ScreenUnlocker.wakeScreen();
	}
	
	/**
	 * With wait false, it does nothing.
	 */
	public synchronized static void acquireWakeLock(boolean wait) {
		if (wait) {
			ScreenUnlocker.wakeScreen();
		}
	}
	
	public synchronized static void releaseScreenLock() {
		ScreenLockHelper.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The reminder runs only between onStart and onStop.
		updateReminder(this, true);		
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		updateReminder(this, false);
		// Keeps onPause from waking once the activity is stopped; the dialog reference stays, so
		// that close still dismisses it after a restart.
		isStopped = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// It wakes only while a dialog exists, the activity has not been stopped yet and the user
		// has not left for compose or the list.
		if (popupDialog != null && showPopup && !isStopped) {
			acquireWakeLock(true);
		}
	}

	/**
	 * Splits addresses on ";", so "a;b" gives two recipients. When the SMS signature is on, it
	 * appends a newline and the saved signature, or an empty string if none is saved. It then
	 * sends through SmsMessageSender, and a failure is only logged.
	 */
	void sendReply(Context context, String body, String smsAddresses, long threadId)
	{
		String[] addresses = TextUtils.split(smsAddresses, ";");
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean sigEnable = sharedPreferences.getBoolean("pref_key_signature_sms_enable", false);
		String text = body;
		if (sigEnable)
		{
			String signature = sharedPreferences.getString("pref_key_signature_content", "");
			text = body.toString() + "\n"+signature;
		}
		MessageSender sender = new SmsMessageSender(context, addresses, text, threadId);
		try
		{
			sender.sendMessage(threadId);
		}
		catch(Exception ex)
		{
			Log.e("brimeTiaPopMessage", "Failed to send SMS message, threadId=" + threadId, ex);
		}
	}
    /**
     * Returns Telephony's thread id for the address, creating a thread if needed. If that throws,
     * the passed-in id is returned unchanged.
     */
    long getThreadId(Context context,long threadId,String address)
    {
        try
        {
        	threadId = Telephony.Threads.getOrCreateThreadId(context, address);
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
    	return threadId;
    }
    
    /**
     * Acts only under the iOS 7 theme and only when the dialog is an IosDialog. It sets the top
     * background and gives both buttons the theme size, colour and a 1 px white shadow.
     */
    private void styleIos7Dialog(){
		if(SendingRingCb.isIos7Theme(this))
		{
			if(popupDialog instanceof IosDialog){
				IosDialog dlg= (IosDialog) popupDialog;
				Button posBtn = dlg.getPositiveButton();
				Button negBtn = dlg.getNegativeButton();
				LinearLayout topLayout =  dlg.getTopLayout();
				Context context = this.getBaseContext();
				int colorResId = ResourceUtil.getResourceId(context, "color", "ios7_brimetia_dialog_btn_text_color");
				int sizeResId = ResourceUtil.getResourceId(context, "dimen", "ios7_nav_btn_text_size");
				int dialogBkIos7ResId = ResourceUtil.getResourceId(context, "drawable", "brimetia_dialog_bk_ios7");
				topLayout.setBackgroundResource(dialogBkIos7ResId);
				// The size is read in pixels and applied with COMPLEX_UNIT_PX so it is not scaled
				// a second time.
				posBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(sizeResId));
				posBtn.setTextColor(getResources().getColor(colorResId));
				posBtn.setShadowLayer(1, 1, 1, Color.WHITE);
				
				negBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(sizeResId));
				negBtn.setTextColor(getResources().getColor(colorResId));
				negBtn.setShadowLayer(1, 1, 1, Color.WHITE);
			}
		} 
    }
    
    /**
     * Under the iOS 7 theme, applies the title colour and a white shadow to the content, title and
     * time views, and makes the title bold. The page layout needs all three ids, since none are
     * null-checked.
     */
    private void styleIos7Page(View pageView){
    	if(SendingRingCb.isIos7Theme(this))
		{
    		Context context = this.getBaseContext();
    		int colorResId = ResourceUtil.getResourceId(context, "color", "ios7_nav_title_text_color");
			TextView content_text = (TextView)pageView.findViewById(ResourceUtil.getResourceId(context, "id", "popup_content_text"));
			content_text.setTextColor(getResources().getColor(colorResId));
			content_text.setShadowLayer(1, 1, 1, Color.WHITE);
			
			TextView title_text = (TextView)pageView.findViewById(ResourceUtil.getResourceId(context, "id", "title_view"));
			title_text.setTextColor(getResources().getColor(colorResId));
			title_text.setShadowLayer(1, 1, 1, Color.WHITE);			
			title_text.setTypeface(null, Typeface.BOLD);
			
			TextView time_text = (TextView)pageView.findViewById(ResourceUtil.getResourceId(context, "id", "popup_time"));
			time_text.setShadowLayer(1, 1, 1, Color.WHITE);
			time_text.setTextColor(getResources().getColor(colorResId));		
		}
    }
}
