/*
 * Abstract activity base that subclasses complete through abstract hooks. onCreate builds the
 * shared dialogs, HTTP client and Gson, loads the push user's contact notifications, marks them
 * read, and registers a broadcast receiver. It then calls setContentView(), looks up the title
 * bar, and calls findViewById() and setListener(). Requests go out AES-encrypted in a single
 * "para" field to one server route, and fromJosn decrypts and parses replies. Each new contact
 * notification broadcast is added to the manager's shared pool, which is handed to
 * refreshnNewContactNotificationMessage; rejectResponse removes entries from that same pool.
 */
package com.eldero.qf.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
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

import com.quarevo.db.ContactNotificationMessageDaoImp;
import com.quarevo.manager.PushContactNotificationManager;
import com.quarevo.message.PushContactNotificationMessage;
import com.quarevo.message.PushContactNotificationMessageReadStatus;
import com.quarevo.utils.PushChatConfig;
import com.quarevo.utils.PushConfigSP;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 该类为系统的基类，封装各种经常用到的方法
 * 
 */
public abstract class BaseContactNotifiActivityL extends FragmentActivity {
	/**
	 * Forward navigation in the jump methods uses the ENTER/EXIT pair; finishActivity uses the
	 * BACK pair.
	 */
	public static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
	public static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;
	public static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input;
	public static final int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;

	/**
	 * The title bar layout must carry these ids; they are looked up only when isTitleView()
	 * returns true.
	 */
	public static final int TITLE_TV_ID = R.id.title_textview;
	public static final int LEFT_BTN_ID = R.id.title_left_btn;
	public static final int LEFT_TV_ID = R.id.title_left_btn_text;
	public static final int RIGHT_BTN_ID = R.id.title_right_btn;
	public static final int RIGHT_TV_ID = R.id.title_right_btn_text;
	public Resources resource;
	/**
	 * 系统对话框
	 */
	public CustomDialog customDialog;
	/**
	 * 系统进度条对话框
	 */
	public CustomProDialog customProDialog;

	/**
	 * 系统带编辑框的对话框
	 */
	public CustomEdDialog customEdDialog;
	/**
	 * These title widgets stay null when isTitleView() is false, which is why the title setters
	 * check them before use.
	 */
	private TextView titleView;
	private Button leftBtn;
	private Button rightBtn;
	private TextView rightBtnTv;
	private TextView liftBtnTv;
	/**
	 * Created in onCreate, so postDataTask only works after onCreate has run.
	 */
	private FinalHttp finalHttp;
	/**
	 * Shared by both fromJosn overloads; subclasses can also use it for their own parsing.
	 */
	protected Gson gson;
	public String pkgName;
	/**
	 * 标题栏的高度
	 */
	int titleBarHeight;

	/**
	 * 状态栏的高度
	 */
	int statusBarHeight;

