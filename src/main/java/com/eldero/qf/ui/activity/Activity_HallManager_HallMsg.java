/*
 * Shows one ancestral hall from AncestralModelManager.ancestral_pool, at the index given by int
 * extra "1", in its surname, genealogy, hall-name fields and a province-city label. The right
 * title button opens Activity_HallManager_HallEdit with the same index under the same key. The
 * shown code makes no server request.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.manager.AncestralModelManager;
import com.eldero.qf.ui.model.AncestralManageModel;

import org.json.JSONException;

/**
 * 包所属：com.eldero.qf.ui.activity
 * 类名称：Activity_HallManager_HallMsg
 * 类功能：堂信息查看
 */
public class Activity_HallManager_HallMsg extends BaseFragmentActivity implements View.OnClickListener {
    private EditText edtXingshi;
    private EditText edtZupu;
    private EditText edtTanghao;
    private TextView tvDizhi;
    private int position;

    @Override
    public void setContentView() {
        MApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_hallmanager_hallmsg);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void findViewById() {

        // The extra defaults to -1 if it is missing, and that value is passed straight to the pool
        // lookup.
        position = getIntent().getIntExtra("1", -1);
        AncestralManageModel entity = AncestralModelManager.ancestral_pool.get(position);//取出此index的堂信息
        setViewTitle("宗祠信息");
        setLeftBtn(R.drawable.left_button, this);
        setRightBtn("编辑", this);
        edtXingshi = (EditText) findViewById(R.id.edt_hall_msg_surname);
        edtZupu = (EditText) findViewById(R.id.edt_hall_msg_zupu);
        edtTanghao = (EditText) findViewById(R.id.edt_hall_msg_tanghao);
        tvDizhi = (TextView) findViewById(R.id.tv_hall_msg_address);

        edtXingshi.setText(entity.getAncestral_hall_surname());
        edtZupu.setText(entity.getAncestral_hall_genealogy());
        edtTanghao.setText(entity.getAncestral_hall_family());
        // The label is province + "-" + city, the same format the edit screen uses.
        tvDizhi.setText(entity.getAncestral_hall_province() + "-" + entity.getAncestral_hall_city());

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:// 点击左侧按钮
                finishActivity();
                break;
            case R.id.title_right_btn_text:// 点击右侧按钮事件
                // The index is passed under key "1", which the edit screen reads back in its
                // findViewById.
                jumpActivity(Activity_HallManager_HallEdit.class, true, "1", position);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * 获得请求json对象
     */
    @Override
    public String getJSONObject() throws JSONException {
        // Returns null because this screen builds no request body.
        return null;
    }
}
