/*
 * Shows a cemetery page in a WebView and lets the user share it through ShareSDK's one-key share
 * dialog, or send it to in-app friends as a rich message. findViewById reads the page URL,
 * cemetery id and title from the launching intent and derives the share image, and showShare
 * builds the dialog. ShareContentCustomizeDemo then rewrites shareUrl and shareSourse for the
 * chosen platform. After a platform reports success, share() posts a log that getJSONObject builds
 * from those same two fields, so the customize callback has to run before the log is sent.
 */
package com.eldero.qf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseWebViewActivity;
import com.eldero.qf.ui.model.BaseModel;
import com.eldero.qf.util.LFormat;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.message.RichContentMessage;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import onekeyshare.OnekeyShare;
import onekeyshare.OnekeyShareTheme;
import onekeyshare.PlatformListFakeActivity;
import onekeyshare.ShareContentCustomizeCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_WebView_GraveYard extends BaseWebViewActivity implements
		View.OnClickListener {
	/**
	 * The fully qualified class name serves as the intent extra key for the page URL.
	 */
	public static final String KEY = Activity_WebView_GraveYard.class.getName();
	private WebView webView;
	/**
	 * Static, so the URL outlives this instance: if a later launch carries no URL extra,
	 * findViewById leaves the earlier value in place and setLoadUrl returns it.
	 */
	private static String mURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	public WebView initWebView() {
		// ShareSDK is initialised here, before the title-bar image can open a share dialog.
		ShareSDK.initSDK(this);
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
		// An empty or missing URL extra leaves mURL unchanged.
		if (!LFormat.isEmpty(mIntent.getStringExtra(KEY))) {
			mURL = mIntent.getStringExtra(KEY);
		}
		if (!LFormat.isEmpty(mIntent.getStringExtra("cemetery_id"))) {
			cemetery_id = mIntent.getStringExtra("cemetery_id");
			// The thumbnail path uses the id as both folder and file name; for id 7 it ends in
			// /cemetery/7/7.jpg.
			shareImg="http://www.memorial.example/goods/thumbnail/cemetery/"+cemetery_id+"/"+cemetery_id+".jpg";
		} else {
			// Without a cemetery id, shareImg falls back to the literal "0" and cemetery_id stays
			// null; both values still flow into the share URLs and the friend message.
			shareImg="0";
		}
		setLeftBtn(R.drawable.left_button, this);
		if (getIntent() != null
				&& !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			// title is stored as well as shown, because the share dialog, the platform parameters
			// and the rich message all reuse it.
			title = getIntent().getStringExtra("title");
			setViewTitle(getIntent().getStringExtra("title"));
		} else {
			title = "墓园";
			setViewTitle("墓园");
		}
		// onClick maps the title_right_img id to showShare.
		setImageRight(this);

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
		case R.id.title_right_img:
			  // 启动分享GUI
			showShare(this);  
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean isTitleView() {

		return true;
	}

	/**
	 * Builds and shows the one-key share dialog. The title, text, image and URLs set here are
	 * defaults that ShareContentCustomizeDemo overrides per platform just before sharing. At this
	 * point shareUrl still holds either its initial site address or the tracking URL from the
	 * previous share.
	 */
	public void showShare(final Context context) { 
		OnekeyShare oks = new OnekeyShare();  
			oks.setSilent(false);  
		
		oks.setTheme(OnekeyShareTheme.CLASSIC);

		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);   
		oks.setTitleUrl(shareUrl);
		oks.setText(shareContent); 
		oks.setImageUrl(shareImg);

		oks.setComment(shareContent);
		 oks.setSite(title);  
		 oks.setSiteUrl(shareUrl);    
		oks.setVenueName(title);		
		oks.setVenueDescription(shareContent);
		
		oks.setShareFromQQAuthSupport(false);
		 
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {

			@Override
			public void onClick(View v, List<Object> checkPlatforms) {
				try {
					// This progress dialog is closed by the share callbacks, by share(), by the
					// WeChat check below or by the friend logo listener.
					customProDialog
							.showProDialog("分享中...");
					// The tapped platform is read from the view's tag.
					Platform plat = (Platform) v.getTag();
					if (plat.getName().equals(Wechat.NAME)
							|| plat.getName().equals(WechatMoments.NAME)
							|| plat.getName().equals(WechatFavorite.NAME)) {
						IWXAPI api = WXAPIFactory.createWXAPI(
								Activity_WebView_GraveYard.this, null);
						// If WeChat is missing or does not support the API, the progress dialog is
						// closed and a long toast is shown.
						if (!api.isWXAppInstalled()
								|| !api.isWXAppSupportAPI()) {
							customProDialog.dismiss();
							Toast.makeText(Activity_WebView_GraveYard.this, "未安装微信客户端！",
					                Toast.LENGTH_LONG).show();	
						
								
						}
					}

				} catch (Exception e) {
					// Any exception here, for example a tag that is not a Platform, is only
					// logged.
					e.printStackTrace();
				}
			}

		});
		oks.setCallback(new OneKeyShareCallback());
		
		//1、获取资源图片
		Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ssdk_oks_logo_friend);
		Bitmap disableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ssdk_oks_logo_friend);
		//2、设置Logo和文本
		String label = "好友";
			// 点击后选择好友，以富文本消息分享墓园
		View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The custom "friends" logo closes the progress dialog and opens
					// Activity_Choose_Friends with a RichContentMessage built from the same title,
					// text, image and URL.
					customProDialog.dismiss();
					HashMap<String, String> extra = new HashMap<String, String>();
					extra.put("type", "0");
					extra.put("cemetery_id", cemetery_id);
					 
					 RichContentMessage rRichContentMessage   = new RichContentMessage();
					 rRichContentMessage.setTitle(title);
					 rRichContentMessage.setContent(shareContent);
					 rRichContentMessage.setImgUrl(shareImg);
					 rRichContentMessage.setUrl(shareUrl);
					 // Gson turns the two-entry map (type "0" and the cemetery id) into the
					 // message's extra string.
					 rRichContentMessage.setExtra(new Gson().toJson(extra));
					 Intent mIntent = new Intent(Activity_WebView_GraveYard.this,Activity_Choose_Friends.class);
					mIntent.putExtra("Rich_Msg", rRichContentMessage);
					 startActivity(mIntent); 
					 
				  
				}
			};
			//3、添加到按钮中
			oks.setCustomerLogo(enableLogo, disableLogo, label, listener);
		
		
		// 启动分享GUI  
		 oks.show(context);
		 }

	// 定义分享回调
	public class OneKeyShareCallback implements PlatformActionListener {
		/**
		 * On success the share is logged to the server through share(), which also closes the
		 * progress dialog.
		 */
		@Override
		public void onComplete(Platform platform, int i,
				HashMap<String, Object> hashMap) {
			// 在这里做分享成功以后要做的事
			share();
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			// Error and cancel only close the progress dialog and show a toast; neither logs the
			// share.
			customProDialog.dismiss();
			Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(Platform platform, int i) {
			customProDialog.dismiss();
			Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_SHORT).show();

		}
	}

	// 按平台定制分享内容和分享链接
	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		/**
		 * Picks a source code per platform: Weibo 3, WeChat 1, QQ and QZone 2, Moments 4, WeChat
		 * favourites 5 and SMS 6. Each branch builds the same tracking URL from the cemetery id,
		 * timestamp, source code and current user id, and the three WeChat variants add
		 * type=weixin. Both results are stored in fields that getJSONObject reads later, and any
		 * other platform leaves those fields as they were.
		 */
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// One timestamp in epoch milliseconds per share, used as share_time.
			long now = System.currentTimeMillis();
				 if (platform.getName().equals(SinaWeibo.NAME)) {
						shareSourse = "3";
						shareUrl = "http://www.memorial.example/webCemetery/queryCemeteryInfoForBz?cemetery_id="
								+ cemetery_id
								+ "&share_type=1&share_time="
								+ now
								+ "&share_source="
								+ shareSourse
								+ "&share_user_myid="
								+ MApplication.getInstance().getUser_2().user_id
								+ "&fxr_id="
								+ MApplication.getInstance().getUser_2().user_id;
						// Weibo's text carries the link appended directly after shareContent, with
						// no separator.
						paramsToShare.setText(shareContent + shareUrl);
					 	paramsToShare.setTitleUrl(shareUrl);
						paramsToShare.setSiteUrl(shareUrl); 
					} else if (platform.getName().equals(Wechat.NAME)) {
						shareSourse = "1";
						shareUrl = "http://www.memorial.example/webCemetery/queryCemeteryInfoForBz?cemetery_id="
								+ cemetery_id
								+ "&share_type=1&share_time="
								+ now
								+ "&share_source="
								+ shareSourse
								+ "&share_user_myid="
								+ MApplication.getInstance().getUser_2().user_id
								+ "&type=weixin&fxr_id="
								+ MApplication.getInstance().getUser_2().user_id;
						paramsToShare.setTitle(title);
						paramsToShare.setText(shareContent);
						paramsToShare.setImageUrl(shareImg);
						// The WeChat variants are sent as a web page card with title, text, image
						// and the tracking URL.
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
						paramsToShare.setUrl(shareUrl);
					} else if (platform.getName().equals(QQ.NAME)
							|| platform.getName().equals(QZone.NAME)) {
						shareSourse = "2";
						shareUrl = "http://www.memorial.example/webCemetery/queryCemeteryInfoForBz?cemetery_id="
								+ cemetery_id
								+ "&share_type=1&share_time="
								+ now
								+ "&share_source="
								+ shareSourse
								+ "&share_user_myid="
								+ MApplication.getInstance().getUser_2().user_id
								+ "&fxr_id="
								+ MApplication.getInstance().getUser_2().user_id;
						paramsToShare.setTitleUrl(shareUrl);
						paramsToShare.setSiteUrl(shareUrl);
					} else if (platform.getName().equals(
							WechatMoments.NAME)) {
						shareSourse = "4";
						shareUrl = "http://www.memorial.example/webCemetery/queryCemeteryInfoForBz?cemetery_id="
								+ cemetery_id
								+ "&share_type=1&share_time="
								+ now
								+ "&share_source="
								+ shareSourse
								+ "&share_user_myid="
								+ MApplication.getInstance().getUser_2().user_id
								+ "&type=weixin&fxr_id="
								+ MApplication.getInstance().getUser_2().user_id;
						paramsToShare.setTitle(title);
						paramsToShare.setText(shareContent);
						paramsToShare.setImageUrl(shareImg);
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
						paramsToShare.setUrl(shareUrl);
					} else if (platform.getName().equals(
							WechatFavorite.NAME)) {
						shareSourse = "5";
						shareUrl = "http://www.memorial.example/webCemetery/queryCemeteryInfoForBz?cemetery_id="
								+ cemetery_id
								+ "&share_type=1&share_time="
								+ now
								+ "&share_source="
								+ shareSourse
								+ "&share_user_myid="
								+ MApplication.getInstance().getUser_2().user_id
								+ "&type=weixin&fxr_id="
								+ MApplication.getInstance().getUser_2().user_id;
						paramsToShare.setTitle(title);
						paramsToShare.setText(shareContent);
						paramsToShare.setImageUrl(shareImg);
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
						paramsToShare.setUrl(shareUrl);
					} else if (platform.getName().equals(
							ShortMessage.NAME)) {
						shareSourse = "6";
						shareUrl = "http://www.memorial.example/webCemetery/queryCemeteryInfoForBz?cemetery_id="
								+ cemetery_id
								+ "&share_type=1&share_time="
								+ now
								+ "&share_source="
								+ shareSourse
								+ "&share_user_myid="
								+ MApplication.getInstance().getUser_2().user_id
								+ "&fxr_id="
								+ MApplication.getInstance().getUser_2().user_id;
						// The SMS body is the content, a space, the URL and a trailing space.
						paramsToShare.setText(shareContent + ' ' + shareUrl + ' ');
						paramsToShare.setTitleUrl(shareUrl);
						paramsToShare.setSiteUrl(shareUrl);
					}
		}
	}

	/**
	 * Sends the share log from getJSONObject through postDataTask. The progress dialog is
	 * dismissed as soon as postDataTask returns, not in its callbacks. onSuccess shows a success
	 * toast unless the source is SMS ("6"), and shows the server's msg when result is not 1.
	 */
	private void share() {
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// A failed request is handed to the base class's onBaseFailure with a null
					// argument.
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try {
						 BaseModel entity = (BaseModel) fromJosn(t, null,
								BaseModel.class);
						if (entity.result == 1) {
							if(!shareSourse.equals("6")){
							// A duration of 0 equals Toast.LENGTH_SHORT.
							Toast.makeText(getApplicationContext(), "分享成功",
									0).show();}
						} else {
							Toast.makeText(getApplicationContext(), entity.msg,
									0).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
				}

			});
			customProDialog.dismiss();
		} catch (Exception e) {
			// A JSONException from getJSONObject lands here, so the dialog still closes.
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		// Request body for the appDiscover/sharelog action: user_id and _id from getUser_2, the
		// URL and source chosen by the customize callback, and share_type fixed at 1, matching
		// share_type=1 in the URL.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appDiscover/sharelog");
		mJson.put("share_user_myid", MApplication.getInstance().getUser_2().user_id);
		mJson.put("share_user_obid", MApplication.getInstance().getUser_2()._id);
		mJson.put("share_url", shareUrl);
		mJson.put("share_type", 1);
		mJson.put("share_source", shareSourse);
		return mJson.toString();
	}

	/**
	 * Starts as the site root; each listed platform replaces it with a tracking URL, and later
	 * dialogs in this instance use that value as their default.
	 */
	private String shareUrl="http://www.memorial.example";
	private String shareContent="为已故的亲人建一个墓园，寄一段哀思……";
	private String shareImg;
	private String cemetery_id;
	/**
	 * Source code of the last customized platform, "1" to "6"; null until a listed platform has
	 * been chosen.
	 */
	private String shareSourse;
	private String title;
}
