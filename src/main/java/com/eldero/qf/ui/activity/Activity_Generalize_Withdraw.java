/*
 * Lets the user request a withdrawal of a whole amount no larger than the balance passed in as the
 * overMonkey extra, to the account passed in as payAccount. A text watcher clamps the amount field
 * to that balance, and the account is shown masked. When no account is set, tapping the account
 * row opens Activity_Generalize_PayAccount for a result. A new account comes back through
 * onActivityResult into currentPayAccount, which both the submit check and setPayAccount read.
 * Submitting posts the appGeneralize/applyIncome action and closes the screen on a result of 1.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.util.LFormat;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Generalize_Withdraw extends BaseFragmentActivity implements View.OnClickListener {

    private EditText et_money,et_exchange_money;
    private ImageView iv_pay_change;
    private TextView tv_pay,tv_apply_pay;
    private RelativeLayout layout_pay_account;

    /**
     * Both fields start empty, but findViewById overwrites them with the intent extras.
     * currentOverMonkey is the ceiling for the amount watcher, and currentPayAccount gates
     * submission.
     */
    private String currentOverMonkey="",currentPayAccount="";

    @Override
    public void setContentView() {
        MApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_generalize_withdraw);
    }

    @Override
    public void findViewById() {
        setViewTitle("申请提现");
        setLeftBtn(R.drawable.left_button, this);
        et_money = (EditText) findViewById(R.id.et_money);
        et_exchange_money = (EditText) findViewById(R.id.et_exchange_money);
        iv_pay_change = (ImageView) findViewById(R.id.iv_pay_change);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_apply_pay = (TextView) findViewById(R.id.tv_apply_pay);
        layout_pay_account = (RelativeLayout) findViewById(R.id.layout_pay_account);

        currentOverMonkey = getIntent().getStringExtra("overMonkey");
        currentPayAccount = getIntent().getStringExtra("payAccount");
        et_money.setText(currentOverMonkey);
    }

    @Override
    public void setListener() {
        et_exchange_money.addTextChangedListener(textWatcher);
        layout_pay_account.setOnClickListener(this);
        tv_apply_pay.setOnClickListener(this);
        // Runs after findViewById, so currentPayAccount already holds the intent extra when the
        // row is rendered and its clickability is set.
        setPayAccount(currentPayAccount);
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appGeneralize/applyIncome");
        mJson.put("user_obid", MApplication.getInstance().getUser_2()._id);
        mJson.put("user_myid", MApplication.getInstance().getUser_2().user_id);
        // Integer.valueOf needs whole-number text. The watcher clamps to the balance's integer
        // part: a balance of "88.5" with an input of 100 becomes "88".
        mJson.put("apply_income_money", Integer.valueOf(et_exchange_money.getText().toString()));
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
            case R.id.layout_pay_account:
                startActivityForResult(1, Activity_Generalize_PayAccount.class);
                break;
            case R.id.tv_apply_pay:
                // Submission needs a non-empty amount other than the literal "0", and then a pay
                // account. Because the amount check comes first, an empty amount reports the
                // amount message even when the account is also missing.
                if(!TextUtils.isEmpty(et_exchange_money.getText().toString())
                        &&!et_exchange_money.getText().toString().equals("0")){

                    if(TextUtils.isEmpty(currentPayAccount)){
                        Toast.makeText(this,"请填写支付宝帐号！",Toast.LENGTH_LONG).show();
                        return;
                    }
                    applyCash();
                }else{
                    Toast.makeText(this,"请输入提现金额！",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account is updated only when request code 1 (the account row) is paired with result
        // code 9 (set by Activity_Generalize_PayAccount on success). A back-press returns neither
        // and is ignored.
        if (requestCode ==1 && resultCode==9) {
            currentPayAccount = data.getStringExtra("pay_account");
            setPayAccount(currentPayAccount);
        }
    }

    private void setPayAccount(String payAccount){
        // Masks the account for display by keeping the first three characters, starring up to four
        // more and showing the rest. An empty value shows the arrow icon instead of the confirmed
        // one.
        if (!payAccount.equals("")) {
            if (LFormat.isEmail(payAccount)) {
                String emailFront = payAccount.substring(0, payAccount.indexOf("@"));
                if (emailFront.length() <= 3) {
                    tv_pay.setText(payAccount);
                } else if (emailFront.length() > 3 && emailFront.length() <= 7) {
                    tv_pay.setText(emailFront.substring(0, 3) + convertStar(emailFront.length() - 3) + payAccount.substring(payAccount.indexOf("@"))
                    );
                } else if (emailFront.length() > 7) {
                    tv_pay.setText(emailFront.substring(0, 3) + convertStar(4) + emailFront.substring(7) + payAccount.substring(payAccount.indexOf("@"))
                    );
                }
            } else if (LFormat.isMobileNum(payAccount)) {
                // A mobile number such as "13812345678" shows as "138 **** 5678", hiding the
                // digits at indexes 3 to 6.
                tv_pay.setText(
                        payAccount.substring(0, 3) + " **** " + payAccount.substring(7)
                );
            } else {
                if (payAccount.length() <= 3) {
                    tv_pay.setText(payAccount);
                } else if (payAccount.length() > 3 && payAccount.length() <= 7) {
                    tv_pay.setText(payAccount.substring(0, 3) + convertStar(payAccount.length() - 3)
                    );
                } else if (payAccount.length() > 7) {
                    tv_pay.setText(payAccount.substring(0, 3) + convertStar(4) + payAccount.substring(7)
                    );
                }
            }
            iv_pay_change.setImageResource(R.drawable.yanzheng_ok);
        }else{
            iv_pay_change.setImageResource(R.drawable.pcontent_arrows_n);

        }
        // Reads the field, not the parameter. Once an account is known, the row stops responding,
        // so an account can only be picked here while none is set.
        if (!TextUtils.isEmpty(currentPayAccount)) {
            layout_pay_account.setClickable(false);
        }else{
            layout_pay_account.setClickable(true);
        }
    }

    /**
     * Builds a run of length asterisks; a length of zero or less gives an empty string.
     */
    private String convertStar(int length){
        String star = "";
        for (int i=0;i<length;i++){
            star += "*";
        }
        return star;
    }

    /**
     * Cleared while the watcher rewrites the field itself, so the nested watcher call made by that
     * setText skips its own pass.
     */
    private boolean deadFlag = true;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(deadFlag){
                if(!TextUtils.isEmpty(s.toString())){
                // An amount above the balance is replaced by the balance's integer part, with the
                // cursor moved to its end. Amounts at or below the balance are left as typed.
                if(Double.valueOf(s.toString())>Double.valueOf(currentOverMonkey)){
                    deadFlag=false;
                    String overMonkey = ""+Double.valueOf(currentOverMonkey).intValue();
                    et_exchange_money.setText(overMonkey);
                    et_exchange_money.setSelection(overMonkey.length());
                }
                }deadFlag=true;
        }
        }
    };

    private void applyCash() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    try {
                        String str = fromJosn(t);
                        System.out.println("申请提现===" + str);
                        JSONObject jsonObject = new JSONObject(str);
                        // A string "0" shows msg and keeps the screen open, while a result of 1
                        // confirms and closes. The dialog is dismissed on every path.
                        if (jsonObject.get("result") instanceof String && jsonObject.get("result").equals("0")) {
                            Toast.makeText(Activity_Generalize_Withdraw.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            customProDialog.dismiss();
                            return;
                        }
                        if (jsonObject.getInt("result") == 1) {
                            Toast.makeText(Activity_Generalize_Withdraw.this, "申请提现成功，请等待审核！", Toast.LENGTH_LONG).show();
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
