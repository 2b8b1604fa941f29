/*
 * Hosts a web page in a WebView, titled from the intent or a default, and sets result code 1 when
 * the title-bar back button is used or when the back key closes it. The back key is always
 * consumed: when getLoadUrlResult is false the activity finishes, and in either case the page's
 * onCloseJisiBz JavaScript function is called.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseWebViewActivity;
import com.eldero.qf.util.LFormat;

import org.json.JSONException;

public class Activity_WebView_Hall extends BaseWebViewActivity implements View.OnClickListener {
	public static final String KEY = Activity_WebView_Hall.class.getName();
	private WebView webView;
	/**
	 * Static, so a launch without the URL extra reuses the last stored URL.
	 */
	private static String mURL;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_webview);
	}

	@Override
	public WebView initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		return webView;
	}
	@Override
	public String setLoadUrl() {
		return mURL;
	}

	@Override
	public void findViewById() {
		Intent mIntent = getIntent();
		if (!LFormat.isEmpty(mIntent.getStringExtra(KEY))) {
			mURL = mIntent.getStringExtra(KEY);
		}
		// Reads an int extra stored under the key "1", defaulting to -1 when it is absent.
		setTagId(mIntent.getIntExtra("1", -1));
		setLeftBtn(R.drawable.left_button, this);
		if (getIntent() != null
				&& !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			setViewTitle(getIntent().getStringExtra("title"));
		} else {
			setViewTitle("宗祠");
		}

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.setResult(1);	
			checkBack();
			break;
		
		default:
			break;
		}
	}

	@Override
	protected boolean isTitleView() {

		return true;
	}

	@Override
	public String getJSONObject() throws JSONException {
		// Returns null, as this screen builds no request body.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!getLoadUrlResult()) {
				setResult(1);
				finishActivity();
			}
			webView.loadUrl("javascript:onCloseJisiBz()");
			isBack = true;
			break;
		}
		// isBack is true only for the back key, so every other key falls through to the default
		// handling.
		return isBack || super.onKeyDown(keyCode, event);
	}
	
	
}
