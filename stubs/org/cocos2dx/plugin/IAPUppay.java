// Stand-in for the UnionPay billing plug-in, which is not rebuilt here: it logs the pay result it is handed.
package org.cocos2dx.plugin;

import android.util.Log;

public class IAPUppay {

	public static void payResult(int ret, String msg) {
		Log.i("IAPUppay", "payResult " + ret + " " + msg);
	}
}
