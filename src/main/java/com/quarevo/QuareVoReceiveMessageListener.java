/*
 * Turns incoming RongIMClient messages into local records and app broadcasts. Text messages carry
 * a JSON PushMessage; those addressed to the stored push user id with type -7 or -1 get sender
 * info cached, are stamped as received, stored, and sent as an ordered NEW_MESSAGE_ACTION
 * broadcast. Contact notifications become PushContactNotificationMessage objects seen from the
 * local user's side. Add requests are stored or updated and then broadcast to the view, and
 * accepted requests are broadcast as ACCEPT_RESPONSE. The Gson instance and DAOs are created once
 * in the constructor and reused for every message.
 */
package com.quarevo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quarevo.db.ChatMessageDao;
import com.quarevo.db.ChatMessageDaoImp;
import com.quarevo.db.ContactNotificationMessageDao;
import com.quarevo.db.ContactNotificationMessageDaoImp;
import com.quarevo.message.PushContactNotificationMessage;
import com.quarevo.message.PushContactNotificationMessageOperationType;
import com.quarevo.message.PushContactNotificationMessageReadStatus;
import com.quarevo.message.PushMessage;
import com.quarevo.message.PushMessageReadStatus;
import com.quarevo.message.PushMessageSendStatus;
import com.quarevo.user.PushUserInfo;
import com.quarevo.utils.LogPushInfo;
import com.quarevo.utils.PushChatConfig;
import com.quarevo.utils.PushConfigSP;
import com.quarevo.utils.UserInfoUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

import org.json.JSONObject;

