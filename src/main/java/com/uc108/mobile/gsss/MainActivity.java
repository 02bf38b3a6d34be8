/*
 * Serves as the game's main activity and exposes package-private static entry points that post
 * work to the UI thread through the instance kept in s_Main. That work adjusts the in-game network
 * panel (padding, progress bar, scroll bars, transparency, history, visibility), shows a toast,
 * exits, feeds the logging SDK or opens the feedback page. Every static entry point depends on
 * onCreate having stored s_Main first. startCustomFeedback builds a signed query URL and opens
 * CustomFeedbackActivity with it. onActivityResult turns the payment control's result string into
 * a code and message for IAPUppay.
 */
package com.uc108.mobile.gsss;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.uc108.mobile.common.CommonActivity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.IAPUppay;

import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.events.TimeEvent;
import tcy.log.sdk.service.EventService;

public class MainActivity extends CommonActivity {

	/**
	 * Set in onCreate and read by every static entry point; it is null until onCreate runs, and
	 * each later onCreate replaces it with the newest instance.
	 */
	static private MainActivity	s_Main;
	private final static String s_SharedString = "gsss";
	private final static String s_saveFile = "gsss_an.apk";

	private static String APP_ID = "YOUR_WEIXIN_APP_ID";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		s_Main = this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Logs the raw action code and coordinates at verbose level, then leaves handling to the
		// superclass, so touch behaviour itself is unchanged.
		int nAction = event.getAction();
		float xPos = event.getX();
		float yPos = event.getY();
		Log.v("main", "Action = " + nAction);
		Log.v("main", "X = " + xPos + "  Y = " + yPos);
		return super.onTouchEvent(event);
	}

	public String getWeiXinAPPId() {
		return APP_ID;
	}

	@Override
	public String getSaveFileName() {
		return s_saveFile;
	}

	@Override
	public String getExitTip() {
		return getString(R.string.exit_tip);
	}

	@Override
	public String getSharedName() {
		return s_SharedString;
	}

	@Override
	public void notifyWhenSignup() {
	}

	// 设置游戏中网页显示位置
	static void setWebPagePosition(final int posX, final int posY) {
		// Views may only be changed on the UI thread, so the work is posted there and takes effect
		// after this method has returned.
		s_Main.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				s_Main._setWebPagePosition(posX, posY);
			}

		});
	}

	static void setWebPagePadding(final int l, final int t, final int r,
			final int b) {
		s_Main.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				s_Main._setWebPagePadding(l, t, r, b);
			}

		});
	}

	/**
	 * Moves padding from one side to the other to shift the content: with padding 10 on every
	 * side, posX 5 and posY -3 give left 15, top 7, right 5 and bottom 13. Because it starts from
	 * the current padding, repeated calls add up, and a missing fl_network view makes it a no-op.
	 */
	private void _setWebPagePosition(int posX, int posY) {
		View flNetwork = this.findViewById(R.id.fl_network);
		if (flNetwork != null) {
			flNetwork.setPadding(flNetwork.getPaddingLeft() + posX,
					flNetwork.getPaddingTop() + posY,
					flNetwork.getPaddingRight() - posX,
					flNetwork.getPaddingBottom() - posY);

		}
	}

	/**
	 * Replaces all four paddings outright, unlike _setWebPagePosition, which offsets them.
	 */
	private void _setWebPagePadding(int l, int t, int r, int b) {
		View flNetwork = this.findViewById(R.id.fl_network);
		if (flNetwork != null) {
			flNetwork.setPadding(l, t, r, b);

		}
	}

	static void showNetWorkProgress(final boolean toShow) {
		s_Main.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				s_Main._showNetWorkProgress(toShow);
			}
		});

	}

	private void _showNetWorkProgress(boolean toShow) {
		View v = this.findViewById(R.id.pb_network_progress);
		if (v != null) {
			if (toShow) {
				v.setVisibility(View.VISIBLE);
			} else {
				// GONE rather than INVISIBLE, so the hidden bar takes no layout space.
				v.setVisibility(View.GONE);
			}
		}
	}

	private void _showWebPageScrollToolBar(boolean toShow) {
		WebView wv = this.findViewById(R.id.wv_network_content);
		if (wv != null) {
			wv.setHorizontalScrollBarEnabled(toShow);
			wv.setVerticalScrollBarEnabled(toShow);
		}
	}

	static void showWebPageScrollToolBar(final boolean toShow) {
		s_Main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_Main._showWebPageScrollToolBar(toShow);
			}
		});
	}

	// 必须设置为true才有效
	static void setWebViewTransparent(final boolean isTransparent) {
		s_Main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_Main._setWebViewTransparent(isTransparent);
			}
		});
	}

	private void _setWebViewTransparent(boolean isTransparent) {
		// A false argument does nothing, so a view made transparent earlier stays transparent.
		if (isTransparent) {

			WebView wv = this.findViewById(R.id.wv_network_content);
			if (wv != null) {
				wv.setBackgroundColor(Color.TRANSPARENT);
				// The drawable's alpha is zeroed as well, covering a background that still exists
				// after the colour change.
				if (wv.getBackground() != null) {
					wv.getBackground().setAlpha(0);
				}
			}
		}
	}

	static void clearWebPageHistory() {
		s_Main.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				s_Main._clearWebPageHistory();
			}
		});
	}

	private void _clearWebPageHistory() {
		WebView wv = this.findViewById(R.id.wv_network_content);
		// History is cleared only when there is a page to go back to.
		if (wv != null && wv.canGoBack()) {
			wv.clearHistory();
		}
	}

	static void hideNetWorkContent() {
		s_Main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_Main._hideNetWorkContent();
			}
		});
	}

	private void _hideNetWorkContent() {
		FrameLayout flNetwork = this.findViewById(R.id.fl_network);
		if (null != flNetwork) {
			flNetwork.setVisibility(View.GONE);
		}
	}

	static void exitGame() {
		s_Main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxHelper.terminateProcess();
			}
		});
	}

	/**
	 * Starts from the defaults 1, 0 and 20130415, then, if the package has a version name, takes
	 * its dot-separated parts in order: a name of 2.3.15 gives MajorVer 2, MinorVer 3 and BuildNO
	 * 15. An exception while reading the package info leaves the name empty, so the defaults are
	 * kept.
	 */
	private AppVersionInfo getAppVersionInfo() {
		AppVersionInfo vi = new AppVersionInfo();
		vi.BuildNO = 20130415;
		vi.MajorVer = 1;
		vi.MinorVer = 0;
		String versionName = "";
		try {
			PackageManager pm = s_Instance.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(s_Instance.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {

		}
		if (versionName.length() > 0) {
			String[] vs = versionName.split("\\.");
			vi.MajorVer = Integer.valueOf(vs[0]);
			vi.MinorVer = Integer.valueOf(vs[1]);
			vi.BuildNO = Integer.valueOf(vs[2]);
		}

		return vi;
	}

	static void startCustomFeedback(final int gameid, final int uid) {
		s_Main.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				String url = "http://feedback.example/client/MobileGame.aspx?";

				url = url + "gameid=" + gameid + "&uid=" + uid;

				// hardsign is the lowercase MD5 of the getImei, getSystemId and getWifi values
				// joined in that order; sign is then the lowercase MD5 of uid, hardsign and the
				// fixed salt string, and both are URL-encoded into the query.
				String hardsign = CommonActivity.getImei()
						+ CommonActivity.getSystemId()
						+ CommonActivity.getWifi();
				hardsign = CommonActivity.md5(hardsign).toLowerCase();

				try {
					url = url + "&hardsign="
							+ URLEncoder.encode(hardsign, "UTF-8");

					String sign = uid + hardsign + "YOUR_FEEDBACK_SIGN_SALT";
					sign = URLEncoder.encode(CommonActivity.md5(sign)
							.toLowerCase(), "UTF-8");
					url = url + "&sign=" + sign;
					AppVersionInfo vi = s_Main.getAppVersionInfo();
					// The version is sent as major.minor.build from getAppVersionInfo, and sysver
					// as the numeric API level.
					String gamever = "&gamever=" + vi.MajorVer + "."
							+ vi.MinorVer + "." + vi.BuildNO;
					url = url + gamever + "&system=Android&sysver="
							+ Build.VERSION.SDK_INT;
					// Model and brand are URL-encoded because device names can contain spaces and
					// other characters that are not allowed in a query.
					url = url + "&model="
							+ URLEncoder.encode(Build.MODEL, "UTF-8")
							+ "&brand="
							+ URLEncoder.encode(Build.BRAND, "UTF-8");

					try {
						// A MalformedURLException, like an encoding failure above, is only
						// printed, and in either case no feedback page opens.
						URL encodeUrl = new URL(url);

						Intent intent = new Intent(s_Instance,
								CustomFeedbackActivity.class);

						intent.putExtra("FEEDBACK_URL", encodeUrl.toString());
						// FLAG_ACTIVITY_NEW_TASK lets the launch work even when s_Instance is not
						// an activity context.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						s_Instance.startActivity(intent);

					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
	}

	static void showNetworkLess() {
		s_Main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(
						s_Main.getApplicationContext(),
						s_Main.getString(R.string.network_less),
						Toast.LENGTH_LONG).show();

			}
		});
	}

	static void initLogSDK(final String strAppcode, final String strAppvers, final boolean bRelease) {
		s_Main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_Main._initLogSDK(strAppcode, strAppvers, bRelease);
			}
		});
	}

	private void _initLogSDK(String strAppcode, String strAppvers, boolean bRelease) {
		// Fills the SDK's InitInfo with the caller's app code and version, the recommender id and
		// the device identifiers from CommonActivity, with geolocation off, then passes it to
		// EventService.init.
		InitInfo init = new InitInfo();
		init.setAppcode(strAppcode);
		init.setAppvers(strAppvers);
		init.setPromchann(getRecommenderID());
		init.setHardid(getHardID());
		init.setTcyimei(getImei());
		init.setTcyimsi(getImsi());
		init.setTcyandid(getSystemId());
		init.setTcymac(getWifi());
		init.setTcysim(getSimSerialNumber());
		init.setGeoEnable(false);
		init.setRelease(bRelease);
		EventService.init(this, init);

		Log.d("main", "initLogSDK");
	}

	static void saveTimeLog(final String strAppcode, final String strAppvers, final int nUid, final int nDuration) {
		s_Main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_Main._saveTimeLog(strAppcode, strAppvers, nUid, nDuration);
			}
		});
	}

	private void _saveTimeLog(String strAppcode, String strAppvers, int nUid, int nDuration) {
		// Records a duration for the given user under the event name offlineplay, with an empty
		// extra map.
		TimeEvent ev = new TimeEvent();

		ev.setUid(nUid);
		ev.setAppcode(strAppcode);
		ev.setAppvers(strAppvers);
		ev.setPromchann(getRecommenderID());
		ev.setEvent("offlineplay");
		ev.setDuration(nDuration);

		HashMap<String, String> map = new HashMap<String, String>();

		ev.setMap(map);
		EventService.saveTimeLog(ev);

		Log.d("main", "saveTimeLog");
	}

	/**
	 * Holder that getAppVersionInfo fills; it is an inner, non-static class, so each instance is
	 * bound to a MainActivity.
	 */
	public class AppVersionInfo {
		int BuildNO;
		int MajorVer;
		int MinorVer;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent carries no payment result and is ignored.
		if (data != null) {
			int ret = 0;
			String msg = "";
			Bundle bundle = data.getExtras();
			String payResult = bundle.getString("pay_result");
			/**
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			if (payResult.equalsIgnoreCase("success")) {
				ret = 0;
				msg = getString(R.string.union_pay_success);
			} else if (payResult.equalsIgnoreCase("fail")) {
				ret = 1;
				msg = getString(R.string.union_pay_fail);
			} else if (payResult.equalsIgnoreCase("cancel")) {
				ret = 2;
				msg = getString(R.string.union_pay_calcel);
			}
			// Codes are 0 for success, 1 for fail and 2 for cancel; any other string leaves code 0
			// with an empty message, which is still passed on.
			IAPUppay.payResult(ret, msg);
		}
	}
}
