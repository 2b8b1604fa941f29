/*
 * Keeps each user's friend list in the SQLite friend table and reads it back as FriendModel
 * objects. The constructor takes a writable handle from the shared Helper_SQLite. Each query,
 * insert, update and delete method other than the three-argument queryFriend reopens that handle
 * if it is closed and closes it in finally. friend2ContentValues and cursor2FriendModel convert
 * between models and rows. Exceptions are caught and printed, so callers get -1, null or a partial
 * list instead.
 */
package com.eldero.qf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.Model_Friend_PhotoandName;
import com.eldero.qf.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendDBDaoImp implements FriendDBDao {

	/**
	 * Opened in the constructor and closed at the end of each call, which is why every method
	 * checks isOpen and fetches a new handle from the helper when needed.
	 */
	private SQLiteDatabase db;
	private Helper_SQLite helper;

	public FriendDBDaoImp(Context context) {
		super();
		helper = Helper_SQLite.getInstance(context);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * 将FriendModel转换成ContentValues
	 * @param friendModel
	 * @param user_id_my
	 * @return
	 */
	public ContentValues friend2ContentValues(FriendModel friendModel,String user_id_my){
		// Maps one friend to a row under the given owner and leaves out the id column, so SQLite
		// assigns it. FRIEND_NAME_TAG stores whatever PinyinUtils.getPinyinLetter returns for the
		// nickname, and queryFriendList sorts and groups on that value.
		ContentValues values  = new ContentValues();
		values.put(FriendDB.USER_ID, user_id_my);
		values.put(FriendDB.FRIEND_ID, friendModel.getUser_id());
		values.put(FriendDB.FRIEND_ICON_URL, friendModel.getUser_head_photo());
		values.put(FriendDB.FRIEND_MONGO_ID, friendModel.get_id());
		values.put(FriendDB.FRIEND_NAME, friendModel.getUser_nick_name());
		values.put(FriendDB.FRIEND_NAME_TAG, PinyinUtils.getPinyinLetter(friendModel.getUser_nick_name()));
		values.put(FriendDB.USER_UNDERWRITE, friendModel.getUser_underwrite());
		return values;
	}

	@Override
	/**
	 * 添加一个好友
	 */
	public long addFriend(FriendModel friendModel, String user_id_my) {
		// -1 is returned for an empty owner id, for a friend already stored under this owner, or
		// when an exception is thrown; otherwise the result is whatever insert returns.
		long insert = -1;
		if(TextUtils.isEmpty(user_id_my)){
			return insert;
		}
		try {
			if (!db.isOpen()) {
				db = helper.getWritableDatabase();
			}
			
		    // Runs on this open handle because the three-argument queryFriend neither opens nor
		    // closes the database. A failed check returns -1, which is not above zero, so the
		    // insert still runs.
		    int exist = queryFriend(user_id_my, friendModel.getUser_id(), db);
		    
		    if(exist>0){
		    	return insert;
		    }
		    
			insert = db.insert(FriendDB._NAME, null,
					friend2ContentValues( friendModel,user_id_my));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

		return insert;
	}

	@Override
	public void addFriendList(List<FriendModel> friendModelList, String user_id_my) {
		// Merges the list into the owner's rows: a friend already stored under user_id_my has its
		// row overwritten, and any other friend is inserted, so repeating the same list adds no
		// rows.
		try {
			if (!db.isOpen()) {
				db = helper.getWritableDatabase();
			}
			for (FriendModel entity : friendModelList) {

	           int exist = queryFriend(user_id_my, entity.getUser_id(), db);
	           if(exist>0){
				 //已存在的好友则更新
				    String whereClause = FriendDB.USER_ID + " = ? and friend_id = ? ";
				    String[] params = {user_id_my, entity.getUser_id()};
				    long update = db.update(FriendDB._NAME,  friend2ContentValues(entity,user_id_my), whereClause, params);
					 continue;
	           }
	           
	           db.insert(FriendDB._NAME, null,friend2ContentValues(entity,user_id_my));

			}
		} catch (Exception e) {
			// An exception ends the loop, so friends after the failing one are not written, while
			// earlier writes remain because no transaction wraps the loop.
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	@Override
	public List<FriendModel> queryFriendList(String user_id_my) {
		// Holds the tag of the current group. Because it starts as the empty string, the first row
		// becomes a header unless its own tag is empty.
		String head_tag = "";//头部分组标签名称
		List<FriendModel> listModel = new ArrayList<FriendModel>();
		Cursor c = null;
		try {
			if (!db.isOpen()) {
				db = helper.getWritableDatabase();
			}

			String selection = FriendDB.USER_ID + " = ? ";
			String[] selectionArgs = new String[] { user_id_my};
			// Sorting on the tag keeps rows that share a tag next to each other, and the header
			// marking below depends on that.
			String orderBy = FriendDB.FRIEND_NAME_TAG+" desc ";
			c = db.query(FriendDB._NAME, null, selection, selectionArgs, null,
					null, orderBy);

			if (c != null) {
				while (c.moveToNext()) {
					FriendModel friendModel = FriendDBDaoImp.cursor2FriendModel(c);
					
					// 每组第一个好友标记为分组头部
					if(!head_tag.equals(friendModel.getUser_name_tag())){
						// For tags read in the order Z, Z, B, the first Z row and the B row are
						// marked as headers, and the second Z row is not marked.
						friendModel.setHeadView(true);
						head_tag = friendModel.getUser_name_tag();
					}
					
					listModel.add(friendModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}

			db.close();
		}
		return listModel;
	}

	@Override
	/**
	 * 验证这个人是不是在朋友列表中
	 */
	public int queryFriend(String user_id_my, String friend_id, SQLiteDatabase db) {
		// Returns the number of rows for this owner and friend pair, so 0 means absent and -1
		// means the query threw. It closes only its cursor and leaves the caller's handle open.
		int entity = -1;
		Cursor c = null;
		try {
			String selection = FriendDB.USER_ID + " = ? and "+FriendDB.FRIEND_ID+" =? ";
			String[] selectionArgs = new String[] { user_id_my, friend_id };
			String orderBy = FriendDB.FRIEND_NAME_TAG+" desc ";
			c = db.query(FriendDB._NAME, null, selection, selectionArgs, null,
					null, orderBy);

			if (c != null) {
				entity = c.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return entity;
	}

	@Override
	/**
	 * 通过friend_id查找好友
	 */
	public FriendModel queryFriend(String friend_id) {
		// Filters on friend_id only, across every owner id. If several rows match, the loop keeps
		// the last one the cursor returns; null means no match or an error.
		FriendModel entity = null;
		Cursor c = null;
		try {
			if (!db.isOpen()) {
				db = helper.getWritableDatabase();
			}

			String selection = FriendDB.FRIEND_ID + " = ? ";
			String[] selectionArgs = new String[] { friend_id};
			c = db.query(FriendDB._NAME, null, selection, selectionArgs, null,
					null, null);

			if (c != null) {
				while (c.moveToNext()) {
					entity = FriendDBDaoImp.cursor2FriendModel(c);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}

			db.close();
		}
		return entity;
	}
	
	/**
	 * cursor转换成实体
	 * @param c
	 * @return
	 */
	public  static FriendModel cursor2FriendModel(Cursor c){
		// Reads each column by name, so the cursor must carry every friend table column, as the
		// null projections in this class do. The header flag is left for queryFriendList to set.
		FriendModel friendModel = new FriendModel();
		friendModel.setId(c.getInt(c.getColumnIndex(FriendDB.ID)));
		friendModel.setUser_nick_name(c.getString(c.getColumnIndex(FriendDB.FRIEND_NAME)));
		friendModel.setUser_id(c.getString(c.getColumnIndex(FriendDB.FRIEND_ID)));
		
		friendModel.setUser_head_photo(c.getString(c.getColumnIndex(FriendDB.FRIEND_ICON_URL)));
		friendModel.set_id(c.getString(c.getColumnIndex(FriendDB.FRIEND_MONGO_ID)));
		friendModel.setUser_name_tag(c.getString(c.getColumnIndex(FriendDB.FRIEND_NAME_TAG)));
		friendModel.setUser_underwrite(c.getString(c.getColumnIndex(FriendDB.USER_UNDERWRITE)));
		
		return friendModel;
	}

	@Override
	public Model_Friend_PhotoandName queryFriendReturnFriendPhotoandName(
			String friend_id) {
		// The same friend_id-only lookup as queryFriend, reduced to the id, photo URL and
		// nickname; null is returned when no row matches or the query fails.
		Model_Friend_PhotoandName model_Friend_PhotoandName = null;
		Cursor c = null;
		try {
			if (!db.isOpen()) {
				db = helper.getWritableDatabase();
			}

			String selection = FriendDB.FRIEND_ID + " = ? ";
			String[] selectionArgs = new String[] { friend_id};
			c = db.query(FriendDB._NAME, null, selection, selectionArgs, null,
					null, null);

			if (c != null) {
				while (c.moveToNext()) {
					FriendModel friendModel = FriendDBDaoImp.cursor2FriendModel(c);
					model_Friend_PhotoandName = new Model_Friend_PhotoandName();
					model_Friend_PhotoandName.user_id = friendModel.getUser_id();
					model_Friend_PhotoandName.photo = friendModel.getUser_head_photo();
					model_Friend_PhotoandName.user_nickname = friendModel.getUser_nick_name();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}

			db.close();
		}
		return model_Friend_PhotoandName;
	}

	@Override
	/**
	 * 删除好友
	 */
	public long deleteFriend(String friend_id) {
		// The result is the count of deleted rows returned by delete, not a row id; -1 means an
		// empty id or an exception.
		long rowID = -1;
		if(TextUtils.isEmpty(friend_id)){
			return rowID;
		}
		try {
			if (!db.isOpen()) {
				db = helper.getWritableDatabase();
			}

			// With no user_id term, the friend's rows are removed under every owner id in the
			// table.
			String whereClause = "friend_id = ? ";
			String[] whereArgs = { friend_id };

			rowID = db.delete(FriendDB._NAME, whereClause, whereArgs);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			db.close();
		}

		return rowID;
	}

}
