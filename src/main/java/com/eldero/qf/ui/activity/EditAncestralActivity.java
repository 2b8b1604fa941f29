/*
 * Hosts four tabbed fragments that edit one ancestral hall and switches among them in a single
 * container. onCreate reads a hall id, a numeric id, a permission flag and a manage flag from
 * intent extras "0" to "3". It copies them into one Bundle, which is handed to each fragment when
 * that fragment is first created. A tap on a menu title runs freshUI to restyle the tab strip,
 * then loadFragment to hide every known fragment and show or add the chosen one. flag_click and
 * currentFragment track which tab is visible. EditAncestralManager is set up in onCreate and torn
 * down in onDestroy.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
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
import com.eldero.qf.ui.fragment.EditAncestral_Fragment1;
import com.eldero.qf.ui.fragment.EditAncestral_Fragment2;
import com.eldero.qf.ui.fragment.EditAncestral_Fragment3;
import com.eldero.qf.ui.fragment.EditAncestral_Fragment4;
import com.eldero.qf.ui.manager.EditAncestralManager;

import org.json.JSONException;

/**
 * The four tabs are addressed by index 1 to 4 throughout: the same number picks the menu views,
 * the fragment field and the fragment tag.
 */
public class EditAncestralActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * fragment管理器对象
     */
    private static FragmentManager fMgr;
    /**
     * 碎片管理
     */
    private FragmentManager fragmentManager;
    /**
     * 当前显示的fragment
     */
    private BaseFragment currentFragment;
    /**
     * 菜单-1
     */
    private TextView tvTitle1;
    /**
     * 菜单-2
     */
    private TextView tvTitle2;
    /**
     * 菜单-3
     */
    private TextView tvTitle3;
    /**
     * 菜单-4
     */
    private TextView tvTitle4;
    /**
     * 滚动条-1
     */
    private TextView tvLine1;
    /**
     * 滚动条-2
     */
    private TextView tvLine2;
    /**
     * 滚动条-3
     */
    private TextView tvLine3;
    /**
     * 滚动条-4
     */
    private TextView tvLine4;

    /**
     * Fragment-1
     */
    private EditAncestral_Fragment1 editAncestral_Fragment1;
    /**
     * Fragment-2
     */
    private EditAncestral_Fragment2 editAncestral_Fragment2;
    /**
     * Fragment-3
     */
    private EditAncestral_Fragment3 editAncestral_Fragment3;
    /**
     * Fragment-4
     */
    private EditAncestral_Fragment4 editAncestral_Fragment4;

    /**
     * 标志点击到哪一个菜单
     */
    private int flag_click;

    /**
     * Values taken from intent extras in onCreate; when an extra is absent, mysqlid defaults to
     * -1, isPermission to false and is_manage to 0.
     */
    private String ancestral_hall_obid;
    private int mysqlid;
    private int is_manage;
    private boolean isPermission;

    /**
     * Shared argument Bundle: the same instance is passed to setArguments of every fragment that
     * loadFragment creates, with the keys "0" to "3" that the intent used.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getInstance().addActivity(this);
        // Paired with destroyEditAncestralManager in onDestroy. Set before a restored fragment is
        // resumed by loadFragment, which reads its flag.
        EditAncestralManager.initEditAncestralManager();
        // Picks up fragments restored by the system, so they are reused instead of added again.
        editAncestral_Fragment1 = (EditAncestral_Fragment1) fragmentManager.findFragmentByTag("1");
        editAncestral_Fragment2 = (EditAncestral_Fragment2) fragmentManager.findFragmentByTag("2");
        editAncestral_Fragment3 = (EditAncestral_Fragment3) fragmentManager.findFragmentByTag("3");
        editAncestral_Fragment4 = (EditAncestral_Fragment4) fragmentManager.findFragmentByTag("4");
        // Shows tab 1 first; this also sets flag_click to 1, so tapping the first title straight
        // away does nothing.
        loadFragment(1);

        // Extra keys are the strings "0" to "3", so a caller starting this activity must use the
        // same keys with the types String, int, boolean and int.
        ancestral_hall_obid = this.getIntent().getStringExtra("0");
        isPermission = this.getIntent().getBooleanExtra("2", false);
        mysqlid = this.getIntent().getIntExtra("1", -1);
        is_manage = this.getIntent().getIntExtra("3", 0);

        bundle.putString("0", ancestral_hall_obid);
        bundle.putInt("1", mysqlid);
        bundle.putBoolean("2", isPermission);
        bundle.putInt("3", is_manage);
    }

    @Override
    public void setContentView() {
        this.setContentView(R.layout.edit_ancestral_activity);
    }

    @Override
    public void findViewById() {
        // Assigned here rather than in onCreate, yet onCreate's findFragmentByTag calls read this
        // field, so findViewById must already have run before them.
        fragmentManager = getSupportFragmentManager();

        tvTitle1 = (TextView) this.findViewById(R.id.tv_wish_public_title1);
        tvTitle2 = (TextView) this.findViewById(R.id.tv_wish_public_title2);
        tvTitle3 = (TextView) this.findViewById(R.id.tv_wish_public_title3);
        tvTitle4 = (TextView) this.findViewById(R.id.tv_wish_public_title4);
        tvLine1 = (TextView) this.findViewById(R.id.tv_wish_public_line1);
        tvLine2 = (TextView) this.findViewById(R.id.tv_wish_public_line2);
        tvLine3 = (TextView) this.findViewById(R.id.tv_wish_public_line3);
        tvLine4 = (TextView) this.findViewById(R.id.tv_wish_public_line4);

        // Only the titles take clicks; the line views under them are toggled by freshUI to mark
        // the selected tab.
        tvTitle1.setOnClickListener(this);
        tvTitle2.setOnClickListener(this);
        tvTitle3.setOnClickListener(this);
        tvTitle4.setOnClickListener(this);

        this.setViewTitle("世系族谱");
    }

    @Override
    public void setListener() {
        // The left title button closes this screen through the base class finishActivity.
        this.setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAncestralActivity.this.finishActivity();
            }
        });
    }

    @Override
    public String getJSONObject() throws JSONException {

        return null;
    }

    /**
     * 是否需要设置自定义标题
     */
    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * Each title maps to its tab index; the flag_click check skips restyling and reloading when
     * the tapped tab is already showing, so repeated taps do not pause and resume the same
     * fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wish_public_title1:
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
            case R.id.tv_wish_public_title3:
                if (flag_click != 3) {
                    freshUI(3);
                    loadFragment(3);
                }
                break;
            case R.id.tv_wish_public_title4:
                if (flag_click != 4) {
                    freshUI(4);
                    loadFragment(4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新菜单布局
     */
    private void freshUI(int i) {
        // Exactly one title turns blue and its line becomes visible, while the other three revert
        // to txt_item_title and INVISIBLE, which keeps their space so the strip does not shift;
        // for i = 3 only tvTitle3 and tvLine3 are highlighted. Any other value changes nothing.
        switch (i) {
            case 1:
                tvTitle1.setTextColor(getResources().getColor(R.color.blue));
                tvTitle2.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvTitle3.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvTitle4.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvLine1.setVisibility(View.VISIBLE);
                tvLine2.setVisibility(View.INVISIBLE);
                tvLine3.setVisibility(View.INVISIBLE);
                tvLine4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvTitle1.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvTitle2.setTextColor(getResources().getColor(R.color.blue));
                tvTitle3.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvTitle4.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvLine1.setVisibility(View.INVISIBLE);
                tvLine2.setVisibility(View.VISIBLE);
                tvLine3.setVisibility(View.INVISIBLE);
                tvLine4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tvTitle1.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvTitle2.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvTitle3.setTextColor(getResources().getColor(R.color.blue));
                tvTitle4.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvLine1.setVisibility(View.INVISIBLE);
                tvLine2.setVisibility(View.INVISIBLE);
                tvLine3.setVisibility(View.VISIBLE);
                tvLine4.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvTitle1.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvTitle2.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvTitle3.setTextColor(getResources().getColor(R.color.txt_item_title));
                tvTitle4.setTextColor(getResources().getColor(R.color.blue));
                tvLine1.setVisibility(View.INVISIBLE);
                tvLine2.setVisibility(View.INVISIBLE);
                tvLine3.setVisibility(View.INVISIBLE);
                tvLine4.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * 加载动态fragment:①首次创建添加 , ②已经添加过,显示就是了
     */
    @SuppressLint("CommitTransaction")
    public void loadFragment(int index) {
        // One transaction hides all existing fragments and then shows or adds the target, so only
        // the chosen tab is visible after commit.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 隐藏已经显示的fragment
        hideFragments(fragmentTransaction);
        // ①先暂停当前的fragment
        if (getCurrentFragment() != null)
            getCurrentFragment().onPause();

        // The previous fragment has just been given onPause directly, since hiding alone does not
        // pause it. flag_click is updated even for an index outside 1 to 4; in that case nothing
        // is shown and currentFragment keeps the old fragment.
        flag_click = index;
        switch (index) {
            case 1:
                // 第一次load ①
                if (editAncestral_Fragment1 == null) {
                    // First visit to tab 1: the fragment is created with the shared Bundle and
                    // added under tag "1", the tag onCreate looks up after a restore. For example,
                    // the first switch from tab 1 to tab 3 hides fragment 1, pauses it, sets
                    // flag_click to 3 and adds a new fragment 3 tagged "3".
                    editAncestral_Fragment1 = new EditAncestral_Fragment1();
                    editAncestral_Fragment1.setArguments(bundle);
                    fragmentTransaction.add(R.id.ll_wish_public_fragment, editAncestral_Fragment1, "" + index);

                } else {
                    setCurrentFragment(editAncestral_Fragment1);
                    // Revisit: show undoes the earlier hide, and onResume is called by hand to
                    // mirror the manual onPause; the isAdded check skips that call for a fragment
                    // not attached to this manager.
                    fragmentTransaction.show(editAncestral_Fragment1);
                    // fragment已经添加过 ②
                    if (editAncestral_Fragment1.isAdded()) {
                        editAncestral_Fragment1.onResume();
                    }
                }
                // currentFragment is set on both branches, so the next loadFragment pauses this
                // fragment.
                setCurrentFragment(editAncestral_Fragment1);
                break;
            case 2:
                // 第一次load ①
                if (editAncestral_Fragment2 == null) {
                    editAncestral_Fragment2 = new EditAncestral_Fragment2();
                    editAncestral_Fragment2.setArguments(bundle);
                    // Tab 2 follows the same create-or-show pattern, with tag "2" and
                    // currentFragment set to fragment 2.
                    fragmentTransaction.add(R.id.ll_wish_public_fragment, editAncestral_Fragment2, "" + index);

                } else {
                    setCurrentFragment(editAncestral_Fragment2);
                    fragmentTransaction.show(editAncestral_Fragment2);
                    // fragment已经添加过 ②
                    if (editAncestral_Fragment2.isAdded()) {
                        editAncestral_Fragment2.onResume();
                    }
                }
                setCurrentFragment(editAncestral_Fragment2);
                break;
            case 3:
                // 第一次load ①
                if (editAncestral_Fragment3 == null) {
                    editAncestral_Fragment3 = new EditAncestral_Fragment3();
                    editAncestral_Fragment3.setArguments(bundle);
                    fragmentTransaction.add(R.id.ll_wish_public_fragment, editAncestral_Fragment3, "" + index);

                } else {
                    setCurrentFragment(editAncestral_Fragment3);
                    fragmentTransaction.show(editAncestral_Fragment3);
                    // fragment已经添加过 ②
                    if (editAncestral_Fragment3.isAdded()) {
                        editAncestral_Fragment3.onResume();
                    }
                }
                setCurrentFragment(editAncestral_Fragment3);
                break;
            case 4:
                // 第一次load ①
                if (editAncestral_Fragment4 == null) {
                    editAncestral_Fragment4 = new EditAncestral_Fragment4();
                    editAncestral_Fragment4.setArguments(bundle);
                    fragmentTransaction.add(R.id.ll_wish_public_fragment, editAncestral_Fragment4, "" + index);

                } else {
                    setCurrentFragment(editAncestral_Fragment4);
                    fragmentTransaction.show(editAncestral_Fragment4);
                    // fragment已经添加过 ②
                    if (editAncestral_Fragment4.isAdded()) {
                        editAncestral_Fragment4.onResume();
                    }
                }
                setCurrentFragment(editAncestral_Fragment4);
                break;
            default:
                break;
        }
        // commit is asynchronous, so the add, show and hide take effect after this method returns,
        // while the onPause and onResume calls above happen at once.
        fragmentTransaction.commit();
    }

    /**
     * Hides only fragments that exist, either created by loadFragment or restored by tag in
     * onCreate; hiding leaves them attached with their state.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (editAncestral_Fragment1 != null) {
            fragmentTransaction.hide(editAncestral_Fragment1);
        }
        if (editAncestral_Fragment2 != null) {
            fragmentTransaction.hide(editAncestral_Fragment2);
        }
        if (editAncestral_Fragment3 != null) {
            fragmentTransaction.hide(editAncestral_Fragment3);
        }
        if (editAncestral_Fragment4 != null) {
            fragmentTransaction.hide(editAncestral_Fragment4);
        }
    }

    /**
     * Returned as Fragment so loadFragment can pause whichever tab is current; it is null until
     * the first loadFragment call.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EditAncestralManager.destroyEditAncestralManager();
    }
}
