/*
 * Shows four lists of text items under a radio-button tab bar, one fragment per tab, and loads
 * them page by page from the server inside a pull-to-refresh scroll view. Checking a tab runs
 * setTabSelection, which swaps the visible fragment, stores the tab index in fragment_flag and,
 * for a tab with nothing loaded, calls getData. getData posts the request that getJSONObject
 * builds for fragment_flag and hands a successful page to reshView, which passes it to that tab's
 * fragment. minValueMap holds one paging cursor per tab that all of these read and write: "-1"
 * means no page loaded, "0" stops further pull-up loading, and any other value is the time of the
 * last item received.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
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
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Custom;
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Memory;
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Religion;
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Remember;
import com.eldero.qf.ui.model.GraveManageArtitleList;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.ui.model.TextInfoModel_3;
import com.eldero.qf.ui.model.TextInfoModel_3List;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own RadioGroup listener, so every tab change goes through onCheckedChanged and then
 * setTabSelection.
 */
public class TextInfoActivity extends BaseFragmentActivity implements
        RadioGroup.OnCheckedChangeListener {
    // 下拉刷新控件
    private PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Inner scroll view of the pull-to-refresh wrapper, taken from it in findViewById and scrolled
     * at the end of setTabSelection.
     */
    private ScrollView scrollView;

    // 头部图片
    private ImageView imageView_title;

    // 初始值，表示尚未加载数据
    private String minValueInit = "-1";

    /**
     * 记录每个碎片最后一条数据的新鲜值
     */
    private HashMap<Integer, String> minValueMap;

    /**
     * Tab buttons for indices 0 to 3 in this order; initRadioBtnView and onCheckedChanged both map
     * them to the same indices used by minValueMap and getJSONObject.
     */
    private RadioButton rbtn_graveyard_menu_newfete;
    private RadioButton rbtn_graveyard_menu_newcreate;
    private RadioButton rbtn_graveyard_menu_incenserank;
    private RadioButton rbtn_graveyard_menu_startyard;
    private RadioGroup mRadioGroup;
    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager;

    // 模块碎片
    private Fragment_WordMsg_Memory fragmentNewFate;
    /**
     * Each tab fragment is created lazily in setTabSelection and added with its index as tag, "0"
     * to "3", which findViewById uses to pick up instances the FragmentManager still holds.
     */
    private Fragment_WordMsg_Remember fragmentCreate;
    private Fragment_WordMsg_Religion fragmentIncenseRank;
    private Fragment_WordMsg_Custom fragmentStartYard;

    /**
     * 当前碎片
     */
    private int fragment_flag;
    /**
     * 当前显示碎片，则模拟响应onPause与onResume
     */
    private BaseFragment currentFragment;

    /**
     * 屏幕尺寸信息
     */
    private DisplayMetrics localDisplayMetrics;
    private float imageHeight;// 图片高度
    private float screenWidth;// 屏幕宽度
    /**
     * 972 / 2916 is one third, so on a screen 1080 pixels wide the header image is given 1080 ×
     * 972 / 2916 = 360 pixels of height.
     */
    private float imageRatio = 972f / 2916f;// 图片高度比例
    /**
     * Built in findViewById from the screen width and imageRatio and applied to imageView_title.
     */
    private LinearLayout.LayoutParams param;// 设置高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getInstance().addActivity(this);
        // Selects tab 0; when this changes the group's checked button, onCheckedChanged shows that
        // tab and loads its first page. The radio buttons are dereferenced here, so they must
        // already be bound when super.onCreate returns.
        initRadioBtnView(0);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.text_info_activity);
    }

    @Override
    public void findViewById() {
        setViewTitle("文字信息");
        localDisplayMetrics = getResources().getDisplayMetrics();
        screenWidth = localDisplayMetrics.widthPixels;
        imageHeight = screenWidth * imageRatio;
        param = new LinearLayout.LayoutParams((int) screenWidth,
                (int) imageHeight);
        // Every tab starts at minValueInit, which setTabSelection, getData and reshView read as
        // nothing loaded yet. Keys 0 to 3 must all be present, since minValueMap.get(...).equals
        // is called without a null check.
        minValueMap = new HashMap<Integer, String>();
        minValueMap.put(0, minValueInit);
        minValueMap.put(1, minValueInit);
        minValueMap.put(2, minValueInit);
        minValueMap.put(3, minValueInit);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.graveyard_pull_refresh_ScrollView);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which asks for the
        // page after the current cursor.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView = pullToRefreshScrollView.getRefreshableView();

        rbtn_graveyard_menu_newfete = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_newfete);
        rbtn_graveyard_menu_newcreate = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_newcreate);
        rbtn_graveyard_menu_incenserank = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_incenserank);
        rbtn_graveyard_menu_startyard = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_startyard);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_graveyard);

        fragmentManager = getSupportFragmentManager();
        // Reuses fragments the FragmentManager already holds under the tags setTabSelection gives
        // them, so a recreated activity does not add a second copy; on a first start these are
        // null and are created on demand.
        fragmentNewFate = (Fragment_WordMsg_Memory) fragmentManager.findFragmentByTag("0");
        fragmentCreate = (Fragment_WordMsg_Remember) fragmentManager.findFragmentByTag("1");
        fragmentIncenseRank = (Fragment_WordMsg_Religion) fragmentManager.findFragmentByTag("2");
        fragmentStartYard = (Fragment_WordMsg_Custom) fragmentManager.findFragmentByTag("3");
        imageView_title = (ImageView) findViewById(R.id.imageView_title);
        imageView_title.setLayoutParams(param);
    }

    @Override
    public void setListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // The "管理" button opens TextInfoManagerActivity.
        setRightBtn("管理", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                jumpActivity(TextInfoManagerActivity.class);
            }
        });

        pullToRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Resetting the current tab's cursor to "-1" makes getData show the
                        // loading dialog and send the first-page request, and makes reshView take
                        // the first-page path for the response.
                        minValueMap.put(fragment_flag, "-1");
                        getData();
                    }

                    @SuppressLint("ShowToast")
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // A cursor of "0" is set only when the server answered with a result other
                        // than 1, so pull-up then just closes the indicator until a pull-down
                        // resets it; any other cursor requests the page after it.
                        if (minValueMap.get(fragment_flag).equals("0") == false) {
                            getData();
                        } else {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    }
                });
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Builds the request for the tab in fragment_flag: tabs 0 and 1 query articles with
        // article_type "2" and "1", tabs 2 and 3 query news with class_id "12" and "13", and each
        // sends that tab's cursor as its time field. An index outside 0 to 3 yields "{}".
        JSONObject mJson = new JSONObject();
        if (fragment_flag == 0) {
            mJson.put("action", "appCemetery/queryArticleList_all");
            mJson.put("article_type", "2");
            // With a cursor of "-1" tab 0 sends article_add_time "-1"; after a page whose last
            // item has time 1500 it sends "1500".
            mJson.put("article_add_time", minValueMap.get(fragment_flag));
        } else if (fragment_flag == 1) {
            mJson.put("action", "appCemetery/queryArticleList_all");
            mJson.put("article_type", "1");
            mJson.put("article_add_time", minValueMap.get(fragment_flag));
        } else if (fragment_flag == 2) {
            mJson.put("action", "appCemetery/queryNewsList_all");
            mJson.put("class_id", "12");
            mJson.put("news_addtime", minValueMap.get(fragment_flag));
        } else if (fragment_flag == 3) {
            mJson.put("action", "appCemetery/queryNewsList_all");
            mJson.put("class_id", "13");
            mJson.put("news_addtime", minValueMap.get(fragment_flag));
        }
        return mJson.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * 按索引选中对应的radioBtn
     */
    private void initRadioBtnView(int index) {
        // An index outside 0 to 3 checks nothing and so triggers no tab change.
        switch (index) {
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // setTabSelection already stores the index in fragment_flag before it calls getData; the
        // assignment after each call repeats the same value.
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
     * 设置换置Fragment
     */
    private void setTabSelection(int index) {
        // Must be set before the getData call near the end of this method, since getData and
        // getJSONObject read fragment_flag to choose the request and cursor.
        fragment_flag = index;
        // 开启一个碎片事务
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // Hiding every existing fragment first leaves only the one shown below visible once the
        // transaction commits.
        hideFragment(fragmentTransaction);
        if (getCurrentFragment() != null) {
            // Hiding does not pause a fragment, so the outgoing tab is paused here by hand, paired
            // with the onResume call on the tab being shown.
            getCurrentFragment().onPause();
        }
        switch (index) {
            case 0:
                // A fragment seen for the first time is added with its index as tag and is not
                // resumed by hand, since adding it runs its own lifecycle.
                if (null == fragmentNewFate) {
                    fragmentNewFate = new Fragment_WordMsg_Memory();
                    fragmentTransaction
                            .add(R.id.fl_pergraveyard_view, fragmentNewFate,
                                    index + "");
                } else {
                    fragmentTransaction.show(fragmentNewFate);
                    // isAdded keeps onResume from being called on a fragment that is not attached
                    // to this activity.
                    if (fragmentNewFate.isAdded()) {
                        fragmentNewFate.onResume();
                    }
                }
                // currentFragment is the one the next tab change pauses.
                setCurrentFragment(fragmentNewFate);
                break;
            case 1:
                if (null == fragmentCreate) {
                    fragmentCreate = new Fragment_WordMsg_Remember();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view,
                            fragmentCreate, index + "");
                } else {
                    fragmentTransaction.show(fragmentCreate);
                    if (fragmentCreate.isAdded()) {
                        fragmentCreate.onResume();
                    }
                }
                setCurrentFragment(fragmentCreate);
                break;
            case 2:
                if (null == fragmentIncenseRank) {
                    fragmentIncenseRank = new Fragment_WordMsg_Religion();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view,
                            fragmentIncenseRank, index + "");
                } else {
                    fragmentTransaction.show(fragmentIncenseRank);
                    if (fragmentIncenseRank.isAdded()) {
                        fragmentIncenseRank.onResume();
                    }
                }
                setCurrentFragment(fragmentIncenseRank);
                break;
            case 3:
                if (null == fragmentStartYard) {
                    fragmentStartYard = new Fragment_WordMsg_Custom();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view,
                            fragmentStartYard, index + "");
                } else {
                    fragmentTransaction.show(fragmentStartYard);
                    if (fragmentStartYard.isAdded()) {
                        fragmentStartYard.onResume();
                    }
                }
                setCurrentFragment(fragmentStartYard);
                break;
            default:
                break;
        }


        fragmentTransaction.commit();
        // Data is fetched only the first time a tab is shown, or after its cursor has been reset.
        // If a refresh is still running, its indicator is closed and the tab still issues its own
        // request.
        if (minValueMap.get(index).equals(minValueInit)) {
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            getData();
        }
        scrollView.smoothScrollTo(0, scrollView.getScrollY());
    }

    /**
     * 隐藏碎片
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        // Only fragments already created are hidden; tabs never opened are still null and skipped.
        if (null != fragmentNewFate) {
            fragmentTransaction.hide(fragmentNewFate);
        }
        if (null != fragmentCreate) {
            fragmentTransaction.hide(fragmentCreate);
        }
        if (null != fragmentIncenseRank) {
            fragmentTransaction.hide(fragmentIncenseRank);
        }
        if (null != fragmentStartYard) {
            fragmentTransaction.hide(fragmentStartYard);
        }
    }

    /**
     * 返回正在显示的碎片
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 设置成显示碎片
     */
    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Maps a tab index to its fragment so reshView fills the tab that issued the request rather
     * than whichever tab is showing; any other index falls back to the displayed fragment.
     */
    private BaseFragment fragmentFor(int tag) {
        switch (tag) {
            case 0: return fragmentNewFate;
            case 1: return fragmentCreate;
            case 2: return fragmentIncenseRank;
            case 3: return fragmentStartYard;
            default: return currentFragment;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The blocking dialog appears only for a first-page load, when the cursor is still "-1";
        // pull-up loads show just the refresh indicator.
        if (minValueMap.get(fragment_flag).equals(minValueInit)) {
            customProDialog.showProDialog("加载中...");
        }
        // Captured now because fragment_flag changes when the user switches tabs before the
        // response arrives.
        final int flag = fragment_flag;
        try {
            postDataTask(getJSONObject(),
                    new AjaxCallBack<String>() {

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // A failure leaves the cursor unchanged, so the same page can be
                            // requested again by the next pull.
                            onBaseFailure(pullToRefreshScrollView);
                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                System.out.println(fromJosn(s));
                                // The response is parsed for the tab that issued the request, even
                                // if the user has switched tabs while it was in flight.
                                if (flag == 0) {
                                    GraveManageArtitleList entity = (GraveManageArtitleList) fromJosn(s, null,
                                            GraveManageArtitleList.class);
                                    // Result 1 with a non-empty list hands the page to reshView;
                                    // result 1 with an empty or missing list changes nothing, so
                                    // the cursor stays and a later pull-up asks for the same page.
                                    if (entity.result == 1) {
                                        if (entity.list != null
                                                && entity.list.size() > 0) {
                                            reshView(flag, entity.list, null, null, null);
                                        }
                                    } else {
                                        // Any other result sets the cursor to "0", which stops
                                        // pull-up requests until a pull-down resets it, and shows
                                        // the server's message.
                                        minValueMap.put(flag, "0");
                                        Toast.makeText(getApplicationContext(),
                                                entity.msg, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (flag == 1) {
                                    GraveManageArtitleList entity = (GraveManageArtitleList) fromJosn(s, null,
                                            GraveManageArtitleList.class);
                                    if (entity.result == 1) {
                                        if (entity.list != null
                                                && entity.list.size() > 0) {
                                            reshView(flag, null, entity.list, null, null);
                                        }
                                    } else {
                                        minValueMap.put(flag, "0");
                                        Toast.makeText(getApplicationContext(),
                                                entity.msg, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (flag == 2) {
                                    // Tabs 2 and 3 parse the response as TextInfoModel_3List and
                                    // read its items through getList().
                                    TextInfoModel_3List entity = (TextInfoModel_3List) fromJosn(s, null,
                                            TextInfoModel_3List.class);
                                    if (entity.result == 1) {
                                        if (entity.getList() != null
                                                && entity.getList().size() > 0) {
                                            reshView(flag, null, null, entity.getList(), null);
                                        }
                                    } else {
                                        minValueMap.put(flag, "0");
                                        Toast.makeText(getApplicationContext(),
                                                entity.msg, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (flag == 3) {
                                    TextInfoModel_3List entity = (TextInfoModel_3List) fromJosn(s, null,
                                            TextInfoModel_3List.class);
                                    if (entity.result == 1) {
                                        if (entity.getList() != null
                                                && entity.getList().size() > 0) {
                                            reshView(flag, null, null, null, entity.getList());
                                        }
                                    } else {
                                        minValueMap.put(flag, "0");
                                        Toast.makeText(getApplicationContext(),
                                                entity.msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // The dialog is dismissed whether or not parsing succeeds, and
                                // after either path the refresh indicator is closed.
                                customProDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                customProDialog.dismiss();
                            }
                            pullToRefreshScrollView.onRefreshComplete();
                            super.onSuccess(s);
                        }
                    });
        } catch (Exception e) {
            // Reached when building or posting the request throws; only the dialog is dismissed
            // here.
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 处理返回时的刷新
     */
    private void reshView(int tag, List<GraveManageArtitleModel> fateList,
                          List<GraveManageArtitleModel> createList, List<TextInfoModel_3> incenseList, List<TextInfoModel_3> yardList) {
        // Exactly one list argument is non-null, the one matching tag, and getData passes it only
        // when non-empty, so reading its last element stays in range. The fragment comes from
        // fragmentFor(tag), not from the displayed fragment.
        BaseFragment currentFragment = fragmentFor(tag);
        switch (tag) {
            case 0:
                // While the cursor is still "-1" the page goes to reshDownToFragmentView as the
                // first page, otherwise to reshUpToFragmentView as a following page. Either way
                // the cursor becomes the last item's time as a string, which getJSONObject sends
                // with the next request.
                if (minValueMap.get(tag).equals(minValueInit)) {
                    currentFragment.reshDownToFragmentView(fateList);
                    minValueMap.put(tag, fateList.get(fateList.size() - 1).article_add_time
                            + "");// 更新时间
                } else {
                    currentFragment.reshUpToFragmentView(fateList);
                    minValueMap.put(tag, fateList.get(fateList.size() - 1).article_add_time
                            + "");
                }
                break;
            case 1:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    currentFragment.reshDownToFragmentView(createList);
                    minValueMap.put(tag, createList.get(createList.size() - 1).article_add_time
                            + "");// 更新时间
                } else {
                    currentFragment.reshUpToFragmentView(createList);
                    minValueMap.put(tag, createList.get(createList.size() - 1).article_add_time
                            + "");
                }
                break;
            case 2:
                // Tabs 2 and 3 take the cursor from getNews_addtime instead of article_add_time.
                if (minValueMap.get(tag).equals(minValueInit)) {
                    currentFragment.reshDownToFragmentView(incenseList);
                    minValueMap.put(tag, incenseList.get(incenseList.size() - 1).getNews_addtime()
                            + "");// 更新时间
                } else {
                    currentFragment.reshUpToFragmentView(incenseList);
                    minValueMap.put(tag, incenseList.get(incenseList.size() - 1).getNews_addtime()
                            + "");
                }
                break;
            case 3:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    currentFragment.reshDownToFragmentView(yardList);
                    minValueMap.put(tag, yardList.get(yardList.size() - 1).getNews_addtime()
                            + "");// 更新时间
                } else {
                    currentFragment.reshUpToFragmentView(yardList);
                    minValueMap.put(tag, yardList.get(yardList.size() - 1).getNews_addtime()
                            + "");
                }
                break;
        }
    }

}
