/*
 * Packs the data for opening a private chat with one target user, either as Fragment arguments or
 * as Intent extras. Each entry point throws a plain Exception for a missing container, class or
 * target id, and stores empty strings instead of null for the name and icon. The shorter overloads
 * look up the name and icon through UserInfoUtils, which reads only the in-memory
 * PushUserInfoManager map, so a user not present there gets empty values.
 */
package com.quarevo.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.quarevo.QuareVoSendMessageCallback;
import com.quarevo.message.PushMessage;
import com.quarevo.message.PushMessageConversationType;

import io.rong.imlib.RongIMClient;

/**
 * 聊天处理工具类
 * 
 * 
 */
public class PushChatUtils {

	/**
	 * Lazily created singleton; the context from the first getInstance call is kept, and contexts
	 * passed on later calls are ignored.
	 */
	private static PushChatUtils myInstance = null;
	private Context context;

	public synchronized static PushChatUtils getInstance(Context aContext) {
		if (myInstance == null) {
			myInstance = new PushChatUtils(aContext);
		}
		return myInstance;
	}

	public PushChatUtils(Context context) {
		this.context = context;
	}

	/**
	 * 跳转聊天界面
	 * 
	 * @param myFragment
	 * @param target_id
	 * @param target_name
	 * @param taget_icon
	 */
	public Fragment intentPrivateChatFragment(Fragment myFragment,
			String target_id, String target_name, String taget_icon)
			throws Exception {
		if (myFragment == null) {
			throw new Exception("myFragment==null");
		}
		if (TextUtils.isEmpty(target_id)) {
			throw new Exception("target_id==null");
		}
		// Replaces any arguments already set on the fragment; CONVERSATION_TYPE is always
		// PRIVATE_TYPE.
		Bundle bundle = new Bundle();
		bundle.putString(PushChatConfig.TARGET_ID, target_id);
		bundle.putString(PushChatConfig.TARGET_NAME, TextUtils.isEmpty(target_name)?"":target_name);
		bundle.putString(PushChatConfig.TARGET_ICON, TextUtils.isEmpty(taget_icon)?"":taget_icon);
		bundle.putInt(PushChatConfig.CONVERSATION_TYPE,	PushMessageConversationType.PRIVATE_TYPE);
		myFragment.setArguments(bundle);
		return myFragment;
	}

	/**
	 * 跳转聊天界面
	 * 
	 * @param myActivity
	 * @param intent
	 * @param target_id
	 * @param target_name
	 * @param taget_icon
	 */
	public <T> void intentPrivateChatActivity(Context context,
			Class<T> myActivity, Intent intent, String target_id,
			String target_name, String taget_icon) throws Exception {
		if (myActivity == null) {
			throw new Exception("myActivity==null");
		}
		if (intent == null) {
			throw new Exception("intent==null");
		}
		if (TextUtils.isEmpty(target_id)) {
			throw new Exception("target_id==null");
		}
		// Uses the context argument rather than the stored field. The caller's intent keeps any
		// flags and extras it already has, and same-named keys are overwritten.
		intent.setClass(context, myActivity);
		intent.putExtra(PushChatConfig.TARGET_ID, target_id);
		intent.putExtra(PushChatConfig.TARGET_NAME, TextUtils.isEmpty(target_name)?"":target_name);
		intent.putExtra(PushChatConfig.TARGET_ICON, TextUtils.isEmpty(taget_icon)?"":taget_icon);
		intent.putExtra(PushChatConfig.CONVERSATION_TYPE, PushMessageConversationType.PRIVATE_TYPE);
		// When context is not an Activity, Android requires the intent to carry
		// FLAG_ACTIVITY_NEW_TASK, which the caller must set.
		context.startActivity(intent);
	}

	/**
	 * 跳转聊天界面，名字和头像从已保存的用户信息中获取
	 * 
	 * @param myActivity
	 * @param intent
	 * @param target_id
	 */
	public <T> void intentPrivateChatActivity(Context context,
			Class<T> myActivity, Intent intent, String target_id)
			throws Exception {
		if (myActivity == null) {
			throw new Exception("myActivity==null");
		}
		if (intent == null) {
			throw new Exception("intent==null");
		}
		if (TextUtils.isEmpty(target_id)) {
			throw new Exception("target_id==null");
		}
		intent.setClass(context, myActivity);
		intent.putExtra(PushChatConfig.TARGET_ID, target_id);
		// Each lookup runs twice, once for the check and once for the value. An unknown user
		// already yields "" from UserInfoUtils, so TARGET_NAME ends up empty rather than null.
		intent.putExtra(PushChatConfig.TARGET_NAME,
				TextUtils.isEmpty(UserInfoUtils.getInstance(context).getUserInfoByName(target_id))?"":UserInfoUtils
						.getInstance(context).getUserInfoByName(target_id));
		intent.putExtra(PushChatConfig.TARGET_ICON,
				TextUtils.isEmpty(UserInfoUtils.getInstance(context).getUserInfoByIcon(target_id))?"":UserInfoUtils
						.getInstance(context).getUserInfoByIcon(target_id));
		intent.putExtra(PushChatConfig.CONVERSATION_TYPE,
				PushMessageConversationType.PRIVATE_TYPE);
		context.startActivity(intent);
	}

	/**
	 * 获取发送消息的回调
	 * 
	 * @param message
	 * @return
	 */
	public RongIMClient.SendMessageCallback getQuareVoSendMessageCallback(
			PushMessage message) {
		// The callback is bound to the singleton's stored context, not to a per-call context.
		return new QuareVoSendMessageCallback(message, context);
	}
	
	/**
	 * 生成跳转聊天界面的Intent，不启动界面
	 * 
	 * @param myActivity
	 * @param intent
	 * @param target_id
	 * @throws Exception
	 */
	public <T> Intent pendingIntentPrivateChatActivity(Context context,
			Class<T> myActivity, Intent intent, String target_id)
			throws Exception {
		if (myActivity == null) {
			throw new Exception("myActivity==null");
		}
		if (intent == null) {
			throw new Exception("intent==null");
		}
		if (TextUtils.isEmpty(target_id)) {
			throw new Exception("target_id==null");
		}
		// Writes the same extras as the lookup overload of intentPrivateChatActivity, but returns
		// the intent without starting it, so the caller can start or wrap it later.
		intent.setClass(context, myActivity);
		intent.putExtra(PushChatConfig.TARGET_ID, target_id);
		intent.putExtra(PushChatConfig.TARGET_NAME,
				TextUtils.isEmpty(UserInfoUtils.getInstance(context).getUserInfoByName(target_id))?"":UserInfoUtils
						.getInstance(context).getUserInfoByName(target_id));
		intent.putExtra(PushChatConfig.TARGET_ICON,
				TextUtils.isEmpty(UserInfoUtils.getInstance(context).getUserInfoByIcon(target_id))?"":UserInfoUtils
						.getInstance(context).getUserInfoByIcon(target_id));
		intent.putExtra(PushChatConfig.CONVERSATION_TYPE,
				PushMessageConversationType.PRIVATE_TYPE);
		return intent;
	}
}
