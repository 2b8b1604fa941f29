/*
 * Hosts a web page in a WebView whose URL and title come from the launching intent. The window
 * resizes for the soft keyboard and opens with it hidden. The back key is always consumed: when
 * getLoadUrlResult is false the activity finishes, and the page's onCloseJisiBz JavaScript is
 * called either way, with no result code set.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseWebViewActivity;

import org.json.JSONException;

public class Activity_Webview_WishTree extends BaseWebViewActivity implements
		View.OnClickListener {
	public static final String KEY_URL = Activity_Webview_WishTree.class
			.getName();
	public static final String KEY_WISHTREE_ID = "KEY_WISHTREE_ID";
	private WebView webView;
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
		// Adjust-resize lets the WebView shrink above the keyboard, and state-hidden keeps the
		// keyboard closed on entry.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = getIntent();
		if (intent != null) {
			// Unlike the other screens, any non-null intent overwrites the static URL, so a
			// missing extra sets it to null.
			mURL = intent.getStringExtra(KEY_URL);
		}
		if (getIntent() != null
				&& !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			setViewTitle(getIntent().getStringExtra("title"));
		} else {
			setViewTitle("许愿树");
		}
		setLeftBtn(R.drawable.left_button, this);

	}

	@Override
	public void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			checkBack();
			break;
		case R.id.title_right_btn_text:
			// The title text button only shows a toast saying the feature is not open yet.
			Toast.makeText(getApplicationContext(), "摆放信物之后 进行保存，wap页面交互。暂时未开放！", Toast.LENGTH_SHORT).show();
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
				finishActivity();
			}
			isBack = true;
			// The JavaScript call runs even after finishActivity in the same pass.
			webView.loadUrl("javascript:onCloseJisiBz()");
			break;
		}
		return isBack || super.onKeyDown(keyCode, event);
	}

}
