/*
 * Base class for fragments that gives them shared request, parsing, title-bar and navigation
 * helpers. onCreate builds the FinalHttp client, the Gson parser and three dialogs, so every
 * helper that uses them must run after it. Outgoing JSON goes through postDataTask, which wraps it
 * with AES.encrypt into one "para" parameter. Replies come back through fromJosn, which runs
 * AES.decrypt and optionally parses the result. Title-bar setters find their views on first use,
 * cache them, and act only when the subclass's isTitleView returns true; onBaseFailure resets
 * refresh views and the progress dialog after a failed call.
 */
package com.eldero.qf.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Subclasses must supply isTitleView, getJSONObject and the two list-refresh callbacks; everything
 * else is shared through the protected and public helpers below.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Ids the title-bar setters look up inside the view passed to them, so a layout used while
	 * isTitleView returns true must contain these ids.
	 */
	public static final int TITLE_TV_ID = R.id.title_textview;
	public static final int LEFT_BTN_ID = R.id.title_left_btn;
	public static final int RIGHT_BTN_ID = R.id.title_right_btn;
	public static final int RIGHT_IMG_ID = R.id.title_right_img;
	public static final int RIGHT_TV_ID = R.id.title_right_btn_text;
	public static final int LEFT_TV_ID = R.id.title_left_btn_text;

	/**
	 * Forward navigation applies the input/out pair, while finishActivity applies the back pair.
	 */
	private static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
	private static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;
	private static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input;
	private static final int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;
	
	public Resources resource;
	private BaseFragmentActivity mActivity;
	private TextView titleView;
	public String pkgName;

	/**
	 * Filled by the first setter call that needs them and reused afterwards, even if a later call
	 * passes a different root view.
	 */
	private Button leftBtn;
	private TextView liftBtnTv;
	private Button rightBtn;
	private ImageView rightImg;
	private TextView rightBtnTv;
	
	public CustomDialog customDialog;
	public CustomProDialog customProDialog;
	public CustomEdDialog customEdDialog;
	/**
	 * Both stay null until onCreate, so postDataTask and fromJosn cannot be used before it runs.
	 */
	private FinalHttp fh;
	private Gson gson;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fh = new FinalHttp();
		gson = new Gson();
		resource = getActivity().getResources();
		pkgName = getActivity().getPackageName();
		// The dialog style is resolved by name at runtime; getIdentifier returns 0 if the package
		// has no style named MyDialog.
		customDialog = new CustomDialog(getActivity(), resource.getIdentifier("MyDialog", "style", pkgName));
		customProDialog = new CustomProDialog(getActivity(), resource.getIdentifier("MyDialog", "style", pkgName));
		customEdDialog = new CustomEdDialog(getActivity(), resource.getIdentifier("MyDialog", "style", pkgName));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	protected abstract boolean isTitleView();
	
	/**
	 * Every request carries a single parameter "para" holding AES.encrypt of the whole JSON
	 * string; if encryption throws, the trace is printed and the empty AjaxParams is still
	 * returned, so the post goes out with no parameters.
	 */
	public AjaxParams getAjaxParams(String jsonString) {
		AjaxParams jb = new AjaxParams();
		try {
			jb.put("para", AES.encrypt(jsonString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb;
	}
	
	/**
	 * Sends the request to SERVER_URL plus "/appRoute/route" without blocking; both success and
	 * failure reach the caller only through callBack.
	 */
	protected void postDataTask(String jsonString, AjaxCallBack<String> callBack){
		fh.post(MApplication.SERVER_URL + "/appRoute/route", getAjaxParams(jsonString)
				, callBack);
	}
	
	public abstract String getJSONObject() throws JSONException;
	
	
	/**
	 * Shows the no_content_rl overlay inside view and sets its no_content_tv text from the string
	 * resource resid; setViewTextGone below hides the same overlay again.
	 */
	public void setViewText(View view, int resid) {
		RelativeLayout no_content_rl = (RelativeLayout) view.findViewById(R.id.no_content_rl);
		no_content_rl.setVisibility(View.VISIBLE);
		TextView no_content_tv = (TextView) view.findViewById(R.id.no_content_tv);
		no_content_tv.setText(getString(resid));
	}

	public void setViewTextGone(View view) {
		RelativeLayout no_content_rl = (RelativeLayout) view.findViewById(R.id.no_content_rl);
		no_content_rl.setVisibility(View.GONE);
	}
	
	public abstract<T> void reshUpToFragmentView(List<T> datas);
	
	public abstract<T> void reshDownToFragmentView(List<T> datas);
	
	/**
	 * Null or empty json throws before any decryption. A non-null type wins over pojo, so pass a
	 * generic Type such as a list type with pojo null, or a null type with a plain Class; if both
	 * are null it throws. AES.decrypt runs once for the verbose log and once more for parsing.
	 */
	protected <T> T fromJosn(String json, Type type, Class<T> pojo) throws Exception {
		if (TextUtils.isEmpty(json)) {
			throw new Exception("jsonString is null");
		}
		Log.v("maning", "json_ase="+AES.decrypt(json));
		T t;
		if (type != null) {
			t = gson.fromJson(AES.decrypt(json), type);
		} else if (pojo != null) {
			t = gson.fromJson(AES.decrypt(json), pojo);
		}else {
			throw new Exception("modelClass is null");
		}
		return t;
	}
	
	/**
	 * Same empty check and logging as above, but returns the decrypted text unparsed for callers
	 * that read it themselves.
	 */
	protected String fromJosn(String json) throws Exception {
		if (TextUtils.isEmpty(json)) {
			throw new Exception("jsonString is null");
		}
		Log.v("maning", "json_ase="+AES.decrypt(json));
		return AES.decrypt(json);
	}
	
	// ************** set view start ****************
	protected void setViewTitle(View view, String title) {
		// When isTitleView returns false, this and every other title-bar setter leave the views
		// untouched.
		if (isTitleView()) {
			if (titleView == null)
				titleView = (TextView) view.findViewById(TITLE_TV_ID);
			titleView.setText(title.isEmpty() ? "" : title);
		}
	}

	/**
	 * The text overload passes resid 0, so only the text branch of the private setLeftBtn can run.
	 */
	protected void setLeftBtn(View view, String btnString, OnClickListener onClickListener) {
		setLeftBtn(view, btnString, 0, onClickListener);
	}
	
	/**
	 * The resource overload passes an empty string, so the button branch runs when resid is above
	 * 0.
	 */
	protected void setLeftBtn(View view, int resid, OnClickListener onClickListener) {
		setLeftBtn(view, "", resid, onClickListener);
	}
	
	/**
	 * Here resid is a text appearance style, not a background; it is applied after the private
	 * setter has set up the text label.
	 */
	protected void setLeftBtnByTextStyle(View view, String btnString, int resid, OnClickListener onClickListener) {
		setLeftBtn(view, btnString, 0, onClickListener);
		liftBtnTv.setTextAppearance(getActivity(), resid);
	}

	/**
	 * Text takes priority over resid: a non-empty btnString shows the label and hides the button,
	 * otherwise a positive resid shows the button with that background. With an empty string and
	 * resid 0, nothing changes and the earlier visibility stays.
	 */
	private void setLeftBtn(View view, String btnString, int resid, OnClickListener onClickListener) {
		if (isTitleView()) {
			if (leftBtn == null) 
				leftBtn = (Button) view.findViewById(LEFT_BTN_ID);
			if (liftBtnTv == null) 
				liftBtnTv = (TextView) view.findViewById(LEFT_TV_ID);
			if (!TextUtils.isEmpty(btnString)) {
				liftBtnTv.setText(btnString);
				liftBtnTv.setOnClickListener(onClickListener);
				leftBtn.setVisibility(View.GONE);
				liftBtnTv.setVisibility(View.VISIBLE);
			} else if (resid > 0) {
				liftBtnTv.setVisibility(View.GONE);
				leftBtn.setVisibility(View.VISIBLE);
				leftBtn.setBackgroundResource(resid);
				// btnString is always empty on this branch, so the button always gets an empty
				// label.
				leftBtn.setText(btnString.isEmpty() ? "" : btnString);
				leftBtn.setOnClickListener(onClickListener);
			}

		}
	}

	protected void setRightBtn(View view, String btnString, OnClickListener onClickListener) {
		setRightBtn(view, btnString, 0, onClickListener);
	}

	protected void setRightBtn(View view, int resid, OnClickListener onClickListener) {
		setRightBtn(view, "", resid, onClickListener);
	}

	protected void setRightBtnByTextStyle(View view, String btnString, int resid, OnClickListener onClickListener) {
		setRightBtn(view, btnString, 0, onClickListener);
		rightBtnTv.setTextAppearance(getActivity(), resid);
	}
	
	/**
	 * Same choice as setLeftBtn: non-empty text shows the label, otherwise a positive resid shows
	 * the button with that background.
	 */
	private void setRightBtn(View view, String btnString, int resid, OnClickListener onClickListener) {
		if (isTitleView()) {
			if (rightBtn == null) 
				rightBtn = (Button) view.findViewById(RIGHT_BTN_ID);
			if (rightBtnTv == null)
				rightBtnTv = (TextView) view.findViewById(RIGHT_TV_ID);
			if(!TextUtils.isEmpty(btnString)) {
				rightBtnTv.setText(btnString);
				rightBtnTv.setOnClickListener(onClickListener);
				rightBtn.setVisibility(View.GONE);
				rightBtnTv.setVisibility(View.VISIBLE);
			} else if (resid > 0) {
				rightBtnTv.setVisibility(View.GONE);
				rightBtn.setBackgroundResource(resid);
				rightBtn.setText(btnString.isEmpty() ? "" : btnString);
				rightBtn.setOnClickListener(onClickListener);
				rightBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Always makes the image visible; no helper here hides it again.
	 */
	protected void setRightImg(View view, int resid, OnClickListener onClickListener) {
		if (isTitleView()) {
			if (rightImg == null)
				rightImg = (ImageView) view.findViewById(RIGHT_IMG_ID);
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource(resid);
			rightImg.setOnClickListener(onClickListener);
		}
	}
	
	
	/**
	 * These accessors let a subclass supply or replace the cached views; setting one before the
	 * first setter call skips that view's findViewById lookup.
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
	 * The transition override follows finish so the back animation pair applies to this closing
	 * transition.
	 */
	public void finishActivity() {
		getActivity().finish();
		getActivity().overridePendingTransition(DEFAULT_BACK_ENTER_ANIM,DEFAULT_BACK_EXIT_ANIM);
	}
	
	/**
	 * A null pClass starts nothing, but the forward transition is still applied.
	 */
	public void jumpActivity(Class<?> pClass){
		Intent intent = null;
		if(pClass != null){
			intent = new Intent(getActivity(),pClass);
		}
		if(pClass != null && intent != null){
			startActivity(intent);
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,DEFAULT_EXIT_ANIM);
	}

	/**
	 * The host activity is finished even when pClass is null and nothing was started.
	 */
	public void jumpActivityAndFinish(Class<?> pClass){
		Intent intent = null;
		if(pClass != null){
			intent = new Intent(getActivity(),pClass);
		}
		if(pClass != null && intent != null){
			startActivity(intent);
		}
		getActivity().finish();
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,DEFAULT_EXIT_ANIM);
	}

	/**
	 * Uses the fragment's own startActivityForResult, so the result is delivered to this
	 * fragment's onActivityResult with requestCode.
	 */
	public void startActivityForResult(int requestCode, Class<?> pClass){
		Intent intent = null;
		if(pClass != null){
			intent = new Intent(getActivity(),pClass);
		}
		if(pClass != null && intent != null){
			startActivityForResult(intent, requestCode);
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,DEFAULT_EXIT_ANIM);
	}

	/**
	 * The string extra is added only when both key and value are non-empty according to
	 * LFormat.isEmpty.
	 */
	public void startActivityForResult(int requestCode, Class<?> pClass, String key, String value){
		Intent intent = null;
		if(pClass != null){
			intent = new Intent(getActivity(),pClass);
		}
		if(!LFormat.isEmpty(key) && !LFormat.isEmpty(value)){
			intent.putExtra(key, value);
		}
		if(pClass != null && intent != null){
			startActivityForResult(intent, requestCode);
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,DEFAULT_EXIT_ANIM);
	}
	
	public void jumpActivity(Class<?> pClass, boolean isFinish, String key, String value){
		Intent intent = null;
		if(pClass != null){
			intent = new Intent(getActivity(),pClass);
		}
		if(!LFormat.isEmpty(key) && !LFormat.isEmpty(value)){
			intent.putExtra(key, value);
		}
		if(pClass != null && intent != null){
			startActivity(intent);
		}
		if(isFinish){
			getActivity().finish();
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,DEFAULT_EXIT_ANIM);
	}
	
	/**
	 * The "title" extra is added only together with the key/value pair, so an empty key or value
	 * also drops the title.
	 */
	public void jumpActivity(String title, Class<?> pClass, boolean isFinish, String key, String value){
		Intent intent = null;
		if(pClass != null){
			intent = new Intent(getActivity(),pClass);
		}
		if(!LFormat.isEmpty(key) && !LFormat.isEmpty(value)){
			intent.putExtra(key, value);
			intent.putExtra("title", title);
		}
		if(pClass != null && intent != null){
			startActivity(intent);
		}
		if(isFinish){
			getActivity().finish();
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,DEFAULT_EXIT_ANIM);
	}
	
	/**
	 * The caller's animation pair replaces the defaults; nothing is finished here.
	 */
	public void jumpActivity(Class<?> pClass, String key, String value, int enterAnim, int exitAnim){
		Intent intent = null;
		if(pClass != null){
			intent = new Intent(getActivity(),pClass);
		}
		if(!LFormat.isEmpty(key) && !LFormat.isEmpty(value)){
			intent.putExtra(key, value);
		}
		if(pClass != null && intent != null){
			startActivity(intent);
		}
		getActivity().overridePendingTransition(enterAnim,exitAnim);
	}
	
	/**
	 * With isFinish, finishActivity sets the back pair first and the next line then sets the
	 * forward pair.
	 */
	public void jumpActivity(Class<?> pClass, Bundle bundle, boolean isFinish){
		Intent intent = new Intent(getActivity(),pClass);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if(isFinish){
			finishActivity();
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,DEFAULT_EXIT_ANIM);
	}
	
	/**
	 * Every map value is cast to Serializable, so each value must implement it or the cast throws
	 * ClassCastException before anything starts.
	 */
	public void jumpActivity(Class<?> pClass, boolean isFinish, Map<String, Object> extras){
		Intent intent = null;
		if(pClass != null){
			intent = new Intent(getActivity(),pClass);
		}
		if(extras != null && extras.size() > 0){
			Iterator<Entry<String, Object>> iterator = extras.entrySet().iterator();
			while(iterator.hasNext()){
				Entry<String, Object> next = iterator.next();
				intent.putExtra(next.getKey(), (Serializable)next.getValue());
			}
		}
		if(pClass != null && intent != null){
			getActivity().startActivity(intent);
		}
		if(isFinish){
			getActivity().finish();
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,DEFAULT_EXIT_ANIM);
	}
	
	/**
	 * The int extra is added whenever key is non-empty, including a value of 0.
	 */
	public void jumpActivity(Class<?> pClass, boolean isFinish, String key, int value){
		Intent intent = null;
		if(pClass != null){
			intent = new Intent(getActivity(),pClass);
		}
		if(!LFormat.isEmpty(key)){
			intent.putExtra(key, value);
		}
		if(pClass != null && intent != null){
			startActivity(intent);
		}
		if(isFinish){
			getActivity().finish();
		}
		getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,DEFAULT_EXIT_ANIM);
	}

	/**
	 * Call after a failed request: completes the refresh on v if it is a pull-to-refresh scroll or
	 * list view and dismisses a showing progress dialog. The toast is shown only while the
	 * fragment is still attached, because getActivity is null after detach.
	 */
	protected void onBaseFailure(View v) {
			if (v != null) {
				if (v instanceof PullToRefreshScrollView) {
					((PullToRefreshScrollView) v).onRefreshComplete();
				} else if (v instanceof PullToRefreshListView) {
					((PullToRefreshListView) v).onRefreshComplete();
				}
			}
			if (customProDialog != null && customProDialog.isShowing()) {
				customProDialog.dismiss();
			}
			if (getActivity() == null) {
				return;
			}
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.on_base_failure_string),
					Toast.LENGTH_SHORT).show();
		}
	
}
