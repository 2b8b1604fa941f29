/*
 * Handles the app's own chat broadcasts. A new private message updates the stored and in-memory
 * chat records, triggers a notification hook and a total unread-count broadcast. A kicked-offline
 * broadcast, an accepted friend request and a new contact notice each go to subclass hooks.
 * Accepting a request also writes a greeting message locally and rebroadcasts it as a new message,
 * so it flows through the same new-message path. The DAO fields are rebuilt at the start of every
 * onReceive, and the private helpers rely on them being set.
 */
package com.quarevo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quarevo.db.ChatMessageDao;
import com.quarevo.db.ChatMessageDaoImp;
import com.quarevo.db.ChatRecordDao;
import com.quarevo.db.ChatRecordDaoImp;
import com.quarevo.db.ContactNotificationMessageDao;
import com.quarevo.db.ContactNotificationMessageDaoImp;
import com.quarevo.manager.ChatRecordManager;
import com.quarevo.message.PushContactNotificationMessage;
import com.quarevo.message.PushMessage;
import com.quarevo.message.PushMessageConversationType;
import com.quarevo.message.PushMessageReadStatus;
import com.quarevo.message.PushMessageSendStatus;
import com.quarevo.record.ChatRecord;
import com.quarevo.utils.LogPushInfo;
import com.quarevo.utils.PushChatConfig;
import com.quarevo.utils.PushConfigSP;
import com.quarevo.utils.UserInfoUtils;

import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

public abstract class QuareVoNotificationMessageReceiver extends BroadcastReceiver{