public class QuareVoReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    private Gson gson;
    private ChatMessageDao chatMessageDao;
    private ContactNotificationMessageDao contactNotificationMessageDao;
    private Context context;

    public QuareVoReceiveMessageListener(Context context){
        this.context = context;
        gson = new Gson();
        chatMessageDao = new ChatMessageDaoImp(context);
        contactNotificationMessageDao = new ContactNotificationMessageDaoImp(context);
    }

    /**
     * Always returns true, whether the message was stored, ignored or failed to parse; left is not
     * read.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        MessageContent messageContent = message.getContent();
        // Messages without content, and content types other than text and contact notification,
        // are ignored.
        if (messageContent != null) {
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                String text = textMessage.getContent();
                if(!TextUtils.isEmpty(text)){
                    PushMessage pushMessage;
                    try {
                        // Text that is not valid PushMessage JSON ends handling here, and nothing
                        // is stored or broadcast.
                        pushMessage = gson.fromJson(text, PushMessage.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        return true;
                    }
                    LogPushInfo.LogInfo("onReceived"+pushMessage.toString());
                    // Messages for any other user, or with an empty target, are dropped. Only a
                    // type of -7 or -1 reaches a switch case; other types are ignored.
                    if(!TextUtils.isEmpty(pushMessage.getMsg_target_id()) && pushMessage.getMsg_target_id().equals(PushConfigSP.getPushUserId(context))){
                        switch (pushMessage.getMsg_type()){
                            case -7:
                                // sender info travels in the message's user extra
                                PushUserInfo pushUserInfo = gson.fromJson(pushMessage.getMsg_user_extra(),PushUserInfo.class);
                                // The embedded profile is cached only if its user id matches the
                                // actual sender of the message.
                                if (isFromSender(message, pushUserInfo.getUser_id())) {
                                    UserInfo userInfo = new UserInfo(pushUserInfo.getUser_id(),pushUserInfo.getUser_name(), Uri.parse(pushUserInfo.getUser_icon()));

                                    UserInfoUtils.getInstance(context).saveUserInfo(userInfo);
                                }

                                // Incoming messages are marked unread and sent, and take the
                                // library's message id and sent time. They are filed under the
                                // target id, which is the local user after the check above.
                                pushMessage.setMsg_read_status(PushMessageReadStatus.MSG_READ_UNFINISH);
                                pushMessage.setMsg_send_status(PushMessageSendStatus.MSG_SEND_SUCCEED);
                                pushMessage.setMsg_id(message.getMessageId());
                                pushMessage.setMsg_data(message.getSentTime());
                                pushMessage.setUser_id(pushMessage.getMsg_target_id());
                                // A positive insert id becomes _id; on failure the message is
                                // still broadcast without one.
                                long exId = chatMessageDao.insertPushMessage(pushMessage);
                                if (exId > 0) {
                                    pushMessage.set_id((int) exId);
                                }
                                Intent Exintent = new Intent(PushChatConfig.NEW_MESSAGE_ACTION);
                                Exintent.putExtra(PushChatConfig.MSG_KEY,pushMessage);
                                // An ordered broadcast lets QuareVoNotificationMessageReceiver
                                // update records and then abort it.
                                context.sendOrderedBroadcast(Exintent, null);
                                break;
                            case -1:
                                // Here the profile comes from the TextMessage user info instead,
                                // and it may be absent.
                                UserInfo senderInfo = textMessage.getUserInfo();
                                if (senderInfo != null && isFromSender(message, senderInfo.getUserId())) {
                                    UserInfoUtils.getInstance(context).saveUserInfo(senderInfo);
                                }

                                pushMessage.setMsg_read_status(PushMessageReadStatus.MSG_READ_UNFINISH);
                                pushMessage.setMsg_send_status(PushMessageSendStatus.MSG_SEND_SUCCEED);
                                pushMessage.setMsg_id(message.getMessageId());
                                pushMessage.setMsg_data(message.getSentTime());
                                pushMessage.setUser_id(pushMessage.getMsg_target_id());
                                long msg_id = chatMessageDao.insertPushMessage(pushMessage);
                                if (msg_id > 0) {
                                    pushMessage.set_id((int) msg_id);
                                }
                                Intent intent = new Intent(PushChatConfig.NEW_MESSAGE_ACTION);
                                intent.putExtra(PushChatConfig.MSG_KEY,pushMessage);
                                context.sendOrderedBroadcast(intent, null);
                                break;
                        }

                    }
                }
            }else if(messageContent instanceof ContactNotificationMessage){
                ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;


                // user_id is the notice's target, the local user, and target_id is the other side,
                // so rows are keyed from the local user's view. The time is the local receive
                // time, not the send time.
                PushContactNotificationMessage pushContactNotificationMessage = new PushContactNotificationMessage();
                pushContactNotificationMessage.setUser_id(contactNotificationMessage.getTargetUserId());
                pushContactNotificationMessage.setTarget_id(contactNotificationMessage.getSourceUserId());
                pushContactNotificationMessage.setMessage_content(contactNotificationMessage.getMessage());
                pushContactNotificationMessage.setMessage_time(System.currentTimeMillis());
                pushContactNotificationMessage.setMessage_extra(contactNotificationMessage.getExtra());
                pushContactNotificationMessage.setMessage_read_status(PushContactNotificationMessageReadStatus.MSG_READ_UNFINISH);
                // Operations are matched by exact string; any operation other than the three below
                // is ignored.
                if(contactNotificationMessage.getOperation().equals("Request")){
                    //好友申请
                    pushContactNotificationMessage.setOperation_type(PushContactNotificationMessageOperationType.REQUEST);

                    try {
                        // The message text must be JSON with a string "type"; a parse failure is
                        // caught and the notice is dropped.
                        JSONObject jsonObject = new JSONObject(pushContactNotificationMessage.getMessage_content());
                        String type = jsonObject.getString("type");
                        if(type.equals("add")){
                            // For "add", one row is kept per (user, other side) pair. An existing
                            // row is overwritten and reuses its id; otherwise a new row is
                            // inserted, and it is broadcast only when the insert returns a
                            // positive id.
                            int tag_id = contactNotificationMessageDao.queryContactNotificationMessage(pushContactNotificationMessage.getUser_id(),pushContactNotificationMessage.getTarget_id());
                            if (tag_id > 0) {
                                contactNotificationMessageDao.upDataContactNotificationMessage(pushContactNotificationMessage.getUser_id(), pushContactNotificationMessage.getTarget_id(), pushContactNotificationMessage);
                                pushContactNotificationMessage.set_id(tag_id);
                                sendContactNotificationMessage2View(pushContactNotificationMessage);
                            } else {
                                long id = contactNotificationMessageDao.insertContactNotificationMessage(pushContactNotificationMessage);
                                if (id > 0) {
                                    pushContactNotificationMessage.set_id((int)id);
                                    sendContactNotificationMessage2View(pushContactNotificationMessage);
                                }
                            }
                        }else{
                            // Other types, such as the "delete" the receiver checks for, are
                            // broadcast without being stored.
                            sendContactNotificationMessage2View(pushContactNotificationMessage);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(contactNotificationMessage.getOperation().equals("AcceptResponse")){
                    //接受请求
                    pushContactNotificationMessage.setOperation_type(PushContactNotificationMessageOperationType.ACCEPT_RESPONSE);
                    // Accepted requests are not stored here; they go straight to the receiver,
                    // which may send a greeting message.
                    sendContactNotificationMessage2Notification(pushContactNotificationMessage,contactNotificationMessage);

                }else if(contactNotificationMessage.getOperation().equals("RejectResponse")){
                    //拒绝请求
                    pushContactNotificationMessage.setOperation_type(PushContactNotificationMessageOperationType.REJECT_RESPONSE);

                }
           }
        }
        return true;
    }

    /**
     * Requires a non-null userId equal to the message's sender id, so a message cannot overwrite
     * the cached profile data of some other user.
     */
    private static boolean isFromSender(Message message, String userId) {
        return userId != null && userId.equals(message.getSenderUserId());
    }

    /**
     * Carries the converted notice plus the raw target and source user ids, which the receiver's
     * sendMsg uses as the recipient and sender of its greeting.
     */
    private void sendContactNotificationMessage2Notification(PushContactNotificationMessage pushContactNotificationMessage,ContactNotificationMessage contactNotificationMessage){
        Intent intent = new Intent(PushChatConfig.ACCEPT_RESPONSE);
        intent.putExtra(PushChatConfig.MSG_KEY,pushContactNotificationMessage);
        intent.putExtra(PushChatConfig.TARGET_ID,contactNotificationMessage.getTargetUserId());
        intent.putExtra(PushChatConfig.SOURCE_USER_ID,contactNotificationMessage.getSourceUserId());
        context.sendOrderedBroadcast(intent, null);
    }

    /**
     * Protected and overridable. The default sends an ordered NEW_CONTACT_MESSAGE_ACTION broadcast
     * with the notice, which the receiver passes to newContactRequest.
     */
    protected void sendContactNotificationMessage2View(PushContactNotificationMessage pushContactNotificationMessage){
        Intent intent = new Intent(PushChatConfig.NEW_CONTACT_MESSAGE_ACTION);
        intent.putExtra(PushChatConfig.MSG_KEY,pushContactNotificationMessage);
        context.sendOrderedBroadcast(intent, null);
    }
}
