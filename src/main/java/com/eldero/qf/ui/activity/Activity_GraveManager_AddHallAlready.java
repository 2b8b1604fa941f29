/*
 * Shows a user their existing link to an ancestral hall and lets them cancel it, with a help panel
 * that animates in and out. The intent extras supply the cemetery identifiers and hall surname,
 * and the cancel tap builds a JSON request from them plus the current session user, then posts it
 * through the base activity. A server result of 1 closes the screen; 0 shows the server message.
 * The title bar's right button toggles the help panel through setAnim. isRunFlag and currentStatus
 * are shared with the animation listener so that taps during a run are ignored and the next tap
 * reverses the last one.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
 * 已经加入当前宗祠的状态信息
 * setAnim为动画
 */
public class Activity_GraveManager_AddHallAlready extends BaseFragmentActivity implements View.OnClickListener {
    private ScrollView mScrollView;
    private FrameLayout animation_viewGroup;
    private ImageView mDialog;
    private FrameLayout mFL;
    /**
     * Length of the scale animation in milliseconds, so each toggle takes half a second.
     */
    private int animationDuration = 500;
    /**
     * True when no toggle animation is running; setAnim clears it before starting and
     * onAnimationEnd sets it back, so rapid taps cannot stack animations.
     */
    private boolean isRunFlag = true;

    /**
     * The two panel states; currentStatus holds the action the next tap will perform, so its
     * initial "0" means the first tap expands the panel.
     */
    private final String show = "0";
    private final String hide = "1";
    private String currentStatus = "0";
    /**
     * Filled from the intent extras and sent unchanged in the cancel request.
     */
    private String strCemetery_obid;
    private String strCemetery_number;
    private String intCemetery_myid;
    private TextView tvHallSurname;
    private String strHallSurname;
    private String strLeaderName;
    private TextView tvLeaderName;
    private TextView tvConcelAssociate;


