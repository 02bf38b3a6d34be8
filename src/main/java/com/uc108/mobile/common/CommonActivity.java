/*
 * An abstract base screen that, once created, records itself in a static field, shows the
 * network_content layout and asks before closing on Back. Its static getters read device
 * identifiers and a string resource through that recorded instance, so onCreate must have run
 * before any of them is called; getHardID and md5 need no instance.
 */
package com.uc108.mobile.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The game's base screen: it shows the network content and answers the device identifiers that
 * the game and its log SDK ask for, all read through s_Instance.
 */
public abstract class CommonActivity extends Activity {

	/**
	 * Set in onCreate to the most recently created screen and never cleared here; each static
	 * getter that reads a service or resource dereferences it.
	 */
	protected static CommonActivity s_Instance;

	public abstract String getSaveFileName();

	public abstract String getExitTip();

	public abstract String getSharedName();

	public abstract void notifyWhenSignup();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_Instance = this;
		setContentView(R.layout.network_content);
	}

	@Override
	public void onBackPressed() {
		// OK finishes the screen, while Cancel passes a null listener, so the dialog only closes
		// and the screen stays.
		new AlertDialog.Builder(this).setMessage(getExitTip())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private static TelephonyManager getTelephony() {
		return (TelephonyManager) s_Instance.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei() {
		return getTelephony().getDeviceId();
	}

	public static String getImsi() {
		return getTelephony().getSubscriberId();
	}

	public static String getSimSerialNumber() {
		return getTelephony().getSimSerialNumber();
	}

	public static String getSystemId() {
		return Settings.Secure.getString(s_Instance.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getWifi() {
		WifiManager wm = (WifiManager) s_Instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	public static String getHardID() {
		return Build.SERIAL;
	}

	public static String getRecommenderID() {
		return s_Instance.getString(R.string.recommender_id);
	}

	public static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			// Each digest byte becomes two upper-case hex digits, so the result is always 32
			// characters; masking with 0xff stops negative bytes from sign-extending, e.g. byte -1
			// gives FF.
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is an algorithm every Java platform must provide, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}
}
