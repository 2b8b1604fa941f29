/*
 * Base fragment that gives its subclasses an encrypted POST to a single route endpoint, decryption
 * and Gson parsing of replies, title-bar setup, activity navigation with transition animations,
 * and a shared failure handler. onCreate builds the FinalHttp client, the Gson instance and three
 * dialogs, so every helper that uses them must run after onCreate. Subclasses implement
 * isTitleView, getJSONObject and the two list-refresh hooks; of these, only isTitleView is called
 * here, by the title-bar helpers. The title helpers cache the widgets they look up in fields, so
 * the view passed on the first call decides which widgets later calls change.
 */
package com.eldero.qf.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public abstract class BaseChatRecordFragmentL extends Fragment{

	/**
	 * IDs of the shared title-bar widgets that setViewTitle, setLeftBtn and setRightBtn look up
	 * inside the view passed to them.
	 */
	public final static int LEFT_BTN_ID = R.id.title_left_btn;
	public final static int LEFT_TV_ID = R.id.title_left_btn_text;
	public final static int RIGHT_BTN_ID = R.id.title_right_btn;
	public final static int RIGHT_TV_ID = R.id.title_right_btn_text;
	public final static int TITLE_TV_ID = R.id.title_textview;
	/**
	 * 跳转的时候动画
	 */
	private static final int DEFAULT_ENTER_ANIM = R.anim.activity_input,
			DEFAULT_EXIT_ANIM = R.anim.activity_out;
	/**
	 * Back animations are used by finishActivity; the forward pair above is used by the jump and
	 * startActivityForResult helpers.
	 */
	private static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input,
			DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;
	/**
	 * Gate for every title-bar helper: when this returns false, setViewTitle and the button
	 * setters do nothing and never look up views.
	 */
	protected abstract boolean isTitleView();

	private BaseFragmentActivity mActivity;
	/**
	 * Dialogs are created in onCreate with the MyDialog style and are null before then, which is
	 * why onBaseFailure checks customProDialog for null.
	 */
	public CustomDialog customDialog;
	public CustomProDialog customProDialog;
	public CustomEdDialog customEdDialog;
	/**
	 * Created once per fragment in onCreate; postDataTask and fromJosn use these, so calling
	 * either before onCreate throws NullPointerException.
	 */
	private FinalHttp fh;
	private Gson gson;
	/**
	 * Cached title widgets, filled on first use and reused afterwards even if a different root
	 * view is passed later.
	 */
	private TextView titleView;
	private Button leftBtn;
	private TextView liftBtnTv;

	private Button rightBtn;
	private TextView rightBtnTv;
	/**
	 * Set in onCreate from the host activity and used to resolve the MyDialog style by name at run
	 * time.
	 */
	public Resources resource;
	public String pkgName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fh = new FinalHttp();
		gson = new Gson();
		resource = getActivity().getResources();
		pkgName = getActivity().getPackageName();
		// The style is found by name, and getIdentifier returns 0 when the package has no style
		// called MyDialog.
		customDialog = new CustomDialog(getActivity(), resource.getIdentifier("MyDialog", "style", pkgName));
		customProDialog = new CustomProDialog(getActivity(), resource.getIdentifier("MyDialog", "style", pkgName));
		customEdDialog = new CustomEdDialog(getActivity(), resource.getIdentifier("MyDialog", "style", pkgName));
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fragment's default onCreateView returns null, so a subclass must override this to show
		// any layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Hooks for pull-down and pull-up results; the element type is chosen per call.
	 */
	public abstract <T> void reshDownToFragmentView(List<T> list);
	public abstract <T> void reshUpToFragmentView(List<T> list);
	/**
	 * Wraps the JSON text as the single form field para after AES.encrypt. If encryption throws,
	 * the stack trace is printed and the params come back without para, so the request is still
	 * sent with no body field.
	 */
	public AjaxParams getAjaxParams(String jsonString){
		AjaxParams jb = new AjaxParams();
		try {
			jb.put("para", AES.encrypt(jsonString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb;
	}
	public abstract String getJSONObject() throws JSONException;
	/**
	 * 发表请求接口
	 * 
	 * @param jsonString
	 *            请求数据（加密后作为 para 参数提交）
	 * @param callBack
	 *            请求回调接口
	 */
	protected void postDataTask( String jsonString, AjaxCallBack<String> callBack) {

		// Every request goes to the same path under MApplication.SERVER_URL, and only the
		// encrypted para field differs between calls; the callback runs when FinalHttp reports
		// success or failure.
		fh.post(MApplication.SERVER_URL + "/appRoute/route", getAjaxParams(jsonString),callBack);
	}
	
	/**
	 * 数据解析
	 * 
	 * @param jsonString
	 *            接口返回的加密数据
	 * @param type
	 *            List<T> type
	 * @param modelClass
	 *            type 为 null 时使用的实体类
	 * @return
	 * @throws Exception
	 *             抛出throws Exception 异常 ，用try catch 捕获
	 */
	protected <T> T fromJosn(String jsonString,Type type,Class<T> modelClass)throws Exception {

		// Null and empty input are both rejected before any decryption.
		if (TextUtils.isEmpty(jsonString)) {
			throw new Exception("jsonString is null");
		}
		// The text is decrypted once for this log line and again below, so each call decrypts at
		// least twice.
		System.out.println("json_ase="+AES.decrypt(jsonString));
		T t = null;

		// When type is given it wins and modelClass is ignored; for example, a Gson TypeToken type
		// for List<Foo> yields a List<Foo>, while type null with Foo.class yields one Foo.
		if (null != type) {
			t = (T) gson.fromJson(AES.decrypt(jsonString), type);

		} else {
			// With neither type nor modelClass there is nothing to parse into, so the call throws
			// instead.
			if (null == modelClass)
				throw new Exception("modelClass is null");
			// The modelClass path also parses the decrypted text.
			t = (T) gson.fromJson(AES.decrypt(jsonString), modelClass);
		}

		return t;
	}
	
	/**
	 * Applies the same empty check and only decrypts, returning the plain JSON text for the caller
	 * to parse.
	 */
	protected String fromJosn(String jsonString)throws Exception {

		if (TextUtils.isEmpty(jsonString)) {
			throw new Exception("jsonString is null");
		}
		String json = AES.decrypt(jsonString);
		return json;
	}	
	/**
	 * 注入导航栏标题
	 * 
	 * @param view
	 * @param strTitle
	 */
	protected void setViewTitle(View view, String strTitle) {

		// The title view is looked up once and then reused from the field.
		if (isTitleView()) {
			if (titleView == null)
				titleView = (TextView) view.findViewById(TITLE_TV_ID);
			titleView.setText(strTitle.isEmpty() ? "" : strTitle);
		}
	}

	/**
	 * 设置左导航
	 * 
	 * @param view
	 * @param strBtn
	 * @param onClickListener
	 */
	protected void setLeftBtn(View view, String strBtn,
			View.OnClickListener onClickListener) {
		// Passing drawable 0 means that, when strBtn is empty, the image button is hidden.
		setLeftBtn(view, strBtn, 0, onClickListener);
	}

	protected void setLeftBtn(View view, int leftBtnDrawable,
			View.OnClickListener onClickListener) {
		// Passing empty text means the image branch applies whenever the drawable id is above 0.
		setLeftBtn(view, "", leftBtnDrawable, onClickListener);
	}

	protected void setLeftBtnByTextStyle(View view, String strBtn,
			int resourceId, View.OnClickListener onClickListener) {
		setLeftBtn(view, strBtn, 0, onClickListener);
		// Runs after setLeftBtn so that the text-view field has already been looked up.
		liftBtnTv.setTextAppearance(getActivity(), resourceId);
	}

	/**
	 * Shows one of the two left widgets: non-empty text shows the text view and hides the button;
	 * otherwise a positive drawable id shows the button and hides the text; otherwise only the
	 * button is hidden. For example, text "" with drawable 0 hides leftBtn and leaves liftBtnTv as
	 * it was.
	 */
	private void setLeftBtn(View view, String strBtn, int leftBtnDrawable,
			View.OnClickListener onClickListener) {
		if (isTitleView()) {
			if (leftBtn == null)
				leftBtn = (Button) view.findViewById(LEFT_BTN_ID);
			if (liftBtnTv == null)
				liftBtnTv = (TextView) view.findViewById(LEFT_TV_ID);
			if (!TextUtils.isEmpty(strBtn)) {
				System.out.println("--------Gone-----");
				liftBtnTv.setText(strBtn);
				liftBtnTv.setOnClickListener(onClickListener);
				leftBtn.setVisibility(View.GONE);
				liftBtnTv.setVisibility(View.VISIBLE);
			} else {
				if (leftBtnDrawable > 0) {
					liftBtnTv.setVisibility(View.GONE);
					System.out.println("--------VISIBLE-----");
					leftBtn.setVisibility(View.VISIBLE);
					leftBtn.setBackgroundResource(leftBtnDrawable);
					// strBtn is empty in this branch, so the label is cleared and only the
					// drawable shows.
					leftBtn.setText(strBtn.isEmpty() ? "" : strBtn);
					leftBtn.setOnClickListener(onClickListener);
				} else {
					leftBtn.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * 设置右导航
	 * 
	 * @param view
	 * @param strBtn
	 * @param onClickListener
	 */
	protected void setRightBtn(View view, String strBtn,
			View.OnClickListener onClickListener) {
		setRightBtn(view, strBtn, 0, onClickListener);
	}

	protected void setRightBtn(View view, int rightBtnDrawable,
			View.OnClickListener onClickListener) {
		setRightBtn(view, "", rightBtnDrawable, onClickListener);
	}

	protected void setRightBtnByTextStyle(View view, String strBtn,
			int resourceId, View.OnClickListener onClickListener) {
		setRightBtn(view, strBtn, 0, onClickListener);
		rightBtnTv.setTextAppearance(getActivity(), resourceId);
	}

	/**
	 * Follows the same rule as the left side, except that with no text and no drawable nothing
	 * changes, so a right button shown earlier stays visible.
	 */
	private void setRightBtn(View view, String strBtn, int rightBtnDrawable,
			View.OnClickListener onClickListener) {
		if (isTitleView()) {
			if (rightBtn == null)
				rightBtn = (Button) view.findViewById(RIGHT_BTN_ID);
			if (rightBtnTv == null)
				rightBtnTv = (TextView) view.findViewById(RIGHT_TV_ID);
			if (!TextUtils.isEmpty(strBtn)) {

				rightBtnTv.setText(strBtn);
				rightBtnTv.setOnClickListener(onClickListener);
				rightBtn.setVisibility(View.GONE);
				rightBtnTv.setVisibility(View.VISIBLE);
			} else {
				if (rightBtnDrawable > 0) {
					rightBtnTv.setVisibility(View.GONE);
					rightBtn.setBackgroundResource(rightBtnDrawable);
					rightBtn.setText(strBtn.isEmpty() ? "" : strBtn);
					rightBtn.setOnClickListener(onClickListener);
					rightBtn.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * Getters and setters let a subclass supply its own widgets; a widget set here is used instead
	 * of a lookup.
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
	 * overridePendingTransition takes effect only right after finish or startActivity, so it
	 * follows finish here and applies the back animation.
	 */
	public void finishActivity() {
		getActivity().finish();;
		getActivity().overridePendingTransition(DEFAULT_BACK_ENTER_ANIM,
				DEFAULT_BACK_EXIT_ANIM);
	}

	/**
	 * 函数名：jumpActivity 参数：@param cls 返回值：void 功能描述：全局页面跳转
	 */
	public void jumpActivity(Class<?> cls) {
		// When cls is null nothing is started, but the transition is still overridden.
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(getActivity(), cls);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
				DEFAULT_EXIT_ANIM);
	}

	/**
	 * 函数名：jumpActivityAndFinish 参数：@param cls 返回值：void 功能描述：全局页面跳转
	 */
	public void jumpActivityAndFinish(Class<?> cls) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(getActivity(), cls);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		// The host activity finishes after starting the next one, and the forward animation is
		// used for the change.
		getActivity().finish();
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
				DEFAULT_EXIT_ANIM);
	}

	/**
	 * 函数名：startActivityForResult 参数：@param
	 * requestCode 参数：@param cls 返回值：void 功能描述：全局页面跳转
	 */
	public void startActivityForResult(int requestCode, Class<?> cls) {
		// Fragment.startActivityForResult routes the result back to this fragment's
		// onActivityResult with requestCode.
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(getActivity(), cls);
		}
		if (cls != null && intent != null) {
			startActivityForResult(intent, requestCode);
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
				DEFAULT_EXIT_ANIM);
	}

	/**
	 * 函数名：startActivityForResult 参数：@param requestCode 参数：@param cls 参数：@param
	 * extraName 参数：@param extraString
	 * 返回值：void 功能描述：全局页面跳转
	 */
	public void startActivityForResult(int requestCode, Class<?> cls,
			String extraName, String extraString) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(getActivity(), cls);
		}
		// The extra is added only when both name and value are non-empty according to
		// LFormat.isEmpty.
		if (!LFormat.isEmpty(extraName)
				&& !LFormat.isEmpty(extraString)) {
			intent.putExtra(extraName, extraString);
		}
		if (cls != null && intent != null) {
			startActivityForResult(intent, requestCode);
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
				DEFAULT_EXIT_ANIM);
	}

	/**
	 * 函数名：jumpActivity 参数：@param cls 参数：@param isFinish 参数：@param extraName 参数：@param
	 * extraString 返回值：void 功能描述：全局页面跳转
	 */
	public void jumpActivity(Class<?> cls, boolean isFinish, String extraName,
			String extraString) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(getActivity(), cls);
		}
		if (!LFormat.isEmpty(extraName)
				&& !LFormat.isEmpty(extraString)) {
			intent.putExtra(extraName, extraString);
		}
		if (cls != null && intent != null) {
			startActivity(intent);
		}
		// isFinish also closes the host activity after starting the new one.
		if (isFinish) {
			getActivity().finish();
		}

		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
				DEFAULT_EXIT_ANIM);
	}

	/**
	 * ____________________________________<br/>
	 * _函数名：jumpActivity<br/>
	 * _参数：@param cls<br/>
	 * _参数：@param extraName<br/>
	 * _参数：@param extraString<br/>
	 * _参数：@param enterAnim<br/>
	 * _参数：@param exitAnim
	 */
	public void jumpActivity(Class<?> cls, String extraName,
			String extraString, int enterAnim, int exitAnim) {
		Intent intent = null;
		if (cls != null) {
			intent = new Intent(getActivity(), cls);
		}
		if (!LFormat.isEmpty(extraName)
				&& !LFormat.isEmpty(extraString)) {
			intent.putExtra(extraName, extraString);
		}

		if (cls != null && intent != null) {
			startActivity(intent);
		}
		// The caller picks the animations here instead of the defaults.
		getActivity().overridePendingTransition(enterAnim,
				exitAnim);
	}

	/**
	 * 函数名：jumpActivity 参数：@param
	 * cls 参数：@param data 参数：@param isFinish 返回值：void 功能描述：全局页面跳转
	 */
	public void jumpActivity(Class<?> cls, Bundle data, boolean isFinish) {
		// All entries of data are merged into the intent; null data is simply skipped.
		Intent intent = new Intent(getActivity(), cls);
		if (data != null) {
			intent.putExtras(data);
		}
		startActivity(intent);
		if (isFinish) {
			// finishActivity sets the back animation, and the call below then sets the forward
			// pair.
			finishActivity();
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
				DEFAULT_EXIT_ANIM);
	}
	/**
	 * 请求失败处理：结束下拉刷新、上拉加载，关闭进度框并提示
	 * 
	 * @param refreshView
	 */
	protected void onBaseFailure(View refreshView) {
		// Stops the refresh spinner for either pull-to-refresh view type; any other view type, or
		// null, is ignored.
		if (refreshView != null) {
			if (refreshView instanceof PullToRefreshScrollView) {
				((PullToRefreshScrollView) refreshView).onRefreshComplete();
			} else if (refreshView instanceof PullToRefreshListView) {
				((PullToRefreshListView) refreshView).onRefreshComplete();
			}
		}
		// The dialog is dismissed only when it exists and is showing.
		if(customProDialog!=null&&customProDialog.isShowing())
		customProDialog.dismiss();
		// The user always gets the on_base_failure_string message, whatever view was passed.
		Toast.makeText(getActivity(),
				getActivity().getResources().getString(R.string.on_base_failure_string),
				Toast.LENGTH_SHORT).show();
	}
}
