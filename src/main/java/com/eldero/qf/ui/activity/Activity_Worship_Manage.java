/*
 * Worship management screen with two tabs, wishes and mine, that share one fragment container. The
 * two title TextViews act as tabs. freshUI highlights the chosen title in blue and shows its
 * underline. loadFragment hides every known fragment, then adds the chosen one the first time or
 * shows it afterwards. flag_click records the current tab so that tapping it again does nothing.
 * Fragments are found again by tag, so after the activity is recreated the existing ones are
 * reused instead of being added a second time. The right title button opens
 * Activity_Worship_Select_Buddha.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.fragment.Fragment_Worship_Mine;
import com.eldero.qf.ui.fragment.Fragment_Worship_Wishes;

import org.json.JSONException;

public class Activity_Worship_Manage extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView tvTitle1, tvTitle2;
	private TextView tvLine1, tvLine2;
	private static FragmentManager fMgr;

	/**
	 * Current tab: 0 at start, then 1 or 2, set only inside loadFragment.
	 */
	private int flag_click;

	// For Worship
	private Fragment_Worship_Wishes fragmentWishes;
	private Fragment_Worship_Mine fragmentWorship;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_worship_manage);
	}

	@Override
	public void findViewById() {
		fMgr = getSupportFragmentManager();
		// Looks up fragments restored by the FragmentManager under the tags that loadFragment
		// uses, so recreation does not stack duplicates in the container.
		fragmentWishes = (Fragment_Worship_Wishes) fMgr.findFragmentByTag("worship_wishes");
		fragmentWorship = (Fragment_Worship_Mine) fMgr.findFragmentByTag("worship_mine");

		tvTitle1 = (TextView) findViewById(R.id.tv_wish_public_title1);
		tvTitle2 = (TextView) findViewById(R.id.tv_wish_public_title2);

		tvLine1 = (TextView) findViewById(R.id.tv_wish_public_line1);
		tvLine2 = (TextView) findViewById(R.id.tv_wish_public_line2);
		
		tvTitle1.setOnClickListener(this);
		tvTitle2.setOnClickListener(this);

		setViewTitle("供奉管理");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn("请佛", this);

		// Selects the wishes tab at start; flag_click is still 0, so the guard passes. If both
		// fragments were restored, the mine fragment is hidden in the same transaction.
		onClick(tvTitle1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finishActivity();
			break;
		case R.id.tv_wish_public_title1:
			// Skips the transaction when the tab is already shown.
			if (flag_click != 1) {
				freshUI(1);
				loadFragment(1);
			}
			break;
		case R.id.tv_wish_public_title2:
			if (flag_click != 2) {
				freshUI(2);
				loadFragment(2);
			}
			break;
		case R.id.title_right_btn_text:
			jumpActivity(Activity_Worship_Select_Buddha.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	/**
	 * Any id other than 1 or 2 leaves both titles and underlines unchanged.
	 */
	private void freshUI(int checkId) {
		switch (checkId) {
		case 1: {
			tvTitle1.setTextColor(getResources().getColor(R.color.blue));
			tvLine1.setVisibility(View.VISIBLE);

			tvTitle2.setTextColor(getResources().getColor(
					R.color.txt_item_title));
			tvLine2.setVisibility(View.INVISIBLE);
			break;
		}

		case 2: {
			tvTitle2.setTextColor(getResources().getColor(R.color.blue));
			tvLine2.setVisibility(View.VISIBLE);

			tvTitle1.setTextColor(getResources().getColor(
					R.color.txt_item_title));
			tvLine1.setVisibility(View.INVISIBLE);
			break;
		}

		default:
			break;
		}
	}

	@SuppressLint("CommitTransaction")
	public void loadFragment(int checkId) {
		FragmentTransaction transaction = fMgr.beginTransaction();
		// Hiding both before add or show keeps exactly one tab fragment visible in the container.
		hideFragments(transaction);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		switch (checkId) {
		case 1: {
			// Setting the flag here means direct callers of loadFragment also keep flag_click in
			// step; an id other than 1 or 2 just hides both fragments and leaves the flag
			// unchanged.
			flag_click = 1;
			if (fragmentWishes == null) {
				fragmentWishes=  Fragment_Worship_Wishes.newInstance("");
				transaction.add(R.id.ll_wish_public_fragment, fragmentWishes, "worship_wishes");
				// First-time adds stay off the back stack, so back closes the screen.
			} else {
				transaction.show(fragmentWishes);
			}
			break;
		}
		case 2: {
			flag_click = 2;
			if (fragmentWorship == null) {
				fragmentWorship =  Fragment_Worship_Mine.newInstance("");
				transaction.add(R.id.ll_wish_public_fragment, fragmentWorship, "worship_mine");
			} else {
				transaction.show(fragmentWorship);
			}
			break;
		}
		default:
			break;
		}

		// Committed without addToBackStack, so switching tabs adds no back steps.
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fragmentWishes != null) {
			transaction.hide(fragmentWishes);
		}

		if (fragmentWorship != null) {
			transaction.hide(fragmentWorship);
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}
}
