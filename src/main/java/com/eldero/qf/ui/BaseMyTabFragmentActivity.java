/*
 * Base activity for screens: onCreate builds three dialogs from the MyDialog style, an HTTP client
 * and a Gson instance, then calls the subclass hooks in a fixed order: setContentView, then the
 * shared title bar lookup (only when isTitleView returns true), then findViewById and setListener.
 * Requests go out through postDataTask, which AES-encrypts a JSON string into the para field and
 * posts it to the route endpoint, and replies come back through fromJosn, which decrypts and
 * parses them. The jumpActivity family starts other screens with optional extras and the default
 * slide animations. onResume and onPause report page start and end, keyed by the activity title.
 */
package com.eldero.qf.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.R;
import com.eldero.qf.ui.custom.CustomDialog;
import com.eldero.qf.ui.custom.CustomEdDialog;
import com.eldero.qf.ui.custom.CustomProDialog;
import com.eldero.qf.util.LFormat;
import com.eldero.qf.util.aes.AES;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 所有activity的基类
 */

public abstract class BaseMyTabFragmentActivity extends FragmentActivity {

	/**
	 * Ids of the shared title bar views; onCreate looks them up only when isTitleView() returns
	 * true, so a layout set by such a subclass must contain them.
	 */
	public static final int LEFT_TV_ID = R.id.title_left_btn_text;
	public static final int TITLE_TV_ID = R.id.title_textview;
	public static final int RIGHT_TV_ID = R.id.title_right_btn_text;
	public static final int LEFT_BTN_ID = R.id.title_left_btn;
	public static final int RIGHT_BTN_ID = R.id.title_right_btn;

	/**
	 * The forward pair is used when opening a screen, the back pair by finishActivity when leaving
	 * one.
	 */
	public static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
	public static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;
	public static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input;
	public static final int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;

	/**
	 * Created in onCreate, so postDataTask and fromJosn must not be called before super.onCreate
	 * has run.
	 */
	private FinalHttp fh;
	protected Gson gson;

