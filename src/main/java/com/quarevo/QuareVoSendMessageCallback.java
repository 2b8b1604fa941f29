/*
 * Writes a RongIMClient send result back to the app's copy of a message, found by its local _id.
 * On success, the server message id and a succeeded status go to both the chat database and
 * PushChatManager; on error, only a failed status does. Both stores are updated before
 * onSendResult runs, so a subclass refreshing its view reads the final state.
 */
package com.quarevo;

import android.content.Context;

import com.quarevo.db.ChatMessageDB;
import com.quarevo.db.ChatMessageDaoImp;
import com.quarevo.manager.PushChatManager;
import com.quarevo.message.PushMessage;
import com.quarevo.message.PushMessageSendStatus;

import io.rong.imlib.RongIMClient;

/**
 * 发送消息的回调：把本地消息的发送状态和服务器消息ID写回数据库和 PushChatManager
 */
public class QuareVoSendMessageCallback extends RongIMClient.SendMessageCallback {

    private PushMessage message;
    private Context context;

    public QuareVoSendMessageCallback(PushMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void onSuccess(Integer messageId) {
        ChatMessageDaoImp chatMessageDao = new ChatMessageDaoImp(context);
        chatMessageDao.upDataChatMessageBy_Id(message.get_id(), ChatMessageDB.MSG_ID, messageId);
        chatMessageDao.upDataChatMessageBy_Id(message.get_id(), ChatMessageDB.MSG_SEND_STATUS, PushMessageSendStatus.MSG_SEND_SUCCEED);
        PushChatManager.upDataMsgIdBy_Id(message.get_id(), messageId);
        PushChatManager.upDataSendStatusBy_Id(message.get_id(), PushMessageSendStatus.MSG_SEND_SUCCEED);
        onSendResult(message);
    }

    @Override
    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
        // On error the message id is not stored; only the send status changes.
        new ChatMessageDaoImp(context).upDataChatMessageBy_Id(message.get_id(), ChatMessageDB.MSG_SEND_STATUS, PushMessageSendStatus.MSG_SEND_FAILURE);
        PushChatManager.upDataSendStatusBy_Id(message.get_id(), PushMessageSendStatus.MSG_SEND_FAILURE);
        onSendResult(message);
    }

    /** 发送结果已写回，子类刷新界面 */
    protected void onSendResult(PushMessage message) {
    }
}
