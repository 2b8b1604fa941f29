/*
 * Keeps one conversation row per user and other party in the SQLite table "chatrecord", which a
 * chat list can insert, look up, refresh, count and delete. pushMessage2ChatRecord2ContentValues
 * turns an incoming or outgoing PushMessage into a row, and cursor2ChatRecord turns rows back into
 * ChatRecord objects. Every public method follows the same pattern: reopen the shared db field if
 * it was closed, run one statement, swallow and print any exception, then close db in finally. A
 * typical caller runs queryPrivateChatRecord first, then either insertPrivateChatRecord or
 * upDataPrivateChatRecord. The delete methods skip the lock the other methods take on
 * helperSQLite.
 */
package com.quarevo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quarevo.message.PushMessage;
import com.quarevo.record.ChatRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息会话实现类
 *
 */
public class ChatRecordDaoImp implements ChatRecordDao {

    public static final int PAGECOUNT = 20;

    /**
     * Shared connection that each method closes in its finally block, so each method first reopens
     * it through the helper when isOpen reports it closed.
     */
    private SQLiteDatabase db;
    /**
     * Source of every connection, and the object the synchronized blocks lock on.
     */
    private PushHelperSQLite helperSQLite;

    public ChatRecordDaoImp(Context context) {
        helperSQLite = PushHelperSQLite.getInstance(context);
        // Opened eagerly, but the first method call closes it, and later calls reopen it on
        // demand.
        db = helperSQLite.getWritableDatabase();
    }

    /**
     * chatrecord -->>##contentValues
     *
     * @param chatRecord
     * @return
     */
    public ContentValues chatRecord2ContentValues(ChatRecord chatRecord) {

        // Every column except _id is copied, so the row key is left to the table; the keys must
        // match the column names cursor2ChatRecord reads back.
        ContentValues values = new ContentValues();
        values.put("user_id", chatRecord.getUser_id());
        values.put("target_id", chatRecord.getTarget_id());
        values.put("message_content", chatRecord.getMessage_content());
        values.put("message_time", chatRecord.getMessage_time());
        values.put("message_type", chatRecord.getMessage_type());
        values.put("new_messgae_count", chatRecord.getNew_messgae_count());
        values.put("user_readed", chatRecord.getUser_readed());
        values.put("group_id", chatRecord.getGroup_id());
        values.put("up_time", chatRecord.getUp_time());
        values.put("conversation_type",chatRecord.getConversation_type());
        return values;
    }

    /**
     * pushMessage -->>##contentValues
     *
     * @param pushMessage
     * @return
     */
    public ContentValues pushMessage2ChatRecord2ContentValues(PushMessage pushMessage,
                                                        int unReadMessagCount, boolean isMySend) {
        ContentValues values = new ContentValues();
        // The row is keyed by the other party. For a message this user sent, that is the message
        // target; for a received one, it is the sender. upDataPrivateChatRecord picks the same
        // side so that it matches the row created here.
        if (isMySend) {
            values.put("target_id", pushMessage.getMsg_target_id());
        } else {
            values.put("target_id", pushMessage.getMsg_from_id());
        }
        values.put("user_id", pushMessage.getUser_id());
        values.put("message_content", pushMessage.getMsg_content());
        values.put("message_time", pushMessage.getMsg_data());
        values.put("message_type", pushMessage.getMsg_type());
        // The unread count comes from the caller, not the message, so the caller decides whether
        // it grows or is reset.
        values.put("new_messgae_count", unReadMessagCount);
        values.put("user_readed", pushMessage.getMsg_audio_read_status());
        values.put("group_id", pushMessage.getMsg_group_id());
        // up_time is the local clock in milliseconds at the moment of writing, not the message
        // time; cursor2ChatRecord reads it back as a string.
        values.put("up_time", System.currentTimeMillis());
        values.put("conversation_type",pushMessage.getMsg_conversation_type());
        return values;
    }

