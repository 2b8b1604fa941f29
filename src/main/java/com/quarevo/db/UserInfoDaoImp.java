/*
 * Reads and writes the user_info table through the shared PushHelperSQLite helper. Each method
 * locks on that helper, reopens the database if an earlier call closed it, and normally closes it
 * again when done, so no connection is held between calls. insertUserInfo works as an upsert: it
 * counts the rows for the user id, then updates or inserts, and passes false to the inner calls so
 * the connection stays open until it finishes. cursor2UserInfo turns rows into PushUserInfo
 * objects, and userInfo2ContentValues turns UserInfo objects into column values.
 */
package com.quarevo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quarevo.user.PushUserInfo;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoDaoImp implements UserInfoDao{
	private PushHelperSQLite helperSQLite;
	/**
	 * Opened in the constructor and closed at the end of most methods, so each method checks
	 * isOpen before use.
	 */
	private SQLiteDatabase db;
	public static final int PAGECOUNT = 20;
	
	public UserInfoDaoImp(Context context) {
		super();
		this.helperSQLite = PushHelperSQLite.getInstance(context);
		this.db = helperSQLite.getWritableDatabase();
	}
	public ContentValues userInfo2ContentValues(UserInfo userInfo){
		ContentValues values = new ContentValues();
		values.put(UserInfoDB.USER_ID,userInfo.getUserId());
		values.put(UserInfoDB.USER_NAME,userInfo.getName());
		String s = (userInfo.getPortraitUri() == null || TextUtils.isEmpty(userInfo.getPortraitUri().getSchemeSpecificPart())) ? "" : "http:" + userInfo.getPortraitUri().getSchemeSpecificPart();
		values.put(UserInfoDB.USER_ICON,s);
		return values;
	}
	public static PushUserInfo cursor2UserInfo(Cursor cursor){
		PushUserInfo pushUserInfo = new PushUserInfo();
		// Columns are looked up by name, which works because every query here passes a null
		// projection and so returns all columns.
		pushUserInfo.set_id(cursor.getInt(cursor.getColumnIndex(UserInfoDB._ID)));
		pushUserInfo.setUser_id(cursor.getString(cursor.getColumnIndex(UserInfoDB.USER_ID)));
		pushUserInfo.setUser_name(cursor.getString(cursor.getColumnIndex(UserInfoDB.USER_NAME)));
		pushUserInfo.setUser_icon(cursor.getString(cursor.getColumnIndex(UserInfoDB.USER_ICON)));
		return pushUserInfo;
		
	}
	@Override
	public long insertUserInfo(UserInfo userInfo) {
		synchronized (helperSQLite){
			if(!db.isOpen()){
				db = helperSQLite.getWritableDatabase();
			}
			long rowId = -1;
			try {
				// queryUserInfo returns the row count, or -1 after an error, so both -1 and 0 lead
				// to an insert.
				int i = queryUserInfo(userInfo.getUserId(),false);
				if(i>0){

					// For an existing user this holds the number of updated rows, not a row id.
					rowId = upDataUserInfoBy_Id(userInfo.getUserId(),userInfo,false);
				}else {
					rowId = db.insert(UserInfoDB._NAME, null, userInfo2ContentValues(userInfo));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				db.close();
			}
			return rowId;
		}
	}

	@Override
	public List<PushUserInfo> queryUserInfoList() {
		synchronized (helperSQLite){
			if(!db.isOpen()){
				db = helperSQLite.getWritableDatabase();
			}
			List<PushUserInfo> entities = new ArrayList<PushUserInfo>();
			Cursor cursor = null;
			try {
				cursor = db.query(UserInfoDB._NAME, null, null, null, null, null, null);
				if(cursor != null){
					while(cursor.moveToNext()){
						PushUserInfo  entity = cursor2UserInfo(cursor);
						entities.add(entity);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
				db.close();
			}
			return entities;
		}
	}

	@Override
	public int upDataUserInfoBy_Id(int _id, UserInfo userInfo) {
		synchronized (helperSQLite){
			if(!db.isOpen()){
				db = helperSQLite.getWritableDatabase();
			}
			int rows = 0;
			try {
				ContentValues values = userInfo2ContentValues(userInfo);
				String selection = UserInfoDB._ID + " = ? ";
				String[] selectionArgs = new String[] { String.valueOf(_id) };
				rows = db.update(UserInfoDB._NAME, values, selection, selectionArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				db.close();
			}
			return rows;
		}
	}
	@Override
	public Map<String, PushUserInfo> queryUserInfoMap() {
		synchronized (helperSQLite){
			if(!db.isOpen()){
				db = helperSQLite.getWritableDatabase();
			}
			Map<String, PushUserInfo> entities = new HashMap<String, PushUserInfo>();
			Cursor cursor = null;
			try {
				cursor = db.query(UserInfoDB._NAME, null, null, null, null, null, null);
				if(cursor != null){
					while(cursor.moveToNext()){
						PushUserInfo  entity = cursor2UserInfo(cursor);
						// If two rows share a user_id, the later row in cursor order replaces the
						// earlier one in the map.
						entities.put(entity.getUser_id(), entity);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
				db.close();
			}
			return entities;
		}
	}
	@Override
	public int queryUserInfo(String user_id,boolean isCloseDb) {
		synchronized (helperSQLite){
			int rows = -1;
			Cursor cursor = null;
			try {
			// Unlike the other methods, the reopen check sits inside the try block, so a failure
			// to open is caught and -1 is returned.
			if(!db.isOpen()){
				db = helperSQLite.getWritableDatabase();
			}
				String selection = UserInfoDB.USER_ID + " = ? ";
				String[] selectionArgs = new String[] { user_id };
				cursor = db.query(UserInfoDB._NAME, null, selection, selectionArgs, null, null, null);
				if(cursor != null){
					rows = cursor.getCount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
				// insertUserInfo passes false here so it can keep using the connection for its
				// update or insert.
				if(isCloseDb)
					db.close();
			}
			return rows;
		}
	}
	@Override
	public int upDataUserInfoBy_Id(String user_id,UserInfo userInfo,boolean isCloseDB) {
		synchronized (helperSQLite){
			if(!db.isOpen()){
				db = helperSQLite.getWritableDatabase();
			}
			int rows = 0;
			try {
				ContentValues values = userInfo2ContentValues(userInfo);
				String selection = UserInfoDB.USER_ID + " = ? ";
				String[] selectionArgs = new String[] { user_id };
				rows = db.update(UserInfoDB._NAME, values, selection, selectionArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(isCloseDB)
					db.close();
			}

			return rows;
		}
	}


}
