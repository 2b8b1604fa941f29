/*
 * Handles every incoming IM message. A group message whose group is missing from the local group
 * list triggers a group head refresh, and every message broadcasts Fragment_Msg_Refresh. A text
 * message holding PushMessage JSON with msg_type -7 is stored as a system message, removed from
 * the conversation list, and may make the user quit a dissolved group. Contact notifications drive
 * friend requests (kept in the LMyDBqf QF store and shown as a notification), friend deletion,
 * group dissolution and forced logout. The fields user_id, content and mPushContactExtraList are
 * shared between onReceived and checkUser for the message being handled.
 */
package com.eldero.qf.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_App_Login;
import com.eldero.qf.ui.activity.Activity_FriendNew;
import com.eldero.qf.ui.activity.ConversationActivity;
import com.eldero.qf.ui.model.PushContactExtra;
import com.eldero.qf.ui.model.PushMessage;
import com.eldero.qf.util.LMyDBUtil;
import com.eldero.qf.util.LMyDBqf;
import com.eldero.qf.util.RongIMUtil;
import com.eldero.qf.util.SpImp;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 融云监听接收推送消息
 */
public class MyReceivePushMessageReceiver implements RongIMClient.OnReceiveMessageListener {
    /**
     * Created lazily by createNotify on first use and reused after that.
     */
    private NotificationManager notificationManager;
    /**
     * Id for the next notification. It starts at Integer.MIN_VALUE and rises by one per
     * notification, so each friend request gets its own entry instead of replacing the last one.
     */
    public static int notifyId = Integer.MIN_VALUE;

    private String user_id;

    private String content;

    /**
     * Stored friend requests, reloaded from the QF store on each "add" request. checkUser relies
     * on it having been loaded first.
     */
    private List<PushContactExtra> mPushContactExtraList;

