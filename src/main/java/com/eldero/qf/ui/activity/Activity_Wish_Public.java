/*
 * Shows public wishes in two tabs, all wishes and the user's own, by swapping two fragments in one
 * container. Clicking a tab title recolours the titles and underlines via freshUI, then
 * loadFragment hides whichever fragments exist and shows or creates the chosen one. flag_click
 * holds the open tab so a repeat click on it does nothing. findViewById first looks the fragments
 * up by tag, so ones the fragment manager already holds are reused rather than added again, and
 * then opens the first tab.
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
import com.eldero.qf.ui.fragment.Fragment_Wish_Public_All;
import com.eldero.qf.ui.fragment.Fragment_Wish_Public_Me;

import org.json.JSONException;

/**
 * 公共心愿 公共心愿主要是所有人可以看到的
 * 
 * 
 */
public class Activity_Wish_Public extends BaseFragmentActivity implements View.OnClickListener {

	private Fragment_Wish_Public_All fragmentWishAll;
	private Fragment_Wish_Public_Me fragmentWishMe;
	private TextView tvTitle1, tvTitle2, tvLine1, tvLine2;
	private static FragmentManager fMgr;
	/**
	 * Stays 0 until the first tab loads, so the opening onClick call always passes the tab check.
	 */
	private int flag_click;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_wish_public);
	}

	@Override
	public void findViewById() {
		fMgr = getSupportFragmentManager();
		// These tags are the same ones loadFragment uses when adding, so a lookup here finds a
		// fragment added there earlier.
		fragmentWishAll = (Fragment_Wish_Public_All) fMgr.findFragmentByTag("wish_public_all");
		fragmentWishMe = (Fragment_Wish_Public_Me) fMgr.findFragmentByTag("wish_public_me");
		tvTitle1 = (TextView) findViewById(R.id.tv_wish_public_title1);
		tvTitle2 = (TextView) findViewById(R.id.tv_wish_public_title2);
		tvLine1 = (TextView) findViewById(R.id.tv_wish_public_line1);
		tvLine2 = (TextView) findViewById(R.id.tv_wish_public_line2);
		tvTitle1.setOnClickListener(this);
		tvTitle2.setOnClickListener(this);
		setViewTitle("公共心愿");
		setLeftBtn(R.drawable.left_button, this);
		
		// Selects the first tab through the same click path a user tap would take.
		onClick(tvTitle1);

	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finishActivity();
			break;
		case R.id.tv_wish_public_title1:

			// flag_click is set inside loadFragment, so freshUI and loadFragment must run together
			// for this guard to stay in step with what is shown.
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
		default:
			break;
		}
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	/**
	 * 1 highlights the first title and its line and dims the second, 2 does the reverse, and any
	 * other value changes nothing.
	 */
	private void freshUI(int Z) {

		switch (Z) {
		case 1:

			tvTitle1.setTextColor(getResources().getColor(R.color.blue));
			tvLine1.setVisibility(View.VISIBLE);
			tvTitle2.setTextColor(getResources().getColor(R.color.txt_item_title));
			tvLine2.setVisibility(View.INVISIBLE);

			break;

		case 2:
			
			tvTitle2.setTextColor(getResources().getColor(R.color.blue));
			tvLine2.setVisibility(View.VISIBLE);
			tvTitle1.setTextColor(getResources().getColor(R.color.txt_item_title));
			tvLine1.setVisibility(View.INVISIBLE);
			

			break;
		}
	}

	@SuppressLint("CommitTransaction")
	public void loadFragment(int checkId) {
		FragmentTransaction transaction = fMgr.beginTransaction();
		// Hiding both first means only the fragment shown or added below stays visible.
		hideFragments(transaction);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		switch (checkId) {
		case 1:

			// A checkId other than 1 or 2 leaves flag_click unchanged and commits a transaction
			// that only hides.
			flag_click = 1;

			if (fragmentWishAll == null) {
				fragmentWishAll = Fragment_Wish_Public_All.newInstance("");
				transaction.add(R.id.ll_wish_public_fragment, fragmentWishAll, "wish_public_all");
				// The first add of each tab stays off the back stack, so Back leaves the screen.
			} else {

				transaction.show(fragmentWishAll);
			}
			break;
			
		case 2:

			flag_click = 2;

			if (fragmentWishMe == null) {

				fragmentWishMe = Fragment_Wish_Public_Me.newInstance("");
				transaction.add(R.id.ll_wish_public_fragment, fragmentWishMe, "wish_public_me");

			} else {
				transaction.show(fragmentWishMe);

			}
			break;

		}

		transaction.commit();

	}

	private void hideFragments(FragmentTransaction transaction) {

		if (fragmentWishAll != null) {
			transaction.hide(fragmentWishAll);
		}

		if (fragmentWishMe != null) {
			transaction.hide(fragmentWishMe);
		}

	}

}
