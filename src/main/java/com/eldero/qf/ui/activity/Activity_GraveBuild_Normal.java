/*
 * Runs a three-page wizard for creating a cemetery, with one fragment per page in a ViewPager that
 * cannot be swiped. The title bar's right button moves forward only after the current page's
 * verify() passes. On the last page it hands off to fragment3.showSubmit1() instead. postTask
 * sends the request that getJSONObject builds from the public model_gravebuild and vip_fb_cost
 * fields plus the cached user. A result of 1 updates the cached user's balance, registers the new
 * cemetery with GraveyardModelManager and opens it in a web view. The left button and the hardware
 * back key step one page back, asking for confirmation on the first page.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Fragment;
import com.eldero.qf.ui.fragment.Fragment_BuildGrave_Pager1;
import com.eldero.qf.ui.fragment.Fragment_BuildGrave_Pager2;
import com.eldero.qf.ui.fragment.Fragment_BuildGrave_Pager3;
import com.eldero.qf.ui.manager.GraveyardModelManager;
import com.eldero.qf.ui.model.GraveBuildModel;
import com.eldero.qf.ui.model.GravebuildCommitModel;
import com.eldero.qf.ui.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 墓园创建
 */
public class Activity_GraveBuild_Normal extends BaseFragmentActivity implements View.OnClickListener {

	private ArrayList<Fragment> list = null;

	private ViewPager mViewPager;

