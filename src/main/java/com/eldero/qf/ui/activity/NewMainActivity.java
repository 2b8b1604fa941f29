/*
 * Hosts the three-tab main screen. Tabs 0 and 2 are TabFragment button columns drawn from
 * TAB_ENTRIES, and tab 0 also loads a banner pager and a list of recommended cemeteries. Tab 1 is
 * MsgFragment, which shows the newest stored system message, a friends button and the RongIM
 * conversation list. The activity keeps a static instance and a static unread count; broadcasts
 * close it, sync the local friend table or set the count, and MsgFragment recounts unread messages
 * and calls showUnread. Both fragments cast getActivity() to NewMainActivity to use postDataTask,
 * fromJosn and jumpActivity, so they only work inside this activity.
 */
package com.eldero.qf.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.db.FriendDBDaoImp;
import com.eldero.qf.ui.BaseMyTabFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_System_Msg;
import com.eldero.qf.ui.adapter.CelebrityAdapter;
import com.eldero.qf.ui.adapter.MyPagerAdapter;
import com.eldero.qf.ui.custom.MyFragmentTabHost;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.BaseModel;
import com.eldero.qf.ui.model.HomeListSpecialModel;
import com.eldero.qf.ui.model.HomeSpecilYardModel;
import com.eldero.qf.ui.model.Model_Friend_List;
import com.eldero.qf.ui.model.PushMessage;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.LMyDBqf;
import com.eldero.qf.util.RongIMUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import net.tsz.afinal.http.AjaxCallBack;
import com.pay.Activity_ReCharge_Main;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面：首页、消息、我的三个标签
 */
public class NewMainActivity extends BaseMyTabFragmentActivity
{
	/**
	 * Written by the activity receiver from the broadcast extra and by MsgFragment.refresh, and
	 * read by showUnread. Because it is static it outlives the activity, so a new instance first
	 * shows the last known value.
	 */
	public static int unReadCount = 0; // 未读系统消息数

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
	 * newer instance is not wiped when an older one is destroyed.
	 */
	private static NewMainActivity instance;

	/** 各标签的入口：名称与界面 */
	private static final Object[][][] TAB_ENTRIES = {
			{ { "搜索", MyQfSearchActivity.class }, { "私人墓园", PersonalGraveyardActivity.class },
					{ "公祭平台", PublicCeremonyActivity.class }, { "宗祠族谱", AncestralActivity.class },
					{ "拜佛礼佛", WorshipBuddaActivity.class }, { "许愿树", WishingTreeActivity.class },
					{ "文字信息", TextInfoActivity.class }, { "更多", Activity_More.class } },
			{},
			{ { "个人信息", Activity_Me_Msg.class }, { "福币管理", UserFbManagerActivity.class },
					{ "签到", null }, { "签到记录", Activity_Sign_log.class }, { "摇福币", Activity_Discover_Shake.class },
					{ "充值", Activity_ReCharge_Main.class }, { "公共心愿", WishPublicActivity.class },
					{ "推广活动", Activity_Generalize.class },
					{ "帐号绑定", Activity_Account_Manager.class }, { "意见反馈", Activity_Feedback.class },
					{ "设置", SetingActivity.class } } };
	/**
	 * Index i here matches row i of TAB_ENTRIES and the "tab" argument given to each fragment.
	 * Each entry is {label, Activity class}; a null class means sign-in. Row 1 is empty because
	 * tab 1 uses MsgFragment instead of a button list.
	 */
	private static final String[] TAB_NAMES = { "首页", "消息", "我的" };

