/*
 * Listens to taps in the IM conversation list, and every handler returns false so the SDK keeps
 * its default behaviour. A tap on a group conversation also asks RongIMUtil for that group's info,
 * using the conversation's target id, before the SDK opens it.
 */
package com.eldero.qf.receiver;

import android.content.Context;
import android.view.View;

import com.eldero.qf.util.RongIMUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {


    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        System.out.println("333333333333");
        return false;//返回false由融云继续处理
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        System.out.println("222222222222");
        return false;//返回false由融云继续处理
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        //返回false由融云继续处理
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        System.out.println("111111111111111");
        //返回false由融云继续处理，或者返回true由自己处理
        if (uiConversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
            // The return value is not used. The conversation still opens through the SDK because
            // the method returns false.
            RongIMUtil.getInstance().getGroupInfo(uiConversation.getConversationTargetId());
        }
        return false;
    }
}
