/*
 * Static helpers grouped by concern. Resource ids and strings are resolved by name through
 * My.loadId, and device and package facts fall back to "" or 0 on failure. Flags for the pro
 * unlock and the licence live in the default preferences, and the launch, sound, file and snapshot
 * actions catch their own errors. Many public methods are aliases that delegate to one
 * implementation, so behaviour changes belong in that one. showSnapshotDialog is the only instance
 * method, and it passes this to its listener classes.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.brimetia.mms.ui.ios.My;
import com.brimetia.mms.ui.ios.SettingInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Resource look-ups, device information, the pro-unlock and licence state, and small file and
 * sound helpers shared by the settings screens. No member throws a checked exception.
 */
public class ResourceUtil {

	/** Hidden key material: left null, see the transforms below. */
	public static final String PREF_FLAG = null;
	/**
	 * Because these keys are null, getPrefBoolean returns the caller's default for any of them
	 * instead of reading preferences.
	 */
	public static final String PREF_BASE = null;
	public static final String CLICK_KEY_1 = null;
	public static final String CLICK_KEY_2 = null;
	public static final String CLICK_EXTRA_KEY_1 = null;
	public static final String CLICK_EXTRA_KEY_2 = null;

	/** Set by a successful purchase (PremiumManager) or by the old-user unlock. */
	static final String PREF_PRO_UNLOCKED = "pref_key_pro_unlocked";
	/** Set once a licence denial is recorded. */
	static final String PREF_LICENCE_DENIED = "pref_key_licence_denied";

	/**
	 * Public, and created lazily by playAssetSound.
	 */
	public static MediaPlayer notificationPlayer;

	/**
	 * The file that shareSnapshot sends.
	 */
	private static File lastCapture;

	public ResourceUtil() {
	}

	// ---- resource look-ups ----

	public static int getResId(Context context, String type, String name) {
		// getResId, getResourceId and getIdentifier behave identically: any exception from
		// My.loadId reaches the caller. Only getResourceIdQuietly turns it into 0.
		return My.loadId(context, type, name);
	}

	public static int getResourceId(Context context, String type, String name) {
		return My.loadId(context, type, name);
	}

	public static int getIdentifier(Context context, String type, String name) {
		return My.loadId(context, type, name);
	}

