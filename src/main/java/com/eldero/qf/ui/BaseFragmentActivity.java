/*
 * Provides a common base for the app's screens. onCreate builds the shared dialogs, HTTP client
 * and Gson, then calls the subclass hooks setContentView, findViewById and setListener in that
 * order, binding the title-bar views in between when isTitleView returns true. The network helpers
 * wrap a JSON string into an encrypted "para" form parameter, post it to one server route, and
 * decrypt and parse the reply with Gson; onBaseFailure resets refresh views and the loading dialog
 * after a failed request. The title setters choose between a text button and an image button on
 * each side, and the jump helpers start other screens with extras and the app's slide animations.
 * Window focus changes record status bar, title bar and content heights, and resume/pause report
 * page start and end to StatService.
 */
package com.eldero.qf.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Subclasses must implement the five abstract hooks; getJSONObject is declared here but never
 * called by this class.
 */
public abstract class BaseFragmentActivity extends FragmentActivity
{
	public static final int RIGHT_BTN_ID = R.id.title_right_btn;// 标题右边按钮ID
	public static final int LEFT_BTN_ID = R.id.title_left_btn;// 标题左边按钮ID
	public static final int RIGHT_TV_ID = R.id.title_right_btn_text;// 标题右边TextView想ID
	public static final int LEFT_TV_ID = R.id.title_left_btn_text;// 标题左边TextViewID
	public static final int TITLE_TV_ID = R.id.title_textview;// 标题TextViewID
	public static final int RIGHT_IMG_ID = R.id.title_right_img;// 标题右边ImageViewID
	public static final int DEFAULT_ENTER_ANIM = R.anim.activity_input; // activity切换动画
	public static final int DEFAULT_EXIT_ANIM = R.anim.activity_out; // activity切换动画
	public static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input; // activity切换动画
	public static final int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out; // activity切换动画
	/**
	 * Filled in onCreate before the dialogs are built, so the "MyDialog" style id can be looked up
	 * by name; public so subclasses can resolve other resources the same way.
	 */
	public Resources resource; // android资源管理器
	public String pkgName;

	private TextView titleView; // 标题栏中间TextView

	private Button leftBtn; // 标题左边图片按钮
	private TextView liftBtnTv; // 标题左边文本按钮

	private Button rightBtn; // 标题右边图片按钮
	private TextView rightBtnTv; // 标题右边文本按钮

	/**
	 * All three dialogs are created in onCreate with the same looked-up style; onBaseFailure
	 * dismisses customProDialog only if it is showing.
	 */
	public CustomProDialog customProDialog; // 加载圈
	public CustomDialog customDialog;
	public CustomEdDialog customEdDialog;

	/**
	 * The single FinalHttp client used by postDataTask; gson is shared by the fromJosn parser and
	 * by subclasses.
	 */
	private FinalHttp fh;
	protected Gson gson;

	/**
	 * These heights stay 0 until onWindowFocusChanged first runs, so reading them during onCreate
	 * yields 0.
	 */
	int statusBarHeight;
	int titleBarHeight;
	int viewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before any content is added, which is why it
		// precedes the setContentView hook.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消title
		resource = getResources();
		pkgName = getPackageName();
		// getIdentifier returns 0 when no style named "MyDialog" exists in this package.
		customDialog = new CustomDialog(this, resource.getIdentifier("MyDialog",
				"style", pkgName));
		customProDialog = new CustomProDialog(this, resource.getIdentifier("MyDialog",
				"style", pkgName));
		customEdDialog = new CustomEdDialog(this,
				resource.getIdentifier("MyDialog", "style", pkgName));
		fh = new FinalHttp();

		gson = new Gson();

