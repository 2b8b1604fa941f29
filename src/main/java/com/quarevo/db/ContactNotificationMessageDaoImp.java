/*
 * Stores notification rows in the contact_message table, keyed by user and target: it inserts,
 * looks up, lists, updates, counts unread rows and deletes. The two mapping methods convert
 * between PushContactNotificationMessage and table rows using the column names in
 * ContactNotificationMessageDB. Each method except the delete reopens the shared db field if
 * needed, runs one statement while holding the helper's lock, prints and swallows any exception,
 * and closes db in finally. queryContactNotificationMessage returns a row _id that the by-id
 * update methods take to change a single field.
 */
package com.quarevo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quarevo.message.PushContactNotificationMessage;
import com.quarevo.message.PushContactNotificationMessageReadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友请求信息实现接口
 *
 */
public class ContactNotificationMessageDaoImp implements ContactNotificationMessageDao {

    public static final int PAGECOUNT = 20;

    private PushHelperSQLite helperSQLite;
    /**
     * Closed at the end of every method and reopened at the start of the next, through
     * helperSQLite.
     */
    private SQLiteDatabase db;

    public ContactNotificationMessageDaoImp(Context context) {
        helperSQLite = PushHelperSQLite.getInstance(context);
        db = helperSQLite.getWritableDatabase();
    }


    /**
     * 实体转成contentvalues
     *
     * @param pushContactNotificationMessage
     * @return
     */
    public ContentValues pushContactNotificationMessage2ContentValues(PushContactNotificationMessage pushContactNotificationMessage) {
        // No _id is put, so an insert leaves the key to the table and an update never changes it.
        ContentValues values = new ContentValues();
        values.put(ContactNotificationMessageDB.USER_ID, pushContactNotificationMessage.getUser_id());
        values.put(ContactNotificationMessageDB.TARGET_ID, pushContactNotificationMessage.getTarget_id());
        values.put(ContactNotificationMessageDB.MESSAGE_CONTENT, pushContactNotificationMessage.getMessage_content());
        values.put(ContactNotificationMessageDB.MESSAGE_TIME, pushContactNotificationMessage.getMessage_time());
        values.put(ContactNotificationMessageDB.OPERATION_TYPE, pushContactNotificationMessage.getOperation_type());
        values.put(ContactNotificationMessageDB.MESSAGE_EXTRA, pushContactNotificationMessage.getMessage_extra());
        values.put(ContactNotificationMessageDB.MESSAGE_READ_STATUS, pushContactNotificationMessage.getMessage_read_status());
        return values;
    }


    /**
     * cursor ->> pushContactNotificationMessage
     *
     * @param cursor
     * @return
     */
    public static PushContactNotificationMessage cursor2PushContactNotificationMessage(Cursor cursor) {
        PushContactNotificationMessage pushContactNotificationMessage = new PushContactNotificationMessage();
        pushContactNotificationMessage.set_id(cursor.getInt(cursor.getColumnIndex(ContactNotificationMessageDB._ID)));
        pushContactNotificationMessage.setUser_id(cursor.getString(cursor.getColumnIndex(ContactNotificationMessageDB.USER_ID)));
        pushContactNotificationMessage.setTarget_id(cursor.getString(cursor.getColumnIndex(ContactNotificationMessageDB.TARGET_ID)));
        pushContactNotificationMessage.setMessage_content(cursor.getString(cursor.getColumnIndex(ContactNotificationMessageDB.MESSAGE_CONTENT)));
        // message_time is read here as a long, while the chat record mapping reads its
        // message_time as a string.
        pushContactNotificationMessage.setMessage_time(cursor.getLong(cursor.getColumnIndex(ContactNotificationMessageDB.MESSAGE_TIME)));
        pushContactNotificationMessage.setOperation_type(cursor.getInt(cursor.getColumnIndex(ContactNotificationMessageDB.OPERATION_TYPE)));
        pushContactNotificationMessage.setMessage_extra(cursor.getString(cursor.getColumnIndex(ContactNotificationMessageDB.MESSAGE_EXTRA)));
        pushContactNotificationMessage.setMessage_read_status(cursor.getInt(cursor.getColumnIndex(ContactNotificationMessageDB.MESSAGE_READ_STATUS)));
        return pushContactNotificationMessage;
    }

