/*
 * Lets a user choose a password for the phone number passed in by the previous screen, then
 * submits a register request for that phone and password. On success it saves the returned user,
 * connects the RongIM client with the returned token and moves on. findViewById reads the "PHONE"
 * extra and wires two text watchers and the click handler. A commit click goes through verify,
 * which fills sPwd, and then through postTask, which sends the body built by getJSONObject. verify
 * must run first because that body reads the sPwd field it sets.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.LFormat;
import com.eldero.qf.util.RongIMUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_App_Regist extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * sPhone comes from the intent extra; sPwd and sRePwd are filled with trimmed field text each
     * time verify runs.
     */
    private String sPhone, sPwd, sRePwd;

    private EditText edtPwd, edtRePWD;
    private ImageView imgDelete1, imgDelete2;

    /**
     * Holds the token from the register response so it can be passed to RongIM.connect.
     */
    private String token;

    @SuppressLint("HandlerLeak")
    private Handler chekCodeHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_regist);
    }

    @Override
    public void findViewById() {
        // If the extra is absent, sPhone is null, and org.json's put then leaves the phone key out
        // of the request body.
        sPhone = getIntent().getStringExtra("PHONE");

        ((TextView) findViewById(R.id.title_textview)).setText("设置密码");

        Button tvCommit = (Button) findViewById(R.id.tv_regist_finishcommit);


        edtPwd = (EditText) findViewById(R.id.edt_regist_pwd);
        edtRePWD = (EditText) findViewById(R.id.edt_regist_repwd);

        imgDelete1 = (ImageView) findViewById(R.id.delete1);
        imgDelete2 = (ImageView) findViewById(R.id.delete2);


        // Shows the clear icon while the password field has text and hides it once the field is
        // empty; toString never returns null, so only emptiness decides.
        edtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //is null or ""
                if (edtPwd.getText().toString() != null && !edtPwd.getText().toString().equals("")) {
                    imgDelete1.setVisibility(View.VISIBLE);
                } else {
                    imgDelete1.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same rule for the confirmation field and its own clear icon.
        edtRePWD.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //is null or ""
                if (edtRePWD.getText().toString() != null && !edtRePWD.getText().toString().equals("")) {
                    imgDelete2.setVisibility(View.VISIBLE);
                } else {
                    imgDelete2.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvCommit.setOnClickListener(this);

        imgDelete1.setOnClickListener(this);

        imgDelete2.setOnClickListener(this);

    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        // The body names the operation under "action" next to the phone and the password that
        // verify stored.
        mJson.put("action", "appUsers/register");

        mJson.put("phone", sPhone);
        mJson.put("pwd", sPwd);

        return mJson.toString();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clearing a field fires its watcher, which hides the matching
        // clear icon again.
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;

            case R.id.delete1:
                edtPwd.getText().clear();
                break;

            case R.id.delete2:
                edtRePWD.getText().clear();
                break;

            case R.id.tv_regist_finishcommit:
                // Nothing is posted unless both fields are filled and match.
                if (verify()) {
                    postTask();
                }

                break;
        }
    }

    private void postTask() {
        // The dialog opened here is closed after a reply is parsed, or when the body can't be
        // built.
        customProDialog.showProDialog("提交中...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        // A null entity skips the switch and only closes the dialog. Result 0
                        // shows the server's message, and 1 means success. Any other value just
                        // closes the dialog.
                        UserModel entity = (UserModel) fromJosn(t, null, UserModel.class);
                        if (entity != null) {
                            switch (entity.result) {
                                case 0:
                                    Toast.makeText(Activity_App_Regist.this, entity.msg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1://成功
                                    // The returned user is saved and refreshed in the application
                                    // before the chat connection starts.
                                    MApplication.getInstance().setUser(entity);
                                    MApplication.getInstance().refreshUser();

                                    token = entity.token;
                                    try {
                                        // Every failure path, whether a bad token, a connection
                                        // error or an exception thrown here, shows the same toast
                                        // and leaves this screen open.
                                        RongIM.connect(token, new RongIMClient.ConnectCallback() {
                                            @Override
                                            public void onTokenIncorrect() {
                                                Toast.makeText(getApplicationContext(), "社交初始化异常", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onSuccess(String userid) {
                                                System.out.println("===Rong连接成功！==");
                                                // Navigation happens only if the connected id
                                                // matches the stored user. When the ids differ, the
                                                // screen stays open with no message.
                                                if (MApplication.getInstance().getUser_2().user_id.equals(userid)) {
                                                    setResult(RESULT_OK); // 登录页随之关闭
                                                    // A user with no mobile number is sent to the
                                                    // binding screen with the arguments "0" and 1.
                                                    // Otherwise the main screen opens and this one
                                                    // closes.
                                                    if (TextUtils.isEmpty(MApplication.getInstance().getUser_2().user_mobile_phone)){
                                                        jumpActivity(BindingPhoneNumberActivity.class,true,"0",1);
                                                    } else {
                                                        jumpActivityAndFinish(NewMainActivity.class);
                                                    }
                                                    // The chat users, group heads and conversation input
                                                    // are refreshed after the navigation call.
                                                    RongIMUtil.getInstance().refreshAllUser();
                                                    RongIMUtil.getInstance().refreshExistGroupHead();
                                                    RongIMUtil.getInstance().setAllConversationInput();
                                                }
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                Toast.makeText(getApplicationContext(), "社交初始化异常", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "社交初始化异常", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        }
                        // The dialog closes as soon as connect is called, without waiting for its
                        // callback.
                        customProDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Network failures are handed to onBaseFailure.
                    onBaseFailure(null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Checks run in order: empty password, empty confirmation, then mismatch. The first failing
     * check shows its toast and returns false. Both values are trimmed first, so " ab " and "ab"
     * count as equal.
     */
    private boolean verify() {
        boolean bResault = false;

        sPwd = edtPwd.getText().toString().trim();
        sRePwd = edtRePWD.getText().toString().trim();

        if (LFormat.isEmpty(sPwd)) {
            Toast.makeText(getApplicationContext(), "请填写密码！", Toast.LENGTH_SHORT).show();
        } else if (LFormat.isEmpty(sRePwd)) {
            Toast.makeText(getApplicationContext(), "请填写确认密码！", Toast.LENGTH_SHORT).show();
        } else if (!LFormat.isEqual(sPwd, sRePwd)) {
            Toast.makeText(getApplicationContext(), "两次密码不一致！", Toast.LENGTH_SHORT).show();
        } else {
            bResault = true;
        }

        return bResault;
    }

    @Override
    protected boolean isTitleView() {
        // Keeps the shared title bar on this screen.
        return true;
    }
}
