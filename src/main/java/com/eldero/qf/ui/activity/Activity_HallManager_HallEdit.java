/*
 * Edits the basic details of one ancestral hall held in AncestralModelManager.ancestral_pool. The
 * pool index arrives as an int extra under key "1", and findViewById loads that entity into the
 * surname, genealogy and hall-name fields and the province-city label. Tapping the address row
 * opens a city wheel dialog; its OK button replaces the names and codes. The done button runs
 * verify, which checks the inputs and copies them into the entity. It then runs
 * request_hallMsgEdit, which posts getJSONObject's body; on result 1 the changed entity is stored
 * back at the same index.
 */
package com.eldero.qf.ui.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.custom.MWheelView.CityPicker;
import com.eldero.qf.ui.manager.AncestralModelManager;
import com.eldero.qf.ui.model.AncestralManageModel;
import com.eldero.qf.ui.model.BaseModel;
import com.eldero.qf.util.LFormat;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：堂信息编辑
 */
public class Activity_HallManager_HallEdit extends BaseFragmentActivity implements View.OnClickListener {
    private EditText edtXingshi;
    private EditText edtZupu;
    private EditText edtTanghao;
    private TextView tvDizhi;
    private String strXingshi;
    private String strZupu;
    private String strTanghao;
    /**
     * The province and city names and codes start from the entity; only the OK button of the city
     * dialog replaces them.
     */
    private String strProvince;
    private String strCity;
    private int city_code;
    private int province_code;
    /**
     * Both are created anew by each showAlertDialog call; the alert_ok and alert_cancel cases use
     * them, and those buttons exist only once the dialog has been shown.
     */
    private AlertDialog mAlertDialog;
    private CityPicker cityPicker;
    /**
     * Replaced in findViewById by the intent extra, which itself defaults to -1.
     */
    private int position = -1;
    /**
     * id_hall_mogo, id_hall_mysql and userNick are filled in verify, from the entity and the
     * logged-in user, just before the request body is built.
     */
    private String id_hall_mogo;//堂mongoID
    private int id_hall_mysql;//堂ID
    private String userNick;
    private AncestralManageModel entity;


