/*
 * Robolectric tests of the feedback screen, opened with the intent MainActivity sends so its URL
 * is the signed one. They check that the page loads with JavaScript, that the back button and the
 * Back key close the screen while other keys pass through, how each kind of link is routed, and
 * that the progress bar tracks loading.
 */
package com.uc108.mobile.gsss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomFeedbackActivityTest {

	CustomFeedbackActivity m_Feedback;
	String m_Url;
	WebView m_WebView;
	View m_Progress;

	@Before
	public void setUp() {
		// Starting MainActivity and asking it for feedback gives the real intent, so the expected
		// URL is read from its FEEDBACK_URL extra rather than built here.
		Intent intent = MainActivityTest.feedbackIntent(MainActivityTest.start());
		m_Url = intent.getStringExtra("FEEDBACK_URL");
		m_Feedback = Robolectric.buildActivity(CustomFeedbackActivity.class, intent).setup().get();
		m_WebView = m_Feedback.findViewById(R.id.customfeedback_webView1);
		m_Progress = m_Feedback.findViewById(R.id.customfeedback_progressBar1);
	}

	@Test
	public void loadsTheFeedbackPageWithJavaScript() {
		assertEquals(m_Url, shadowOf(m_WebView).getLastLoadedUrl());
		assertTrue(m_WebView.getSettings().getJavaScriptEnabled());
		assertTrue(m_Feedback.findViewById(R.id.customfeedback_browser).isShown());
	}

	@Test
	public void backButtonCloses() {
		m_Feedback.findViewById(R.id.customfeedback_back_btn).performClick();
		assertTrue(m_Feedback.isFinishing());
	}

	@Test
	public void onlyTheBackKeyIsConsumedAndCloses() {
		// The WebView hands key events to its engine, so its key listener is called as the View would.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(m_WebView, "mListenerInfo"), "mOnKeyListener");
		// Key A returns false, leaving the event to the page, and does not finish the screen.
		assertFalse(keys.onKey(m_WebView, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(m_Feedback.isFinishing());
		assertTrue(keys.onKey(m_WebView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(m_Feedback.isFinishing());
	}

	@Test
	public void linksDialLoadHereOrAreDropped() {
		ShadowWebView shadow = shadowOf(m_WebView);
		WebViewClient client = shadow.getWebViewClient();
		// A tel: link is consumed and handed to the dialer as an ACTION_DIAL intent carrying the
		// same URI.
		assertTrue(client.shouldOverrideUrlLoading(m_WebView, "tel:12345"));
		Intent dial = shadowOf(m_Feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:12345"), dial.getData());
		// An https link is also consumed, but loaded into this same WebView.
		assertTrue(client.shouldOverrideUrlLoading(m_WebView, "https://b.example/"));
		assertEquals("https://b.example/", shadow.getLastLoadedUrl());
		// A mailto link is consumed with nothing loaded and no activity started, so the last URL
		// stays the https one.
		assertTrue(client.shouldOverrideUrlLoading(m_WebView, "mailto:a@b.example"));
		assertEquals("https://b.example/", shadow.getLastLoadedUrl());
		assertNull(shadowOf(m_Feedback).getNextStartedActivity());
	}

	@Test
	public void progressBarFollowsEachPage() {
		// Progress below 100 keeps the bar visible, 100 hides it, and a new page start shows it
		// again.
		shadowOf(m_WebView).getWebChromeClient().onProgressChanged(m_WebView, 50);
		assertEquals(View.VISIBLE, m_Progress.getVisibility());
		shadowOf(m_WebView).getWebChromeClient().onProgressChanged(m_WebView, 100);
		assertEquals(View.GONE, m_Progress.getVisibility());
		shadowOf(m_WebView).getWebViewClient().onPageStarted(m_WebView, "https://b.example/", null);
		assertEquals(View.VISIBLE, m_Progress.getVisibility());
	}
}