	/**
	 * These title bar views stay null when isTitleView() is false; the button helpers below check
	 * for null and then do nothing.
	 */
	private TextView titleView;
	private Button leftBtn;
	private Button rightBtn;
	private TextView rightBtnTv;
	private TextView liftBtnTv;
	public Resources resource;
	public String pkgName;
	public CustomDialog customDialog;
	public CustomProDialog customProDialog;
	public CustomEdDialog customEdDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting no title must happen before any content is set, which is why it comes before
		// the setContentView hook.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resource = this.getResources();
		pkgName = this.getPackageName();
		// The dialog theme is looked up by name at runtime; if no style named MyDialog exists,
		// getIdentifier yields 0.
		customDialog = new CustomDialog(this,resource.getIdentifier("MyDialog", "style", pkgName));
		customProDialog = new CustomProDialog(this,resource.getIdentifier("MyDialog", "style", pkgName));
		customEdDialog = new CustomEdDialog(this,resource.getIdentifier("MyDialog", "style", pkgName));
		fh = new FinalHttp();
		gson = new Gson();
		// Order matters: the layout must be inflated before the title views and the subclass views
		// are looked up, and setListener needs those views to exist.
		setContentView();
		if (isTitleView()) {
			titleView = (TextView) findViewById(TITLE_TV_ID);
			leftBtn = (Button) findViewById(LEFT_BTN_ID);
			rightBtn = (Button) findViewById(R.id.title_right_btn);
			rightBtnTv = (TextView) findViewById(R.id.title_right_btn_text);
			liftBtnTv = (TextView) findViewById(R.id.title_left_btn_text);
		}
		findViewById();
		setListener();
	}

	/**
	 * 
	 * @名称：getAjaxParams
	 * @描述：请求 ajaxParams 加密
	 *
	 * @param jsonString
	 * @return
	 */
	public AjaxParams getAjaxParams(String jsonString) {
		// The JSON string travels as the single encrypted para value; if encryption throws, the
		// exception is printed and empty params are returned, so the post still goes out without
		// para.
		AjaxParams jb = new AjaxParams();
		try {
			jb.put("para", AES.encrypt(jsonString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb;
	}
	/**
	 * 
	 * @param jsonString
	 * @param callBack
	 */
	protected void postDataTask(String jsonString,
			AjaxCallBack<String> callBack) {
		// Every request shares the same route path, so requests are told apart only by their
		// encrypted JSON; the callback receives the raw response string.
		fh.post(MApplication.SERVER_URL + "/appRoute/route", getAjaxParams(jsonString), callBack);
	}
	/**
	 * Decrypts the response and parses it with Gson. A non-null type, as used for generic targets
	 * such as lists, wins over modelClass, and with both null an exception is thrown. Empty or
	 * null input throws before any decrypting.
	 */
	protected <T extends Object> T fromJosn(String jsonString,Type type,Class<T> modelClass) throws Exception{
		if(TextUtils.isEmpty(jsonString)){
			throw new Exception("jsonString is null");
		}
		String aesString  =AES.decrypt(jsonString);
		System.out.println("aesString="+aesString);
		T t;
		if (type!=null) {
			t=gson.fromJson(aesString, type);
		}else {
			if (modelClass!=null) {
				t=gson.fromJson(aesString, modelClass);
			}else {
				throw new Exception("modelClass is null");
			}
			
		}
		return t;
	}
	/**
	 * Returns the decrypted response text without parsing; empty or null input throws.
	 */
	protected String fromJosn(String jsonString) throws Exception{
		if(TextUtils.isEmpty(jsonString)){
			throw new Exception("jsonString is null");
		}
		
		String aesString  =AES.decrypt(jsonString);
		System.out.println("aesString="+aesString);
		String deString = AES.decrypt(jsonString);
		return deString;
	}
	/**
	 *判断是否包含标题 
	 * @return
	 */
    protected abstract boolean isTitleView();

    /**
     * 获取对象参数JSON
     * @return
     * @throws JSONException 
     */
    public abstract String getJSONObject() throws JSONException;

	/**
	 * 初始化view
	 */
	public abstract void findViewById();

	/**
	 * 监听
	 */
	public abstract void setListener();

	/**
	 * 设置页面
	 */
	public abstract void setContentView();

	/**
	 * 设置title
	 * 
	 * @param title
	 */
	protected void setViewTitle(String title) {
		// Does nothing when the title bar was not looked up; title must not be null, since isEmpty
		// is called on it.
		if (titleView != null) {
			titleView.setText(title.isEmpty() ? "" : title);
		}
	}

	protected void setLeftBtn(String btnString,
			View.OnClickListener onClickListener) {
		setLeftBtn(btnString, 0, onClickListener);
	}

	protected void setLeftBtn(int resid, View.OnClickListener onClickListener) {
		setLeftBtn("", resid, onClickListener);
	}

	/**
	 * Shows the text on the left, then applies the text appearance style; liftBtnTv is non-null
	 * only when isTitleView() is true.
	 */
	protected void setLeftBtnByTextStyle(String btnString,int style,
			View.OnClickListener onClickListener) {
		setLeftBtn(btnString, 0, onClickListener);
		liftBtnTv.setTextAppearance(this, style);
	}
	/**
	 * Text wins over image: a non-empty btnString shows the text view and hides the image button,
	 * otherwise a positive resid shows the button with that background. With empty text and resid
	 * 0 nothing changes and the previous state stays. For example, setLeftBtn(resid, listener)
	 * passes "" so only the second branch can apply.
	 */
	private void setLeftBtn(String btnString, int resid,
			View.OnClickListener onClickListener) {
		if (leftBtn != null && liftBtnTv != null) {
			if (!TextUtils.isEmpty(btnString)) {
				liftBtnTv.setText(btnString);
				liftBtnTv.setOnClickListener(onClickListener);
				leftBtn.setVisibility(View.GONE);
				liftBtnTv.setVisibility(View.VISIBLE);
			} else if (resid > 0) {
				liftBtnTv.setVisibility(View.GONE);
				leftBtn.setVisibility(View.VISIBLE);
				leftBtn.setBackgroundResource(resid);
				leftBtn.setText(btnString.isEmpty() ? "" : btnString);
				leftBtn.setOnClickListener(onClickListener);
			}
		}
	}

	protected void setRightBtn(String btnString,
			View.OnClickListener onClickListener) {
		setRightBtn(btnString, 0, onClickListener);
	}

	protected void setRightBtn(int resid, View.OnClickListener onClickListener) {
		setRightBtn("", resid, onClickListener);
	}

	/**
	 * Same as the left version: shows text on the right, then applies the style; rightBtnTv is
	 * non-null only when isTitleView() is true.
	 */
	protected void setRightBtnByTextStyle(String btnString,int style,
			View.OnClickListener onClickListener) {
		setRightBtn(btnString, 0, onClickListener);
		rightBtnTv.setTextAppearance(this, style);
	}

	/**
	 * 
	 * @param btnString
	 * @param resid
	 * @param onClickListener
	 */
	private void setRightBtn(String btnString, int resid,
			View.OnClickListener onClickListener) {
		// Unlike the left side, this also checks isTitleView() before the null checks; the
		// selection rule is the same: non-empty text beats resid, and neither leaves the views
		// untouched.
		if (isTitleView()) {
			if (rightBtn != null && rightBtnTv != null) {
				if (!TextUtils.isEmpty(btnString)) {
					rightBtnTv.setText(btnString);
					rightBtnTv.setOnClickListener(onClickListener);
					rightBtnTv.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.GONE);
				} else if (resid > 0) {
					rightBtnTv.setVisibility(View.GONE);
					rightBtn.setBackgroundResource(resid);
					rightBtn.setVisibility(View.VISIBLE);
					rightBtn.setText(btnString.isEmpty() ? "" : btnString);
					rightBtn.setOnClickListener(onClickListener);

				}
			}

		}
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public void setLeftBtn(Button leftBtn) {
		this.leftBtn = leftBtn;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public void setRightBtn(Button rightBtn) {
		this.rightBtn = rightBtn;
	}

	public TextView getRightBtnTv() {
		return rightBtnTv;
	}

	public void setRightBtnTv(TextView rightBtnTv) {
		this.rightBtnTv = rightBtnTv;
	}

	public TextView getLiftBtnTv() {
		return liftBtnTv;
	}

	public void setLiftBtnTv(TextView liftBtnTv) {
		this.liftBtnTv = liftBtnTv;
	}

	/**
	 * 关闭当前activity
	 */
	public void finishActivity() {
		// The transition is overridden right after finish, so closing uses the back animation
		// pair.
		finish();
		this.overridePendingTransition(DEFAULT_BACK_ENTER_ANIM,
				DEFAULT_BACK_EXIT_ANIM);
	}

	/**
	 * 默认动画-跳转activity
	 * 
	 * @param cls
	 */
	public void jumpActivity(Class<?> cls) {
		// With a null class nothing is started, but the transition is still overridden.
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}
	/**
	 * 跳转并关闭当前activity
	 * @param cls
	 */
	public void jumpActivityAndFinish(final Class<?> cls) {
		
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (cls != null && intent != null) {
 			startActivity(intent);
		}
		// finish comes after startActivity so the new screen is launched first; closing here uses
		// the forward pair, not the back pair.
		this.finish();
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	public void startActivityForResult(int requestCode, Class<?> cls) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (cls != null && intent != null) {
			startActivityForResult(intent,requestCode);
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	public void startActivityForResult(int requestCode, Class<?> cls,String key, String value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		// The extra is put only when both key and value are non-empty according to
		// LFormat.isEmpty.
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		if (cls != null && intent != null) {
			startActivityForResult(intent,requestCode);
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转activity-传递参数
	 * 
	 * @param cls
	 * @param isFinish
	 * @param key
	 * @param value
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish, String key,
			String value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		// This overload finishes the current screen before starting the new one, while the int and
		// map overloads finish after starting.
		if (isFinish) {
			finish();
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 
	 * @param title
	 * @param cls
	 * @param isFinish
	 * @param key
	 * @param value
	 */
	public void jumpActivity(String title, Class<?> cls, boolean isFinish,
			String key, String value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		// title is added, under the extra name title, only when key and value are both non-empty.
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
			intent.putExtra("title", title);
		}
		if (isFinish) {
			finish();
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转activity
	 * 
	 * @param cls
	 * @param isFinish
	 * @param key
	 * @param value
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish, String key,
			int value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		// Only key is checked here, so an int value of 0 is still put.
		if (!LFormat.isEmpty(key)) {
			intent.putExtra(key, value);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		if (isFinish == true) {
			finish();
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 带动画跳转
	 * 
	 * @param cls
	 * @param key
	 * @param value
	 * @param enterAnim
	 * @param exitAnim
	 */
	public void jumpActivity(Class<?> cls, String key, String value,
			int enterAnim, int exitAnim) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		// Uses the caller's animation resources instead of the defaults and never finishes this
		// screen.
		this.overridePendingTransition(enterAnim, exitAnim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the back animation, and every key event is then still passed
		// to the superclass handler.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishActivity();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void jumpActivity(Class<?> cls, Bundle bundle, boolean isFinished) {
		// cls is used directly with no null check, and a null bundle only means no extras are
		// added.
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (isFinished) {
			finishActivity();
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * @param cls
	 * @param isFinish
	 * @param map
	 *            Map<String, Object>
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish,
			Map<String, Object> map) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}

		if (map != null && map.size() > 0) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				// Each value is cast to Serializable, so every map value must implement it or the
				// cast throws ClassCastException.
				intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
			}
		}

		if (cls != null && intent != null) {
			startActivity(intent);
		}
		if (isFinish == true) {
			finish();
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * Set by onWindowFocusChanged; both stay 0 until the window focus has first changed.
	 */
	int titleBarHeight;
	int statusBarHeight;

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame lies below the status bar, so that edge is taken as
		// the status bar height.
		statusBarHeight = frame.top;
		int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		// The content view's top minus the status bar height gives the title bar height; for
		// example, a top of 123 and a status bar of 48 give 75.
		titleBarHeight = contentViewTop - statusBarHeight;

	}

	public int getTitleBarHeight() {
		return titleBarHeight;
	}

	public void setTitleBarHeight(int titleBarHeight) {
		this.titleBarHeight = titleBarHeight;
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}

	/**
	 * dp转px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds positive results half up: at density 1.5, 11dp gives
		// 16.5 + 0.5 = 17.0, so 17.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Shared failure handling for request callbacks: ends the pull-to-refresh animation on the
	 * given view, hides the progress dialog if it is showing, and shows a short failure toast. A
	 * null view or any other view type skips only the first step.
	 */
	protected void onBaseFailure(View refreshView) {
		if (null != refreshView) {
			if (refreshView instanceof PullToRefreshScrollView){
				((PullToRefreshScrollView) refreshView).onRefreshComplete();
			}else if(refreshView instanceof PullToRefreshListView){
				((PullToRefreshListView) refreshView).onRefreshComplete();
			}
		}
		if (null != customProDialog && customProDialog.isShowing()) {
			customProDialog.dismiss();
		}

		Toast.makeText(this, getResources().getString(R.string.on_base_failure_string), Toast.LENGTH_SHORT).show();
	}
	/**
	 * 页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The page is reported under its activity title, so a start and an end are paired by that
		// name.
		StatService.onPageStart(this, this.getTitle().toString()); // 手动方式监控页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must report the same title as onPageStart so the two calls are matched.
		StatService.onPageEnd(this, this.getTitle().toString()); // 手动方式监控页面
	}
}