	public static int getResourceIdQuietly(Context context, String type, String name) {
		try {
			return My.loadId(context, type, name);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The text of a named resource, "" when it does not exist. */
	public static String getResString(Context context, String type, String name) {
		try {
			int id = My.loadId(context, type, name);
			// Id 0 is treated as "not found" and yields "".
			return id == 0 ? "" : context.getString(id);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getResourceString(Context context, String type, String name) {
		return getResString(context, type, name);
	}

	public static String getString(Context context, String type, String name) {
		return getResString(context, type, name);
	}

	// ---- screen, device and app ----

	public static int getScreenWidth() {
		// Uses system resources, so it works without a Context; the overloads that take a context
		// read that context's resources instead.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Any failure, including an unknown package, yields null, which the two version
			// getters turn into "" and 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return (info == null || info.versionName == null) ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/** The custom SIM name when one is stored, else the SIM operator name. */
	public static String getSimName(Context context) {
		// A stored non-empty name wins. Otherwise the operator name is used, and a null value or
		// any exception gives "".
		String name = getPrefs(context).getString("pref_key_simcard_name", "");
		if (name != null && name.length() > 0) {
			return name;
		}
		try {
			return nonNull(getTelephony(context).getSimOperatorName());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getNetworkCountry(Context context) {
		try {
			return nonNull(getTelephony(context).getNetworkCountryIso());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getCarrierName(Context context) {
		try {
			return nonNull(getTelephony(context).getNetworkOperatorName());
		} catch (Exception e) {
			return "";
		}
	}

	/** The integer resource emoji_version of the emoji package whose context is given; 0 if none. */
	public static int getEmojiVersion(Context packageContext) {
		try {
			Resources res = packageContext.getResources();
			// The lookup uses the package's own namespace, so the context must belong to that
			// package, for example one from createPackageContext. A missing resource gives id 0
			// and a result of 0.
			int id = res.getIdentifier("emoji_version", "integer", packageContext.getPackageName());
			return id == 0 ? 0 : res.getInteger(id);
		} catch (Exception e) {
			return 0;
		}
	}

	/** English name of a 0-based month. */
	public static String getMonthName(int month) {
		String[] months = DateFormatSymbols.getInstance(Locale.US).getMonths();
		// Month names are always English: 0 gives "January", 11 gives "December", and anything
		// outside 0..11 gives "".
		return (month >= 0 && month < 12) ? months[month] : "";
	}

	/** 33 when the stored ringtone is an old copy on external storage. */
	public static int getRingtoneStatus(Context context) {
		String ring = getPrefs(context).getString("pref_key_ringtone", "");
		// The test is a substring match on the folder name that saveSoundPath writes into, so a
		// path stored elsewhere or an empty preference gives 0.
		return (ring != null && ring.contains("iphonerings")) ? 33 : 0;
	}

	/** The stored MMSC configuration (JSON), "" when none. */
	public static String loadMmscConfigJson(Context context) {
		return getPrefs(context).getString("pref_key_mmsc_config", "");
	}

	// ---- preferences, pro unlock and licence ----

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getPrefBoolean(Context context, String key, boolean def) {
		// A null key returns early, so SharedPreferences is never asked for a null key.
		if (key == null) {
			return def;
		}
		return getPrefs(context).getBoolean(key, def);
	}

	public static String toPrefName(String s) {
		// These transforms return their argument unchanged, so a null key stays null.
		return s;
	}

	public static String buildPrefKey(String s) {
		return s;
	}

	public static String resolveKey(String s) {
		return s;
	}

	public static String decodeString(String s) {
		return s;
	}

	public static void setProUnlocked(Context context, boolean unlocked) {
		// commit writes synchronously, so a read right afterwards sees the new value.
		getPrefs(context).edit().putBoolean(PREF_PRO_UNLOCKED, unlocked).commit();
	}

	private static boolean isProUnlocked(Context context, boolean def) {
		return getPrefs(context).getBoolean(PREF_PRO_UNLOCKED, def);
	}

	/**
	 * isSetupDone, isBuyPro, readFlag, isSettingsEnabled and isInstalled all read the same
	 * pro-unlock flag. They differ only in the default used when the flag was never stored.
	 */
	public static boolean isSetupDone(Context context, boolean def) {
		return isProUnlocked(context, def);
	}

	public static boolean isBuyPro(Context context, boolean def) {
		return isProUnlocked(context, def);
	}

	public static boolean readFlag(Context context, boolean def) {
		return isProUnlocked(context, def);
	}

	public static boolean isSettingsEnabled(Context context) {
		return isProUnlocked(context, false);
	}

	public static boolean isInstalled(Context context) {
		return isProUnlocked(context, false);
	}

	/** Records the licence answer; a denial makes isLicensed false. */
	public static void setLicensed(Context context, boolean licensed) {
		// The value is stored inverted so that an absent value means licensed. Before any answer
		// isLicensed is true; setLicensed(false) makes it false and setLicensed(true) restores it.
		getPrefs(context).edit().putBoolean(PREF_LICENCE_DENIED, !licensed).commit();
	}

	public static boolean isLicensed(Context context) {
		return !getPrefs(context).getBoolean(PREF_LICENCE_DENIED, false);
	}

	/** The old-user check ran: an old user gets the pro unlock. */
	public static void markOldUserChecked(Context context) {
		// This only ever grants the unlock; a user who is not old is left as is and never
		// relocked.
		if (AppHelper.isOldUser(context)) {
			setProUnlocked(context, true);
		}
	}

	/** A user already recorded as old keeps the unlock. */
	public static void refreshSetup(Context context) {
		if (AppHelper.isCurrentUserLogged(context)) {
			setProUnlocked(context, true);
		}
	}

	// ---- actions ----

	public static void applyStyle(Activity activity) {
	}

	public static void playAssetSound(Context context, String assetPath) {
		try {
			if (notificationPlayer == null) {
				notificationPlayer = new MediaPlayer();
			}
			// reset stops and clears any sound in progress, so the shared player can take a new
			// data source and a new sound cuts off the previous one.
			notificationPlayer.reset();
			AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
			notificationPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// The player no longer needs the asset descriptor once setDataSource returns, so it is
			// closed here.
			fd.close();
			notificationPlayer.setOnCompletionListener(new SoundCompletionListener());
			// prepare is synchronous, so start runs only after the asset is ready. Any failure is
			// printed and nothing else happens.
			notificationPlayer.prepare();
			notificationPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Copies an asset ring to external storage (iphonerings) and stores that path as the ringtone. */
	public static void saveSoundPath(Context context, String assetPath) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "iphonerings");
			dir.mkdirs();
			// The copy keeps the asset's last path segment as its name, so saving the same asset
			// again overwrites the earlier copy.
			File out = new File(dir, new File(assetPath).getName());
			InputStream in = context.getAssets().open(assetPath);
			OutputStream os = new FileOutputStream(out);
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4 KB chunks until read stops returning a positive count. The ringtone
			// preference changes only after the copy finishes without an exception.
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			in.close();
			os.close();
			getPrefs(context).edit().putString("pref_key_ringtone", out.getPath()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onBubbleMaxWidthChanged() {
	}

	public static void openDefaultSmsSettings(Context context) {
		Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
		intent.putExtra("package", context.getPackageName());
		startSafely(context, intent);
	}

	public static void openPackage(Context context, String pkg) {
		// Starts the app if it has a launcher entry; otherwise opens its store page through a
		// market: Uri.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
		}
		startSafely(context, intent);
	}

	public static void sendFeedback(Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + getVersionName(context));
		startSafely(context, intent);
	}

	public static void sendCrashReport(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Crash report " + getVersionName(activity));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startSafely(activity, intent);
	}

	private static void startSafely(Context context, Intent intent) {
		try {
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Only
			// ActivityNotFoundException is caught; other exceptions reach the caller.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void writeFile(String path, String text) {
		try {
			OutputStream os = new FileOutputStream(path);
			// Replaces any existing content with the UTF-8 bytes of text; errors are printed, not
			// thrown.
			os.write(text.getBytes("UTF-8"));
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeTextFile(String path, String text) {
		writeFile(path, text);
	}

	/** Runs after a choice-row click; the hidden keys stay null, so it does nothing. */
	public static void handleClickKey(Context context, Intent intent, SettingInfo info, String key, int n) {
	}

	public static void handleClickExtraKey(Context context, Intent intent, SettingInfo info, String key, int n) {
		handleClickKey(context, intent, info, key, n);
	}

	// ---- snapshots ----

	/** Shows the snapshot choices (save, send as message, share) for the activity's screen. */
	public void showSnapshotDialog(Activity activity) {
		// The same choice object is registered as the row listener and handed to
		// SnapshotChoiceListener, which runs on OK. Row 0 is preselected.
		ChoiceClickListener choice = new ChoiceClickListener(this);
		String[] items = new String[] {
				getResString(activity, "string", "snapshot_save"),
				getResString(activity, "string", "snapshot_send"),
				getResString(activity, "string", "snapshot_share") };
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(getResString(activity, "string", "snapshot_title"))
				.setSingleChoiceItems(items, 0, choice)
				.setPositiveButton(android.R.string.ok, new SnapshotChoiceListener(this, choice, activity))
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		// Every dismissal, including cancel, goes through SnapshotDismissListener.
		dialog.setOnDismissListener(new SnapshotDismissListener(this, activity));
		dialog.show();
	}

	public static String getSnapshotDirectory() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Returns null when external storage is not mounted. Otherwise it creates the folder
			// if needed and returns it with a trailing slash, ready for a file name to be
			// appended.
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "Snapshot");
		dir.mkdirs();
		return dir.getPath() + "/";
	}

	public static String newSnapshotName() {
		// Names sort in time order, and two calls within the same second return the same name; no
		// extension is added.
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	}

	public static void saveSnapshot(Activity activity, String fileName) {
		try {
			View view = activity.getWindow().getDecorView();
			// A view that has not been laid out reports 0 by 0, and createBitmap rejects zero
			// sizes, so each side is kept at least 1 pixel.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			OutputStream os = new FileOutputStream(fileName);
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String captureSnapshot(Activity activity) {
		// Uses the external cache when it exists, else the internal cache. The fixed file name
		// means each capture overwrites the last one.
		lastCapture = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "snapshot.png");
		saveSnapshot(activity, lastCapture.getPath());
		return lastCapture.getPath();
	}

	public static void shareSnapshot(Activity activity) {
		// Does nothing until captureSnapshot has run at least once in this process.
		if (lastCapture == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(lastCapture));
		startSafely(activity, Intent.createChooser(intent, getResString(activity, "string", "snapshot_share")));
	}

	public static void onSnapshotDialogDismissed(Activity activity) {
	}
}