    /**
     * Returns false only for a text message that is not a -7 PushMessage or that fails while being
     * handled. Every other message returns true.
     */
    @Override
    public boolean onReceived(Message message, int i) {
        // 本地没有该群组信息时刷新群组信息
        if (message.getConversationType().equals(Conversation.ConversationType.GROUP)) {
            // isref stays true unless the message's target id appears in the stored group list, so
            // an empty list always triggers a refresh.
            boolean isref = true;
            List<String> mStrList = LMyDBUtil.getInstance().getDBGroupInfo();
            if (mStrList.size() != 0) {
                for (String key : mStrList) {
                    if (key.equals(message.getTargetId())) {
                        isref = false;
                    }
                }
            }
            if (isref) {
                RongIMUtil.getInstance().refreshExistGroupHead();
            }
        }
        MessageContent msgContent = message.getContent();
        System.out.println("这里是消息全部==" + new Gson().toJson(message));

        // Sent for every message before any parsing, so the message fragment refreshes even when
        // later steps fail.
        Intent intent = new Intent();
        intent.setAction("Fragment_Msg_Refresh");
        RongContext.getInstance().sendBroadcast(intent);

        if (msgContent instanceof TextMessage) {
            String msgStr = ((TextMessage) msgContent).getContent();
            try {
                // Text that isn't a PushMessage JSON object throws here or on the next line and is
                // caught, so plain chat text returns false.
                PushMessage mPushMessage = new Gson().fromJson(msgStr, PushMessage.class);
                System.out.println("|||||" + new Gson().toJson(mPushMessage));
                if(mPushMessage.getMsg_type() == -7){
                    // The SYSTEM_MSG store holds all system messages as one JSON array, and an
                    // empty string means none yet. For example, stored [A] plus a new B writes
                    // back [A,B].
                    String data = new LMyDBqf(RongContext.getInstance(), LMyDBqf.SYSTEM_MSG).getData();
                    List<PushMessage> mPushMessageList;
                    if(data.equals("")) {
                        mPushMessageList = new ArrayList<>();
                    }else{
                        mPushMessageList = new Gson().fromJson(data,new TypeToken<List<PushMessage>>(){}.getType());
                    }
                    mPushMessageList.add(mPushMessage);
                    new LMyDBqf(RongContext.getInstance(), LMyDBqf.SYSTEM_MSG)
                            .setData(new Gson().toJson(mPushMessageList));
                    // 系统消息只在祈福助手一行显示，不列为会话
                    RongIM.getInstance().getRongIMClient().removeConversation(message.getConversationType(), message.getTargetId());
                    //封装消息
                    Intent inte = new Intent("Fragment_System_Msg");
                    // Tells the system message screen to reload after the list has been saved.
                    RongContext.getInstance().sendBroadcast(inte);

                    // msg_extra must be JSON with Ancestral_myid and apply. A missing key throws
                    // after the message is already stored, and the method then returns false from
                    // the catch.
                    JSONObject json = new JSONObject(mPushMessage.getMsg_extra());
                    final String groupId = json.getString("Ancestral_myid");
                    // Only apply "0" leads to quitting the group. For any other value, storing the
                    // system message is the only effect.
                    if(json.getString("apply").equals("0")){//构成解散规则
                        System.out.println("*******adasdasds********"+new Gson().toJson(RongIM.getInstance().getRongIMClient().getConversationList()));
                        //1. 解散成功, 如果在聊天界面退出该聊天
                        RongIM.getInstance().getRongIMClient().quitGroup(groupId, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                // The chat screen is closed only when it is open on this group's
                                // conversation.
                                if(ConversationActivity.getInstance() != null && groupId.equals(ConversationActivity.targetId)){
                                    ConversationActivity.getInstance().onFinish();
                                    Toast.makeText(RongContext.getInstance(), "您已不再该组了！", Toast.LENGTH_LONG).show();
                                }

                                // The refresh broadcast is sent whether the removal succeeds or
                                // fails, so the list updates in both cases.
                                RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        //通知刷新会话
                                        RongContext.getInstance().sendBroadcast(new Intent("Fragment_Adapter_Refresh"));
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        //通知刷新会话
                                        RongContext.getInstance().sendBroadcast(new Intent("Fragment_Adapter_Refresh"));
                                    }
                                });
                            }

                            // If quitting fails, nothing happens: the conversation stays and no
                            // broadcast is sent.
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                    return true;
                }
            } catch (Exception e) {
                System.out.println("e.getCause()===" + e.getCause());
            }
            return false;
        } else if (msgContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) msgContent;
            // A Request carries a JSON message whose type selects add, delete, deleteAncestralHall
            // or kickoff. Any other type is ignored.
            if (contactNotificationMessage.getOperation().equals("Request")) {
                try {
                    JSONObject jsObject = new JSONObject(contactNotificationMessage.getMessage());
                    String type = jsObject.getString("type");
                    System.out.println("ahiosdhoasd" + jsObject.toString());
                    if (type.equals("add")) {
                        // Friend requests are kept in the QF store as one JSON array of
                        // PushContactExtra, and an empty value means no stored requests.
                        String result = new LMyDBqf(RongContext.getInstance(), LMyDBqf.QF).getData();
                        if (!TextUtils.isEmpty(result)) {
                            mPushContactExtraList = new Gson().fromJson(result, new TypeToken<List<PushContactExtra>>() {
                            }.getType());
                        } else {
                            mPushContactExtraList = new ArrayList<>();
                        }
                        //1.拿取融云请求者的标识，参数等  2.封装实体类  3.存储本地
                        JSONObject jsonObject = new JSONObject(contactNotificationMessage.getExtra());
                        // The requester's id comes from the extra JSON, while apply_info comes
                        // from the message JSON.
                        user_id = jsonObject.getString("user_id");

                        JSONObject jsonObjectt = new JSONObject(contactNotificationMessage.getMessage());
                        content = jsonObjectt.getString("apply_info");

                        // Drops earlier stored requests from the same user before appending the
                        // new one, so a repeated request replaces the older entry rather than
                        // adding a second.
                        checkUser(user_id);

                        PushContactExtra mPushContactExtra = new PushContactExtra();
                        mPushContactExtra.set_id(jsonObject.getString("_id"));
                        mPushContactExtra.setUser_id(user_id);
                        mPushContactExtra.setUser_nick_name(jsonObject.getString("user_nick_name"));
                        mPushContactExtra.setUser_head_photo(jsonObject.getString("user_head_photo"));
                        mPushContactExtra.setSourceUserId(contactNotificationMessage.getSourceUserId());
                        mPushContactExtra.setApply_info(content);
                        // Stamped with the local receive time.
                        mPushContactExtra.setSystem_time(System.currentTimeMillis());
                        mPushContactExtra.setIs_friend(false);

                        mPushContactExtraList.add(mPushContactExtra);

                        // The whole list is written back as JSON, replacing the previous stored
                        // value.
                        new LMyDBqf(RongContext.getInstance(), LMyDBqf.QF).setData(new Gson().toJson(mPushContactExtraList));

                        // Ticker and title are the same text naming the requester's id, and the
                        // body is the apply_info.
                        createNotify(RongContext.getInstance(), "用户" + user_id + "请求添加您为好友",
                                "用户" + user_id + "请求添加您为好友", content);

                    } else if (type.equals("delete")) {
                        System.out.println("[][删除好友][]");
                        //1.刷本地    2.刷融云好友关系   3.调用系统广播，刷ui列表
                        RongContext.getInstance().sendBroadcast(new Intent("FragmentFriends_Receive_Delete").putExtra("user_id", contactNotificationMessage.getSourceUserId()));
                        RongIMUtil.getInstance().refreshAllUser();
                        String sourceUserId = contactNotificationMessage.getSourceUserId();
                        RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, sourceUserId);
                        RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.PRIVATE, sourceUserId);

                    } else if (type.equals("deleteAncestralHall")) {//删除祠堂了
                        System.out.println("删除了宗祠");
                        // In this path the group id key is lower-case ancestral_myid, unlike the
                        // Ancestral_myid used in system messages.
                        final String groupId = jsObject.getString("ancestral_myid");

                        //1. 解散成功, 如果在聊天界面退出该聊天
                        RongIM.getInstance().getRongIMClient().quitGroup(groupId, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                if(ConversationActivity.getInstance() != null && groupId.equals(ConversationActivity.targetId)){
                                    ConversationActivity.getInstance().onFinish();
                                }
                                // Unlike the system-message path, this toast shows on every
                                // successful quit, even when no chat screen is open.
                                Toast.makeText(RongContext.getInstance(), "群组已本解散！", Toast.LENGTH_LONG).show();
                                RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        //通知刷新会话
                                        RongContext.getInstance().sendBroadcast(new Intent("Fragment_Adapter_Refresh"));
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        //通知刷新会话
                                        RongContext.getInstance().sendBroadcast(new Intent("Fragment_Adapter_Refresh"));
                                    }
                                });
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    } else if (type.equals("kickoff")) {//人被踢了
                        System.out.println("踢掉用户");
                        // 更改登入页面类型
                        Activity_App_Login.is_logout = true;
                        // Same teardown as KICKED_OFFLINE_BY_OTHER_CLIENT in
                        // MyConnectionStatusListener, but with type 1 and a message naming the
                        // current user's account.
                        Intent intent_logout = new Intent(RongContext.getInstance(), Activity_App_Login.class);
                        intent_logout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent_logout.putExtra("type", 1);
                        intent_logout.putExtra("msg", "您已在云祈福其他平台绑定新账号，如想用原账号" + MApplication.getInstance().getUser_2().user_account + "登陆，请重新输入账号密码");
                        RongContext.getInstance().startActivity(intent_logout);

                        MApplication.getInstance().exitWithOutLoginActivity();
                        SpImp.getInstance(RongContext.getInstance()).setUser("");// 清空绑定信息
                        new LMyDBqf(RongContext.getInstance(), LMyDBqf.QF).clearData();
                        new LMyDBqf(RongContext.getInstance(), LMyDBqf.SYSTEM_MSG)
                                .clearData();

                        // 清空通知栏
                        NotificationManager notificationManager =
                                (NotificationManager) RongContext.getInstance().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();

                        RongIMUtil.getInstance().logout();
                    }
                } catch (Exception e) {
                    // Any parse failure in a Request is only printed, and the method still returns
                    // true.
                    e.printStackTrace();
                }

            } else if (contactNotificationMessage.getOperation().equals("AcceptResponse")) {//好友请求已被接受
                // An accepted request updates the friends screen and refreshes all users. A
                // rejected request falls through and does nothing.
                RongContext.getInstance().sendBroadcast(new Intent("FragmentFriends_Add"));// 好友申请广播

                RongIMUtil.getInstance().refreshAllUser();

                System.out.println("2");
            } else if (contactNotificationMessage.getOperation().equals("RejectResponse")) {
                //好友请求被拒绝，不做处理
            }
        }
        return true;
    }

    /**
     * 检查数据库中是否已存有重复添加好友
     *
     * @param user_id 请求者标识id
     */
    private void checkUser(String user_id) {
        //解决重复数据问题
        for (int i = 0; i < mPushContactExtraList.size(); i++) {
            // Stored entries are compared by user_id, so the list must already be loaded by
            // onReceived.
            if (mPushContactExtraList.get(i).getUser_id().equals(user_id)) {
                mPushContactExtraList.remove(i);
            }
        }
    }

    /**
     * 创建通知栏
     *
     * @param context    上下文
     * @param tickerText 状态栏提示文字
     * @param title      通知的标题
     * @param contentMsg 通知的内容
     */
    public void createNotify(Context context, String tickerText,
                             String title, String contentMsg) {

        // Get the Notification manager 取得通知管理器
        if (notificationManager == null) {
            // Cached in the field so later notifications reuse the same manager.
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }


        // 创建Notification 实例
        Notification notification = new Notification();
        // 设置通知显示的图标
        notification.icon = R.drawable.icon_qjqw1_n;
        // 设置通知时间
        notification.when = System.currentTimeMillis();
        // 设置通知在状态栏显示的文字
        notification.tickerText = tickerText;
        // 点击通知后通知自动消失
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // ONLY_ALERT_ONCE stops sound and vibration from repeating if the same id is posted again.
        // Sound, vibration and lights use the system defaults.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        // 点击通知之后的动作
        Intent intent = new Intent();
        // Tapping opens Activity_FriendNew. Request code 0 with no flags means every notification
        // shares one PendingIntent.
        intent.setClass(context, Activity_FriendNew.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        // 把需要连接显示的提示信息，连接的对象信息等丢个notification对象
        notification.setLatestEventInfo(context, title, contentMsg,
                contentIntent);

        if (notifyId > Integer.MAX_VALUE) {
            notifyId = Integer.MIN_VALUE;
        }

        // Posts under the current id and then advances it. The first request uses
        // Integer.MIN_VALUE, the next MIN_VALUE + 1, so each shows as a separate entry.
        notificationManager.notify(notifyId, notification);
        notifyId++;
    }
}
