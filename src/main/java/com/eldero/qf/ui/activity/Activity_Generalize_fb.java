/*
 * Converts part of a balance (the overMonkey extra) into fb at a tiered rate. The user can type an
 * amount, which a text watcher clamps to the balance and converts into the fb field.
 * Alternatively, the user picks one of six preset tiers in the grid, which fills both fields
 * directly. Typing clears the grid selection through beforeTextChanged, whereas picking a tier
 * sets the text first and the selection afterwards, so the selection survives. Confirming posts
 * the appGeneralize/updateIncomeToFb action with both amounts and closes on a result of 1.
 */
package com.eldero.qf.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Recharge_FB;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.Model_Recharge_PriceItem;
import com.eldero.qf.util.LFormat;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Generalize_fb extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MyGridView grideViewFB;
    private EditText et_money, et_exchange_money, et_fb;
    private TextView tv_recharge_sure;

    private Adapter_Recharge_FB adapter_Recharge_FB;
    private List<Model_Recharge_PriceItem> listPrice;

    /**
     * Holds the balance ceiling from the intent; every comparison parses it with Double.valueOf.
     */
    private String currentRMB = "0";
    /**
     * strRMB and strFB hold the latest amount and fb as text, and both the watcher and onItemClick
     * write them.
     */
    private String strRMB;
    private String strFB;

    @Override
    public void setContentView() {
        MApplication.getInstance().addActivity(this);

        setContentView(R.layout.activity_generalize_fb);
    }

    @Override
    public void findViewById() {
        setViewTitle("转化福币");
        setLeftBtn(R.drawable.left_button, this);
        currentRMB = getIntent().getStringExtra("overMonkey");

        // 福币兑换
        grideViewFB = (MyGridView) findViewById(R.id.gv_recharge_fd);
        // getPriceData also stores the list in listPrice. All listeners are attached in this
        // method, which is why setListener is empty.
        adapter_Recharge_FB = new Adapter_Recharge_FB(this, getPriceData());
        grideViewFB.setAdapter(adapter_Recharge_FB);
        grideViewFB.setOnItemClickListener(this);

        et_money = (EditText) findViewById(R.id.et_money);
        et_money.setText(currentRMB);
        et_exchange_money = (EditText) findViewById(R.id.et_exchange_money);
        et_exchange_money.addTextChangedListener(textWatcher);
        et_fb = (EditText) findViewById(R.id.et_fb);
        tv_recharge_sure = (TextView) findViewById(R.id.tv_recharge_sure);
        tv_recharge_sure.setOnClickListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appGeneralize/updateIncomeToFb");
        mJson.put("user_obid", MApplication.getInstance().getUser_2()._id);
        mJson.put("user_myid", MApplication.getInstance().getUser_2().user_id);
        // Both values go through Integer.valueOf, so both fields must hold whole numbers. The
        // watcher and onItemClick only ever write integers into et_fb.
        mJson.put("apply_income_money", Integer.valueOf(et_exchange_money.getText().toString()));
        mJson.put("apply_income_fb", Integer.valueOf(et_fb.getText().toString()));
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
            case R.id.tv_recharge_sure:
                // 确定兑换福币
                if(!TextUtils.isEmpty(et_exchange_money.getText().toString())
                        &&!et_exchange_money.getText().toString().equals("0")){
                    // Submission needs a non-empty amount that is not the literal "0".
                    makeSureRecharge();
                }else{
                    Toast.makeText(this, "请输入转换金额！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit first clears the grid selection, including the setText calls from
            // onItemClick and from the clamp below. onItemClick sets the selection again
            // afterwards.
            if (adapter_Recharge_FB != null) {
                adapter_Recharge_FB.setCurrentID(-1);
                adapter_Recharge_FB.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // deadFlag stops the nested call made by setText inside this method from repeating the
            // clamp and conversion. The outer pass then carries on with the clamped text.
            if (deadFlag) {

                // A parse failure here, such as a lone ".", is swallowed, and the conversion below
                // still runs on the current text.
                try {
                    if (!TextUtils.isEmpty(s.toString())) {
                        if (Double.valueOf(s.toString()) > Double.valueOf(currentRMB)) {
                            deadFlag = false;
                            String overMonkey = "" + Double.valueOf(currentRMB).intValue();
                            et_exchange_money.setText(overMonkey);
                            et_exchange_money.setSelection(overMonkey.length());
                        }
                    }
                } catch (Exception e) {

                }

                strRMB = et_exchange_money.getText().toString()
                        .trim();

                // Stripping leading zeros turns "007" into "7", and turns "0" or "00" into empty
                // text, which clears et_fb rather than showing 0.
                if (strRMB.startsWith("0", 0)) {
                    strRMB = strRMB.replaceAll("^(0+)", "");
                }
                float add = 0;
                if (!LFormat.isEmpty(strRMB)) {
                    int rmb = Integer.parseInt(strRMB);
                    // Each unit gives 100 fb, plus a per-unit bonus from 50 upward: 10, 30, 40,
                    // 50, 70 and 100 at tiers starting 50, 100, 200, 300, 500 and 1000. For
                    // example, 150 falls in the 100 to 199 tier, so it gives 150*100 + 30*150 =
                    // 19500.
                    if (rmb > 0 && rmb < 50) {

                        strFB = "" + rmb * 100;

                    } else if (rmb >= 50 && rmb < 100) {
                        add = 0.1f;
                    } else if (rmb >= 100 && rmb < 200) {
                        add = 0.3f;
                    } else if (rmb >= 200 && rmb < 300) {
                        add = 0.4f;
                    } else if (rmb >= 300 && rmb < 500) {
                        add = 0.5f;
                    } else if (rmb >= 500 && rmb < 1000) {
                        add = 0.7f;
                    } else if (rmb >= 1000) {
                        add = 1;
                    }
                    // Below 50, add stays 0, so this gives rmb*100; for example, 20 gives 2000. At
                    // each tier start the result equals the preset: 50 gives 5000 + 500 = 5500,
                    // and 100 gives 10000 + 3000 = 13000.
                    strFB = rmb * 100 + (int) (add * 100) * rmb + "";
                    et_fb.setText(strFB);
                } else {
                    et_fb.setText("");
                }
                deadFlag = true;
            }
        }
    };

    private boolean deadFlag = true;


    /**
     * The six presets' amounts and bonus fb line up with the watcher's tier starts, so a preset
     * and the same typed amount produce the same fb.
     */
    private List<Model_Recharge_PriceItem> getPriceData() {
        listPrice = new ArrayList<Model_Recharge_PriceItem>();
        // 福币兑换
        Model_Recharge_PriceItem item1 = new Model_Recharge_PriceItem("1", "50", "转化50元", "另送500福币！", 500);
        Model_Recharge_PriceItem item2 = new Model_Recharge_PriceItem("2", "100", "转化100元", "另送3000福币！", 3000);
        Model_Recharge_PriceItem item3 = new Model_Recharge_PriceItem("3", "200", "转化200元", "另送8000福币！", 8000);
        Model_Recharge_PriceItem item4 = new Model_Recharge_PriceItem("4", "300", "转化300元", "另送15000福币！", 15000);
        Model_Recharge_PriceItem item5 = new Model_Recharge_PriceItem("5", "500", "转化500元", "另送35000福币！", 35000);
        Model_Recharge_PriceItem item6 = new Model_Recharge_PriceItem("6", "1000", "转化1000元", "另送100000福币！", 100000);

        listPrice.add(item1);
        listPrice.add(item2);
        listPrice.add(item3);
        listPrice.add(item4);

        listPrice.add(item5);
        listPrice.add(item6);

        return listPrice;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Model_Recharge_PriceItem entity = (Model_Recharge_PriceItem) adapter_Recharge_FB
                .getItem(position);
        if (entity != null) {
                // A preset above the balance is refused with a toast, and the current selection is
                // left as it was.
                if(Double.valueOf(entity.recharge_price)>Double.valueOf(currentRMB)){
                    Toast.makeText(this,"账户余额不足!",Toast.LENGTH_LONG).show();
                    return;
                }
                strRMB = entity.recharge_price;
                strFB = (Integer.parseInt(strRMB) * 100 +
                        entity.recharge_Fb_Send) + "";
                // Setting the text runs the watcher, which computes the same fb by formula; the
                // next lines then write the preset's own value. The selection is set only after
                // this, because the watcher's beforeTextChanged would otherwise clear it.
                et_exchange_money.setText(strRMB + "");
                et_exchange_money.setSelection(strRMB.length());
                et_fb.setText("" + strFB);
        }
        adapter_Recharge_FB.setCurrentID(position);
        adapter_Recharge_FB.notifyDataSetChanged();

    }

    // 兑换福币
    private void makeSureRecharge() {
        // A string "0" shows msg and keeps the screen open, while a result of 1 confirms and
        // closes. The dialog is dismissed on every path, including when the body cannot be built.
        customProDialog.showProDialog("正在加载...");
        try {
        postDataTask(getJSONObject(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                String str = fromJosn(t);
                System.out.println("转换福币接口===" + str);
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.get("result") instanceof String && jsonObject.get("result").equals("0")) {
                    Toast.makeText(Activity_Generalize_fb.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    customProDialog.dismiss();
                    return;
                }
                if (jsonObject.getInt("result") == 1) {
                    Toast.makeText(Activity_Generalize_fb.this, "兑换福币成功！", Toast.LENGTH_LONG).show();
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
