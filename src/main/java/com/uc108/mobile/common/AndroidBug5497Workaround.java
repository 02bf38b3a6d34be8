package com.uc108.mobile.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * In full-screen mode Android ignores adjustResize (Android issue 5497), so the soft keyboard
 * covers the page: the content view's child is sized to the visible display frame instead.
 */
public class AndroidBug5497Workaround {

	private final View m_Child;
	private int m_HeightPrevious;

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		m_Child = content.getChildAt(0);
		m_Child.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						m_Child.getWindowVisibleDisplayFrame(r);
						int height = r.height();
						if (height != m_HeightPrevious) {
							m_Child.getLayoutParams().height = height;
							m_Child.requestLayout();
							m_HeightPrevious = height;
						}
					}
				});
	}
}
