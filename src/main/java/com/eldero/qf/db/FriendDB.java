/*
 * Table and column names for the friend table, used by Helper_SQLite when it creates the table and
 * by FriendDBDaoImp for every read and write.
 */
package com.eldero.qf.db;

public class FriendDB {

	public final static String _NAME = "friend_db";
	public final static String ID = "id";
	public final static String USER_ID = "user_id";
	public final static String FRIEND_NAME = "friend_name";
	public final static String FRIEND_ID = "friend_id";
	public final static String FRIEND_ICON_URL= "friend_icon_url";
	public final static String FRIEND_MONGO_ID= "friend_mongo_id";
	public final static String FRIEND_NAME_TAG= "friend_name_tag";
	public final static String USER_UNDERWRITE= "user_underwrite";
}