		// Order matters: the layout must exist before the title views and the subclass's views are
		// looked up, and setListener runs last so listeners attach to views already found.
		setContentView();
		// When isTitleView is false the title fields stay null, so the title setters below return
		// early or do nothing.
		if (isTitleView())
		{
			titleView = (TextView) findViewById(TITLE_TV_ID);
			leftBtn = (Button) findViewById(LEFT_BTN_ID);
			rightBtn = (Button) findViewById(RIGHT_BTN_ID);
			rightBtnTv = (TextView) findViewById(RIGHT_TV_ID);
			liftBtnTv = (TextView) findViewById(LEFT_TV_ID);
		}
		findViewById();
		setListener();

	}

	/**
	 * 加密json字符串并生成请求参数
	 * 
	 * @param jsonString
	 * @return AjaxParams
	 */
	public AjaxParams getAjaxParams(String jsonString)
	{
		AjaxParams jb = new AjaxParams();
		try
		{
			// If AES.encrypt throws, the stack trace is printed and the params are returned with
			// no "para" entry.
			jb.put("para", AES.encrypt(jsonString));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return jb;
	}

	/**
	 * 提交数据
	 * 
	 * @param jsonString
	 * @param callBack
	 */
	protected void postDataTask(String jsonString, AjaxCallBack<String> callBack)
	{
		// Every request posts to the same path; only the encrypted JSON differs between calls, and
		// the callback receives the raw response string.
		fh.post(MApplication.SERVER_URL + "/appRoute/route", getAjaxParams(jsonString), callBack);
	}

	/**
	 * 解密并解析返回数据
	 * 
	 * @param jsonString
	 * @param type
	 * @param modelClass
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	protected <T> T fromJosn(String jsonString, Type type, Class<T> modelClass)
			throws Exception
	{
		// A null or empty response fails before decryption with a generic Exception.
		if (TextUtils.isEmpty(jsonString))
		{
			throw new Exception("jsonString is null");
		}

		String aesString = AES.decrypt(jsonString);

		// Prints the decrypted reply to standard output.
		System.out.println("返回===" + aesString);

		T t = null;
		// A non-null type wins, which allows generic targets such as a list type; modelClass is
		// then ignored and may be null. For example, fromJosn(s, null, User.class) decrypts s and
		// parses it into a User, while both arguments null throws "modelClass is null".
		if (type != null)
		{
			t = (T) gson.fromJson(aesString, type);
		}
		else
		{
			if (modelClass == null)
			{
				throw new Exception("modelClass is null");
			}
			t = (T) gson.fromJson(aesString, modelClass);
		}

		return t;
	}

	/**
	 * 解密返回数据
	 * 
	 * @param jsonString
	 * @return
	 * @throws Exception
	 */
	protected String fromJosn(String jsonString) throws Exception
	{

		// Same empty check as the parsing overload; this one returns the decrypted plain string
		// without any Gson parsing.
		if (TextUtils.isEmpty(jsonString))
		{
			throw new Exception("jsonString is null");
		}

		String aesString = AES.decrypt(jsonString);
		// Logs the decrypted text at verbose level under the tag "debug".
		Log.v("debug", "aesString=" + aesString);
		return AES.decrypt(jsonString);
	}

	/**
	 * 设置activity对应的布局
	 */
	public abstract void setContentView();

	/**
	 * 查找界面控件
	 */
	public abstract void findViewById();

	/**
	 * 设置监听
	 */
	public abstract void setListener();

	/**
	 * 判断是否需要设置标题栏内容
	 * 
	 * @return
	 */
	protected abstract boolean isTitleView();

	/**
	 * 获取界面json数据
	 * 
	 * @return
	 * @throws JSONException
	 */
	public abstract String getJSONObject() throws JSONException;

	// ===========================================================
	// 标题栏相关设置
	// ===========================================================

	/**
	 * 设置标题栏右边图片
	 * 
	 * @param onClickListener
	 */
	public void setImageRight(OnClickListener onClickListener)
	{
		// The layout must contain title_right_img; each call makes it visible and clickable and
		// replaces any earlier listener.
		ImageView imageView = (ImageView) findViewById(RIGHT_IMG_ID);
		imageView.setVisibility(View.VISIBLE);
		imageView.setClickable(true);
		imageView.setOnClickListener(onClickListener);
	}

	/**
	 * 无数据时显示提示文字
	 * 
	 * @param string
	 */
	public void setViewText(int string)
	{
		// Takes a string resource id rather than text; the layout must contain no_content_rl and
		// no_content_tv.
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.no_content_rl);
		relativeLayout.setVisibility(View.VISIBLE);
		TextView no_content_tv = (TextView) findViewById(R.id.no_content_tv);
		no_content_tv.setText(getString(string));
	}

	/**
	 * 有数据时隐藏
	 */
	public void setViewTextGone()
	{
		// Counterpart of setViewText; hides the empty-data panel again once content is available.
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.no_content_rl);
		relativeLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	protected void setViewTitle(String title)
	{
		// Does nothing when the title views were not bound; title must be non-null because isEmpty
		// is called on it.
		if (titleView != null)
		{
			titleView.setText(title.isEmpty() ? "" : title);
		}
	}

	/**
	 * 设置左边文本按钮
	 */
	protected void setLeftBtn(String btnString, OnClickListener onClickListener)
	{
		// Passing resid 0 makes the private overload take the text branch.
		setLeftBtn(btnString, 0, onClickListener);
	}

	/**
	 * 设置左边图文按钮
	 * 
	 * @param resid
	 * @param onClickListener
	 */
	protected void setLeftBtn(int resid, OnClickListener onClickListener)
	{
		// Passing "" makes the private overload take the image branch when resid is greater than
		// 0.
		setLeftBtn("", resid, onClickListener);
	}

	/**
	 * 
	 * @param btnString
	 * @param style
	 * @param onClickListener
	 */
	protected void setLeftBtnByTextStyle(String btnString, int style,
			OnClickListener onClickListener)
	{
		setLeftBtn(btnString, 0, onClickListener);
		// The style is applied after the text is set; liftBtnTv must be bound or this call throws.
		liftBtnTv.setTextAppearance(this, style);
	}

	/**
	 * 
	 * @param btnString
	 * @param resid
	 * @param onClickListener
	 */
	private void setLeftBtn(String btnString, int resid, OnClickListener onClickListener)
	{
		// The left side checks only that the views were bound, while the right side also consults
		// isTitleView.
		if (leftBtn == null || liftBtnTv == null)
		{
			return;
		}
		// Text wins over image: with a non-empty string and a positive resid only the text branch
		// runs. With empty text and resid <= 0 nothing changes, leaving any earlier button state.
		if (!TextUtils.isEmpty(btnString))
		{ // 文本按钮
			liftBtnTv.setText(btnString);
			liftBtnTv.setOnClickListener(onClickListener);

			leftBtn.setVisibility(View.GONE);
			liftBtnTv.setVisibility(View.VISIBLE);
		}
		else if (resid > 0)
		{ // 图片按钮

			liftBtnTv.setVisibility(View.GONE);
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setBackgroundResource(resid);
			// Reached only with an empty btnString, so the image button's text is cleared.
			leftBtn.setText(btnString.isEmpty() ? "" : btnString);
			leftBtn.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 设置右边文本按钮
	 * 
	 * @param btnString
	 * @param onClickListener
	 */
	protected void setRightBtn(String btnString, OnClickListener onClickListener)
	{
		setRightBtn(btnString, 0, onClickListener);
	}

	/**
	 * 设置右边图文按钮
	 * 
	 * @param resid
	 * @param onClickListener
	 */
	protected void setRightBtn(int resid, OnClickListener onClickListener)
	{
		setRightBtn("", resid, onClickListener);
	}

	/**
	 * 设置右边文本按钮
	 * 
	 * @param btnString
	 * @param style
	 * @param onClickListener
	 */
	protected void setRightBtnByTextStyle(String btnString, int style,
			OnClickListener onClickListener)
	{
		setRightBtn(btnString, 0, onClickListener);
		// The style is applied after the text is set; rightBtnTv must be bound or this call
		// throws.
		rightBtnTv.setTextAppearance(this, style);
	}

	/**
	 * 
	 * @param btnString
	 * @param resid
	 * @param onClickListener
	 */
	private void setRightBtn(String btnString, int resid, OnClickListener onClickListener)
	{
		// Returns early whenever the subclass reports no title bar, even if the view fields were
		// later supplied through the setters.
		if (!isTitleView() || rightBtn == null || rightBtnTv == null)
		{
			return; // 不显示标题栏，不需要设置
		}

		// Same rule as the left side: text first, image only when the text is empty and resid is
		// positive.
		if (!TextUtils.isEmpty(btnString))
		{ // 文本按钮

			rightBtnTv.setText(btnString);
			rightBtnTv.setOnClickListener(onClickListener);

			rightBtnTv.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
		}
		else if (resid > 0)
		{ // 图片按钮
			rightBtnTv.setVisibility(View.GONE);
			rightBtn.setBackgroundResource(resid);
			rightBtn.setVisibility(View.VISIBLE);
			// Reached only with an empty btnString, so the image button's text is cleared.
			rightBtn.setText(btnString.isEmpty() ? "" : btnString);
			rightBtn.setOnClickListener(onClickListener);
		}

	}

	// ===========================================================
	// getter and setter
	// ===========================================================

	public TextView getTitleView()
	{
		return titleView;
	}

	/**
	 * These setters replace the bound views, so later title helpers act on whatever views were
	 * passed in.
	 */
	public void setTitleView(TextView titleView)
	{
		this.titleView = titleView;
	}

	public Button getLeftBtn()
	{
		return leftBtn;
	}

	/**
	 * Shares its name with the title-button helpers but only replaces the field; it changes no
	 * visibility or listener.
	 */
	public void setLeftBtn(Button leftBtn)
	{
		this.leftBtn = leftBtn;
	}

	public Button getRightBtn()
	{
		return rightBtn;
	}

	public void setRightBtn(Button rightBtn)
	{
		this.rightBtn = rightBtn;
	}

	public TextView getRightBtnTv()
	{
		return rightBtnTv;
	}

	public void setRightBtnTv(TextView rightBtnTv)
	{
		this.rightBtnTv = rightBtnTv;
	}

	public TextView getLiftBtnTv()
	{
		return liftBtnTv;
	}

	public void setLiftBtnTv(TextView liftBtnTv)
	{
		this.liftBtnTv = liftBtnTv;
	}

	public void finishActivity()
	{
		this.finish();
		// overridePendingTransition follows finish so the back animations apply to this closing
		// transition.
		this.overridePendingTransition(DEFAULT_BACK_ENTER_ANIM, DEFAULT_BACK_EXIT_ANIM);
	}

	/**
	 * 界面跳转无参数
	 * 
	 * @param cls
	 */
	public void jumpActivity(Class<?> cls)
	{
		// With a null cls nothing is started, but the animation override still runs.
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}

		if (cls != null && intent != null)
		{
			startActivity(intent);
		} // 跳转界面
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 界面跳转无参数并关闭当前界面
	 * 
	 * @param cls
	 */
	public void jumpActivityAndFinish(Class<?> cls)
	{
		// Finishes the current screen even when cls is null and nothing was started.
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}

		if (cls != null && intent != null)
		{
			startActivity(intent);
		} // 跳转界面
		finish();
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * startActivityForResult跳转界面无参数
	 * 
	 * @param cls
	 */
	public void startActivityForResult(int requestCode, Class<?> cls)
	{
		// The result comes back to onActivityResult with this requestCode.
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}

		if (cls != null && intent != null)
		{
			startActivityForResult(intent, requestCode);
		} // 跳转界面
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * startActivityForResult界面跳转传递数据
	 * 
	 * @param cls
	 * @param name
	 *            参数名称
	 * @param data
	 *            参数
	 */
	public void startActivityForResult(int requestCode, Class<?> cls, String name,
			String data)
	{
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}
		// The extra is added only when both name and data are non-empty according to
		// LFormat.isEmpty.
		if (!LFormat.isEmpty(name) && !LFormat.isEmpty(data))
		{
			intent.putExtra(name, data);
		}
		if (cls != null && intent != null)
		{
			startActivityForResult(intent, requestCode);
		} // 跳转界面
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * startActivityForResult界面跳转传递数据
	 * 
	 * @param cls
	 * @param isFinish
	 *            是否关闭当前界面
	 * @param intentData
	 *            参数
	 */
	public void startActivityForResult(int requestCode, Class<?> cls, boolean isFinish,
			Map<String, Object> intentData)
	{
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}
		if (intentData != null && intentData.size() > 0)
		{
			for (Map.Entry<String, Object> entry : intentData.entrySet())
			{
				// Each value is cast to Serializable so the putExtra(String, Serializable)
				// overload is chosen; a value that is not Serializable throws ClassCastException.
				intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
			}
		}

		if (cls != null && intent != null)
		{
			startActivityForResult(intent, requestCode);
		} // 跳转界面
		// finish runs after the new screen is started, so it is launched from this one before it
		// closes.
		if (isFinish)
		{
			finish();
		}

		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 界面跳转传递数据
	 * 
	 * @param cls
	 * @param name
	 *            参数名称
	 * @param data
	 *            参数
	 * @param isFinish
	 *            是否关闭当前界面
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish, String name, String data)
	{
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}
		if (!LFormat.isEmpty(name) && !LFormat.isEmpty(data))
		{
			intent.putExtra(name, data);
		}
		if (cls != null && intent != null)
		{
			startActivity(intent);
		} // 跳转界面
		if (isFinish)
		{
			finish();
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 界面跳转传递数据
	 * 
	 * @param cls
	 * @param name
	 *            参数名称
	 * @param data
	 *            参数
	 * @param isFinish
	 *            是否关闭当前界面
	 */
	public void jumpActivity(String title, Class<?> cls, boolean isFinish, String name,
			String data)
	{
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}
		if (!LFormat.isEmpty(name) && !LFormat.isEmpty(data))
		{
			intent.putExtra(name, data);
			// The title extra is sent only together with name and data; if either is empty the
			// title is not passed.
			intent.putExtra("title", title);
		}
		if (cls != null && intent != null)
		{
			startActivity(intent);
		} // 跳转界面
		if (isFinish)
		{
			finish();
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	public void jumpActivity(Class<?> cls, boolean isFinish, String name, int data)
	{
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}
		// Only the name is checked, so a data value of 0 is still sent.
		if (!LFormat.isEmpty(name))
		{
			intent.putExtra(name, data);
		}
		if (cls != null && intent != null)
		{
			startActivity(intent);
		} // 跳转界面
		if (isFinish)
		{
			finish();
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 界面跳转传递数据可设置enter,exit动画
	 * 
	 * @param cls
	 * @param name
	 *            参数名称
	 * @param data
	 *            参数
	 * @param enterAnim
	 *            进入动画
	 * @param exitAnim
	 *            退出动画
	 */
	public void jumpActivity(Class<?> cls, String name, String data, int enterAnim,
			int exitAnim)
	{
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}
		if (!LFormat.isEmpty(name) && !LFormat.isEmpty(data))
		{
			intent.putExtra(name, data);
		}
		if (cls != null && intent != null)
		{
			startActivity(intent);
		} // 跳转界面
		// Uses the caller-supplied animations in place of the default slide pair.
		this.overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * 响应默认的返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{ // 如果是返回键
			// The back key plays the back animation through finishActivity, and the event is still
			// passed on to super.
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 界面跳转传递数据
	 * 
	 * @param cls
	 * @param bundle
	 *            参数
	 * @param isFinish
	 *            是否关闭当前界面
	 */
	public void jumpActivity(Class<?> cls, Bundle bundle, boolean isFinish)
	{
		// This overload builds the Intent unconditionally, so cls must be non-null; it closes
		// through finishActivity rather than finish.
		Intent intent = new Intent(this, cls);
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (isFinish)
		{
			finishActivity();
		}

		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 界面跳转传递数据
	 * 
	 * @param cls
	 * @param intentData
	 *            参数
	 * @param isFinish
	 *            是否关闭当前界面
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish, Map<String, Object> intentData)
	{
		Intent intent = null;
		if (cls != null)
		{
			intent = new Intent(this, cls);
		}
		if (intentData != null && intentData.size() > 0)
		{
			for (Map.Entry<String, Object> entry : intentData.entrySet())
			{
				intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
			}
		}

		if (cls != null && intent != null)
		{
			startActivity(intent);
		} // 跳转界面
		if (isFinish)
		{
			finish();
		}
		this.overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	/**
	 * 记录状态栏、标题栏及内容区域高度
	 * 
	 * @param hasFocus
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		Rect frame = new Rect();
		// The top of the visible display frame is taken as the status bar height.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;

		int contenttop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// The content view's top minus the status bar height gives the title bar height; for
		// example, a frame top of 72 and a content top of 72 give 0.
		titleBarHeight = contenttop - statusBarHeight;
		// Content height in pixels, recomputed on every focus change, whether focus is gained or
		// lost.
		viewHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();

	}

	public int getTitleBarHeight()
	{
		return titleBarHeight;
	}

	public void setTitleBarHeight(int titleBarHeight)
	{
		this.titleBarHeight = titleBarHeight;
	}

	public int getStatusBarHeight()
	{
		return statusBarHeight;
	}

	public void setStatusBarHeight(int statusBarHeight)
	{
		this.statusBarHeight = statusBarHeight;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue)
	{
		// Multiplies by screen density and adds 0.5 so the int cast rounds positive values to the
		// nearest pixel: 10dp at density 1.5 gives 15.5, which becomes 15, and 7.3dp at 2.0 gives
		// 15.1, which also becomes 15.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 提交失败
	 * 
	 * @param refreshView
	 */
	protected void onBaseFailure(View refreshView)
	{
		// A null refreshView is allowed, and views other than the two pull-to-refresh types are
		// left untouched.
		if (refreshView != null)
		{
			if (refreshView instanceof PullToRefreshScrollView)
			{
				((PullToRefreshScrollView) refreshView).onRefreshComplete();
			}
			else if (refreshView instanceof PullToRefreshListView)
			{
				((PullToRefreshListView) refreshView).onRefreshComplete();
			}
		}

		if (customProDialog != null && customProDialog.isShowing())
		{
			customProDialog.dismiss();
		}
		// Ends with a short toast of on_base_failure_string whatever kind of view was passed.
		Toast.makeText(BaseFragmentActivity.this,
				getResources().getString(R.string.on_base_failure_string),
				Toast.LENGTH_SHORT).show();
	}

	public int getViewHeight()
	{
		return viewHeight;
	}

	public void setViewHeight(int viewHeight)
	{
		this.viewHeight = viewHeight;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 百度统计：页面开始
		StatService.onPageStart(this, getTitle().toString());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// 百度统计：页面结束
		StatService.onPageEnd(this, getTitle().toString());
	}
}
