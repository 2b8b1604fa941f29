/*
 * Shows the upload queue as three tabs (in progress, completed and failed), chosen by a radio
 * group and backed by three fragments that are created when first needed and afterwards only
 * hidden or shown. Checking a radio button calls onCheckedChanged, which maps the button id to an
 * index from 0 to 2 and hands it to setTabSelection. That method hides every fragment that exists,
 * pauses the current one, then adds or shows the chosen one in a single transaction. Fragments are
 * tagged with their index so onCreate can recover them after the activity is recreated. The
 * activity also registers for network-change events, shows a toast for wifi, 3g or no network, and
 * unregisters in onDestroy.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.receiver.NetBroadcastReceiver;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.fragment.FragmentUpImage;
import com.eldero.qf.ui.fragment.FragmentUpImageComplete;
import com.eldero.qf.ui.fragment.FragmentUpImageFailure;

import org.json.JSONException;

/***
 * 上传队列界面
 */
public class HistoryPhotoUpMapActivity extends BaseFragmentActivity
implements RadioGroup.OnCheckedChangeListener, NetBroadcastReceiver.NetEventHandler{
	/**
	 * Passed to setResult by both the left button and the back key; being static, it is shared by
	 * every instance of this activity.
	 */
	public static int resultCode = 0;
	private RadioGroup mRadioGroup;

	private FragmentManager fragmentManager;

	/**
	 * Fragment last shown by setTabSelection; it gets onPause called directly when another tab is
	 * chosen.
	 */
	private BaseFragment currentFragment;

	private FragmentUpImage fragmentUploading;

	private FragmentUpImageComplete fragmentComplete;

	private FragmentUpImageFailure fragmentFailure;
	private RadioButton rbtn_menu_uploading, rbtn_menu_complete,
			rbtn_menu_failure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// After recreation the fragment manager still holds the fragments added earlier under tags
		// "0", "1" and "2"; reusing them lets setTabSelection show them rather than add a second
		// copy.
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			fragmentUploading = (FragmentUpImage) fm.findFragmentByTag("0");
			fragmentComplete = (FragmentUpImageComplete) fm.findFragmentByTag("1");
			fragmentFailure = (FragmentUpImageFailure) fm.findFragmentByTag("2");
		}
		// Needs the radio buttons from findViewById to be set by now. Checking the first button
		// fires onCheckedChanged, which opens tab 0, so the screen starts on the uploading list.
		initRadioBtnView(0);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.history_photo_up_map_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("上传队列");
		// Registered here and removed again in onDestroy, so the net callbacks reach this activity
		// only while it exists.
		NetBroadcastReceiver.addNetHandler(this);

		rbtn_menu_uploading = (RadioButton) findViewById(R.id.rbtn_menu_uploading);
		rbtn_menu_complete = (RadioButton) findViewById(R.id.rbtn_menu_complete);
		rbtn_menu_failure = (RadioButton) findViewById(R.id.rbtn_menu_failure);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_graveyard);
		mRadioGroup.setOnCheckedChangeListener(this);
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void setListener() {

		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(resultCode);
				finishActivity();
			}
		});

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
	 * Takes a tab index, not a view id: 0 to 2 each check one button, and any other value changes
	 * nothing.
	 */
	private void initRadioBtnView(int checkedId) {
		switch (checkedId) {
		case 0:
			rbtn_menu_uploading.setChecked(true);
			break;
		case 1:
			rbtn_menu_complete.setChecked(true);
			break;
		case 2:
			rbtn_menu_failure.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Example: tapping rbtn_menu_complete gives index 1, so setTabSelection shows or creates
		// fragmentComplete.
		switch (checkedId) {
		case R.id.rbtn_menu_uploading:
			setTabSelection(0);
			break;
		case R.id.rbtn_menu_complete:
			setTabSelection(1);
			break;
		case R.id.rbtn_menu_failure:
			setTabSelection(2);
			break;

		default:
			break;
		}
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Hiding every existing fragment first leaves only the chosen one visible when the
		// transaction commits.
		hideFragment(fragmentTransaction);

		// Lifecycle calls are made by hand because hide and show alone do not pause or resume a
		// fragment.
		if (getCurrentFragment() != null)
			getCurrentFragment().onPause();

		switch (index) {
		case 0:
			// 实例化
			if (fragmentUploading == null) {

				fragmentUploading = new FragmentUpImage();

				// Each fragment is tagged with its index, so it can be found again after
				// recreation.
				fragmentTransaction.add(R.id.fl_pergraveyard_view,
						fragmentUploading, "" + index);
			} else {
				// 显示
				fragmentTransaction.show(fragmentUploading);

				// A fragment that is not yet attached is only shown; onResume is called on it only
				// when isAdded reports it attached.
				if (fragmentUploading.isAdded())
					fragmentUploading.onResume();
			}
			setCurrentFragment(fragmentUploading);
			break;
		case 1:

			// 实例化
			if (fragmentComplete == null) {

				fragmentComplete = new FragmentUpImageComplete();
				fragmentTransaction.add(R.id.fl_pergraveyard_view,
						fragmentComplete, "" + index);

			} else {
				// 显示
				fragmentTransaction.show(fragmentComplete);

				if (fragmentComplete.isAdded())
					fragmentComplete.onResume();
			}
			setCurrentFragment(fragmentComplete);
			break;
		case 2:
			// 实例化
			if (fragmentFailure == null) {

				fragmentFailure = new FragmentUpImageFailure();
				fragmentTransaction.add(R.id.fl_pergraveyard_view,
						fragmentFailure, "" + index);

			} else {
				// 显示
				fragmentTransaction.show(fragmentFailure);
				if (fragmentFailure.isAdded())
					fragmentFailure.onResume();

			}
			setCurrentFragment(fragmentFailure);
			break;

		default:
			break;
		}
		// Nothing added, shown or hidden above takes effect until this commit.
		fragmentTransaction.commit();
	}

	// 隐藏FRAGMENT
	private void hideFragment(FragmentTransaction fragmentTransaction) {

		if (fragmentUploading != null)
			fragmentTransaction.hide(fragmentUploading);
		if (fragmentComplete != null)
			fragmentTransaction.hide(fragmentComplete);
		if (fragmentFailure != null)
			fragmentTransaction.hide(fragmentFailure);

	}

	@Override
	public void onNet_wifi() {
		Toast.makeText(getApplicationContext(), "已切换到wifi", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onNet_none() {
		Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onNet_3g() {
		Toast.makeText(getApplicationContext(), "已切换到3g网络，上传暂停",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(resultCode);
			// 调用finishActivity方法
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with addNetHandler in findViewById; without this removal the static listener list
		// would keep a reference to the finished activity.
		NetBroadcastReceiver.mListeners.remove(this);
		super.onDestroy();
	}
}
