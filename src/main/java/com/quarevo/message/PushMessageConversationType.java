package com.quarevo.message;

/**
 * @说明： 对话类型
 */

public class PushMessageConversationType {

	/** 个人会话 */
	public static int PRIVATE_TYPE = -1;
	/** 群对话 */
	public static int GROUP_TYPE = -2;
}
