/*
 * Shows a pending request to join an ancestral hall, with the hall surname and acting leader, and
 * lets the user withdraw it. The intent extras supply the cemetery obid and the two labels. The
 * cancel tap builds a JSON request with that obid and the session user, then posts it through the
 * base activity. A result of 1 closes the screen and 0 shows the server message. The right title
 * button toggles an animated help panel, using the same isRunFlag and currentStatus handshake
 * between setAnim and its animation listener.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.BaseModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加入代签名,动画点击帮助出现的
 * setAnim为动画
 */
public class Activity_GraveManager_AddHallAplying extends BaseFragmentActivity implements View.OnClickListener {
    private ScrollView mScrollView;
    private FrameLayout animation_viewGroup;
    private ImageView mDialog;
    private FrameLayout mFL;
    /**
     * Scale animation length in milliseconds.
     */
    private int animationDuration = 500;
    /**
     * Blocks a new toggle until the running one reaches onAnimationEnd.
     */
    private boolean isRunFlag = true;

    private final String show = "0";
    private final String hide = "1";
    /**
     * Holds the action the next help tap performs; starting at show means the first tap opens the
     * panel.
     */
    private String currentStatus = "0";
    private String strCemetery_obid;
    private TextView tvHallSurname;
    private String strHallSurname;
    private String strLeaderName;
    private TextView tvLeaderName;
    private TextView tvConcelAplly;


    @Override
    public void setContentView() {
        // Registers the activity with the application singleton before inflating its layout.
        MApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_gravemanager_addhallapply);
    }

    @Override
    public void findViewById() {
        Intent intent = getIntent();
        // The caller must put the cemetery obid under "1", the hall surname under "2" and the
        // acting leader's name under "3".
        strCemetery_obid = intent.getStringExtra("1");
        strHallSurname = intent.getStringExtra("2");
        strLeaderName = intent.getStringExtra("3");
        setViewTitle("加入宗祠");
        setLeftBtn(R.drawable.left_button, this);
        setRightBtn(R.drawable.explain_help, this);
        tvHallSurname = (TextView) findViewById(R.id.tv_addhall_apply_hallname);
        tvLeaderName = (TextView) findViewById(R.id.tv_addhall_apply_leader);
        tvConcelAplly = (TextView) findViewById(R.id.tv_addhall_apply_cancelapply);
        tvConcelAplly.setOnClickListener(this);

        // Both labels get fixed prefixes, so a missing extra still leaves the prefix on screen.
        tvHallSurname.setText("宗  祠：" + strHallSurname);
        tvLeaderName.setText("代族长：" + strLeaderName);
        mScrollView = (ScrollView) findViewById(R.id.sv_img);
        mDialog = (ImageView) findViewById(R.id.dialog);
        mFL = (FrameLayout) findViewById(R.id.bg);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Withdraws the join request; back finishes the screen, and the help button toggles
            // the panel.
            case R.id.tv_addhall_apply_cancelapply://取消申请加入宗祠
                send();
                break;
            case R.id.title_left_btn: //返回
                finish();
                break;
            case R.id.title_right_btn: //动画
                setAnim(mScrollView, getRightBtn());
                break;
        }
    }

    /**
     * 组装json数据
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        // The payload holds only the action path, the cemetery obid and the session user's id and
        // account.
        mJson.put("action", "appAncestralHall/cancelJoinAncestralHallApply");
        mJson.put("cemetery_obid", strCemetery_obid);
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);

        return mJson.toString();
    }

    /**
     * 发送网络请求方法
     */
    private void send() {
        // The dialog is dismissed on the success and exception paths below.
        customProDialog.showProDialog("加载中...");
        try {

            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Failures go to the base activity's shared handler with a null argument.
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        // A null parse result skips both branches and leaves the screen open.
                        BaseModel entity = (BaseModel) fromJosn(t, null, BaseModel.class);
                        if (entity != null) {
                            // Results other than 0 or 1 produce no message and no navigation.
                            switch (entity.result) {
                                case 0: //请求失败
                                    Toast.makeText(Activity_GraveManager_AddHallAplying.this, entity.msg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1: //请求成功
                                    finishActivity();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    // Also reached after a parse exception, so the final dismiss always follows a
                    // success callback.
                    super.onSuccess(t);
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Covers a JSON build or posting error so the dialog is taken down.
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 重写父类方法，显示标题
     */
    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * Intentionally empty; listeners are set in findViewById.
     */
    @Override
    public void setListener() {


    }


    /**
     * Scales the help panel from 0 to 1 when currentStatus is "0", or from 1 to 0 when it is "1".
     * The pivot is at 10% of its own width and height, and the scale is paired with translate_out
     * or translate_in respectively.
     */
    private void setAnim(final View showView, final View endView) {
        if (isRunFlag) {
            isRunFlag = false;
            int[] start_location = new int[2];
            showView.getLocationInWindow(start_location);
            int[] end_location = new int[2];
            endView.getLocationInWindow(end_location);

            float startScal, endScal;
            if (currentStatus.equals(show)) {
                startScal = 0f;
                endScal = 1.0f;
            } else {

                startScal = 1.0f;
                endScal = 0f;
            }
            Animation scalAnimation = new ScaleAnimation(
                    startScal, endScal, startScal, endScal,
                    android.view.animation.Animation.RELATIVE_TO_SELF,
                    0.1f, android.view.animation.Animation.RELATIVE_TO_SELF,
                    0.1f);
            scalAnimation.setDuration(animationDuration);
            // Holds the end scale so a closed panel does not spring back to full size.
            scalAnimation.setFillAfter(true);

            Animation animIn = AnimationUtils.loadAnimation(this,
                    R.anim.translate_in);
            Animation animOut = AnimationUtils.loadAnimation(this,
                    R.anim.translate_out);

            // The shared interpolator keeps the scale and translation in step over the 500 ms.
            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(scalAnimation);
            if (currentStatus.equals(show)) {
                animSet.addAnimation(animOut);
            } else {
                animSet.addAnimation(animIn);
            }

            animSet.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    // The panel becomes visible as opening starts and is hidden as closing starts.
                    if (currentStatus.equals(show)) {
                        mScrollView.setVisibility(View.VISIBLE);
                    } else {
                        mScrollView.setVisibility(View.GONE);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Flips currentStatus only at the end, so the next tap reverses this one.
                    // Closing also shakes the help button and hides the backing frame.
                    if (currentStatus.equals(show)) {
                        currentStatus = hide;
                        mScrollView.setVisibility(View.VISIBLE);
                        mFL.setVisibility(View.VISIBLE);
                    } else {
                        currentStatus = show;
                        animRun(getRightBtn());
                        mScrollView.setVisibility(View.GONE);
                        mFL.setVisibility(View.GONE);
                    }
                    // Re-enables toggling once the run has finished.
                    isRunFlag = true;
                }
            });
            showView.startAnimation(animSet);
        }
    }


    //弹性动画
    private void animRun(View view) {
        // Loads the shake_set animation and plays it once on the given view.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake_set);
        view.startAnimation(anim);
    }

}