    /**
     * 插入好友请求列表数据
     *
     * @return
     */
    @Override
    public long insertContactNotificationMessage(PushContactNotificationMessage pushContactNotificationMessage) {
        // -1 is returned both when insert rejects the row and when it throws.
        long rowd = -1;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            try {
                rowd = db.insert(ContactNotificationMessageDB._NAME, null, pushContactNotificationMessage2ContentValues(pushContactNotificationMessage));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return rowd;
    }

    /**
     * 查询该记录是否存在，返回首条记录的_id，不存在时返回0
     *
     * @param user_id
     * @param target_id
     * @return
     */
    @Override
    public int queryContactNotificationMessage(String user_id, String target_id) {
        int row = 0;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            Cursor cursor = null;
            try {
                String whereClause = ContactNotificationMessageDB.USER_ID + " = ? "
                        + "and " + ContactNotificationMessageDB.TARGET_ID + " = ? ";

                String[] whereArgs = {user_id, target_id};
                cursor = db.query(ContactNotificationMessageDB._NAME, null, whereClause, whereArgs, null, null, null);
                if (cursor != null) {
                    // row briefly holds the match count but is then replaced by the first row's
                    // _id: a match with _id 7 returns 7, not 1. With no match, the read from the
                    // unpositioned cursor throws and the catch sets 0.
                    row = cursor.getCount();
                    cursor.moveToFirst();
                    PushContactNotificationMessage pushContactNotificationMessage =
                            cursor2PushContactNotificationMessage(cursor);
                    row = pushContactNotificationMessage.get_id();
                }
            } catch (Exception e) {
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
     * 更新好友请求列表某个记录
     *
     * @param user_id
     * @param target_id
     * @return
     */
    @Override
    public int upDataContactNotificationMessage(String user_id, String target_id,
                                                PushContactNotificationMessage pushContactNotificationMessage) {
        int rows = 0;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            try {
                ContentValues value = new ContentValues(1);
                // The whole entity is mapped, so every column, user_id and target_id included, is
                // overwritten with the entity's values, not just the fields that changed.
                value = pushContactNotificationMessage2ContentValues(pushContactNotificationMessage);

                String whereClause = ContactNotificationMessageDB.USER_ID + "= ? " + "and "
                        + ContactNotificationMessageDB.TARGET_ID + " = ? ";
                String[] whereArgs = {user_id, target_id};

                rows = db.update(ContactNotificationMessageDB._NAME, value, whereClause, whereArgs);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return rows;
    }

    /**
     * 查询好友请求列表数据
     *
     * @param user_id
     * @return
     */
    @Override
    public List<PushContactNotificationMessage> queryContactNotificationMessageList(String user_id) {
        List<PushContactNotificationMessage> pushContactNotificationMessages = new ArrayList<>();
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            Cursor cursor = null;
            try {
                String whereClause = ContactNotificationMessageDB.USER_ID + " = ? ";
                String[] whereArgs = {
                        String.valueOf(user_id)
                };
                cursor = db.query(ContactNotificationMessageDB._NAME, null, whereClause, whereArgs, null, null, null);
                if (cursor != null) {
                    // moveToNext begins before the first row, so each row is added once; an empty
                    // table gives an empty list.
                    while (cursor.moveToNext()) {
                        PushContactNotificationMessage pushContactNotificationMessage = cursor2PushContactNotificationMessage(cursor);
                        pushContactNotificationMessages.add(pushContactNotificationMessage);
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
        return pushContactNotificationMessages;
    }

    /**
     * 更新好友请求列表某个记录
     *
     * @param Id
     * @param tag
     * @param tag_content
     * @return
     */
    @Override
    public int upDataPushContactNotificationMessageBy_Id(int Id, String tag, int tag_content) {
        int rows = 0;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            try {
                ContentValues value = new ContentValues(1);
                // tag is used directly as the column name, so it must be one of the
                // ContactNotificationMessageDB columns, and its value is stored as an int.
                value.put(tag, tag_content);

                String whereClause = ContactNotificationMessageDB._ID + " = ? ";
                String[] whereArgs = {String.valueOf(Id)};

                rows = db.update(ContactNotificationMessageDB._NAME, value, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return rows;
    }

    /**
     * 更新readStatus为readStatus0的记录的readStatus为readStatus1
     *
     * @param readStatus0
     * @param readStatus1
     * @return
     */
    @Override
    public int upDataReadStateForContactNotificationMessage(String user_id, int readStatus0, int readStatus1) {

        int rows = 0;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            try {
                ContentValues value = new ContentValues(1);
                value.put(ContactNotificationMessageDB.MESSAGE_READ_STATUS, readStatus1);
                String whereClause = ContactNotificationMessageDB.USER_ID + " = ? " + "and "
                        + ContactNotificationMessageDB.MESSAGE_READ_STATUS + " =? ";
                // All of this user's rows whose status equals readStatus0 change to readStatus1.
                // For example, 0 to 1 updates every row of the user still at 0 and returns how
                // many changed.
                String[] whereArgs = {user_id, String.valueOf(readStatus0)};
                rows = db.update(ContactNotificationMessageDB._NAME, value, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return rows;
    }

    /**
     * 根据_ID更新operationType为operationType1的记录
     *
     * @param _id
     * @param operationType1
     * @return
     */
    @Override
    public int upDataReadOperationTypeContactNotificationMessage(int _id, int operationType1) {
        int rows = 0;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            try {
                ContentValues value = new ContentValues(1);
                // Only operation_type changes, and only on the row with this _id; 0 is returned
                // when no row has it.
                value.put(ContactNotificationMessageDB.OPERATION_TYPE, operationType1);
                String whereClause = ContactNotificationMessageDB._ID + " = ? ";
                String[] whereArgs = {String.valueOf(_id)};
                rows = db.update(ContactNotificationMessageDB._NAME, value, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return rows;
    }

    /**
     * 好友申请通知表 查询未读记录 数目
     *
     * @return
     */
    @Override
    public int queryContactNotificationMessageUnReadCount(String user_id) {
        int count = 0;
        synchronized (helperSQLite) {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            Cursor cursor = null;
            try {
                String whereClause = ContactNotificationMessageDB.USER_ID + " = ? "
                        + " and " + ContactNotificationMessageDB.MESSAGE_READ_STATUS + " =? ";
                // Counts the user's rows whose read status equals MSG_READ_UNFINISH, using the row
                // count of the query; any exception leaves 0.
                String[] whereArgs = {user_id, String.valueOf(PushContactNotificationMessageReadStatus.MSG_READ_UNFINISH)};
                cursor = db.query(ContactNotificationMessageDB._NAME, null, whereClause, whereArgs, null, null, null);
                if (cursor != null) {
                    count = cursor.getCount();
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
        return count;
    }

    @Override
    public int deleteContactNotificationMessage(String userId, String target_id) {
        int rowId = -1;
        // A null or empty id returns -1 without touching the database; otherwise the number of
        // deleted rows is returned, and -1 also on an exception.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(target_id)) return rowId;
        try {
            if (!db.isOpen()) {
                db = helperSQLite.getWritableDatabase();
            }
            String whereClause = ContactNotificationMessageDB.USER_ID + " = ? "
                    + " and " + ContactNotificationMessageDB.TARGET_ID + " = ? ";
            String[] whereArgs = {
                    userId,target_id
            };
            rowId = db.delete(ContactNotificationMessageDB._NAME, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return rowId;
    }
}
