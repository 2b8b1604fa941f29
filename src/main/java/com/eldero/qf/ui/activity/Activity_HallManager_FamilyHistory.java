/*
 * Shows three tabs of family history text, each held by its own fragment in one shared container,
 * switched by hiding all the fragments and then showing or adding the chosen one. findViewById()
 * reads the hall id, the three texts, an edit flag and a position from intent extras into public
 * static fields, then selects the first tab. Fragments are looked up by tags "1" to "3" first, so
 * ones kept by the fragment manager are reused rather than added twice. When editing is allowed, a
 * popup offers three choices; each stores its index in the static flag_edit before opening the
 * edit screen.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.custom.SelectPopupWindow1;
import com.eldero.qf.ui.fragment.Fragment_HallManager_FHistory1;
import com.eldero.qf.ui.model.AncestralManageModel;

import org.json.JSONException;

/**
 * @description 宗祠管理-家族历史
 * 
 */
public class Activity_HallManager_FamilyHistory extends BaseFragmentActivity implements View.OnClickListener {
	private TextView tvTitle1,tvTitle2,tvTitle3;
	private TextView tvLine1,tvLine2,tvLine3;
	/** fragment管理 */
	private static FragmentManager fMgr;
	private Fragment_HallManager_FHistory1 fragmentHistory1;
	private Fragment_HallManager_FHistory1 fragmentHistory2;
	private Fragment_HallManager_FHistory1 fragmentHistory3;
	/** 判断当前的fragment是第几个 */
	private int flag_click;
	private AncestralManageModel entity;
	private Intent intent;
	public static boolean refresh = false;
	/**
	 * Filled from intent extras "0" to "3"; being static, they remain set after this activity
	 * closes.
	 */
	public static String str_id,strItem1,strItem2,strItem3;
	public static boolean edit_bility = false;
	/**
	 * Holds 0, 1 or 2 for the popup item chosen, and is written just before the edit screen opens.
	 */
	public static int flag_edit = 0;
	//自己可编辑的
	private SelectPopupWindow1 popupWindow;
	public static int position;
	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hallmanage_familyhistory);
	}

	@Override
	public void findViewById() {
		intent = getIntent();
		str_id = intent.getStringExtra("0");
		strItem1 = intent.getStringExtra("1");
		strItem2 = intent.getStringExtra("2");
		strItem3 = intent.getStringExtra("3");
		// Extra "4" decides whether the title bar gets the edit button; it defaults to false.
		edit_bility = intent.getBooleanExtra("4", false);
		position = intent.getIntExtra("5",-1);
		
		fMgr = getSupportFragmentManager();
		// The tags match the "" + checkId tags used in loadFragment, for example "2" for the
		// second tab.
		fragmentHistory1 = (Fragment_HallManager_FHistory1) fMgr.findFragmentByTag("1");
		fragmentHistory2 = (Fragment_HallManager_FHistory1) fMgr.findFragmentByTag("2");
		fragmentHistory3 = (Fragment_HallManager_FHistory1) fMgr.findFragmentByTag("3");
		
		tvTitle1 = (TextView) findViewById(R.id.tv_hall_familyhistory_title1);
		tvTitle2 = (TextView) findViewById(R.id.tv_hall_familyhistory_title2);
		tvTitle3 = (TextView) findViewById(R.id.tv_hall_familyhistory_title3);
		
		tvLine1 = (TextView) findViewById(R.id.tv_hall_familyhistory_line1);
		tvLine2 = (TextView) findViewById(R.id.tv_hall_familyhistory_line2);
		tvLine3 = (TextView) findViewById(R.id.tv_hall_familyhistory_line3);
		
		tvTitle1.setOnClickListener(this);
		tvTitle2.setOnClickListener(this);
		tvTitle3.setOnClickListener(this);
		
		setViewTitle("家族历史");
		setLeftBtn(R.drawable.left_button, this);
		if(edit_bility){
			setRightBtn("编辑", this);
		}
		// Selects the first tab by going through the same click path a user tap would take.
		onClick(tvTitle1);
	}

	@Override
	public void setListener() {
		
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_hall_familyhistory_title1:
			// Tapping the tab already shown does nothing, which avoids rebuilding the transaction.
			if(flag_click != 1){
				freshUI(1);
				loadFragment(1);
				}
			break;
		case R.id.tv_hall_familyhistory_title2:
			if(flag_click != 2){
				freshUI(2);
				loadFragment(2);
				}
			break;
		case R.id.tv_hall_familyhistory_title3:
			if(flag_click != 3){
				freshUI(3);
				loadFragment(3);
				}
			break;
		case R.id.title_left_btn://返回
			finishActivity();
			break;
		// Each popup item closes the popup and opens the same edit screen with the current
		// position; only flag_edit tells them apart.
		case R.id.tv_pop1:
			flag_edit = 0;
			popupWindow.dismiss();
			jumpActivity(Activity_HallManager_FamilyHistoryEdit.class,false,"1",position);
			break;
		case R.id.tv_pop2:
			flag_edit = 1;
			popupWindow.dismiss();
			jumpActivity(Activity_HallManager_FamilyHistoryEdit.class,false,"1",position);
			break;
		case R.id.tv_pop3:
			flag_edit = 2;
			popupWindow.dismiss();
			jumpActivity(Activity_HallManager_FamilyHistoryEdit.class,false,"1",position);
			break;
		case R.id.title_right_btn_text://编辑
			showPopWindow();
			break;
		}
		
	}
	
	
	@Override
	protected boolean isTitleView() {
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	//刷新标题
	private void freshUI(int i) {
		
		switch (i) {
		case 1:
			tvTitle1.setTextColor(getResources().getColor(R.color.blue));
			tvLine1.setVisibility(View.VISIBLE);
			tvTitle2.setTextColor(getResources().getColor(R.color.txt_item_title));
			tvLine2.setVisibility(View.INVISIBLE);
			tvTitle3.setTextColor(getResources().getColor(R.color.txt_item_title));
			tvLine3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tvTitle2.setTextColor(getResources().getColor(R.color.blue));
			tvLine2.setVisibility(View.VISIBLE);
			tvTitle1.setTextColor(getResources().getColor(R.color.txt_item_title));
			tvLine1.setVisibility(View.INVISIBLE);
			tvTitle3.setTextColor(getResources().getColor(R.color.txt_item_title));
			tvLine3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			tvTitle3.setTextColor(getResources().getColor(R.color.blue));
			tvLine3.setVisibility(View.VISIBLE);
			tvTitle2.setTextColor(getResources().getColor(R.color.txt_item_title));
			tvLine2.setVisibility(View.INVISIBLE);
			tvTitle1.setTextColor(getResources().getColor(R.color.txt_item_title));
			tvLine1.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	@SuppressLint("CommitTransaction")
	public void loadFragment(int checkId){
		
		// Hides every fragment created so far, then adds the chosen one on its first use or shows
		// it again, all in one transaction.
		FragmentTransaction transaction = fMgr.beginTransaction();
		hideFragments(transaction);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		
		switch (checkId) {
		case 1:
			flag_click = 1;
			if(fragmentHistory1 == null){
				// Tab 1 uses the one-argument factory, while tabs 2 and 3 also pass their tab
				// number.
				fragmentHistory1 = Fragment_HallManager_FHistory1.newInstance(strItem1);
				transaction.add(R.id.ll_hall_familyhistory_fragment,fragmentHistory1, "" + checkId);
			}else{
				transaction.show(fragmentHistory1);
			}
			break;
		case 2:
			flag_click = 2;
			if(fragmentHistory2 == null){
				fragmentHistory2 = Fragment_HallManager_FHistory1.newInstance(strItem2, 2);
				transaction.add(R.id.ll_hall_familyhistory_fragment,fragmentHistory2, "" + checkId);
			}else{
				transaction.show(fragmentHistory2);
			}
			break;
		case 3:
			flag_click = 3;
			if(fragmentHistory3 == null){
				fragmentHistory3 = Fragment_HallManager_FHistory1.newInstance(strItem3, 3);
				transaction.add(R.id.ll_hall_familyhistory_fragment,fragmentHistory3, "" + checkId);
			}else{
				transaction.show(fragmentHistory3);
			}
			break;
		}
		// The transition set above applies to the hide, show and add steps committed here.
		transaction.commit();
		
	}
	
	private void hideFragments(FragmentTransaction transaction) {
		
		if(fragmentHistory1 != null){
			transaction.hide(fragmentHistory1);
		}
		if(fragmentHistory2 != null){
			transaction.hide(fragmentHistory2);
		}
		if(fragmentHistory3 != null){
			transaction.hide(fragmentHistory3);
		}
		
	}
	
	private void showPopWindow(){
		//实例化标题栏弹窗
		if (popupWindow == null) {
			popupWindow = new SelectPopupWindow1(this,R.layout.pop_hallmanager_hallhistory);
			View v = popupWindow.getmMenuView();
			
			TextView tvPop1 = (TextView) v.findViewById(R.id.tv_pop1);
			TextView tvPop2 = (TextView) v.findViewById(R.id.tv_pop2);
			TextView tvPop3 = (TextView) v.findViewById(R.id.tv_pop3);
			tvPop1.setOnClickListener(this);
			tvPop2.setOnClickListener(this);
			tvPop3.setOnClickListener(this);
		}
		// Placed from the top-right corner of the window with offsets of 20 and 120.
		popupWindow.showAtLocation(findViewById(R.id.title_left_btn_text),
				Gravity.RIGHT|Gravity.TOP,20,120);
	}
	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

}
