/*
 * Collects a pay account entered twice and checks that it is non-empty and that both entries
 * match. It then posts the account with the appGeneralize/updateZhifubao action. On a reply whose
 * result is 1, it hands the account back to the screen that opened it, in the pay_account extra
 * with result code 9, and closes; Activity_Generalize_Withdraw waits for that pair under request
 * code 1. A string result of "0" shows the server's msg and leaves the screen open so the user can
 * try again.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Generalize_PayAccount extends BaseFragmentActivity implements View.OnClickListener {

    private EditText et_pay_account,et_pay_again;

    private TextView tv_sure;

    @Override
    public void setContentView() {
        MApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_generalize_payaccount);
    }

    @Override
    public void findViewById() {
        setViewTitle("填写支付宝帐号");
        setLeftBtn(R.drawable.left_button, this);
        et_pay_account = (EditText) findViewById(R.id.et_pay_account);
        et_pay_again = (EditText) findViewById(R.id.et_pay_again);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    public void setListener() {
        tv_sure.setOnClickListener(this);
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appGeneralize/updateZhifubao");
        mJson.put("user_obid", MApplication.getInstance().getUser_2()._id);
        mJson.put("user_zhifubao", et_pay_account.getText().toString());
        return mJson.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finishActivity();
                break;
            case R.id.tv_sure:
                // The checks run in order: empty first, then mismatch. The request is sent only
                // when both pass, and because the comparison is exact, spaces count.
                if(TextUtils.isEmpty(et_pay_account.getText().toString())){
                    Toast.makeText(this,"请输入支付宝帐号！",Toast.LENGTH_LONG).show();
                }else if(!et_pay_account.getText().toString().equals(et_pay_again.getText().toString())){
                    Toast.makeText(this,"两次输入的支付宝帐号不一致！",Toast.LENGTH_LONG).show();
                }else{
                    setPayAccount();
                }
                break;
        }
    }

    private void setPayAccount() {
        // The dialog opened here is dismissed on every exit below: a "0" reply, a parse exception,
        // any other reply, a network failure, and a body that cannot be built.
        customProDialog.showProDialog("正在加载...");
        try {
        postDataTask(getJSONObject(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                String str = fromJosn(t);
                System.out.println("绑定支付宝帐号===" + str);
                JSONObject jsonObject = new JSONObject(str);
                // The result field may arrive as a string or a number. A string "0" is treated as
                // a rejection carrying msg, while getInt reads 1 from either form.
                if (jsonObject.get("result") instanceof String && jsonObject.get("result").equals("0")) {
                    Toast.makeText(Activity_Generalize_PayAccount.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    customProDialog.dismiss();
                    return;
                }
                if (jsonObject.getInt("result") == 1) {
                    Intent data = new Intent(Activity_Generalize_PayAccount.this,Activity_Generalize_Withdraw.class);
                    data.putExtra("pay_account", et_pay_account.getText().toString());
                    // Result code 9 with the pay_account extra is the exact pair that
                    // Activity_Generalize_Withdraw.onActivityResult checks for.
                    setResult(9, data);
                    finishActivity();
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    customProDialog.dismiss();
                }
                super.onSuccess(t);
                customProDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onBaseFailure(null);
                customProDialog.dismiss();
            }
        });
        } catch (JSONException e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }
}
