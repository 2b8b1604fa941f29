/*
 * Lists incoming friend-request notifications and lets the user accept one or delete its record.
 * send(position) picks the notification into mEntity, and send_agree posts the body from
 * getJSONObject, which also parses the sender's details into model_friend. Both fields are read
 * again in the success callback, so they must not change while a request is pending. Deleting asks
 * for confirmation, removes the record, reloads the notification manager and rebuilds the adapter.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.quarevo.manager.PushContactNotificationManager;
import com.quarevo.message.PushContactNotificationMessage;
import com.quarevo.utils.PushConfigSP;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.db.FriendDBDao;
import com.eldero.qf.db.FriendDBDaoImp;
import com.eldero.qf.ui.BaseContactNotifiActivityL;
import com.eldero.qf.ui.adapter.Adapter_Msg_FriendNew;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.Model_Friend_Agree;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Msg_FriendNew extends BaseContactNotifiActivityL implements
        OnClickListener, OnItemLongClickListener {

    private Adapter_Msg_FriendNew adapter_Msg_FriendNew;
    private ListView mListview;
    private PushContactNotificationMessage mEntity;
    private FriendDBDao fDb;
    private FriendModel model_friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getInstance().addActivity(this);
        fDb = new FriendDBDaoImp(getBaseContext());
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_msg_newfriends);
    }

    @Override
    public void findViewById() {
        setViewTitle("新的好友");
        setLeftBtn(R.drawable.left_button, this);
        mListview = (ListView) findViewById(R.id.listview_msg_friendnew);
        mListview.setOnItemLongClickListener(this);
        customProDialog.showProDialog("加载中...");
        // The adapter is built from the base class's current notifications; the progress dialog is
        // dismissed right after because the load here is synchronous.
        adapter_Msg_FriendNew = new Adapter_Msg_FriendNew(Activity_Msg_FriendNew.this, getPushContactNotificationMessages());
        mListview.setAdapter(adapter_Msg_FriendNew);
        customProDialog.dismiss();
    }

    @Override
    protected void refreshnNewContactNotificationMessage(List<PushContactNotificationMessage> pushContactNotificationMessageList) {
        adapter_Msg_FriendNew.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finishActivity();
                break;
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * A null item at this position sends nothing.
     */
    public void send(int mPosition) {
        mEntity = (PushContactNotificationMessage) adapter_Msg_FriendNew.getItem(mPosition);
        if (mEntity != null)
            send_agree();
    }

    public void send_agree() {
        customProDialog.showProDialog("操作中...");
        try {
            // getJSONObject runs before the request is posted, so model_friend is set from mEntity
            // by the time onSuccess uses it.
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        // A null entity or a parse exception skips every branch, but the dialog is
                        // still dismissed after the try.
                        Model_Friend_Agree entity = (Model_Friend_Agree) fromJosn(t, null, Model_Friend_Agree.class);
                        if (entity != null) {
                            switch (entity.result) {
                                // Result 1 means accepted; the server's time becomes the user's
                                // timestamp, and the "FragmentFriends_Add" broadcast lets the
                                // friend list reload.
                                case 1:
                                    // 同意成功：移除申请、保存好友、同步时间戳并通知好友列表
                                    rejectResponse(mEntity.get_id());
                                    fDb.addFriend(model_friend, MApplication.getInstance().getUser_2().user_id);
                                    MApplication.getInstance().getUser_2().timeStamp = entity.time;
                                    MApplication.getInstance().refreshUser();
                                    sendBroadcast(new Intent("FragmentFriends_Add"));
                                    break;
                                // Result 0 shows the server's msg; any other result only closes
                                // the dialog.
                                case 0:
                                    Toast.makeText(Activity_Msg_FriendNew.this, entity.msg, Toast.LENGTH_SHORT).show();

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
                    customProDialog.dismiss();
                    // On network failure the dialog closes first, then the shared failure handling
                    // runs with a null argument.
                    onBaseFailure(null);
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
            // If the body cannot be built nothing is posted, so the dialog is closed here.
            customProDialog.dismiss();
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Body for the "appFriends/agreeApplyFriend" action: the applicant from mEntity and the
        // current user as the one applied to.
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appFriends/agreeApplyFriend");
        mJson.put("apply_user_id", mEntity.getTarget_id());
        try {
            // The notification's extra JSON describes the applicant; a JsonParseException leaves
            // model_friend null.
            model_friend = gson.fromJson(mEntity.getMessage_extra(), FriendModel.class);//转换为对象
        } catch (JsonParseException e) {
            model_friend = null;
        }
        // "apply_user_id_mongo" is sent only when the extra parsed, so the body may lack that key.
        if (model_friend != null) {
            mJson.put("apply_user_id_mongo", model_friend.get_id());
        }
        mJson.put("be_apply_user_id", MApplication.getInstance().getUser_2().user_id);
        mJson.put("be_apply_user_id_mongo", MApplication.getInstance().getUser_2()._id);
        return mJson.toString();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        final PushContactNotificationMessage pushContactNotificationMessage = (PushContactNotificationMessage) adapter_Msg_FriendNew.getItem(position);
        customDialog.showDialog("提示", "是否删除消息记录?", "确定", "取消", true);
        customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除成功后重新加载通知并重建适配器
                long result = PushContactNotificationManager.delete_contactNotification(Activity_Msg_FriendNew.this, MApplication.getInstance().getUser_2().user_id, pushContactNotificationMessage.getTarget_id());
                // A non-zero result from the delete means a record was removed; only then are the
                // notifications reloaded for the push user id and the adapter rebuilt, and the
                // dialog closes either way.
                if (result != 0) {
                    PushContactNotificationManager.initPushContactNotificationManager(PushConfigSP.getPushUserId(Activity_Msg_FriendNew.this), Activity_Msg_FriendNew.this);
                    adapter_Msg_FriendNew = new Adapter_Msg_FriendNew(Activity_Msg_FriendNew.this, getPushContactNotificationMessages());
                    mListview.setAdapter(adapter_Msg_FriendNew);
                }
                customDialog.dismiss();
            }
        });
        customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        // Returning true consumes the long press so no item click follows.
        return true;
    }
}
