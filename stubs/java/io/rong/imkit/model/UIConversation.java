// Stand-in for RongCloud IMKit 2.x io.rong.imkit.model.UIConversation: a row of the conversation list, as
// handed to RongIM.ConversationListBehaviorListener.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation
{
	private Conversation conversation;

	public static UIConversation obtain(Conversation conversation, boolean gatherState)
	{
		UIConversation ui = new UIConversation();
		ui.conversation = conversation;
		return ui;
	}

	public Conversation.ConversationType getConversationType()
	{
		return conversation.getConversationType();
	}

	public String getConversationTargetId()
	{
		return conversation.getTargetId();
	}
}
