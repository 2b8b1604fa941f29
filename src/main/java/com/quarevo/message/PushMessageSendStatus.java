package com.quarevo.message;

/**
 * @说明： 消息发送状态
 */

public class PushMessageSendStatus {

	/** 发送中 */
	public static int MSG_SEND_ING = -1;
	/** 发送成功 */
	public static int MSG_SEND_SUCCEED = -2;
	/** 发送失败 */
	public static int MSG_SEND_FAILURE = -3;
}
