/*
 * Saves chat user profiles through UserInfoDao and mirrors each saved row into the static
 * PushUserInfoManager map, which the name and icon getters read. Lookups never query the database,
 * so only users in that map are found. Both getters return "" rather than null for an empty id, an
 * unknown user or an empty field.
 */
package com.quarevo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quarevo.db.UserInfoDao;
import com.quarevo.db.UserInfoDaoImp;
import com.quarevo.manager.PushUserInfoManager;
import com.quarevo.user.PushUserInfo;

import io.rong.imlib.model.UserInfo;

public class UserInfoUtils {
	
	/**
	 * Singleton; the context and DAO created on the first getInstance call are reused for every
	 * later caller.
	 */
	private static UserInfoUtils myInstance = null;
	public Context context;
	private UserInfoDao userInfoDao;

	public synchronized static UserInfoUtils getInstance(Context aContext) {
		if (myInstance == null) {
			myInstance = new UserInfoUtils(aContext);
		}
		return myInstance;
	}

	public UserInfoUtils(Context context) {
		this.context = context;
		userInfoDao = new UserInfoDaoImp(context);
	}

	/**
	 * 插入userinfo
	 * 
	 * @param userInfo
	 */
	public boolean saveUserInfo(UserInfo userInfo) {
		boolean isSave = false;
		// A result above zero counts as success and becomes the cached row id; zero or a negative
		// result returns false and leaves the map unchanged.
		long tag = userInfoDao.insertUserInfo(userInfo);
		if (tag > 0) {
			isSave = true;
			PushUserInfo userInfo_user = new PushUserInfo();
			userInfo_user.set_id((int) tag);
			userInfo_user.setUser_id(userInfo.getUserId());
			userInfo_user.setUser_icon(userInfo.getPortraitUri() == null || TextUtils.isEmpty(userInfo
					.getPortraitUri().getSchemeSpecificPart()) ? "" : ("http:" + userInfo
					.getPortraitUri().getSchemeSpecificPart()));
			userInfo_user.setUser_name(userInfo.getName());
			PushUserInfoManager.putPushUserInfo(userInfo_user);
		}
		return isSave;
	}

	/**
	 * 获取用户名字
	 * @param userId
	 * @return
	 */
	public String getUserInfoByName(String userId) {
		String userName = "";
		if (!TextUtils.isEmpty(userId)) {
			PushUserInfo pushUserInfo=PushUserInfoManager.pushUserInfo_map.get(userId);
			if (pushUserInfo!=null) {
				userName=TextUtils.isEmpty(pushUserInfo.getUser_name())?"":pushUserInfo.getUser_name();
			}
		}
		return userName;
	}
	/**
	 * 获取用户头像
	 * @param userId
	 * @return
	 */
	public String getUserInfoByIcon(String userId) {
		String userIcon = "";
		if (!TextUtils.isEmpty(userId)) {
			PushUserInfo pushUserInfo=PushUserInfoManager.pushUserInfo_map.get(userId);
			if (pushUserInfo!=null) {
				userIcon=TextUtils.isEmpty(pushUserInfo.getUser_icon())?"":pushUserInfo.getUser_icon();
			}
		}
		return userIcon;
	}

}
