/*
 * Shows a web page with a title, taken from the intent extras "1" and "0". The base web view
 * activity gets the view through initWebView and the address through setLoadUrl, which just return
 * the fields.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseWebViewActivity;

import org.json.JSONException;

public class CustomMsgInfoActivity extends BaseWebViewActivity {
	private String title;
	private WebView webView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MApplication.getInstance().addActivity(this);
		// Both extras are read before super.onCreate, so the fields are set before anything the
		// base class runs while the activity is created.
		title = getIntent().getStringExtra("0");
		url = getIntent().getStringExtra("1");
		super.onCreate(savedInstanceState);
		customProDialog.showProDialog("加载中...");
		initWebView();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.custom_msg_info_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle(title);
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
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
	public WebView initWebView() {
		return webView;
	}

	@Override
	public String setLoadUrl() {
		return url;
	}
}
