/*
 * Shows a web page, whose address comes from the launching intent, in a web view with a title bar,
 * and lets the user share it through a one-key share dialog. findViewById reads the intent extras
 * into fields: the page address with a height parameter added, the cemetery image and the title.
 * The title bar's right image opens showShare. When a platform is chosen,
 * ShareContentCustomizeDemo rewrites shareUrl and shareSourse for it and fills the share
 * parameters. On completion OneKeyShareCallback calls share(), which posts getJSONObject() built
 * from those same fields, so the log carries whatever source and link the last customization
 * wrote.
 */
package com.eldero.qf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseWebViewActivity;
import com.eldero.qf.ui.model.BaseModel;
import com.eldero.qf.util.LFormat;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import onekeyshare.OnekeyShare;
import onekeyshare.OnekeyShareTheme;
import onekeyshare.PlatformListFakeActivity;
import onekeyshare.ShareContentCustomizeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>
 * 类描述: WebView 名人纪念界面 <br>
 */
public class Activity_WebView_CelebrityMem extends BaseWebViewActivity implements View.OnClickListener
{
	/**
	 * Intent extra key for the page address; its value is this class's full name.
	 */
	public static final String KEY = Activity_WebView_CelebrityMem.class
			.getName();

	private WebView webView;
	/**
	 * Static, so every instance shares it; it is set only when the extra is non-empty, otherwise
	 * it keeps the value left by an earlier launch, or null.
	 */
	private static String mURL;
	/**
	 * Image for the shared card, built from cemetery_id, or "0" when the intent has no id.
	 */
	private String shareImg;
	/**
	 * Link that is shared and logged; onShare overwrites it per platform, so this initial value is
	 * used only until the first customization.
	 */
	private String shareUrl="http://www.memorial-site.example";
	/**
	 * Platform code "1" to "6" set in onShare; it is null until then, and both getJSONObject and
	 * share() read it.
	 */
	private String shareSourse;
	private String title;
	private String cemetery_id;

	/**
	 * @Des 重写# OnCreate()
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
	}

	/**
	 * @Des 重写# 返回layout.XML文件中实例化的webView
	 */
	@Override
	public WebView initWebView()
	{
		// Returns null unless findViewById has already run, because only findViewById assigns this
		// field.
		return webView;
	}

	/**
	 * @Des 重写# 设置加载的URL
	 */
	@Override
	public String setLoadUrl()
	{
		return mURL;
	}

