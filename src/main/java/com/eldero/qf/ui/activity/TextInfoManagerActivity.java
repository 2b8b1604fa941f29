/*
 * Hosts two text-management lists under a pair of clickable title tabs, each list in its own
 * fragment in one container. A click on a title runs freshUI to recolor the titles and show that
 * tab's underline, then loadFragment to hide both fragments and show or create the chosen one.
 * flag_click records the open tab, so clicking it again does nothing. The title bar's right button
 * opens Activity_Artitcle_Release for a result.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.fragment.Fragment_TextInfo_Article;
import com.eldero.qf.ui.fragment.Fragment_TextInfo_Memorial;

import org.json.JSONException;

/**
 * 文集追思、纪念馆文字管理，在一个activity中使用不同的fragment显示条目
 */
public class TextInfoManagerActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private TextView tvTitle1, tvTitle2, tvLine1, tvLine2;
    private Fragment_TextInfo_Article fragmentArticle;
    private Fragment_TextInfo_Memorial fragmentMemorial;
    /**
     * Starts at 0, so the first onClick(tvTitle1) in findViewById is never skipped; afterwards it
     * holds 1 or 2.
     */
    private int flag_click;
    /**
     * This field belongs to this instance. findViewById sets it to this activity's manager.
     */
    private FragmentManager fMgr;

    @Override
    public void setContentView() {
        // Registers this activity with MApplication before the layout is set, as TextInfoActivity
        // does in onCreate.
        MApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_textinfo_manage);
    }

    @Override
    public void findViewById() {
        fMgr = getSupportFragmentManager();
        // Picks up fragments still held under the tags "1" and "2" that loadFragment assigns, so
        // recreation does not add duplicates.
        fragmentArticle = (Fragment_TextInfo_Article) fMgr.findFragmentByTag("1");
        fragmentMemorial = (Fragment_TextInfo_Memorial) fMgr.findFragmentByTag("2");
        tvTitle1 = (TextView) findViewById(R.id.tv_wish_public_title1);
        tvTitle2 = (TextView) findViewById(R.id.tv_wish_public_title2);
        tvLine1 = (TextView) findViewById(R.id.tv_wish_public_line1);
        tvLine2 = (TextView) findViewById(R.id.tv_wish_public_line2);
        tvTitle1.setOnClickListener(this);
        tvTitle2.setOnClickListener(this);
        setViewTitle("文集追思管理");
        // Both title-bar buttons route to onClick, which handles them under the title_left_btn and
        // title_right_btn cases.
        setLeftBtn(R.drawable.left_button, this);
        setRightBtn(R.drawable.miss_corpus_top_add, this);
        // Opens the first tab at start; this runs after all listeners and views above are set,
        // because onClick uses the title and line views.
        onClick(tvTitle1);
    }

    /**
     * Left empty because every click listener is attached in findViewById.
     */
    @Override
    public void setListener() {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finishActivity();
                break;
            case R.id.tv_wish_public_title1:
                // Clicking the tab that is already open is ignored, so the fragment transaction is
                // not rebuilt.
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
            case R.id.title_right_btn:
                // The release screen gets the boolean extra "FragmentTextInfoReceiver" set to true
                // and is started with request code 0, using the activity_input and activity_out
                // animations.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),
                        Activity_Artitcle_Release.class);
                intent.putExtra("FragmentTextInfoReceiver", true);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.activity_input,
                        R.anim.activity_out);
                break;
            default:
                break;
        }
    }

    /**
     * @方法描述：刷新UI
     */
    private void freshUI(int tab) {
        // The chosen tab gets the blue title and a visible underline, the other the txt_item_title
        // color and an INVISIBLE underline, which keeps its space in the layout; any other value
        // leaves both unchanged.
        switch (tab) {
            case 1:
                tvTitle1.setTextColor(getResources().getColor(R.color.blue));
                tvLine1.setVisibility(View.VISIBLE);
                tvTitle2.setTextColor(getResources().getColor(
                        R.color.txt_item_title));
                tvLine2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvTitle2.setTextColor(getResources().getColor(R.color.blue));
                tvLine2.setVisibility(View.VISIBLE);
                tvTitle1.setTextColor(getResources().getColor(
                        R.color.txt_item_title));
                tvLine1.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * @方法描述：加载fragment
     */
    @SuppressLint("CommitTransaction")
    public void loadFragment(int checkId) {
        FragmentTransaction transaction = fMgr.beginTransaction();
        // Both fragments are hidden first so only the chosen one is visible after commit; the fade
        // transition applies to these hide and show changes.
        hideFragments(transaction);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        switch (checkId) {
            case 1:
                // flag_click is set here as well as checked in onClick, so a direct call to
                // loadFragment also records the open tab.
                flag_click = 1;
                if (fragmentArticle == null) {
                    // Created once with an empty argument and added under tag "1", the tag
                    // findViewById looks up; tab 2 does the same with tag "2".
                    fragmentArticle = Fragment_TextInfo_Article.newInstance("");
                    transaction.add(R.id.ll_wish_public_fragment,
                            fragmentArticle, "" + checkId);
                } else {
                    transaction.show(fragmentArticle);
                }
                break;
            case 2:
                flag_click = 2;
                if (fragmentMemorial == null) {
                    fragmentMemorial = Fragment_TextInfo_Memorial
                            .newInstance("");
                    transaction.add(R.id.ll_wish_public_fragment,
                            fragmentMemorial, "" + checkId);
                } else {
                    transaction.show(fragmentMemorial);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    // 将所有的Fragment都置为隐藏状态。
    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentArticle != null)
            transaction.hide(fragmentArticle);
        if (fragmentMemorial != null)
            transaction.hide(fragmentMemorial);
    }
}
