/*
 * Shows and edits the administrator list for the record that the launching intent names by id and
 * flag. On create, init posts the query built by getJSONObject. When the result is 1, it fills
 * both the list adapter and mapKey, which holds the current admins keyed by user id string. The
 * add button forwards flag, id and mapKey to AddPermissionUserActivity, and onActivityResult
 * merges the users it returns into the map and the adapter. Removing an item asks for confirmation
 * and then posts removeAdmin through deleteAdmin, which drops the user from the adapter and the
 * map together so the two stay in step.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.PermissionSetingAdapter;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.PermissionSetingModel;
import com.eldero.qf.ui.model.PermissionSetingModelList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限设置
 *
 * @des 权限设置
 */
public class PermissionSetingActivity extends BaseFragmentActivity {
    /**
     * Request code for the add screen; onActivityResult only handles results that carry this code.
     */
    public static int REQUESTCODE = 0;
    private TextView builder_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getInstance().addActivity(this);
        // Extras are read under the keys "0" and "1", the same keys addPermission uses when it
        // forwards them. flag falls back to -1 when absent, and both must be set before init
        // because the request body reads them.
        flag = getIntent().getIntExtra("" + 0, -1);
        id = getIntent().getStringExtra("" + 1);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void init() {
        // This progress dialog is closed either in the success callback or in the catch below when
        // building or posting the request throws.
        customProDialog.showProDialog("加载中...");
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
                        PermissionSetingModelList permissionSetingModelList = fromJosn(t,
                                null, PermissionSetingModelList.class);
                        // A result of 1 means the query succeeded; any other value shows the
                        // server's msg as a toast and leaves the list unchanged.
                        if (permissionSetingModelList.result == 1) {
                            permissionSetingAdapter = new PermissionSetingAdapter(getApplicationContext(),
                                    permissionSetingModelList.getList(), onClickListener);
                            // The map is cleared before refilling so that it mirrors exactly the
                            // returned list. Keys are the user id as a string, so id 42 is stored
                            // under "42".
                            mapKey.clear();
                            for (PermissionSetingModel modle : permissionSetingModelList.getList()) {
                                FriendModel friendModel = new FriendModel();
                                friendModel.setUser_id("" + modle.getUser_id());
                                friendModel.setUser_nick_name(modle.getUser_nick_name());
                                mapKey.put(""+modle.getUser_id(), friendModel);
                            }
                            myListView.setAdapter(permissionSetingAdapter);

                        } else {
                            Toast.makeText(getApplicationContext(), permissionSetingModelList.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    // Runs on every success path, whether or not parsing threw.
                    customProDialog.dismiss();
                    super.onSuccess(t);
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.permission_seting_activity);
    }

    @Override
    public void findViewById() {
        setViewTitle("权限设置");
        builder_tv = (TextView) findViewById(R.id.builder_tv);
        myListView = (MyListView) findViewById(R.id.myListView);
        // The creator label uses the nickname of the user returned by getUser_2.
        builder_tv.setText("创建者:" + MApplication.getInstance().getUser_2().user_nick_name);
    }

    @Override
    public void setListener() {
        setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        setRightBtn("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPermission();
            }
        });
    }

    protected void addPermission() {
        Intent i = new Intent(this, AddPermissionUserActivity.class);
        i.putExtra("" + 0, flag);
        i.putExtra("" + 1, id);
        // The current admins are sent under key "2" so the add screen receives the map of users
        // already present.
        i.putExtra("" + 2, (Serializable) mapKey);
        startActivityForResult(i, REQUESTCODE);
        overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK && data != null) {
            // The chosen users come back under key "0". Each one is put into mapKey, where an
            // existing id replaces the old entry. Its id string is parsed back to a number for the
            // list item, so "42" becomes 42.
            List<FriendModel> resultKey = (List<FriendModel>) data.getSerializableExtra("" + 0);
            List<PermissionSetingModel> resultList = new ArrayList<>();
            for (FriendModel friendModel : resultKey) {
                mapKey.put(friendModel.getUser_id(), friendModel);
                resultList.add(new PermissionSetingModel(Integer.valueOf(friendModel.getUser_id()),friendModel.getUser_nick_name()));
            }
            // The adapter is still null if the first query failed or did not return 1. In that
            // case a new adapter is built from just the returned users and attached to the list.
            if(permissionSetingAdapter !=null) {
                for(PermissionSetingModel permissionSetingModel:resultList) {
                    permissionSetingAdapter.addItem(permissionSetingModel);
                }
                permissionSetingAdapter.notifyDataSetChanged();
            }else {
                permissionSetingAdapter = new PermissionSetingAdapter(getApplicationContext(), resultList, onClickListener);
                myListView.setAdapter(permissionSetingAdapter);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        // Query request: the action name plus the id and flag taken from the intent.
        mJson.put("action", "appAncestralHall/queryAdminListById");
        mJson.put("id", id);
        mJson.put("flag", flag);
        return mJson.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    private MyListView myListView;

    /**
     * 被选中的祠堂管理人员id
     */
    private Map<String, FriendModel> mapKey = new HashMap<>();
    private PermissionSetingAdapter permissionSetingAdapter;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag is expected to hold the row's PermissionSetingModel; it is
            // captured as final for the confirm listener.
            final PermissionSetingModel model = (PermissionSetingModel) v.getTag();
            customDialog.showDialog("提示", "确定移除管理员么？", "确定", "取消", true);
            // Both dialog buttons are rebound on every tap, so confirming removes only the most
            // recently tapped row.
            customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    deleteAdmin(model);
                }
            });
            customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });

        }
    };

    /**
     * 删除管理员
     *
     * @param model
     */
    protected void deleteAdmin(final PermissionSetingModel model) {
        // The dialog is closed in the success callback or in the outer catch; the failure path
        // hands off to onBaseFailure.
        customProDialog.showProDialog("移除中...");
        try {
            postDataTask(deleteJSONObject("" + model.getUser_id()), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        JSONObject jb = new JSONObject(fromJosn(t));
                        // Here the result is read as a string and compared with "1", while init
                        // compares a numeric field.
                        if (jb.getString("result").equals("1")) {
                            // The adapter is keyed by the numeric id and the map by its string
                            // form. Both must be removed so that a later add screen does not treat
                            // the user as still present.
                            permissionSetingAdapter.removeItem(model.getUser_id());
                            mapKey.remove("" + model.getUser_id());
                        } else {
                            Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    super.onSuccess(t);
                    customProDialog.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }

    }

    /**
     * Builds the removal request: the record id and flag, the target user_id, and the session
     * user's id and account taken from getUser_2.
     */
    public String deleteJSONObject(String user_id) throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/removeAdmin");
        mJson.put("id", id);
        mJson.put("flag", flag);
        mJson.put("user_id", user_id);
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
        return mJson.toString();
    }

    /**
     * Defaults used until onCreate reads the intent extras; they are sent as-is in both requests.
     */
    private int flag = -1;
    private String id = "";

}
