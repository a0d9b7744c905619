/*
 * Builds the About screen's setting list and holds the actions its rows lead to: sharing the app,
 * feedback, help tips, the changelog and a hidden debug toggle. initContent fills the list, takes
 * the row description from MobclickAgent online config, gives the list view an
 * AboutItemClickListener and then creates a Handler whose callback gets this activity. Help tips
 * and the changelog also come from online config.
 */
package com.brimetia.mms.ui.iosactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.brimetia.mms.ui.ios.IosDialog;
import com.brimetia.mms.ui.ios.IosListHolder;
import com.brimetia.mms.ui.ios.IosPopupDialog;
import com.brimetia.mms.ui.ios.StatusItemRegistry;
import com.umeng.analytics.MobclickAgent;

import unnamed.ResourceUtil;

public class AboutUsActivity extends IosCommonSettingActivity {
	
	private static Handler staticHandler = null;
	private Handler handler;
	/**
	 * lastClickTime and clickCount together count rapid taps for toggleDebugOption.
	 */
	private long lastClickTime;
	private int clickCount;
	private Toast toast = null;
	boolean debugFlag = false;
	int helpTipIndex = 0;
	
	public static boolean isSupported(Context context) {
		return false;
	}
	
	/**
	 * Flips pref_key_debug_option after five taps, each within 800 ms of the one before. The first
	 * tap, or any slower one, sets clickCount to 4, and each quick tap after it counts 3, 2, 1, 0,
	 * toggling at 0. Past 0 the count goes negative, so another toggle needs a pause of more than
	 * 800 ms to reset it.
	 */
	final void toggleDebugOption()	{
		long now = SystemClock.uptimeMillis();
		if (lastClickTime <= now && now <= lastClickTime + 800) {
			if (--clickCount == 0) {
				lastClickTime = 0;
				SharedPreferences prefs = PreferenceManager	.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				if (prefs.getBoolean("pref_key_debug_option", false)) {
					editor.putBoolean("pref_key_debug_option", false);
					Toast.makeText(getBaseContext(), "Close Debug Option!!", 2000).show();
				} else {
					editor.putBoolean("pref_key_debug_option", true);
					Toast.makeText(getBaseContext(), "Open Debug Option!!", 2000).show();
				}
				editor.commit();
			}
		} else {
			clickCount = 4;
		}

		lastClickTime = now;
	}
	
	@Override
	protected void initContent() {
		setTitle(ResourceUtil.getResId(this, "string", "about_us_title"));
		
		StatusItemRegistry registry = buildSettingList();
		
		String default_desc = "";
		MobclickAgent.updateOnlineConfig(this);
		String text = MobclickAgent.getConfigParams(this, "buy_pro_desc");
		// The online text is replaced by the local buy-pro summary when it reads null, in any
		// letter case.
		if (text.equalsIgnoreCase("null")){
			text = getString(ResourceUtil.getResId(this, "string", "pref_summary_buy_pro"));
		}
		
		IosListHolder curHolder;
		// With the PREF_BASE preference on, which is the default, the row gets no description.
		// Otherwise it shows the buy-pro text in blue, blanked once pro has been bought.
		if (ResourceUtil.getPrefBoolean(this, ResourceUtil.buildPrefKey(ResourceUtil.PREF_BASE), true)) {
			curHolder = addPlainItem(registry, ResourceUtil.getResId(this, "array", "about_us"), default_desc);
		} else {
			if (ResourceUtil.isBuyPro(this, false)) {
				text = "";
			}
			curHolder = addItemView(registry, ResourceUtil.getResId(this, "array", "about_us"), text);
			curHolder.setDescriptionColor(Color.BLUE);
		}
		curHolder.getListView().setOnItemClickListener(new AboutItemClickListener(this));
		// Runs after the list is built, so the handler exists only once content is set up.
		initHandler();
	}
	
	private void initHandler(){
		handler = new Handler(new AboutHandlerCallback(this));		
	}
	
	/**
	 * Offers the app through a chooser to any app that takes plain-text ACTION_SEND. Failures,
	 * such as no matching app, are only printed.
	 */
	final void shareApp()
	{
		try
		{
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");			
			
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(ResourceUtil.getResId(this, "string", "share_subject")));
			shareIntent.putExtra(Intent.EXTRA_TEXT, ResourceUtil.getResString(this, "string", "share_content"));

			final String chooserTitle = getString(ResourceUtil.getResId(this, "string", "share_title"));
			startActivity(Intent.createChooser(shareIntent, chooserTitle));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	final void openFeedback() {
		ResourceUtil.sendFeedback(this);
	}
	
	/**
	 * Cancels the previous toast first, so repeated calls replace it instead of queuing.
	 */
	private void showToast(int titleInt) {
		if (null != toast)
		{
			toast.cancel();
		}

		try
		{
			toast = Toast.makeText(this, titleInt, Toast.LENGTH_SHORT);
			toast.show();
		}catch(Exception e){}
	}



	public static void showPopupDialog(Context main, String title, String text) {
		Intent intent = new Intent();
		intent.setClass(main, IosPopupDialog.class);
		intent.putExtra("subject", title);
		intent.putExtra("content", text);
		// NEW_TASK lets a context that is not an Activity start the popup. EXCLUDE_FROM_RECENTS
		// keeps it out of the recent-apps list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		Log.e("ios", "Popup ios dialog!!!");
		main.startActivity(intent);		
	}
	
	final void showHelpTips() {		
		String tip_num_str = MobclickAgent.getConfigParams(this, "helptip_num");
		// Nothing is shown unless online config has a helptip_num value.
		if (!TextUtils.isEmpty(tip_num_str)) {
			// The count is not used; one that is no whole number still shows the tips.
			Integer tip_num = null;
			try { tip_num = Integer.parseInt(tip_num_str); } catch (NumberFormatException e) {}
			helpTipIndex = 0;
			// The post-increment reads key helptip_0 and leaves helpTipIndex at 1.
			String key = "helptip_" + helpTipIndex++;
			String text = MobclickAgent.getConfigParams(this, key);
			if (!TextUtils.isEmpty(text)) {
				int layout_id = ResourceUtil.getResId(this, "layout", "ios_dialog");
				View view = getLayoutInflater().inflate(layout_id, null);
				Dialog dialog = IosPopupDialog.createDialog(this, view, "Help Tip", text);
				if (dialog != null) {
					// The casts assume createDialog returns an IosDialog. The negative button is
					// relabelled Next.
					Button btnPositive = ((IosDialog) dialog).getPositiveButton();
					Button btnNegative = ((IosDialog) dialog).getNegativeButton();
					if (btnPositive != null) {
						btnPositive.setOnClickListener(new HelpTipPositiveListener(this, dialog));

					}
					if (btnNegative != null) {
						btnNegative.setText("Next");
						btnNegative.setOnClickListener(new HelpTipNextListener(this, view));
					}
				}
			}
		}

	}

	final void showChangeLog() {

		// For version name X the key is changelog_X. An empty result shows a fixed notice instead.
		String text = MobclickAgent.getConfigParams(this, "changelog_" + ResourceUtil.getVersionName(this));
		if (TextUtils.isEmpty(text)) {
			text = "no any changelog!";
		}
		showPopupDialog(this, "ChangeLog", text);
	}
}
