/*
 * Runs the screen for one chat conversation and also sets up a custom title bar, three shared
 * dialogs and an encrypted HTTP helper. onCreate reads the conversation partner from the launching
 * Intent, marks that partner's unread messages as read and registers a receiver for incoming
 * messages. It then calls the subclass hooks setContentView, findViewById and setListener in that
 * order. Incoming messages, sent messages and older pages all go into the shared list
 * PushChatManager.chat_pool, and after each change the subclass is told through one of the three
 * abstract refresh hooks. The navigation helpers wrap startActivity and finish with fixed
 * transition animation pairs.
 */
package com.eldero.qf.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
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

import com.quarevo.QuareVoSendMessageCallback;
import com.quarevo.db.ChatMessageDao;
import com.quarevo.db.ChatMessageDaoImp;
import com.quarevo.manager.PushChatManager;
import com.quarevo.message.PushMessage;
import com.quarevo.message.PushMessageConversationType;
import com.quarevo.message.PushMessageReadStatus;
import com.quarevo.message.PushMessageSendStatus;
import com.quarevo.utils.PushChatConfig;
import com.quarevo.utils.PushConfigSP;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Subclasses supply the layout, the view lookup, the listeners, the title flag, the request JSON
 * and the three list-refresh callbacks at the end of the class; everything else is built in
 * onCreate before any of these hooks runs.
 */
public abstract class BaseChatActivityL extends FragmentActivity {
	public Resources resource;
	public String pkgName;

	private TextView titleView;

	private Button leftBtn; // 非Tv自定义
	private Button rightBtn; // 非Tv自定义

	private TextView rightBtnTv; // TV自定义
	private TextView liftBtnTv; // TV自定义

	/**
	 * These are the same ids that onCreate looks up for the title bar views.
	 */
	public static final int TITLE_TV_ID = R.id.title_textview;
	public static final int LEFT_BTN_ID = R.id.title_left_btn;
	public static final int RIGHT_BTN_ID = R.id.title_right_btn;
	public static final int RIGHT_TV_ID = R.id.title_right_btn_text;
	public static final int LEFT_TV_ID = R.id.title_left_btn_text;

	/** 普通对话框 */
	public CustomDialog customDialog;

	/** 进度条对话框 */
	public CustomProDialog customProDialog;

	/** 带编辑框的对话框 */
	public CustomEdDialog customEdDialog;

	/**
	 * Used only by postDataTask; it is null until onCreate runs.
	 */
	private FinalHttp fh;

	// 默认进入的动画
	public final static int DEFAULT_ENTER_ANIM = R.anim.activity_input;
	/**
	 * The forward jump helpers use this enter/exit pair, and finishActivity uses the BACK pair
	 * below.
	 */
	public final static int DEFAULT_EXIT_ANIM = R.anim.activity_out;
	// 默认退出的动画
	public final static int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input;
	public final static int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;

	/**
	 * Created in onCreate; it parses decrypted responses and also serializes outgoing chat
	 * messages into the text payload.
	 */
	protected Gson gson;

	public abstract void findViewById();

	public abstract void setListener();

	/**
	 * 添加布局文件
	 */
	public abstract void setContentView();

	/**
	 * 是否有标题
	 * 
	 * @return
	 */
	protected abstract boolean isTitleView();

	/**
	 * 请求的参数
	 * 
	 * @return
	 * @throws JSONException
	 */
	public abstract String getJSONObject() throws JSONException;

	/**
	 * The order matters here. The no-title feature must be requested before any content view is
	 * set. initChat must create chatMessageDao before the receiver that uses it is registered. The
	 * title views are looked up only after the subclass layout is loaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 自定制标题我们就要把Android系统默认的标题栏给去掉，下面是去掉标题栏的代码 */
		requestWindowFeature(this.getWindow().FEATURE_NO_TITLE);
		/* 初始化 Resources 对象 */
		this.resource = this.getResources();
		/* 包名 */
		this.pkgName = this.getPackageName();

