/*
 * Binds SettingItem rows to a shared setting_line layout and writes user edits back to the items.
 * getView inflates or reuses a row, caches its children in a SettingViewHolder, then shows only
 * the widgets the item's type needs and fills them from the item. The row's seek bar and toggle
 * keep their item in the view tag, so the seek-bar and toggle callbacks can call setValue on it;
 * onItemClick does the same for clicked rows. Checkbox, brightness and sound icons are loaded once
 * into static fields and shared by every adapter.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

public class SettingAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener,
SeekBar.OnSeekBarChangeListener, OnToggleChangedListener{

	private final LayoutInflater inflater;
	/**
	 * Static, so all adapters share these; they are filled from the first constructing Context's
	 * resources and kept for the life of the process.
	 */
	private static Drawable selectDrawable;
	private static Drawable unselectDrawable;
	private static Drawable brightMoreDrawable;
	private static Drawable brightLessDrawable;
	private static Drawable soundOnDrawable;
	private static Drawable soundOffDrawable;
	/**
	 * Drawn at the right of the header only on the row whose key is "notification"; both
	 * setNotificationIcon and setIcon assign it.
	 */
	public Drawable notificationIcon;
	private Context context;
	
	/**
	 * Optional; it is told about each toggle change after the item has already stored the new
	 * state.
	 */
	protected OnToggleChangedListener switchListener;
	
	public SettingAdapter (Context context,List items) {
		// getView is overridden, so the layout id 0 given to ArrayAdapter is never used to build
		// rows.
		super(context, 0, items);
		this.inflater = LayoutInflater.from(context);
		setContext(context);
	}
	
	private void setContext(Context context){
		this.context = context; 
		loadDrawables(context);
	}
	
	private void loadDrawables(Context context) {
		// Only selectDrawable is tested because all six icons are assigned together.
		if(selectDrawable == null) {
			final Resources R = context.getResources();
			selectDrawable = R.getDrawable(My.R.drawable.select);
			unselectDrawable = R.getDrawable(My.R.drawable.unselect);
			brightMoreDrawable = R.getDrawable(My.R.drawable.bright_more);
			brightLessDrawable = R.getDrawable(My.R.drawable.bright_less);
			soundOnDrawable = R.getDrawable(My.R.drawable.sound_on);
			soundOffDrawable = R.getDrawable(My.R.drawable.sound_off);
			if(selectDrawable instanceof BitmapDrawable) {
				((BitmapDrawable)selectDrawable).setGravity(Gravity.CENTER);
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	SettingViewHolder holder;
    	// A new row is inflated without a parent and its children are looked up once; a recycled
    	// row gets the same references back from its tag.
    	if (convertView == null) {
    		convertView = inflater.inflate(My.R.layout.setting_line, null);
    		holder = new SettingViewHolder();
    		holder.header = (TextView) convertView.findViewById(My.R.id.header);
    		holder.bodySpring = convertView.findViewById(My.R.id.body_spring);
    		holder.bodySeekBar = (SeekBar) convertView.findViewById(My.R.id.body_seekbar);
    		holder.bodyImage = (ImageView) convertView.findViewById(My.R.id.body_image);
    		holder.bodyText = (TextView) convertView.findViewById(My.R.id.body_text);
    		holder.bodyText.getPaint().setFakeBoldText(true);
    		holder.toggleButton = (IosLikeToggleButton) convertView.findViewById(My.R.id.toggle_footer);
    		holder.footerText = (TextView) convertView.findViewById(My.R.id.text_footer);
    		holder.footerLabel = (TextView) convertView.findViewById(My.R.id.label_footer);
    		convertView.setTag(holder);
    	} else {
    		holder = (SettingViewHolder) convertView.getTag();
    	}
    	TextView header = holder.header;
    	View bodySpring = holder.bodySpring;
    	SeekBar bodySeekBar = holder.bodySeekBar;
    	ImageView bodyImage = holder.bodyImage;
    	TextView bodyText = holder.bodyText;
    	IosLikeToggleButton toggleButton = holder.toggleButton;
    	TextView footerText = holder.footerText;
    	TextView footerLabel = holder.footerLabel;
    	
    	// o is the item recorded in the holder and n is the item now at this position; when o is
    	// set, the widgets its type shows are hidden before n is drawn, and a type code not listed
    	// here throws IllegalArgumentException.
    	SettingItem o = holder.item;
    	SettingItem n = (SettingItem) getItem(position);
    	if(n == o)
    		return convertView;
    	if(o != null) {
    		switch(o.getType()) {
    		case SettingItem.NORMAL:
    			hideText(header);
    			hideView(bodySpring);
    			hideImage(bodyImage);
    			hideTextView(bodyText);
    			hideToggleButton(toggleButton);
    			hideLabel(footerLabel);
    			break;
    		case SettingItem.LINK:
    		case SettingItem.DATE_FORMAT:
    		case SettingItem.CHECKBOX:
    		case SettingItem.CHECKBOX_INDICATOR:
    		case SettingItem.STRING_FORMAT:
    		case SettingItem.TEXT:
    		case SettingItem.MODE_SELECT:
    			hideText(header);
    			hideView(bodySpring);
    			hideImage(bodyImage);
    			hideTextView(bodyText);
    			hideLabel(footerText);
    			hideLabel(footerLabel);
    			break;
    		case SettingItem.SPACER:
    		case SettingItem.PROGRESSBAR:
    			hideText(header);
    			hideSeekBar(bodySeekBar);
    			hideImage(bodyImage);
    			hideTextView(bodyText);
    			hideLabel(footerText);
    			hideLabel(footerLabel);
    			break;
    		default:
    			throw new IllegalArgumentException("Unsupport type: " + o.getType());
    		}
    		holder.item = n;
    	}
    	// Cases that index this array need at least four entries (left, top, right, bottom); a
    	// null entry leaves the footer's current drawable on that side.
    	Drawable[] drawables = n.getCompoundDrawables();
		switch(n.getType()) {
		case SettingItem.NORMAL:
			hideTextAndButton(footerText, footerLabel, toggleButton);
			setTextWithIcon(n.getKey(), header, n.getTitle(), n.getIcon());
			showView(bodySpring);
			showToggleButton(toggleButton, n);
			break;
		case SettingItem.DATE_FORMAT:
		case SettingItem.STRING_FORMAT:
			hideTextAndButton(footerText, footerLabel, toggleButton);
			setTextWithIcon(n.getKey(), header, n.getTitle(), n.getIcon());
			showView(bodySpring);
			setTextWithCompoundDrawables(footerText, n.getFooterText(),
				drawables[0], drawables[1], drawables[2], drawables[3]);
			break;
		case SettingItem.LINK:
			hideTextAndButton(footerText, footerLabel, toggleButton);
			setTextWithIcon(n.getKey(), header, n.getTitle(), n.getIcon());
			showView(bodySpring);
			setTextWithCompoundDrawables(footerText, n.getFooterText(),
					drawables[0], drawables[1], drawables[2], drawables[3]);
			break;
		case SettingItem.PROGRESSBAR:
			// Seek-bar rows use fixed end icons: sound off at the left of the header and sound on
			// at the right of the footer, while SPACER uses the brightness pair with no title.
			setTextWithIcon(n.getKey(), header, n.getTitle(), soundOffDrawable);
			showSeekBar(bodySeekBar, n);
			setTextWithCompoundDrawables(footerText, null,
					drawables[0], drawables[1], soundOnDrawable, drawables[3]);
			break;
		case SettingItem.SPACER:
			setTextWithIcon(n.getKey(), header, null, brightLessDrawable);
			showSeekBar(bodySeekBar, n);
			setTextWithCompoundDrawables(footerText, null,
					drawables[0], drawables[1], brightMoreDrawable, drawables[3]);
			break;
		case SettingItem.CHECKBOX:
			Object value = n.getValue(getContext());
			// A null value counts as unchecked; otherwise the text is parsed case-insensitively,
			// so "TRUE" checks the box and "yes" does not.
			boolean checked = value != null? Boolean.parseBoolean(value.toString()) : false;
			setTextWithIcon(n.getKey(), header, n.getTitle(), 
					checked? selectDrawable : unselectDrawable);
			showView(bodySpring);
			break;
		case SettingItem.CHECKBOX_INDICATOR:
			// Here the value must be a ToggleStateProvider, and its isOn result picks the select
			// or unselect icon.
			ToggleStateProvider ta = (ToggleStateProvider) n.getValue(getContext());
			setTextWithIcon(n.getKey(), header, n.getTitle(), 
					ta.isOn()? selectDrawable : unselectDrawable);
			showView(bodySpring);
			break;
		case SettingItem.TEXT:
			hideTextAndButton(footerText, footerLabel, toggleButton);
			setTextWithIcon(n.getKey(), header, n.getTitle(), n.getIcon());
			showView(bodySpring);
			setTextWithCompoundDrawables(footerLabel, (String) n.getValue(getContext()),
					drawables[0], drawables[1], drawables[2], drawables[3]);
			break;
		case SettingItem.TEXT_AND_VALUE:
			// An icon, when present, replaces the title in the body, and the text view is hidden.
			setTextOrImage(bodyText, bodyImage, n.getTitle(), n.getIcon());
			break;
		case SettingItem.MODE_SELECT:
			hideTextAndButton(footerText, footerLabel, toggleButton);
			setTextWithIcon(n.getKey(), header, n.getTitle(), n.getIcon());
			showView(bodySpring);
			// Only the left compound drawable is used, and it becomes the label's background.
			setTextWithBackground(footerLabel, (String) n.getValue(getContext()),
					drawables[0]);
			break;
		default:
			throw new IllegalArgumentException("Unsupport type: " + n.getType());
		}
		return convertView;
	}
	
	private void hideTextAndButton(TextView text, TextView label, IosLikeToggleButton toggleButton) {
		hideLabel(text);
		hideLabel(label);
		hideToggleButton(toggleButton);
	}
	
	private void setTextWithIcon(String key, TextView text, CharSequence value, Drawable icon) {
		// Icons are sized to twice the text size; for example, a 14px text gives bounds of 28 by
		// 28 pixels.
		int h = (int) (text.getTextSize() * 2);
		// key must not be null. Only the "notification" row shows notificationIcon; it is kept for
		// that row while the others are drawn.
		Drawable footerIcon = notificationIcon;
		if(key.equals("notification") && notificationIcon != null){
			notificationIcon.setBounds(0, 0, h, h);
		}else{
			footerIcon = null;
			if(icon != null)
				icon.setBounds(0, 0, h, h);
		}
		text.setVisibility(View.VISIBLE);
		text.setText(value);
		text.setCompoundDrawables(icon, null,footerIcon,null);
	}
	
	public void setNotificationIcon(Drawable notificationIcon){
		this.notificationIcon = notificationIcon;
	}
	
	private void hideText(TextView text) {
		text.setVisibility(View.GONE);
	}
	
	private void showView(View spring) {
		spring.setVisibility(View.VISIBLE);
	}
	
	private void hideView(View spring) {
		spring.setVisibility(View.GONE);
	}
	
	private void showSeekBar(SeekBar seek, SettingItem item) {
		// The tag is set before the listener so the callbacks can find the item; the value must be
		// an Integer, since a null or another type fails at the cast or unboxing.
		seek.setTag(item);
		seek.setVisibility(View.VISIBLE);
		seek.setOnSeekBarChangeListener(this);
		seek.setProgress((Integer)item.getValue(getContext()));
	}
	
	/**
	 * Clearing both the listener and the tag keeps a recycled row from writing into the item it
	 * showed before.
	 */
	private void hideSeekBar(SeekBar seek) {
		seek.setVisibility(View.GONE);
		seek.setOnSeekBarChangeListener(null);
		seek.setTag(null);
	}
	
	private void hideTextView(TextView bodyText) {
		bodyText.setVisibility(View.GONE);
	}
	
	private void hideImage(ImageView image) {
		image.setVisibility(View.GONE);
	}
	
	private void setTextOrImage(TextView bodyText, ImageView image,
			CharSequence text, Drawable value) {
		if(value != null) {
			bodyText.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			image.setImageDrawable(value);
		} else {
			image.setVisibility(View.GONE);
			bodyText.setVisibility(View.VISIBLE);
			bodyText.setText(text);
		}
	}
	
	private void setTextWithBackground(
			TextView footerLabel, CharSequence text,
			Drawable drawable) {
		footerLabel.setVisibility(View.VISIBLE);
		footerLabel.setText(text);
		footerLabel.setBackgroundDrawable(drawable);
	}
	
	/**
	 * Null arguments keep the drawable already on that side; for example, PROGRESSBAR passes
	 * soundOnDrawable as c, so the right side always changes while the other sides change only if
	 * the item supplies them. Bounds come from each drawable's intrinsic size, unlike
	 * setTextWithIcon.
	 */
	private void setTextWithCompoundDrawables(TextView footerText, CharSequence text, 
			Drawable a, Drawable b, Drawable c, Drawable d) {
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(text);
		Drawable[] drawables = footerText.getCompoundDrawables();
		if(a != null) drawables[0] = a;
		if(b != null) drawables[1] = b;
		if(c != null) drawables[2] = c;
		if(d != null) drawables[3] = d;
		footerText.setCompoundDrawablesWithIntrinsicBounds(
				drawables[0], drawables[1], drawables[2], drawables[3]);
	}
	
	private void hideLabel(TextView text) {
		text.setVisibility(View.GONE);
	}
	
	private void showToggleButton(IosLikeToggleButton toggleButton, SettingItem item) {
		try {
			// A Boolean is used as it is, a String goes through Boolean.valueOf and anything else
			// unchecks; if getValue throws, the button keeps its previous state.
			Object v = item.getValue(getContext());
			if(v instanceof Boolean)
				toggleButton.setChecked((Boolean)v);
			else if(v instanceof String)
				toggleButton.setChecked(Boolean.valueOf((String)v));
			else
				toggleButton.setChecked(false);
		} catch(Exception e) {
			//ignore
		}
		// The tag carries the item to onToggleChanged, which stores the new state on it.
		toggleButton.setTag(item);
		toggleButton.setVisibility(View.VISIBLE);
		toggleButton.setOnCheckedChangeListener(this);
	}
	
	private void hideToggleButton(IosLikeToggleButton toggleButton) {
		toggleButton.setVisibility(View.GONE);
		toggleButton.setOnCheckedChangeListener(null);
		toggleButton.setTag(null);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SettingItem item = (SettingItem) parent.getItemAtPosition(position);
		switch(item.getType()) {
		case SettingItem.CHECKBOX:
		case SettingItem.CHECKBOX_INDICATOR:
			item.setValue(getContext(), true);
			break;
		case SettingItem.LINK:
		case SettingItem.DATE_FORMAT:
		case SettingItem.STRING_FORMAT:
		case SettingItem.TEXT:
		case SettingItem.MODE_SELECT:
			item.setValue(getContext(), null);
			break;
		}
	}
	
	public void setSwitchListener(OnToggleChangedListener l){
		switchListener = l;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int progress,
			boolean fromUser) {
		// Values are stored during movement only while the bar is pressed, so the setProgress call
		// in showSeekBar does not write the loaded value back.
		if(seek.isPressed()) {
			SettingItem item = (SettingItem) seek.getTag();
			item.setValue(getContext(), progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		// When tracking ends with the bar no longer pressed, the final position is stored,
		// covering a last change that onProgressChanged skipped.
		if(!seek.isPressed()) {
			SettingItem item = (SettingItem) seek.getTag();
			item.setValue(getContext(), seek.getProgress());
		}
	}

	@Override
	public void onToggleChanged(IosLikeToggleButton switchValue, boolean isOn) {
		// The bound item stores the new state first, and switchListener, if set, is told
		// afterwards.
		SettingItem item = (SettingItem) switchValue.getTag();
		item.setValue(getContext(), isOn);
		if(switchListener != null)
			switchListener.onToggleChanged(switchValue, isOn);
	}
	
	/**
	 * Same effect as setNotificationIcon.
	 */
	public void setIcon(Drawable d){
		notificationIcon = d;
	}

}
