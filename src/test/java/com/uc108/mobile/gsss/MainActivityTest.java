/*
 * Robolectric tests that call MainActivity's static bridge methods and callbacks and check their
 * effects on its views, the log, toasts, the process and started intents. start() gives the shadow
 * services known identifiers (IMEI1, AID1, MAC1) before building the activity and is reused by
 * CustomFeedbackActivityTest, as are md5 and feedbackIntent. The stubbed log SDK and pay plug-in
 * write log lines, so tests read ShadowLog to see what reached them.
 */
package com.uc108.mobile.gsss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity m_Main;

	/** Starts the app from its launch intent, with known device identifiers. */
	static MainActivity start() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher entry is not MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// The identifiers are set before the activity is built, so reads made while it is created,
		// and later, see these values.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("IMEI1");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AID1");
		shadowOf(app.getSystemService(WifiManager.class).getConnectionInfo()).setMacAddress("MAC1");
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	static String md5(String s) throws Exception {
		// Lower-case 32-digit hex: signum 1 makes BigInteger treat the digest bytes as unsigned,
		// and %032x restores the leading zeros BigInteger drops.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	static Intent feedbackIntent(MainActivity main) {
		// Asks for feedback with game id 5 and user 42, then takes the intent as the next activity
		// main started.
		MainActivity.startCustomFeedback(5, 42);
		return shadowOf(main).getNextStartedActivity();
	}

	@Before
	public void setUp() {
		m_Main = start();
	}

	View view(int id) {
		return m_Main.findViewById(id);
	}

	@Test
	public void startsKeepingTheScreenOnWithTheWebPageShown() {
		assertTrue(m_Main.isResumed());
		assertNotEquals(0, m_Main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(view(R.id.wv_network_content).isShown());
	}

	@Test
	public void showNetWorkProgressShowsAndHides() {
		MainActivity.showNetWorkProgress(true);
		assertEquals(View.VISIBLE, view(R.id.pb_network_progress).getVisibility());
		MainActivity.showNetWorkProgress(false);
		assertEquals(View.GONE, view(R.id.pb_network_progress).getVisibility());
	}

	@Test
	public void webPageLook() {
		View fl = view(R.id.fl_network);
		WebView wv = (WebView) view(R.id.wv_network_content);
		MainActivity.setWebPagePadding(1, 2, 3, 4);
		MainActivity.setWebPagePosition(10, 20);
		// Worked numbers: padding (1,2,3,4) with position (10,20) gives left 1+10=11, top 2+20=22,
		// right 3-10=-7 and bottom 4-20=-16, so the position shifts the page and the opposite side
		// gives way by the same amount.
		assertArrayEquals(new int[] { 11, 22, -7, -16 },
				new int[] { fl.getPaddingLeft(), fl.getPaddingTop(), fl.getPaddingRight(), fl.getPaddingBottom() });
		MainActivity.showWebPageScrollToolBar(false);
		assertFalse(wv.isHorizontalScrollBarEnabled() || wv.isVerticalScrollBarEnabled());
		MainActivity.showWebPageScrollToolBar(true);
		assertTrue(wv.isHorizontalScrollBarEnabled() && wv.isVerticalScrollBarEnabled());
		// An opaque white background is set first, so a color of 0 afterwards proves
		// setWebViewTransparent changed it.
		wv.setBackgroundColor(0xFFFFFFFF);
		MainActivity.setWebViewTransparent(true);
		assertEquals(0, shadowOf(wv).getBackgroundColor());
	}

	@Test
	public void clearWebPageHistoryLeavesNoWayBack() {
		WebView wv = (WebView) view(R.id.wv_network_content);
		shadowOf(wv).pushEntryToHistory("http://a.example/1");
		shadowOf(wv).pushEntryToHistory("http://a.example/2");
		assertTrue(wv.canGoBack());
		MainActivity.clearWebPageHistory();
		assertFalse(wv.canGoBack());
		// A page still loading keeps its way back: history is cleared once, and the call returns.
		final int[] cleared = { 0 };
		// This WebView always reports a way back and counts clearHistory calls; its assertion
		// fails on a second call, so clearWebPageHistory must not loop while canGoBack stays true.
		WebView loading = new WebView(m_Main) {
			@Override
			public boolean canGoBack() {
				return true;
			}

			@Override
			public void clearHistory() {
				assertEquals(1, ++cleared[0]);
			}
		};
		// It takes the original id and replaces the original view in fl_network, so the activity's
		// lookup by id finds this one.
		loading.setId(R.id.wv_network_content);
		FrameLayout fl = (FrameLayout) view(R.id.fl_network);
		fl.removeView(wv);
		fl.addView(loading);
		MainActivity.clearWebPageHistory();
		assertEquals(1, cleared[0]);
	}

	@Test
	public void hideNetWorkContentHidesIt() {
		MainActivity.hideNetWorkContent();
		assertEquals(View.GONE, view(R.id.fl_network).getVisibility());
	}

	@Test
	public void exitGameEndsTheProcess() {
		MainActivity.exitGame();
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void startCustomFeedbackSendsTheSignedUrl() throws Exception {
		Intent intent = feedbackIntent(m_Main);
		// hardsign is md5 of the three identifiers joined with no separator; sign is md5 of uid
		// 42, hardsign and the salt text; model and brand are URL-encoded, since they may hold
		// spaces.
		String hardsign = md5("IMEI1AID1MAC1");
		assertEquals(CustomFeedbackActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://feedback.example/client/MobileGame.aspx?gameid=5&uid=42&hardsign=" + hardsign
				+ "&sign=" + md5("42" + hardsign + "YOUR_FEEDBACK_SIGN_SALT")
				+ "&gamever=2.3.105&system=Android&sysver=" + Build.VERSION.SDK_INT
				+ "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&brand=" + URLEncoder.encode(Build.BRAND, "UTF-8"),
				intent.getStringExtra("FEEDBACK_URL"));
	}

	@Test
	public void showNetworkLessToastsIt() {
		MainActivity.showNetworkLess();
		assertEquals(m_Main.getString(R.string.network_less), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timeLogCarriesTheEventAndTheDeviceIds() {
		// initLogSDK must run first, because the EventService stub reads the settings it stored
		// and would throw on a null settings object.
		MainActivity.initLogSDK("app", "1.2", true);
		MainActivity.saveTimeLog("app", "1.2", 42, 300);
		String line = ShadowLog.getLogsForTag("EventService").get(0).msg;
		assertTrue(line, line.startsWith("event=offlineplay uid=42 duration=300 appcode=app appvers=1.2"));
		// The space after IMEI1 checks that the value ends there; androidid and mac sit next to
		// each other in the stub's line, with no field between them.
		assertTrue(line, line.contains("imei=IMEI1 ") && line.contains("androidid=AID1 mac=MAC1"));
	}

	String payResult(String result) {
		ShadowLog.clear();
		// A null result passes a null Intent; ShadowLog is cleared first so each call sees only
		// its own line.
		m_Main.onActivityResult(1, 0, result == null ? null : new Intent().putExtra("pay_result", result));
		return ShadowLog.getLogsForTag("IAPUppay").isEmpty() ? null : ShadowLog.getLogsForTag("IAPUppay").get(0).msg;
	}

	@Test
	public void payResultReachesThePlugIn() {
		// Traced mapping: success gives 0, FAIL 1 and cancel 2, each with its message; an unknown
		// result still reports 0 with an empty message, and a null Intent reports nothing.
		assertEquals("payResult 0 " + m_Main.getString(R.string.union_pay_success), payResult("success"));
		assertEquals("payResult 1 " + m_Main.getString(R.string.union_pay_fail), payResult("FAIL"));
		assertEquals("payResult 2 " + m_Main.getString(R.string.union_pay_calcel), payResult("cancel"));
		assertEquals("payResult 0 ", payResult("other"));
		assertNull(payResult(null));
	}

	@Test
	public void touchIsLogged() {
		// ACTION_MOVE is 2, hence Action = 2; the coordinates are printed as floats with two
		// spaces between them.
		m_Main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3f, 4f, 0));
		assertEquals("Action = 2", ShadowLog.getLogsForTag("main").get(0).msg);
		assertEquals("X = 3.0  Y = 4.0", ShadowLog.getLogsForTag("main").get(1).msg);
	}

	@Test
	public void backAsksBeforeExiting() {
		m_Main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m_Main.getString(R.string.exit_tip), shadowOf(dialog).getMessage());
		// Cancel only dismisses the dialog, so the screen stays open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(m_Main.isFinishing());
		m_Main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog delivers its button click through a handler message, so the main looper is
		// idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(m_Main.isFinishing());
	}
}