		// All three dialogs use one style resolved by name at runtime; getIdentifier returns 0 if
		// the package has no style with that name.
		this.customDialog = new CustomDialog(this, this.resource.getIdentifier("MyDialog",
				"style", this.pkgName));
		this.customProDialog = new CustomProDialog(this, this.resource.getIdentifier("MyDialog",
				"style", this.pkgName));
		this.customEdDialog = new CustomEdDialog(this, this.resource.getIdentifier("MyDialog",
				"style", this.pkgName));

		this.fh = new FinalHttp();
		gson = new Gson();

		initChat(getIntent());
		// Priority 1000 only changes delivery order when the broadcast is sent as an ordered
		// broadcast.
		IntentFilter filter = new IntentFilter(PushChatConfig.NEW_MESSAGE_ACTION);
		filter.setPriority(1000);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// NOT_EXPORTED accepts the new-message broadcast from this app only.
			registerReceiver(newMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Below API 33 the two-argument form is used, with no export flag.
			registerReceiver(newMessageReceiver, filter);
		}
		this.setContentView(); // 载入布局文件

		// When isTitleView returns false, the five title fields stay null, and the private
		// setLeftBtn and setRightBtn helpers then change nothing.
		if (this.isTitleView()) {
			this.titleView = (TextView) this.findViewById(R.id.title_textview);
			this.leftBtn = (Button) this.findViewById(R.id.title_left_btn);
			this.rightBtn = (Button) this.findViewById(R.id.title_right_btn);
			this.rightBtnTv = (TextView) this.findViewById(R.id.title_right_btn_text);
			this.liftBtnTv = (TextView) this.findViewById(R.id.title_left_btn_text);
		}

