/*
 * Shows the wishing-tree screen: a title image above two tabs, each showing its fragment inside
 * one pull-to-refresh scroll view. Checking a tab's radio button runs onCheckedChanged, which
 * calls setTabSelection to show that tab's fragment and, on its first visit, fetch its first page.
 * getData (tab 0) and getDataWishing (tab 1) build a request from the tab's cursor in minValueMap,
 * post it, and pass any non-empty list to reshView. reshView fills the current fragment and moves
 * the cursor to the last item's id. fragment_flag and minValueMap are the state shared by all
 * these steps.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.fragment.Fragment_NewWish;
import com.eldero.qf.ui.fragment.Fragment_PersonWishingTree;
import com.eldero.qf.ui.model.WishModel;
import com.eldero.qf.ui.model.WishModelList;
import com.eldero.qf.ui.model.WishingTreeModel;
import com.eldero.qf.ui.model.WishingTreeModelList;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 许愿树
 */
public class WishingTreeActivity extends BaseFragmentActivity implements
        OnCheckedChangeListener {

    private FragmentManager fragmentManager;
    private RadioGroup mRadioGroup;

    private RadioButton rbtn_graveyard_menu_newfete,
            rbtn_graveyard_menu_newcreate;

    /**
     * Index of the selected tab, 0 or 1; it is the key into minValueMap and picks which request a
     * refresh sends.
     */
    private int fragment_flag;

    private Fragment_PersonWishingTree fragmentPersonWishingTree;

    private Fragment_NewWish fragmentNewWish;

    /**
     * Fragment that reshView fills with results; set in setTabSelection and paused there before
     * the next tab is shown.
     */
    private BaseFragment currentFragment;

    /**
     * Cursor value meaning "nothing loaded yet"; getData, getDataWishing, setTabSelection and
     * reshView all compare against it to tell a first load from a later page.
     */
    private int minValueInit = -1;

    /**
     * Maps tab index to the id of the last item loaded for that tab, or minValueInit before the
     * first successful load.
     */
    private HashMap<Integer, Integer> minValueMap;// 保存各标签已加载到的标示

    private float imageWidth;// 标题图片的宽高
    private float imageHeight;
    /**
     * Height-to-width ratio of the title image, applied in findViewById to the computed width.
     */
    private float aspectRatio = 0.38235295F;

    private ImageView imageView_title;

    private DisplayMetrics localDisplayMetrics;
    private LinearLayout.LayoutParams param; // 设置 title 图片长宽

    private PullToRefreshScrollView pullToRefreshScrollView; // 下拉刷新、上拉加载更多

    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getInstance().addActivity(this);
        // Needs the radio button fields to be assigned already by findViewById; checking the
        // button makes the RadioGroup call onCheckedChanged once the listener is set, which opens
        // tab 0.
        initRadioBtnView(0);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.wishing_tree_activity);
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void findViewById() {
        setViewTitle("许愿树");

        localDisplayMetrics = this.getResources().getDisplayMetrics();
        // Screen width minus a margin on each side; if the screen is 1080 px and dip2px returns
        // 30, the width is 1080 - 60 = 1020.
        imageWidth = localDisplayMetrics.widthPixels
                - dip2px(getApplicationContext(), 10.0F) * 2;
        // Continuing the example, 1020 * 0.38235295 gives a height of about 390 px.
        imageHeight = imageWidth * aspectRatio;

        param = new LinearLayout.LayoutParams((int) imageWidth,
                (int) imageHeight);

        imageView_title = (ImageView) findViewById(R.id.imageView_title);
        imageView_title.setImageResource(R.drawable.publicwishingtree);
        imageView_title.setLayoutParams(param);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.graveyard_pull_refresh_ScrollView);
        pullToRefreshScrollView.setMode(Mode.BOTH);
        scrollView = pullToRefreshScrollView.getRefreshableView();

        rbtn_graveyard_menu_newfete = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_newfete);
        rbtn_graveyard_menu_newcreate = (RadioButton) findViewById(R.id.rbtn_graveyard_menu_newcreate);

        // Both tabs start at minValueInit, so the first visit to each one counts as a first load.
        minValueMap = new HashMap<Integer, Integer>();

        minValueMap.put(0, minValueInit);
        minValueMap.put(1, minValueInit);

        fragmentManager = getSupportFragmentManager();
        // Tags "0" and "1" match the tags setTabSelection uses when adding the fragments, so
        // fragments the manager still holds are reused and not added a second time.
        fragmentPersonWishingTree = (Fragment_PersonWishingTree) fragmentManager.findFragmentByTag("0");
        fragmentNewWish = (Fragment_NewWish) fragmentManager.findFragmentByTag("1");
    }

    @Override
    public void setListener() {

        setLeftBtn(R.drawable.left_button, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        setRightBtn("管理", new OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpActivity(WishingTreeManageActivity.class);
            }
        });

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_graveyard);
        mRadioGroup.setOnCheckedChangeListener(this);

        pullToRefreshScrollView
                .setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Resetting the cursor makes the request start from the beginning and
                        // makes reshView take the first-load branch.
                        minValueMap.put(fragment_flag, -1);
                        if (fragment_flag == 0)
                            getData();// 获取数据
                        else if (fragment_flag == 1)
                            getDataWishing();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // The cursor stays as it is, so the request asks for the items after the
                        // last one already shown.
                        if (fragment_flag == 0)
                            getData();// 获取数据
                        else if (fragment_flag == 1)
                            getDataWishing();
                    }
                });

        imageView_title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the public tree page in a web view, with the signed-in user's id appended
                // to the query string.
                jumpActivity("公共许愿树", Activity_Webview_WishTree.class, false,
                        Activity_Webview_WishTree.KEY_URL,
                        "http://www.wishsite.example/webWishingTree/queryPubWishTreeForAppBz?public_wish_tree_id=1&user_id="
                                + MApplication.getInstance().getUser_2().user_id);
            }
        });
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appWishTree/queryPrivateWishTreeList");
        mJson.put("private_wish_tree_id",
                minValueMap.get(fragment_flag));
        return mJson.toString();
    }

    /**
     * Same scheme as getJSONObject, but for the wish list, sending the cursor as
     * wish_tree_materials_id.
     */
    public String getJSONObjectWishing() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appWishTree/queryWishList");
        mJson.put("wish_tree_materials_id",
                minValueMap.get(fragment_flag));
        return mJson.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * Only 0 and 1 are handled; any other index checks nothing and leaves the tab as it was.
     */
    private void initRadioBtnView(int index) {
        switch (index) {
            case 0:
                rbtn_graveyard_menu_newfete.setChecked(true);
                break;
            case 1:
                rbtn_graveyard_menu_newcreate.setChecked(true);
                break;
            default:
                break;
        }
    }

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
            default:
                break;
        }
    }

    /**
     * 将传来的角标设置相应的Fragment
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // Set before the fetch below, so getData and getDataWishing read the new tab's cursor.
        fragment_flag = index;
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // Hiding both fragments first leaves only the one shown below visible in the shared
        // container.
        hideFragment(fragmentTransaction);// 隐藏所有Fragment，以初始化
        // The outgoing fragment is paused by a direct call; the incoming one is resumed directly
        // below only if it already exists and is attached.
        if (getCurrentFragment() != null)
            getCurrentFragment().onPause();
        switch (index) {
            case 0:
                if (fragmentPersonWishingTree == null) {
                    fragmentPersonWishingTree = new Fragment_PersonWishingTree();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view,
                            fragmentPersonWishingTree, index + "");
                } else {
                    fragmentTransaction.show(fragmentPersonWishingTree);
                    if (fragmentPersonWishingTree.isAdded())
                        fragmentPersonWishingTree.onResume();
                }
                setCurrentFragment(fragmentPersonWishingTree);
                break;
            case 1:
                if (fragmentNewWish == null) {
                    fragmentNewWish = new Fragment_NewWish();
                    fragmentTransaction.add(R.id.fl_pergraveyard_view,
                            fragmentNewWish, index + "");
                } else {
                    fragmentTransaction.show(fragmentNewWish);
                    if (fragmentNewWish.isAdded())
                        fragmentNewWish.onResume();
                }
                setCurrentFragment(fragmentNewWish);
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
        // Fetching happens only while the tab's cursor is still minValueInit, so returning to a
        // loaded tab reuses its content.
        if (minValueMap.get(index).intValue() == minValueInit) {
            if (fragment_flag == 0) {
                // If a pull refresh is running, the spinner is stopped instead of starting a
                // fetch, and the tab stays at minValueInit until the next refresh or switch.
                if (pullToRefreshScrollView.isRefreshing()) {
                    pullToRefreshScrollView.setRefreshing(false);
                } else {
                    getData();
                }
            } else if (fragment_flag == 1) {
                if (pullToRefreshScrollView.isRefreshing()) {
                    pullToRefreshScrollView.setRefreshing(false);
                } else {
                    getDataWishing();
                }
            }
        }
        scrollView.smoothScrollTo(0, scrollView.getScrollY());
    }

    /**
     * 加载数据
     */
    private void getData() {

        // The blocking progress dialog appears only on a first load; later pages rely on the
        // pull-to-refresh indicator.
        if (minValueMap.get(fragment_flag).intValue() == minValueInit) { // 用户第一次加载数据
            customProDialog.showProDialog("加载中...");
        }
        try {

            // fragment_flag and currentFragment are read when the response arrives, not when the
            // request was sent.
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(pullToRefreshScrollView);
                }

                @Override
                public void onSuccess(String t) {

                    try {
                        WishingTreeModelList entity = (WishingTreeModelList) fromJosn(t, null,
                                WishingTreeModelList.class);
                        // A result of 1 means success; any other value shows the server's msg as a
                        // toast.
                        if (entity.result == 1) { // 获取列表成功
                            // An empty or missing list leaves both the cursor and the fragment
                            // unchanged, which also keeps reshView from indexing an empty list.
                            if (entity.getList() != null
                                    && entity.getList().size() > 0) {
                                reshView(fragment_flag, entity.getList(), null);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), entity.msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                        customProDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    // Runs after both the success path and a parse exception, so the refresh
                    // indicator is always cleared once a response comes back.
                    pullToRefreshScrollView.onRefreshComplete();
                    super.onSuccess(t);
                }
            });

        } catch (Exception e) {
            // Reached when building the request JSON or posting it throws; no callback will run,
            // so the dialog is dismissed here.
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     */
    protected void getDataWishing() {

        // Same first-load check as in getData, applied to the wish-list tab.
        if (minValueMap.get(fragment_flag).intValue() == minValueInit) { // 用户第一次加载数据
            customProDialog.showProDialog("加载中...");
        }
        try {

            // Mirrors getData, but parses a WishModelList and passes it as reshView's third
            // argument.
            postDataTask(getJSONObjectWishing(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // The scroll view is passed so the shared failure handler can deal with the
                    // refresh indicator.
                    onBaseFailure(pullToRefreshScrollView);
                }

                @Override
                public void onSuccess(String t) {

                    try {
                        WishModelList entity = (WishModelList) fromJosn(t, null,
                                WishModelList.class);
                        if (entity.result == 1) { // 获取列表成功
                            if (entity.getList() != null
                                    && entity.getList().size() > 0) {
                                reshView(fragment_flag, null, entity.getList());
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), entity.msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                        customProDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    pullToRefreshScrollView.onRefreshComplete();
                    super.onSuccess(t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        // Only fragments already created are hidden; a null one has not been added to the
        // container yet.
        if (fragmentPersonWishingTree != null) {
            fragmentTransaction.hide(fragmentPersonWishingTree);
        }
        if (fragmentNewWish != null) {
            fragmentTransaction.hide(fragmentNewWish);
        }
    }

    /**
     * Returns the stored BaseFragment typed as a plain Fragment.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Posts a new private wish tree built by addJSONObject and shows the message fromJosn extracts
     * from the reply as a toast.
     */
    protected void addWishingTree() {

        try {
            postDataTask(addJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Passes null because this request is not tied to the pull-to-refresh view.
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        Toast.makeText(getApplicationContext(),
                                fromJosn(t), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onSuccess(t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Suffix for the generated tree name; addJSONObject increments it after each use.
     */
    int testCounter = 0;

    public String addJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appWishTree/addWishTree");
        // Post-increment gives "test0" on the first call, "test1" on the next, and so on.
        mJson.put("private_wish_tree_name", "test" + (testCounter++));
        mJson.put("private_wish_tree_info", "aaaaa");
        mJson.put("private_wish_tree_password", "123456");
        mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
        // Both session fields are taken from the signed-in user: the user id and the account.
        mJson.put("user_myid_session",
                MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session",
                MApplication.getInstance().getUser_2().user_account);
        return mJson.toString();
    }

    /**
     * Only one list is non-null: modelList for tag 0 and wishModelList for tag 1. Callers pass
     * only non-empty lists, as get(size - 1) would throw on an empty one.
     */
    private void reshView(int tag, List<WishingTreeModel> modelList,
                          List<WishModel> wishModelList) {
        switch (tag) {
            case 0:
                // A cursor still at minValueInit marks a first load or a pull-down reset, so the
                // fragment gets the list through reshDownToFragmentView.
                if (minValueMap.get(tag).intValue() == minValueInit) { // 用户第一次加载数据
                    currentFragment.reshDownToFragmentView(modelList);
                    // The cursor becomes the last item's id; if that id is 57, the next pull-up
                    // request sends 57.
                    minValueMap
                            .put(tag,
                                    modelList.get(modelList.size() - 1)
                                            .getPrivate_wish_tree_id());
                } else {
                    // A later page is passed to reshUpToFragmentView, and the cursor again moves
                    // to the last item's id.
                    currentFragment.reshUpToFragmentView(modelList);
                    minValueMap
                            .put(tag,
                                    modelList.get(modelList.size() - 1)
                                            .getPrivate_wish_tree_id());
                }
                break;
            case 1:
                // Same branching for the wish-list tab, using wish_tree_materials_id as the
                // cursor.
                if (minValueMap.get(tag).intValue() == minValueInit) { // 用户第一次加载数据
                    currentFragment.reshDownToFragmentView(wishModelList);
                    minValueMap
                            .put(tag,
                                    wishModelList
                                            .get(wishModelList.size() - 1)
                                            .getWish_tree_materials_id());
                } else {
                    currentFragment.reshUpToFragmentView(wishModelList);
                    minValueMap
                            .put(tag,
                                    wishModelList
                                            .get(wishModelList.size() - 1)
                                            .getWish_tree_materials_id());
                }
                break;
            default:
                break;
        }
    }
}
