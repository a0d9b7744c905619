/*
 * Wraps Umeng analytics and update services: it sends events keyed by the device's Android ID,
 * compares a remotely configured version with the installed one, and shows an update dialog whose
 * buttons and checkbox hand off to small listener classes that open the store or save an ignored
 * version. It also decides whether the device is an old user, first from a marker file holding the
 * ID, then from ID lists in remote config for the current and previous month. Both the ID and that
 * list are cached in static fields.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用辅助类，只支持应用依赖 umeng listener 功能简单，不做过多的扩展。
 * 实在需要功能那就自己用 umeng 的 MobileAgent 实现就是。
 * 
 */
public class AppHelper {
	/**
	 * Cached after the first successful lookup; it stays null, and is looked up again on the next
	 * call, when the lookup throws or returns null.
	 */
	private static String androidId = null;

	/**
	 * The listener is registered before update runs so it receives this check's result; auto-popup
	 * is off, so the listener decides what to show, and checks run on any network.
	 */
	public static void initUpdate(Context context) {
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该语句
		UmengUpdateAgent.setUpdateAutoPopup(false); // 自动更新模式,默认true
		UmengUpdateAgent.setUpdateListener(new UpdateListener(context));
		UmengUpdateAgent.update(context);
	}

	public static String getAndroidId(Context context) {
		if (androidId == null) {
			try {
				androidId = Settings.System.getString(
						context.getContentResolver(),
						Settings.System.ANDROID_ID);
			} catch (Exception ex) {
				androidId = null;
			}
		}
		return androidId;
	}

	/**
	 * Sends a per-month event whose value is the text stamped with month and day; null text
	 * becomes empty. For example, on 7 March with s = "abc" the event is check_old_user_3 with
	 * value "abc(03-07)", the +1 being needed because Calendar months start at 0.
	 */
	public static void reportOldUserCheck(Context context, String s) {
		HashMap map = new HashMap();
		
		if (s == null) {
			s = "";
		}

		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		map.put("androidid:", s + String.format("(%02d-%02d)", month, day));

		MobclickAgent.onEvent(context, "check_old_user_" + month, map);
	}

	public static void reportStatus(Context context, String status) {
		HashMap map = new HashMap();
		
		if (status == null) {
			status = "";
		}
		map.put("status", status);
	}

	public static void reportUserId(Context context) {
		HashMap map = new HashMap();

		map.put("userid", getAndroidId(context));
	}

	public static void reportUserStatus(Context context, String status) {
		HashMap map = new HashMap();

		map.put("userid", getAndroidId(context));
		map.put("status", status);
	}

	public static void reportClickBuyPro(Context context, String status) {
		HashMap map = new HashMap();

		map.put("userid", getAndroidId(context));
		map.put("status", status);

		MobclickAgent.onEvent(context, "click_buy_pro", map);
	}

	public static void reportBuyPro(Context context, String status) {
		HashMap map = new HashMap();

		map.put("userid", getAndroidId(context));
		map.put("status", status);

		MobclickAgent.onEvent(context, "buy_pro", map);
	}

	public static void recordUserStatus(Context context, String status) {
		HashMap map = new HashMap();

		map.put("userid", getAndroidId(context));
		map.put("status", status);
	}

	public static void recordUserState(Context context, String status) {
		HashMap map = new HashMap();

		map.put("userid", getAndroidId(context));
		map.put("status", status);
	}

	public static void reportPopupNews(Context context) {
		HashMap map = new HashMap();

		map.put("userid", getAndroidId(context));

		MobclickAgent.onEvent(context, "popup_news", map);
	}

