/*
 * Hosts a web page inside an activity, sets up its WebView, and gives the page's scripts a bridge
 * named "qifu" that opens native screens. Subclasses supply the view through initWebView and the
 * address through setLoadUrl. onCreate calls these in order, applies the settings, then loads the
 * address. Page scripts set isRightUrl through the bridge, and that flag decides what the back key
 * does. tagId, set through setTagId, is passed on to the family-history screen, and
 * onResume/onPause report page start and end to StatService.
 */
package com.eldero.qf.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.pay.Activity_ReCharge_Main;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_GraveManager_Article_list;
import com.eldero.qf.ui.activity.Activity_HallManager_FamilyHistory;
import com.eldero.qf.ui.activity.Activity_Rapid_Pro;
import com.eldero.qf.ui.activity.Activity_WebView_GraveYard;
import com.eldero.qf.ui.activity.Activity_Wish_Public;
import com.eldero.qf.ui.activity.AssociationCemeterialActivity;
import com.eldero.qf.ui.activity.EditAncestralActivity;
import com.eldero.qf.ui.activity.GraveyardManageActiviry;
import com.eldero.qf.ui.activity.HistoryAncestralPhotoActivity;
import com.eldero.qf.ui.activity.HistoryPhotoActivity;
import com.eldero.qf.util.LFormat;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebViewActivity extends BaseFragmentActivity {
	protected WebSettings webSetting;
	protected WebView webView;
	/**
	 * Only the bridge methods loadUrlTrue and loadUrlFalse write this; while it is true the back
	 * key does not step back through history or close the page.
	 */
	protected boolean isRightUrl=false;//记录当前的url是否加载成功
	private DisplayMetrics localDisplayMetrics;
	private float density;
	/**
	 * 资源ID 
	 */
	private int tagId=-1;
	
	protected boolean getLoadUrlResult(){
		return isRightUrl;
	}
	
	/**
	 * Defaults to 1 and is overwritten in onCreate before initWebViewSetting reads it to choose
	 * the viewport mode.
	 */
	private int currentapiVersion =1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initWebViewSetting, because the viewport branch compares this value
		// against 17.
		currentapiVersion=Build.VERSION.SDK_INT;
		localDisplayMetrics = getResources().getDisplayMetrics();
		// Kept so onPageFinished can turn the view's pixel size into density-independent units.
		density = getResources().getDisplayMetrics().density;
		// initWebView must return a non-null view whenever setLoadUrl is non-empty, since loadUrl
		// below is called on it directly.
		webView = initWebView();
		initWebViewSetting();
		// setLoadUrl is called again at each use, so it should return the same value every time;
		// an empty result skips the initial load.
		if (!LFormat.isEmpty(setLoadUrl())) {
			webView.loadUrl(setLoadUrl());
			System.out.println("****setLoadUrl()****" + setLoadUrl());
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewSetting() {
		// With no view, no settings, client or bridge are installed, and webSetting stays null.
		if (webView != null) {
			webSetting = webView.getSettings();
			// 1.设置webView支持JS的使用
			webSetting.setJavaScriptEnabled(true);
			webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
			// 2.设置WenView支持缩放  
			webSetting.setSupportZoom(true);
			webSetting.setBuiltInZoomControls(false);//隐藏缩放按钮
			
			// 将图片调整到适合webview的大小  
			/* SDK 17及之前使用setUseWideViewPort(false)且setLoadWithOverviewMode(false)
			 * SDK 17之后使用setUseWideViewPort(true)且setLoadWithOverviewMode(true)
			 * */
			if (currentapiVersion<= 17) { 
				webSetting.setUseWideViewPort(false);
				webSetting.setLoadWithOverviewMode(false);
		    }else{ 
		    	webSetting.setUseWideViewPort(true);
		    	webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		    } 
			
			// 3.保存表单数据
			webSetting.setSaveFormData(true);
			// 4.设置默认文本编码
			webSetting.setDefaultTextEncodingName("UTF-8");
			// 5.启动缓存
			webSetting.setAppCacheEnabled(true);
			// 5.1 启用DOM存储  
			webSetting.setDomStorageEnabled(true);
			// 5.2 设置缓存路径  
			String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
			webSetting.setAppCachePath(appCachePath);
			// 9.1设置可以访问文件  
			webSetting.setAllowFileAccess(true);
			// 11.2 清除当前webview访问的历史记录  
			// 注意:不会清除WebView自动完成填充的表单数据,以及通过clearFormData()方法清除自动完成填充的表单数据  
			webView.clearHistory();
			
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean isDispatch=false;// 邮件、地图、电话及其他网站的链接交给系统处理，本页网站的链接由WebView加载
					// Sends mailto:, geo: and tel: links to the system, plus any http or https
					// link whose host differs from setLoadUrl's host. For example, with a page on
					// a.example, a link to b.example opens externally while a.example/x stays
					// here. Returning false lets the WebView load the link itself.
					if(url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
							|| (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(setLoadUrl()).getHost()))){
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						isDispatch=true;
					}
					return isDispatch;
				}
				
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
						//增加屏幕布局方式的js  
						int width = webView.getHeight();  
						// Despite the name, this is the view's height converted to dp; for
						// example, 1920 px at density 3.0 gives 640.
						width = (int) (width /density);  
				        // fun_meta must be defined by the loaded page; it receives the size, a 0,
				        // and the device API level.
				        webView.loadUrl("javascript:fun_meta("+width+", 0,"+Build.VERSION.SDK_INT+")");
					// customProDialog is inherited and is dismissed after every finished page
					// load, including reloads.
					customProDialog.dismiss(); 
				}
				
			});
			webView.setWebChromeClient(new chromeClient());
			// Page scripts reach JsObject as window.qifu; only methods marked @JavascriptInterface
			// are callable, and they run on the WebView's bridge thread, not the UI thread.
			webView.addJavascriptInterface(new JsObject(), "qifu");
		}
	}

	public abstract WebView initWebView();

	/**
	 * 设置Activity加载Url
	 * @return
	 */
	public abstract String setLoadUrl();
	
	/**
	 * 获当前页面webview 的设置 
	 */
	protected WebSettings getWebViewSetting() {
		// Lets callers get settings lazily if onCreate has not yet configured them.
		if (webSetting == null) {
			initWebViewSetting();
		}
		return webSetting;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the default finish never runs; checkBack
		// decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checkBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 加载网址是否成功，决定是否关闭当前页面
	 */
	public void checkBack(){
		// When the page has reported success, no navigation happens and only the script call below
		// runs.
		if(getLoadUrlResult()){
		}else{
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finishActivity();
			}
		}
		//加载js方法，关闭鸣人馆标注详情
		webView.loadUrl("javascript:onCloseJisiBz()");
	}
	
	@Override
	protected void onDestroy() {
		tagId=-1;
		super.onDestroy();
	}
	
	/**
	 * Bridge between page scripts and native navigation; most methods pack arguments into a map
	 * keyed "0", "1", … for jumpActivity.
	 */
	class JsObject {
		@JavascriptInterface
		public void loadUrlTrue() {
			isRightUrl=true;
		}
		@JavascriptInterface
		public void loadUrlFalse() {
			isRightUrl=false;
		}
		@JavascriptInterface
		public void back() {
			finishActivity();
		}
		@JavascriptInterface
		public void recharge() {
			jumpActivity(Activity_ReCharge_Main.class);
		}
		
		/* 显示提示信息并关闭页面
		 * @param info
		 */
		@JavascriptInterface
		public void info(String info) {
			Toast.makeText(getApplicationContext(), info,Toast.LENGTH_LONG).show();
			finishActivity();
		}
		
		/**
		 * 通过墓的编号批量关联祠堂
		 * ancestralNumber 祠堂编号
		 * cemeterialNumber 墓编号
		 * user_id 用户id
		 * flag 0-不提示框 ；1-提示框 
		 */
		@JavascriptInterface
		public void addAncestralByCemeterialNumber(String ancestralNumber,String cemeterialNumber,String user_id,String flag) {
			// A flag of "1" opens the association screen with the three values; any other value
			// shows a toast and closes the page.
			if (flag.equals("1")) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("0", ancestralNumber);
				map.put("1", cemeterialNumber);
				map.put("2", user_id);
				jumpActivity(AssociationCemeterialActivity.class, true, map);
			} else {
				Toast.makeText(getApplicationContext(), "消息已确认",Toast.LENGTH_LONG).show();
				finishActivity();
			}
		}

		/** 历史图集 
		 * @param cemetery_name  墓地名称
		 * @param _id 墓地id
		 * @param isPermission true is have ;false not have it */
		@JavascriptInterface
		public void cem_photo(String cemetery_name , String _id , String isPermission) {
			// Null names or ids, or an empty permission flag, go to onBaseFailure; the flag
			// becomes true only for exactly "1".
			if (cemetery_name == null || _id==null ||  TextUtils.isEmpty(isPermission)) {
				onBaseFailure(null);
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY, _id);
				map.put("0", cemetery_name);
				map.put("2", isPermission.equals("1"));
				jumpActivity(HistoryPhotoActivity.class, false, map);
			}
		}
		
		/** 历史图集 
		 * @param ancestral_name  祠堂名称
		 * @param ancestral_hall_obid 祠堂id
		 * @param isPermission true is have ;false not have it */
		@JavascriptInterface
		public void anc_photo(String ancestral_name , String ancestral_hall_obid , String isPermission) {
			// Same checks as cem_photo, but the id goes under "0" and the name under "1".
			if (ancestral_name == null || ancestral_hall_obid==null ||  TextUtils.isEmpty(isPermission)) {
				onBaseFailure(null);
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("0", ancestral_hall_obid);
				map.put("1", ancestral_name);
				map.put("2", isPermission.equals("1"));
				jumpActivity(HistoryAncestralPhotoActivity.class, false, map);
			}
		}
		
		/** 祠堂【历史】
		 * @param surname_origin 姓氏起源
		 * @param family_instructions 姓氏家诫
		 * @param big_event 大事记
		 * @param ancestral_hall_obid 祠堂id
		 * @param isPermission true is have ;false not have it */
		@JavascriptInterface
		public void anc_history(String surname_origin , String family_instructions , String big_event , String ancestral_hall_obid , String isPermission) {
			// All four texts must be non-null; key "5" carries tagId, which stays -1 unless
			// setTagId was called.
			if (surname_origin == null || family_instructions==null || big_event==null ||  ancestral_hall_obid==null || TextUtils.isEmpty(isPermission)) {
				onBaseFailure(null);
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("0", ancestral_hall_obid);
				map.put("1", surname_origin);
				map.put("2", family_instructions);
				map.put("3", big_event);
				map.put("4", isPermission.equals("1"));
				map.put("5", tagId);
				jumpActivity(Activity_HallManager_FamilyHistory.class, false, map);
			}
		}
		/** 祠堂管理
		 * @param name 祠堂名称
		 * @param _id 祠堂ID
		 * @param isPermission true is have ;false not have it */
		@JavascriptInterface
		public void anc_hall(String name , String _id , String isPermission ,int myid) {
			// A null id, empty flag or negative myid is rejected; name is not checked or passed
			// on.
			if (_id == null ||  TextUtils.isEmpty(isPermission) || myid < 0) {
				onBaseFailure(null);
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("0", _id);
				map.put("1", myid );
				map.put("2", isPermission.equals("1"));
				jumpActivity(EditAncestralActivity.class, false, map);
			}
		}
		//查看网上帛书
		@JavascriptInterface
		public void jumpWishAll(){
			jumpActivity(Activity_Wish_Public.class);
		}
		
		//查看墓地下的文集列表
		@JavascriptInterface
		public void cem_article( String _id , String cemetery_number) {
			// An empty or null id shows a toast instead of opening the list; the number and id
			// travel as intent extras with flag "2".
			if (!TextUtils.isEmpty(_id)) {
				Intent intent =new Intent();
				intent.setClass(getApplicationContext(), Activity_GraveManager_Article_list.class);
				intent.putExtra(GraveyardManageActiviry.KEY_GRAVE_NUMBER, cemetery_number);
				intent.putExtra(GraveyardManageActiviry.KEY_MONGo, _id);
				intent.putExtra("flag", "2");
				startActivity(intent);
			}else{
				Toast.makeText(BaseWebViewActivity.this, "暂无文集！", Toast.LENGTH_LONG).show();
			}
		}
		
		//进入墓地，查看
		@JavascriptInterface
		public void mingrenguanEnterCemetery( String cemetery_id , String cemetery_name) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", cemetery_name);
			// Builds the cemetery page address from the given id and the current user's id, which
			// the graveyard view then loads.
			map.put(Activity_WebView_GraveYard.KEY, 
					"http://www.cemetery.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id=" + cemetery_id + "&user_id="
					+ MApplication.getInstance().getUser_2().user_id); 
			map.put("cemetery_id", cemetery_id);
			jumpActivity(Activity_WebView_GraveYard.class, false, map);
		}
		/**
		 * 跳转紧急充值页面
		 */
		@JavascriptInterface
		public void jinji_recharge(){
			System.out.println("------------------");
			// Opens the rapid recharge screen, separate from the regular recharge opened by
			// recharge().
			jumpActivity(Activity_Rapid_Pro.class);
		}
	}

	/**
	 * 页面中html5请加载核心类
	 * 
	 */
	protected class chromeClient extends WebChromeClient {
		
		/**
		 * Only passes events through to WebChromeClient; subclasses may override it to react to
		 * title or progress.
		 */
		public chromeClient() {
			super();
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The activity title names the page for StatService; onPause closes the same name, so the
		// title should not change while the page is visible.
		StatService.onPageStart(this,getTitle().toString());
	};
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this,getTitle().toString());
	};
	/**
	 * @return the tagId
	 */
	public int getTagId() {
		// Defaults to -1 and is reset to -1 in onDestroy.
		return tagId;
	}

	/**
	 * @param tagId the tagId to set
	 */
	public void setTagId(int tagId) {
		// Set this before the page calls anc_history, which reads the current value when it runs.
		this.tagId = tagId;
	}
}
