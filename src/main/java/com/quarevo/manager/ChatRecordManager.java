/*
 * Keeps an in-memory, sorted list of conversation records for one user and deletes conversations
 * from the database. initChatRecordManager loads the list from ChatRecordDaoImp. The add and
 * update methods then change that shared static list in place and re-sort it, using a ChatRecord
 * instance as the comparator. Every method returns the same list object, and until the load runs
 * the list is empty, so updates find nothing to change.
 */
package com.quarevo.manager;

import android.content.Context;

import com.quarevo.db.ChatMessageDao;
import com.quarevo.db.ChatMessageDaoImp;
import com.quarevo.db.ChatRecordDao;
import com.quarevo.db.ChatRecordDaoImp;
import com.quarevo.message.PushMessage;
import com.quarevo.record.ChatRecord;
import com.quarevo.utils.LogPushInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 类描述：操作Chat_Record的原子操作工具类
 * </p>
 */
public class ChatRecordManager {

    /**
     * Shared by all callers; initChatRecordManager reassigns it, and the other methods change it
     * in place.
     */
    public static List<ChatRecord> chatRecord_pool = new ArrayList<ChatRecord>();

    /**
     * 删除会话 同时删除数据库信息
     */
    public static long delete(Context context, String user_id, String target_id) {

        ChatRecordDao chatRecordDao = new ChatRecordDaoImp(context);
        ChatMessageDao chatMessageDao = new ChatMessageDaoImp(context);
        long message = chatMessageDao.deleteMessageAll(user_id, user_id, target_id);
        long rescord = chatRecordDao.deleteRecordAll(user_id, target_id);
        // Gives 1 only when neither DAO call returned -1; otherwise gives 0.
        return (message != -1 && rescord != -1) ? 1 : 0;
    }

    /**
     * 只删除会话
     */
    public static long delete_me(Context context, String user_id, String target_id) {

        ChatRecordDao chatRecordDao = new ChatRecordDaoImp(context);
        ChatMessageDao chatMessageDao = new ChatMessageDaoImp(context);
        long message = chatMessageDao.deleteMessage(user_id, user_id, target_id);
        long rescord = chatRecordDao.deleteRecord(user_id, target_id);
        return (message != -1 && rescord != -1) ? 1 : 0;


    }
    /**
     * 加载聊天记录
     */
    public static List<ChatRecord> initChatRecordManager(String userId, Context context) {
        // Clearing first also empties the previous list object, which callers still holding the
        // old reference will see, before the field is pointed at the newly queried list.
        chatRecord_pool.clear();
        ChatRecordDao chatRecordDao = new ChatRecordDaoImp(context);
        chatRecord_pool = chatRecordDao.queryChatRecordList(userId);
        LogPushInfo.LogInfo(chatRecord_pool.toString());
        ChatRecord comparator = new ChatRecord();
        Collections.sort(chatRecord_pool, comparator);
        return chatRecord_pool;

    }

    /**
     * 新增聊天记录
     */
    public static List<ChatRecord> addChatRecord(ChatRecord chatRecord) {

        chatRecord_pool.add(chatRecord);
        ChatRecord comparator = new ChatRecord();
        Collections.sort(chatRecord_pool, comparator);
        return chatRecord_pool;

    }

    /**
     * 更新会话展示数据
     */
    public static List<ChatRecord> upDataChatRecord(PushMessage pushMessage, int unReadMessagCount, boolean isMySend) {
        for (ChatRecord entity : chatRecord_pool) {
            // A message this user sent belongs to the record for its target; a received message
            // belongs to the record for its sender.
            if (isMySend) {
                if (entity.getTarget_id().equals(pushMessage.getMsg_target_id())) {
                    entity.setMessage_content(pushMessage.getMsg_content());
                    entity.setMessage_type(pushMessage.getMsg_type());
                    // message_time takes the message's own timestamp, while up_time records when
                    // this update happened.
                    entity.setMessage_time(String.valueOf(pushMessage.getMsg_data()));
                    entity.setUp_time(String.valueOf(System.currentTimeMillis()));
                    entity.setNew_messgae_count(unReadMessagCount);
                    entity.setUser_readed(pushMessage.getMsg_audio_read_status());
                    // Only the first matching record changes; if none matches, the list is still
                    // re-sorted but otherwise unchanged.
                    break;
                }
            } else {
                if (entity.getTarget_id().equals(pushMessage.getMsg_from_id())) {
                    entity.setMessage_content(pushMessage.getMsg_content());
                    entity.setMessage_type(pushMessage.getMsg_type());
                    entity.setMessage_time(String.valueOf(pushMessage.getMsg_data()));
                    entity.setUp_time(String.valueOf(System.currentTimeMillis()));
                    entity.setNew_messgae_count(unReadMessagCount);
                    entity.setUser_readed(pushMessage.getMsg_audio_read_status());
                    break;
                }
            }
        }
        ChatRecord comparator = new ChatRecord();
        Collections.sort(chatRecord_pool, comparator);
        return chatRecord_pool;
    }

    /**
     * 更细会话未读数量
     *
     * @param target_id
     * @param unReadMessagCount
     * @return
     */
    public static List<ChatRecord> upDataChatRecordReadCountByTargetId(String target_id, int unReadMessagCount) {

        for (ChatRecord entity : chatRecord_pool) {
            // Sets the unread count to the given value rather than adding to it.
            if (entity.getTarget_id().equals(target_id)) {
                entity.setNew_messgae_count(unReadMessagCount);
                break;
            }
        }
        ChatRecord comparator = new ChatRecord();
        Collections.sort(chatRecord_pool, comparator);
        return chatRecord_pool;
    }


}
