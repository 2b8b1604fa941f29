/*
 * Runs the cemetery-number step of the cemetery-building flow. The user picks one of three
 * numbers: the system number, a custom 8-character number checked by the server, or a number
 * chosen on a separate picker screen. verify() copies the choice into the host activity's model.
 * showSubmit1 builds a confirmation dialog that prices the number and the template chosen on the
 * first page and compares the total with the user's balance. Confirming writes the cost fields and
 * calls the activity's postTask. The price of each option is carried in the Tag of its price
 * TextView and read back when the dialog is built.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_GraveBuild_Normal;
import com.eldero.qf.ui.activity.Activity_GraveBuild_SelectNum;
import com.eldero.qf.ui.model.CheckNumberModel;
import com.eldero.qf.util.PayFbUtil;
import com.eldero.qf.util.PayFbUtil.NextCallback;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建墓园 --- 编号
 */
public class Fragment_BuildGrave_Pager3 extends BaseFragment implements OnClickListener {

    /**
     * Serves as both the maximum length of the custom-number field and the length at which the
     * verify link is enabled, so a custom number is always exactly 8 characters when it can be
     * verified.
     */
    public static final int CHECK = 8;

    private View view;
    private EditText sysNumber;
    private EditText customNumber;
    private EditText goodNumber;

    /**
     * The host activity. The cast in onCreate means this fragment only works inside
     * Activity_GraveBuild_Normal, and its model_gravebuild is where every chosen value ends up.
     */
    private Activity_GraveBuild_Normal rootFragment;

    private RadioButton sysRadioBtn;
    private RadioButton customRadioBtn;
    private RadioButton goodRadioBtn;

    private InputMethodManager imm;
    private TextView verify_tv;
    private FinalBitmap fb;

    private TextView customMoney;
    private TextView goodMoney;
    private	TextView server_tv;

    // 支付信息
    private PayFbUtil payFbUtil;
    /**
     * Rebuilt in showSubmit1 before each dialog. initDialog appends to it, and it becomes the
     * description handed to PayFbUtil.pay.
     */
    private StringBuffer payInfoString;
    /**
     * Price of the chosen number, set in initDialog: 0 for the system number, otherwise parsed
     * from the price tag.
     */
    int moneyNumber = 0;
    /**
     * Template price from the first page. Together with moneyNumber it forms moneyAll; for
     * example, 1000 + 800 gives 1800.
     */
    int moneyModel = 0;
    /**
     * The user's balance, read once when the fragment is constructed. Integer.valueOf throws
     * NumberFormatException if user_fb is not a plain integer.
     */
    int moneyMy = Integer.valueOf(MApplication.getInstance().getUser_2().user_fb);
    /**
     * Running total shown in the dialog. The checkbox listeners add or subtract component prices
     * from it, and sureConstruction stores it as fb_cost.
     */
    int moneyAll = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        payFbUtil = new PayFbUtil(getActivity());
        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Fetched in onCreate, before any view exists, so that onActivityCreated and every later
        // step can use it.
        rootFragment = (Activity_GraveBuild_Normal) getActivity();
        fb = FinalBitmap.create(getActivity());

        super.onCreate(savedInstanceState);
        System.out.println("onCreate3");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView3");
        // The inflated view is cached and its widgets are bound only once, so listeners and tags
        // survive when the fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.graverard_number_view, null);

            sysNumber = (EditText) view.findViewById(R.id.sys_number);
            customNumber = (EditText) view.findViewById(R.id.custom_number);
            goodNumber = (EditText) view.findViewById(R.id.good_number);

            sysRadioBtn = (RadioButton) view.findViewById(R.id.radioButton1);
            customRadioBtn = (RadioButton) view.findViewById(R.id.radioButton2);
            goodRadioBtn = (RadioButton) view.findViewById(R.id.radioButton3);

            sysNumber.setOnClickListener(this);
            customNumber.setOnClickListener(this);
            goodNumber.setOnClickListener(this);

            sysRadioBtn.setOnClickListener(this);
            customRadioBtn.setOnClickListener(this);
            goodRadioBtn.setOnClickListener(this);

            customNumber.setFilters(filter);
            customNumber.addTextChangedListener(mTextWatcher);

            verify_tv = (TextView) view.findViewById(R.id.verify_tv);
            verify_tv.setOnClickListener(this);

            customMoney = (TextView) view.findViewById(R.id.textView5);
            goodMoney = (TextView) view.findViewById(R.id.textView7);

            customMoney.setTag(0);
            goodMoney.setTag(0);

