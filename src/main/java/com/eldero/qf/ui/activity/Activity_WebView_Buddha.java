/*
 * Hosts a WebView page whose URL comes from the launching intent, with a title from its "title"
 * extra. The base class gets the view from initWebView and the address from setLoadUrl. The
 * hardware back key always calls the page's onCloseJisiBz script and consumes the event.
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

public class Activity_WebView_Buddha extends BaseWebViewActivity implements View.OnClickListener {
	private WebView webView;
	public static final String KEY_WISHTREE_ID = "KEY_WISHTREE_ID";
	/**
	 * Extra key for the page URL; the class's full name is used as the key.
	 */
	public static final String KEY_URL = Activity_WebView_Buddha.class.getName();
	/**
	 * Static, so it is shared by all instances; findViewById overwrites it from each non-null
	 * intent before the base class reads it through setLoadUrl.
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
		// Keeps the keyboard hidden on entry and resizes the window when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		Intent intent = getIntent();
		if (intent != null) {
			mURL = intent.getStringExtra(KEY_URL);
		}

		setLeftBtn(R.drawable.left_button, this);

		if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			setViewTitle(getIntent().getStringExtra("title"));
		}else{
			setViewTitle("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			case R.id.title_left_btn:
				checkBack();
				break;
			case R.id.title_right_btn_text:
				Toast.makeText(getApplicationContext(),"摆放信物之后 进行保存，wap页面交互。暂时未开放！",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		switch (keyCode) { 
			case KeyEvent.KEYCODE_BACK:
				if (!getLoadUrlResult()) {
					finishActivity();
				}
				// This runs even after finishActivity above, and the key is reported handled in
				// both cases.
				webView.loadUrl("javascript:onCloseJisiBz()");
				bool = true;
				break; 
			default:
				bool = super.onKeyDown(keyCode, event);
				break;
		}
		return bool;
	}

	@Override
	public void setListener() {

	}
}
