/*
 * Fills in the hooks of QuareVoNotificationMessageReceiver with stubs: the chat-message
 * notification hook does nothing, the kicked and accept-response hooks only print a line, both
 * boolean hooks return false, and the user name and icon hooks return null.
 */
package com.quarevo.test;

import android.content.Context;

import com.quarevo.QuareVoNotificationMessageReceiver;
import com.quarevo.message.PushContactNotificationMessage;

public class TestQuareVoMessageReceiver extends QuareVoNotificationMessageReceiver{

	@Override
	protected void showChatMessageNotificationView(Context mContext,String userId,String userName,String userIcon,String userContent,int unReadCount) {
		
	}

	/* (non-Javadoc)
	 * @see com.quarevo.QuareVoNotificationMessageReceiver#showkickedNotificationView(android.content.Context)
	 */
	@Override
	protected void showkickedNotificationView(Context mContext) {
		System.out.println("showkickedNotificationView");		
	}

	/* (non-Javadoc)
	 * @see com.quarevo.QuareVoNotificationMessageReceiver#acceptResponse(android.content.Context, com.quarevo.message.PushContactNotificationMessage)
	 */
	@Override
	protected boolean acceptResponse(Context mContext, PushContactNotificationMessage pushContactNotificationMessage) {
		System.out.println("acceptResponse");
		// Returns false after logging; what false means is decided by the base receiver.
		return false;
	}

	@Override
	protected boolean newContactRequest(Context mContext, String userId,String userName, String userIcon, String userContent) {
		
		// Returns false without using any of the request's user fields.
		return false;
	}

	@Override
	protected String getUserName() {
		// Supplies no user name; null goes to whatever caller in the base receiver asks for it.
		return null;
	}

	@Override
	protected String getUserIcon() {
		return null;
	}

}