    /**
     * cursor ->> chatrecord
     *
     * @param cursor
     * @return
     */
    public static ChatRecord cursor2ChatRecord(Cursor cursor) {
        // Reads the row the cursor currently points at, so the caller must have positioned it
        // before calling.
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        chatRecord.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        chatRecord.setTarget_id(cursor.getString(cursor.getColumnIndex("target_id")));
        chatRecord.setMessage_content(cursor.getString(cursor.getColumnIndex("message_content")));
        chatRecord.setMessage_time(cursor.getString(cursor.getColumnIndex("message_time")));
        chatRecord.setMessage_type(cursor.getInt(cursor.getColumnIndex("message_type")));
        chatRecord.setNew_messgae_count(cursor.getInt(cursor.getColumnIndex("new_messgae_count")));
        chatRecord.setUser_readed(cursor.getInt(cursor.getColumnIndex("user_readed")));
        chatRecord.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
        chatRecord.setUp_time(cursor.getString(cursor.getColumnIndex("up_time")));
        chatRecord.setConversation_type(cursor.getInt(cursor.getColumnIndex("conversation_type")));
        return chatRecord;
    }


    /**
     * 插入新会话
     *
     * @param pushMessage
     * @return
     */
    @Override
    public long insertPrivateChatRecord(PushMessage pushMessage, int unReadMessagCount, boolean isMySend) {
        // SQLiteDatabase.insert also returns -1 when it rejects a row, so -1 means failure whether
        // or not an exception was raised.
        long rowd = -1;
        // Locking the helper makes this block wait for other blocks that lock the same helper
        // object, so their open and close calls on db do not interleave.
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            try {
                rowd = db.insert("chatrecord", null,
                        pushMessage2ChatRecord2ContentValues(pushMessage, unReadMessagCount, isMySend));

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This close is why every method checks isOpen and reopens db before using it.
                db.close();
            }
        }
        return rowd;
    }

    /**
     * 查询私聊消息会话是否存在
     *
     * @param target_id
     * @return
     */
    @Override
    public int queryPrivateChatRecord(String UserId, String target_id) {
        // The result is the number of rows for this user and target pair. 0 means no conversation
        // is stored and 1 means one exists, which lets a caller choose between insert and update.
        int row = 0;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            Cursor cursor = null;
            try {
                String whereClause = "user_id" + " = ? " + "and " + "target_id"
                        + " = ? ";
                String[] whereArgs = {
                        UserId, target_id
                };
                cursor = db.query("chatrecord", null, whereClause, whereArgs, null, null, null);
                if (cursor != null) {
                    row = cursor.getCount();
                }
            } catch (Exception e) {
                // A failed query reports 0, the same result as no match.
                row = 0;
                e.printStackTrace();
            } finally {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
        return row;
    }

    /**
     * 更新消息会话
     *
     * @param pushMessage
     * @return
     */
    @Override
    public int upDataPrivateChatRecord(PushMessage pushMessage, int unReadMessagCount, boolean isMySend) {
        int rows = 0;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            try {
                // Only the changing columns are written, so user_id, target_id, group_id and
                // conversation_type keep their inserted values; the 1 is just an initial capacity
                // and the map grows to six entries.
                ContentValues value = new ContentValues(1);

                value.put("message_content", pushMessage.getMsg_content());
                value.put("message_type", pushMessage.getMsg_type());
                value.put("new_messgae_count", unReadMessagCount);
                value.put("user_readed", pushMessage.getMsg_audio_read_status());
                value.put("message_time", pushMessage.getMsg_data());
                value.put("up_time", System.currentTimeMillis());

                String whereClause = "user_id" + " = ? " + "and " + "target_id"
                        + " = ? ";
                String[] whereArgs;
                // This mirrors the target choice in pushMessage2ChatRecord2ContentValues, so a
                // sent message updates the row keyed by its target and a received one updates the
                // row keyed by its sender.
                if (isMySend) {
                    whereArgs = new String[]{
                            pushMessage.getUser_id(), pushMessage.getMsg_target_id()
                    };
                } else {
                    whereArgs = new String[]{
                            pushMessage.getUser_id(), pushMessage.getMsg_from_id()
                    };
                }
                // Returns the number of rows changed. 0 means no row matched the pair, or the
                // update threw.
                rows = db.update("chatrecord", value, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return rows;
    }

    /**
     * 更新消息会话列表未读消息数
     *
     * @param target_id
     * @param count
     * @return
     */
    @Override
    public int upDataPrivateChatRecordCount(String UserId, String target_id, int count) {
        int rows = 0;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            try {
                ContentValues value = new ContentValues(1);
                // The count is set outright rather than added to: passing 0 clears it, and passing
                // 5 stores 5 whatever the value was before.
                value.put("new_messgae_count", count);
                String whereClause = "user_id" + " = ? " + "and " + "target_id"
                        + " = ? ";

                String[] whereArgs = {
                        UserId, target_id
                };

                rows = db.update("chatrecord", value, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return rows;
    }


    /**
     * 查询某条消息对话
     */
    @Override
    public ChatRecord queryChatRecordById(long Id) {
        ChatRecord chatRecord = null;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            Cursor cursor = null;
            try {
                String whereClause = "_id" + " = ? ";
                String[] whereArgs = {
                        String.valueOf(Id)
                };
                cursor = db.query("chatrecord", null, whereClause, whereArgs, null, null, null);

                if (cursor != null) {
                    // If no row has this _id, moveToFirst returns false and the reads in
                    // cursor2ChatRecord throw; the catch swallows that, so null is returned.
                    cursor.moveToFirst();
                    chatRecord = cursor2ChatRecord(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return chatRecord;
    }

    /**
     * 查询消息会话列表数据
     *
     * @param UserId
     * @return
     */
    @Override
    public List<ChatRecord> queryChatRecordList(String UserId) {
        List<ChatRecord> chatRecordList = new ArrayList<>();
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            Cursor cursor = null;
            try {
                String whereClause = "user_id" + " = ? ";
                String[] whereArgs = {
                        String.valueOf(UserId)
                };
                // No orderBy is passed, so the list comes back in SQLite's default row order, not
                // sorted by time.
                cursor = db.query("chatrecord", null, whereClause, whereArgs, null, null, null);

                if (cursor != null) {
                    // A new cursor starts before the first row, so moveToNext visits every row
                    // once; no rows gives an empty list, not null.
                    while (cursor.moveToNext()) {
                        ChatRecord chatRecord = cursor2ChatRecord(cursor);
                        chatRecordList.add(chatRecord);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return chatRecordList;
    }

    @Override
    public int deleteRecord(String UserId, String target_id) {
        int rowId = -1;
        // A null or empty id returns -1 without touching the database; otherwise the number of
        // deleted rows is returned, with -1 also when an exception occurs.
        if (TextUtils.isEmpty(UserId) || TextUtils.isEmpty(target_id)) return rowId;
        try {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            String whereClause = "user_id" + " = ? "
                    + " and " + "target_id"
                    + " = ? ";
            String[] whereArgs = {
                    UserId,target_id
            };
            rowId = db.delete("chatrecord", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * Deletes rows matching either parenthesised user/target pair. The four whereArgs fill the
     * placeholders left to right: user_id, target_id, user_id, target_id.
     */
    @Override
    public int deleteRecordAll(String UserId, String target_id) {
        int rowId = -1;
        if (TextUtils.isEmpty(UserId) || TextUtils.isEmpty(target_id)) return rowId;
        try {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }

            StringBuilder where = new StringBuilder();
            where.append("(").append("user_id").append(" = ? ").append(" and ").
                    append("target_id").append(" = ?")
                    .append(")").append(" or ")
                    .append("(").append("user_id")
                    .append(" = ? ")
                    .append(" and ").append("target_id").
                            append(" = ?").append(") ");
            String[] whereArgs = {
                    UserId, target_id, UserId, target_id
            };
            rowId = db.delete("chatrecord", where.toString(), whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return rowId;
    }

}
