/*
 * Builds the messaging settings screen from an XML resource, looks up each preference by key,
 * hides entries that do not apply (SIM messages without a card, the MMS category when MMS is off)
 * and attaches click listeners that open the dialogs defined here. Static helpers also read and
 * write the default SharedPreferences for other screens: MMSC address, proxy and port, the
 * notification ringtone taken from assets, bubble drawable ids, timestamp intervals, LED settings
 * and the send sound. Most choice dialogs follow one pattern: a SelectedIndexListener is seeded
 * with the stored choice, and an OK listener later writes the picked value back. The static fields
 * bubbleStyles and ringtonePref are shared between the activity and the static helpers, and
 * ringtonePref points at the preference of the screen most recently built by initPreferences.
 */
package com.brimetia.mms.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimetia.mms.BubbleStyles;
import com.brimetia.mms.MmsApp;
import com.brimetia.mms.MmsFeatures;
import com.brimetia.mms.transaction.ApnSettings;
import com.brimetia.mms.transaction.MmsConnectionInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.AutoDeleteManager;
import unnamed.ResourceUtil;

public class MessagingPreferenceActivity extends PreferenceActivity {
    private ListPreference vibrateWhenPref;
    /**
     * Static so that the static applyIphoneRingtone can enable or disable it; it stays null until
     * initPreferences runs, which is why every use checks for null.
     */
    private static Preference ringtonePref;
    private Preference sendingStatusPref;
    private Preference mmsMessageSizePref;
    private Preference mmscTestPref,mmscEnablePref;
    private Preference enterKeyTypePref;
    Preference mmscPref,mmscProxyPref,mmscPortPref;
    private Preference sendVibratePref, sendRingPref,iphoneRingEnablePref;
    private Preference mmsAutoRetrievalPref;
    private Preference signaturePref;
    private Preference timestampIntervalPref;
    private Preference timestampHoursPref;
    private Preference templatesManagePref;
    private Preference ledColorPref;
    private Preference ledSpeedPref;
    private Preference bubbleStylePref;
    private Preference iphoneRingPref;
    private Preference notifyIconPref;
    private Preference defaultSmsManagePref;
    private Preference blockOtherSmsAppPref;
    private Preference manageSimPref;
    private Preference smsDeliveryReportsPref;
    private Preference mmsDeliveryReportsPref;
    private Preference mmsReadReportsPref;
    private AutoDeleteManager smsDeleteStrategy,mmsDeleteStrategy;
    ListPreference gestureSensitivityPref;
    
