/*
 * Hosts two tabs of public wishes: one fragment for all wishes and one for the user's own, both in
 * the container fl_pergraveyard_view. A tap on a title goes through initRadioBtnView, which
 * recolours the titles and underlines, and then through setTabSelection. That method hides both
 * fragments and shows or adds the chosen one in a single transaction. Fragments are added with
 * tags "0" and "1" and looked up by those tags in findViewById, so instances the FragmentManager
 * already holds are reused instead of added again.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.fragment.Fragment_Wish_Public_All;
import com.eldero.qf.ui.fragment.Fragment_Wish_Public_Me;

import org.json.JSONException;

/**
 * 公共心愿
 *
 */
public class WishPublicActivity extends BaseFragmentActivity implements View.OnClickListener{


	private TextView tv_wish_public_title1;
	private TextView tv_wish_public_title2;
	private FragmentManager fragmentManager;
	/**
	 * Holds the tab shown last, so setTabSelection can call its onPause before switching.
	 */
	private BaseFragment currentFragment;
	private Fragment_Wish_Public_All fragmentNewFate;// 面向全部的
	private Fragment_Wish_Public_Me fragmentCreate;// 只请求本人的
	private TextView tvLine1;
	private TextView tvLine2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// Opens on the first tab. The title views, lines and fragmentManager must already be bound
		// here, because initRadioBtnView uses them.
		initRadioBtnView(0);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.wish_public_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("公共心愿");
		tv_wish_public_title1 = (TextView) findViewById(R.id.tv_wish_public_title1);
		tv_wish_public_title2 = (TextView) findViewById(R.id.tv_wish_public_title2);
		tvLine1 = (TextView) findViewById(R.id.tv_wish_public_line1);
		tvLine2 = (TextView) findViewById(R.id.tv_wish_public_line2);
		fragmentManager = getSupportFragmentManager();
		// These tags match index + "" in setTabSelection.
		fragmentNewFate = (Fragment_Wish_Public_All) fragmentManager.findFragmentByTag("0");
		fragmentCreate = (Fragment_Wish_Public_Me) fragmentManager.findFragmentByTag("1");
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		tv_wish_public_title1.setOnClickListener(this);
		tv_wish_public_title2.setOnClickListener(this);
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	/**
	 * 初始化标签
	 *
	 * @param i
	 */
	private void initRadioBtnView(int i) {
		// Any index other than 0 or 1 changes nothing and skips setTabSelection.
		switch (i) {
		case 0:
			tv_wish_public_title1.setTextColor(WishPublicActivity.this.getResources().getColor(R.color.blue));
			tvLine1.setVisibility(View.VISIBLE);
			tv_wish_public_title2.setTextColor(WishPublicActivity.this.getResources().getColor(R.color.txt_item_title));
			tvLine2.setVisibility(View.INVISIBLE);
			setTabSelection(0);
			break;
		case 1:
			tv_wish_public_title2.setTextColor(WishPublicActivity.this.getResources().getColor(R.color.blue));
			tvLine2.setVisibility(View.VISIBLE);
			tv_wish_public_title1.setTextColor(WishPublicActivity.this.getResources().getColor(R.color.txt_item_title));
			tvLine1.setVisibility(View.INVISIBLE);
			setTabSelection(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换显示的心愿界面
	 *
	 * @param index
	 */
	private void setTabSelection(int index) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Both fragments are hidden first, so only the chosen one is visible after the commit.
		hideFragment(fragmentTransaction);
		if (getCurrentFragment() != null) {
			// hide and show do not move a fragment through its lifecycle. The callbacks are
			// therefore called directly to tell fragments they left or entered view.
			getCurrentFragment().onPause();
		}
		switch (index) {
		case 0:
			// A fragment is created and added only the first time its tab is chosen. After that it
			// is shown and, once added, resumed, so its state survives switching.
			if (fragmentNewFate == null) {
				fragmentNewFate = new Fragment_Wish_Public_All();
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentNewFate, index + "");
			} else {
				fragmentTransaction.show(fragmentNewFate);
				if (fragmentNewFate.isAdded()) {
					fragmentNewFate.onResume();
				}
			}
			setCurrentFragment(fragmentNewFate);
			break;
		case 1:
			if (fragmentCreate == null) {
				fragmentCreate = new Fragment_Wish_Public_Me();
				fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentCreate, index + "");
			} else {
				fragmentTransaction.show(fragmentCreate);
				if (fragmentCreate.isAdded()) {
					fragmentCreate.onResume();
				}
			}
			setCurrentFragment(fragmentCreate);
			break;
		default:
			break;
		}
		// Commit always runs; for an index other than 0 or 1, both fragments end up hidden.
		fragmentTransaction.commit();
	}

	/**
	 * 隐藏fragment
	 *
	 * @param fragmentTransaction
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (fragmentNewFate != null) {
			fragmentTransaction.hide(fragmentNewFate);
		}
		if (fragmentCreate != null) {
			fragmentTransaction.hide(fragmentCreate);
		}
	}

	/**
	 * Returns the Fragment type, although the field holds a BaseFragment.
	 */
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wish_public_title1:
			initRadioBtnView(0);
			break;
		case R.id.tv_wish_public_title2:
			initRadioBtnView(1);
			break;
		default:
			break;
		}

	}
}
