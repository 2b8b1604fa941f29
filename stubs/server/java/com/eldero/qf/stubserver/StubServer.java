// Replacement of the app's server (stubs/server), part 2 of 6: the HTTP front on 127.0.0.1 (JDK HttpServer).
// It stands in for the app's own server (POST /appRoute/route, form field para = AES(json)), for Qiniu's upload
// storage (the SDK's form upload on POST /, files served on GET /files/{key}) and for the IM relay that the
// io.rong stand-in uses (POST /im/connect, /im/send, /im/poll, /im/quitGroup, plain JSON), and for the update service
// that the fir.im stand-in asks (GET /fir/latest: seed setting latest_version, plain JSON).
package com.eldero.qf.stubserver;

import com.eldero.qf.util.aes.AES;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer
{
	private static final String RUNNING = "qf.stubserver.running";
	private static final String STORAGE_STOPPED = "qf.stubserver.storageStopped";
	private static HttpServer server;
	private static int port;
	static final Map<String, Db.Action> ACTIONS = new HashMap<String, Db.Action>();
	static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
	static final Map<String, List<JsonObject>> INBOX = new HashMap<String, List<JsonObject>>();
	static final Set<String> QUIT = new HashSet<String>();

	public static void main(String[] args) throws Exception
	{
		start();
		System.out.println("stub server on http://127.0.0.1:" + port + " (" + ACTIONS.size() + " actions)");
		Thread.sleep(Long.MAX_VALUE);
	}

	/**
	 * starts the server once per JVM on 127.0.0.1:${qf.server.port:-18080}; later calls do nothing, also from another
	 * class loader (a second Robolectric sandbox), because the running instance registers its reset in the system
	 * properties
	 */
	public static void start()
	{
		synchronized (System.getProperties())
		{
			if (System.getProperties().get(RUNNING) != null)
			{
				return;
			}
			port = Integer.getInteger("qf.server.port", 18080);
			UserActions.register(ACTIONS);
			CemeteryActions.register(ACTIONS);
			HallActions.register(ACTIONS);
			WishActions.register(ACTIONS);
			resetHere();
			final HttpServer[] made = new HttpServer[1];
			final IOException[] error = new IOException[1];
			// created and started on a daemon thread, so that its dispatcher thread is a daemon too
			Thread t = new Thread(() ->
			{
				try
				{
					HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
					s.setExecutor(Executors.newCachedThreadPool(r ->
					{
						Thread th = new Thread(r, "stub-server");
						th.setDaemon(true);
						return th;
					}));
					s.createContext("/appRoute/route", StubServer::route);
					s.createContext("/files/", StubServer::file);
					s.createContext("/im/", StubServer::im);
					s.createContext("/fir/latest", StubServer::latest);
					s.createContext("/", StubServer::upload);
					s.start();
					made[0] = s;
				}
				catch (IOException e)
				{
					error[0] = e;
				}
			});
			t.setDaemon(true);
			t.start();
			try
			{
				t.join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			if (made[0] == null)
			{
				throw new IllegalStateException("stub server could not listen on 127.0.0.1:" + port, error[0]);
			}
			server = made[0];
			System.getProperties().put(RUNNING, (Runnable) StubServer::resetHere);
		}
	}

	/** test control: the running server's store back to the seed, no uploads, no queued IM messages */
	public static void reset()
	{
		Object running = System.getProperties().get(RUNNING);
		if (running instanceof Runnable)
		{
			((Runnable) running).run();
		}
		else
		{
			resetHere();
		}
	}

	/** test control: the upload storage refuses every upload (503) while stopped */
	public static void stopStorage(boolean stopped)
	{
		System.setProperty(STORAGE_STOPPED, String.valueOf(stopped));
	}

	private static void resetHere()
	{
		synchronized (Db.class)
		{
			System.clearProperty(STORAGE_STOPPED);
			Db.reset(Integer.getInteger("qf.server.port", 18080));
			FILES.clear();
			INBOX.clear();
			QUIT.clear();
		}
	}

	// ---------------------------------------------------------------- /appRoute/route

	private static void route(HttpExchange ex) throws IOException
	{
		JsonObject reply;
		String action = "";
		try
		{
			String para = form(new String(body(ex), "UTF-8")).get("para");
			JsonObject q = JsonParser.parseString(AES.decrypt(para)).getAsJsonObject();
			action = Db.s(q, "action");
			Db.Action a = ACTIONS.get(action);
			if (a == null)
			{
				reply = Db.fail("未知的操作：" + action);
			}
			else
			{
				synchronized (Db.class)
				{
					reply = Db.none(action, a.run(q));
				}
			}
		}
		catch (Db.Fail e)
		{
			reply = Db.fail(e.getMessage());
		}
		catch (Exception e)
		{
			System.err.println("stub server: " + action + ": " + e);
			reply = Db.fail(action.length() == 0 ? "请求数据有误" : "服务器繁忙，请稍后再试");
		}
		if (!reply.has("msg"))
		{
			reply.addProperty("msg", Db.s(reply, "result").equals("1") ? "操作成功" : "");
		}
		try
		{
			send(ex, 200, "text/plain;charset=UTF-8", AES.encrypt(reply.toString()).getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
	}

	static Map<String, String> form(String text) throws IOException
	{
		Map<String, String> m = new HashMap<String, String>();
		if (text != null)
		{
			for (String pair : text.split("&"))
			{
				int i = pair.indexOf('=');
				if (i > 0)
				{
					m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return m;
	}

	// ---------------------------------------------------------------- Qiniu form upload and files

	/** the SDK's form upload: multipart POST with fields token, key (optional), crc32 and file */
	private static void upload(HttpExchange ex) throws IOException
	{
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (!"POST".equals(ex.getRequestMethod()) || type == null || !type.contains("boundary="))
		{
			sendQiniu(ex, 404, Db.obj("error", "no such entry"));
			return;
		}
		Map<String, byte[]> parts = multipart(body(ex), type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
		if (Boolean.getBoolean(STORAGE_STOPPED))
		{
			sendQiniu(ex, 503, Db.obj("error", "storage stopped"));
			return;
		}
		// Any token that is not blank passes here, while Qiniu itself checks the upload token's
		// signature and scope and answers 401 for one it does not accept.
		if (!parts.containsKey("token") || new String(parts.get("token"), "UTF-8").trim().length() == 0)
		{
			sendQiniu(ex, 401, Db.obj("error", "bad token"));
			return;
		}
		// The crc32 part is never read, so a wrong checksum still stores the file, whereas Qiniu
		// rejects a form upload whose crc32 does not match the file.
		byte[] data = parts.get("file");
		if (data == null || data.length == 0)
		{
			sendQiniu(ex, 400, Db.obj("error", "file is empty"));
			return;
		}
		String hash;
		try
		{
			// The returned hash is "Fq" followed by the lowercase hex SHA-1 of the data, unlike
			// Qiniu's etag, which for a small file is the URL-safe Base64 of a prefix byte and the
			// SHA-1. So the hash has a different form, though it is still the same for the same
			// bytes.
			StringBuilder sb = new StringBuilder("Fq");
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data))
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			hash = sb.toString();
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
		String key = parts.containsKey("key") ? new String(parts.get("key"), "UTF-8") : hash;
		synchronized (Db.class)
		{
			FILES.put(hash, data);
			FILES.put(key, data);
		}
		sendQiniu(ex, 200, Db.obj("hash", hash, "key", key));
	}

	/** Qiniu replies: the SDK takes a reply as Qiniu's only when it carries the header "X-Reqid" */
	private static void sendQiniu(HttpExchange ex, int code, JsonObject json) throws IOException
	{
		// HttpServer writes header names as "X-reqid", but the SDK compares the name case-sensitively,
		// so the header line rides in the value of Content-Type, which HttpServer writes as given
		List<String> value = new ArrayList<String>();
		ex.getResponseHeaders().put("Content-Type", value);
		value.add("application/json\r\nX-Reqid: stub" + Long.toHexString(System.nanoTime()));
		byte[] b = json.toString().getBytes("UTF-8");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static Map<String, byte[]> multipart(byte[] body, String boundary) throws IOException
	{
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		byte[] sep = ("--" + boundary).getBytes("ISO-8859-1");
		int i = indexOf(body, sep, 0);
		while (i >= 0)
		{
			int start = i + sep.length;
			int next = indexOf(body, sep, start);
			if (next < 0)
			{
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headEnd > 0 && headEnd < next)
			{
				String head = new String(body, start, headEnd - start, "UTF-8");
				int n = head.indexOf("name=\"");
				if (n >= 0)
				{
					String name = head.substring(n + 6, head.indexOf('"', n + 6));
					int from = headEnd + 4;
					int to = next - 2; // the CRLF before the next boundary
					byte[] v = new byte[Math.max(0, to - from)];
					System.arraycopy(body, from, v, 0, v.length);
					parts.put(name, v);
				}
			}
			i = next;
		}
		return parts;
	}

	static int indexOf(byte[] a, byte[] p, int from)
	{
		outer:
		for (int i = from; i <= a.length - p.length; i++)
		{
			for (int j = 0; j < p.length; j++)
			{
				if (a[i + j] != p[j])
				{
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/**
	 * GET /files/{key}: a stored upload; qrcode/{account}.png is the QR code of a user's account; an article's page (its
	 * article_info_url) is its article_info; seed pictures (*.png, *.jpg) that were never uploaded are drawn as a plain tile
	 */
	private static void file(HttpExchange ex) throws IOException
	{
		String key = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
		byte[] data;
		JsonObject owner;
		synchronized (Db.class)
		{
			data = FILES.get(key);
			owner = key.startsWith("qrcode/") ? Db.one("user", Db.eq("user_account", key.substring(7).replace(".png", ""))) : null;
			JsonObject page = data == null ? Db.one("article", Db.eq("article_info_url", Db.server + "/files/" + key)) : null;
			if (page != null)
			{
				data = Db.s(page, "article_info").getBytes("UTF-8");
			}
		}
		BufferedImage img = null;
		if (data == null && owner != null)
		{
			try
			{
				BitMatrix qr = new QRCodeWriter().encode(Db.s(owner, "user_account"), BarcodeFormat.QR_CODE, 200, 200);
				img = new BufferedImage(qr.getWidth(), qr.getHeight(), BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < qr.getWidth() * qr.getHeight(); i++)
				{
					img.setRGB(i % qr.getWidth(), i / qr.getWidth(), qr.get(i % qr.getWidth(), i / qr.getWidth()) ? 0 : 0xffffff);
				}
			}
			catch (WriterException e)
			{
				throw new IOException(e);
			}
		}
		else if (data == null && (key.endsWith(".png") || key.endsWith(".jpg")))
		{
			img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 64 * 64; i++)
			{
				img.setRGB(i % 64, i / 64, 0x808080 | key.hashCode() & 0x7f7f7f);
			}
		}
		if (img != null)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			data = out.toByteArray();
		}
		if (data == null)
		{
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(data));
		send(ex, 200, type == null ? "application/octet-stream" : type, data);
	}

	/** GET /fir/latest: the latest published build, {version (code), versionShort (name), changelog} */
	private static void latest(HttpExchange ex) throws IOException
	{
		String v;
		synchronized (Db.class)
		{
			v = Db.settings.has("latest_version") ? Db.settings.get("latest_version").toString() : null;
		}
		send(ex, v == null ? 404 : 200, "application/json;charset=UTF-8", (v == null ? "{}" : v).getBytes("UTF-8"));
	}

	// ---------------------------------------------------------------- IM relay

	private static void im(HttpExchange ex) throws IOException
	{
		String op = ex.getRequestURI().getPath().substring("/im/".length());
		JsonObject reply;
		int code = 200;
		try
		{
			JsonObject q = JsonParser.parseString(new String(body(ex), "UTF-8")).getAsJsonObject();
			synchronized (Db.class)
			{
				JsonObject u = Db.one("user", Db.eq("token", Db.s(q, "token")));
				if (u == null || Db.s(q, "token").length() == 0)
				{
					code = 401;
					reply = Db.obj("error", "token incorrect");
				}
				else if (op.equals("connect"))
				{
					reply = Db.obj("user_id", Db.s(u, "user_id"));
				}
				else if (op.equals("send"))
				{
					reply = imSend(Db.s(u, "user_id"), q);
				}
				else if (op.equals("poll"))
				{
					List<JsonObject> box = INBOX.remove(Db.s(u, "user_id"));
					JsonArray a = new JsonArray();
					if (box != null)
					{
						for (JsonObject m : box)
						{
							a.add(m);
						}
					}
					reply = Db.obj("messages", a);
				}
				else if (op.equals("quitGroup"))
				{
					QUIT.add(Db.s(q, "group_id") + "/" + Db.s(u, "user_id"));
					reply = new JsonObject();
				}
				else
				{
					code = 404;
					reply = Db.obj("error", "unknown operation");
				}
			}
		}
		catch (RuntimeException e)
		{
			code = 400;
			reply = Db.obj("error", String.valueOf(e.getMessage()));
		}
		send(ex, code, "application/json;charset=UTF-8", reply.toString().getBytes("UTF-8"));
	}

	private static JsonObject imSend(String from, JsonObject q)
	{
		String type = Db.s(q, "type");
		String target = Db.s(q, "target_id");
		JsonObject content = q.has("content") && q.get("content").isJsonObject() ? q.getAsJsonObject("content") : new JsonObject();
		if (type.equals("GROUP"))
		{
			QUIT.remove(target + "/" + from);
			JsonObject hall = Db.one("hall", Db.eq("ancestral_myid", target));
			long id = 0;
			for (String member : hall == null ? new ArrayList<String>() : HallActions.memberIds(hall))
			{
				if (!member.equals(from) && !QUIT.contains(target + "/" + member))
				{
					id = push(member, from, "GROUP", target, Db.s(q, "object_name"), content);
				}
			}
			return Db.obj("message_id", id == 0 ? Db.next("im_message") : id, "sent_time", System.currentTimeMillis());
		}
		long id = push(target, from, "PRIVATE", from, Db.s(q, "object_name"), content);
		return Db.obj("message_id", id, "sent_time", System.currentTimeMillis());
	}

	/** queues a message for user to; targetId is what the receiver sees (the sender for PRIVATE, the group for GROUP) */
	static long push(String to, String from, String type, String targetId, String objectName, JsonObject content)
	{
		long id = Db.next("im_message");
		List<JsonObject> box = INBOX.get(to);
		if (box == null)
		{
			box = new ArrayList<JsonObject>();
			INBOX.put(to, box);
		}
		box.add(Db.obj("message_id", id, "sender_id", from, "type", type, "target_id", targetId,
				"object_name", objectName, "content", content, "sent_time", System.currentTimeMillis()));
		return id;
	}

	/** a contact notification ("RC:ContactNtf") in the form MyReceivePushMessageReceiver reads */
	static void contactNtf(JsonObject from, String to, String operation, JsonObject message)
	{
		JsonObject extra = Db.copy(from, new JsonObject(), "_id", "user_id", "user_nick_name", "user_head_photo", "user_underwrite");
		for (String k : new String[] {"user_nick_name", "user_head_photo", "user_underwrite"})
		{
			if (!extra.has(k))
			{
				extra.addProperty(k, "");
			}
		}
		extra.add("user_id", Db.str(Db.s(from, "user_id")));
		push(to, Db.s(from, "user_id"), "PRIVATE", Db.s(from, "user_id"), "RC:ContactNtf",
				Db.obj("operation", operation, "sourceUserId", Db.s(from, "user_id"), "targetUserId", to,
						"message", message.toString(), "extra", extra.toString()));
	}

	/**
	 * a system message (msg_type -7, "RC:TxtMsg" from the system user of the seed settings) in the form
	 * MyReceivePushMessageReceiver keeps for the system-message row; extra holds title, icon and content, and its
	 * page (msg_media_url) is served under /files/msg/
	 */
	static void systemMsg(String to, JsonObject extra)
	{
		JsonObject sys = Db.settings.getAsJsonObject("system_user");
		long id = Db.next("system_msg");
		FILES.put("msg/" + id + ".html", ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + Db.s(extra, "title") + "</h3><p>"
				+ Db.s(extra, "content") + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		JsonObject m = Db.obj("msg_id", id, "msg_type", -7, "msg_data", System.currentTimeMillis(), "msg_from_id", Db.s(sys, "user_id"),
				"msg_target_id", to, "msg_content", Db.s(extra, "content"), "msg_media_url", Db.server + "/files/msg/" + id + ".html",
				"msg_extra", extra.toString(), "msg_user_extra", Db.obj("user_name", Db.s(sys, "user_nick_name"), "user_icon",
						Db.s(sys, "user_head_photo")).toString());
		push(to, Db.s(sys, "user_id"), "PRIVATE", Db.s(sys, "user_id"), "RC:TxtMsg", Db.obj("content", m.toString()));
	}

	// ---------------------------------------------------------------- plumbing

	static byte[] body(HttpExchange ex) throws IOException
	{
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int k; (k = in.read(b)) > 0;)
		{
			out.write(b, 0, k);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}
}
