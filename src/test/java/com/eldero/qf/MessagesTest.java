/*
 * Drives the messaging screens end to end under Robolectric against the server that Steps posts
 * JSON actions to. Users are created, named and made friends by posting those actions. Each test
 * then sets the app's user, connects the IM client and builds activities to click through chat,
 * friend lists, friend requests, user pages, system messages, hall group chat and sharing. Several
 * helpers find views by child position inside fragment layouts, so they depend on those layouts
 * keeping their order. Switching users inside a test means calling connect again and then
 * RongIMClient.pollNow, so that the new user's waiting messages arrive before the screens are
 * built.
 */
package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.next;
import static com.eldero.qf.Steps.settle;
import static com.eldero.qf.Steps.type;
import static com.eldero.qf.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_Choose_Friends;
import com.eldero.qf.ui.activity.Activity_FriendNew;
import com.eldero.qf.ui.activity.Activity_Msg_Chat;
import com.eldero.qf.ui.activity.Activity_Msg_Contacts;
import com.eldero.qf.ui.activity.Activity_Msg_FriendAddSearch;
import com.eldero.qf.ui.activity.Activity_Msg_PersonMsg;
import com.eldero.qf.ui.activity.Activity_System_msg;
import com.eldero.qf.ui.activity.Activity_WebView_GraveYard;
import com.eldero.qf.ui.activity.AncestralManageActivity;
import com.eldero.qf.ui.activity.CommitteeRoomActivity;
import com.eldero.qf.ui.activity.ConversationActivity;
import com.eldero.qf.ui.activity.CustomMsgInfoActivity;
import com.eldero.qf.ui.activity.NewMainActivity;
import com.eldero.qf.ui.custom.CustomDialog;
import com.eldero.qf.ui.custom.MyFragmentTabHost;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.LMyDBqf;
import com.google.gson.Gson;
import com.quarevo.utils.ConnectionUtils;
import com.quarevo.utils.PushChatUtils;
import com.quarevo.utils.PushConfigSP;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat, friends, friend requests, user pages, system messages, hall group chat, sharing, the quarevo chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest
{
	@Before
	public void startServer() throws Exception
	{
		// The server is set up before the resets below, so every helper built later in the test
		// talks to it.
		Steps.server();
		// the app's database helpers are process-wide singletons: a new test gets its own databases
		for (Class<?> helper : new Class<?>[] { com.eldero.qf.db.Helper_SQLite.class, com.quarevo.db.PushHelperSQLite.class })
		{
			java.lang.reflect.Field instance = helper.getDeclaredField("myInstance");
			// getDeclaredField reaches a field that need not be public, and setAccessible lets it
			// be written.
			instance.setAccessible(true);
			// The target is null because myInstance is static; the value null drops the current
			// helper.
			instance.set(null, null);
		}
		// and so is the IM stand-in, whose store keeps each user's conversations over log-outs
		java.lang.reflect.Field stores = RongIMClient.class.getDeclaredField("stores");
		stores.setAccessible(true);
		((java.util.Map<?, ?>) stores.get(RongIMClient.getInstance())).clear();
	}

	@After
	public void disconnect()
	{
		// Logging out after each test means the next test's connect starts with no current user,
		// which its wait on getCurrentUserId relies on.
		RongIMClient.getInstance().logout();
	}

	/** the user becomes the app's user and connects to IM as it does at start */
	private static void connect(final UserModel user) throws Exception
	{
		// The app's user is set first, so every screen built afterwards reads this user.
		MApplication.getInstance().setUser(user);
		// With no callback, the only sign that the connection succeeded is the current user id,
		// which the next line waits for.
		RongIM.connect(user.token, null);
		until(() -> user.user_id.equals(RongIMClient.getInstance().getCurrentUserId()));
	}

	private static UserModel named(String phone, String nick) throws Exception
	{
		// The number is both the phone and the login, and the returned model carries the token and
		// ids that the other helpers use.
		UserModel user = Steps.loggedIn(phone);
		Steps.post("{\"action\":\"appUsers/updateUserInfo\",\"user_id\":\"" + user.user_id + "\",\"user_nick_name\":\"" + nick + "\"}");
		// The local model is updated as well because the post's answer is not read, and titles and
		// name checks compare against this nick.
		user.user_nick_name = nick;
		return user;
	}

	private static void befriend(UserModel a, UserModel b) throws Exception
	{
		// Both numeric ids and Mongo ids go into each post: a applies with the text "hi", then the
		// agree action completes the friendship on the server without any screen involved.
		Steps.post("{\"action\":\"appFriends/applyFriend\",\"apply_user_id\":\"" + a.user_id + "\",\"apply_user_id_mongo\":\"" + a._id
				+ "\",\"apply_info\":\"hi\",\"be_apply_user_id\":\"" + b.user_id + "\",\"be_apply_user_id_mongo\":\"" + b._id + "\"}");
		Steps.post("{\"action\":\"appFriends/agreeApplyFriend\",\"apply_user_id\":\"" + a.user_id + "\",\"apply_user_id_mongo\":\"" + a._id
				+ "\",\"be_apply_user_id\":\"" + b.user_id + "\",\"be_apply_user_id_mongo\":\"" + b._id + "\"}");
	}

	private static int friendCount(UserModel u) throws Exception
	{
		// The time -1 is the value the test also gives timeStamp when all of a user's friends are
		// to be fetched, so the count covers the whole list.
		return new JSONObject(Steps.post("{\"action\":\"appFriends/queryUserFriendsById\",\"user_id_mongo\":\"" + u._id + "\",\"time\":\"-1\"}"))
				.getJSONArray("list").length();
	}

	/** the messages tab of a new main screen: its conversation list (the system row is child 0, the friends button child 1) */
	private static ViewGroup messagesTab(NewMainActivity main) throws Exception
	{
		((MyFragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// settle lets the tab's fragment attach and create its view before it is looked up by the
		// tag "消息".
		settle();
		ViewGroup tab = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("消息").getView();
		// When child 0 is not a ListView, the fragment view is taken to be wrapped in one extra
		// layer, and that layer's first child holds the system row, the friends button and the
		// conversation list at children 0, 1 and 2.
		return tab.getChildAt(0) instanceof ListView ? tab : (ViewGroup) tab.getChildAt(0);
	}

	private static List<String> rows(AdapterView<?> list)
	{
		List<String> rows = new ArrayList<String>();
		// The null check is repeated on every pass, so a list with no adapter yet gives an empty
		// list instead of failing, which lets until keep polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
		{
			// Each row is its item's toString, so checks are made on text; for example, a new
			// friend's row reads "Bob\n我们已经是好友了，开始聊天吧！".
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	/** the chat screen that startPrivateChat/startGroupChat opened from the given screen */
	private static ConversationActivity chat(Activity from) throws Exception
	{
		// getNextStartedActivity removes the intent it returns, so each call to chat on the same
		// screen takes the next started screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// ACTION_VIEW marks the intent that opens an IM conversation, as opposed to another screen
		// started from the same place.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		settle();
		return chat;
	}

	private static ViewGroup conversationView(ConversationActivity chat)
	{
		// The conversation fragment is the first fragment of the activity.
		ViewGroup view = (ViewGroup) chat.getSupportFragmentManager().getFragments().get(0).getView();
		return view.getChildAt(0) instanceof ListView ? view : (ViewGroup) view.getChildAt(0); // the support library wraps the fragment's view
	}

	private static ListView messages(ConversationActivity chat) throws Exception
	{
		// One second of main-looper time is run so that delayed work, such as loading a
		// conversation's messages, finishes before the list is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		return (ListView) conversationView(chat).getChildAt(0);
	}

	private static void say(ConversationActivity chat, String text) throws Exception
	{
		// Child 1 of the conversation view is the input bar: its child 0 is the text field and its
		// child 1 is the send button.
		ViewGroup bar = (ViewGroup) conversationView(chat).getChildAt(1);
		((EditText) bar.getChildAt(0)).setText(text);
		bar.getChildAt(1).performClick();
		settle();
	}

	/** the nick names the friends list shows */
	private static String names(Activity_Msg_Contacts contacts)
	{
		// The result is the list's toString, for example "[Carol, Alice]", so checks see both the
		// names and their order.
		ListView list = (ListView) contacts.findViewById(R.id.lv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
		{
			names.add(((FriendModel) list.getAdapter().getItem(i)).getUser_nick_name());
		}
		return names.toString();
	}

	/** a friend row of the friends list, clicked or long-pressed as the user does */
	private static View friendRow(Activity_Msg_Contacts contacts, int position)
	{
		ListView list = (ListView) contacts.findViewById(R.id.lv);
		// A new row view is built from the adapter for the given position, and its R.id.lin part
		// is what the tests click or long-press.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.lin);
	}

	@Test
	public void friendsChatBothWaysAndSeeItInTheConversationAndTheList() throws Exception
	{
		UserModel a = named("13900000231", "Alice");
		UserModel b = named("13900000232", "Bob");
		befriend(a, b);
		connect(a);
		Activity_Msg_Contacts contacts = Robolectric.buildActivity(Activity_Msg_Contacts.class).setup().get();
		settle();
		// Row 0 is Bob, Alice's only friend.
		friendRow(contacts, 0).performClick();
		Activity_Msg_PersonMsg page = next(contacts, Activity_Msg_PersonMsg.class);
		// The send button becomes clickable only once the page has loaded. For someone who is not
		// a friend it stays unclickable, as the search test checks.
		until(() -> page.findViewById(R.id.tv_msg_personal_sendmsg).isClickable());
		click(page, R.id.tv_msg_personal_sendmsg);
		ConversationActivity toBob = chat(page);
		// The title shows the nick name that named stored on the server.
		assertEquals("Bob", ((TextView) toBob.findViewById(R.id.title_textview)).getText().toString());
		say(toBob, "你好，Bob");
		until(() -> rows(messages(toBob)).toString().contains("你好，Bob"));

		// Bob takes over the same client, and pollNow hands him what Alice sent while he was
		// offline.
		connect(b);
		RongIMClient.pollNow();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		ViewGroup tab = messagesTab(main);
		// Child 2 of the messages tab is the conversation list.
		ListView list = (ListView) tab.getChildAt(2);
		until(() -> rows(list).toString().contains("你好，Bob"));
		// Bob has only one conversation, so it is at position 0.
		list.performItemClick(null, 0, 0);
		ConversationActivity toAlice = chat(main);
		assertTrue(rows(messages(toAlice)).toString().contains("你好，Bob"));
		say(toAlice, "你好，Alice");

		RongIMClient.getInstance().logout(); // 退出登录, then Alice logs in again
		connect(a);
		RongIMClient.pollNow();
		NewMainActivity mainA = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		ListView listA = (ListView) messagesTab(mainA).getChildAt(2);
		until(() -> rows(listA).toString().contains("你好，Alice"));
		listA.performItemClick(null, 0, 0);
		// The IM store keeps Alice's conversation across her logout, so it holds both her message
		// and Bob's reply.
		String both = rows(messages(chat(mainA))).toString();
		assertTrue(both, both.contains("你好，Bob") && both.contains("你好，Alice"));
	}

	@Test
	public void friendsListIndexesByLetterAndLongPressDeletesAFriend() throws Exception
	{
		UserModel a = named("13900000241", "Alice");
		UserModel b = named("13900000242", "Bob");
		UserModel c = named("13900000243", "Zoe");
		befriend(a, b);
		befriend(a, c);
		befriend(b, c);
		MApplication.getInstance().setUser(b);
		Robolectric.buildActivity(Activity_Msg_Contacts.class).setup();
		settle(); // Bob's phone lists Alice and Zoe
		MApplication.getInstance().setUser(a);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Child 1 of the messages tab is the friends button, which opens the friends list.
		messagesTab(main).getChildAt(1).performClick();
		Activity_Msg_Contacts contacts = next(main, Activity_Msg_Contacts.class);
		ListView list = (ListView) contacts.findViewById(R.id.lv);
		// Zoe comes before Bob in Alice's list, and each starts its own letter group, so both are
		// head rows.
		FriendModel zoe = (FriendModel) list.getAdapter().getItem(0);
		FriendModel bob = (FriendModel) list.getAdapter().getItem(1);
		assertEquals("Z Zoe B Bob", zoe.getUser_name_tag() + " " + zoe.getUser_nick_name() + " " + bob.getUser_name_tag() + " " + bob.getUser_nick_name());
		assertTrue(zoe.isHeadView() && bob.isHeadView());
		View bar = contacts.findViewById(R.id.ib);
		TextView shown = (TextView) contacts.findViewById(R.id.tvShow);
		// Both events share one down time, which is how a single press is grouped.
		long t = SystemClock.uptimeMillis();
		// "B" is the third of the 27 marks (#, A-Z)
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 2.5f / 27, 0));
		assertEquals("B", shown.getText().toString());
		assertEquals(View.VISIBLE, shown.getVisibility());
		// Lifting the finger hides the letter popup again.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, bar.getHeight() * 2.5f / 27, 0));
		assertEquals(View.GONE, shown.getVisibility());

		// Row 1 is Bob, and a long press asks for confirmation before deleting him.
		friendRow(contacts, 1).performLongClick();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getSureBtn().performClick();
		until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[Zoe]", names(contacts));
		// The deletion reaches the server on both sides: Alice keeps only Zoe and Bob keeps only
		// Zoe.
		assertEquals(1, friendCount(a));
		assertEquals(1, friendCount(b));

		b.timeStamp = "-1"; // Bob logged in again, so all his friends are fetched and stored once more, Alice's rows untouched
		connect(b); // Bob's main screen hears that Alice deleted him
		NewMainActivity bobs = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		RongIMClient.pollNow();
		settle();
		messagesTab(bobs).getChildAt(1).performClick();
		assertEquals("[Zoe]", names(next(bobs, Activity_Msg_Contacts.class)));
	}

	@Test
	public void searchFindsAnAccountAndSendsItAFriendRequest() throws Exception
	{
		UserModel a = named("13900000251", "Alice");
		UserModel b = named("13900000252", "Bob");
		MApplication.getInstance().setUser(a);
		Activity_Msg_Contacts contacts = Robolectric.buildActivity(Activity_Msg_Contacts.class).setup().get();
		settle();
		click(contacts, R.id.title_right_btn);
		Activity_Msg_FriendAddSearch search = next(contacts, Activity_Msg_FriendAddSearch.class);
		// The search is by account, so the user_account from the login is typed.
		type(search, R.id.edt_msg_addfriend_flag, b.user_account);
		click(search, R.id.img_flag_search);
		ListView found = (ListView) search.findViewById(R.id.lv_msg_friend_search);
		// An exact account gives exactly one result.
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		Activity_Msg_PersonMsg page = next(search, Activity_Msg_PersonMsg.class);
		until(() -> page.findViewById(R.id.tv_msg_personal_addfriend).isClickable());
		// Bob is not yet Alice's friend, so only adding is offered and sending a message is not.
		assertFalse(page.findViewById(R.id.tv_msg_personal_sendmsg).isClickable());
		click(page, R.id.tv_msg_personal_addfriend);
		AlertDialog apply = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) apply.findViewById(R.id.alert_msg_aplly_content)).setText("我是Alice");
		apply.findViewById(R.id.alert_msg_aplly_btn_apply).performClick();
		until(() -> "好友邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The add button's text changes to "已发送" once the request has been sent.
		assertEquals("已发送", ((Button) page.findViewById(R.id.tv_msg_personal_addfriend)).getText().toString());

		connect(b);
		RongIMClient.pollNow();
		// After Bob connects and messages are polled, the request's note text is found in his
		// device's local LMyDBqf store.
		until(() -> new LMyDBqf(MApplication.getInstance(), LMyDBqf.QF).getData().contains("我是Alice"));
	}

	@Test
	public void searchRefusesAnEmptyAccountAndSaysSoForAnUnknownOne() throws Exception
	{
		MApplication.getInstance().setUser(Steps.loggedIn("13900000253"));
		Activity_Msg_FriendAddSearch search = Robolectric.buildActivity(Activity_Msg_FriendAddSearch.class).setup().get();
		// An empty field is refused with a toast before anything is looked up.
		click(search, R.id.img_flag_search);
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		type(search, R.id.edt_msg_addfriend_flag, "99999999");
		click(search, R.id.img_flag_search);
		assertEquals("未找到该用户", ShadowToast.getTextOfLatestToast());
		// An unknown account leaves the result list without an adapter, so no rows are shown.
		assertEquals(null, ((ListView) search.findViewById(R.id.lv_msg_friend_search)).getAdapter());
	}

	@Test
	public void aFriendRequestArrivesAsANotificationAndIsAccepted() throws Exception
	{
		UserModel a = named("13900000261", "Alice");
		UserModel b = named("13900000262", "Bob");
		befriend(b, named("13900000263", "Carol"));
		MApplication.getInstance().setUser(b);
		Robolectric.buildActivity(Activity_Msg_Contacts.class).setup();
		settle(); // Bob's phone lists Carol
		// Bob applies to Alice directly on the server, so Alice learns of it only through her IM
		// connection.
		Steps.post("{\"action\":\"appFriends/applyFriend\",\"apply_user_id\":\"" + b.user_id + "\",\"apply_user_id_mongo\":\"" + b._id
				+ "\",\"apply_info\":\"我是Bob\",\"be_apply_user_id\":\"" + a.user_id + "\",\"be_apply_user_id_mongo\":\"" + a._id + "\"}");
		connect(a);
		RongIMClient.pollNow();
		NotificationManager nm = (NotificationManager) MApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected for the one request.
		until(() -> shadowOf(nm).size() == 1);
		ListView conversations = (ListView) messagesTab(Robolectric.buildActivity(NewMainActivity.class).setup().get()).getChildAt(2);
		assertEquals("[]", rows(conversations).toString()); // the request makes no (empty) conversation row
		// The notification's pending intent holds the intent that opens the requests screen, so
		// that screen is built from it as a tap would open it.
		Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		Activity_FriendNew requests = Robolectric.buildActivity(Activity_FriendNew.class, open).setup().get();
		ListView list = (ListView) requests.findViewById(R.id.listview_msg_friendnew);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("备注信息：我是Bob", ((TextView) row.findViewById(R.id.tv_msg_friendnew_content)).getText().toString());
		row.findViewById(R.id.tv_msg_friendnew_agree).performClick();
		settle();
		// A fresh row is built because the earlier view does not change; the new one reads the
		// item after agreeing.
		row = list.getAdapter().getView(0, null, list);
		assertEquals("已同意", ((TextView) row.findViewById(R.id.tv_msg_friendnew_agree)).getText().toString());
		assertEquals("[Bob\n我们已经是好友了，开始聊天吧！]", rows(conversations).toString()); // titled by the new friend's nick name
		assertEquals(1, friendCount(a));

		connect(b);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		RongIMClient.pollNow();
		// The greeting that Alice's acceptance sends may arrive only after polling, so the test
		// waits until Bob's history with Alice holds a message.
		until(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, a.user_id, -1, 1).isEmpty());
		Message hello = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, a.user_id, -1, 1).get(0);
		assertEquals("我们已经是好友了，开始聊天吧！", ((TextMessage) hello.getContent()).getContent());
		messagesTab(main).getChildAt(1).performClick(); // the accepted friend joins the ones Bob's phone already listed
		assertEquals("[Carol, Alice]", names(next(main, Activity_Msg_Contacts.class)));
	}

	@Test
	public void aUsersPageShowsTheirCemeteriesAndHallsAndOpensACemetery() throws Exception
	{
		MApplication.getInstance().setUser(named("13900000271", "Alice"));
		Activity_Msg_FriendAddSearch search = Robolectric.buildActivity(Activity_Msg_FriendAddSearch.class).setup().get();
		// "10000001" is the server's seed account, the same one the hall chat test logs in with,
		// and its page shows user ID 1.
		type(search, R.id.edt_msg_addfriend_flag, "10000001");
		click(search, R.id.img_flag_search);
		((ListView) search.findViewById(R.id.lv_msg_friend_search)).performItemClick(null, 0, 0);
		Activity_Msg_PersonMsg page = next(search, Activity_Msg_PersonMsg.class);
		assertEquals("用户ID：1", ((TextView) page.findViewById(R.id.tv_msg_personal_id)).getText().toString());
		assertEquals("缅怀先人，传承家风", ((TextView) page.findViewById(R.id.tv_msg_personal_signature)).getText().toString());
		AdapterView<?> cemeteries = (AdapterView<?>) page.findViewById(R.id.hlv_cemetery);
		// The seed account has two cemeteries and one hall on the server.
		assertEquals(2, cemeteries.getAdapter().getCount());
		assertEquals(1, ((AdapterView<?>) page.findViewById(R.id.hlv_ancestralHall)).getAdapter().getCount());
		cemeteries.performItemClick(null, 0, 0);
		Activity_WebView_GraveYard grave = next(page, Activity_WebView_GraveYard.class);
		// The first cemetery opens with the id "1" in its intent.
		assertEquals("1", grave.getIntent().getStringExtra("cemetery_id"));
	}

	@Test
	public void aDeletedHallReachesItsMemberAsASystemMessageThatOpensAsRead() throws Exception
	{
		UserModel builder = Steps.loggedIn("13900000281");
		UserModel a = Steps.loggedIn("13900000282");
		JSONObject hall = new JSONObject(Steps.post("{\"action\":\"appAncestralHall/addAncestralHall\",\"user_myid_session\":\"" + builder.user_id
				+ "\",\"ancestral_hall_surname\":\"李\"}")).getJSONObject("entity");
		// a is added to the new hall with flag 2, which makes a a member of the hall's group.
		Steps.post("{\"action\":\"appAncestralHall/addAdmin\",\"user_myid_session\":\"" + builder.user_id + "\",\"flag\":\"2\",\"id\":\""
				+ hall.getString("_id") + "\",\"user_id\":\"" + a.user_id + "\"}");
		connect(builder);
		// A message to the hall's group, whose id is ancestral_myid, gives a a group conversation
		// that deleting the hall should remove.
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, hall.getString("ancestral_myid"), TextMessage.obtain("开会"), null, null, null);
		AncestralManageActivity manage = Robolectric.buildActivity(AncestralManageActivity.class).setup().get();
		settle();
		GridView menu = (GridView) manage.findViewById(R.id.view2_myGridView);
		menu.performItemClick(menu.getAdapter().getView(12, null, menu), 12, 12); // 删除宗祠
		// The manage screen's confirm dialog is pressed directly through its public field.
		manage.customDialog.getSureBtn().performClick();
		settle();

		connect(a);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		ViewGroup tab = messagesTab(main);
		RongIMClient.pollNow();
		ListView sysRow = (ListView) tab.getChildAt(0);
		ListView conversations = (ListView) tab.getChildAt(2);
		// the member quits the hall's group, and the system sender is no conversation of the list
		until(() -> sysRow.getAdapter() != null && sysRow.getAdapter().getCount() == 1 && !rows(conversations).toString().contains("开会"));
		// The system message's raw content, which holds "msg_type", never appears as a
		// conversation row.
		assertFalse(rows(conversations).toString(), rows(conversations).toString().contains("msg_type"));
		assertEquals("祈福助手", ((TextView) sysRow.getAdapter().getView(0, null, sysRow).findViewById(R.id.tv_user_name)).getText().toString());
		// unReadCount is static, so it counts across screens; the one system message makes it 1.
		assertEquals(1, NewMainActivity.unReadCount);
		sysRow.performItemClick(null, 0, 0);
		Activity_System_msg list = next(main, Activity_System_msg.class);
		ListView items = (ListView) list.findViewById(R.id.lv_system);
		assertEquals("李氏宗祠已被创建者删除，群组已解散", ((TextView) items.getAdapter().getView(0, null, items)
				.findViewById(R.id.item_msg_chat_content_info)).getText().toString());
		items.performItemClick(null, 0, 0);
		CustomMsgInfoActivity info = next(list, CustomMsgInfoActivity.class);
		assertEquals("宗祠已解散", info.getIntent().getStringExtra("0"));
		// The second extra is a file URL on the server that the info screen shows.
		assertTrue(info.getIntent().getStringExtra("1").startsWith(MApplication.SERVER_URL + "/files/"));
		settle();
		// Opening the message marks it read, which brings the static count back to 0.
		assertEquals(0, NewMainActivity.unReadCount);
	}

	@Test
	public void theHallGroupChatListsItsMembers() throws Exception
	{
		// The seed account is logged in with its password, and the model is read from the "user"
		// field of the answer.
		UserModel seed = new Gson().fromJson(new JSONObject(Steps.post("{\"action\":\"appUsers/login\",\"user_account\":\"10000001\",\"pwd\":\"123456\"}"))
				.getString("user"), UserModel.class);
		connect(seed);
		AncestralManageActivity manage = Robolectric.buildActivity(AncestralManageActivity.class).setup().get();
		settle();
		GridView menu = (GridView) manage.findViewById(R.id.view2_myGridView);
		menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
		settle();
		ConversationActivity group = chat(manage);
		assertEquals("孔氏宗祠(群)", ((TextView) group.findViewById(R.id.title_textview)).getText().toString());
		click(group, R.id.title_right_btn);
		CommitteeRoomActivity room = next(group, CommitteeRoomActivity.class);
		GridView members = (GridView) room.findViewById(R.id.myGridView);
		// The seed hall's group has one member, the seed user, whose avatar opens the page of user
		// ID 1.
		assertEquals(1, members.getAdapter().getCount());
		View cell = members.getAdapter().getView(0, null, members);
		assertEquals("云祈福", ((TextView) cell.findViewById(R.id.user_name)).getText().toString());
		cell.findViewById(R.id.icon_imageButton).performClick();
		Activity_Msg_PersonMsg page = next(room, Activity_Msg_PersonMsg.class);
		assertEquals("用户ID：1", ((TextView) page.findViewById(R.id.tv_msg_personal_id)).getText().toString());
	}

	@Test
	public void aCemeterySharedIntoAFriendChatOpensFromTheMessage() throws Exception
	{
		UserModel a = named("13900000301", "Alice");
		UserModel b = named("13900000302", "Bob");
		befriend(a, b);
		connect(a);
		// The cemetery screen is opened with the extras the page would pass: a title, an id and
		// the KEY image URL.
		Intent in = new Intent(MApplication.getInstance(), Activity_WebView_GraveYard.class);
		in.putExtra("title", "孔子纪念园");
		in.putExtra("cemetery_id", "1");
		in.putExtra(Activity_WebView_GraveYard.KEY, MApplication.SERVER_URL + "/files/seed/kongzi.png");
		Activity_WebView_GraveYard grave = Robolectric.buildActivity(Activity_WebView_GraveYard.class, in).setup().get();
		click(grave, R.id.title_right_img);
		AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView platforms = share.getListView();
		// The last entry of the share dialog shares to a friend inside the app and leads to the
		// friend picker.
		platforms.performItemClick(null, platforms.getAdapter().getCount() - 1, 0);
		settle();
		Activity_Choose_Friends choose = next(grave, Activity_Choose_Friends.class);
		ListView friends = (ListView) choose.findViewById(R.id.lv_friends);
		// Bob is Alice's only friend, so the picker lists one row.
		assertEquals(1, friends.getAdapter().getCount());
		friends.performItemClick(null, 0, 0);
		until(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));

		connect(b);
		RongIMClient.pollNow();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		ListView list = (ListView) messagesTab(main).getChildAt(2);
		// The shared cemetery shows in Bob's conversation row under its title.
		until(() -> rows(list).toString().contains("孔子纪念园"));
		list.performItemClick(null, 0, 0);
		ConversationActivity chat = chat(main);
		ListView msgs = messages(chat);
		assertTrue(rows(msgs).toString().contains("孔子纪念园"));
		// The shared card is the last message, and clicking it opens the cemetery screen with
		// cemetery_id=1 in its KEY URL.
		msgs.performItemClick(null, msgs.getAdapter().getCount() - 1, 0);
		Intent web = shadowOf(chat).getNextStartedActivity();
		assertEquals(Activity_WebView_GraveYard.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra(Activity_WebView_GraveYard.KEY).contains("cemetery_id=1"));
	}

	/** the message rows of the quarevo chat screen (its pull-to-refresh list wraps them with its header) */
	private static android.widget.ListAdapter chatRows(Activity_Msg_Chat chat)
	{
		// The pull-to-refresh view holds the real ListView, whose adapter is wrapped with the
		// header.
		ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.pull_refresh_ListView)).getRefreshableView();
		// Unwrapping gives the message adapter itself, so positions count messages only and not
		// the header row.
		return ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void theQuarevoChatScreenSendsAndReceivesTextMessages() throws Exception
	{
		UserModel a = Steps.loggedIn("13900000311");
		UserModel b = Steps.loggedIn("13900000312");
		Context app = MApplication.getInstance();
		// The push user id is set before the push listener is registered, so the listener works
		// for Alice.
		PushConfigSP.setPushUserId(app, a.user_id);
		ConnectionUtils.ConnectionPushListener(app);
		connect(a);
		// The chat is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK,
		// and the started intent is then taken from the application's shadow.
		Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PushChatUtils.getInstance(app).intentPrivateChatActivity(app, Activity_Msg_Chat.class, intent, b.user_id, "Bob", "");
		Activity_Msg_Chat chat = Robolectric.buildActivity(Activity_Msg_Chat.class, shadowOf(MApplication.getInstance()).getNextStartedActivity()).setup().get();
		type(chat, R.id.editText, "你好，Bob");
		click(chat, R.id.chat_sendBtn);
		android.widget.ListAdapter sent = chatRows(chat);
		assertEquals("你好，Bob", ((com.quarevo.message.PushMessage) sent.getItem(sent.getCount() - 1)).getMsg_content());
		// Sending clears the input field.
		assertEquals("", ((EditText) chat.findViewById(R.id.editText)).getText().toString());
		chat.finish();

		// The push user id and the IM user are switched to Bob together.
		PushConfigSP.setPushUserId(app, b.user_id);
		connect(b);
		PushChatUtils.getInstance(app).intentPrivateChatActivity(app, Activity_Msg_Chat.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), a.user_id, "Alice", "");
		Activity_Msg_Chat bobs = Robolectric.buildActivity(Activity_Msg_Chat.class, shadowOf(MApplication.getInstance()).getNextStartedActivity()).setup().get();
		RongIMClient.pollNow();
		// Polling delivers Alice's text to Bob's open chat, and the test waits until it is the
		// last row.
		until(() -> chatRows(bobs).getCount() > 0
				&& "你好，Bob".equals(((com.quarevo.message.PushMessage) chatRows(bobs).getItem(chatRows(bobs).getCount() - 1)).getMsg_content()));
		assertEquals(a.user_id, ((com.quarevo.message.PushMessage) chatRows(bobs).getItem(chatRows(bobs).getCount() - 1)).getMsg_from_id());
		java.util.Calendar yearAgo = java.util.Calendar.getInstance();
		yearAgo.add(java.util.Calendar.YEAR, -1);
		// For a time one year back, getChatTime does not use the "今天" form that same-day times
		// get.
		assertTrue(!com.eldero.qf.ui.adapter.Adapter_Msg_Chat.getChatTime(yearAgo.getTimeInMillis()).startsWith("今天"));
	}
}