    @Override
    public void setContentView() {
        MApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_hallmanager_hallcreate);
    }


    /**
     * 初始化控件和监听事件
     */
    @Override
    public void findViewById() {
        // Key "1" is the same key Activity_HallManager_HallMsg passes with the index when it opens
        // this screen.
        position = getIntent().getIntExtra("1", -1);
        entity = AncestralModelManager.ancestral_pool.get(position);//取出此index的堂信息

        setViewTitle("宗祠信息编辑");
        setLeftBtn(R.drawable.left_button, this);
        setRightBtn("完成", this);
        edtXingshi = (EditText) findViewById(R.id.edt_hall_create_surname);
        edtZupu = (EditText) findViewById(R.id.edt_hall_create_zupu);
        edtTanghao = (EditText) findViewById(R.id.edt_hall_create_tanghao);
        LinearLayout llDizhi = (LinearLayout) findViewById(R.id.ll_hall_create_address);
        tvDizhi = (TextView) findViewById(R.id.tv_hall_create_address);
        llDizhi.setOnClickListener(this);

        //刷新到页面
        edtXingshi.setText(entity.getAncestral_hall_surname());
        edtZupu.setText(entity.getAncestral_hall_genealogy());
        edtTanghao.setText(entity.getAncestral_hall_family());
        strProvince = entity.getAncestral_hall_province();
        strCity = entity.getAncestral_hall_city();
        // The label is province + "-" + city, so it always holds at least the separator.
        tvDizhi.setText(strProvince + "-" + strCity);
        city_code = entity.getAncestral_hall_city_code();
        province_code = entity.getAncestral_hall_province_code();

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The address row gets this listener at the end of its setup in findViewById.
            case R.id.ll_hall_create_address:// 选择地址
                showAlertDialog();
                break;
            case R.id.title_left_btn:// 点击左侧按钮
                finishActivity();
                break;
            case R.id.title_right_btn_text:// 点击右侧按钮事件
                // verify both validates the input and writes it into the entity, so the request
                // and the success handler depend on it running first.
                if (verify()) {
                    request_hallMsgEdit();//编辑堂信息请求
                }
                break;

            // The names and codes come from the picker created by the latest showAlertDialog call;
            // Integer.parseInt throws NumberFormatException if a code string is not numeric.
            case R.id.alert_ok:
                //点击确定后给地址赋值
                strProvince = cityPicker.getProvince_string();
                strCity = cityPicker.getCity_string();
                tvDizhi.setText(strProvince + "-" + strCity);
                city_code = Integer.parseInt(cityPicker
                        .getCity_code_string());
                province_code = Integer.parseInt(cityPicker
                        .getProvince_code_string());
                mAlertDialog.dismiss();
                break;
            case R.id.alert_cancel:
                mAlertDialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void request_hallMsgEdit(){
        customProDialog.showProDialog("加载中...");

        try {
            postDataTask(getJSONObject(),new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        // This local shadows the entity field, which is why the pool update below
                        // uses Activity_HallManager_HallEdit.this.entity.
                        BaseModel entity = (BaseModel) fromJosn(t, null,BaseModel.class);
                        if (entity != null){
                            switch (entity.result) {
                                case 0:
                                    //操作错误
                                    Toast.makeText(Activity_HallManager_HallEdit.this,entity.msg,Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:

                                    // Stores the entity as verify changed it, replacing the pool
                                    // entry at the index from the intent.
                                    AncestralModelManager.upDataAncestralByLocation(position,Activity_HallManager_HallEdit.this.entity);//替换原数据池数据
                                    Toast.makeText(Activity_HallManager_HallEdit.this,"保存成功",Toast.LENGTH_SHORT).show();
                                    finishActivity();
                                    break;

                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Here the dialog is dismissed before onBaseFailure is called.
                    customProDialog.dismiss();
                    onBaseFailure(null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * 检查输入是否有效
     *
     * @return 有效true,否则false
     */
    private boolean verify() {

        //赋初始值
        id_hall_mysql = entity.getAncestral_myid();//当前堂的mysqlID
        // Both ids are read from the entity and written back unchanged below, so the request
        // always targets the hall loaded on entry.
        id_hall_mogo = entity.get_id();//当前堂的mogoID
        userNick = MApplication.getInstance().getUser_2().user_nick_name;//获取当前登录昵称名

        strXingshi = edtXingshi.getText().toString();
        // The checks run in order: surname not empty, surname Chinese characters only, hall name
        // not empty, address label not empty. The first failure shows a toast and returns false,
        // and the genealogy field is never checked.
        if (LFormat.isEmpty(strXingshi)) {
            Toast.makeText(getApplicationContext(), "请填写姓氏", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        if(!LFormat.checkTextCheseOnly(strXingshi)){
            Toast.makeText(getApplicationContext(), "姓氏只能是中文字符！", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        strZupu = edtZupu.getText().toString();
        strTanghao = edtTanghao.getText().toString();

        if (LFormat.isEmpty(strTanghao)) {
            Toast.makeText(getApplicationContext(), "请填写堂号", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        String strDizhi = tvDizhi.getText().toString();
        if (LFormat.isEmpty(strDizhi)) {
            Toast.makeText(getApplicationContext(), "请选择许地址！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The entity is changed only after every check passes, so a rejected input leaves it as it
        // was loaded.
        entity.set_id(id_hall_mogo);
        entity.setAncestral_myid(id_hall_mysql);
        entity.setAncestral_hall_surname(strXingshi);
        entity.setAncestral_hall_genealogy(strZupu);
        entity.setAncestral_hall_family(strTanghao);
        entity.setAncestral_hall_city(strCity);
        entity.setAncestral_hall_city_code(city_code);
        entity.setAncestral_hall_province(strProvince);
        entity.setAncestral_hall_province_code(province_code);

        return true;
    }


    @Override
    public void setListener() {

    }


    /**
     * 是否是标题行布局
     *
     * @return 是true,否false
     */
    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public String getJSONObject() throws JSONException {

        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/editAncestralHall");
        mJson.put("ancestral_hall_id_mongo", id_hall_mogo);
        mJson.put("ancestral_myid",id_hall_mysql);
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
        mJson.put("ancestral_user_nick_name", userNick);
        mJson.put("ancestral_hall_surname", strXingshi);
        mJson.put("ancestral_hall_genealogy", strZupu);
        mJson.put("ancestral_hall_family", strTanghao);
        // Country code is fixed at 0 and the country name at "中国" (China), since the screen has no
        // country input.
        mJson.put("ancestral_hall_country_code", 0);
        mJson.put("ancestral_hall_province_code", province_code);
        mJson.put("ancestral_hall_city_code", city_code);
        mJson.put("ancestral_hall_country", "中国");
        mJson.put("ancestral_hall_province", strProvince);
        mJson.put("ancestral_hall_city", strCity);
        return mJson.toString();
    }


    /**
     * 弹出窗口
     */
    private void showAlertDialog() {
        // A new dialog and picker are built on each tap, so alert_ok always reads the picker the
        // user just saw.
        View alert_view = LayoutInflater.from(this).inflate(
                R.layout.view_dialog_citywheel, null);
        cityPicker = (CityPicker) alert_view.findViewById(R.id.citypicker);
        TextView alertTitle = (TextView) alert_view.findViewById(R.id.alert_title);
        alertTitle.setText("请选择城市");
        TextView alertCancel = (TextView) alert_view.findViewById(R.id.alert_cancel);
        TextView alertOk = (TextView) alert_view.findViewById(R.id.alert_ok);
        alertCancel.setText("取    消");
        alertOk.setText("设    定");
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        alertOk.setOnClickListener(this);
        alertCancel.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mAlertDialog = builder.create();
        mAlertDialog.show();
        // The inflated view replaces the dialog's window content after show().
        mAlertDialog.getWindow().setContentView(alert_view);
    }

}