    static String pendingMmscStatus = "";
    /**
     * In-memory copy of the last value given to saveHttpTestResult; the same value is also
     * persisted under pref_http_test_result.
     */
    private static String httpTestResult = "";
	/**
	 * Asset path used as the fallback ringtone by initDefaultRingtone and applyIphoneRingtone; it
	 * must name a file under the assets ring folder, or opening it fails and nothing is stored.
	 */
	public static String defaultRingtonePath = "ring/sms-Tri-tone.mp3";
	public static String defaultRingtoneName = "sms-Tri-tone.mp3";
	/**
	 * Cache written by getTimestampHours; when the stored string does not parse, the previous
	 * value is returned unchanged.
	 */
	static int timestampHours = 0;
	/**
	 * Rebuilt by fillBubbleStyles on every applyBubbleStyle and showBubbleStyleDialog call.
	 * applyBubbleStyle relies on row i of BubbleStyles.styleTable and entry i of
	 * BubbleStyles.styleNames describing the same style.
	 */
	public static ArrayList<HashMap<String, Object>> bubbleStyles = new ArrayList<HashMap<String,Object>>();
	public static ArrayList<HashMap<String, Object>> customBubbleStyles = new ArrayList<HashMap<String,Object>>();
	/**
	 * Choices for showTimestampHoursDialog, kept as strings because the preference is stored as a
	 * string.
	 */
	String[] hoursOptions = new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8" };
	/**
	 * Each row is {title shown in the list, drawable name}; showNotifyIconDialog turns every row
	 * into a map with the keys TITLE and icon.
	 */
	static String[][] notifyIconTable = {{"Iphone","stat_notify_sms"},{"gray","stat_notify_msg_gray"},{"green","stat_notify_msg_green"},{"orangel","stat_notify_msg_orangel"},
		{"original","stat_notify_msg_original"},{"pink","stat_notify_msg_pink"},{"purple","stat_notify_msg_purple"},{"red","stat_notify_msg_red"},{"blue","stat_notify_msg_blue"},
		{"violet","stat_notify_msg_violet"},{"white","stat_notify_msg_white"},{"light blue","stat_notify_msg_lightblue"}};
	static int selectedNotifyIcon = 0;
	IntValueListener sendListener = new SendValueListener(this);
	IntValueListener receiveListener = new ReceiveValueListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML is found by name at run time; restoreDefaults repeats the same lookup so that
        // both paths build the same screen.
        addPreferencesFromResource(ResourceUtil.getResId(this, "xml", "preferences"));
        initPreferences();
    }
    
    /**
     * Looks up every preference by key and wires its listener. It runs from onCreate and again
     * after restoreDefaults rebuilds the hierarchy, so the fields must be reassigned each time.
     * findPreference returns null for a key absent from the XML, and the listener calls below
     * expect each of these keys to exist.
     */
    private void initPreferences(){
    	sendingStatusPref = findPreference("pref_key_sending_status");
    	mmsMessageSizePref = findPreference("pref_key_mms_message_size_new");
        sendVibratePref = findPreference("pref_key_send_message_vibrate");
        ringtonePref = findPreference("pref_key_ringtone");
        mmscTestPref = findPreference("pref_key_mmsc_test");
        mmscEnablePref = findPreference("pref_key_mmsc_enable");
        mmscPref = findPreference("pref_key_mms_mmsc");
        mmscProxyPref = findPreference("pref_key_mms_mmsc_proxy");
        mmscPortPref = findPreference("pref_key_mms_mmsc_port");
        signaturePref = findPreference("pref_key_signature_content");
        sendRingPref = findPreference("pref_key_send_message_ring");
        iphoneRingEnablePref = findPreference("pref_key_notifications_iphonering_enable");
        mmsAutoRetrievalPref = findPreference("pref_key_mms_auto_retrieval");
        enterKeyTypePref = findPreference("pref_key_enter_key_type");
        blockOtherSmsAppPref = findPreference("pref_key_block_other_smsapp");
        defaultSmsManagePref = findPreference("pref_key_default_sms_manage");
        bubbleStylePref = findPreference("pref_key_bubble_style");
        ledColorPref = findPreference("pref_key_led_color");
        ledSpeedPref = findPreference("pref_key_led_speed");
        iphoneRingPref = findPreference("pref_key_notifications_iphonering");
        notifyIconPref = findPreference("pref_key_notify_icon");
        timestampIntervalPref = findPreference("pref_key_timestamp_interval");
        timestampHoursPref = findPreference("pref_key_timestamp_hours_interval");
        manageSimPref = findPreference("pref_key_manage_sim_messages");
        smsDeliveryReportsPref = findPreference("pref_key_sms_delivery_reports");
        mmsDeliveryReportsPref = findPreference("pref_key_mms_delivery_reports");
        mmsReadReportsPref = findPreference("pref_key_mms_read_reports");
        vibrateWhenPref = (ListPreference) findPreference("pref_key_vibrateWhen");
        templatesManagePref = findPreference("pref_key_templates_manage");
        gestureSensitivityPref = (ListPreference) findPreference("pref_key_templates_gestures_sensitivity");
        
        // Without a SIM card, the SIM-messages entry is taken out of the SMS category.
        if(!MmsApp.getInstance().getTelephonyManager().hasIccCard())
        {
        	PreferenceCategory smsCategory = (PreferenceCategory) findPreference("pref_key_sms_settings");
        	smsCategory.removePreference(manageSimPref);
        }
        
        // The hours-interval entry is removed from the timestamp category on every build of the
        // screen.
        PreferenceCategory timestampCategory = (PreferenceCategory) findPreference("pref_key_timestamp_settings");
    	timestampCategory.removePreference(timestampHoursPref);
    	// When MMS is off the whole MMS category is removed from the screen; when it is on, only
    	// the read-reports entry is removed.
    	if(!MmsFeatures.isMmsEnabled())
    	{
    		PreferenceCategory mmsCategory = (PreferenceCategory) findPreference("pref_key_mms_settings");
    		getPreferenceScreen().removePreference(mmsCategory);
    	}
    	else
    	{
    		PreferenceCategory mmsCategory = (PreferenceCategory) findPreference("pref_key_mms_settings");
    		mmsCategory.removePreference(mmsReadReportsPref);
    	}
    	
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// Migrates the older boolean pref_key_vibrate to the list preference. It happens only
    	// while the list has no stored value, and setValue persists that value, so the migration
    	// runs once. For example, a stored true selects the prefDefault_vibrate_true string.
    	if (!prefs.contains("pref_key_vibrateWhen")
				&& prefs.contains("pref_key_vibrate")) {
			int stringId = prefs.getBoolean("pref_key_vibrate", false) ? ResourceUtil.getResId(this, "string", "prefDefault_vibrate_true")
					: ResourceUtil.getResId(this, "string", "prefDefault_vibrate_false");
			vibrateWhenPref.setValue(getString(stringId));
		}
        
        templatesManagePref.setOnPreferenceClickListener(new TemplatesManageClickListener(this));
        defaultSmsManagePref.setOnPreferenceClickListener(new DefaultSmsManageClickListener(this));
		blockOtherSmsAppPref.setOnPreferenceClickListener(new BlockOtherSmsAppClickListener(this));
        sendVibratePref.setOnPreferenceClickListener(new VibrateTestClickListener(this));
		
		mmsMessageSizePref.setOnPreferenceClickListener(new MessageSizeClickListener(this));
		// The standard ringtone picker is enabled only while the iPhone ring is off.
		// applyIphoneRingtone switches it when the iPhone ring is toggled.
		if(ringtonePref!=null) ringtonePref.setEnabled(!prefs.getBoolean("pref_key_notifications_iphonering_enable", true));
		iphoneRingEnablePref.setOnPreferenceClickListener(new IphoneRingEnableClickListener(this));
		signaturePref.setOnPreferenceClickListener(new SignatureClickListener(this));
		mmscEnablePref.setOnPreferenceClickListener(new LoadMmsSettingsClickListener(this));
		mmscPref.setOnPreferenceClickListener(new LoadMmscClickListener(this));
		mmscProxyPref.setOnPreferenceClickListener(new MmscProxyClickListener(this));
		mmscPortPref.setOnPreferenceClickListener(new MmscPortClickListener(this));
		mmscTestPref.setOnPreferenceClickListener(new MmscTestClickListener(this));
		sendRingPref.setOnPreferenceClickListener(new SendRingClickListener(this));
		mmsAutoRetrievalPref.setOnPreferenceClickListener(new AutoRetrievalClickListener(this));
		enterKeyTypePref.setOnPreferenceClickListener(new EnterKeyTypeClickListener(this));
		bubbleStylePref.setOnPreferenceClickListener(new BubbleStyleClickListener(this));
		ledColorPref.setOnPreferenceClickListener(new LedColorClickListener(this));
		ledSpeedPref.setOnPreferenceClickListener(new LedSpeedClickListener(this));
		iphoneRingPref.setOnPreferenceClickListener(new IphoneRingClickListener(this));
		notifyIconPref.setOnPreferenceClickListener(new NotifyIconClickListener(this));
		timestampIntervalPref.setOnPreferenceClickListener(new TimestampIntervalClickListener(this));
		timestampHoursPref.setOnPreferenceClickListener(new TimestampHoursClickListener(this));
		
		// Sensitivity is stored as an int under a separate key ending in _value, with 3 as the
		// default. It is converted to text here because a ListPreference holds strings, and the
		// text serves as both the summary and the selected value.
		String sensitivity = String.valueOf(prefs.getInt("pref_key_templates_gestures_sensitivity_value", 3));
		gestureSensitivityPref.setSummary(sensitivity);
		gestureSensitivityPref.setValue(sensitivity);
		gestureSensitivityPref.setOnPreferenceChangeListener(new GestureSensitivityChangeListener(this, prefs));
		
		// Both strategies come from AutoDeleteManager when the screen is built.
		smsDeleteStrategy = AutoDeleteManager.getSmsStrategy();
		mmsDeleteStrategy = AutoDeleteManager.getMmsStrategy();
    }
    
    /**
     * Reports whether the TYPE_MOBILE_MMS network is available, which is not the same as whether
     * it is connected.
     */
    static boolean isMobileDataAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo infoMobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS);
		return infoMobile.isAvailable();
	}
	
	/**
	 * Keeps the result both in the static field and in preferences; commit writes synchronously,
	 * so a read straight after this call sees the new value.
	 */
	public static void saveHttpTestResult(Context context,String result)
	{
		httpTestResult = result;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	  	Editor editor = prefs.edit();
	  	editor.putString("pref_http_test_result", result);
	  	editor.commit();
	}
	
	/**
	 * Same pattern as saveHttpTestResult, except that nothing is kept in memory.
	 */
	public static void saveMmsDataStatusResult(Context context,String result){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	  	Editor editor = prefs.edit();
	  	editor.putString("pref_mms_data_status_result", result);
	  	editor.commit();
	}
	   
	/**
	 * Starts MmscTestRunnable on a new thread and returns at once, so the network test never
	 * blocks the caller; onScreenAlert is passed through to the runnable.
	 */
	public static void runMmscTest(String mmscUrl, MmsConnectionInfo connInfo, Context context, boolean onScreenAlert) {
		new Thread(new MmscTestRunnable(context, connInfo, onScreenAlert)).start();
	}
	
	/**
	 * Copies the MMSC URL, proxy address and proxy port of the current APN into slots 0, 1 and 2.
	 * When there are no APN settings, or an exception occurs, the array comes back as it was
	 * passed in.
	 */
	private static String[] fillApnInfo(Context context,String[] results){
		try	{
			ApnSettings apnInfo = MmsConnectionInfo.getApnSettings(context);
			if(apnInfo!=null){
				results[0] = apnInfo.mmscUrl;
				results[1] = apnInfo.proxyAddress;
				results[2] = apnInfo.proxyPort;
				Log.e("APN",""+results[0]);
				Log.e("APN",""+results[1]);
				Log.e("APN",""+results[2]);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return results;
	}
	
	/**
	 * Returns {mmsc, proxy, port} with each slot defaulting to "". An empty config string falls
	 * back to the APN values. Otherwise the JSON must carry resultCode 200 and a message object
	 * with uri, ip and an integer port; for example, port 80 becomes "80". If parsing fails
	 * partway, slots set before the failure keep their values.
	 */
	private static String[] loadMmscConfig(Context context)
	{
		String[] results = new String[] { "", "", "" };
		try
		{
			String mmscConfig = ResourceUtil.loadMmscConfigJson(context);
			if(mmscConfig.length()<=0){
				results = fillApnInfo(context,results);
			}
			else{
				JSONObject responseObj = new JSONObject(mmscConfig);
				String responeMsg = "";
				// Any result code other than 200 leaves all three slots empty and does not fall
				// back to the APN.
				if (responseObj.getInt("resultCode") == 200)
				{
					JSONObject messageObj = responseObj.getJSONObject("message");
					if (messageObj != null)
					{
						responeMsg = messageObj.getString("uri");
						if (results != null)
						{
							results[0] = responeMsg;
							results[1] = messageObj.getString("ip");
							results[2] = "" + messageObj.getInt("port");
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return results;
	}
	
	/**
	 * Returns "" unless a context is given, the key is non-empty and pref_key_mmsc_enable is true.
	 * A stored preference value always wins, and the config or APN value is used only when nothing
	 * is stored. An unrecognised key also yields "", although loadMmscConfig still runs.
	 */
	public static String getMmscSetting(Context context,String mmscSetting)
	{
		String settingValue = "";
		if (context!=null && mmscSetting.length() > 0)
		{
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean enabled = defaultPrefs.getBoolean("pref_key_mmsc_enable", false);
			if (enabled == true)
			{
				String [] mmscValues = loadMmscConfig(context);
				if (mmscSetting.equals("pref_key_mms_mmsc"))
				{
					settingValue = defaultPrefs.getString("pref_key_mms_mmsc", mmscValues[0]);
				}
				else if (mmscSetting.equals("pref_key_mms_mmsc_proxy"))
				{
					settingValue = defaultPrefs.getString("pref_key_mms_mmsc_proxy", mmscValues[1]);
				}
				else if (mmscSetting.equals("pref_key_mms_mmsc_port"))
				{
					settingValue = defaultPrefs.getString("pref_key_mms_mmsc_port", mmscValues[2]);
				}
			}
		}
		return settingValue;
	}
	
	public static String resolveMmscSetting(Context context,String mmscSetting)
	{
		String settingValue = null;
		SharedPreferences defaultPrefs =PreferenceManager.getDefaultSharedPreferences(context);
		try
		{
			MmsConnectionInfo connInfo = new MmsConnectionInfo(context,null);
			if(mmscSetting.equals("pref_key_mms_mmsc"))
			{
				settingValue = connInfo.getMmscUrl();
			}
			else if(mmscSetting.equals("pref_key_mms_mmsc_proxy"))
			{
				settingValue = connInfo.getProxyAddress();
			}
			else if(mmscSetting.equals("pref_key_mms_mmsc_port"))
			{
				// Concatenation turns the int port into a string, so this branch never yields
				// null.
				settingValue = ""+connInfo.getProxyPort();
			}
			String existPrefValue = defaultPrefs.getString(mmscSetting,"");
			if(existPrefValue.length()==0  && settingValue!=null && settingValue.length()>0){
				Editor e = defaultPrefs.edit();
				e.putString(mmscSetting,settingValue);
				e.commit();
			}
			else{
				settingValue = existPrefValue;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			settingValue = "";
		}
		return settingValue;
	}
	
	/**
	 * Only a stored path containing "sdcard" is mapped: its last path segment is moved under the
	 * asset ring folder, so "/sdcard/x/a.mp3" becomes "ring/a.mp3". Any other value, including the
	 * default asset path, gives "".
	 */
	private static String getCurrentRingtone(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String currentRing = prefs.getString("pref_key_ringtone", MessagingPreferenceActivity.defaultRingtonePath);
		Log.e("RING","current ring:"+currentRing);
		if(currentRing.contains("sdcard")){
			String[] parts = currentRing.split("/");
			if(parts.length>0){
				String fileName = parts[parts.length-1];
				String realPath = "ring/" + fileName;
				Log.e("RING","new current ring:"+realPath);
				return realPath;
			}
		}
		return "";
	}
	
	/**
	 * Does nothing while pref_key_notifications_iphonering_enable is false; the default is true.
	 * When ResourceUtil.getRingtoneStatus returns 33, an sdcard ringtone path is rewritten to its
	 * asset equivalent. Then, the first time through, the default asset becomes the ringtone and
	 * the pref_key_notifications_iphonering flag is set. The flag is committed only together with
	 * the ringtone, so a missing asset leaves the flag unset, and the step is retried on the next
	 * call.
	 */
	public static void initDefaultRingtone(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if(prefs.getBoolean("pref_key_notifications_iphonering_enable", true)){
  			if(ResourceUtil.getRingtoneStatus(context)==33){
  				Editor editor = prefs.edit();
  				String iphoneRing = getCurrentRingtone(context);
  				if(iphoneRing.length()>0){
  					AssetManager am = context.getAssets();
	  				try {
	  					// Opening the stream only checks that the asset exists. try-with-resources
	  					// closes it again, and a missing asset throws before anything is stored.
	  					try (InputStream ring = am.open(iphoneRing))
	  					{
	  						editor.putString("pref_key_ringtone", iphoneRing);
	  						editor.commit();
	  					}
	  				}
	  				catch (Exception e){e.printStackTrace();}
  				}
  			}
  			
  			if(!prefs.getBoolean("pref_key_notifications_iphonering", false)){
  				Editor editor = prefs.edit();
  				editor.putBoolean("pref_key_notifications_iphonering", true);
  				AssetManager am = context.getAssets();
  				try {
  					try (InputStream ring = am.open(MessagingPreferenceActivity.defaultRingtonePath))
  					{
  						editor.putString("pref_key_ringtone", MessagingPreferenceActivity.defaultRingtonePath);
  						editor.commit();
  					}
  				} 
  				catch (Exception e) {e.printStackTrace();}
  			}
  		}
	}
	
	/**
	 * Resolving the MMSC URL may seed the stored preference as a side effect. The test then runs
	 * with an on-screen alert, and failures are only printed.
	 */
	public static void testMmscConnection(Context context){
		try{
			runMmscTest(MessagingPreferenceActivity.resolveMmscSetting(context,"pref_key_mms_mmsc"), new MmsConnectionInfo(context,null), context, true);
		}catch(Exception ex){ ex.printStackTrace();}
	}
	
	/**
	 * The stored string defaults to "0"; a value that is not a number leaves the cached static
	 * value as it was.
	 */
	public static int getTimestampHours(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String timestampHoursStr = prefs.getString("pref_key_timestamp_hours_interval", "0");
		try{
			timestampHours = Integer.parseInt(timestampHoursStr);
		}
		catch(Exception ex){ex.printStackTrace();}
		return timestampHours;
	}
	
	/**
	 * Preselects the stored hour, so a stored "3" selects index 3. A stored value that matches no
	 * option preselects the last one, "8". TimestampHoursOkListener receives this activity, the
	 * index listener and prefs.
	 */
	final void showTimestampHoursDialog(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		
		CharSequence[] timestampItems = new CharSequence[hoursOptions.length];
		int indexSelected = hoursOptions.length -1;
		for(int i=0;i<hoursOptions.length;i++){
			timestampItems[i] = hoursOptions[i];
			if(timestampItems[i].equals(prefs.getString("pref_key_timestamp_hours_interval","0"))){
				indexSelected = i;
			}
		}
		SelectedIndexListener selectedIndexListener = new SelectedIndexListener();
		// OK without a tap keeps the preselected (stored) choice.
		selectedIndexListener.onClick(null, indexSelected);
		ad.setSingleChoiceItems(timestampItems, indexSelected, selectedIndexListener);
		ad.setPositiveButton("OK",new TimestampHoursOkListener(this, selectedIndexListener, prefs));
		ad.setNegativeButton("Cancel",null);
		ad.setTitle(ResourceUtil.getResId(this, "string", "pref_title_received_msg_hours"));
		ad.create().show();
	}
    
	/**
	 * Returns the stored drawable id, or the width-dependent default when none has been stored.
	 */
	public static int getOutBubbleResId(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("pref_bubble_theme_outresid", defaultOutBubbleResId(context));
	}
	
	public static int getInBubbleResId(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("pref_bubble_theme_inresid", defaultInBubbleResId(context));
	}
	
	/**
	 * Screens at least 480 wide get the first drawable name and narrower screens get the second;
	 * the same rule applies to defaultOutBubbleResId.
	 */
	public static int defaultInBubbleResId(Context context){
		return ResourceUtil.getResId(context, "drawable", (ResourceUtil.getScreenWidth()>= 480 ? "brimetia_sms_intext_ios6_bg" : "brimetia_sms_intext_hd_bg"));
	}
	
	public static int defaultOutBubbleResId(Context context){
		return ResourceUtil.getResId(context, "drawable", (ResourceUtil.getScreenWidth()>= 480 ? "brimetia_sms_outtext_ios6_bg" : "brimetia_sms_outtext_hd_bg"));
	}
	
	/**
	 * Looks the index up in the string array pref_title_notify_icon_value. An entry equal to
	 * "custom", in any case, loads notify_custom.png through PictureSelectActivity, and any other
	 * entry is treated as a drawable name. An index outside the array returns null.
	 */
	public static Drawable getNotifyIconDrawable(Context context, int iconIdx) {
		Drawable iconDrawable = null;
		String[] icons = context.getResources().getStringArray(ResourceUtil.getResId(context, "array", "pref_title_notify_icon_value"));
		if (iconIdx >= 0 && iconIdx < icons.length) {
			if (icons[iconIdx].equalsIgnoreCase("custom")) {
				iconDrawable = PictureSelectActivity.loadDrawableFromFile(context, "notify_custom.png");
			} else {
				int drawableId = ResourceUtil.getResId(context, "drawable", icons[iconIdx]);
				iconDrawable = context.getResources().getDrawable(drawableId);
			}
		}
		return iconDrawable;
	}
	
	/**
	 * Only indexes 1..12 map to a drawable, e.g. 3 maps to "brimetia_sms_intext_custom3_bg".
	 * Any other index returns -1.
	 */
	public static int getCustomInBubbleResId(Context context, int idx){
		if(idx > 0 && idx <= 12 ){
			String drawableStr = "brimetia_sms_intext_custom"+idx+"_bg";
			return ResourceUtil.getResId(context, "drawable", drawableStr);
		}
		return -1;
	}
	
	/**
	 * Same 1..12 range and -1 result as getCustomInBubbleResId, but for the send-side drawables.
	 */
	public static int getCustomOutBubbleResId(Context context,int idx){
		if(idx > 0 && idx <= 12 ){
			String drawableStr = "brimetia_sms_outtext_custom"+idx+"_bg";
			return ResourceUtil.getResId(context, "drawable", drawableStr);
		}
		return -1;
	}
	
	public static void doNothing(Context context){
		
	}
    
    /**
     * With custom bubbles off, this always applies "Flat 7" and ignores any stored style name,
     * unlike loadBubbleStyle. With custom bubbles on, it parses the receive index (default "12")
     * and send index (default "2"). Each index in 1..12 stores its drawable id, and an index out
     * of range leaves the previous id. Both strings are parsed before anything is put, so a
     * non-numeric value commits nothing, and the exception is swallowed.
     */
    public static void applyBubbleCustomization(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor e = prefs.edit();
		if(!prefs.getBoolean("pref_key_message_bubble_custom_enable", false)){ // default bubble style
			applyBubbleStyle(context,"Flat 7");
			return;
		}
		else{ // custom bubble styles
			String index_receive = prefs.getString("pref_key_message_bubble_custom_receive", "12");
			String index_send = prefs.getString("pref_key_message_bubble_custom_send", "2");
			try
			{
				int receiveIdx = Integer.parseInt(index_receive);
				int sendIdx = Integer.parseInt(index_send);
				
				if(receiveIdx > 0 && receiveIdx <= 12 ){
					String drawableStr = "brimetia_sms_intext_custom" + receiveIdx + "_bg";
					int respId = ResourceUtil.getResId(context, "drawable", drawableStr);
					e.putInt("pref_bubble_theme_inresid", respId);
				}
				if(sendIdx > 0 && sendIdx <= 12 ){
					String drawableStr = "brimetia_sms_outtext_custom" + sendIdx + "_bg";
					int respId = ResourceUtil.getResId(context, "drawable", drawableStr);
					e.putInt("pref_bubble_theme_outresid", respId);
				}
				e.commit();
			}
			catch(Exception ex){}
		}
	}
    
    public static void setOutBubbleResId(Context context,int resId){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor e = prefs.edit();
		e.putInt("pref_bubble_theme_outresid", resId);
		e.commit();
	}
	
	public static void setInBubbleResId(Context context,int resId){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor e = prefs.edit();
		e.putInt("pref_bubble_theme_inresid", resId);
		e.commit();
	}
    
    /**
     * Works like applyBubbleCustomization except for the non-custom path: there it uses the stored
     * pref_key_bubble_style_name, and replaces an unknown name with "Flat 7", which is persisted
     * before being applied.
     */
    public static void loadBubbleStyle(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if(!prefs.getBoolean("pref_key_message_bubble_custom_enable", false)){ // default bubble style
			String defaultBubbleStyleName = prefs.getString("pref_key_bubble_style_name", "Flat 7");
			if(!isKnownBubbleStyle(defaultBubbleStyleName)){
				defaultBubbleStyleName = "Flat 7";
				prefs.edit().putString("pref_key_bubble_style_name", defaultBubbleStyleName).commit();
			}
			applyBubbleStyle(context,defaultBubbleStyleName);
			return;
		}
		else{ // custom bubble styles
			String index_receive = prefs.getString("pref_key_message_bubble_custom_receive", "12");
			String index_send = prefs.getString("pref_key_message_bubble_custom_send", "2");
			try
			{
				int receiveIdx = Integer.parseInt(index_receive);
				int sendIdx = Integer.parseInt(index_send);
				Editor e = prefs.edit();
				if(receiveIdx > 0 && receiveIdx <= 12 ){
					String drawableStr = "brimetia_sms_intext_custom" + receiveIdx + "_bg";
					int respId = ResourceUtil.getResId(context, "drawable", drawableStr);
					e.putInt("pref_bubble_theme_inresid", respId);
				}
				if(sendIdx > 0 && sendIdx <= 12 ){
					String drawableStr = "brimetia_sms_outtext_custom" + sendIdx + "_bg";
					int respId = ResourceUtil.getResId(context, "drawable", drawableStr);
					e.putInt("pref_bubble_theme_outresid", respId);
				}
				e.commit();
			}
			catch(Exception ex){}
		}
	}
    
    /**
     * Case-insensitive match against BubbleStyles.styleNames; for example, "flat 7" matches "Flat
     * 7".
     */
    public static boolean isKnownBubbleStyle(String bubbleStyleName){
		boolean result = false;
		String[] bubbleNames = BubbleStyles.styleNames;
		for(int i=0;i<bubbleNames.length;i++){
			if(bubbleStyleName.equalsIgnoreCase(bubbleNames[i])){
				result = true;
				break;
			}
		}
		return result;
	}
    
    /**
     * Rebuilds the shared bubbleStyles list, then stores the receive and send ids of the first
     * case-insensitive name match. An unknown name changes nothing.
     */
    public static void applyBubbleStyle(Context context, String bubbleStyleName){
		fillBubbleStyles(context,bubbleStyles);
		String[] bubbleNames = BubbleStyles.styleNames;
		for(int i=0;i<bubbleNames.length;i++){
			if(bubbleStyleName.equalsIgnoreCase(bubbleNames[i])){
				setInBubbleResId(context,(Integer)bubbleStyles.get(i).get("receiveid"));
				setOutBubbleResId(context,(Integer)bubbleStyles.get(i).get("sendid"));
				break;
			}
		}
	}
    
    /**
     * Each styleTable row is read as {send drawable, receive drawable, display name}. The list is
     * cleared first, so repeated calls never duplicate entries, and a null list is ignored.
     */
    public static void fillBubbleStyles(Context context, ArrayList<HashMap<String, Object>> items){
		String[][] bubbleStyles = BubbleStyles.styleTable;
		if(items != null){
			items.clear();
			for(int i=0;i<bubbleStyles.length;i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				int sendBubbleId = ResourceUtil.getResId(context, "drawable", bubbleStyles[i][0]);
				int receiveBubbleId = ResourceUtil.getResId(context, "drawable", bubbleStyles[i][1]);
				map.put("sendid", Integer.valueOf(sendBubbleId));
				map.put("receiveid", Integer.valueOf(receiveBubbleId));
				map.put("name", bubbleStyles[i][2]);
				items.add(map);
			}
		}
	}
    
    /**
     * Produces twelve entries named Custom1 to Custom12, using the same map keys as
     * fillBubbleStyles.
     */
    public static void fillCustomBubbleStyles(Context context, ArrayList<HashMap<String, Object>> items){
		if(items != null ){
			items.clear();
			for(int i=1;i<=12;i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				int sendBubbleId = ResourceUtil.getResId(context, "drawable", "brimetia_sms_outtext_custom"+i+"_bg");
				int receiveBubbleId = ResourceUtil.getResId(context, "drawable", "brimetia_sms_intext_custom"+i+"_bg");
				map.put("sendid", Integer.valueOf(sendBubbleId));
				map.put("receiveid", Integer.valueOf(receiveBubbleId));
				map.put("name", "Custom"+i);
				items.add(map);
			}
		}
	}
	
	/**
	 * The stored string defaults to "30", and a value that is not a number also yields 30.
	 */
	public static int getTimestampInterval(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String timestampIntervalStr = prefs.getString("pref_key_timestamp_interval", "30");
		int interval = 30;
		try{
			interval = Integer.parseInt(timestampIntervalStr);
		}
		catch(Exception ex){ex.printStackTrace();}
		return interval;
	}
    
    /**
     * Labels and byte values are parallel arrays, with each value in units of 1024. For example,
     * "500k" is 500 × 1024 = 512000, and "1.2M" is 1.2 × 1048576 truncated to 1258291. Since
     * 307200 appears at index 0 and index 3, the break picks index 0, the default label. A stored
     * size that matches nothing also preselects index 0.
     */
    public static Dialog showMessageSizeDialog(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
			
		String[] messageSizes = new String[] {"default (300k)","100k","200k","300k","500k","700k","1M","1.2M"};
		int[] messageSizeValues = new int[] {307200,102400,204800,307200,512000,716800,1048576,1258291};
		
		int indexSelected = 0;
		
		SelectedIndexListener selectedIndexListener = new SelectedIndexListener();
		for(int i=0;i<messageSizeValues.length;i++){
			if(prefs.getInt("pref_key_mms_message_size_new",307200)==messageSizeValues[i]){
				indexSelected = i;
				break;
			}
		}
		// OK without a tap keeps the preselected (stored) choice.
		selectedIndexListener.onClick(null, indexSelected);
			
		ad.setSingleChoiceItems(messageSizes, indexSelected, selectedIndexListener);
		ad.setPositiveButton("OK",new MessageSizeOkListener(selectedIndexListener, prefs, messageSizeValues));
		ad.setNegativeButton("Cancel",null);
		ad.setTitle(ResourceUtil.getResId(context, "string", "pref_title_message_size"));
		Dialog rdialog = ad.create();
		rdialog.show();
		return rdialog;
	}
    
    public static void showTimestampIntervalDialog(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		
		// With no stored value, the lookup compares against "", finds no match and keeps index 3
		// ("30"), which agrees with the default in getTimestampInterval.
		String[] timestampValues = new String[]{"5","10","20","30"};
		CharSequence[] timestampItems = new CharSequence[timestampValues.length];
		int indexSelected = timestampValues.length - 1;
		for(int i=0;i<timestampValues.length;i++){
			timestampItems[i] = timestampValues[i];
			if(timestampItems[i].equals(prefs.getString("pref_key_timestamp_interval",""))){
				indexSelected = i;
			}
		}
		SelectedIndexListener selectedIndexListener = new SelectedIndexListener();
		// OK without a tap keeps the preselected (stored) choice.
		selectedIndexListener.onClick(null, indexSelected);
		ad.setSingleChoiceItems(timestampItems, indexSelected, selectedIndexListener);
		ad.setPositiveButton("OK",new TimestampIntervalOkListener(selectedIndexListener, prefs, timestampValues));
		ad.setNegativeButton("Cancel",null);
		ad.setTitle(ResourceUtil.getResId(context, "string", "pref_title_timestamp_interval"));
		ad.create().show();
	}
    
    /**
     * Turns each notifyIconTable row into a map for NotifyIconAdapter, binding only TITLE to the
     * title view. Because the adapter is set with setAdapter, a tap on an item reaches
     * NotifyIconSelectListener and closes the dialog.
     */
    public static void showNotifyIconDialog(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		List<HashMap<String, Object>> li = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<notifyIconTable.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
	  		map.put("TITLE", notifyIconTable[i][0]);
	  		map.put("icon", notifyIconTable[i][1]);
	  		li.add(map);
		}
		
		int listItemLayoutResId = ResourceUtil.getResId(context, "layout", "message_notifyicon_item");
		int itemTitleResId = ResourceUtil.getResId(context, "id", "notifyicon_item_title");
  		NotifyIconAdapter smallIconsAdapter = new NotifyIconAdapter(context,li,listItemLayoutResId,new String[] { "TITLE" },new int[] { itemTitleResId });
  			
  		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
  		alertDialog.setAdapter(smallIconsAdapter, new NotifyIconSelectListener(prefs));
  		alertDialog.setNegativeButton("Cancel",null);
  		alertDialog.setTitle(ResourceUtil.getResId(context, "string", "pref_title_notify_icon"));
  		alertDialog.create().show();
	}
    
    /**
     * Returns the asset file names under ring, in listing order, leaving out sms-Sendsound.mp3
     * (compared ignoring case). The result is sized one less than the listing, so the folder is
     * expected to contain the send sound exactly once.
     */
    public static String[] listRingtones(Context context){
		AssetManager am = context.getAssets();
		String[] ringtones = null;
		try {
			ringtones = am.list("ring");
		} 
		catch (IOException e) {e.printStackTrace();}
		
		String defaultSendRingName = "sms-Sendsound.mp3";
		String[] ringtonesNames = new String[ringtones.length-1];
		int index = 0;
		for(int i=0; i < ringtones.length; i++){
			if(ringtones[i].equalsIgnoreCase(defaultSendRingName))
				continue;
			ringtonesNames[index] = ringtones[i]; 
			index++;
		}
		return ringtonesNames;
	}
	
	/**
	 * Same filtering as listRingtones but with a "ring/" prefix, so index i of both results refers
	 * to the same file.
	 */
	public static String[] listRingtonePaths(Context context){
		AssetManager am = context.getAssets();
		String[] ringtones = null;
		try {
			ringtones = am.list("ring");
		} 
		catch (IOException e) {e.printStackTrace();}
		
		String defaultSendRingName = "sms-Sendsound.mp3";
		String[] ringtonesPaths = new String[ringtones.length-1];
		int index = 0;
		for(int i=0; i < ringtones.length; i++){
			if(ringtones[i].equalsIgnoreCase(defaultSendRingName))
				continue;
			ringtonesPaths[index] = "ring/"+ringtones[i];
			index++;
		}
		return ringtonesPaths;
	}
	
	/**
	 * The first pass skips the send sound and preselects sms-Tri-tone.mp3. The second pass builds
	 * the "ring/" paths, and a path equal to the stored pref_key_iphone_ringtone overrides that
	 * choice; for example, a stored "ring/b.mp3" at filtered index 2 preselects 2. If the listing
	 * fails, ringtones stays null and the access throws inside the try, so no dialog appears.
	 */
	public static void showIphoneRingtoneDialog(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		AssetManager am = context.getAssets();
		String[] ringtones = null;
		final String iphoneRing = prefs.getString("pref_key_iphone_ringtone","");
		try{
			ringtones = am.list("ring");
		}
		catch (IOException e){e.printStackTrace();}
		
		try{
			int defaultRingIndex = 0;
			String defaultSendRingName = "sms-Sendsound.mp3";
			
			String[] ringtonesPaths = new String[ringtones.length-1];
			String[] ringtonesNames = new String[ringtones.length-1];
			int index = 0;
			for(int i=0; i < ringtones.length; i++){
				if(ringtones[i].equalsIgnoreCase(defaultSendRingName))
					continue;
				ringtonesPaths[index] = ringtones[i];
				ringtonesNames[index] = ringtones[i];
				if(ringtones[i].equalsIgnoreCase("sms-Tri-tone.mp3")){
					defaultRingIndex = index;
				}
				index++;
			}
			
			for(int i=0; i < ringtonesPaths.length;i++){
				ringtonesPaths[i] = "ring/"+ringtonesNames[i];
				if(ringtonesPaths[i].equals(iphoneRing)){
					defaultRingIndex = i;
				}
			}
			
    		// Names and paths are aligned by index, so the choice listener and the OK listener can
    		// map the tapped position to a path.
    		ad.setSingleChoiceItems(ringtonesNames, defaultRingIndex, new RingtoneChoiceListener(prefs, context, ringtonesPaths));
    		ad.setPositiveButton("OK",new RingtoneOkListener(prefs, ringtonesPaths));
    		ad.setNegativeButton("Cancel",null);
    		ad.setTitle(ResourceUtil.getResId(context, "string", "pref_title_notification_iphonering"));
    		ad.create().show();
		}
		catch (Exception exception){
			exception.printStackTrace();
		}
	}
    
    /**
     * Both fields start from the stored on and off values, 600 each by default.
     * LedCustomOkListener gets the fields and a shared editor, and the dialog is returned so the
     * caller can keep a reference to it.
     */
    public static Dialog showLedCustomDialog(Context context){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final Editor e = prefs.edit();
		
		int id = ResourceUtil.getResId(context, "layout", "led_custom_dialog");
		LayoutInflater flator = LayoutInflater.from(context);
		View ledCustomDialogView = flator.inflate(id, null);
		final EditText led_ontext = (EditText)ledCustomDialogView.findViewById(ResourceUtil.getResId(context, "id", "led_ontext"));
		final EditText led_offtext = (EditText)ledCustomDialogView.findViewById(ResourceUtil.getResId(context, "id", "led_offtext"));
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setView(ledCustomDialogView);
		int offText = prefs.getInt("pref_key_led_speedoff",600);
		int onText = prefs.getInt("pref_key_led_speedon",600);
		led_offtext.setText(""+offText);
		led_ontext.setText(""+onText);
		ad.setPositiveButton("OK",new LedCustomOkListener(led_ontext, led_offtext, e));
		ad.setNegativeButton("Cancel",new CancelOnClickListener());
		ad.setTitle(ResourceUtil.getResId(context, "string", "pref_title_led_custom_frequency"));
		Dialog dialog = ad.create();
		dialog.show();
		return dialog;
	}
    
    /**
     * The choice is stored as an index into Default, Fast, Slow and Custom, with 0 as the default.
     * LedSpeedOkListener also receives the context.
     */
    public static void showLedSpeedDialog(Context context){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		
		String[] ledItems = new String[]{"Default","Fast","Slow","Custom"};
		int selected = prefs.getInt("pref_key_led_speed_choice", 0);
		SelectedIndexListener selectedIndexListener = new SelectedIndexListener();
		// OK without a tap keeps the preselected (stored) choice.
		selectedIndexListener.onClick(null, selected);
		ad.setSingleChoiceItems(ledItems, selected, selectedIndexListener);
		ad.setPositiveButton("OK",new LedSpeedOkListener(selectedIndexListener, prefs, context));
		ad.setNegativeButton("Cancel",null);
		ad.setTitle("Frequency of LED");
		ad.setTitle(ResourceUtil.getResId(context, "string", "pref_title_led_speed"));
		ad.create().show();
	}
	
	/**
	 * When pref_key_notifications_iphonering_enable is true (the default), this runs
	 * initDefaultRingtone, then stores pref_key_iphone_ringtone, or the default path when that is
	 * empty, as the ringtone, and disables the standard picker. A missing asset throws before the
	 * picker is disabled. When the flag is false, it deletes the ring folder on external storage,
	 * stores the flag as false explicitly, points the ringtone at the system notification sound
	 * URI and enables the picker.
	 */
	public static void applyIphoneRingtone(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor e = prefs.edit();
		try{
			if(prefs.getBoolean("pref_key_notifications_iphonering_enable", true)){
				String iphoneRing = prefs.getString("pref_key_iphone_ringtone", "");
				MessagingPreferenceActivity.initDefaultRingtone(context);
	  			
	  			if(iphoneRing.length()<=0)
	  				iphoneRing = MessagingPreferenceActivity.defaultRingtonePath;
	  			
	  			try (InputStream ring = context.getAssets().open(iphoneRing))
		  		{
	  				e.putString("pref_key_ringtone", iphoneRing);
	  				e.commit();
		  		}
	  			
				if(ringtonePref!=null)
					ringtonePref.setEnabled(false);
	  		}
	  		else{
	  			deleteRingFolder(context);
	  			e.putBoolean("pref_key_notifications_iphonering_enable", false);
	  			e.putString("pref_key_ringtone", "content://settings/system/notification_sound");
	  			e.commit();
	  			
	  			if(ringtonePref!=null)
	  				ringtonePref.setEnabled(true);
	  		}
		}
		catch(Exception ex){ex.printStackTrace();}
	}
    
    /**
     * Generic dialog for one string preference. It shows the stored text, or defaultContent when
     * none is stored, and places the cursor at the end. OK, Reset and Cancel each get their own
     * listener, and the dialog is returned to the caller.
     */
    public static Dialog showEditTextDialog(Context context,String title,final String prefKey,String defaultContent){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText editor =	new EditText(context);
		String signText = prefs.getString(prefKey, defaultContent);
		editor.setText(signText);
		editor.setSelection(signText.length());
		Dialog dialog = builder.setTitle(title)
		.setView(editor)
		.setPositiveButton("OK", new SavePreferenceTextOnClickListener(prefs, prefKey, editor, context))
		.setNegativeButton("Reset", new ClearPreferenceOnClickListener(prefs, prefKey))
		.setNeutralButton("Cancel", new CloseOnClickListener())
		.create();
		dialog.show();
		return dialog;
	}
    
    /**
     * Same layout as showEditTextDialog but fixed to pref_key_signature_content, with "" as the
     * default and no Reset button.
     */
    public static void showSignatureDialog(Context context){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText editor =	new EditText(context);
		editor.setText(prefs.getString("pref_key_signature_content",""));
		builder.setTitle(ResourceUtil.getResId(context, "string", "pref_send_signature_title"))
		.setView(editor)
		.setPositiveButton("OK", new SaveSignatureOnClickListener(editor, prefs))
		.setNegativeButton("Cancel", new DismissOnClickListener())
		.create().show();
	}
    
    /**
     * The send sound plays unless pref_key_send_message_ring has been stored as false; an unset
     * value counts as on.
     */
    public static void playSendSound(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if(prefs.getBoolean("pref_key_send_message_ring",true)){
			ResourceUtil.playAssetSound(context,"ring/sms-Sendsound.mp3");
		}
	}
    
    /**
     * Shows nothing while pref_key_mms_auto_retrieval is false or unset.
     */
    public static void showAutoRetrievalAlert(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if(prefs.getBoolean("pref_key_mms_auto_retrieval", false)){
			AlertDialog.Builder ad = new AlertDialog.Builder(context);
			TextView textView = new TextView(context);
			textView.setText(ResourceUtil.getResId(context, "string", "auto_retrieve_alert"));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			ad.setView(textView);
			ad.setPositiveButton("OK",new CancelOnClickListener());
			ad.setTitle(ResourceUtil.getResId(context, "string", "pref_title_mms_auto_retrieval"));
			ad.create().show();
		}
	}
    
    /**
     * The stored value is "Smile" or "Enter", with "Smile" as the default; a stored value that
     * matches neither preselects index 0.
     */
    public static void showEnterKeyDialog(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		
		String[] containerItems = new String[]{"Smile","Enter"};
		int indexSelected = 0;
		for(int i=0;i<containerItems.length;i++){
			if(containerItems[i].equals(prefs.getString("pref_key_enter_key_type","Smile"))){
				indexSelected = i;
				break;
			}
		}
		SelectedIndexListener selectedIndexListener = new SelectedIndexListener();
		// OK without a tap keeps the preselected (stored) choice.
		selectedIndexListener.onClick(null, indexSelected);
		ad.setSingleChoiceItems(containerItems, indexSelected, selectedIndexListener);
		ad.setTitle(ResourceUtil.getResId(context, "string", "pref_title_enter_key_type"));
		ad.setPositiveButton("OK",new EnterKeyTypeOnClickListener(selectedIndexListener, prefs, containerItems));
		ad.setNegativeButton("Cancel",null);
		ad.create().show();
	}
    
    /**
     * The picker starts at the stored pref_led_color_key, or at green when none is stored, and
     * reports the picked color to LedColorChangeListener.
     */
    public static Dialog showLedColorPicker(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final LedColorChangeListener ledColorChangeListener = new LedColorChangeListener(prefs);
        
        int defaultLedColor = prefs.getInt("pref_led_color_key", Color.GREEN);
        ColorPickerDialog picker = new ColorPickerDialog(context, ledColorChangeListener, defaultLedColor);
        picker.show();
        return picker;
    }
    
    /**
     * Same initial color as showLedColorPicker, but the caller's listener decides what happens to
     * the picked color.
     */
    public static Dialog showLedColorPickerWith(Context context, ColorChangeListener listener){
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int defaultLedColor = prefs.getInt("pref_led_color_key", Color.GREEN);
        ColorPickerDialog picker = new ColorPickerDialog(context, listener, defaultLedColor);
        picker.show();
        return picker;
    }
    
    /**
     * Rebuilds the shared bubbleStyles list and preselects the last entry whose name equals the
     * stored pref_key_bubble_style_name. The comparison is exact and case-sensitive, unlike
     * applyBubbleStyle, and an unmatched name selects index 0.
     */
    public static void showBubbleStyleDialog(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		
		fillBubbleStyles(context,bubbleStyles);
		CharSequence[] bubbleItems = new CharSequence[bubbleStyles.size()];
		int indexSelected = 0;
		for(int i=0;i<bubbleItems.length;i++){
			bubbleItems[i] =(String) bubbleStyles.get(i).get("name");
			if(bubbleItems[i].equals(prefs.getString("pref_key_bubble_style_name",""))){
				indexSelected = i;
			}
		}
		SelectedIndexListener selectedIndexListener = new SelectedIndexListener();
		// OK without a tap keeps the preselected (stored) choice.
		selectedIndexListener.onClick(null, indexSelected);
		ad.setSingleChoiceItems(bubbleItems, indexSelected, selectedIndexListener);
		ad.setPositiveButton("OK",new BubbleStyleOnClickListener(selectedIndexListener, prefs, bubbleItems, context));
		ad.setNegativeButton("Cancel",null);
		ad.setTitle(ResourceUtil.getResId(context, "string", "pref_title_bubble_style"));
		ad.create().show();
	}
  
    @Override
  	public boolean onCreateOptionsMenu(Menu menu) 
  	{
    	super.onCreateOptionsMenu(menu);
    	// Clearing first removes any items the superclass added, so the menu shows only the
    	// restore item with id 1.
    	menu.clear();
    	menu.add(0, 1, 0, ResourceUtil.getResId(this, "string", "restore_default"));
		return true;
  	}
  
  	@Override
  	public boolean onOptionsItemSelected(MenuItem item)
  	{
  		boolean result = false;
  		// Id 1 restores the defaults. Other ids return false, so the platform continues its own
  		// handling.
  		switch (item.getItemId()) 
  		{
  			case 1:
  			{
  				restoreDefaults();
  				result = true;
  				break;
  			}
  			default:
  				result = false;
  				break;
  		}
  		return result;
  	}
    
    @Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,Preference preference){
    	return super.onPreferenceTreeClick(preferenceScreen,preference);
    }
  
  	/**
  	 * Removes the stored values of the preferences on the screen, then drops the hierarchy and
  	 * inflates it again from XML, so each preference takes its default. initPreferences must
  	 * follow so the fields point at the new screen.
  	 */
  	private void restoreDefaults() 
	{
  		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
  		for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
  			// Each top-level entry is cast to a group, and only the keys of its direct children
  			// are removed. Preferences that initPreferences removed from the screen are not
  			// visited, so their stored values stay.
  			PreferenceGroup group = (PreferenceGroup) getPreferenceScreen().getPreference(i);
  			for (int j = 0; j < group.getPreferenceCount(); j++) editor.remove(group.getPreference(j).getKey());
  		}
  		editor.commit();
  		// Clearing the screen is required because addPreferencesFromResource adds to the current
  		// hierarchy; without it, every entry would appear twice.
  		setPreferenceScreen(null);
  		addPreferencesFromResource(ResourceUtil.getResId(this, "xml", "preferences"));
  		initPreferences();
	}
  	
  	/**
  	 * True only for MEDIA_MOUNTED, so storage mounted read-only counts as not mounted.
  	 */
  	public static boolean isExternalStorageMounted(){
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
    
    /**
     * Folder under the external storage root that deleteRingFolder removes.
     */
    private static String ringFolderName = "iphonerings";
	/**
	 * Set on each deleteRingFolder call made while storage is mounted.
	 */
	private static String ringFolderPath = null;
	/**
	 * Deletes the plain files directly inside the folder, then the folder itself. File.delete
	 * fails on a directory that is not empty, so a subfolder leaves the folder in place. Nothing
	 * happens when storage is not mounted, and errors are only printed.
	 */
	private static void deleteRingFolder(Context context){
		if(isExternalStorageMounted()){
			File ringFolder = android.os.Environment.getExternalStorageDirectory();
			if(ringFolder!=null) ringFolderPath = ringFolder.getPath() + "/" + ringFolderName;
			try{
				File file  = new File(ringFolderPath);
				if(file.exists()){
					String[] files = file.list();
					for(int i=0;i<files.length;i++){
						file = new File(ringFolderPath+"/"+files[i]);
						if(file.isFile()){
							file.delete();
						}
					}
					new File(ringFolderPath).delete();
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}	
	}
	
	@Override 
	protected Dialog onCreateDialog(int id) 
	{
		return super.onCreateDialog(id);
	}
	
	/**
	 * Acts only when called from ComposeMessageActivity. The pref defaults to true, which selects
	 * brimetia_sendbtn.
	 */
	public static void updateSendButtonStyle(Context context){
		if(context instanceof ComposeMessageActivity){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// The send button is found by its resource name at run time, and the preference picks
			// one of two background drawables.
			Button btn = (Button)((ComposeMessageActivity)(context)).findViewById(ResourceUtil.getResId(context, "id", "send_button"));
			int drawable = prefs.getBoolean("pref_key_send_button_style", true) ? 
					ResourceUtil.getResId(context, "drawable", "brimetia_sendbtn") : 
					ResourceUtil.getResId(context, "drawable", "brimetia_ios5_sendbtn");
			btn.setBackgroundDrawable(context.getResources().getDrawable(drawable));
		}
	}
}