	private Fragment_BuildGrave_Pager1 fragment1;
	private Fragment_BuildGrave_Pager2 fragment2;
	private Fragment_BuildGrave_Pager3 fragment3;
	/**
	 * Public, so code outside this class can fill it; getJSONObject reads the flag, ids, number,
	 * type, name, look, template, cost and dList from it.
	 */
	public GraveBuildModel model_gravebuild;
	public int vip_fb_cost = 0;
	private UserModel userModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// A fresh model on each onCreate means every wizard run starts empty; userModel is
		// captured once here and reused for the request.
		model_gravebuild = new GraveBuildModel();
		userModel = MApplication.getInstance().getUser_2();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_build_graveyard);
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/createCemetery");
		mJson.put("flag", model_gravebuild.flag);
		mJson.put("user_id", userModel.user_id);
		mJson.put("user_id_mongo", userModel._id);
		mJson.put("cemetery_nick_name", userModel.user_nick_name);
		mJson.put("cemetery_id", model_gravebuild.cemetery_id);
		mJson.put("cemetery_number", model_gravebuild.cemetery_number);
		mJson.put("cemetery_type", model_gravebuild.cemetery_type);
		mJson.put("cemetery_name", model_gravebuild.cemetery_name);
		mJson.put("cemetery_look", model_gravebuild.cemetery_look);
		mJson.put("cemetery_template_id", model_gravebuild.cemetery_template_id);
		mJson.put("fb_cost", model_gravebuild.fb_cost);
		mJson.put("vip_fb_cost", vip_fb_cost);
		mJson.put("dList", gson.toJson(model_gravebuild.dList));
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViewPager() {
		fragment1 = new Fragment_BuildGrave_Pager1();
		fragment2 = new Fragment_BuildGrave_Pager2();
		fragment3 = new Fragment_BuildGrave_Pager3();
		list = new ArrayList<Fragment>();
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);
		// The order added to the list fixes the page indices 0, 1 and 2 that onClick switches on.
		mViewPager.setAdapter(new Adapter_Fragment(getSupportFragmentManager(), list));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// With three pages, index 2 is the last, so the right button reads "完成" there and
				// "下一步" on pages 0 and 1; the check follows the adapter count if pages are added.
				if(arg0 == (mViewPager.getAdapter().getCount() - 1)){
					getRightBtnTv().setText("完成");
				}else{
					getRightBtnTv().setText("下一步");
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// 禁止手势滑动翻页
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch stops swipe paging, so pages change only through
				// nextPager/backPaper and verify() always runs before moving forward.
				return true;
			}
		});
		
	}

	@Override
	public void findViewById() {
		setViewTitle("创建墓园");
		getLeftBtn().getId();
		setRightBtn("下一步",this);
		setLeftBtn(R.drawable.left_button,this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_build_graveyard);
		// Must come after mViewPager is assigned, since initViewPager sets its adapter and
		// listeners.
		initViewPager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			backPaper();
			break;
		case R.id.title_right_btn_text:
			// On the last page this handler never calls postTask itself; it only asks fragment3 to
			// verify and show its submit step.
			if(mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1){
				if(fragment3.verify()){
					fragment3.showSubmit1();
				}
			}else{
				switch (mViewPager.getCurrentItem()) {
				case 0:
					if(fragment1.verify())
						nextPager();
					break;
				case 1:
					if(fragment2.verify()){
						// The keyboard is hidden before moving from page 1 to page 2, so it does
						// not stay open over the final page.
						closePan();
						nextPager();
					}
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 创建墓园
	 */
	public void postTask() {
		customProDialog.showProDialog("创建中...");
		// Not cancelable, so the dialog stays until onSuccess or onFailure dismisses it.
		customProDialog.setCancelable(false);
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						GravebuildCommitModel entity = (GravebuildCommitModel) fromJosn(t, null, GravebuildCommitModel.class);
						if (entity != null) {
							// Result 0 shows the server's msg. Result 1 is success. Any other
							// value falls through with no message, but the dialog is still
							// dismissed below.
							switch (entity.result) {
							case 0:
								Toast.makeText(Activity_GraveBuild_Normal.this, entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								// The balance returned by the server replaces the cached one
								// before refreshUser, so later screens see the cost already
								// deducted.
								MApplication.getInstance().getUser_2().user_fb = entity.map.user_fb;
								MApplication.getInstance().refreshUser();
								GraveyardModelManager.addGraveyardEntity(entity.map);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("title", entity.map.cemetery_name);
								map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id=" + entity.map.cemetery_id + "&user_id=" + MApplication.getInstance().getUser_2().user_id);
								map.put("cemetery_id", entity.map.cemetery_id);
								jumpActivity(Activity_WebView_GraveYard.class, true, map);
								break;
							default:
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Placed after the try/catch so a parse or navigation exception still closes
					// the dialog.
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * On page 0 this shows the exit dialog and then asks for index -1, which ViewPager clamps to
	 * 0, so the page stays put while the dialog waits. On other pages it steps back one page with
	 * no prompt.
	 */
	public void backPaper(){
		if(mViewPager.getCurrentItem() == 0){
			customDialog.showDialog("提示", "您确定退出创建墓园吗?", "是", "否", true);
			customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					customDialog.cancel();
				}
			});
		}
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
	}
	/**
	 * The guard keeps the index within the adapter count; on the last page the call does nothing.
	 */
	public void nextPager(){
		if(mViewPager.getCurrentItem() != mViewPager.getAdapter().getCount() - 1){
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (flag stays true), so the system never finishes the
		// activity directly; leaving happens only through the dialog's sure button. Other keys go
		// to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mViewPager.getCurrentItem() == 0){
				customDialog.showDialog("提示", "您确定退出创建墓园吗?", "是", "否", true);
				customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						customDialog.cancel();
					}
				});
			}
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void setListener() {

	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	/**
	 * These setters replace the references that onClick calls verify() on, but they do not change
	 * the fragments already given to the adapter.
	 */
	public Fragment_BuildGrave_Pager1 getFragment1() {
		return fragment1;
	}

	public void setFragment1(Fragment_BuildGrave_Pager1 fragment1) {
		this.fragment1 = fragment1;
	}

	public Fragment_BuildGrave_Pager2 getFragment2() {
		return fragment2;
	}

	public void setFragment2(Fragment_BuildGrave_Pager2 fragment2) {
		this.fragment2 = fragment2;
	}

	public Fragment_BuildGrave_Pager3 getFragment3() {
		return fragment3;
	}

	public void setFragment3(Fragment_BuildGrave_Pager3 fragment3) {
		this.fragment3 = fragment3;
	}
	/**
	 * 隐藏软键盘
	 */
	private void closePan() {
		// peekDecorView returns null if the window has no decor view yet, in which case there is
		// nothing to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

}