	private MyFragmentTabHost tabHost;
	private TextView unreadView;

	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The filter set in onCreate allows four actions, so the last branch is reached only
			// by NewMainReceiver_Unread_Count. If that intent has no count extra, the current
			// count is kept.
			if ("NewMainReceiver_Logout".equals(intent.getAction()))
			{
				finish();
			}
			else if (intent.getAction().startsWith("FragmentFriends_")) // 好友新增或被对方删除：更新本地好友表
			{
				// Receive_Delete removes the friend from the local table first. Both
				// FragmentFriends_ actions then fetch new friends through getFriendsData.
				if ("FragmentFriends_Receive_Delete".equals(intent.getAction()))
				{
					new FriendDBDaoImp(NewMainActivity.this).deleteFriend(intent.getStringExtra("user_id"));
				}
				getFriendsData();
			}
			else
			{
				unReadCount = intent.getIntExtra("NewMainReceiver_Unread_Count", unReadCount);
				showUnread();
			}
		}
	};

	public static NewMainActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		MApplication.getInstance().addActivity(this);
		IntentFilter filter = new IntentFilter("NewMainReceiver_Logout");
		filter.addAction("NewMainReceiver_Unread_Count");
		filter.addAction("FragmentFriends_Add");
		filter.addAction("FragmentFriends_Receive_Delete");
		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receiver);
		if (instance == this)
		{
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_new_main);
	}

	@Override
	public void findViewById()
	{
		tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab. Tab fragments are placed in R.id.main_tab_content.
		tabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
		for (int i = 0; i < TAB_NAMES.length; i++)
		{
			Bundle args = new Bundle();
			args.putInt("tab", i);
			// For example, i = 2 adds a TabFragment with tab = 2, which draws the "我的" row of
			// TAB_ENTRIES. i = 1 gets MsgFragment.
			tabHost.addTab(tabHost.newTabSpec(TAB_NAMES[i]).setIndicator(TAB_NAMES[i]), i == 1 ? MsgFragment.class : TabFragment.class, args);
		}
		unreadView = (TextView) findViewById(R.id.main_unread_tv);
		// Shows the badge from the static count, which may already be set by an earlier instance
		// or broadcast.
		showUnread();
	}

	/**
	 * Hides the badge when the count is 0 or below; a count of 3 shows "3". It needs unreadView,
	 * so findViewById must have run before any caller, including MsgFragment.refresh and the
	 * receiver.
	 */
	private void showUnread()
	{
		unreadView.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
		unreadView.setText(String.valueOf(unReadCount));
	}

	@Override
	public void setListener()
	{
	}

	@Override
	protected boolean isTitleView()
	{
		return false;
	}

	/** 每日签到 */
	@Override
	public String getJSONObject() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("action", "appUsers/signIn");
		// Reads the current user from MApplication, so a user must be signed in.
		json.put("user_id", MApplication.getInstance().getUser_2().user_id);
		return json.toString();
	}

	/** 签到：显示结果，保存返回的福币 */
	private void signIn()
	{
		try
		{
			postDataTask(getJSONObject(), new AjaxCallBack<String>()
			{
				@Override
				public void onSuccess(String t)
				{
					try
					{
						JSONObject jb = new JSONObject(fromJosn(t));
						// getInt throws when "result" or "msg" is missing. The catch below only
						// logs it, so no toast appears. On result 1 the returned user_fb is stored
						// on the shared user and refreshUser is called. The msg toast is shown
						// both on success and on refusal.
						if (jb.getInt("result") == 1)
						{
							MApplication.getInstance().getUser_2().user_fb = jb.getString("user_fb");
							MApplication.getInstance().refreshUser();
						}
						Toast.makeText(NewMainActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					onBaseFailure(null);
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/** 按保存的时间取新增好友存入本地好友表，如 Activity_Msg_Contacts.getFriendsData；存入后刷新融云用户缓存与消息标签 */
	private void getFriendsData()
	{
		// Kept final so the success callback writes the new timeStamp to the same user object
		// whose timestamp was sent.
		final UserModel me = MApplication.getInstance().getUser_2();
		try
		{
			JSONObject json = new JSONObject();
			json.put("action", "appFriends/queryUserFriendsById");
			json.put("user_id_mongo", me._id);
			// The saved timeStamp is sent. When friends come back, it is replaced with the
			// returned time, so the next sync starts from there.
			json.put("time", me.timeStamp);
			postDataTask(json.toString(), new AjaxCallBack<String>()
			{
				@Override
				public void onSuccess(String t)
				{
					try
					{
						Model_Friend_List entity = fromJosn(t, null, Model_Friend_List.class);
						// A failed result or an empty list leaves the local table and the saved
						// timestamp unchanged.
						if (entity.result == 1 && entity.list != null && entity.list.size() > 0)
						{
							new FriendDBDaoImp(NewMainActivity.this).addFriendList(entity.list, me.user_id);
							RongIMUtil.getInstance().refreshAllUser();
							me.timeStamp = entity.time;
							MApplication.getInstance().refreshUser();
							sendBroadcast(new Intent("Fragment_Msg_Refresh"));
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// Sent even when nothing was added or the reply could not be parsed, so the
					// contacts screen refreshes after every answered sync.
					sendBroadcast(new Intent("Activity_Msg_Contacts_Refresh"));
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 标签页：一列入口按钮（首页其上有轮播图与推荐墓园）
	 */
	public static class TabFragment extends Fragment
	{
		/**
		 * Builds the view in code: a vertical LinearLayout inside a ScrollView. For tab 0, home()
		 * adds its content above the buttons. getArguments() must hold the "tab" value set in
		 * findViewById.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			if (getArguments().getInt("tab") == 0)
			{
				home(layout);
			}
			// Each entry is final so its click listener can read the label and class later.
			for (final Object[] entry : TAB_ENTRIES[getArguments().getInt("tab")])
			{
				Button button = new Button(getActivity());
				button.setText((String) entry[0]);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A null class marks the sign-in entry, which posts the request instead of
						// opening a screen.
						if (entry[1] == null) // 签到
						{
							((NewMainActivity) getActivity()).signIn();
							return;
						}
						if (entry[1] == Activity_Generalize.class) // 推广活动：是否已绑定手机
						{
							// bindingFlag is "0" when the phone number is null or empty, and "1"
							// otherwise.
							String phone = MApplication.getInstance().getUser_2().user_mobile_phone;
							((NewMainActivity) getActivity()).jumpActivity(Activity_Generalize.class, false, "bindingFlag",
									phone == null || phone.length() == 0 ? "0" : "1");
							return;
						}
						((NewMainActivity) getActivity()).jumpActivity((Class<?>) entry[1]);
					}
				});
				layout.addView(button);
			}
			ScrollView scroll = new ScrollView(getActivity());
			scroll.addView(layout);
			return scroll;
		}

		/** 首页轮播图与推荐墓园 */
		private void home(LinearLayout layout)
		{
			final NewMainActivity activity = (NewMainActivity) getActivity();
			final ViewPager pager = new ViewPager(activity);
			// The banner height is one third of the screen width; a 1080-pixel-wide screen gives a
			// 360-pixel banner.
			layout.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
			final MyListView specialView = new MyListView(activity);
			layout.addView(specialView);
			try
			{
				JSONObject json = new JSONObject();
				json.put("action", "appCemetery/queryHomeList");
				// The pager and list are added empty and filled when the reply arrives. Each one
				// is filled only when its list in the reply is not null.
				activity.postDataTask(json.toString(), new AjaxCallBack<String>()
				{
					@Override
					public void onSuccess(String t)
					{
						try
						{
							final HomeListSpecialModel model = activity.fromJosn(t, null, HomeListSpecialModel.class);
							if (model.bannerList != null)
							{
								pager.setAdapter(new MyPagerAdapter(activity, model.bannerList));
							}
							if (model.special_list != null)
							{
								specialView.setAdapter(new CelebrityAdapter(activity, model.special_list));
								specialView.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id)
									{
										// The clicked position indexes special_list, the same list
										// the adapter was built from, so rows and data line up.
										HomeSpecilYardModel entity = model.special_list.get(position);
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("title", entity.cemetery_name);
										map.put("cemetery_id", entity.cemetery_id);
										activity.jumpActivity(Activity_GraveYardContent.class, false, map);
									}
								});
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * 消息标签：系统消息（祈福助手）一行、好友入口、融云会话列表；处理 Fragment_* / FragmentFriends_* 广播
	 */
	public static class MsgFragment extends Fragment implements AdapterView.OnItemClickListener
	{
		/**
		 * Every action ends in refresh(). FragmentFriends_Add and FragmentFriends_Receive_Delete
		 * are also heard by the activity receiver, so both receivers run for them.
		 * FragmentFriends_Send_Delete first starts deleteFriend.
		 */
		private static final String[] ACTIONS = { "Fragment_Msg_Refresh", "Fragment_Adapter_Refresh", "Fragment_System_Msg", "Fragment_SysAdapter_Refresh",
				"FragmentFriends_Add", "FragmentFriends_Receive_Delete", "FragmentFriends_Send_Delete" };
		private ListView sysListView;
		private ListView conversationListView;
		/**
		 * Replaced in refresh together with the adapter rows, so onItemClick can map a row
		 * position to its conversation.
		 */
		private List<Conversation> conversations = new ArrayList<Conversation>();

		private BroadcastReceiver receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if ("FragmentFriends_Send_Delete".equals(intent.getAction()))
				{
					// deleteFriend is asynchronous, so the refresh below runs straight away, and
					// deleteFriend refreshes again once the server accepts.
					deleteFriend(intent.getStringExtra("user_id"), intent.getStringExtra("mongo_id"));
				}
				refresh();
			}
		};

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			sysListView = new ListView(getActivity());
			sysListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					open(Activity_System_msg.class);
				}
			});
			layout.addView(sysListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			Button friends = new Button(getActivity());
			friends.setText("好友");
			friends.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					open(Activity_Msg_Contacts.class);
				}
			});
			layout.addView(friends);
			conversationListView = new ListView(getActivity());
			conversationListView.setOnItemClickListener(this);
			// A height of 0 with weight 1 lets the conversation list take all the space left below
			// the system row and the friends button.
			layout.addView(conversationListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			IntentFilter filter = new IntentFilter();
			for (String action : ACTIONS)
			{
				filter.addAction(action);
			}
			// Registered on the activity in onCreateView and unregistered in onDestroyView, so
			// each created view holds exactly one registration.
			getActivity().registerReceiver(receiver, filter);
			return layout;
		}

		@Override
		public void onResume()
		{
			super.onResume();
			refresh();
		}

		@Override
		public void onDestroyView()
		{
			getActivity().unregisterReceiver(receiver);
			super.onDestroyView();
		}

		private void open(Class<?> cls)
		{
			((NewMainActivity) getActivity()).jumpActivity(cls);
		}

		/** 重新读取系统消息和会话列表 */
		private void refresh()
		{
			// Skips broadcasts that arrive when the fragment is detached or its view has not been
			// built yet.
			if (getActivity() == null || conversationListView == null)
			{
				return;
			}
			List<PushMessage> sysList = new ArrayList<PushMessage>();
			String data = new LMyDBqf(getActivity(), LMyDBqf.SYSTEM_MSG).getData();
			int unRead = 0;
			// With no stored data, sysListView keeps its previous adapter and the unread count
			// becomes 0.
			if (data != null && !data.equals(""))
			{
				List<PushMessage> all = new Gson().fromJson(data, new TypeToken<List<PushMessage>>()
				{
				}.getType());
				for (PushMessage msg : all)
				{
					// Any status other than 1 counts as unread; statuses [1, 0, 2] give 2.
					if (msg.getMsg_read_status() != 1)
					{
						unRead++;
					}
				}
				if (!all.isEmpty())
				{
					// Only the last stored message is shown as the row. The adapter also receives
					// the total and unread counts.
					sysList.add(all.get(all.size() - 1));
				}
				sysListView.setAdapter(new Adapter_System_Msg(getActivity(), sysList, all.size(), unRead));
			}
			// Replaces the shared count with the fresh total and updates the host's badge straight
			// away.
			unReadCount = unRead;
			((NewMainActivity) getActivity()).showUnread();
			conversations = RongIMClient.getInstance().getConversationList();
			List<String> rows = new ArrayList<String>();
			for (Conversation conversation : conversations)
			{
				// Each row reads "name\nlast message".
				rows.add(title(conversation) + "\n" + content(conversation));
			}
			conversationListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		}

		/**
		 * Uses the cached group name for group chats and the cached user name otherwise. Falls
		 * back to the raw target id when nothing is cached.
		 */
		private String title(Conversation conversation)
		{
			String id = conversation.getTargetId();
			if (conversation.getConversationType() == Conversation.ConversationType.GROUP)
			{
				Group group = RongContext.getInstance().getGroupInfoFromCache(id);
				return group == null ? id : group.getName();
			}
			UserInfo user = RongContext.getInstance().getUserInfoFromCache(id);
			return user == null ? id : user.getName();
		}

		/**
		 * Text messages show their content and rich messages their title. Any other type, or no
		 * latest message at all (instanceof is false for null), gives an empty string.
		 */
		private String content(Conversation conversation)
		{
			if (conversation.getLatestMessage() instanceof TextMessage)
			{
				return ((TextMessage) conversation.getLatestMessage()).getContent();
			}
			if (conversation.getLatestMessage() instanceof RichContentMessage)
			{
				return ((RichContentMessage) conversation.getLatestMessage()).getTitle();
			}
			return "";
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Conversation conversation = conversations.get(position);
			RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
			// An app-wide conversation listener gets the click first; if it returns true, the
			// click is handled and no chat is opened here.
			if (listener != null && listener.onConversationClick(getActivity(), view, UIConversation.obtain(conversation, false)))
			{
				return;
			}
			if (conversation.getConversationType() == Conversation.ConversationType.GROUP)
			{
				RongIM.getInstance().startGroupChat(getActivity(), conversation.getTargetId(), title(conversation));
			}
			else
			{
				RongIM.getInstance().startPrivateChat(getActivity(), conversation.getTargetId(), title(conversation));
			}
		}

		/** 删除好友：服务器、融云会话、本地好友表 */
		private void deleteFriend(final String friendId, String mongoId)
		{
			// Captured once so the callbacks keep working with the same activity. The fragment
			// must be attached when this runs.
			final NewMainActivity activity = (NewMainActivity) getActivity();
			UserModel me = MApplication.getInstance().getUser_2();
			try
			{
				JSONObject json = new JSONObject();
				json.put("action", "appFriends/deleteFriend");
				json.put("user_id", me.user_id);
				json.put("user_id_mongo", me._id);
				json.put("friend_id", friendId);
				json.put("friend_id_mongo", mongoId);
				// The dialog is shown before the post, and the success callback dismisses it.
				activity.customProDialog.showProDialog("操作中...");
				activity.postDataTask(json.toString(), new AjaxCallBack<String>()
				{
					@Override
					public void onSuccess(String t)
					{
						activity.customProDialog.dismiss();
						try
						{
							BaseModel model = activity.fromJosn(t, null, BaseModel.class);
							// On result 1 the friend is removed from the local table, the private
							// conversation and its messages are removed from RongIM, and the
							// cached users are refreshed. Then this list and the contacts screen
							// reload. Any other result toasts the server's msg.
							if (model.result == 1)
							{
								new FriendDBDaoImp(activity).deleteFriend(friendId);
								RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, friendId);
								RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, friendId);
								RongIMUtil.getInstance().refreshAllUser();
								refresh();
								activity.sendBroadcast(new Intent("Activity_Msg_Contacts_Refresh"));
							}
							Toast.makeText(activity, model.result == 1 ? "删除成功" : model.msg, Toast.LENGTH_SHORT).show();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						activity.onBaseFailure(null);
					}
				});
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