	/**
	 * Opens the store page by URL, built from this app's package name unless remote config
	 * lastest_http is non-empty and not the text "null" in any case, in which case that value is
	 * used.
	 */
	private static void openWebMarket(Context context) {
		String packageName = context.getPackageName();
		String marketURL = "http://market.android.com/details?id="
				+ packageName;

		String mobURL = MobclickAgent.getConfigParams(context,
				"lastest_http");
		if (TextUtils.isEmpty(mobURL) == false
				&& mobURL.equalsIgnoreCase("null") == false) {
			marketURL = mobURL;
		}

		Uri uri = Uri.parse(marketURL);
		Intent marketintent = new Intent(Intent.ACTION_VIEW, uri);

		context.startActivity(marketintent);
	}
	
	/**
	 * Same override rule as openWebMarket, using config key lastest_url over a market-scheme URL.
	 */
	private static void openMarketApp(Context context) {
		String packageName = context.getPackageName();
		String marketURL = "market://details?id=" + packageName;
		String mobURL = MobclickAgent.getConfigParams(context, "lastest_url");
		if (TextUtils.isEmpty(mobURL) == false && mobURL.equalsIgnoreCase("null") == false)
			marketURL = mobURL;
		
		Intent intent = new Intent();
		intent.setData(Uri.parse(marketURL));
		context.startActivity(intent);
	}

