package com.quarevo.message;

/**
 * @说明： 消息读取状态
 */

public class PushMessageReadStatus {
	/** 已读 */
	public static int MSG_READ_FINISH = -1;
	/** 未读 */
	public static int MSG_READ_UNFINISH = -2;
	/** 语音读取失败 */
	public static int MSG_READ_AUDIO_FAILURE = -3;
	
	/** 语音未读取 */
	public static int MSG_READ_AUDIO_UNFINISH = -4;
}
