/*
 * Hosts three tab pages (uploading, complete and failure) in one container and switches between
 * them with a radio group. It also shows a toast when the network type changes. findViewById wires
 * the radio group, registers for network events and recovers any fragments the fragment manager
 * already holds under the tags "0", "1" and "2". onCreate then checks the first radio button,
 * which fires onCheckedChanged and, through it, setTabSelection, the one place that creates,
 * shows, hides and tracks the current fragment. Both the title bar's left button and the Back key
 * finish the activity, passing the static resultCode as the result.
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
import com.eldero.qf.ui.fragment.FragmentUpAncestralImage;
import com.eldero.qf.ui.fragment.FragmentUpAncestralImageComplete;
import com.eldero.qf.ui.fragment.FragmentUpAncestralImageFailure;

import org.json.JSONException;

/**
 * Description    : 历史祖坟图片上传地图
 */

public class HistoryAncestralPhotoUpMapActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, NetBroadcastReceiver.NetEventHandler {
    private RadioButton rbtn_menu_uploading, rbtn_menu_complete, rbtn_menu_failure;
    private RadioGroup mRadioGroup;
    /**
     * Shared by every instance because it is static. It starts at 0 and is what setResult reports
     * when the user leaves this screen by either route.
     */
    public static int resultCode = 0;

    /**
     * fragment
     */
    private FragmentUpAncestralImage fragmentUploading;
    private FragmentUpAncestralImageComplete fragmentComplete;
    private FragmentUpAncestralImageFailure fragmentFailure;
    /**
     * fragment管理对象
     */
    private FragmentManager fragmentManager;
    /**
     * 当前显示的fragment
     */
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getInstance().addActivity(this);
        // Checking a button inside the group triggers the listener set in findViewById, so this
        // call shows the uploading tab; it needs the buttons to have been looked up already, or it
        // throws a NullPointerException.
        initRadioBtnView(0);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.history_photo_up_map_activity);
    }

    @Override
    public void findViewById() {
        setViewTitle("上传队列");
        NetBroadcastReceiver.addNetHandler(this);
        rbtn_menu_uploading = (RadioButton) findViewById(R.id.rbtn_menu_uploading);
        rbtn_menu_complete = (RadioButton) findViewById(R.id.rbtn_menu_complete);
        rbtn_menu_failure = (RadioButton) findViewById(R.id.rbtn_menu_failure);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_graveyard);
        mRadioGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the manager may still hold fragments added earlier;
        // looking them up by the same tags setTabSelection uses keeps them from being created and
        // added a second time.
        fragmentUploading = (FragmentUpAncestralImage) fragmentManager.findFragmentByTag("0");
        fragmentComplete = (FragmentUpAncestralImageComplete) fragmentManager.findFragmentByTag("1");
        fragmentFailure = (FragmentUpAncestralImageFailure) fragmentManager.findFragmentByTag("2");
    }


    @Override
    public void setListener() {
        setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Only indexes 0 to 2 check a button; any other value leaves the selection unchanged.
     */
    private void initRadioBtnView(int position) {
        switch (position) {
            case 0:
                rbtn_menu_uploading.setChecked(true);
                break;
            case 1:
                rbtn_menu_complete.setChecked(true);
                break;
            case 2:
                rbtn_menu_failure.setChecked(true);
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps each radio button id to the tab index that setTabSelection expects; any other id is
        // ignored.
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
        }
    }


    /**
     * 当前显示的fragment
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 当前显示的fragment
     */
    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *            每个tab页对应的下标。0表示上传中，1表示已完成，2表示失败
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragment(fragmentTransaction);
        // onPause and onResume are called directly here, because hiding and showing a fragment in
        // a transaction does not pause or resume it; the outgoing fragment is paused before the
        // incoming one resumes.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onPause();
        }
        switch (index) {
            case 0:
                if (fragmentUploading == null) {
                    fragmentUploading = new FragmentUpAncestralImage();
                    // Each tab fragment is given a tag, the string built from its index.
                    fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentUploading, index + "");
                } else {
                    fragmentTransaction.show(fragmentUploading);
                    // The isAdded check skips the manual resume for an instance whose earlier add
                    // has not been carried out yet, since commit runs asynchronously.
                    if (fragmentUploading.isAdded())
                        fragmentUploading.onResume();
                }
                setCurrentFragment(fragmentUploading);
                break;
            case 1:
                // For example, the first time the complete tab is chosen fragmentComplete is null,
                // so a new instance is added with tag "1". On later visits the same instance is
                // shown again and, if already attached, resumed by hand.
                if (fragmentComplete == null) {
                    fragmentComplete = new FragmentUpAncestralImageComplete();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentComplete, index + "");
                } else {
                    fragmentTransaction.show(fragmentComplete);
                    if (fragmentComplete.isAdded())
                        fragmentComplete.onResume();
                }
                setCurrentFragment(fragmentComplete);
                break;
            case 2:
                if (fragmentFailure == null) {
                    fragmentFailure = new FragmentUpAncestralImageFailure();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentFailure, index + "");
                } else {
                    fragmentTransaction.show(fragmentFailure);
                    if (fragmentFailure.isAdded())
                        fragmentFailure.onResume();
                }
                setCurrentFragment(fragmentFailure);
                break;
        }
        // commit schedules the hide, add and show operations to run later on the main thread, so
        // they all take effect together after this method returns.
        fragmentTransaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        // The null checks skip tabs that were never opened; a hidden fragment stays added, so its
        // state survives tab switches.
        if (fragmentUploading != null) {
            transaction.hide(fragmentUploading);
        }
        if (fragmentComplete != null) {
            transaction.hide(fragmentComplete);
        }
        if (fragmentFailure != null) {
            transaction.hide(fragmentFailure);
        }
    }

    @Override
    public void onNet_wifi() {
        Toast.makeText(getApplicationContext(), "已切换到wifi", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNet_none() {
        Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNet_3g() {
        // This handler only shows a message; it changes no upload state itself.
        Toast.makeText(getApplicationContext(), "已切换到3g网络，上传暂停", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the receiver's listeners, the counterpart of registering it
        // in findViewById, so network callbacks stop after destruction.
        NetBroadcastReceiver.mListeners.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles Back the same way as the title bar's left button, and returns true so the
        // default Back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
            setResult(resultCode);
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
