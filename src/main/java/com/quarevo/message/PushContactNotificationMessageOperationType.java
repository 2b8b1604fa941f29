package com.quarevo.message;

/**
 * @说明： 通知消息操作类型
 */

public class PushContactNotificationMessageOperationType {

	/** 请求 */
	public static int REQUEST = -1;
	/** 响应同意 */
	public static int ACCEPT_RESPONSE = -2;
	/** 响应拒绝 */
	public static int REJECT_RESPONSE = -3;
}