	/**
	 * @Des 重写# 跳转自定义webView页面
	 */
	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_webview);
	}

	@Override
	public void findViewById()
	{
		webView = (WebView) findViewById(R.id.webview);	
		Intent intent = getIntent();
		// The height is appended with "&", so the extra is expected to already carry a query
		// string; see getWebHeight for how the value is computed.
		if (!LFormat.isEmpty(intent.getStringExtra(KEY)))
			mURL =  intent.getStringExtra(KEY) + "&hei=" + getWebHeight();
		if(!LFormat.isEmpty(intent.getStringExtra("cemetery_id"))){
			cemetery_id = intent.getStringExtra("cemetery_id");
			// The id is used as both the folder and the file name, e.g. id 42 gives
			// ".../cemetery/42/42.jpg".
			shareImg = "http://www.memorial-site.example/goods/thumbnail/cemetery/"+cemetery_id+"/"+cemetery_id+".jpg"; 
		}else
			shareImg = "0";
		
			// Both title-bar controls use this activity as their listener and are routed in
			// onClick.
			setLeftBtn(R.drawable.left_button, this);
			setImageRight(this);
			// Falls back to a fixed default title when the extra is missing or empty; the same
			// title field is reused as the share title, site and venue name.
			if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
				title=getIntent().getStringExtra("title");
				setViewTitle(getIntent().getStringExtra("title"));
			}else{
				title="名人纪念";
				setViewTitle("名人纪念");
			}
	}

	/**
	 * @Des 重写# initialize the control event
	 */
	@Override
	public void setListener()
	{
		

	}
	/**
	 * Request body for the share log; share_type is always 1, and the link and source come from
	 * whichever platform onShare last handled.
	 */
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson=new JSONObject();
   	   mJson.put("action", "appDiscover/sharelog");
   	   mJson.put("share_user_myid", MApplication.getInstance().getUser_2().user_id);
   	   mJson.put("share_user_obid", MApplication.getInstance().getUser_2()._id);
   	   mJson.put("share_url", shareUrl);
   	   mJson.put("share_type", 1);
   	   mJson.put("share_source", shareSourse);
   	   return mJson.toString();
	}
	@Override
	protected boolean isTitleView() {
		return true;// true webview含有title
	}

	/**
	 * @reWrite 按钮点击事件的监听
	 * @function 右上角按钮，进行分享应用
	 */
	@Override
	public void onClick(View v)
	{
		// The left button goes back through checkBack; the right image opens the share dialog.
		switch (v.getId())
		{
		case R.id.title_left_btn:
			checkBack();
			break;
		case R.id.title_right_img:

			showShare(Activity_WebView_CelebrityMem.this);
			break;

		}
	}
	
	/**
	 * Sets default text, image and links for every platform; onShare later overrides them for the
	 * platforms it recognises.
	 */
	public void showShare(Context context) {
		 OnekeyShare oks = new OnekeyShare();
		 oks.setSilent(false);
		 // 分享界面主题  
		 oks.setTheme(OnekeyShareTheme.CLASSIC); 
		 oks.setDialogMode();
		// 关闭SSO授权  
		 oks.disableSSOWhenAuthorize(); 
		 oks.setTitle(title);
		 oks.setTitleUrl(shareUrl);
		 oks.setText("为已故的亲人建一个墓园，寄一段哀思……");
		 oks.setImageUrl(shareImg);
		 oks.setComment("为已故的亲人建一个墓园，寄一段哀思……");
		 oks.setSite(title);
		 oks.setSiteUrl(shareUrl);
		 oks.setVenueName(title);
		 oks.setVenueDescription("为已故的亲人建一个墓园，寄一段哀思……"); 
		 oks.setShareFromQQAuthSupport(false);
		 // Runs when a platform button is tapped: it shows the progress dialog, and for the three
		 // WeChat targets it dismisses the dialog and warns when the WeChat client is missing or
		 // does not support the API.
		 oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
			
			@Override
			public void onClick(View v, List<Object> checkPlatforms) {
				customProDialog.showProDialog("分享中...");
				final Platform plat = (Platform)v.getTag();
				 if(plat.getName().equals(Wechat.NAME)||plat.getName().equals(WechatMoments.NAME)||plat.getName().equals(WechatFavorite.NAME)){
					 IWXAPI msgApi = WXAPIFactory.createWXAPI(Activity_WebView_CelebrityMem.this, null);
					 if(!(msgApi.isWXAppInstalled()&&msgApi.isWXAppSupportAPI())){
						 customProDialog.dismiss();
						 Toast.makeText(Activity_WebView_CelebrityMem.this, "未安装微信客户端！", Toast.LENGTH_LONG).show(); 
					 }
				 }
			}
		}); 
		 // Result callbacks and per-platform customization are attached before show() opens the
		 // dialog.
		 oks.setCallback(new OneKeyShareCallback());
		 oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// 启动分享GUI  
		 oks.show(context);
	}
	

	/** 一键分享回调 */
	public class OneKeyShareCallback implements PlatformActionListener {

		/**
		 * Only a completed share is logged to the server; an error or a cancel just closes the
		 * progress dialog and shows a toast.
		 */
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
			share();
		}
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			customProDialog.dismiss();
			Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel(Platform platform, int action) {
			customProDialog.dismiss();
			Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_SHORT).show();
		}
	}

	/** 分享内容回调 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// Each branch sets a source code (WeChat 1, Weibo 2, QQ/QZone 3, Moments 4, Favorite
			// 5, SMS 6) and rebuilds shareUrl with share_type=1, this millisecond timestamp, the
			// source and the user id. Weibo and SMS put the link inside the text itself, while the
			// WeChat targets send a webpage card with the image. Any other platform leaves both
			// fields as they were.
			Long now=System.currentTimeMillis();
			if (platform.getName().equals(SinaWeibo.NAME)) {// 新浪微博
				shareSourse="2";
				shareUrl="名人纪念分享链接&"+"share_type="+1+"&share_time="+now+"&share_source="+shareSourse+"&share_user_myid="+MApplication.getInstance().getUser_2().user_id;
				paramsToShare.setText("为已故的亲人建一个墓园，寄一段哀思……"+shareUrl);
				paramsToShare.setTitleUrl(shareUrl);
				paramsToShare.setSiteUrl(shareUrl);
			}else if (platform.getName().equals(Wechat.NAME)) {
				shareSourse="1";
				shareUrl="名人纪念分享链接&"+"share_type="+1+"&share_time="+now+"&share_source="+shareSourse+"&share_user_myid="+MApplication.getInstance().getUser_2().user_id;
				paramsToShare.setTitle(title);
				paramsToShare.setText("为已故的亲人建一个墓园，寄一段哀思……");
				paramsToShare.setImageUrl(shareImg);
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				paramsToShare.setUrl(shareUrl);
			}else if (platform.getName().equals(QQ.NAME)||platform.getName().equals(QZone.NAME)) {//QQ
				shareSourse="3";
				shareUrl="名人纪念分享链接&"+"share_type="+1+"&share_time="+now+"&share_source="+shareSourse+"&share_user_myid="+MApplication.getInstance().getUser_2().user_id;
				paramsToShare.setTitleUrl(shareUrl);
				paramsToShare.setSiteUrl(shareUrl);
			} else if (platform.getName().equals(WechatMoments.NAME)) {// 微信朋友圈
				shareSourse="4";
				shareUrl="名人纪念分享链接&"+"share_type="+1+"&share_time="+now+"&share_source="+shareSourse+"&share_user_myid="+MApplication.getInstance().getUser_2().user_id;
				paramsToShare.setTitle(title);
				paramsToShare.setText("为已故的亲人建一个墓园，寄一段哀思……");
				paramsToShare.setImageUrl(shareImg);
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				paramsToShare.setUrl(shareUrl);
			} else if (platform.getName().equals(WechatFavorite.NAME)) {// 微信收藏
				shareSourse="5";
				shareUrl="名人纪念分享链接&"+"share_type="+1+"&share_time="+now+"&share_source="+shareSourse+"&share_user_myid="+MApplication.getInstance().getUser_2().user_id;
				paramsToShare.setTitle(title);
				paramsToShare.setText("为已故的亲人建一个墓园，寄一段哀思……");
				paramsToShare.setImageUrl(shareImg);
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				paramsToShare.setUrl(shareUrl);
			}else if(platform.getName().equals(ShortMessage.NAME)){// 短信
				shareSourse="6";
				shareUrl="名人纪念分享链接&"+"share_type="+1+"&share_time="+now+"&share_source="+shareSourse+"&share_user_myid="+MApplication.getInstance().getUser_2().user_id;
				paramsToShare.setText("为已故的亲人建一个墓园，寄一段哀思……"+" "+shareUrl+" ");
				paramsToShare.setTitleUrl(shareUrl);
				paramsToShare.setSiteUrl(shareUrl);
			}

		}
	}
	
	/**
	 * Posts the share log and dismisses the progress dialog right after the post is started,
	 * without waiting for the reply. A result of 1 shows a success toast, except for SMS (source
	 * "6"); any other result shows the server's msg. Parse errors are caught and printed.
	 */
	private void share() {
		// 分享计入统计
		try {
			postDataTask(getJSONObject(),
					new AjaxCallBack<String>() {
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							onBaseFailure(null);
						}

						public void onSuccess(String t) {
							try {
								BaseModel entity = (BaseModel) fromJosn(t, null,
										BaseModel.class);
								if (entity.result == 1) {
									if(!shareSourse.equals("6"))
										Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
								}
								else
									
									Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							super.onSuccess(t);
						}
					});
			customProDialog.dismiss();
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}
	/**
	 * <br>
	 * 方法描述:加载Height
	 */
	private int getWebHeight()
	{
		// Screen height in pixels, minus the 51 dp title-bar allowance, converted back to dp. For
		// example, if dip2px returns 153 for 51 dp at density 3, a 1920-pixel screen gives (1920 -
		// 153) / 3 = 589, with the int cast truncating the result.
		int wei = getResources().getDisplayMetrics().heightPixels
				- dip2px(Activity_WebView_CelebrityMem.this, 51);

		float scale = getResources().getDisplayMetrics().density;
		int h = (int) (wei / scale);
		return h;
	}
}
