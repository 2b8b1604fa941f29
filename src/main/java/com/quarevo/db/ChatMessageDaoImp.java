/*
 * Stores and reads chat messages in a SQLite table through one database handle obtained from
 * PushHelperSQLite. Each public operation locks on the helper, reopens the handle if an earlier
 * call closed it, runs one insert, query, update or delete, and closes the handle in a finally
 * block, so every call leaves it closed for the next one. Messages become ContentValues through
 * message2ContentValues on the way in and PushMessage objects through cursor2Message on the way
 * out. Exceptions are printed and swallowed, so callers only see the default result.
 */
package com.quarevo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quarevo.message.PushMessage;
import com.quarevo.message.PushMessageConversationType;
import com.quarevo.message.PushMessageReadStatus;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDaoImp implements ChatMessageDao {

	/**
	 * Lock object for all database work in this class: every method synchronizes on it before
	 * touching db.
	 */
	private PushHelperSQLite helperSQLite;
	/**
	 * Each method closes this handle on exit and the next call reopens it, so it must only be read
	 * or replaced while holding the helperSQLite lock.
	 */
	private SQLiteDatabase db;
	// 分页加载的个数
	public static final int PAGECOUNT = 20;

	/**
	 * Opens the writable database at once; it stays open until the first DAO call closes it.
	 */
	public ChatMessageDaoImp(Context context) {
		helperSQLite = PushHelperSQLite.getInstance(context);
		db = helperSQLite.getWritableDatabase();
	}

	/**
	 * Copies every stored field of the message into column values; _ID is not set, so the row id
	 * is never taken from the message.
	 */
	public ContentValues message2ContentValues(PushMessage msg) {
		ContentValues values = new ContentValues();
		values.put(ChatMessageDB.MSG_ID, msg.getMsg_id());
		values.put(ChatMessageDB.MSG_DATA, msg.getMsg_data());
		values.put(ChatMessageDB.MSG_TYPE, msg.getMsg_type());
		values.put(ChatMessageDB.MSG_FROM_ID, msg.getMsg_from_id());
		values.put(ChatMessageDB.MSG_TARGET_ID, msg.getMsg_target_id());
		values.put(ChatMessageDB.MSG_CONTENT, msg.getMsg_content());
		values.put(ChatMessageDB.MSG_MEDIA_URL, msg.getMsg_media_url());
		values.put(ChatMessageDB.MSG_MEDIA_PATH, msg.getMsg_media_path());
		values.put(ChatMessageDB.MSG_EXTRA, msg.getMsg_extra());
		values.put(ChatMessageDB.MSG_SEND_STATUS, msg.getMsg_send_status());
		values.put(ChatMessageDB.MSG_READ_STATUS, msg.getMsg_read_status());
		values.put(ChatMessageDB.MSG_AUDIO_READ_STATUS, msg.getMsg_audio_read_status());
		values.put(ChatMessageDB.MSG_AUDIO_LENGTH, msg.getMsg_audio_length());
		values.put(ChatMessageDB.MSG_GROUP_ID, msg.getMsg_group_id());
		values.put(ChatMessageDB.MSG_CONVERSATION_TYPE, msg.getMsg_conversation_type());
		values.put(ChatMessageDB.USER_ID, msg.getUser_id());
		values.put(ChatMessageDB.MSG_USER_EXTRA, msg.getMsg_user_extra());
		return values;
	}

	/**
	 * Builds a PushMessage from the cursor's current row, looking up each column by name; the
	 * cursor must sit on a row and include every column read here, which queries with a null
	 * projection do.
	 */
	public static PushMessage cursor2Message(Cursor cursor) {
		PushMessage message = new PushMessage();
		int _Id = cursor.getInt(cursor.getColumnIndex(ChatMessageDB._ID));
		int msg_id = cursor.getInt(cursor.getColumnIndex(ChatMessageDB.MSG_ID));
		long msg_data = cursor.getLong(cursor.getColumnIndex(ChatMessageDB.MSG_DATA));
		int msg_type = cursor.getInt(cursor.getColumnIndex(ChatMessageDB.MSG_TYPE));
		String msg_from_id = cursor.getString(cursor.getColumnIndex(ChatMessageDB.MSG_FROM_ID));
		String msg_target_id = cursor.getString(cursor.getColumnIndex(ChatMessageDB.MSG_TARGET_ID));
		String msg_content = cursor.getString(cursor.getColumnIndex(ChatMessageDB.MSG_CONTENT));
		String msg_media_url = cursor.getString(cursor.getColumnIndex(ChatMessageDB.MSG_MEDIA_URL));
		String msg_media_path = cursor.getString(cursor.getColumnIndex(ChatMessageDB.MSG_MEDIA_PATH));
		String msg_extra = cursor.getString(cursor.getColumnIndex(ChatMessageDB.MSG_EXTRA));
		int msg_send_status = cursor.getInt(cursor.getColumnIndex(ChatMessageDB.MSG_SEND_STATUS));
		int msg_read_status = cursor.getInt(cursor.getColumnIndex(ChatMessageDB.MSG_READ_STATUS));
		int msg_audio_read_status = cursor.getInt(cursor.getColumnIndex(ChatMessageDB.MSG_AUDIO_READ_STATUS));
		int msg_audio_length = cursor.getInt(cursor.getColumnIndex(ChatMessageDB.MSG_AUDIO_LENGTH));
		int msg_group_id = cursor.getInt(cursor.getColumnIndex(ChatMessageDB.MSG_GROUP_ID));
		int msg_conversation_type = cursor.getInt(cursor.getColumnIndex(ChatMessageDB.MSG_CONVERSATION_TYPE));
		String user_id = cursor.getString(cursor.getColumnIndex(ChatMessageDB.USER_ID));
		String msg_user_extra = cursor.getString(cursor.getColumnIndex(ChatMessageDB.MSG_USER_EXTRA));

		message.set_id(_Id);
		message.setMsg_id(msg_id);
		message.setMsg_data(msg_data);
		message.setMsg_type(msg_type);
		message.setMsg_from_id(msg_from_id);
		message.setMsg_target_id(msg_target_id);
		message.setMsg_content(msg_content);
		message.setMsg_media_url(msg_media_url);
		message.setMsg_media_path(msg_media_path);
		message.setMsg_extra(msg_extra);
		message.setMsg_send_status(msg_send_status);
		message.setMsg_read_status(msg_read_status);
		message.setMsg_audio_read_status(msg_audio_read_status);
		message.setMsg_audio_length(msg_audio_length);
		message.setMsg_group_id(msg_group_id);
		message.setMsg_conversation_type(msg_conversation_type);
		message.setUser_id(user_id);
		message.setMsg_user_extra(msg_user_extra);

		return message;
	}

	@Override
	public long insertPushMessage(PushMessage msg) {
		// Stays -1 if the insert throws; SQLiteDatabase.insert also returns -1 when the insert
		// fails.
		long row_id = -1;
		// 多线程操作同一个数据库 需要一把锁
		synchronized (helperSQLite) {
			if (!db.isOpen()) {
				db = helperSQLite.getWritableDatabase();
			}

			try {
				row_id = db.insert(ChatMessageDB._NAME, null, message2ContentValues(msg));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing here is why every method starts by checking isOpen and reopening the
				// handle.
				db.close();
			}
		}
		return row_id;
	}

	/**
	 * Returns one page of the private conversation between userId and target_id from the rows
	 * owned by userId, paging backwards by row id: only rows with _id below lastMessageId are
	 * read, newest first, up to page rows.
	 */
	@Override
	public List<PushMessage> queryPrivateChatMessageList(String userId, String target_id, long lastMessageId, int page) {
		List<PushMessage> entities = new ArrayList<PushMessage>();
		Cursor cursor = null;
		boolean isDesc = false;
		synchronized (helperSQLite) {
			if (!db.isOpen()) {
				db = helperSQLite.getWritableDatabase();
			}

			try {
				// A non-positive lastMessageId means start from the newest message: the bound
				// becomes Long.MAX_VALUE so every row passes the _id test, and isDesc makes the
				// page come back oldest first.
				if (lastMessageId <= 0) {
					isDesc = true;
					lastMessageId = Long.MAX_VALUE;
				}
				// A non-positive page size falls back to PAGECOUNT, so page 0 reads at most 20
				// rows.
				if (page <= 0) {
					page = PAGECOUNT;
				}
				// Matches both directions of the conversation, target_id to userId and userId to
				// target_id, among rows owned by userId with the private conversation type.
				String selection = ChatMessageDB._ID + " < ? and " + ChatMessageDB.USER_ID + " = ?  and ( (" + ChatMessageDB.MSG_FROM_ID + " = ? and "
						+ ChatMessageDB.MSG_TARGET_ID + " = ? ) or ( " + ChatMessageDB.MSG_TARGET_ID + " = ? and " + ChatMessageDB.MSG_FROM_ID + " = ? ) ) and "
						+ ChatMessageDB.MSG_CONVERSATION_TYPE + " = ?";
				// Argument order must follow the placeholders: bound, owner, then sender and
				// recipient for each direction, then the conversation type.
				String[] argArr = new String[] { String.valueOf(lastMessageId), userId, target_id, userId, target_id, userId, String.valueOf(PushMessageConversationType.PRIVATE_TYPE) };
				// Limit and offset go into the order clause because this query overload has no
				// limit parameter.
				String orderBy = ChatMessageDB._ID + " desc limit " + page + " offset 0";

				cursor = db.query(ChatMessageDB._NAME, null, selection, argArr, null, null, orderBy);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						PushMessage chatMessage = cursor2Message(cursor);
						if (isDesc) { // 倒序列表
							// Prepending reverses the cursor's descending order: with
							// lastMessageId 0, page 0 and rows 1 to 50, the cursor yields 50 down
							// to 31 and the list ends as 31 up to 50.
							entities.add(0, chatMessage);
						} else {
							// With a positive lastMessageId rows keep the cursor's descending _id
							// order.
							entities.add(chatMessage);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return entities;
	}

	/**
	 * Sets the column named by stringTag to a text value on the row whose _id is Id; returns the
	 * number of rows updated, 0 if none matched or the update threw.
	 */
	@Override
	public int upDataChatMessageBy_Id(int Id, String stringTag, String stringValue) {
		int result = 0;
		synchronized (helperSQLite) {
			if (!db.isOpen()) {
				db = helperSQLite.getWritableDatabase();
			}

			try {
				ContentValues values = new ContentValues(1);
				values.put(stringTag, stringValue);
				String whereClause = ChatMessageDB._ID + " = ? ";
				String[] whereArgs = new String[] { String.valueOf(Id) };
				result = db.update(ChatMessageDB._NAME, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Same as the text overload but stores an integer in the named column.
	 */
	@Override
	public int upDataChatMessageBy_Id(int _id, String stringTag, int stringValue) {
		int result = 0;
		synchronized (helperSQLite) {
			if (!db.isOpen()) {
				db = helperSQLite.getWritableDatabase();
			}

			try {
				ContentValues values = new ContentValues(1);
				values.put(stringTag, stringValue);
				String whereClause = ChatMessageDB._ID + " = ? ";
				String[] whereArgs = new String[] { String.valueOf(_id) };
				result = db.update(ChatMessageDB._NAME, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Moves incoming private messages from target_id to userId whose read status is oldState to
	 * newState, within rows owned by userId; messages userId sent are left as they are. Returns
	 * how many rows changed.
	 */
	@Override
	public int upDataReadStateForPivate(String userId, String target_id, int oldState, int newState) {
		int result = 0;
		synchronized (helperSQLite) {
			if (!db.isOpen()) {
				db = helperSQLite.getWritableDatabase();
			}

			try {
				ContentValues values = new ContentValues(1);
				values.put(ChatMessageDB.MSG_READ_STATUS, newState);
				String whereClause = ChatMessageDB.USER_ID + " = ?  and " + ChatMessageDB.MSG_FROM_ID + " = ?  and " + ChatMessageDB.MSG_TARGET_ID + " = ? and "
						+ ChatMessageDB.MSG_READ_STATUS + " = ? and " + ChatMessageDB.MSG_CONVERSATION_TYPE + " =? ";
				// Order: owner, sender target_id, recipient userId, old state, conversation type.
				String[] whereArgs = new String[] { userId, target_id

				, userId, String.valueOf(oldState), String.valueOf(PushMessageConversationType.PRIVATE_TYPE) };
				result = db.update(ChatMessageDB._NAME, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Counts unread incoming private messages from target_id among userId's rows by fetching every
	 * matching row and taking the cursor's row count; 0 if the query throws.
	 */
	@Override
	public int queryPivateChatUnReadCount(String userId, String target_id) {
		int count = 0;
		synchronized (helperSQLite) {
			if (!db.isOpen()) {
				db = helperSQLite.getWritableDatabase();
			}

			try {
				String selection = ChatMessageDB.USER_ID + " = ?  and " + ChatMessageDB.MSG_FROM_ID + " = ? and " + ChatMessageDB.MSG_TARGET_ID
						+ " = ? and " + ChatMessageDB.MSG_CONVERSATION_TYPE + " = ? and " + ChatMessageDB.MSG_READ_STATUS + " =? ";
				String[] selectionArgs = new String[] { userId, target_id, userId, String.valueOf(PushMessageConversationType.PRIVATE_TYPE)
						, String.valueOf(PushMessageReadStatus.MSG_READ_UNFINISH) };
				String groupBy = null;
				Cursor cursor = db.query(ChatMessageDB._NAME, null, selection, selectionArgs, groupBy, null, null);
				if (cursor != null) {
					count = cursor.getCount();
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return count;
	}

	/**
	 * Deletes both directions of the exchange between from_id and target_id in rows owned by
	 * userId and returns the deleted count; an empty userId or target_id returns -1 without
	 * touching the database, as does a delete that throws. Conversation type is not part of the
	 * filter.
	 */
	@Override
	public int deleteMessage(String userId, String from_id, String target_id) {
		int result = -1;
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(target_id)) {
			return result;
		}
		synchronized (helperSQLite) {
			try {
				if (!db.isOpen()) {
					db = helperSQLite.getWritableDatabase();
				}
				String whereClause = ChatMessageDB.USER_ID + " = ?  and ((" + ChatMessageDB.MSG_FROM_ID + " = ? and " + ChatMessageDB.MSG_TARGET_ID + " = ?) or ("
						+ ChatMessageDB.MSG_FROM_ID + " = ? and " + ChatMessageDB.MSG_TARGET_ID + " = ?)) ";
				// from_id and target_id appear twice, swapped, so either side can be the sender.
				String[] whereArgs = new String[] { userId, from_id, target_id, target_id, from_id };
				result = db.delete(ChatMessageDB._NAME, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Like deleteMessage, but a second branch also deletes the same two-direction exchange from
	 * rows owned by target_id.
	 */
	@Override
	public int deleteMessageAll(String userId, String from_id, String target_id) {
		int result = -1;
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(target_id)) {
			return result;
		}
		synchronized (helperSQLite) {
			try {
				if (!db.isOpen()) {
					db = helperSQLite.getWritableDatabase();
				}
				String whereClause = "(" + ChatMessageDB.USER_ID + " = ?  and ((" + ChatMessageDB.MSG_FROM_ID + " = ? and " + ChatMessageDB.MSG_TARGET_ID + " = ?) or ("
						+ ChatMessageDB.MSG_FROM_ID + " = ? and " + ChatMessageDB.MSG_TARGET_ID + " = ?))) or (" + ChatMessageDB.USER_ID + " = ?  and (("
						+ ChatMessageDB.MSG_FROM_ID + " = ? and " + ChatMessageDB.MSG_TARGET_ID + " = ?) or (" + ChatMessageDB.MSG_FROM_ID + " = ? and "
						+ ChatMessageDB.MSG_TARGET_ID + " = ?))) ";
				// Ten arguments: five for the userId branch, then five for the target_id branch,
				// in placeholder order.
				String[] whereArgs = new String[] { userId, from_id, target_id, target_id, from_id, target_id, from_id, target_id, target_id, from_id };
				result = db.delete(ChatMessageDB._NAME, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return result;
	}
}
