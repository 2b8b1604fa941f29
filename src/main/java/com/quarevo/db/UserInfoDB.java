/*
 * Names the user_info table and its columns, matching the CREATE statement in PushHelperSQLite.
 */
package com.quarevo.db;

/**
 * 类描述：用户信息表
 */
public class UserInfoDB {
	public static final String _ID="_id";
	public static final String _NAME="user_info";
	public static final String USER_ID="user_id";
	public static final String USER_NAME="user_name";
	public static final String USER_ICON="user_icon";
}
