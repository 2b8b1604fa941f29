/*
 * Shows one memorial article passed in through the launching Intent, and lets the user praise,
 * comment on, open the linked cemetery for, or delete it. findViewById fills the views once from
 * the serialized model, and onResume posts a click-count request through postTask. postTask sends
 * the body built by getJSONObject, which branches on flag_send, so flag_send must be set before
 * each postTask call. Deletion goes through a confirm dialog to one of two endpoints, then reports
 * back to the caller by a result code or a broadcast chosen by flag.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.BaseModel;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.util.LDate;
import com.eldero.qf.util.LFormat;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Artitcle_Detail extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Extra key used both to receive the article model here and to return the updated model to the
	 * caller on back.
	 */
	public static final String KEY_ENTITY_ARTICLE = "KEY_ENTITY_ARTICLE";
	private WebView webView;
	private TextView tvEmberace;
	private GraveManageArtitleModel entity;
	/**
	 * Chooses how a successful delete is reported: 0 sets result code 3, 1 to 5 each send a
	 * different broadcast, and any other value reports nothing.
	 */
	private int flag = 0;
	/**
	 * When true, the delete button is always shown and the confirm action picks the real or soft
	 * delete by ownership.
	 */
	private boolean is_show = false;
	private FinalBitmap fb;
	@Override
	public void setContentView() {
		// Registers this activity with the application object before inflating the layout.
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_artitlce_detail);

	}

	@Override
	public void findViewById() {
		
		Intent intent = getIntent();
		// Every view lookup and binding below depends on this model; if the extra is absent, the
		// views are left unbound.
		entity = (GraveManageArtitleModel) 
				intent.getSerializableExtra(KEY_ENTITY_ARTICLE);
		
		// Both extras default when missing, giving flag 0 (result code 3 on delete) and is_show
		// false.
		flag = intent.getIntExtra("flag", 0);
		is_show = intent.getBooleanExtra("is_show", false);

		fb = FinalBitmap.create(this);

		if(entity != null)
		{
			webView = (WebView) findViewById(R.id.fragment_webview);

			TextView tvTitle = (TextView) findViewById(R.id.tv_article_title);
			ImageView imgPhoto = (ImageView) findViewById(R.id.img_article_photo);
			TextView tvAuthor = (TextView) findViewById(R.id.tv_article_author);
			TextView tvDate = (TextView) findViewById(R.id.tv_article_date);
			TextView tvSee = (TextView) findViewById(R.id.tv_article_see);
			tvEmberace = (TextView) findViewById(R.id.tv_article_embarace);
			TextView tvBelongGrave = (TextView) findViewById(R.id.tv_article_belonggrave);
			TextView tvBelongGraveTitle = (TextView) findViewById(R.id.tv_article_belonggrave_title);
			
			TextView tvReview = (TextView) findViewById(R.id.tv_article_btn_review);
			TextView tvEmbrace = (TextView) findViewById(R.id.tv_article_btn_embre);
			TextView tvShare = (TextView) findViewById(R.id.tv_article_btn_share);
			TextView tvReport = (TextView) findViewById(R.id.tv_article_report);
			TextView tvShow = (TextView) findViewById(R.id.tv_article_show);
			
			Button artitlce_detail_bt = (Button) findViewById(R.id.artitlce_detail_bt);
			
			if (is_show) {
				artitlce_detail_bt.setVisibility(View.VISIBLE);
			} else {
				// Without is_show, the delete button becomes visible only when the article's
				// user_id matches the current user's _id.
				if(entity.user_id.equals(MApplication.getInstance().getUser_2()._id)){
					artitlce_detail_bt.setVisibility(View.VISIBLE);
				}		
			}

			
			tvReview.setOnClickListener(this);
			tvEmbrace.setOnClickListener(this);
			tvShare.setOnClickListener(this);
			tvReport.setOnClickListener(this);
			artitlce_detail_bt.setOnClickListener(this);

			// FinalBitmap loads the author's head photo into the view by URL.
			fb.display(imgPhoto, entity.user_head_photo);
			tvAuthor.setText(entity.user_name);
			// The stored timestamp is formatted as year-month-day hour:minute for display.
			tvDate.setText(LDate.timeStamp2Date(entity.article_add_time, "yyyy-MM-dd HH:mm"));
			tvSee.setText("" + entity.article_clicks);
			tvEmberace.setText("" + entity.article_praise);
			// The cemetery link and its label are hidden when the article has no cemetery_id, and
			// only then is no click listener attached.
			if(LFormat.isEmpty(entity.cemetery_id)){
				tvBelongGraveTitle.setVisibility(View.INVISIBLE);
				tvBelongGrave.setVisibility(View.INVISIBLE);
			}
			else{
				tvBelongGraveTitle.setVisibility(View.VISIBLE);
				tvBelongGrave.setVisibility(View.VISIBLE);
				tvBelongGrave.setText(entity.cemetery_name);
				tvBelongGrave.setOnClickListener(this);
			}
			

			//1: HTML 正文显示在 WebView 中；其他: 以文本显示 article_name
				if(entity.article_type == 1)
				{
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle.setText(entity.article_name);
					webView.setVisibility(View.VISIBLE);
					tvShow.setVisibility(View.GONE);
					// The article body is treated as an HTML string and loaded with an empty base
					// URL, so the text is decoded as UTF-8.
					webView.getSettings().setDefaultTextEncodingName("UTF-8");
					webView.loadDataWithBaseURL("",entity.article_info,  "text/html","UTF-8", "");
				}
				else
				{
					tvTitle.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					tvShow.setVisibility(View.VISIBLE);
					// For other types there is no separate body: article_name itself is parsed as
					// HTML and shown in the text view.
					tvShow.setText(Html.fromHtml(entity.article_name));
					
				}

				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Loading the link in the same view and returning true keeps tapped links
						// inside this WebView.
						view.loadUrl(url);
						return true;
					}

				});


		}

		setViewTitle("纪念文集");
		setLeftBtn(R.drawable.left_button,this);
		
	}


	@Override
	public void setListener() {

	}


	@Override
	public void onResume() {
		super.onResume();
		// Each resume resets the request kind to 0, so getJSONObject builds the addArticleClicks
		// call and the server counts another view.
		flag_send = 0;
		postTask();
	}

	private int flag_send = 0;// 0获取点击事件 , 2点赞
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.artitlce_detail_bt:
			deleteArtitcleDialog();
			break;
		case R.id.tv_article_belonggrave:
			if(entity != null){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", ((TextView)v).getText().toString());
				// The graveyard page is opened with a query built from this article's cemetery_id
				// and the current user's user_id.
				map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial-site.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id=" + entity.cemetery_id+"&user_id="+MApplication.getInstance().getUser_2().user_id);
				map.put("cemetery_id", entity.cemetery_id);
				jumpActivity(Activity_WebView_GraveYard.class, false, map);
			}
			break;
		case R.id.tv_article_report:
			Toast.makeText(getApplicationContext(), "未开放！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_article_btn_review:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Activity_Artitcle_Comments.class);
			// The comments screen reads the article id, cemetery id and cemetery_id_mongo under
			// the keys "0", "1" and "2".
			intent.putExtra("0", entity._id);
			intent.putExtra("1", entity.cemetery_id);
			intent.putExtra("2", entity.cemetery_id_mongo);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
			break;
		case R.id.tv_article_btn_embre:
			// Setting 2 before postTask makes getJSONObject send ArticlePraise; the displayed
			// count rises only when the server answers result 1.
			flag_send = 2;
			postTask();
			break;
		case R.id.tv_article_btn_share:
			Toast.makeText(getApplicationContext(), "未开放！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.title_left_btn:
			Intent mintent = new Intent();
			// The click counter is raised by one locally to match the addArticleClicks call, and
			// the model is returned with result code 2.
			entity.article_clicks = entity.article_clicks + 1;
			mintent.putExtra(KEY_ENTITY_ARTICLE, entity);
			setResult(2, mintent);
			finishActivity();
			break;
		case R.id.title_right_btn:
			// Value 1 leaves getJSONObject with an empty body, but no request is sent from here.
			flag_send = 1;

			Toast.makeText(getApplicationContext(), "未开放！", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	private void deleteArtitcleDialog() {
		customDialog.showDialog("提示", "是否确认删除?", "确定",
				"取消", true);
		// The confirm button is rewired on every call, so it always acts on the current article.
		customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
			

			
			@Override
			public void onClick(View v) {
				
				// With is_show, owners get the real delete and everyone else the soft one; without
				// it, the button is shown only to owners, so the real delete is used.
				if (is_show) {
					if(entity.user_id.equals(MApplication.getInstance().getUser_2()._id)){
						deleteTextInfo();
					}
					else{
						deleteTextInfoFake();
					}	
				} else {
					deleteTextInfo();
				}


				customDialog.dismiss();			
				

			}
		});
		customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
	
	/**
	 * Request body for the real delete: action, article id, and the session user's id and account.
	 */
	private String deleteJSONObject() throws JSONException
	{
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/deleteCemeteryArticle");
		mJson.put("article_id", entity._id);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	
	/**
	 * Same body as deleteJSONObject except for the soft-delete action name.
	 */
	private String deleteFakeJSONObject() throws JSONException
	{
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/deleteCemeteryArticleFake");
		mJson.put("article_id", entity._id);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	
	
	private void deleteTextInfoFake()
	{
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(deleteFakeJSONObject(), new AjaxCallBack<String>(){

				@Override
				public void onSuccess(String s) {
					try{
						// The raw response is passed through fromJosn before parsing, and "result"
						// equal to "1" counts as success.
						JSONObject jb = new JSONObject(fromJosn(s));
						if(jb.getString("result").equals("1"))
						{
							switch (flag) {
							case 0:
								setResult(3);
								break;
							case 1:
								sendBroadcast(new Intent("FragmentTextInfoReceiver_Delete"));	
								break;
							case 2:
								sendBroadcast(new Intent("FragmentTextInfoArticleReceiver"));	
								break;
							case 3:
								sendBroadcast(new Intent("FragmentMemoryReceiver_Delete"));	
								break;
							case 4:
								sendBroadcast(new Intent("FragmentRememberReceiver"));	
								break;
							case 5:
								sendBroadcast(new Intent("MyQfSearchReceiver"));	
								break;
							}

							// The screen closes after any successful delete, whether or not flag
							// matched a case.
							finishActivity();
							
							Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
						}

					}catch(Exception e)
					{
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// The progress dialog is dismissed after both the success and failure
					// branches, including a parse error.
					super.onSuccess(s);
					customProDialog.dismiss();

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Network failures go to the shared base handler.
					onBaseFailure(null);
				}

			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}  

	}
	
	private void deleteTextInfo()
	{
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(deleteJSONObject(), new AjaxCallBack<String>(){

				@Override
				public void onSuccess(String s) {
					try{
						JSONObject jb = new JSONObject(fromJosn(s));
						if(jb.getString("result").equals("1"))
						{
							
							switch (flag) {
							case 0:
								setResult(3);
								break;
							case 1:
								sendBroadcast(new Intent("FragmentTextInfoReceiver_Delete"));	
								break;
							case 2:
								sendBroadcast(new Intent("FragmentTextInfoArticleReceiver"));	
								break;
							case 3:
								sendBroadcast(new Intent("FragmentMemoryReceiver_Delete"));	
								break;
							case 4:
								sendBroadcast(new Intent("FragmentRememberReceiver"));	
								break;
							case 5:
								sendBroadcast(new Intent("MyQfSearchReceiver"));	
								break;
							}

							finishActivity();
							
							Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
						}

					}catch(Exception e)
					{
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(s);
					customProDialog.dismiss();

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}  

	}


	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent mintent = new Intent();
			// The hardware back key takes the same path as the title's left button: click count
			// plus one, result code 2.
			entity.article_clicks = entity.article_clicks + 1;
			mintent.putExtra(KEY_ENTITY_ARTICLE, entity);
			setResult(2, mintent);
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	public void postTask() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// This local variable hides the field, so the article is reached through
						// Activity_Artitcle_Detail.this.
						BaseModel entity = (BaseModel) fromJosn(t, null, BaseModel.class);
						if (entity != null) {
							switch (entity.result) {
							case 0:
								switch (flag_send) {
								case 3:

									break;
								case 0:
									break;
								default:
									break;
								}

								break;
							case 1:
								switch (flag_send) {
								case 0:

									break;
								case 1:
									break;
								case 2:
									// Only a result of 1 with flag_send 2 changes state, for
									// example a praise count of 4 becoming 5 on screen; every
									// other combination only closes the progress dialog.
									Activity_Artitcle_Detail.this.entity.article_praise = Activity_Artitcle_Detail.this.entity.article_praise + 1;
									tvEmberace.setText(""+Activity_Artitcle_Detail.this.entity.article_praise);
									break;
								case 3:

									break;
								}
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					customProDialog.dismiss();
				};

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					customProDialog.dismiss();
					onBaseFailure(null);
				}



			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();

		// flag_send 1 and 3 add no keys, so the request body is the empty object "{}".
		switch (flag_send) {
		case 0:
			mJson.put("action", "appCemetery/addArticleClicks");
			mJson.put("article_id", entity._id);
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
			break;
		case 1:
			break;
		case 2:
			mJson.put("action", "appCemetery/ArticlePraise");
			mJson.put("article_id", entity._id);
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
			break;
		case 3:
			break;
		}

		return mJson.toString();

	}
}