	/**
	 * Prefers the store app when its package is installed, else the web page; any failure, such as
	 * no activity able to handle the intent, is only printed.
	 */
	public static void openStore(Context context) {
		try {

			if (hasVendingApp(context)) {
				openMarketApp(context);
			} else {
				openWebMarket(context);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tries to build a context for the store app's package; that call throws when the package is
	 * absent, leaving null and returning false.
	 */
	public static boolean hasVendingApp(Context context) {
		Context vendingContext = null;
		try {
			vendingContext = context.createPackageContext(
					"com.android.vending",
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return (vendingContext != null);
	}

	public static void checkUpdate(Context context) {
		checkForUpdate(context, false);
	}

	/**
	 * Compares the installed version code with remote config lastest_version. With installed 12:
	 * "13" shows the dialog, "12" shows the no-update toast only when showToast is set, "11" does
	 * nothing, and an empty value means config was not fetched, giving a timeout toast when
	 * showToast is set. A non-numeric value throws in parseInt and is caught and printed.
	 */
	public static void checkForUpdate(Context context, boolean showToast) {
		try {
			int appValue = ResourceUtil.getVersionCode(context);
			String svalue = MobclickAgent.getConfigParams(
					context, "lastest_version");

			if (svalue.length() > 0) {
				int latestValue = Integer.parseInt(svalue);
				if (latestValue > appValue) {
					// showToast doubles as alwaysShow, so a check the user asked for ignores a
					// saved ignore-this-version choice.
					showUpdateDialog(context, showToast);
				} else if (latestValue == appValue && showToast) {
					showToast(
							context,
							ResourceUtil
									.getResourceId(context, "string",
											"check_update_noupdate"));
				}
			} else if (showToast) {
				showToast(
						context,
						ResourceUtil.getResourceId(context, "string",
								"check_update_timeout"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the update dialog unless the user chose to ignore this version;
	 * alwaysShow overrides that choice.
	 */
	public static void showUpdateDialog(final Context context,
			final boolean alwaysShow) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();

		String svalue = MobclickAgent.getConfigParams(context,
				"lastest_version");

		String desc = MobclickAgent.getConfigParams(context, "lastest_desc");

		// The ignore flag is keyed by the version string, so ignoring one version does not hide a
		// later one.
		if (prefs.getBoolean("pref_update_check_ignore_" + svalue, false) == false
				|| alwaysShow) {
			int layoutId = ResourceUtil.getResourceId(context, "layout",
					"update_layout");

			// only support popup at activity
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				View tipView = activity.getLayoutInflater().inflate(
						layoutId, null);
				// Only a non-empty remote description is written into the tip view; otherwise the
				// layout's own text stays.
				if (desc.length() > 0) {
					TextView infoTextView = (TextView) tipView
							.findViewById(ResourceUtil.getResourceId(context,
									"id", "update_tip_info"));
					if (infoTextView != null) {
						infoTextView.setText(desc);
					}
				} else {
					ResourceUtil.getResourceIdQuietly(context, "string",
							"update_tip");
				}

				// The checkbox listener gets this editor and commits on every toggle.
				CheckBox check = (CheckBox) tipView
						.findViewById(ResourceUtil.getResourceId(context, "id",
								"update_ignore"));
				if (check != null) {
					check.setOnCheckedChangeListener(new IgnoreCheckListener(
							editor, svalue));
				}

				// The positive button opens the store through OpenStoreClickListener; the negative
				// one only dismisses.
				new AlertDialog.Builder(context)
						.setTitle("Found new update!")
						.setView(tipView)

						.setPositiveButton(
								ResourceUtil.getResourceId(context, "string",
										"ok_button"),
								new OpenStoreClickListener(context))
						.setNegativeButton(
								ResourceUtil.getResourceId(context, "string",
										"cancel_button"),
								new DismissClickListener()).show();

			}
		}
	}

	static void openStoreOnConfirm(Context context) {
		openStore(context);
	}

	/**
	 * Any failure while building or showing the toast, such as a bad resource ID, is swallowed.
	 */
	public static void showToast(Context context, int resourceId) {
		try {
			Toast toast = Toast.makeText(context, resourceId,
					Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception ex) {

		}
	}

	/**
	 * Shared with isOldUser, which loads it only while it is empty.
	 */
	private static ArrayList oldUserIds = new ArrayList();

	/**
	 * Rebuilds the list from config keys olduser_record_<month> for the previous and current
	 * month, each JSON with a userid array of objects holding an id string; in January the keys
	 * are olduser_record_12 and olduser_record_1. Entries are inserted at index i, so each month's
	 * IDs land in front of those already loaded. A parse error stops loading, keeping what was
	 * added before it.
	 */
	static public void loadOldUserIds(Context context) {
		try {
			Calendar cal = Calendar.getInstance();
			int month = cal.get(Calendar.MONTH) + 1;
			oldUserIds.clear();
			// The month before January is December.
			for (int id : new int[] { month == 1 ? 12 : month - 1, month }) {
				String val = MobclickAgent.getConfigParams(context,
						"olduser_record_" + id);

				if (TextUtils.isEmpty(val) == false) {
					JSONObject jsonObj = new JSONObject(val);

					JSONArray userids = jsonObj.getJSONArray("userid");

					for (int i = 0; i < userids.length(); i++) {
						JSONObject cong = (JSONObject) userids.get(i);
						String uid = (String) cong.get("id");
						oldUserIds.add(i, uid);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the whole file in one read sized by available(), decoding with the platform default
	 * charset; a missing, empty or unreadable file gives an empty string.
	 */
	static private String readTextFile(Context context, String filename) {
		String res = "";
		try {
			InputStream inputStream = new FileInputStream(filename);
			byte[] buf = new byte[inputStream.available()];
			if (inputStream.read(buf) > 0)
				res = new String(buf);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	private static String checkLogPath = "/sdcard/.iphonecheck.log"; 

	/**
	 * True only when the marker file holds exactly this device's Android ID, ignoring case; a
	 * missing file yields empty text, which does not match.
	 */
	static public boolean isCurrentUserLogged(Context context) {

		String uid = getAndroidId(context);
		
		String text = readTextFile(context, checkLogPath);
		return text.equalsIgnoreCase(uid);
	}

	/**
	 * The marker file is checked first, so a device matched once is recognised without remote
	 * config; a list match writes the ID to that file before returning true.
	 */
	static public boolean isOldUser(Context context) {
		boolean res = false;

		String uid = getAndroidId(context);
		if (isCurrentUserLogged(context)) {
			return true;
		}

		if (oldUserIds.size() == 0)
			loadOldUserIds(context);

		for (int i = 0; i < oldUserIds.size(); i++) {
			if (uid.equalsIgnoreCase((String) oldUserIds.get(i))) {
				ResourceUtil.writeTextFile(checkLogPath, uid);
				return true;
			}
		}

		return res;
	}
}
