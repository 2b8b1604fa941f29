// Replacement of the app's server (stubs/server), part 1 of 6: the in-memory record store (one list of
// JSON objects per table, loaded from seed.json) and the helpers that the action handlers share.
package com.eldero.qf.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Db
{
	static final Gson GSON = new Gson();
	static final int PAGE = 10;

	/** a refused request: the dispatcher answers {"result":"0","msg":message} */
	static final class Fail extends RuntimeException
	{
		Fail(String msg)
		{
			super(msg);
		}
	}

	/** refuses the request with msg when the condition holds */
	static void refuse(boolean when, String msg)
	{
		if (when)
		{
			throw new Fail(msg);
		}
	}

	interface Action
	{
		JsonObject run(JsonObject q) throws Exception;
	}

	interface Test
	{
		boolean ok(JsonObject row);
	}

	interface View
	{
		JsonObject of(JsonObject row);
	}

	/** table -> its numeric id field (given from a per-table sequence on insert) */
	static final Map<String, String> SEQ = new HashMap<String, String>();
	/** table -> the id fields a value is matched against, in order ("any id form") */
	static final Map<String, String[]> IDS = new HashMap<String, String[]>();
	static
	{
		String[] s = {"user", "user_id", "cemetery", "cemetery_id", "hall", "ancestral_myid",
				"tree", "private_wish_tree_id", "wish", "wish_tree_materials_id", "public_wish", "wish_tree_materials_id",
				"worship", "personal_worship_id", "photo", "photo_id", "cemetery_day", "special_day_info_id",
				"hall_day", "special_day_id", "cemetery_sacrifice", "cemetery_materials_id",
				"hall_sacrifice", "hall_materials_id", "news", "news_id", "recharge_order", "order_number"};
		for (int i = 0; i < s.length; i += 2)
		{
			SEQ.put(s[i], s[i + 1]);
		}
		IDS.put("user", new String[] {"_id", "user_id", "user_account"});
		IDS.put("cemetery", new String[] {"_id", "cemetery_id", "cemetery_number"});
		IDS.put("hall", new String[] {"_id", "ancestral_myid", "ancestral_hall_genealogy_id_mongo"});
		IDS.put("template", new String[] {"cemetery_template_id"});
		IDS.put("buddha", new String[] {"fo_id"});
		IDS.put("tree_template", new String[] {"materials_id"});
		IDS.put("wish_token", new String[] {"materials_id"});
	}

	static final Map<String, List<JsonObject>> T = new HashMap<String, List<JsonObject>>();
	static final Map<String, Long> N = new HashMap<String, Long>();
	static JsonObject settings = new JsonObject();
	/** the address of this server, the start of every file URL it gives */
	static String server = "";
	static long oids;
	static long lastTick;

	// ---------------------------------------------------------------- store

	static List<JsonObject> t(String table)
	{
		List<JsonObject> l = T.get(table);
		if (l == null)
		{
			l = new ArrayList<JsonObject>();
			T.put(table, l);
		}
		return l;
	}

	static long next(String name)
	{
		Long v = N.get(name);
		long n = (v == null ? 0 : v) + 1;
		N.put(name, n);
		return n;
	}

	/** 24 hex digits, increasing, so that string order is creation order */
	static String oid()
	{
		return String.format("%024x", 0x5a000000L + ++oids);
	}

	/** epoch seconds, strictly increasing per call, so that time cursors never tie */
	static long tick()
	{
		lastTick = Math.max(System.currentTimeMillis() / 1000, lastTick + 1);
		return lastTick;
	}

	static long clock()
	{
		return Math.max(System.currentTimeMillis() / 1000, lastTick);
	}

	static JsonObject add(String table, JsonObject row)
	{
		if (!row.has("_id"))
		{
			row.addProperty("_id", oid());
		}
		String f = SEQ.get(table);
		if (f != null && n(row, f) == 0)
		{
			row.addProperty(f, next(table));
		}
		t(table).add(row);
		return row;
	}

	/** finds a row of table whose id fields (IDS, else _id and the numeric id) equal value */
	static JsonObject find(String table, String value)
	{
		if (value == null || value.length() == 0)
		{
			return null;
		}
		String[] fields = IDS.get(table);
		if (fields == null)
		{
			fields = SEQ.containsKey(table) ? new String[] {"_id", SEQ.get(table)} : new String[] {"_id"};
		}
		for (String f : fields)
		{
			for (JsonObject r : t(table))
			{
				if (value.equals(s(r, f)))
				{
					return r;
				}
			}
		}
		return null;
	}

	static JsonObject need(String table, String value, String what)
	{
		JsonObject r = find(table, value);
		refuse(r == null, what + "不存在");
		return r;
	}

	static JsonObject one(String table, Test test)
	{
		for (JsonObject r : t(table))
		{
			if (test.ok(r))
			{
				return r;
			}
		}
		return null;
	}

	static List<JsonObject> all(String table, Test test)
	{
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : t(table))
		{
			if (test == null || test.ok(r))
			{
				l.add(r);
			}
		}
		return l;
	}

	static int remove(String table, Test test)
	{
		int n = 0;
		for (Iterator<JsonObject> it = t(table).iterator(); it.hasNext();)
		{
			if (test.ok(it.next()))
			{
				it.remove();
				n++;
			}
		}
		return n;
	}

	static Test eq(String field, String value)
	{
		return r -> s(r, field).equals(value);
	}

	static Test eq2(String f1, String v1, String f2, String v2)
	{
		return r -> s(r, f1).equals(v1) && s(r, f2).equals(v2);
	}

	// ---------------------------------------------------------------- paging

	static boolean first(String cursor)
	{
		return cursor == null || cursor.length() == 0 || cursor.equals("-1");
	}

	static int cmp(String a, String b)
	{
		try
		{
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		}
		catch (NumberFormatException e)
		{
			return a.compareTo(b);
		}
	}

	static void sortDesc(List<JsonObject> rows, final String field)
	{
		Collections.sort(rows, (a, b) -> cmp(s(b, field), s(a, field)));
	}

	/** rows in descending order of field, only those strictly after cursor, PAGE at most, each through view */
	static JsonArray page(List<JsonObject> rows, String field, String cursor, View view)
	{
		sortDesc(rows, field);
		JsonArray a = new JsonArray();
		for (JsonObject r : rows)
		{
			if (a.size() == PAGE)
			{
				break;
			}
			if (first(cursor) || cmp(s(r, field), cursor) < 0)
			{
				a.add(view == null ? r : view.of(r));
			}
		}
		return a;
	}

	/**
	 * list actions whose screens read result 0 as "no data": their result-1 branch takes the last row of the page or
	 * shows the empty text only on another result
	 */
	static final Set<String> NONE_WHEN_EMPTY = new HashSet<String>(java.util.Arrays.asList("appCemetery/queryArticleList",
			"appCemetery/queryArticleByUser", "appCemetery/queryHistoryAlbum", "appAncestralHall/queryAncestralHallAlbum",
			"appCemetery/querySpecialDayList", "appAncestralHall/queryAncestralHallSpecialDayList",
			"appCemetery/queryCemeterySacrificeList", "appAncestralHall/queryAncestralSacrificeList",
			"appAncestralHall/queryAncestralHallOverview", "appAncestralHall/queryAncestralHallLiving",
			"appAncestralHall/queryAncestralHallFamousPerson", "appAncestralHall/queryDeadList", "appAncestralHall/queryRelationList",
			"appUsers/queryConsumptionList", "appUsers/queryOldConsumptionList", "appGeneralize/queryApplyIncomeList",
			"appBuddha/queryMyFoWishList", "appWishTree/queryPrivateTreeWishList"));

	/** the reply of action, or "0" 暂无数据 when it is such a list action's reply with an empty page */
	static JsonObject none(String action, JsonObject reply)
	{
		if (NONE_WHEN_EMPTY.contains(action) && s(reply, "result").equals("1"))
		{
			for (Map.Entry<String, JsonElement> e : reply.entrySet())
			{
				if (e.getValue().isJsonArray() && e.getValue().getAsJsonArray().size() == 0)
				{
					return fail("暂无数据");
				}
			}
		}
		return reply;
	}

	static JsonArray arr(List<JsonObject> rows, View view)
	{
		JsonArray a = new JsonArray();
		for (JsonObject r : rows)
		{
			a.add(view == null ? r : view.of(r));
		}
		return a;
	}

	// ---------------------------------------------------------------- values

	static String s(JsonObject o, String k)
	{
		if (o == null || !o.has(k) || o.get(k).isJsonNull())
		{
			return "";
		}
		JsonElement e = o.get(k);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static long n(JsonObject o, String k)
	{
		String v = s(o, k).trim();
		try
		{
			return v.length() == 0 ? 0 : (long) Double.parseDouble(v);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	static double d(JsonObject o, String k)
	{
		try
		{
			return Double.parseDouble(s(o, k).trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	static String req(JsonObject q, String k, String msg)
	{
		String v = s(q, k).trim();
		refuse(v.length() == 0, msg);
		return v;
	}

	static JsonObject copy(JsonObject from, JsonObject to, String... keys)
	{
		for (String k : keys)
		{
			if (from.has(k) && !from.get(k).isJsonNull())
			{
				to.add(k, from.get(k));
			}
		}
		return to;
	}

	/** copy keys as numbers (non-numeric text becomes 0), for fields the models read as int/long */
	static JsonObject nums(JsonObject from, JsonObject to, String... keys)
	{
		for (String k : keys)
		{
			if (from.has(k))
			{
				to.addProperty(k, n(from, k));
			}
		}
		return to;
	}

	static JsonObject obj(Object... kv)
	{
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
		{
			o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	static JsonObject ok(Object... kv)
	{
		JsonObject o = obj(kv);
		o.addProperty("result", 1);
		return o;
	}

	static JsonObject fail(String msg)
	{
		JsonObject o = new JsonObject();
		o.addProperty("result", "0");
		o.addProperty("msg", msg);
		return o;
	}

	static String show(long secs)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000));
	}

	static String day(long secs)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000));
	}

	/** a search reply (MyQfSearchActivity toasts msg): no word, or nothing found, is refused */
	static JsonObject found(String word, JsonArray hits)
	{
		refuse(word.trim().length() == 0, "请输入搜索内容");
		refuse(hits.size() == 0, "暂无数据");
		return ok("list", hits);
	}

	static boolean like(JsonObject r, String word, String... fields)
	{
		for (String f : fields)
		{
			if (s(r, f).contains(word))
			{
				return true;
			}
		}
		return false;
	}

	static JsonArray parseArray(String text)
	{
		try
		{
			JsonElement e = JsonParser.parseString(text);
			return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		}
		catch (RuntimeException e)
		{
			return new JsonArray();
		}
	}

	static List<String> strings(JsonArray a)
	{
		List<String> l = new ArrayList<String>();
		for (JsonElement e : a)
		{
			l.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
		}
		return l;
	}

	// ---------------------------------------------------------------- users and money

	/** the acting user: the session fields first, then the request's own user fields */
	static JsonObject me(JsonObject q)
	{
		for (String k : new String[] {"user_myid_session", "user_id_mongo", "user_obid", "user_myid", "user_id", "be_user_id_mongo"})
		{
			JsonObject u = find("user", s(q, k));
			if (u != null)
			{
				return u;
			}
		}
		throw new Fail("请先登录");
	}

	static JsonObject user(String anyId)
	{
		return find("user", anyId);
	}

	static String newToken()
	{
		return "im" + UUID.randomUUID().toString().replace("-", "");
	}

	/** charges (vip_fb_cost > 0 ? vip_fb_cost : fb_cost) from the user's user_fb, logs it and returns the new balance */
	static long charge(JsonObject u, JsonObject q, String type, String info)
	{
		long vip = n(q, "vip_fb_cost");
		long cost = vip > 0 ? vip : n(q, "fb_cost");
		refuse(cost < 0, "价格有误");
		refuse(n(u, "user_fb") < cost, "福币余额不足，请先充值");
		return credit(u, -cost, type, info);
	}

	/** adds amount (negative = spend) to user_fb and logs a consumption row */
	static long credit(JsonObject u, long amount, String type, String info)
	{
		long fb = n(u, "user_fb") + amount;
		u.addProperty("user_fb", fb);
		if (amount != 0)
		{
			long t = tick();
			add("consumption", obj("user_id", s(u, "user_id"), "buy_time", t, "buy_time_show", show(t),
					"consumption_fb", amount, "consumption_fb_show", (amount > 0 ? "+" : "") + amount + "福币",
					"consumption_type_show", type, "consumption_info", info));
		}
		return fb;
	}

	/** whether user u may manage the record: its builder, or an admin of it (admin rows: flag 1 cemetery, 2 hall, 3 wish tree) */
	static boolean manages(JsonObject u, String builderId, String flag, String ownerId)
	{
		String uid = s(u, "user_id");
		return uid.equals(builderId) || one("admin", r -> s(r, "user_id").equals(uid) && s(r, "flag").equals(flag)
				&& s(r, "id").equals(ownerId)) != null;
	}

	// ---------------------------------------------------------------- seed

	static void reset(int port)
	{
		T.clear();
		N.clear();
		oids = 0;
		lastTick = 0;
		server = "http://127.0.0.1:" + port;
		JsonObject seed = JsonParser.parseString(readSeed().replace("${server}", server)).getAsJsonObject();
		settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet())
		{
			if (!e.getValue().isJsonArray())
			{
				continue;
			}
			String table = e.getKey();
			for (JsonElement r : e.getValue().getAsJsonArray())
			{
				JsonObject row = r.getAsJsonObject();
				if (!row.has("_id"))
				{
					row.addProperty("_id", oid());
				}
				t(table).add(row);
				String f = SEQ.get(table);
				if (f != null && n(row, f) > (N.containsKey(table) ? N.get(table) : 0))
				{
					N.put(table, n(row, f));
				}
			}
		}
	}

	/** seed.json: -Dqf.server.seed=PATH, else stubs/server/seed.json under the working directory */
	static String readSeed()
	{
		try
		{
			return new String(Files.readAllBytes(new File(System.getProperty("qf.server.seed", "stubs/server/seed.json")).toPath()), "UTF-8");
		}
		catch (java.io.IOException e)
		{
			throw new IllegalStateException("seed.json not found (set -Dqf.server.seed=PATH)", e);
		}
	}

	static JsonPrimitive str(Object v)
	{
		return new JsonPrimitive(String.valueOf(v));
	}
}
