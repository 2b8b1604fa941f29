/*
 * Wraps RongIMClient connection calls. The token is first saved through PushConfigSP and read back
 * as a gate, then passed to RongIMClient.connect. On a successful connect or reconnect, the
 * built-in callback stores the returned user id, registers the QuareVo connection-status, message
 * and push-message listeners, and turns on LogPushInfo output. The overload that takes a caller
 * callback skips that listener setup, so the caller must run ConnectionPushListener itself.
 */
package com.quarevo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quarevo.QuareVoConnectCallback;
import com.quarevo.QuareVoConnectionStatusListener;
import com.quarevo.QuareVoReceiveMessageListener;
import com.quarevo.QuareVoReceivePushMessageListener;

import io.rong.imlib.RongIMClient;

public class ConnectionUtils {

	/**
	 * 连接服务，成功后绑定监听服务并开启日志
	 * 
	 * @param context
	 * @param token
	 * @throws Exception
	 */
	public static void ConnectionPush(final Context context, final String token)
			throws Exception {
		// The token is saved before it is checked, so an empty or null token still overwrites the
		// stored value before the exception is thrown.
		PushConfigSP.setToken(context, token);
		// The check reads the stored copy rather than the argument, and both null and an empty
		// string fail it.
		if (TextUtils.isEmpty(PushConfigSP.getToken(context))) {
			throw new Exception("token==null");
		}
		RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				// Keeps the server-assigned user id so that PushConfigSP.getPushUserId can return
				// it later.
				PushConfigSP.setPushUserId(context, userId);
				try {
					// Passing true turns on LogPushInfo output before the log line below runs, so
					// that line is printed.
					ConnectionPushListener(context, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogPushInfo.LogInfo("onSuccess==" + userId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LogPushInfo.LogInfo("errorCode=" + errorCode.getValue());
			}

			@Override
			public void onTokenIncorrect() {
				LogPushInfo.LogInfo("onTokenIncorrect");
			}
		});
	}

	/**
	 * 连接服务，使用调用方的回调
	 * 
	 * @param context
	 * @param token
	 * @param connectCallback
	 * @throws Exception
	 */
	public static void ConnectionPush(Context context, String token,
			QuareVoConnectCallback connectCallback) throws Exception {
		PushConfigSP.setToken(context, token);
		if (TextUtils.isEmpty(PushConfigSP.getToken(context))) {
			throw new Exception("token==null");
		}
		// No listeners are registered here; what happens on success is left entirely to the
		// caller's callback.
		RongIMClient.connect(token, connectCallback);
	}

	/**
	 * 绑定监听服务
	 * 
	 */
	public static void ConnectionPushListener(Context context)
			throws Exception {
		// Each call replaces the client's three listeners with new instances bound to this context
		// and leaves the logging mode unchanged.
		RongIMClient.setConnectionStatusListener(new QuareVoConnectionStatusListener(context));
		RongIMClient.setOnReceiveMessageListener(new QuareVoReceiveMessageListener(context));
		RongIMClient.setOnReceivePushMessageListener(new QuareVoReceivePushMessageListener(context));
	}
	
	/**
	 * 绑定监听服务
	 * 
	 */
	public static void ConnectionPushListener(Context context, boolean isDebug)
			throws Exception {
		RongIMClient.setConnectionStatusListener(new QuareVoConnectionStatusListener(context));
		RongIMClient.setOnReceiveMessageListener(new QuareVoReceiveMessageListener(context));
		RongIMClient.setOnReceivePushMessageListener(new QuareVoReceivePushMessageListener(context));
		// Also sets the process-wide flag that gates every LogPushInfo.LogInfo call.
		LogPushInfo.setDebug(isDebug);
	}

	/**
	 * 断开连接
	 * 
	 */
	public static void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	/**
	 * 注销连接
	 * 
	 */
	public static void logout() {
		RongIMClient.getInstance().logout();
	}

	/**
	 * 重新连接
	 * 
	 * @param context
	 */
	public static void reConnectionPush(final Context context) {
		// Reconnects without a token argument, then repeats the same success steps as
		// ConnectionPush, with log lines prefixed by reConnectionPush.
		RongIMClient.getInstance().reconnect(new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				PushConfigSP.setPushUserId(context, userId);
				try {
					ConnectionPushListener(context, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogPushInfo.LogInfo("reConnectionPush==onSuccess==" + userId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// This path logs the error's message text, while the connect path logs its numeric
				// value.
				LogPushInfo.LogInfo("reConnectionPush==errorCode="
						+ errorCode.getMessage());
			}

			@Override
			public void onTokenIncorrect() {
				LogPushInfo.LogInfo("reConnectionPush==onTokenIncorrect");
			}			
		});
	}
}
