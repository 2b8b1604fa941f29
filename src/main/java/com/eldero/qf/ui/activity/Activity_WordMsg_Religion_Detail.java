/*
 * Shows one religion-knowledge article passed in through the intent extra "TextInfoModel_3": its
 * title goes into a TextView and its body is fetched by news id and rendered as HTML in a WebView.
 * initData sends the query request while the views are being set up. postViews sends a click-count
 * request on every resume and ignores its reply unless it fails. Both the title back button and
 * the hardware back key finish with result code 2, so the caller gets the same result either way.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.Model_WordMsg_RC;
import com.eldero.qf.ui.model.TextInfoModel_3;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_WordMsg_Religion_Detail extends BaseFragmentActivity
		implements View.OnClickListener {
	public static final String KEY_ENTITY_ARTICLE = Activity_WordMsg_Religion_Detail.class.getName();

	/**
	 * Article passed in by the caller; null if the extra is missing, in which case the title is
	 * left unset and both requests go out without news_id.
	 */
	private TextInfoModel_3 entity;
	private WebView webView;

	private String news_id;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_wordmsg_religion_detail);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void findViewById() {
		entity = (TextInfoModel_3) (getIntent().getSerializableExtra("TextInfoModel_3"));
		setViewTitle("宗教知识");
		setLeftBtn(R.drawable.left_button, this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_wp_religion_title);
		if(entity != null){
			tvTitle.setText(entity.getNews_name());
		}	
		
		webView = (WebView) findViewById(R.id.fragment_webview);
		// Matches the "UTF-8" charset passed to loadDataWithBaseURL when the article HTML is
		// loaded.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		// Called only after webView is assigned, because the success callback writes the HTML into
		// it.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this screen sends another click request for the
		// same news_id.
		postViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// An empty Intent with code 2 tells the caller only that this screen closed; no data
			// is returned.
			Intent mintent = new Intent();
			// 设置返回数据
			setResult(2, mintent);
			finishActivity();
			break;
		
		
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mintent = new Intent();
			setResult(2, mintent);
			finishActivity();
			// Returning true consumes the back key, so the superclass's default handling does not
			// run after finishActivity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/addNewsClicks");
		// Reads user id and account from the user held by MApplication, so that user must be set
		// before this screen resumes.
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		if(entity!=null){
			mJson.put("news_id", entity.getNews_id());
		}

		return mJson.toString();
	}

	/**
	 * Builds the fetch request; unlike the click request it carries no user fields, only the
	 * action and news_id.
	 */
	public String getInitJSON() throws JSONException {
		JSONObject mJson = new JSONObject();

		mJson.put("action", "appCemetery/queryNewsByNewsID");

		if(entity!=null){
			mJson.put("news_id", entity.getNews_id());
		}

		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	public void postViews() {
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
				}

				@Override
				public void onFailure(Throwable throwable, int errorNo,
						String strMsg) {
					super.onFailure(throwable, errorNo, strMsg);
					// There is no pull-to-refresh view here, so null is passed to the shared
					// failure handler.
					onBaseFailure(null);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListener() {
	}

	public void initData() {
		try {			
			// The loading dialog is dismissed on every path: after success (even if parsing
			// throws), on failure, and when the JSON cannot be built.
			customProDialog.showProDialog("加载中...");
			postDataTask(getInitJSON(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						// This local entity is the server reply and shadows the article field of
						// the same name.
						Model_WordMsg_RC entity = (Model_WordMsg_RC) fromJosn(content, null,
								Model_WordMsg_RC.class);
						if (entity != null){
							// Result 0 shows the server's message, 1 renders news_info, and any
							// other code leaves the page blank without notice.
							switch (entity.result) {
							case 0:
								Toast.makeText(Activity_WordMsg_Religion_Detail.this,
										entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								// WebView加载资讯的HTML内容
								webView.loadDataWithBaseURL("",
										entity.news_info, "text/html",
										"UTF-8", "");
								// Links tapped in the article open inside this WebView instead of
								// leaving the app; returning true after loadUrl marks the URL as
								// handled here.
								webView.setWebViewClient(new WebViewClient() {
									@Override
									public boolean shouldOverrideUrlLoading(
											WebView view, String url) {
										view.loadUrl(url);
										return true;
									}
								});
								break;

							default:
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable throwable, int errorNo,
						String strMsg) {
					super.onFailure(throwable, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {			
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}
}
