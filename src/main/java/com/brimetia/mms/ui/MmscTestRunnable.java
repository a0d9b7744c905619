/*
 * run builds one status line from connInfo's MMSC url and proxy and stores it with
 * saveHttpTestResult. It then checks mobile data and stores that with saveMmsDataStatusResult, and
 * only then publishes the line in pendingMmscStatus. Only the optional toast is posted to the main
 * looper, because a Toast needs a thread with a looper and this one has none.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.brimetia.mms.transaction.MmsConnectionInfo;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Tests whether the MMSC answers: one HTTP request to the MMSC address (through the MMS proxy when
 * one is set). The result and the mobile-data state are stored; with onScreenAlert the result is
 * also shown as a toast. Runs on its own thread and catches everything.
 */
class MmscTestRunnable implements Runnable {
	final Context context;
	final MmsConnectionInfo connInfo;
	final boolean onScreenAlert;

	MmscTestRunnable(Context context, MmsConnectionInfo connInfo, boolean onScreenAlert) {
		this.context = context;
		this.connInfo = connInfo;
		this.onScreenAlert = onScreenAlert;
	}

	@Override
	public void run() {
		String result;
		String mmsc = connInfo.getMmscUrl();
		// A null or empty address skips the request, but the result and the mobile-data state are
		// still saved.
		if (mmsc == null || mmsc.length() == 0) {
			result = "MMSC test: no MMSC address";
		} else {
			HttpURLConnection conn = null;
			try {
				String proxyHost = connInfo.getProxyAddress();
				int proxyPort = connInfo.getProxyPort();
				URL url = new URL(mmsc);
				// The proxy is used only when both a non-empty host and a positive port are given.
				// Otherwise the request goes direct.
				if (proxyHost != null && proxyHost.length() > 0 && proxyPort > 0) {
					conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				// Timeouts of 10 seconds each bound how long the test thread can block.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// "Default" keeps the usual User-Agent; "custom" is the text the user typed.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				String agent = prefs.getString("pref_key_mms_user_agent", "Default");
				if (agent.equalsIgnoreCase("custom")) {
					agent = prefs.getString("pref_key_mms_user_agent_custom", "Android-Mms/2.0");
				}
				if (!agent.equalsIgnoreCase("Default")) {
					conn.setRequestProperty("User-Agent", agent);
				}
				// getResponseCode sends the request. Any HTTP status, an error code included,
				// counts as an answer.
				result = "MMSC test: " + mmsc + " answered HTTP " + conn.getResponseCode();
			} catch (Exception e) {
				// A bad url, a timeout or an unreachable host ends up in the result text instead
				// of escaping the thread.
				result = "MMSC test: " + mmsc + " failed (" + e + ")";
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		MessagingPreferenceActivity.saveHttpTestResult(context, result);
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Mobile data is reported available only when the system has an MMS network entry and
			// isMobileDataAvailable agrees. Any exception while asking is saved as unknown.
			boolean data = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS) != null
					&& MessagingPreferenceActivity.isMobileDataAvailable(context);
			MessagingPreferenceActivity.saveMmsDataStatusResult(context, data ? "mobile data available" : "mobile data unavailable");
		} catch (Exception e) {
			MessagingPreferenceActivity.saveMmsDataStatusResult(context, "mobile data unknown");
		}
		// Set only after both save calls have returned.
		MessagingPreferenceActivity.pendingMmscStatus = result;
		if (onScreenAlert) {
			// Copied to a final local so the anonymous Runnable can capture it.
			final String text = result;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
