/*
 * Shows a "private graveyard" screen with four tabs, each a fragment listing GraveYardModel
 * entries fetched page by page from the server. Checking a radio button goes through
 * onCheckedChanged to setTabSelection, which sets fragment_flag, swaps the visible fragment and
 * loads the first page if that tab has none yet. getData posts a JSON request built from
 * fragment_flag and that tab's cursor in minValueMap. On success, reshView hands the list to the
 * current fragment and stores the last item's sort field as the tab's next cursor. Pulling down
 * resets the cursor to reload from the start, and pulling up fetches the next page from the stored
 * cursor.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.fragment.FragmentGraveyard;
import com.eldero.qf.ui.fragment.FragmentGraveyardNew;
import com.eldero.qf.ui.model.GraveYardListModel;
import com.eldero.qf.ui.model.GraveYardModel;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint hint to use a SparseArray for the Integer-keyed minValueMap.
 */
@SuppressLint("UseSparseArrays")
public class PersonalGraveyardActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadioGroup;
    private FragmentGraveyardNew fragmentNewFate;
    /**
     * Tabs 1 to 3 share one fragment class; they differ only by fragment tag, by the flag sent to
     * the server and by which field reshView uses as their cursor.
     */
    private FragmentGraveyard fragmentCreate, fragmentIncenseRank, fragmentStartYard;
    private LinearLayout.LayoutParams param;
    private float imageWidth, imageHeight;
    /**
     * Height-to-width ratio of the title image: a 1080 px wide screen gives a 1080 x 360 px image.
     */
    private float aspectRatio = (float) 1 / 3;
    private ImageView imageView_title;
    private FragmentManager fragmentManager;
    private DisplayMetrics localDisplayMetrics;
    private RadioButton rbtn_graveyard_menu_newfete, rbtn_graveyard_menu_newcreate, rbtn_graveyard_menu_incenserank, rbtn_graveyard_menu_startyard;//新鲜出炉、新建、上香排行、点亮排行
    private BaseFragment currentFragment;
    // 滚动
    private ScrollView scrollView;
    /**
     * Only receives messages 2 and 3 in the shown code; onDestroy sends 3 to clear its pending
     * messages.
     */
    private AutoPlayHandler autoPlayHandler;
    /**
     * Last scroll offset read on a drag; it is only written and printed here.
     */
    private int scrollY = 0;
    private PullToRefreshScrollView mPullToRefreshScrollView;//刷新
    /**
     * Index 0 to 3 of the visible tab: it picks the fragment, is sent as the request "flag" and
     * keys minValueMap, so all three must agree.
     */
    private int fragment_flag;
    /**
     * Per-tab paging cursor sent as "minValue": "-1" means the tab has no data yet, any other
     * value is the previous page's last sort value.
     */
    private HashMap<Integer, String> minValueMap;
    /**
     * Sentinel for "nothing loaded"; reshView compares against it to choose between replacing and
     * appending the list.
     */
    private String minValueInit = "-1";

    @SuppressLint("HandlerLeak")
    class AutoPlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 drops any pending message 1 and reschedules it 3 s later, so repeated 2s
            // keep pushing it back; message 3 removes pending 1s and 2s.
            switch (msg.what) {
                case 2:
                    removeMessages(1);
                    sendEmptyMessageDelayed(1, 3000);
                    break;
                case 3:
                    if (hasMessages(2)) {
                        removeMessages(2);
                    }
                    if (hasMessages(1)) {
                        removeMessages(1);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getInstance().addActivity(this);
        // Checking the first button fires onCheckedChanged, which shows tab 0 and starts its first
        // load; the radio button fields must already be set by findViewById at this point.
        initRadioBtnView(0);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.pergraveyard_activity);
    }

    @Override
    public void findViewById() {
        localDisplayMetrics = getResources().getDisplayMetrics();
        imageWidth = localDisplayMetrics.widthPixels;
        imageHeight = imageWidth * aspectRatio;
        // The title image spans the full screen width at a third of that as height.
        param = new LinearLayout.LayoutParams((int) imageWidth, (int) imageHeight);
        autoPlayHandler = new AutoPlayHandler();
        // 初始化起始点
        minValueMap = new HashMap<Integer, String>();
        // Every tab starts at the sentinel, so each tab's first visit triggers a load in
        // setTabSelection.
        minValueMap.put(0, minValueInit);
        minValueMap.put(1, minValueInit);
        minValueMap.put(2, minValueInit);
        minValueMap.put(3, minValueInit);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.graveyard_pull_refresh_ScrollView);
        // BOTH enables pull-down, which reloads the current tab, and pull-up, which loads its next
        // page.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView = mPullToRefreshScrollView.getRefreshableView();
        rbtn_graveyard_menu_newfete = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_newfete);
        rbtn_graveyard_menu_newcreate = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_newcreate);
        rbtn_graveyard_menu_incenserank = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_incenserank);
        rbtn_graveyard_menu_startyard = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_startyard);
        setViewTitle("私人墓园");
        imageView_title = (ImageView) findViewById(R.id.imageView_title);
        imageView_title.setLayoutParams(param);
    }

    @Override
    public void setListener() {
        // 头部按钮管理功能
        setRightBtn("管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(GraveyardManageActiviry.class);
            }
        });
        //返回按钮
        setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalGraveyardActivity.this.finishActivity();
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @SuppressLint("ShowToast")
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting the cursor makes the request start from the top and makes reshView
                // replace the fragment's list instead of appending.
                minValueMap.put(fragment_flag, "-1");
                getData();
            }

            @SuppressLint("ShowToast")
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Keeps the stored cursor, so the server returns items after the last one shown
                // and reshView appends them.
                getData();
            }
        });
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_graveyard);
        mRadioGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated the fragment manager may still hold fragments added
        // under tags "0" to "3"; reusing them avoids duplicates, and a null here makes
        // setTabSelection create the fragment.
        fragmentNewFate = (FragmentGraveyardNew) fragmentManager.findFragmentByTag("0");
        fragmentCreate = (FragmentGraveyard) fragmentManager.findFragmentByTag("1");
        fragmentIncenseRank = (FragmentGraveyard) fragmentManager.findFragmentByTag("2");
        fragmentStartYard = (FragmentGraveyard) fragmentManager.findFragmentByTag("3");

        // 记录滚动位置
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        scrollY = v.getScrollY(); // 获取滚动距离
                        System.out.println("" + scrollY);
                        mPullToRefreshScrollView.getY();
                        System.out.println("" + mPullToRefreshScrollView.getY());
                        break;
                }

                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // and pull-to-refresh still works.
                return false;
            }
        });
    }

    // 初始化RadioBtn
    private void initRadioBtnView(int curPresistion) {
        // Any value outside 0 to 3 checks no button and so loads nothing.
        switch (curPresistion) {
            case 0:
                rbtn_graveyard_menu_newfete.setChecked(true);
                break;
            case 1:
                rbtn_graveyard_menu_newcreate.setChecked(true);
                break;
            case 2:
                rbtn_graveyard_menu_incenserank.setChecked(true);
                break;
            case 3:
                rbtn_graveyard_menu_startyard.setChecked(true);
                break;
        }
    }

    // 切换
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_graveyard_menu_newfete:
                setTabSelection(0);
                fragment_flag = 0;
                break;
            case R.id.rbtn_graveyard_menu_newcreate:
                setTabSelection(1);
                fragment_flag = 1;
                break;
            case R.id.rbtn_graveyard_menu_incenserank:
                setTabSelection(2);
                fragment_flag = 2;
                break;
            case R.id.rbtn_graveyard_menu_startyard:
                setTabSelection(3);
                fragment_flag = 3;
                break;
        }
    }

    /**
     * 加载fragment
     */
    private void setTabSelection(int index) {
        // Set before any loading so that getData and getJSONObject, which read fragment_flag,
        // build the request for the new tab.
        fragment_flag = index;
        //开启事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏所有fragment
        hideFragment(fragmentTransaction);
        // 暂停当前的fragment
        if (getCurrentFragment() != null)
            getCurrentFragment().onPause();
        //显示当前需要显示的fragment
        switch (index) {
            // The first visit adds the fragment under tag "0", the one that setListener looks up;
            // later visits re-show it and call onResume by hand, since hide and show alone do not
            // run lifecycle callbacks.
            case 0:
                if (fragmentNewFate == null) {
                    fragmentNewFate = new FragmentGraveyardNew();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentNewFate, "" + index);
                } else {
                    fragmentTransaction.show(fragmentNewFate);
                    if (fragmentNewFate.isAdded())
                        fragmentNewFate.onResume();
                }
                setCurrentFragment(fragmentNewFate);
                break;
            case 1:
                if (fragmentCreate == null) {
                    fragmentCreate = new FragmentGraveyard();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentCreate, "" + index);
                } else {
                    fragmentTransaction.show(fragmentCreate);
                    if (fragmentCreate.isAdded())
                        fragmentCreate.onResume();
                }
                setCurrentFragment(fragmentCreate);
                break;
            case 2:
                if (fragmentIncenseRank == null) {
                    fragmentIncenseRank = new FragmentGraveyard();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentIncenseRank, "" + index);
                } else {
                    fragmentTransaction.show(fragmentIncenseRank);
                    if (fragmentIncenseRank.isAdded())
                        fragmentIncenseRank.onResume();
                }
                setCurrentFragment(fragmentIncenseRank);
                break;
            case 3:
                if (fragmentStartYard == null) {
                    fragmentStartYard = new FragmentGraveyard();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view, fragmentStartYard, "" + index);
                } else {
                    fragmentTransaction.show(fragmentStartYard);
                    if (fragmentStartYard.isAdded())
                        fragmentStartYard.onResume();
                }
                setCurrentFragment(fragmentStartYard);
                break;
        }
        //提交事务
        fragmentTransaction.commit();
        // A tab whose cursor is still "-1" has no data yet, so it triggers a first load. If a pull
        // refresh is running, its indicator is closed and the load still starts.
        if (minValueMap.get(index).equals(minValueInit)) {
            if (mPullToRefreshScrollView.isRefreshing()) {
                mPullToRefreshScrollView.onRefreshComplete();
            }
            getData();
        }
        scrollView.smoothScrollTo(0, scrollView.getScrollY());
    }

    // 隐藏所有fragment
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        // Only fragments created so far are hidden; the rest are still null.
        if (fragmentNewFate != null)
            fragmentTransaction.hide(fragmentNewFate);
        if (fragmentCreate != null)
            fragmentTransaction.hide(fragmentCreate);
        if (fragmentIncenseRank != null)
            fragmentTransaction.hide(fragmentIncenseRank);
        if (fragmentStartYard != null)
            fragmentTransaction.hide(fragmentStartYard);
    }

    /**
     * Returned as a plain Fragment, while the setter below only accepts a BaseFragment.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public String getJSONObject() throws JSONException {
        // For tab 2 after one page, the body is action, flag "2" and minValue set to the last
        // shown item's cemetery_money as a string.
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appCemetery/queryCemeteryList");
        mJson.put("flag", String.valueOf(fragment_flag));
        mJson.put("minValue", minValueMap.get(fragment_flag));
        return mJson.toString();
    }

    private void getData() {
        // The blocking dialog only appears for a first page or a pull-down reload; a pull-up
        // relies on the refresh indicator.
        if (minValueMap.get(fragment_flag).equals(minValueInit))
            customProDialog.showProDialog("加载中...");
        // Remembers which tab asked, so a reply that arrives after the user switched tabs can be
        // recognized.
        final int tag = fragment_flag;
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(mPullToRefreshScrollView);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        GraveYardListModel entity = (GraveYardListModel) fromJosn(t, null, GraveYardListModel.class);
                        if (entity.result == 1) {
                            // A stale reply is dropped and leaves that tab's cursor unchanged, so
                            // the tab stays at "-1" and reloads on its next visit; an empty list
                            // also changes nothing, so another pull-up resends the same cursor.
                            if (tag == fragment_flag && entity.mylist != null && entity.mylist.size() > 0)
                                reshView(tag, entity.mylist);
                        } else {
                            Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A reply that fails to parse only closes the dialog; the indicator is
                        // closed below.
                        customProDialog.dismiss();
                        e.printStackTrace();
                    }
                    // Runs after every success callback, whatever the result, so the pull
                    // indicator never stays open after a reply.
                    mPullToRefreshScrollView.onRefreshComplete();
                    customProDialog.dismiss();
                    super.onSuccess(t);
                }
            });
        } catch (Exception e) {
            // Reached when building the JSON or starting the post throws; no callback will come
            // for this call.
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Called only for the visible tab with a non-empty list, so currentFragment matches tag and
     * the last element exists. The cursor field depends on the tab: sacrifice_id,
     * cemetery_add_time, cemetery_money or cemetery_clicks. For tab 3 with cursor "-1" and ten
     * items, the fragment's list is replaced and the cursor becomes the tenth item's
     * cemetery_clicks. The next pull-up sends that value and appends the new items.
     */
    private void reshView(int tag, List<GraveYardModel> dataList) {
        switch (tag) {
            case 0:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    currentFragment.reshDownToFragmentView(dataList);
                    minValueMap.put(tag, dataList.get(dataList.size() - 1).getSacrifice_id() + "");
                } else {
                    currentFragment.reshUpToFragmentView(dataList);
                    minValueMap.put(tag, dataList.get(dataList.size() - 1).getSacrifice_id() + "");
                }
                break;
            case 1:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    currentFragment.reshDownToFragmentView(dataList);
                    minValueMap.put(tag, dataList.get(dataList.size() - 1).getCemetery_add_time() + "");
                } else {
                    currentFragment.reshUpToFragmentView(dataList);
                    minValueMap.put(tag, dataList.get(dataList.size() - 1).getCemetery_add_time() + "");
                }
                break;
            case 2:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    currentFragment.reshDownToFragmentView(dataList);
                    minValueMap.put(tag, dataList.get(dataList.size() - 1).getCemetery_money() + "");
                } else {
                    currentFragment.reshUpToFragmentView(dataList);
                    minValueMap.put(tag, dataList.get(dataList.size() - 1).getCemetery_money() + "");
                }
                break;
            case 3:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    currentFragment.reshDownToFragmentView(dataList);
                    minValueMap.put(tag, dataList.get(dataList.size() - 1).getCemetery_clicks() + "");
                } else {
                    currentFragment.reshUpToFragmentView(dataList);
                    minValueMap.put(tag, dataList.get(dataList.size() - 1).getCemetery_clicks() + "");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the handler's pending messages before the activity is torn down.
        autoPlayHandler.sendEmptyMessage(3);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

}