    @Override
    public void setContentView() {
        // Registers this screen with the application singleton before its layout is inflated.
        MApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_gravemanager_addhallalready);
    }

    @Override
    public void findViewById() {
        Intent intent = getIntent();
        // Extras are keyed by position strings, so the caller must put the obid under "1", the
        // myid under "2", the number under "3" and the hall surname under "4".
        strCemetery_obid = intent.getStringExtra("1");
        intCemetery_myid = intent.getStringExtra("2");
        strCemetery_number = intent.getStringExtra("3");
        strHallSurname = intent.getStringExtra("4");

        setViewTitle("加入宗祠");
        setLeftBtn(R.drawable.left_button, this);
        // This right button opens the help panel and is also the view that shakes after the panel
        // closes.
        setRightBtn(R.drawable.explain_help, this);
        tvHallSurname = (TextView) findViewById(R.id.tv_addhall_alredy_name);
        tvConcelAssociate = (TextView) findViewById(R.id.tv_addhall_alreay_cancelapply);
        tvConcelAssociate.setOnClickListener(this);

        tvHallSurname.setText(strHallSurname);
        // The scroll view is the panel being scaled, and the frame behind it is shown or hidden
        // together with it.
        mScrollView = (ScrollView) findViewById(R.id.sv_img);
        mDialog = (ImageView) findViewById(R.id.dialog);
        mFL = (FrameLayout) findViewById(R.id.bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addhall_alreay_cancelapply://取消关联提交按钮
                send();
                break;
            case R.id.title_left_btn: //返回
                finish();
                break;
            case R.id.title_right_btn: //动画
                // The right button is passed as the end view, whose window position is read
                // alongside the panel's.
                setAnim(mScrollView, getRightBtn());
                break;
        }
    }

    /**
     * 组装json数据
     */
    @Override
    public String getJSONObject() throws JSONException {
        // The request carries the action path, the three cemetery identifiers from the intent and
        // the logged-in user's id and account.
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/cancelAncestralHallRelation");
        mJson.put("cemetery_obid", strCemetery_obid);
        mJson.put("cemetery_myid", intCemetery_myid);
        mJson.put("cemetery_number", strCemetery_number);
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);


        return mJson.toString();
    }

    /**
     * 发送网络请求方法
     */
    private void send() {
        // The progress dialog goes up before the request; the success path and the exception path
        // below both dismiss it.
        customProDialog.showProDialog("加载中...");
        try {

            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Network failures are handed to the base activity's shared failure handling
                    // with no message.
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        // If parsing yields null, nothing is shown and the screen stays open, but
                        // the dialog is still dismissed below.
                        BaseModel entity = (BaseModel) fromJosn(t, null, BaseModel.class);
                        if (entity != null) {
                            // Only results 0 and 1 are handled; any other value leaves the screen
                            // open with no message.
                            switch (entity.result) {
                                case 0: //请求失败
                                    Toast.makeText(Activity_GraveManager_AddHallAlready.this, entity.msg, Toast.LENGTH_SHORT).show();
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
                    // A parse exception also reaches this point, so the callback's base handling
                    // and the final dismiss still run.
                    super.onSuccess(t);
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Catches a JSONException from building the payload or an error from posting, so the
            // dialog does not stay up.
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
     * Left empty because the click listeners are attached in findViewById.
     */
    @Override
    public void setListener() {


    }


    /**
     * 创建动画层
     */
    private FrameLayout createAnimLayout() {
        // Adds a transparent frame that fills the whole decor view, so anything placed in it is
        // drawn above the activity's content.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(params);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private ImageView addViewToAnimLayout(final ViewGroup vg,
                                          final View showView) {
        // Clears the overlay, then places a help image in vg with the showView's measured size,
        // offset by margins equal to its on-screen x and y.
        animation_viewGroup.removeAllViews();
        int[] showView_location = new int[2];
        showView.getLocationOnScreen(showView_location);
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.bg_explain_join);
        vg.addView(img);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                showView.getMeasuredWidth(), showView.getMeasuredHeight());
        params.leftMargin = showView_location[0];
        params.topMargin = showView_location[1];
        img.setLayoutParams(params);
        return img;
    }

    /**
     * Toggles the help panel: it scales the panel up from nothing or down to nothing, combined
     * with a translation, and flips currentStatus when the animation ends.
     */
    private void setAnim(final View showView, final View endView) {
        if (isRunFlag) {
            isRunFlag = false;
            int[] start_location = new int[2];
            showView.getLocationInWindow(start_location);
            // The start and end window positions are written to standard output.
            System.out.println(start_location[0] + "====" + start_location[1]);
            int[] end_location = new int[2];
            endView.getLocationInWindow(end_location);
            System.out.println(end_location[0] + "----" + end_location[1]);

            float startScal, endScal;
            // With currentStatus "0" the scale runs 0 to 1 (opening); with "1" it runs 1 to 0
            // (closing).
            if (currentStatus.equals(show)) {
                startScal = 0f;
                endScal = 1.0f;
            } else {

                startScal = 1.0f;
                endScal = 0f;
            }
            // The pivot lies 10% across and 10% down the panel itself, so it grows from and
            // shrinks toward a point near its top-left corner.
            Animation scalAnimation = new ScaleAnimation(
                    startScal, endScal, startScal, endScal,
                    android.view.animation.Animation.RELATIVE_TO_SELF,
                    0.1f, android.view.animation.Animation.RELATIVE_TO_SELF,
                    0.1f);
            scalAnimation.setDuration(animationDuration);
            // Keeps the final scale after the animation, so a closed panel stays at zero size
            // instead of snapping back.
            scalAnimation.setFillAfter(true);

            Animation animIn = AnimationUtils.loadAnimation(this,
                    R.anim.translate_in);
            Animation animOut = AnimationUtils.loadAnimation(this,
                    R.anim.translate_out);

            // true makes the scale and the translation share one interpolator, so both move in
            // step.
            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(scalAnimation);
            // When opening, the set adds translate_out; when closing, it adds translate_in.
            if (currentStatus.equals(show)) {
                animSet.addAnimation(animOut);
            } else {
                animSet.addAnimation(animIn);
            }

            animSet.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    // On opening, the panel is made visible as the animation begins; on closing,
                    // it is hidden straight away.
                    if (currentStatus.equals(show)) {
                        mScrollView.setVisibility(View.VISIBLE);
                    } else {
                        mScrollView.setVisibility(View.GONE);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // After opening, the state flips to hide and the backing frame appears. After
                    // closing, it flips back to show, the help button shakes and both views are
                    // hidden.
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
                    // Reopens the guard only at the end, so a tap during the half-second run does
                    // nothing.
                    isRunFlag = true;
                }
            });
            showView.startAnimation(animSet);
        }
    }


    //弹性动画
    private void animRun(View view) {
        // Plays the shake_set animation resource once on the given view.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake_set);
        view.startAnimation(anim);
    }

}
