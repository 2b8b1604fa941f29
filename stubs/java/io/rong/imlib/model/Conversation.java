// Stand-in for RongCloud IMLib 2.x io.rong.imlib.model.Conversation: one conversation of the local store
// (type, target id and its latest message).
package io.rong.imlib.model;

public class Conversation
{
	/**
	 * IMLib also has DISCUSSION, CHATROOM, SYSTEM and other types; only private and group chats
	 * exist here.
	 */
	public enum ConversationType
	{
		PRIVATE, GROUP
	}

	private ConversationType conversationType;
	private String targetId;
	private MessageContent latestMessage;
	private int latestMessageId;
	private String senderUserId;
	private long sentTime;

	public Conversation(ConversationType conversationType, String targetId, Message latest)
	{
		this.conversationType = conversationType;
		this.targetId = targetId;
		if (latest != null)
		{
			latestMessage = latest.getContent();
			latestMessageId = latest.getMessageId();
			senderUserId = latest.getSenderUserId();
			sentTime = latest.getSentTime();
		}
	}

	public ConversationType getConversationType()
	{
		return conversationType;
	}

	public String getTargetId()
	{
		return targetId;
	}

	public MessageContent getLatestMessage()
	{
		return latestMessage;
	}

	public int getLatestMessageId()
	{
		return latestMessageId;
	}

	public String getSenderUserId()
	{
		return senderUserId;
	}

	public long getSentTime()
	{
		return sentTime;
	}
}
