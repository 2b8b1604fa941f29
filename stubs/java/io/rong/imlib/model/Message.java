// Stand-in for RongCloud IMLib 2.x io.rong.imlib.model.Message: a stored message of a conversation.
package io.rong.imlib.model;

/**
 * IMLib's Message also has a direction, sent and received status and object name; none of these
 * exist here.
 */
public class Message
{
	private Conversation.ConversationType conversationType;
	private String targetId;
	private int messageId;
	private String senderUserId;
	private long sentTime;
	private MessageContent content;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content)
	{
		Message m = new Message();
		m.targetId = targetId;
		m.conversationType = type;
		m.content = content;
		return m;
	}

	public Conversation.ConversationType getConversationType()
	{
		return conversationType;
	}

	public String getTargetId()
	{
		return targetId;
	}

	public int getMessageId()
	{
		return messageId;
	}

	public void setMessageId(int messageId)
	{
		this.messageId = messageId;
	}

	public String getSenderUserId()
	{
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId)
	{
		this.senderUserId = senderUserId;
	}

	public long getSentTime()
	{
		return sentTime;
	}

	public void setSentTime(long sentTime)
	{
		this.sentTime = sentTime;
	}

	public MessageContent getContent()
	{
		return content;
	}
}
