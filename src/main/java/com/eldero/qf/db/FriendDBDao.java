/*
 * Storage contract for the friend list. Adding and listing are scoped to the owner's id,
 * user_id_my, while the lookups by friend_id and the delete take only the friend's id;
 * FriendDBDaoImp implements it over SQLite.
 */
package com.eldero.qf.db;

import android.database.sqlite.SQLiteDatabase;

import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.Model_Friend_PhotoandName;

import java.util.List;

public interface FriendDBDao {
	
	 /** 添加一个好友*/
	 public long addFriend(FriendModel friendModel,String user_id_my);
	 
	 
	 /** 给好友列表添加好友列表*/
	 public void addFriendList(List<FriendModel> friendModelList,String user_id_my);
	 
	 /** 查找好友列表*/
	 public List<FriendModel> queryFriendList(String user_id_my);
	 
	 /**
	  * 验证这个人是不是在朋友列表中
	  * @param user_id_my
	  * @param friend_id
	  * @param db
	  * @return
	  */
	 public int queryFriend(String user_id_my,String friend_id,SQLiteDatabase db);
	 
	 /** 根据friend_id查找好友*/
	 public FriendModel queryFriend(String friend_id);
	 
	  /** 根据friend_id找到头像和昵称*/
	 public Model_Friend_PhotoandName queryFriendReturnFriendPhotoandName(String friend_id);
	 
	 
	 /** 删除好友*/
	 public long deleteFriend(String friend_id);
}