	/**
	 * Order matters here: dialogs and the HTTP client come first, then notification state and the
	 * receiver, then the subclass hooks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, and setContentView() only
		// runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// resource and pkgName are assigned first because each dialog constructor below resolves
		// the "MyDialog" style by name through them.
		resource = getResources();
		pkgName = getPackageName();

		// 初始化
		customDialog = new CustomDialog(this, resource.getIdentifier(
				"MyDialog", "style", pkgName));
		customProDialog = new CustomProDialog(this, resource.getIdentifier(
				"MyDialog", "style", pkgName));
		customEdDialog = new CustomEdDialog(this, resource.getIdentifier(
				"MyDialog", "style", pkgName));
		finalHttp = new FinalHttp();
		gson = new Gson();
		// Subclasses build their views in this order: layout, then the title bar lookup, then
		// findViewById(), then setListener(). A subclass's findViewById() and setListener() can
		// therefore rely on the layout and title widgets already being in place.
		// 好友申请列表：载入并置为已读，之后的新申请由广播加入
		PushContactNotificationManager.initPushContactNotificationManager(PushConfigSP.getPushUserId(this), this);
		// Moves every stored notification of the push user from the unfinished read state to the
		// finished one. This runs after the manager has been initialised for the same user.
		new ContactNotificationMessageDaoImp(this).upDataReadStateForContactNotificationMessage(PushConfigSP.getPushUserId(this),
				PushContactNotificationMessageReadStatus.MSG_READ_UNFINISH, PushContactNotificationMessageReadStatus.MSG_READ_FINISH);
		// Paired with unregisterReceiver in onDestroy; from here on, incoming contact broadcasts
		// reach contactReceiver.
		registerReceiver(contactReceiver, new IntentFilter(PushChatConfig.NEW_CONTACT_MESSAGE_ACTION));
		// When isTitleView() returns true, the subclass layout set here must contain the title ids
		// looked up just below.
		this.setContentView();
		// 没有标题则不去查找标题按钮
		if (isTitleView()) {
			titleView = (TextView) findViewById(TITLE_TV_ID);
			leftBtn = (Button) findViewById(LEFT_BTN_ID);
			rightBtn = (Button) findViewById(RIGHT_BTN_ID);
			rightBtnTv = (TextView) findViewById(RIGHT_TV_ID);
			liftBtnTv = (TextView) findViewById(LEFT_TV_ID);
		}

		// 调用findView方法
		this.findViewById();
		// 调用监听方法
		this.setListener();

	}

	/**
	 * 方法功能:加密参数生成AjaxParams 参数返回:AjaxParams
	 *
	 */
	public AjaxParams getAjaxParams(String jsonString) {
		// The whole JSON string is encrypted into one "para" value. If encryption throws, the
		// trace is printed and the params come back without "para".
		AjaxParams jb = new AjaxParams();
		try {
			jb.put("para", AES.encrypt(jsonString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb;
	}

	/**
	 * 将加密后的参数提交到服务端
	 *
	 * @param jsonString
	 * @param callBack
	 */
	protected void postDataTask(final String jsonString, final AjaxCallBack<String> callBack) {
		// Every request goes to the same SERVER_URL + "/appRoute/route" endpoint; the callback
		// receives FinalHttp's response string.
		finalHttp.post(MApplication.SERVER_URL + "/appRoute/route", getAjaxParams(jsonString),
				callBack);
	}

	/**
	 * 方法功能:json转成Object 参数返回:T
	 *
	 */
	protected <T> T fromJosn(String jsonString, Type type, Class<T> modelClass)
			throws Exception {
		// Null or empty input throws before any decryption is attempted.
		if (TextUtils.isEmpty(jsonString)) {
			throw new Exception("jsonString is null");
		}
		String aesString = AES.decrypt(jsonString);
		System.out.println("aesString=" + aesString);
		// type takes precedence over modelClass when both are given. Pass a Type for generic
		// targets such as a List of models, since a Class cannot carry type arguments.
		if (type != null){
			return gson.fromJson(aesString, type);
		}else if (modelClass != null){
			return gson.fromJson(aesString, modelClass);
		}else{
			throw new Exception("modelClass is null");
		}
	}

	/**
	 * 方法功能:解密json字符串 参数返回:String
	 *
	 */
	protected String fromJosn(String jsonString) throws Exception {
		// Returns the decrypted text without parsing it, using the same empty-input check as the
		// typed overload.
		if (TextUtils.isEmpty(jsonString)) {
			throw new Exception("jsonString is null");
		}
		String aesString = AES.decrypt(jsonString);
		System.out.println("aesString=" + aesString);
		return AES.decrypt(jsonString);
	}

	/**
	 * 设置标题文本
	 *
	 * @param title
	 */
	protected void setViewTitle(final String title) {
		// Does nothing when the title bar was never looked up.
		if (titleView != null) {
			titleView.setText(title.isEmpty() ? "" : title);
		}
	}

	/**
	 * 设置左btn
	 *
	 * @param btnStr
	 * @param listener
	 */
	protected void setLeftBtn(final String btnStr,
                              final OnClickListener listener) {
		// Passing resid 0 means only the text branch of the private setter can apply, so empty
		// text changes nothing.
		setLeftBtn(btnStr, 0, listener);
	}

	/**
	 * 设置左btn
	 *
	 * @param resid
	 * @param listener
	 */
	protected void setLeftBtn(int resid, OnClickListener listener) {
		// Passing "" sends the private setter to the image branch, which applies only when resid >
		// 0.
		setLeftBtn("", resid, listener);
	}

	/**
	 * 设置左btn
	 *
	 * @param listener
	 */
	protected void setLeftBtnByTextStyle(final String btnStr, int style,
										 final OnClickListener listener) {
		setLeftBtn(btnStr, 0, listener);
		// The style is applied after the text is set; liftBtnTv exists only when isTitleView() is
		// true.
		liftBtnTv.setTextAppearance(this, style);
	}

	/**
	 * 设置左btn
	 *
	 * @param btnStr
	 * @param resid
	 * @param listener
	 */
	private void setLeftBtn(String btnStr, int resid,
                            OnClickListener listener) {
		// Text wins over an image: non-empty text shows the TextView and hides the Button.
		// Otherwise a positive resid shows the Button with that background. With neither,
		// visibility is left as it was. Example: setLeftBtn(R.drawable.x, l) passes "", so the
		// second branch runs.
		if (leftBtn != null && liftBtnTv != null) {
			// 根据传入的是否有字符串类型分别在左边设置button或者textview
			if (!TextUtils.isEmpty(btnStr)) {
				liftBtnTv.setText(btnStr);
				liftBtnTv.setOnClickListener(listener);
				leftBtn.setVisibility(View.GONE);
				liftBtnTv.setVisibility(View.VISIBLE);
			} else if (resid > 0) {
				liftBtnTv.setVisibility(View.GONE);
				leftBtn.setVisibility(View.VISIBLE);
				leftBtn.setBackgroundResource(resid);
				// When reached through the public overloads, btnStr is "" in this branch, so any
				// button text is cleared.
				leftBtn.setText(btnStr.isEmpty() ? "" : btnStr);
				leftBtn.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 设置右btn
	 *
	 * @param btnStr
	 * @param listener
	 */
	protected void setRightBtn(final String btnStr,
                               final OnClickListener listener) {
		setRightBtn(btnStr, 0, listener);
	}

	/**
	 * 设置右btn
	 *
	 * @param resid
	 * @param listener
	 */
	protected void setRightBtn(int resid, OnClickListener listener) {
		setRightBtn("", resid, listener);
	}

	/**
	 * 设置右btn样式
	 *
	 * @param btnStr
	 * @param style
	 * @param listener
	 */
	protected void setRightBtnByTextStyle(final String btnStr, int style,
										  final OnClickListener listener) {
		setRightBtn(btnStr, 0, listener);
		rightBtnTv.setTextAppearance(this, style);
	}

	/**
	 * 设置右btn
	 *
	 * @param btnStr
	 * @param resid
	 * @param listener
	 */
	private void setRightBtn(String btnStr, int resid,
                             OnClickListener listener) {

		// Same text-over-image rule as the left button, with an extra isTitleView() check.
		if (isTitleView() && rightBtn != null && rightBtnTv != null) {
			if (!TextUtils.isEmpty(btnStr)) {
				rightBtnTv.setText(btnStr);
				rightBtnTv.setOnClickListener(listener);
				rightBtnTv.setVisibility(View.VISIBLE);
				rightBtn.setVisibility(View.GONE);
			} else if (resid > 0) {
				rightBtnTv.setVisibility(View.GONE);
				rightBtn.setBackgroundResource(resid);
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setText(btnStr.isEmpty() ? "" : btnStr);
				rightBtn.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 是否需要标题View
	 *
	 * @return
	 */
	protected abstract boolean isTitleView();

	/**
	 * Needs the current layout to contain no_content_rl and no_content_tv; it shows the
	 * empty-state panel with the given string.
	 */
	public void setViewText(int resId) {
		((RelativeLayout) findViewById(R.id.no_content_rl))
				.setVisibility(View.VISIBLE);
		TextView no_content_tv = (TextView) findViewById(R.id.no_content_tv);
		no_content_tv.setText(getString(resId));
	}

	/**
	 * Hides the empty-state panel again; the same layout ids are required.
	 */
	public void setViewTextGone() {
		((RelativeLayout) findViewById(R.id.no_content_rl))
				.setVisibility(View.GONE);
	}

	/**
	 * onCreate calls the next three hooks in declaration order; getJSONObject() is not called in
	 * this class.
	 */
	public abstract void setContentView();

	public abstract void findViewById();

	public abstract void setListener();

	public abstract String getJSONObject() throws JSONException;

	/**
	 * These getters return null when no title bar was looked up; the setters let a subclass
	 * replace the widgets used by the title methods.
	 */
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
	 * finsh当前Activity并带返回动画
	 */
	public void finishActivity() {
		// finish() comes first so that the back animation pair applies to this closing transition.
		this.finish();
		overridePendingTransition(DEFAULT_BACK_ENTER_ANIM,
				DEFAULT_BACK_EXIT_ANIM);
	}

	/**
	 * 跳转Activity,自定义返回动画
	 *
	 * @param cls
	 */
	public void jumpActivity(Class<?> cls) {
		// A null cls starts nothing, but the forward animation override is still applied.
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(BaseContactNotifiActivityL.this, cls);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转Activity,自定义返回动画
	 *
	 * @param cls
	 */
	public void jumpActivityAndFinish(Class<?> cls) {
		// Starts the target and then finishes this activity, so it leaves the back stack.
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(BaseContactNotifiActivityL.this, cls);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		this.finish();
		overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转Activity,自定义返回动画
	 *
	 * @param requestCode
	 * @param cls
	 */
	public void startActivityForResult(int requestCode, Class<?> cls) {
		// Wraps startActivityForResult with the forward animation; the result comes back through
		// the usual onActivityResult.
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(BaseContactNotifiActivityL.this, cls);
		}
		if (cls != null && intent != null) {
			startActivityForResult(intent, requestCode);
		}
		overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转Activity,自定义返回动画
	 *
	 * @param cls
	 * @param key
	 * @param value
	 */
	public void startActivityForResult(int requestCode, Class<?> cls, String key, String value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(BaseContactNotifiActivityL.this, cls);
		}
		// The extra is added only when LFormat reports both key and value as non-empty.
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		if (cls != null && intent != null) {
			startActivityForResult(intent, requestCode);
		}
		overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转Activity,自定义返回动画
	 *
	 * @param cls
	 * @param key
	 * @param value
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish, String key,
							 String value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(BaseContactNotifiActivityL.this, cls);
		}
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		// This overload finishes before starting the target; the int and Map overloads start first
		// and then finish.
		if (isFinish) {
			finish();
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转Activity,自定义返回动画
	 *
	 * @param cls
	 * @param key
	 * @param value
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish, String key,
							 int value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(BaseContactNotifiActivityL.this, cls);
		}
		// The int extra is added whenever the key is non-empty, including a value of 0.
		if (!LFormat.isEmpty(key)) {
			intent.putExtra(key, value);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		if (isFinish) {
			finish();
		}
		overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转Activity,自定义返回动画
	 *
	 * @param cls
	 * @param key
	 * @param value
	 */
	public void jumpActivity(Class<?> cls, String key, String value,
							 int openAnim, int exitAnim) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(BaseContactNotifiActivityL.this, cls);
		}
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		// Uses caller-supplied animation ids instead of the defaults.
		overridePendingTransition(openAnim, exitAnim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back triggers finishActivity with the back animation, and the event is still passed to
		// the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳转Activity,自定义返回动画
	 *
	 * @param cls
	 * @param data
	 * @param isFinish
	 */
	public void jumpActivity(Class<?> cls, Bundle data, boolean isFinish) {
		// No null check on cls here. Bundle extras are copied in with putExtras. If isFinish is
		// true, finishActivity sets the back animation, and the later call then replaces it with
		// the forward pair.
		Intent intent = new Intent(BaseContactNotifiActivityL.this, cls);
		if (data != null) {
			intent.putExtras(data);
		}
		startActivity(intent);
		if (isFinish) {
			finishActivity();
		}
		overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	public void jumpActivity(Class<?> cls, boolean isFinish,
							 Map<String, Object> datasMap) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(BaseContactNotifiActivityL.this, cls);
		}
		if (datasMap != null && datasMap.size() > 0) {
			// Each map value is cast to Serializable, so a value that is not Serializable throws
			// ClassCastException.
			for (Entry<String, Object> infoDetails : datasMap.entrySet()) {
				intent.putExtra(infoDetails.getKey(),
						(Serializable) infoDetails.getValue());
			}
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		if (isFinish) {
			finish();
		}
		overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * dip转为PX
	 */
	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 rounds positive results to the nearest pixel. Example: density 1.5 and 10dp
		// gives 15.5, truncated to 15.
		float m = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * m + 0.5f);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Both heights stay 0 until the first focus change, because they are only measured here.
		Rect frame = new Rect();
		// 测量状态栏高度
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height.
		statusBarHeight = frame.top;
		// 测量标题高度
		View v = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		int contentTop = v.getTop();
		// Content top minus status bar height gives the title bar height. Example: frame.top 48
		// and content top 48 give 0.
		titleBarHeight = contentTop - statusBarHeight;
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
	 * Ends pull-to-refresh only for the two supported view types, dismisses the progress dialog if
	 * it is showing, and always shows the generic failure toast.
	 */
	protected void onBaseFailure(View refreshView) {
		if (refreshView != null) {
			if (refreshView instanceof PullToRefreshScrollView) {
				((PullToRefreshScrollView) refreshView).onRefreshComplete();
			} else if (refreshView instanceof PullToRefreshListView) {
				((PullToRefreshListView) refreshView).onRefreshComplete();
			}
		}
		if (customProDialog != null && this.customProDialog.isShowing()) {
			this.customProDialog.dismiss();
		}
		Toast.makeText(BaseContactNotifiActivityL.this,
				getResources().getString(R.string.on_base_failure_string),
				Toast.LENGTH_SHORT).show();
	}
	/**
	 * 完成统计接口的调用
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The activity title is the page name for statistics; onPageStart here and onPageEnd in
		// onPause use the same string.
		StatService.onPageStart(BaseContactNotifiActivityL.this, this
				.getTitle().toString());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(BaseContactNotifiActivityL.this, this.getTitle()
				.toString());

	}
	/* ---------------- 好友申请（联系人通知） ---------------- */

	private BroadcastReceiver contactReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Messages without a MSG_KEY payload are ignored. Otherwise the manager adds the
			// message and returns the list, which is passed to the subclass.
			PushContactNotificationMessage msg = (PushContactNotificationMessage) intent.getSerializableExtra(PushChatConfig.MSG_KEY);
			if (msg != null) {
				refreshnNewContactNotificationMessage(PushContactNotificationManager.addPushContactNotificationMessage(msg));
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(contactReceiver);
	}

	public List<PushContactNotificationMessage> getPushContactNotificationMessages() {
		// Returns the manager's static pool field itself, so removals made through this list
		// change the manager's pool.
		return PushContactNotificationManager.pushContactNotificationMessage_pool;
	}

	/** 申请已处理：从本地表和列表中移除 */
	public void rejectResponse(int _id) {
		// Finds the first entry with a matching _id and deletes its stored row by user_id and
		// target_id. It then removes the entry and stops, since indices shift after a remove. The
		// subclass is refreshed even when no entry matched.
		List<PushContactNotificationMessage> pool = getPushContactNotificationMessages();
		for (int i = 0; i < pool.size(); i++) {
			if (pool.get(i).get_id() == _id) {
				PushContactNotificationManager.delete_contactNotification(this, pool.get(i).getUser_id(), pool.get(i).getTarget_id());
				pool.remove(i);
				break;
			}
		}
		refreshnNewContactNotificationMessage(pool);
	}

	/**
	 * Receives the whole current pool after each addition or removal.
	 */
	protected abstract void refreshnNewContactNotificationMessage(List<PushContactNotificationMessage> pushContactNotificationMessageList);
}
