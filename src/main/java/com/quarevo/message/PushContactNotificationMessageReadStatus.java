package com.quarevo.message;

/**
 * @说明： 通知消息读取状态
 */

public class PushContactNotificationMessageReadStatus {

	/** 已读 */
	public static int MSG_READ_FINISH = -1;

	/** 未读 */
	public static int MSG_READ_UNFINISH = -2;
}
