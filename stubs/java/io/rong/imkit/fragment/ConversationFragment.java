// Stand-in for RongCloud IMKit 2.x io.rong.imkit.fragment.ConversationFragment, named by the app's
// conversation layout: the messages of the conversation in the activity's data URI
// (rong://<package>/conversation/{private|group}?targetId=..), re-read from the local store every second,
// and a text box that sends TextMessages. A message click goes to the ConversationBehaviorListener.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFragment extends Fragment
{
	private Conversation.ConversationType type;
	private String targetId;
	private List<Message> messages = new ArrayList<Message>();
	private ArrayAdapter<String> adapter;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable refresher = new Runnable()
	{
		@Override
		public void run()
		{
			refresh();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Uri data = getActivity().getIntent().getData();
		type = "group".equals(data.getLastPathSegment()) ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
		targetId = data.getQueryParameter("targetId");
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(getActivity());
		list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		// Only message taps reach the ConversationBehaviorListener here, and its result is
		// ignored; IMKit also reports portrait, long and link clicks, and runs its own handling
		// when a callback returns false.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				RongIM.ConversationBehaviorListener l = RongContext.getInstance().getConversationBehaviorListener();
				if (l != null)
				{
					l.onMessageClick(getActivity(), view, messages.get(position));
				}
			}
		});
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(getActivity());
		final EditText input = new EditText(getActivity());
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String text = input.getText().toString().trim();
				if (text.length() > 0)
				{
					RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null, null);
					input.setText("");
					refresh();
				}
			}
		});
		bar.addView(send);
		layout.addView(bar);
		return layout;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		handler.post(refresher);
	}

	@Override
	public void onPause()
	{
		handler.removeCallbacks(refresher);
		super.onPause();
	}

	private void refresh()
	{
		messages = RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, 100);
		Collections.reverse(messages);
		adapter.clear();
		for (Message m : messages)
		{
			UserInfo user = RongContext.getInstance().getUserInfoFromCache(m.getSenderUserId());
			// Only text and rich-content titles get text here, and other content shows as an empty
			// line, where IMKit draws each message type with its own view.
			String text = m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent()
					: m.getContent() instanceof RichContentMessage ? ((RichContentMessage) m.getContent()).getTitle() : "";
			adapter.add((user == null ? m.getSenderUserId() : user.getName()) + "：" + text);
		}
	}
}
