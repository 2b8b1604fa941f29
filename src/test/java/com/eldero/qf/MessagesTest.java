package com.eldero.qf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.NewMainActivity;
import com.eldero.qf.ui.custom.MyFragmentTabHost;
import com.eldero.qf.ui.model.PushMessage;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.LMyDBqf;
import com.google.gson.Gson;

import java.util.Collections;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest
{
	@Test
	public void messagesTabShowsSystemRowConversationsAndFriendsEntry()
	{
		UserModel user = new UserModel();
		user.user_id = "1";
		user._id = "m1";
		user.user_account = "alice";
		MApplication.getInstance().setUser(user);
		PushMessage sys = new PushMessage();
		sys.setMsg_user_extra("{\"user_name\":\"祈福助手\"}");
		new LMyDBqf(MApplication.getInstance(), LMyDBqf.SYSTEM_MSG).setData(new Gson().toJson(Collections.singletonList(sys)));
		RongIMClient.getInstance().logout();
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "2", TextMessage.obtain("你好"), null, null, null);

		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		((MyFragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup tab = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("消息").getView();
		if (!(tab.getChildAt(0) instanceof ListView))
		{
			tab = (ViewGroup) tab.getChildAt(0); // the support library wraps the fragment's view
		}

		assertEquals(1, ((ListView) tab.getChildAt(0)).getAdapter().getCount());
		assertEquals(1, NewMainActivity.unReadCount);
		ListView conversations = (ListView) tab.getChildAt(2);
		assertEquals(1, conversations.getAdapter().getCount());
		conversations.performItemClick(null, 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals("2", chat.getData().getQueryParameter("targetId"));
		assertTrue(chat.getData().getPath().endsWith("private"));

		tab.getChildAt(1).performClick();
		assertEquals("com.eldero.qf.ui.activity.Activity_Msg_Contacts", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