    private ChatMessageDao chatMessageDao;
    private ChatRecordDao chatRecordDao;
    private ContactNotificationMessageDao contactNotificationMessageDao;
    private UserInfoUtils userInfoUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fresh DAOs are built for each broadcast from the delivered context; sendMsg and
        // privateMessageOnReceive read these fields, so these assignments must come first.
        chatMessageDao = new ChatMessageDaoImp(context);
        chatRecordDao = new ChatRecordDaoImp(context);
        contactNotificationMessageDao = new ContactNotificationMessageDaoImp(context);
        userInfoUtils = UserInfoUtils.getInstance(context);
        if(intent.getAction().equals(PushChatConfig.NEW_MESSAGE_ACTION)){
            PushMessage msg = (PushMessage) intent.getSerializableExtra(PushChatConfig.MSG_KEY);
            LogPushInfo.LogInfo("NEW_MESSAGE_ACTION" + msg.toString());
            // Only private and group conversation types are routed; any other type skips straight
            // to the unread total below.
            if(msg.getMsg_conversation_type() == PushMessageConversationType.PRIVATE_TYPE){
                //私聊
                privateMessageOnReceive(context,msg);
            }else if(msg.getMsg_conversation_type() == PushMessageConversationType.GROUP_TYPE){
                //群聊
                groupMessageOnReceive(context,msg);
            }

            // The total is summed over every record in the shared in-memory pool, after the record
            // for this message has been updated. For example, records with 2 and 3 new messages
            // give the string extra "5".
            int unreadCount = 0;
            for(ChatRecord chatRecordModel:ChatRecordManager.chatRecord_pool){
                unreadCount += chatRecordModel.getNew_messgae_count();
            }
            Intent intent1 = new Intent(PushChatConfig.UNREADCOUNT);
            intent1.putExtra(PushChatConfig.UNREADCOUNT,String.valueOf(unreadCount));
            context.sendBroadcast(intent1);

            // Aborting the ordered broadcast keeps lower-priority receivers of NEW_MESSAGE_ACTION
            // from handling the same message again.
            this.abortBroadcast();
        }else if(intent.getAction().equals(PushChatConfig.KICKED_OTHER_CLIENT)){
            showkickedNotificationView(context);
        }else if(intent.getAction().equals(PushChatConfig.ACCEPT_RESPONSE)){
            // sendMsg runs only when the subclass hook returns true, and the message extra is read
            // a second time for it.
            if(acceptResponse(context,(PushContactNotificationMessage) intent.getSerializableExtra(PushChatConfig.MSG_KEY))){
                PushContactNotificationMessage pushContactNotificationMessage = (PushContactNotificationMessage) intent.getSerializableExtra(PushChatConfig.MSG_KEY);
                String sourceUserId = intent.getStringExtra(PushChatConfig.SOURCE_USER_ID);
                String targetUserId = intent.getStringExtra(PushChatConfig.TARGET_ID);
                sendMsg(context,pushContactNotificationMessage,sourceUserId,targetUserId);
            }

        }else if(intent.getAction().equals(PushChatConfig.NEW_CONTACT_MESSAGE_ACTION)){
            PushContactNotificationMessage pushContactNotificationMessage = (PushContactNotificationMessage) intent.getSerializableExtra(PushChatConfig.MSG_KEY);
            try {
                // The content must be a JSON object with a string "type"; if parsing fails, the
                // exception is caught and neither the hook nor the count broadcast happens.
                JSONObject jsonObject = new JSONObject(pushContactNotificationMessage.getMessage_content());
                String type = jsonObject.getString("type");
                newContactRequest(context,pushContactNotificationMessage.getTarget_id(),userInfoUtils.getUserInfoByName(pushContactNotificationMessage.getTarget_id()),userInfoUtils.getUserInfoByIcon(pushContactNotificationMessage.getTarget_id()),pushContactNotificationMessage.getMessage_content());
                // Every type reaches newContactRequest, but a "delete" notice does not rebroadcast
                // the friend unread count.
                if(!type.equals("delete")) {
                    int unreadCount = contactNotificationMessageDao.queryContactNotificationMessageUnReadCount(PushConfigSP.getPushUserId(context));
                    Intent intent1 = new Intent(PushChatConfig.FRIEND_UNREADCOUNT);
                    intent1.putExtra(PushChatConfig.FRIEND_UNREADCOUNT,String.valueOf(unreadCount));
                    context.sendBroadcast(intent1);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a fixed greeting from source to targetId into the message table and sends it as an
     * ordered NEW_MESSAGE_ACTION broadcast; nothing happens if either id is empty. The source id
     * is cached with the name and icon returned by getUserName and getUserIcon.
     */
    private void sendMsg(Context context,PushContactNotificationMessage pushContactNotificationMessage,String source,String targetId){
        if(!TextUtils.isEmpty(source) && !TextUtils.isEmpty(targetId)){
            String content = "您好，我们已经成为好友了";


            int msg_group_id = -1;

            String sourceUserId = source;
            String targetUserId = targetId;

            int conversationType = PushMessageConversationType.PRIVATE_TYPE;
            String icon = getUserIcon();
            String name = getUserName();

            UserInfo userInfo = new UserInfo(sourceUserId,name , Uri.parse(icon));
            UserInfoUtils.getInstance(context).saveUserInfo(userInfo);

            PushMessage pushMessage = new PushMessage();
            pushMessage.setMsg_id(-1);
            pushMessage.setMsg_data(System.currentTimeMillis());
            pushMessage.setMsg_type(-1);
            pushMessage.setMsg_from_id(sourceUserId);
            pushMessage.setMsg_target_id(targetUserId);

            pushMessage.setMsg_content(content);
            pushMessage.setMsg_media_url("");
            pushMessage.setMsg_media_path("");
            pushMessage.setMsg_extra("");
            pushMessage.setMsg_send_status(PushMessageSendStatus.MSG_SEND_ING);
            pushMessage.setMsg_read_status(PushMessageReadStatus.MSG_READ_FINISH);
            pushMessage.setMsg_audio_read_status(PushMessageReadStatus.MSG_READ_AUDIO_FAILURE);
            pushMessage.setMsg_audio_length(0);
            pushMessage.setMsg_group_id(msg_group_id);
            pushMessage.setMsg_conversation_type(conversationType);

            pushMessage.setUser_id(sourceUserId);
            pushMessage.setMsg_read_status(PushMessageReadStatus.MSG_READ_UNFINISH);
            pushMessage.setMsg_send_status(PushMessageSendStatus.MSG_SEND_SUCCEED);
            pushMessage.setMsg_data(System.currentTimeMillis());
            pushMessage.setUser_id(pushMessage.getMsg_target_id());
            // The row id is copied into the message only when the insert returned a positive id;
            // otherwise _id stays unset and the broadcast still goes out.
            long msg_id = chatMessageDao.insertPushMessage(pushMessage);
            if (msg_id > 0) {
                pushMessage.set_id((int) msg_id);
            }
            Intent intent = new Intent(PushChatConfig.NEW_MESSAGE_ACTION);
            intent.putExtra(PushChatConfig.MSG_KEY,pushMessage);
            // Receivers of NEW_MESSAGE_ACTION, this class included, then update the chat record
            // and unread total as they would for a received message.
            context.sendOrderedBroadcast(intent, null);
        }

    }

    /**
     * Upserts the conversation record keyed by (target id, sender id), using the unread count read
     * first from the message table. The change is mirrored into the ChatRecordManager pool only
     * when the database write succeeded, and then the notification is shown.
     */
    private void privateMessageOnReceive(Context context,PushMessage pushMessage){
        int record_id = chatRecordDao.queryPrivateChatRecord(pushMessage.getMsg_target_id(), pushMessage.getMsg_from_id());

        int unReadCount = chatMessageDao.queryPivateChatUnReadCount(pushMessage.getMsg_target_id(), pushMessage.getMsg_from_id());
        LogPushInfo.LogInfo(record_id + "聊天记录");
        LogPushInfo.LogInfo( unReadCount + "未读");
        // A positive record id means the conversation already exists; 0 or less leads to an
        // insert.
        if (record_id > 0) {
            int tag_id = chatRecordDao.upDataPrivateChatRecord(pushMessage, unReadCount, false);
            if (tag_id > 0) {
                ChatRecordManager.upDataChatRecord(pushMessage, unReadCount, false);
            }
        } else {
            long id = chatRecordDao.insertPrivateChatRecord(pushMessage, unReadCount, false);
            if (id > 0) {
                // The row is read back by its new id so the pool holds the stored form of the
                // record.
                ChatRecordManager.addChatRecord(chatRecordDao.queryChatRecordById(id));
            }
        }

        // The notification hook runs even when the database update or insert returned no row.
        showChatMessageNotificationView(context,pushMessage.getMsg_from_id(),userInfoUtils.getUserInfoByName(pushMessage.getMsg_from_id()),userInfoUtils.getUserInfoByIcon(pushMessage.getMsg_from_id()),pushMessage.getMsg_content(),unReadCount);
    }

    private void groupMessageOnReceive(Context context,PushMessage pushMessage){

    }
    //显示收到消息通知
    protected abstract void showChatMessageNotificationView(Context context, String source, String name, String icon, String content, int unReadCount);
    //显示被踢下线通知
    protected abstract void showkickedNotificationView(Context context);
    //XX	请求添加您为好友
    protected abstract boolean newContactRequest(Context context, String targetId, String name, String icon, String content);
    //您与 XXX 已经成为好友啦，赶快跟他/她聊天吧。
    protected abstract boolean acceptResponse(Context context, PushContactNotificationMessage pushContactNotificationMessage);
    //获取用户名
    protected abstract String getUserName();
    //获取用户头像
    protected abstract String getUserIcon();


}
