/*
 * Does the launcher's job: resolves this package's launch intent, loads the activity class the
 * manifest names, takes it through setup() and prints whether it was resumed, asserting nothing.
 */
package com.uc108.mobile.gsss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the launcher's part under Robolectric: starts this package's launch intent. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Loading by class name follows the manifest rather than a fixed class.
		Activity activity = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		System.out.println((activity.isResumed() ? "Resumed: " : "Not resumed: ") + activity.getClass().getName());
	}
}
