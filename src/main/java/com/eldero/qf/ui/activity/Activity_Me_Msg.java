/*
 * Shows the signed-in user's profile, read from the application-wide user held by MApplication,
 * and lets the user open an edit screen or a QR code screen. findViewById loads the user and the
 * FinalBitmap loader, looks up the views, then calls bindData to fill them. The title buttons
 * reach onClick through setLeftBtn and setRightBtn with this as their listener. When the edit
 * screen comes back with result code 1, the user is read again from MApplication and bindData
 * repaints every field.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.UserModel;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

public class Activity_Me_Msg extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout code_lin;
    /**
     * 二维码图标
     */
    private ImageView imgQRCode;
    /**
     * 头像
     */
    private ImageView imgPhoto;
    /**
     * 用户名、昵称、真实姓名、职业、信仰、签名等信息
     */
    private EditText edtUserName, edtNick, edtRealName, edtProfession, edtFaith, edtSignature;
    /**
     * Snapshot of the shared user taken from MApplication. It is replaced in onActivityResult and
     * never written here.
     */
    private UserModel userModel;
    private TextView tvGender, tvBirth, tvLocal;
    private FinalBitmap fb;

    @Override
    public void setContentView() {
        MApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_me_msg);
    }

    @Override
    public void findViewById() {
        /**************************************** 初始化变量 ************************************************/
        userModel = MApplication.getInstance().getUser_2();
        // The loader must exist before bindData runs, because bindData loads the head photo
        // through it.
        fb = FinalBitmap.create(this);
        /**************************************** 初始化变量 ************************************************/
        setViewTitle("个人信息");
        setLeftBtn(R.drawable.left_button, this);
        setRightBtn("编辑", this);
        code_lin = (LinearLayout) findViewById(R.id.code_lin);
        imgPhoto = (ImageView) findViewById(R.id.imge_memsg_photo);
        imgQRCode = (ImageView) findViewById(R.id.imge_memsg_qrcode);
        edtUserName = (EditText) findViewById(R.id.edt_memsg_username);
        edtNick = (EditText) findViewById(R.id.edt_memsg_nick);
        edtRealName = (EditText) findViewById(R.id.edt_memsg_realname);
        edtProfession = (EditText) findViewById(R.id.edt_memsg_profession);
        edtFaith = (EditText) findViewById(R.id.edt_memsg_faith);
        edtSignature = (EditText) findViewById(R.id.edt_memsg_signature);
        tvGender = (TextView) findViewById(R.id.tv_memsg_gender);
        tvBirth = (TextView) findViewById(R.id.tv_memsg_birth);
        tvLocal = (TextView) findViewById(R.id.tv_memsg_local);

        // bindData runs last because it writes into every view looked up above.
        bindData();
    }

    @Override
    public void setListener() {
        // The title buttons already got this as their listener in findViewById, so only the QR row
        // is registered here.
        code_lin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn: {
                finishActivity();
                break;
            }
            case R.id.title_right_btn_text: {
                // Request code 1 is passed, but onActivityResult checks only the result code.
                Intent intent = new Intent(Activity_Me_Msg.this, Activity_Me_MsgEdit.class);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.code_lin:
                jumpActivity(MyICodeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 reloads the data. Any other result, including the default
        // RESULT_CANCELED (0) after a back press, leaves the shown data unchanged.
        if (resultCode == 1) {
            // The user is re-read from MApplication, not from the returned Intent, so new values
            // appear only if the edit screen updated the shared user.
            userModel = MApplication.getInstance().getUser_2();
            bindData();
        }
    }

    /**
     * Each text field follows one rule: a non-null, non-empty value is shown in picton_blue_pre,
     * otherwise the placeholder "未填写" is shown in gray_light. For example, a null user_job shows
     * the gray placeholder, while "教师" is shown in blue.
     */
    private void bindData() {
        fb.display(imgPhoto, userModel.user_head_photo);

        // Whether the field counts as filled is decided by user_id, while the text shown is
        // user_account.
        if (userModel.user_id != null && !userModel.user_id.equals("")) {
            edtUserName.setTextColor(getResources().getColor(R.color.picton_blue_pre));
            edtUserName.setText(userModel.user_account);
        } else {
            edtUserName.setTextColor(getResources().getColor(R.color.gray_light));
            edtUserName.setText("未填写");
        }

        if (userModel.user_name != null && !userModel.user_name.equals("")) {
            edtRealName.setTextColor(getResources().getColor(R.color.picton_blue_pre));
            edtRealName.setText(userModel.user_name);
        } else {
            edtRealName.setTextColor(getResources().getColor(R.color.gray_light));
            edtRealName.setText("未填写");
        }

        if (userModel.user_nick_name != null && !userModel.user_nick_name.equals("")) {
            edtNick.setTextColor(getResources().getColor(R.color.picton_blue_pre));
            edtNick.setText(userModel.user_nick_name);
        } else {
            edtNick.setTextColor(getResources().getColor(R.color.gray_light));
            edtNick.setText("未填写");
        }

        if (userModel.user_job != null && !userModel.user_job.equals("")) {
            edtProfession.setTextColor(getResources().getColor(R.color.picton_blue_pre));
            edtProfession.setText(userModel.user_job);
        } else {
            edtProfession.setTextColor(getResources().getColor(R.color.gray_light));
            edtProfession.setText("未填写");
        }

        if (userModel.user_faith != null && !userModel.user_faith.equals("")) {
            edtFaith.setTextColor(getResources().getColor(R.color.picton_blue_pre));
            edtFaith.setText(userModel.user_faith);
        } else {
            edtFaith.setTextColor(getResources().getColor(R.color.gray_light));
            edtFaith.setText("未填写");
        }

        // The signature branch sets only the text, so its color in both cases is whatever the
        // layout gives it.
        if (userModel.user_underwrite != null && !userModel.user_underwrite.equals("")) {
            edtSignature.setText(userModel.user_underwrite);
        } else {
            edtSignature.setText("未填写");
        }

        if (userModel.user_sex != null && !userModel.user_sex.equals("")) {
            tvGender.setTextColor(getResources().getColor(R.color.picton_blue_pre));
            tvGender.setText(userModel.user_sex);
        } else {
            tvGender.setTextColor(getResources().getColor(R.color.gray_light));
            tvGender.setText("未填写");
        }

        if (userModel.user_birthay != null && !userModel.user_birthay.equals("")) {
            tvBirth.setTextColor(getResources().getColor(R.color.picton_blue_pre));
            tvBirth.setText(userModel.user_birthay);
        } else {
            tvBirth.setTextColor(getResources().getColor(R.color.gray_light));
            tvBirth.setText("未填写");
        }

        // Location needs both province and city. For example, "浙江" and "杭州" show "浙江-杭州", while an
        // empty city shows the placeholder even when a province is set.
        if (userModel.user_province != null && !userModel.user_province.equals("")
                && userModel.user_city != null && !userModel.user_city.equals("")) {
            tvLocal.setTextColor(getResources().getColor(R.color.picton_blue_pre));
            tvLocal.setText(userModel.user_province + "-" + userModel.user_city);
        } else {
            tvLocal.setTextColor(getResources().getColor(R.color.gray_light));
            tvLocal.setText("未填写");
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public String getJSONObject() throws JSONException {
        return "";
    }

}
