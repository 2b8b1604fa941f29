// Stand-in for RongCloud IMLib 2.x io.rong.imlib.RongIMClient: connects, sends and receives through the IM
// relay of the replacement server (plain JSON POSTs to MApplication.SERVER_URL + /im/...), keeps each
// user's conversations in memory, over log-outs as the SDK's local store does, and calls every callback
// and listener on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.eldero.qf.common.MApplication;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imkit.RongContext;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RongIMClient
{
	/**
	 * Only four codes exist here, while IMLib's ErrorCode has many more, so most failures from the
	 * relay arrive as UNKNOWN.
	 */
	public enum ErrorCode
	{
		UNKNOWN(-1, "Unknown error."),
		RC_NET_CHANNEL_INVALID(30001, "Connection does not exist."),
		RC_NET_UNAVAILABLE(30002, "Network is unavailable."),
		RC_CONN_USER_OR_PASSWD_ERROR(31004, "Token is incorrect.");

		private final int value;
		private final String message;

		ErrorCode(int value, String message)
		{
			this.value = value;
			this.message = message;
		}

		public int getValue()
		{
			return value;
		}

		public String getMessage()
		{
			return message;
		}
	}

	public abstract static class ResultCallback<T>
	{
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ConnectCallback extends ResultCallback<String>
	{
		public abstract void onTokenIncorrect();
	}

	public abstract static class OperationCallback
	{
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class SendMessageCallback
	{
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	public interface ConnectionStatusListener
	{
		enum ConnectionStatus
		{
			NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
			CONNECTED(0, "Connect Success."),
			CONNECTING(1, "Connecting"),
			DISCONNECTED(2, "Disconnected"),
			KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline.");

			private final int value;
			private final String message;

			ConnectionStatus(int value, String message)
			{
				this.value = value;
				this.message = message;
			}

			public int getValue()
			{
				return value;
			}

			public String getMessage()
			{
				return message;
			}
		}

		void onChanged(ConnectionStatus status);
	}

	public interface OnReceiveMessageListener
	{
		boolean onReceived(Message message, int left);
	}

	public interface OnReceivePushMessageListener
	{
		boolean onReceivePushMessage(io.rong.notification.PushNotificationMessage message);
	}

	private static final RongIMClient INSTANCE = new RongIMClient();
	private static volatile ConnectionStatusListener statusListener;
	private static volatile OnReceiveMessageListener receiveListener;
	/**
	 * This listener is only kept and nothing here ever calls it, whereas IMLib calls it when a
	 * push notification arrives.
	 */
	private static volatile OnReceivePushMessageListener pushListener;
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "RongIMClient");
			t.setDaemon(true);
			return t;
		}
	});

	private volatile String token;
	private volatile String userId;
	private volatile Thread poller;
	private final Object pollLock = new Object();
	/** Each user's conversations by user id, kept over log-outs; store is the connected user's. */
	private final Map<String, Map<String, List<Message>>> stores = new HashMap<String, Map<String, List<Message>>>();
	/**
	 * Nothing is written to disk, so every store and the message ids below start over with each
	 * process, while IMLib keeps its messages in a database on the device.
	 */
	private Map<String, List<Message>> store = new LinkedHashMap<String, List<Message>>();
	private int nextMessageId = 1;

	public static RongIMClient getInstance()
	{
		return INSTANCE;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener)
	{
		statusListener = listener;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener)
	{
		receiveListener = listener;
	}

	public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener)
	{
		pushListener = listener;
	}

	public static RongIMClient connect(final String token, final ConnectCallback callback)
	{
		INSTANCE.stopPolling();
		INSTANCE.token = token;
		INSTANCE.userId = null;
		status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
		WORKER.execute(new Runnable()
		{
			@Override
			public void run()
			{
				INSTANCE.doConnect(token, callback);
			}
		});
		return INSTANCE;
	}

	public void reconnect(ConnectCallback callback)
	{
		connect(token, callback);
	}

	public void disconnect()
	{
		stopPolling();
		userId = null;
		status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	public void logout()
	{
		disconnect();
		token = null;
		synchronized (stores)
		{
			store = new LinkedHashMap<String, List<Message>>();
		}
	}

	/** The id of the connected user, null when not connected. */
	public String getCurrentUserId()
	{
		return userId;
	}

	/**
	 * pushContent and pushData are ignored and never reach the relay, whereas IMLib uses them for
	 * the notification an offline receiver sees. The message is stored before the send and stays
	 * stored if the send fails, with no sent status to mark that, unlike IMLib's SENDING and
	 * FAILED states.
	 */
	public void sendMessage(final Conversation.ConversationType type, final String targetId, MessageContent content, String pushContent, String pushData, final SendMessageCallback callback)
	{
		final Message message = Message.obtain(targetId, type, content);
		message.setSenderUserId(userId);
		message.setSentTime(System.currentTimeMillis());
		if (content != null && content.getUserInfo() == null && userId != null && RongContext.getInstance() != null)
		{
			content.setUserInfo(RongContext.getInstance().getUserInfoFromCache(userId));
		}
		store(message);
		final String sendToken = token;
		final boolean connected = userId != null;
		WORKER.execute(new Runnable()
		{
			@Override
			public void run()
			{
				ErrorCode error = connected ? null : ErrorCode.RC_NET_CHANNEL_INVALID;
				if (error == null)
				{
					try
					{
						JSONObject body = new JSONObject();
						body.put("token", sendToken);
						body.put("type", type.name());
						body.put("target_id", targetId);
						body.put("object_name", objectName(message.getContent()));
						body.put("content", message.getContent() == null ? new JSONObject() : new JSONObject(new String(message.getContent().encode(), "UTF-8")));
						Object[] r = post("/im/send", body);
						if ((Integer) r[0] == 200)
						{
							long sent = ((JSONObject) r[1]).optLong("sent_time", 0);
							if (sent > 0)
							{
								message.setSentTime(sent);
							}
						}
						else
						{
							error = ErrorCode.UNKNOWN;
						}
					}
					catch (IOException | JSONException e)
					{
						error = ErrorCode.RC_NET_UNAVAILABLE;
					}
				}
				final ErrorCode result = error;
				main(new Runnable()
				{
					@Override
					public void run()
					{
						if (callback == null)
						{
							return;
						}
						if (result == null)
						{
							callback.onSuccess(message.getMessageId());
						}
						else
						{
							callback.onError(message.getMessageId(), result);
						}
					}
				});
			}
		});
	}

	public void quitGroup(final String groupId, final OperationCallback callback)
	{
		final String quitToken = token;
		WORKER.execute(new Runnable()
		{
			@Override
			public void run()
			{
				ErrorCode error = null;
				try
				{
					JSONObject body = new JSONObject();
					body.put("token", quitToken);
					body.put("group_id", groupId);
					if ((Integer) post("/im/quitGroup", body)[0] != 200)
					{
						error = ErrorCode.UNKNOWN;
					}
				}
				catch (IOException | JSONException e)
				{
					error = ErrorCode.RC_NET_UNAVAILABLE;
				}
				final ErrorCode result = error;
				main(new Runnable()
				{
					@Override
					public void run()
					{
						if (callback != null)
						{
							if (result == null)
							{
								callback.onSuccess();
							}
							else
							{
								callback.onError(result);
							}
						}
					}
				});
			}
		});
	}

	public void removeConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback)
	{
		removeConversation(type, targetId);
		main(new Runnable()
		{
			@Override
			public void run()
			{
				if (callback != null)
				{
					callback.onSuccess(Boolean.TRUE);
				}
			}
		});
	}

	/**
	 * This drops the conversation's messages along with it, whereas IMLib's removeConversation
	 * only takes the conversation off the list and keeps its messages.
	 */
	public boolean removeConversation(Conversation.ConversationType type, String targetId)
	{
		synchronized (stores)
		{
			store.remove(key(type, targetId));
		}
		return true;
	}

	public boolean clearMessages(Conversation.ConversationType type, String targetId)
	{
		synchronized (stores)
		{
			List<Message> list = store.get(key(type, targetId));
			if (list != null)
			{
				list.clear();
			}
		}
		return true;
	}

	/** The conversations of the local store, the one with the latest message first. */
	public List<Conversation> getConversationList()
	{
		List<Conversation> result = new ArrayList<Conversation>();
		synchronized (stores)
		{
			for (Map.Entry<String, List<Message>> e : store.entrySet())
			{
				int cut = e.getKey().indexOf(':');
				List<Message> list = e.getValue();
				result.add(new Conversation(Conversation.ConversationType.valueOf(e.getKey().substring(0, cut)), e.getKey().substring(cut + 1), list.isEmpty() ? null : list.get(list.size() - 1)));
			}
		}
		Collections.sort(result, new Comparator<Conversation>()
		{
			@Override
			public int compare(Conversation a, Conversation b)
			{
				return a.getSentTime() < b.getSentTime() ? 1 : a.getSentTime() > b.getSentTime() ? -1 : 0;
			}
		});
		return result;
	}

	/**
	 * Up to count messages of the conversation older than oldestMessageId (-1: from the latest), the
	 * newest first.
	 */
	public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count)
	{
		List<Message> result = new ArrayList<Message>();
		synchronized (stores)
		{
			List<Message> list = store.get(key(type, targetId));
			if (list != null)
			{
				for (int i = list.size() - 1; i >= 0 && result.size() < count; i--)
				{
					if (oldestMessageId < 0 || list.get(i).getMessageId() < oldestMessageId)
					{
						result.add(list.get(i));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Fetches the waiting messages once, on the calling thread, and posts their delivery to the main
	 * thread; returns how many were fetched (for tests). Deliveries of a running poll finish first.
	 */
	public static int pollNow()
	{
		return INSTANCE.poll();
	}

	private void doConnect(String connectToken, final ConnectCallback callback)
	{
		int code;
		String id = null;
		try
		{
			JSONObject body = new JSONObject();
			body.put("token", connectToken);
			Object[] r = post("/im/connect", body);
			code = (Integer) r[0];
			id = ((JSONObject) r[1]).optString("user_id", null);
		}
		catch (IOException | JSONException e)
		{
			code = 0;
		}
		if (code == 200 && id != null)
		{
			final String connected = id;
			synchronized (stores)
			{
				store = stores.get(id);
				if (store == null)
				{
					store = new LinkedHashMap<String, List<Message>>();
					stores.put(id, store);
				}
			}
			userId = id;
			startPolling();
			main(new Runnable()
			{
				@Override
				public void run()
				{
					notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
					if (callback != null)
					{
						callback.onSuccess(connected);
					}
				}
			});
			return;
		}
		final int status = code;
		main(new Runnable()
		{
			@Override
			public void run()
			{
				if (status == 401)
				{
					notifyStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
					if (callback != null)
					{
						callback.onTokenIncorrect();
					}
				}
				else
				{
					notifyStatus(status == 0 ? ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE : ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
					if (callback != null)
					{
						callback.onError(status == 0 ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.UNKNOWN);
					}
				}
			}
		});
	}

	/**
	 * Messages arrive by asking /im/poll every 300 ms on this thread, where IMLib has them pushed
	 * over its long-lived connection; clearing poller in stopPolling ends the loop.
	 */
	private void startPolling()
	{
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (poller == Thread.currentThread())
				{
					poll();
					try
					{
						Thread.sleep(300);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		}, "RongIMClient-poll");
		t.setDaemon(true);
		poller = t;
		t.start();
	}

	private void stopPolling()
	{
		Thread t = poller;
		poller = null;
		if (t != null)
		{
			t.interrupt();
		}
	}

	private int poll()
	{
		synchronized (pollLock)
		{
			String pollToken = token;
			String me = userId;
			if (pollToken == null || me == null)
			{
				return 0;
			}
			JSONArray items;
			try
			{
				JSONObject body = new JSONObject();
				body.put("token", pollToken);
				Object[] r = post("/im/poll", body);
				if ((Integer) r[0] == 401 && me.equals(userId))
				{
					stopPolling();
					userId = null;
					status(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
					return 0;
				}
				items = ((JSONObject) r[1]).optJSONArray("messages");
			}
			catch (IOException | JSONException e)
			{
				return 0;
			}
			if (items == null || items.length() == 0)
			{
				return 0;
			}
			final List<Message> received = new ArrayList<Message>();
			for (int i = 0; i < items.length(); i++)
			{
				JSONObject item = items.optJSONObject(i);
				if (item == null)
				{
					continue;
				}
				Conversation.ConversationType type = "GROUP".equals(item.optString("type")) ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
				String sender = item.optString("sender_id", null);
				String target = item.optString("target_id", null);
				if (type == Conversation.ConversationType.PRIVATE && sender != null && !sender.equals(me))
				{
					target = sender;
				}
				Message m = Message.obtain(target, type, decode(item.optString("object_name"), item.opt("content")));
				m.setSenderUserId(sender);
				m.setSentTime(item.optLong("sent_time", System.currentTimeMillis()));
				if (!(m.getContent() instanceof ContactNotificationMessage))
				{
					// a contact notice reaches the listeners but is no message of a conversation
					store(m);
				}
				received.add(m);
			}
			main(new Runnable()
			{
				@Override
				public void run()
				{
					OnReceiveMessageListener l = receiveListener;
					for (int i = 0; i < received.size(); i++)
					{
						if (l != null)
						{
							l.onReceived(received.get(i), received.size() - 1 - i);
						}
					}
				}
			});
			return received.size();
		}
	}

	private void store(Message m)
	{
		synchronized (stores)
		{
			m.setMessageId(nextMessageId++);
			String k = key(m.getConversationType(), m.getTargetId());
			List<Message> list = store.get(k);
			if (list == null)
			{
				list = new ArrayList<Message>();
				store.put(k, list);
			}
			list.add(m);
		}
	}

	private static String key(Conversation.ConversationType type, String targetId)
	{
		return type.name() + ":" + targetId;
	}

	/**
	 * Any other content type is labelled RC:TxtMsg here, where IMLib takes the name from the
	 * content class's MessageTag.
	 */
	private static String objectName(MessageContent content)
	{
		if (content instanceof RichContentMessage)
		{
			return "RC:ImgTextMsg";
		}
		if (content instanceof ContactNotificationMessage)
		{
			return "RC:ContactNtf";
		}
		return "RC:TxtMsg";
	}

	/**
	 * Only these three object names decode; any other, such as IMLib's RC:ImgMsg or RC:VcMsg,
	 * gives null content here.
	 */
	private static MessageContent decode(String objectName, Object content)
	{
		byte[] data;
		try
		{
			data = String.valueOf(content instanceof String || content instanceof JSONObject ? content : "{}").getBytes("UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			return null;
		}
		if ("RC:TxtMsg".equals(objectName))
		{
			return new TextMessage(data);
		}
		if ("RC:ImgTextMsg".equals(objectName))
		{
			return new RichContentMessage(data);
		}
		if ("RC:ContactNtf".equals(objectName))
		{
			return new ContactNotificationMessage(data);
		}
		return null;
	}

	/** POSTs json to the IM relay; returns {status code, reply JSON (empty if none)}. */
	private static Object[] post(String path, JSONObject body) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(MApplication.SERVER_URL + path).openConnection();
		try
		{
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			JSONObject reply;
			try
			{
				reply = new JSONObject(in == null ? "{}" : readAll(in));
			}
			catch (JSONException e)
			{
				reply = new JSONObject();
			}
			return new Object[] { code, reply };
		}
		finally
		{
			conn.disconnect();
		}
	}

	private static String readAll(InputStream in) throws IOException
	{
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0)
		{
			buf.write(b, 0, n);
		}
		in.close();
		String s = new String(buf.toByteArray(), "UTF-8").trim();
		return s.isEmpty() ? "{}" : s;
	}

	private static void status(final ConnectionStatusListener.ConnectionStatus s)
	{
		main(new Runnable()
		{
			@Override
			public void run()
			{
				notifyStatus(s);
			}
		});
	}

	private static void notifyStatus(ConnectionStatusListener.ConnectionStatus s)
	{
		ConnectionStatusListener l = statusListener;
		if (l != null)
		{
			l.onChanged(s);
		}
	}

	private static void main(Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(r);
	}
}