            server_tv = (TextView) view.findViewById(R.id.server_tv);

        }
        // A cached view may still be attached to its old container. Android refuses to add a child
        // that already has a parent, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the number already held in the model and selects the system option as the starting
        // state.
        sysNumber.setText(rootFragment.model_gravebuild.cemetery_number);
        sysNumber();
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Request body for the availability check. The action names the server endpoint, and the
        // trimmed custom number is the only parameter.
        JSONObject jb = new JSONObject();
        jb.put("action", "appCemetery/queryInputIdSfts");
        jb.put("cemetery_number", customNumber.getText().toString().trim());

        return jb.toString();
    }

    @Override
    public <T> void reshDownToFragmentView(List<T> listModel) {
    }

    @Override
    public <T> void reshUpToFragmentView(List<T> listModel) {
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each radio button and its text field share one handler, so tapping either one selects
        // that option.
        switch (v.getId()) {
            case R.id.radioButton1:
            case R.id.sys_number:
                sysNumber();
                break;
            case R.id.radioButton2:
            case R.id.custom_number:
                customNumber();
                break;
            case R.id.radioButton3:
            case R.id.good_number:
                goodNumber();
                break;
            case R.id.verify_tv:
                // Hides the keyboard before the network check starts.
                showInput(verify_tv, false);
                verifyCustomNumber();
                break;
            default:
                break;
        }
    }

    /**
     * 向服务器验证自定义墓园号
     */
    private void verifyCustomNumber() {
        customProDialog.showProDialog("验证中...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        // Any failure to parse the reply, or a missing field such as num_mark,
                        // falls into the catch below. The catch resets the price to the base 1000
                        // and reports failure.
                        CheckNumberModel checkNumberModel = (CheckNumberModel) fromJosn(t, null, CheckNumberModel.class);

                        if (checkNumberModel.result == 1) { // 可以使用
                            // An available number marked "1" has a special price and needs
                            // confirmation in a dialog. Any other available number gets the base
                            // price of 1000.
                            if (checkNumberModel.num_mark.equals("1")) { // 土豪
                                billionaire_illiteracy(checkNumberModel);
                            } else {
                                customMoney.setText("(1000福币)");
                                customMoney.setTag(1000);

                                Toast.makeText(getActivity(), "恭喜你可以使用该号码", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // 不可用
                            customMoney.setText("(1000福币)");
                            customMoney.setTag(1000);
                            // Clearing the rejected number fires the TextWatcher, which also
                            // disables the verify link.
                            customNumber.setText("");
                            isCheckData(false);
                            Toast.makeText(getActivity(), checkNumberModel.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                        customMoney.setText("(1000福币)");
                        customMoney.setTag(1000);
                        Toast.makeText(getActivity(), "验证失败", Toast.LENGTH_SHORT).show();
                    }
                    // On every path the verify link ends up disabled. For a number that is still 8
                    // characters long, this disabled state is what verify() treats as "already
                    // checked".
                    isCheckData(false);
                    customProDialog.dismiss();
                    super.onSuccess(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统坟园号选择事件
     */
    private void sysNumber() {
        sysRadioBtn.setChecked(true);
        customRadioBtn.setChecked(false);
        goodRadioBtn.setChecked(false);

        // Only the custom field is ever made focusable, so the system and picked numbers can't be
        // typed into.
        sysNumber.setFocusable(false);
        sysNumber.setTag(0);
        customNumber.setFocusable(false);
        goodNumber.setFocusable(false);

        showInput(sysNumber, false);
        isCheckData(false);
    }

    /**
     * 自定义坟园号选择事件
     */
    private void customNumber() {
        // Read before requestFocus changes it. It tells apart a tap on a field that is already
        // active from switching to this option from another one.
        boolean wasFocused = customNumber.isFocused();
        sysRadioBtn.setChecked(false);
        customRadioBtn.setChecked(true);
        goodRadioBtn.setChecked(false);

        sysNumber.setFocusable(false);
        customNumber.setFocusable(true);
        customNumber.setEnabled(true);
        customNumber.setFocusableInTouchMode(true);
        customNumber.requestFocus();
        goodNumber.setFocusable(false);

        showInput(customNumber, true);

        // With a full 8 characters, the verify link is re-enabled when it was already enabled or
        // when the user comes back from another option. That means a number checked earlier must
        // be checked again. A repeat tap on the focused field leaves a completed check in place.
        if (customNumber.getText().toString().length() == 8 && (verify_tv.isClickable() || !wasFocused))
            isCheckData(true);
        else
            isCheckData(false);
    }

    /**
     * 选择良好坟园号选择事件
     */
    private void goodNumber() {
        sysRadioBtn.setChecked(false);
        customRadioBtn.setChecked(false);
        goodRadioBtn.setChecked(true);

        sysNumber.setFocusable(false);
        customNumber.setFocusable(false);
        goodNumber.setFocusable(false);

        showInput(goodNumber, false);
        isCheckData(false);

        // Request code 1 is matched in onActivityResult, which fills in the picked number and its
        // price.
        Intent intent = new Intent(getActivity(), Activity_GraveBuild_SelectNum.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 显示软输入
     *
     * @param view
     * @param isShow true false
     */
    private void showInput(View view, boolean isShow) {
        if (isShow) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly. The other options
            // call showInput with false, which hides it.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 判断是否准许验证提交按钮
     *
     * @param isCheck
     */
    private void isCheckData(boolean isCheck) {
        // The clickable state is more than visual. verify() reads it as the record of whether the
        // custom number still needs checking.
        if (isCheck) {
            verify_tv.setClickable(true);
            verify_tv.setTextColor(getActivity().getResources().getColor(R.color.picton_blue));
        } else {
            verify_tv.setClickable(false);
            verify_tv.setTextColor(getActivity().getResources().getColor(R.color.dove_gray));
        }
    }

    /**
     * 土豪显示
     *
     * @param checkNumberModel
     */
    private void billionaire_illiteracy(final CheckNumberModel checkNumberModel) {
        // Shows the number and its special price in a two-button dialog. Only the "select" button
        // keeps the number and adopts that price.
        customDialog.showDialog("提示", checkNumberModel.cemetery_number + "号为特殊墓园号价格为:" + checkNumberModel.special_num_price + "福币是否继续选择", "选择", "取消", true);
        customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customMoney.setText("(" + checkNumberModel.special_num_price + "福币)");
                customMoney.setTag(checkNumberModel.special_num_price);

                customDialog.dismiss();
            }
        });
        customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting the special number clears the field and restores the base price of
                // 1000.
                customNumber.setText("");
                customMoney.setText("(1000福币)");
                customMoney.setTag(1000);
                customDialog.dismiss();
            }
        });
    }

    /**
     * 数据验证
     */
    public boolean verify() {
        // Returns false, and leaves the model unchanged, when nothing is selected or when the
        // custom number has not been verified. The flag records the source of the number: "0" for
        // system, "1" for custom, "2" for picked.
        boolean isVerify = true;
        if (sysRadioBtn.isChecked()) {
            rootFragment.model_gravebuild.cemetery_number = sysNumber.getText().toString().trim();
            rootFragment.model_gravebuild.flag = "0";
        } else if (customRadioBtn.isChecked()) {
            // A non-clickable verify link with 8 characters means the last server check finished
            // and nothing has been edited since, because any edit re-enables the link.
            if (customNumber.getText().toString().trim().length() == 8 && !verify_tv.isClickable()) {
                rootFragment.model_gravebuild.cemetery_number = customNumber.getText().toString().trim();
                rootFragment.model_gravebuild.flag = "1";
            } else {
                Toast.makeText(getActivity(), "请先验证自定义墓园号", Toast.LENGTH_SHORT).show();
                isVerify = false;
            }
        } else if (goodRadioBtn.isChecked()) {
            rootFragment.model_gravebuild.cemetery_number = goodNumber.getText().toString().trim();
            rootFragment.model_gravebuild.flag = "2";
        } else {
            isVerify = false;
        }
        return isVerify;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // 如果返回码是可以用的
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the picker must return an Intent with RESULT_NUM and
                    // RESULT_MONEY. The money is stored as a String tag and parsed with
                    // Integer.valueOf in initDialog.
                    String returnedData = data.getStringExtra("RESULT_NUM");
                    String returnedMoney = data.getStringExtra("RESULT_MONEY");
                    goodMoney.setText("(" + data.getStringExtra("RESULT_MONEY") + "福币)");
                    goodMoney.setTag(data.getStringExtra("RESULT_MONEY"));
                    goodNumber.setText(data.getStringExtra("RESULT_NUM"));
                }
                break;
        }
    }

    /***
     * 墓园号输入框的过滤器，限制输入长度
     */
    private InputFilter[] filter = new InputFilter[]{new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return null;
        }
    }, new LengthFilter(CHECK)};

    /**
     * 监听输入提交事件
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The link is enabled only while the custom option is selected and the text has
            // reached CHECK characters. Every edit runs this code, so changing a verified number
            // forces a new check.
            if (customRadioBtn.isChecked()) {
                if (s.length() >= CHECK) {
                    isCheckData(true);
                } else {
                    isCheckData(false);
                }
            } else {
                isCheckData(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * The dialog view and its widgets are created on the first showSubmit and reused afterwards.
     */
    private View dialogView;
    private Dialog dialog;


    private CheckBox modelCheckBoxBtn;
    private ImageView model_img;
    private TextView model_money;
    private CheckBox numberCheckBoxBtn;
    private TextView number_tv;
    private TextView number_money;
    private TextView all_money;
    private TextView my_money;
    private Button sureBtn;
    private Button cancelBtn;


    public void showSubmit1() {

        // Must be a fresh buffer before showSubmit, because initDialog appends to it and would
        // otherwise repeat earlier entries.
        payInfoString = new StringBuffer();
        showSubmit();
        // The pay call gets the total that initDialog has just computed. Its to_pay callback
        // passes vip_fb_cost on to sureConstruction(int).
        payFbUtil.pay("创建墓园", payInfoString.toString(), moneyAll, new NextCallback() {

            @Override
            public void to_rechargeable() {

            }

            @Override
            public void to_pay(int vip_fb_cost) {
                sureConstruction(vip_fb_cost);
            }

            @Override
            public void to_cancel() {

            }
        });

    }

    /**
     * 弹出提交信息框
     */
    public void showSubmit() {
        if (dialogView == null) {
            dialogView = View.inflate(getActivity(), R.layout.submit_info_dialg, null);

            modelCheckBoxBtn = (CheckBox) dialogView.findViewById(R.id.model_checkBtn);
            model_img = (ImageView) dialogView.findViewById(R.id.model_img);
            model_money = (TextView) dialogView.findViewById(R.id.model_money);

            numberCheckBoxBtn = (CheckBox) dialogView.findViewById(R.id.number_checkBtn);
            number_tv = (TextView) dialogView.findViewById(R.id.number_tv);
            number_money = (TextView) dialogView.findViewById(R.id.number_money);

            all_money = (TextView) dialogView.findViewById(R.id.all_money);
            my_money = (TextView) dialogView.findViewById(R.id.my_money);

            sureBtn = (Button) dialogView.findViewById(R.id.sureBtn);
            cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);

        } else {
            // On reuse, both items are re-checked before the new listeners are attached. Any total
            // change the old listeners make here is overwritten when initDialog recomputes
            // moneyAll.
            numberCheckBoxBtn.setChecked(true);
            modelCheckBoxBtn.setChecked(true);
        }

        if (dialog == null) {
            // The dialog style is looked up by name at runtime instead of through an R constant.
            dialog = new Dialog(getActivity(), resource.getIdentifier("MyDialog", "style", pkgName));
            dialog.setContentView(dialogView);
        }

        modelCheckBoxBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A free item can't be removed. The listener forces the box back on, and that
                // second call changes nothing because the price is still 0.
                if (moneyModel == 0) {
                    buttonView.setChecked(true);
                    Toast.makeText(getActivity(), "默认选择免费模版", Toast.LENGTH_SHORT).show();
                } else {
                    // For example, with a balance of 1500, a number at 1000 and a template at 800:
                    // unchecking the template drops the total from 1800 to 1000, and initMoney
                    // switches the dialog from recharge to confirm.
                    if (isChecked)
                        moneyAll += moneyModel;
                    else
                        moneyAll -= moneyModel;

                    initMoney();
                }
            }
        });

        numberCheckBoxBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (moneyNumber == 0) {
                    buttonView.setChecked(true);
                    Toast.makeText(getActivity(), "默认选择系统墓园号", Toast.LENGTH_SHORT).show();
                } else {
                    if (isChecked)
                        moneyAll += moneyNumber;
                    else
                        moneyAll -= moneyNumber;

                    initMoney();
                }
            }
        });

        sureBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tags are the Integers set by initMoney, so they are compared through
                // toString. Tag 1 confirms with no VIP cost.
                if (v.getTag().toString().trim().equals("0"))
                    Toast.makeText(getActivity(), "立即充值", Toast.LENGTH_SHORT).show();
                else if (v.getTag().toString().trim().equals("1"))
                    sureConstruction();
            }
        });

        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tag 2 only closes the dialog when the balance is too low. Tag 3 finishes the
                // whole activity.
                if (v.getTag().toString().trim().equals("2"))
                    dialog.dismiss();
                else if (v.getTag().toString().trim().equals("3")) {
                    getActivity().finish();
                }
            }
        });

        initDialog();
    }

    /**
     * 初始化提交对话框
     */
    private void initDialog() {
        fb.display(model_img, rootFragment.getFragment1().getModelImg());
        // A price of "0" is shown as free. The same string is stored as a tag and parsed into
        // moneyModel, so it must be an integer.
        model_money.setText(rootFragment.getFragment1().getModel_money().equals("0") ? "免费" : rootFragment.getFragment1().getModel_money() + "福币");
        model_money.setTag(rootFragment.getFragment1().getModel_money());
        moneyModel = Integer.valueOf(model_money.getTag() + "");

        // The number's price comes from the selected option's price tag. The system number is
        // always 0, and the tags start at 0 until a check or pick sets them.
        if (sysRadioBtn.isChecked()) {
            number_money.setText("免费");
            number_tv.setText(sysNumber.getText().toString().trim());
            moneyNumber = 0;

            payInfoString.append("1.墓园号:" + sysNumber.getText().toString().trim());
        } else if (customRadioBtn.isChecked()) {
            number_money.setText(customMoney.getTag().toString() + "福币");
            moneyNumber = Integer.valueOf(customMoney.getTag().toString());
            number_tv.setText(customNumber.getText().toString().trim());

            payInfoString.append("1.墓园号:" + customNumber.getText().toString().trim());
        } else if (goodRadioBtn.isChecked()) {
            number_money.setText(goodMoney.getTag().toString() + "福币");
            moneyNumber = Integer.valueOf(goodMoney.getTag().toString());
            number_tv.setText(goodNumber.getText().toString().trim());

            payInfoString.append("1.墓园号:" + goodNumber.getText().toString().trim());
        }

        payInfoString.append("\n");
        payInfoString.append("2.墓园模版:" + rootFragment.getFragment1().getModelName());
        // The total is always rebuilt from both component prices here, whatever the checkbox
        // listeners did before.
        moneyAll = moneyNumber + moneyModel;
        initMoney();
    }

    /***
     * 显示总价和余额，并按余额设置按钮
     */
    private void initMoney() {
        all_money.setText(moneyAll + "福币");
        my_money.setText(moneyMy + "福币");

        // The buttons' text and tags follow the balance. Below the total, the dialog offers
        // recharge (tag 0) and back (tag 2); otherwise it offers confirm (tag 1) and cancel (tag
        // 3).
        if (moneyMy < moneyAll) {
            my_money.setTextColor(getActivity().getResources().getColor(R.color.alizarin_crimson));
            sureBtn.setText("立即充值");
            sureBtn.setTag(0);
            cancelBtn.setText("返回");
            cancelBtn.setTag(2);

        } else {
            my_money.setTextColor(getActivity().getResources().getColor(R.color.dove_gray));
            sureBtn.setText("确认建园");
            sureBtn.setTag(1);
            cancelBtn.setText("取消");
            cancelBtn.setTag(3);
        }

    }

    /**
     * 确定建园
     *
     * @param vip_fb_cost
     */
    public void sureConstruction(int vip_fb_cost) {
        // If the paid number was unchecked, the build falls back to the system number with flag
        // "0". Likewise, an unchecked template falls back to the first page's free template.
        if (!numberCheckBoxBtn.isChecked()) {
            rootFragment.model_gravebuild.cemetery_number = sysNumber.getText().toString().trim();
            rootFragment.model_gravebuild.flag = "0";
        }

        if (!modelCheckBoxBtn.isChecked()) {
            rootFragment.model_gravebuild.cemetery_template_id = rootFragment.getFragment1().getFreeCemetery_number();
        }

        rootFragment.model_gravebuild.fb_cost = String.valueOf(moneyAll);
        rootFragment.vip_fb_cost = vip_fb_cost;

        // This requires showSubmit to have run first, because dialog is only created there.
        dialog.dismiss();
        rootFragment.postTask();
    }

    /**
     * @function 确定建园
     */
    public void sureConstruction() {
        // Behaves the same as the overload above but records a VIP cost of 0. The dialog's confirm
        // button calls this version.
        if (!numberCheckBoxBtn.isChecked()) {
            rootFragment.model_gravebuild.cemetery_number = sysNumber.getText().toString().trim();
            rootFragment.model_gravebuild.flag = "0";
        }

        if (!modelCheckBoxBtn.isChecked()) {
            rootFragment.model_gravebuild.cemetery_template_id = rootFragment.getFragment1().getFreeCemetery_number();
        }

        rootFragment.model_gravebuild.fb_cost = String.valueOf(moneyAll);
        rootFragment.vip_fb_cost = 0;

        dialog.dismiss();
        rootFragment.postTask();
    }

}
