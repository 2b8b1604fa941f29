/*
 * Shows one folk-custom article: the title comes from the TextInfoModel_3 passed in the intent,
 * and the HTML body is fetched from the server and rendered in a WebView. findViewById reads the
 * entity first, since getInitJSON takes its news id from it, then sets up the WebView and calls
 * initData. A result of 1 loads the returned news_info into the WebView, and 0 shows the server's
 * message.
 */
package com.eldero.qf.ui.activity;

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

public class Activity_WordMsg_Custom_Detail extends BaseFragmentActivity implements View.OnClickListener {
	public static final String KEY_ENTITY_ARTICLE = Activity_WordMsg_Custom_Detail.class.getName();
	private WebView webView;
	private String news_id;
	private TextInfoModel_3 entity;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_wordmsg_religion_detail);
	}

	@Override
	public void findViewById() {
		// May be null when the extra is missing; then the title stays as laid out and the request
		// goes without a news_id.
		entity = (TextInfoModel_3) getIntent().getSerializableExtra("TextInfoModel_3");
		setViewTitle("民间习俗");
		setLeftBtn(R.drawable.left_button, this);
		webView = (WebView) findViewById(R.id.fragment_webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		TextView tv_wp_religion_title = (TextView) findViewById(R.id.tv_wp_religion_title);
		if (entity != null) {
			tv_wp_religion_title.setText(entity.getNews_name());
		}
		// Links tapped inside the page are loaded in this same WebView instead of being handed to
		// another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the load was handled here by the loadUrl call
				// above.
				return true;
			}
		});
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		// Requests on this screen are built by getInitJSON instead.
		return "";
	}

	public String getInitJSON() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/queryNewsByNewsID");
		if (entity != null) {
			mJson.put("news_id", entity.getNews_id());
		}
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	public void initData() {
		try {
			customProDialog.showProDialog("加载中...");
			postDataTask(getInitJSON(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// This local entity is the server reply and shadows the field that holds
						// the passed-in article.
						Model_WordMsg_RC entity = fromJosn(t, null, Model_WordMsg_RC.class);
						if (entity != null) {
							switch (entity.result) {
							case 0:
								Toast.makeText(Activity_WordMsg_Custom_Detail.this, entity.msg, Toast.LENGTH_SHORT)
										.show();
								break;
							case 1:
								// The reply's HTML is rendered straight from the string rather
								// than fetched by address.
								webView.loadDataWithBaseURL("", entity.news_info, "text/html", "UTF-8", "");
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			// The dialog is shown before getInitJSON runs, so it is dismissed here if building the
			// request fails.
			customProDialog.dismiss();
		}
	}
}