		// These subclass hooks run after the layout and title views exist, so their view lookups
		// can find the layout's views.
		this.findViewById();
		this.setListener();
	}

	/**
	 *  加密后的请求参数
	 * 
	 * @param jsonString
	 * @return
	 */
	public AjaxParams getAjaxParams(String jsonString) {
		// The JSON is AES-encrypted and sent as the single form field para. If encryption throws,
		// the stack trace is printed and the params object is returned without para.
		AjaxParams jb = new AjaxParams();
		try {
			jb.put("para", AES.encrypt(jsonString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb;
	}

	/**
	 * 发送加密后的请求
	 * 
	 * @param jsonString
	 * @param callBack
	 */
	protected void postDataTask(String jsonString, AjaxCallBack<String> callBack) {
		// All requests share the /appRoute/route path on MApplication.SERVER_URL; the callback
		// gets the raw response string, which the fromJosn methods can decrypt.
		fh.post(MApplication.SERVER_URL + "/appRoute/route", getAjaxParams(jsonString), callBack);
	}

	/**
	 * 解密方法
	 * 
	 * @param jsonString
	 * @param type
	 * @param modelClass
	 * @return data
	 * @throws Exception
	 */
	protected <T> T fromJosn(String jsonString, Type type, Class<T> modelClass) throws Exception {
		
		// Null or empty input is rejected with an exception before any decryption.
		if (TextUtils.isEmpty(jsonString)) {
			throw new Exception("jsonString is null");
		}
		String aesString = AES.decrypt(jsonString);
		System.out.println("aesString=" + aesString);
		T obj = null;
		// A non-null Type takes precedence, which is what generic targets such as lists need.
		// modelClass is used only when type is null, and if both are null an exception is thrown.
		if (type != null) {
			obj = gson.fromJson(aesString, type);
		} else {
			if (null == modelClass) {
				throw new Exception("modelClass is null");
			}
			obj = gson.fromJson(aesString, modelClass);
		}
		return obj;
	}

	/**
	 * 仅解密string
	 * 
	 * @param jsonString
	 * @return data
	 * @throws Exception
	 */
	protected String fromJosn(String jsonString) throws Exception {
		if (TextUtils.isEmpty(jsonString)) {
			throw new Exception("jsonString is null");
		}
		// The decrypted text is printed to standard output, and the method returns plain text with
		// no JSON parsing.
		String aesString = AES.decrypt(jsonString);
		System.out.println("aesString=" + aesString);
		 
		return AES.decrypt(jsonString);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	protected void setViewTitle(String title) {
		// Does nothing when the title view was never found, for example when isTitleView returned
		// false.
		if (titleView != null) {
			titleView.setText(title.isEmpty() ? "" : title);
		}
	}

	/**
	 * 设置左按钮，显示文字
	 */
	protected void setLeftBtn(String btnString, // 文字
			View.OnClickListener onClickListener // 事件
	) {
		setLeftBtn(btnString, 0, onClickListener);
	}

	/**
	 * 设置左按钮，显示图片
	 * 
	 * @param resid
	 */
	protected void setLeftBtn(int resid, View.OnClickListener onClickListener) {
		setLeftBtn("", resid, onClickListener);
	}

	/**
	 * 提供按钮动态变换 TextView样式，重新设置Style
	 * 
	 * @param btnString
	 * @param style
	 * @param onClickListener
	 */
	protected void setLeftBtnByTextStyle(String btnString, int style,
			View.OnClickListener onClickListener) {
		setLeftBtn(btnString, 0, onClickListener);
		// The style is applied after the text branch, so this needs the left text view to exist
		// and non-empty text for it to become visible.
		liftBtnTv.setTextAppearance(this, style);
	}

	/**
	 * 设置左按钮
	 * 
	 * @param btnString
	 * @param resid
	 * @param onClickListener
	 */
	private void setLeftBtn(String btnString, int resid, View.OnClickListener onClickListener) {
		// Text takes precedence over an image. Non-empty text shows the text view and hides the
		// image button. Otherwise a positive resid shows the image button. With neither, nothing
		// changes, including the listener. Example: setLeftBtn(resid, listener) passes empty text,
		// so it reaches the resid branch.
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

	/**
	 * 设置右按钮，显示文字
	 * 
	 * @param btnString
	 */
	protected void setRightBtn(String btnString, View.OnClickListener onClickListener) {
		setRightBtn(btnString, 0, onClickListener);
	}

	/**
	 * 设置右按钮，显示图片
	 * 
	 * @param resid
	 */
	protected void setRightBtn(int resid, View.OnClickListener onClickListener) {
		setRightBtn("", resid, onClickListener);
	}

	/**
	 * 提供按钮动态变换 TextView样式，重新设置Style
	 * 
	 * @param btnString
	 * @param style
	 * @param onClickListener
	 */
	protected void setRightBtnByTextStyle(String btnString, int style,
			View.OnClickListener onClickListener) {
		setRightBtn(btnString, 0, onClickListener);
		rightBtnTv.setTextAppearance(this, style);
	}

	/**
	 * 设置右按钮
	 * 
	 * @param btnString
	 * @param resid
	 * @param onClickListener
	 */
	private void setRightBtn(String btnString, int resid, View.OnClickListener onClickListener) {
		// Unlike the left helper, this also checks isTitleView at call time; after that the same
		// text-over-image rule applies.
		if (this.isTitleView()) {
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

	/**
	 * Replacing a title field here redirects the helper setters above to the new view.
	 */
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
	 * 关闭当前Activity
	 */
	public void finishActivity() {
		// finish runs first, then overridePendingTransition applies the back animation pair to
		// that exit.
		this.finish();
		// 加载动画 - 退出动画
		this.overridePendingTransition(DEFAULT_BACK_ENTER_ANIM, DEFAULT_BACK_EXIT_ANIM);
	}

	/**
	 * 跳转到另一个Activity
	 */
	public void jumpActivity(Class<?> cls) {
		// With a null class nothing is started, but the enter animation override still runs; the
		// current activity stays open.
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (cls != null && intent != null) {
			// 跳转页面 -- 默认不结束当前页面
			this.startActivity(intent);
		}
		// 加载动画 - 进入动画
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转到另一个Activity - 默认结束当前Activity
	 */
	public void jumpActivityAndFinish(Class<?> cls) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (cls != null && intent != null) {
			this.startActivity(intent);
		}
		// finish runs even when cls is null, so this can close the screen without opening another
		// one.
		this.finish();
		// 加载动画 - 进入动画
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转到另一个Activity并等待返回结果
	 * 
	 * @param requestCode
	 * @param cls
	 */
	public void startActivityForResult(int requestCode, Class<?> cls) {
		// requestCode comes back to this activity's onActivityResult when the started activity
		// returns.
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (cls != null && intent != null) {
			this.startActivityForResult(intent, requestCode);
		}
		// 加载动画 - 进入动画
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转到另一个Activity并等待返回结果 - 存值
	 * 
	 * @param requestCode
	 * @param cls
	 * @param key
	 * @param value
	 */
	public void startActivityForResult(int requestCode, Class<?> cls, String key, String value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		// An extra is added only when key and value are both non-empty according to
		// LFormat.isEmpty; reaching putExtra needs a non-null intent, so cls must be given.
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		if (cls != null && intent != null) {
			this.startActivityForResult(intent, requestCode);
		}
		// 加载动画 - 进入动画
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转到另一个Activity - 存值
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish, String key, String value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		// This variant finishes before it starts the next activity, while the int overload below
		// starts first and then finishes.
		if (isFinish) {
			this.finish();
		}
		if (cls != null && intent != null) {
			this.startActivity(intent);
		}
		// 加载动画 - 进入动画
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转到另一个Activity - 存值
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish, String key, int value) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		// The int value is added whenever the key is non-empty, including a value of 0.
		if (!LFormat.isEmpty(key)) {
			intent.putExtra(key, value);
		}
		if (cls != null && intent != null) {
			this.startActivity(intent);
		}
		if (isFinish) {
			this.finish();
		}
		// 加载动画 - 进入动画
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 跳转到另一个Activity - 存值并指定动画
	 * 
	 * @param cls
	 * @param key
	 * @param value
	 * @param enterAnim
	 * @param exitAnim
	 */
	public void jumpActivity(Class<?> cls, String key, String value, int enterAnim, int exitAnim) {
		// Extras follow the same both-non-empty rule, and the caller picks the transition pair.
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
			intent.putExtra(key, value);
		}
		if (cls != null && intent != null) {
			this.startActivity(intent);
		}
		// 加载动画 - 指定的动画
		this.overridePendingTransition(enterAnim, exitAnim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. The screen finishes with the back animation, and the event
		// still goes on to the superclass.
		if (4 == keyCode) {
			this.finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳转到另一个Activity
	 */
	public void jumpActivity(Class<?> cls, Bundle data, boolean isFinish) {
		// Requires a non-null cls. Finishing goes through finishActivity, which sets the back pair
		// before the enter pair is set again below.
		Intent intent = new Intent(this, cls);
		if (data != null) {
			intent.putExtras(data);
		}
		this.startActivity(intent);
		if (isFinish) {
			this.finishActivity();
		}
		// 加载动画 - 进入动画
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	public void jumpActivity(Class<?> cls, boolean isFinish, Map<String, Object> map) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(this, cls);
		}
		// Each value is cast to Serializable, so every map value must implement it or the cast
		// throws ClassCastException; a null or empty map adds no extras.
		if (map != null && map.size() > 0) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
			}
		}
		if (cls != null && intent != null) {
			this.startActivity(intent);
		}
		if (isFinish) {
			finish();
		}
		// 加载动画 - 进入动画
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}


	/**
	 * Both stay 0 until the window first gains or loses focus and onWindowFocusChanged measures
	 * them.
	 */
	int statusBarHeight;
	int titleBarHeight;

	/**
	 * 窗口焦点变化时计算 --- 状态栏高度 + 标题栏高度
	 * 
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect frame = new Rect();

		// frame.top is the top of the visible area just below the status bar; subtracting it from
		// the content view's top gives the title bar height. Example: a frame.top of 63 and a
		// content top of 63 give a title bar height of 0.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		int contentTop = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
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
	 * 根据手机的分辨率  dp 的单位 转成为px
	 */
	public static int dip2px(Context context, float dpValue) {
	    // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 11 dp at density
	    // 1.5 is 16.5, plus 0.5 is 17.0, which gives 17.
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}
	 
	/**
	 * 请求失败
	 * 
	 */
	protected void onBaseFailure(View refreshView) {

		// Only the two pull-to-refresh types are stopped. Any other view is ignored, and null is
		// accepted for calls that have no refresh view.
		if (refreshView != null) {
			if (refreshView instanceof PullToRefreshScrollView) {						
				((PullToRefreshScrollView) refreshView).onRefreshComplete();
			} else if (refreshView instanceof PullToRefreshListView) {
				((PullToRefreshListView) refreshView).onRefreshComplete();
			}
		}
		// The progress dialog is dismissed only if it is showing, and the generic failure toast is
		// then always shown.
		if(customProDialog != null && customProDialog.isShowing()){
			customProDialog.dismiss();
		}
		Toast.makeText(this,this.getResources().getString(R.string.on_base_failure_string),
				Toast.LENGTH_SHORT).show();
	}

	// 百度统计
	@Override
	protected void onResume() {
	    super.onResume();
	    // Both page calls pass the activity's current title as the page name.
	    StatService.onPageStart(this, this.getTitle().toString()); 
	}
	 
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPageEnd(this, this.getTitle().toString());
	}
	/* ---------------- 单聊：会话对象、本地消息、收发 ---------------- */

	private String target_id;
	private String titleString;
	/**
	 * Defaults to PRIVATE_TYPE when the Intent lacks the extra; it is copied into every outgoing
	 * message.
	 */
	private int msg_conversation_type;
	/**
	 * Created in initChat and replaced on every new Intent; the receiver, history paging and
	 * sending all use whichever instance is current.
	 */
	private ChatMessageDao chatMessageDao;

	/** 收到发给当前会话的新消息 */
	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only messages from the current partner are taken. Messages from anyone else, or any
			// message arriving while no target is set, are ignored here.
			PushMessage msg = (PushMessage) intent.getSerializableExtra(PushChatConfig.MSG_KEY);
			if (msg != null && target_id != null && target_id.equals(msg.getMsg_from_id())) {
				PushChatManager.addPushMessage(msg);
				// Marks all unread messages between this user and the partner as read, because the
				// conversation is open.
				chatMessageDao.upDataReadStateForPivate(myUserId(), target_id, PushMessageReadStatus.MSG_READ_UNFINISH, PushMessageReadStatus.MSG_READ_FINISH);
				refreshnNewMessage(getChatList());
			}
		}
	};

	/** 从 Intent 取会话对象（PushChatUtils.intentPrivateChatActivity 放入的参数），载入最近一页消息并置为已读 */
	private void initChat(Intent intent) {
		target_id = intent.getStringExtra(PushChatConfig.TARGET_ID);
		titleString = intent.getStringExtra(PushChatConfig.TARGET_NAME);
		msg_conversation_type = intent.getIntExtra(PushChatConfig.CONVERSATION_TYPE, PushMessageConversationType.PRIVATE_TYPE);
		chatMessageDao = new ChatMessageDaoImp(this);
		PushChatManager.initPushChatManager(myUserId(), target_id, chatMessageDao);
		// This also runs on every new Intent, so reopening a conversation marks its unread
		// messages as read.
		chatMessageDao.upDataReadStateForPivate(myUserId(), target_id, PushMessageReadStatus.MSG_READ_UNFINISH, PushMessageReadStatus.MSG_READ_FINISH);
	}

	private String myUserId() {
		return PushConfigSP.getPushUserId(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new conversation, and initChat switches
		// target_id and the DAO to it; the layout is not rebuilt.
		setIntent(intent);
		initChat(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(newMessageReceiver);
	}

	/**
	 * Returns the static list held by PushChatManager rather than a copy; every refresh hook
	 * receives this same list.
	 */
	public List<PushMessage> getChatList() {
		return PushChatManager.chat_pool;
	}

	public String getTarget_id() {
		return target_id;
	}

	public String getTitleString() {
		return titleString;
	}

	public int getMsg_conversation_type() {
		return msg_conversation_type;
	}

	/** 加载更早的一页消息，没有更早的消息返回false */
	public boolean getMessageHistory() {
		List<PushMessage> pool = getChatList();
		// The cursor is the local _id of the first pool entry, and an empty pool passes 0.
		// Example: if the pool starts at _id 120, the DAO is queried with cursor 120 and page size
		// PushChatConfig.PAGE.
		long lastId = pool.isEmpty() ? 0 : pool.get(0).get_id();
		List<PushMessage> list = chatMessageDao.queryPrivateChatMessageList(myUserId(), target_id, lastId, PushChatConfig.PAGE);
		if (list.isEmpty()) {
			return false;
		}
		// The page goes in at the front of the pool, and newCount tells the subclass how many
		// entries were added there.
		PushChatManager.addFirstChatEntity(list);
		refreshnGetMessageHistory(getChatList(), list.size());
		return true;
	}

	/** 发送文字消息：先存本地（发送中），再经融云发给对方，结果由回调写回 */
	public void sendTextMessage(String content) throws Exception {
		// Null or empty text is rejected with an exception before anything is stored.
		if (TextUtils.isEmpty(content)) {
			throw new Exception("content==null");
		}
		String userId = myUserId();
		PushMessage pushMessage = new PushMessage();
		// -1 fills fields that a plain text message has no value for. The message starts in the
		// sending state and already marked read, since the user wrote it.
		pushMessage.setMsg_id(-1);
		pushMessage.setMsg_data(System.currentTimeMillis());
		pushMessage.setMsg_type(-1);
		pushMessage.setMsg_from_id(userId);
		pushMessage.setMsg_target_id(target_id);
		pushMessage.setMsg_content(content);
		pushMessage.setMsg_media_url("");
		pushMessage.setMsg_media_path("");
		pushMessage.setMsg_extra("");
		pushMessage.setMsg_send_status(PushMessageSendStatus.MSG_SEND_ING);
		pushMessage.setMsg_read_status(PushMessageReadStatus.MSG_READ_FINISH);
		pushMessage.setMsg_audio_read_status(PushMessageReadStatus.MSG_READ_AUDIO_FAILURE);
		pushMessage.setMsg_group_id(-1);
		pushMessage.setMsg_conversation_type(msg_conversation_type);
		pushMessage.setUser_id(userId);
		// The database row id becomes _id only when the insert returns a positive id; otherwise
		// _id keeps its default.
		long _id = chatMessageDao.insertPushMessage(pushMessage);
		if (_id > 0) {
			pushMessage.set_id((int) _id);
		}
		// The message enters the list before the network send, so the subclass refreshes once now
		// and again when the send result arrives.
		PushChatManager.addPushMessage(pushMessage);
		refreshnMySendMessage(getChatList());
		// Always sent as a Rong private conversation to target_id, with the whole PushMessage
		// serialized to JSON as the text content. QuareVoSendMessageCallback receives the local
		// message and this activity and reports back through onSendResult.
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, target_id, TextMessage.obtain(gson.toJson(pushMessage)), null, null,
				new QuareVoSendMessageCallback(pushMessage, this) {
					@Override
					protected void onSendResult(PushMessage message) {
						refreshnMySendMessage(getChatList());
					}
				});
	}

	/**
	 * Called after an incoming message from the partner has been added to the pool.
	 */
	protected abstract void refreshnNewMessage(List<PushMessage> messageList);

	/**
	 * Called after a local send is added to the pool, and again when its send result arrives.
	 */
	protected abstract void refreshnMySendMessage(List<PushMessage> messageList);

	/**
	 * Called after an older page has been added at the front; newCount is the size of that page.
	 */
	protected abstract void refreshnGetMessageHistory(List<PushMessage> messageList, int newCount);
}
