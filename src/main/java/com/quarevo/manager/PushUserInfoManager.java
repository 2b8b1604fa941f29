/*
 * Caches user info by user_id in a shared static map, which is loaded from UserInfoDaoImp and then
 * added to in place by putPushUserInfo.
 */
package com.quarevo.manager;

import android.content.Context;

import com.quarevo.db.UserInfoDao;
import com.quarevo.db.UserInfoDaoImp;
import com.quarevo.user.PushUserInfo;
import com.quarevo.utils.LogPushInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 类描述：好友好友和消息通知获取到的对用户对象的操作类
 * </p>
 * 
 */
public class PushUserInfoManager {
	public static Map<String,PushUserInfo> pushUserInfo_map= new HashMap<String,PushUserInfo>();
 

    /**
     * 加载对用户
     *
     * @param context
     * @return
     */
    public static Map<String,PushUserInfo> initPushUserInfoManager(Context context) {
    	pushUserInfo_map.clear();
		UserInfoDao userInfoDao = new UserInfoDaoImp(context);
    	// The map is replaced by a new one from the DAO; clearing first empties the old map for
    	// anyone holding the previous reference.
    	pushUserInfo_map = userInfoDao.queryUserInfoMap();
		LogPushInfo.LogInfo(pushUserInfo_map.toString());
		return pushUserInfo_map;
    	
    }

	/**
	 * 添加一个对用户
	 *
	 * @param PushUserInfo
	 * @return
	 */
	public static Map<String,PushUserInfo> putPushUserInfo(PushUserInfo PushUserInfo) {
	
		// An existing entry with the same user_id is replaced; only the in-memory map changes, and
		// nothing is written to the database.
		pushUserInfo_map.put(PushUserInfo.getUser_id(), PushUserInfo);

		return pushUserInfo_map;
	}

	

	

}
