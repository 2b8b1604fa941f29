package com.quarevo.message;

/**
 * @说明： 消息类型
 */

public class PushMessageType {

	/** 文字类型消息 */
	public static final int MSG_TXT = -1;
	/** 图片类型消息*/
	public static final int MSG_IMAGE = -2;
	/** 语音类型消息 */
	public static final int MSG_AUDIO = -3;
	/** 视频类型消息 */
	public static final int MSG_VIDEO = -4;
	/** 位置类型消息 */
	public static final int MSG_LOCATION = -5;
	/** 文件类型消息*/
	public static final int MSG_FILE = -6;
	/** 自定义类型消息*/
	public static final int MSG_CUSTOM = -7;

}
