/*
 * Shows a fixed rules page in a web view with a title bar and a back button. The soft keyboard is
 * hidden on entry. The hardware back key is intercepted so that it calls a JavaScript function in
 * the page, and the activity is finished first when getLoadUrlResult() reports false.
 */
package com.eldero.qf.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseWebViewActivity;

import org.json.JSONException;

/**
 * <br>
 * 类描述: WebView 晋级规则界面 <br>
 */
public class Activity_WebView_Generalize extends BaseWebViewActivity
		implements
			View.OnClickListener
{
	public static final String KEY_URL = Activity_WebView_Generalize.class
			.getName();
	private WebView webView;
	/**
	 * Fixed page address; nothing in this class reassigns it.
	 */
	private static String mURL = "http://www.memorial-site.example/AppJinji/appjin_ji_intro";

	/**
	 * 重写# 跳转自定义webView页面
	 */
	@Override
	public void setContentView()
	{
		// Registers the activity here, because this class does not override onCreate.
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_webview);
	}

	/**
	 * 重写# 从layout.XML文件中，实例化自定义webView
	 */
	@Override
	public WebView initWebView()
	{
		webView = (WebView) findViewById(R.id.webview);
		return webView;
	}

	/**
	 * 重写# 设置加载的URL
	 */
	@Override
	public String setLoadUrl()
	{
		return mURL;
	}

	/**
	 * 重写# 初始化控件
	 */
	@Override
	public void findViewById()
	{
		// Keeps the keyboard hidden on entry and lets the window resize when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setLeftBtn(R.drawable.left_button, this);
		setViewTitle("晋级规则");
	}

	/**
	 * 重写# 按钮点击事件的监听
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left_btn :
				checkBack();
				break;

		}
	}

	/**
	 * 重写# initialize the control event
	 */
	@Override
	public void setListener()
	{
		
	}

	@Override
	protected boolean isTitleView()
	{
		return true;// true webview含有title
	}

	@Override
	public String getJSONObject() throws JSONException
	{
		// This page posts no request body.
		return null;
	}

	/**
	 * Android按键事件重写 <br>
	 * 类描述:返回键时调用页面中的js函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed by returning true, and the JavaScript call runs even after
		// finishActivity; every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!getLoadUrlResult())
				finishActivity();
			webView.loadUrl("javascript:onCloseJisiBz()"); // 页面中的js函数
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

}
