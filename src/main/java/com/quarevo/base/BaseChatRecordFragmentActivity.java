/*
 * Keeps a conversation list in step with incoming messages. A receiver registered in onCreate and
 * removed in onDestroy listens for PushChatConfig.UNREADCOUNT and passes
 * ChatRecordManager.chatRecord_pool to refreshnNewChatRecord. Subclasses load the first list with
 * getChatRecords, which sets up ChatRecordManager for the push user id read from PushConfigSP.
 */
package com.quarevo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quarevo.manager.ChatRecordManager;
import com.quarevo.record.ChatRecord;
import com.quarevo.utils.PushChatConfig;
import com.quarevo.utils.PushConfigSP;

import java.util.List;

/**
 * 会话列表界面基类：载入当前用户的会话记录，收到新消息（未读数广播）后交给子类刷新
 */
public abstract class BaseChatRecordFragmentActivity extends FragmentActivity {

	private BroadcastReceiver unReadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshnNewChatRecord(ChatRecordManager.chatRecord_pool);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(unReadReceiver, new IntentFilter(PushChatConfig.UNREADCOUNT));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(unReadReceiver);
	}

	public List<ChatRecord> getChatRecords() {
		return ChatRecordManager.initChatRecordManager(PushConfigSP.getPushUserId(this), this);
	}

	protected abstract void refreshnNewChatRecord(List<ChatRecord> chatRecordList);
}
