/*
 * Edits one of three family-history texts for an ancestral hall and saves it to the server. On
 * creation it reads static state from Activity_HallManager_FamilyHistory: the selected pool index,
 * which section to edit (flag_edit) and that section's current text. It then fills the title and
 * the editor. The right title button copies the editor text into strContent and calls
 * request_Edit, which posts the body built by getJSONObject. On result 1 the new text goes back
 * into the matching static strItem field and, when an index was selected, into the pooled
 * AncestralManageModel; then the screen closes.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.manager.AncestralModelManager;
import com.eldero.qf.ui.model.AncestralManageModel;
import com.eldero.qf.ui.model.BaseModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包所属：com.eldero.qf.ui.activity
 * 类名称：Activity_HallManager_FamilyHistoryEdit
 * 类功能：家族历史编辑
 */
public class Activity_HallManager_FamilyHistoryEdit extends BaseFragmentActivity implements View.OnClickListener{
    private EditText  edtContent;
    /**
     * 0 is surname origin, 1 is hall rules and family instructions, 2 is major events; any other
     * value leaves the title and editor untouched.
     */
    private int flag_item;//哪一个编辑
    /**
     * Set on the right-button tap before request_Edit runs; both getJSONObject and the success
     * handler read it, so they see the same text.
     */
    private String strContent;
    /**
     * Assigned only when the static position is not negative; otherwise position stays 0 and
     * entity stays null.
     */
    private int position;
    private AncestralManageModel entity;
    @Override
    public void setContentView() {
        MApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_hallmanager_familyhistoryedit);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void findViewById() {
        // A negative static index means no pooled hall is selected, so nothing is read from the
        // pool; the success handler checks the same static again before it touches entity.
        if(Activity_HallManager_FamilyHistory.position >= 0){
            position = Activity_HallManager_FamilyHistory.position;
            entity = AncestralModelManager.ancestral_pool.get(position);
        }

        flag_item = Activity_HallManager_FamilyHistory.flag_edit;
        setViewTitle("家族历史");
        setLeftBtn(R.drawable.left_button, this);
        setRightBtn("完成", this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_hallmanager_familiedit_title);
        edtContent = (EditText) findViewById(R.id.tv_hallmanager_familiedit_conttent);

        // For example, flag_item 1 shows the hall-rules title and loads strItem2.
        if(flag_item == 0){//姓氏起源
            tvTitle.setText("姓氏起源");
            edtContent.setText(Activity_HallManager_FamilyHistory.strItem1);
        } else if(flag_item == 1){//祠规家训
            tvTitle.setText("祠规家训");
            edtContent.setText(Activity_HallManager_FamilyHistory.strItem2);
        } else if(flag_item == 2){//大事件
            tvTitle.setText("大事件");
            edtContent.setText(Activity_HallManager_FamilyHistory.strItem3);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:// 点击左侧按钮
                finishActivity();
                break;
            case R.id.title_right_btn_text:// 点击右侧按钮事件
                // The text is captured here, not inside the request, so the body that is sent and
                // the value stored on success are identical.
                strContent = edtContent.getText().toString();
                request_Edit();
                break;

            default:
                break;
        }
    }

    public void request_Edit(){

        // The dialog is dismissed on every path: after the success handler, on failure, and when
        // building the JSON throws.
        customProDialog.showProDialog("加载中...");

        try {
            postDataTask(getJSONObject(),new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        // A null parse result, or a result other than 0 or 1, leaves the screen
                        // open with no message.
                        BaseModel entity1 = (BaseModel) fromJosn(t, null,BaseModel.class);
                        if (entity1 != null){
                            switch (entity1.result) {
                                case 0:
                                    //操作错误
                                    Toast.makeText(Activity_HallManager_FamilyHistoryEdit.this, entity1.msg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    // The same flag that picked the section on entry picks which
                                    // entity setter and which static strItem field receive the
                                    // saved text.
                                    if(flag_item == 0){//姓氏起源
                                        //姓氏起源替换成新的
                                        if(Activity_HallManager_FamilyHistory.position >= 0){
                                            entity.setSurname_origin(strContent);
                                            // Writes the changed entity back to the pool at the
                                            // index captured on entry.
                                            AncestralModelManager.upDataAncestralByLocation(position,entity);
                                        }
                                        // The static text is updated even when no pool entry was
                                        // selected, so the family-history screen can see the new
                                        // value.
                                        Activity_HallManager_FamilyHistory.strItem1 = strContent;

                                    } else if(flag_item == 1){//祠规家训

                                        //替换祠规家训
                                        if(Activity_HallManager_FamilyHistory.position >= 0){
                                            entity.setFamily_instructions(strContent);
                                            AncestralModelManager.upDataAncestralByLocation(position,entity);
                                        }
                                        Activity_HallManager_FamilyHistory.strItem2 = strContent;

                                    } else if(flag_item == 2){//大事件

                                        //替换大事件
                                        if(Activity_HallManager_FamilyHistory.position >= 0){
                                            entity.setBig_event(strContent);
                                            AncestralModelManager.upDataAncestralByLocation(position, entity);
                                        }

                                        Activity_HallManager_FamilyHistory.strItem3 = strContent;
                                    }

                                    //保存成功
                                    Toast.makeText(Activity_HallManager_FamilyHistoryEdit.this, "编辑成功", Toast.LENGTH_SHORT).show();
                                    finishActivity();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or updating is only printed; the dialog is
                        // still dismissed below.
                        e.printStackTrace();
                    }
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
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }


    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/saveAncestralHallHistory");
        // The hall id comes from static state on the family-history screen, not from the pooled
        // entity.
        mJson.put("ancestral_hall_obid",Activity_HallManager_FamilyHistory.str_id);
        mJson.put("value",strContent);
        // The flag is sent as a string, so flag_item 2 becomes "2".
        mJson.put("flag",""+flag_item);//0:姓氏起源  1：祠规家训 2：大事件
        // Both session fields come from the current user held by MApplication.
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);

        return mJson.toString();
    }
}
