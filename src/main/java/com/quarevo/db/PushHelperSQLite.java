/*
 * Creates and versions the local push database, defining four tables for chat messages,
 * conversation records, contact notifications and user info. getInstance hands out one shared
 * helper, so the data-access classes use the same helper and can lock on it. Any version change
 * drops all four tables and rebuilds them through onCreate, so stored rows do not survive an
 * upgrade. Two static helpers read sqlite_master: one tests whether a table exists, the other
 * whether a column name appears in a table's definition.
 */
package com.quarevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * <p>
 * 类描述：SQLite类
 * </p>
 */
public class PushHelperSQLite extends SQLiteOpenHelper {
	public static final String DB_NAME = "push.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
	 * is opened.
	 */
	public static final int VERSION = 7;
	private static PushHelperSQLite myInstance;

	public PushHelperSQLite(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * 单例模式，以防止打开多个SQLiteOpenHelper对象
	 */
	public synchronized static PushHelperSQLite getInstance(Context aContext) {
		// Only the first Context passed in is used to build the helper; later calls return that
		// same helper whatever context they pass, and synchronized stops two threads from each
		// building one.
		if (myInstance == null) {
			myInstance = new PushHelperSQLite(aContext);
		}

		return myInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String chat = "create table " + ChatMessageDB._NAME + "(" + ChatMessageDB._ID + " integer primary key autoincrement," + ChatMessageDB.MSG_ID + " interger," + ChatMessageDB.MSG_DATA + " long(50)," + ChatMessageDB.MSG_TYPE + " interger," + ChatMessageDB.MSG_FROM_ID + " varchar(50)," + ChatMessageDB.MSG_TARGET_ID + " varchar(50),"
				+ ChatMessageDB.MSG_CONTENT + " varchar(50)," + ChatMessageDB.MSG_MEDIA_URL + " varchar(50)," + ChatMessageDB.MSG_MEDIA_PATH + " varchar(50)," + ChatMessageDB.MSG_EXTRA + " varchar(50)," +
				 ChatMessageDB.MSG_SEND_STATUS + " interger," + ChatMessageDB.MSG_READ_STATUS + " interger," + ChatMessageDB.MSG_AUDIO_READ_STATUS + " interger," + ChatMessageDB.MSG_AUDIO_LENGTH + " interger," + ChatMessageDB.MSG_GROUP_ID + " interger," + ChatMessageDB.MSG_CONVERSATION_TYPE + " interger,"
				+ ChatMessageDB.USER_ID + " varchar(50)," + ChatMessageDB.MSG_USER_EXTRA + " varchar(50))";

		db.execSQL(chat);

		String chatrecord = "create table chatrecord(_id integer primary key autoincrement,user_id varchar(50),target_id varchar(50),message_content varchar(50),message_time varchar(50),message_type interger,new_messgae_count interger,user_readed interger,group_id varchar(50),up_time varchar(50),conversation_type interger)";
		db.execSQL(chatrecord);

		String contact_message = "create table contact_message(_id integer primary key autoincrement,user_id varchar(50),target_id varchar(50),message_content varchar(50),message_time varchar(50),operation_type interger," + ContactNotificationMessageDB.MESSAGE_EXTRA + " interger," + ContactNotificationMessageDB.MESSAGE_READ_STATUS + " interger)";
		db.execSQL(contact_message);

		// These column names must stay equal to the constants in UserInfoDB, which UserInfoDaoImp
		// uses for all its queries.
		String user_info = "create table user_info(_id integer primary key autoincrement,user_id varchar(50),user_name varchar(50),user_icon varchar(50))";
		db.execSQL(user_info);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped whatever oldVersion was, so all cached messages, records,
		// notifications and user info are lost, and onCreate rebuilds the tables empty.
		db.execSQL("drop table if exists " + ChatMessageDB._NAME);
		db.execSQL("drop table if exists chatrecord");
		db.execSQL("drop table if exists contact_message");
		db.execSQL("drop table if exists user_info");
		onCreate(db);
		System.out.println("oldVersion=" + oldVersion + "$$$$newVersion=" + newVersion);
		changeDb(db);
	}

	public static  boolean changeDb(SQLiteDatabase db) {
		return true;
	}

	public static boolean checkColumnExists(String tableName, String columnName, SQLiteDatabase db) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// sqlite_master stores each table's CREATE text, and the LIKE pattern matches the
			// column name anywhere in it; for example, checking user_info for name returns true
			// because user_name contains it.
			String sql = "select * from sqlite_master where name = ? and sql like ?";

			cursor = db.rawQuery(sql, new String[]{tableName, "%" + columnName + "%"});
			if (null != cursor && cursor.moveToFirst()) {
				return true;
			}
		} catch (Exception e) {
			Log.e("lv", "checkColumnExists2..." + e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	public static boolean tabbleIsExist(String tableName, SQLiteDatabase db) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}

		try {
			// Counts table entries with the trimmed name; a null name, an exception or a count of
			// 0 all give false.
			String sql = "select count(*) as c from Sqlite_master where type ='table' and name = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

}
