/*
 * Shows the web page named by the FEEDBACK_URL intent extra in a WebView with JavaScript on, and
 * closes the screen when the back key or the back image is pressed. The WebViewClient keeps
 * navigation inside the view and sends tel: links to the dialer. onPageStarted and the
 * WebChromeClient's progress callback show and hide a progress bar around each load.
 */
package com.uc108.mobile.gsss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.uc108.mobile.common.AndroidBug5497Workaround;

@SuppressLint("SetJavaScriptEnabled")
public class CustomFeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customfeedback);

		AndroidBug5497Workaround.assistActivity(this);

		Intent intent = getIntent();
		String url = intent.getStringExtra("FEEDBACK_URL");

		WebView wv = findViewById(R.id.customfeedback_webView1);

		final View view = LayoutInflater
				.from(this).inflate(R.layout.customfeedback, null);
		wv.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;

				// The back key closes the whole screen instead of stepping back through page
				// history, and returning true consumes the key so nothing else handles it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					view.setVisibility(View.GONE);
					CustomFeedbackActivity.this.finish();
					ret = true;
				}

				return ret;
			}

		});

		ImageView back = findViewById(R.id.customfeedback_back_btn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view.setVisibility(View.GONE);
				CustomFeedbackActivity.this.finish();
			}
		});
		wv.clearView();
		wv.requestFocus();

		// The browser container and the progress bar are made visible before the first load
		// starts.
		findViewById(R.id.customfeedback_browser).setVisibility(View.VISIBLE);
		findViewById(R.id.customfeedback_progressBar1).setVisibility(
				View.VISIBLE);
		wv.loadUrl(url);
		wv.getSettings().setJavaScriptEnabled(true);

		wv.getSettings().setUserAgentString("Chrome");
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link comes through here and true is returned, so the WebView never
				// navigates on its own: tel: opens the dialer with the number filled in, http and
				// https load in this same view, and any other scheme is dropped.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.requestFocus();
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				findViewById(R.id.customfeedback_progressBar1)
						.setVisibility(View.VISIBLE);
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only at exactly 100, and onPageStarted shows it again for the
				// next page.
				if (newProgress == 100) {
					findViewById(R.id.customfeedback_progressBar1)
							.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
