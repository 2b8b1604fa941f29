// Replacement of the app's server (stubs/server), part 5 of 6: actions on ancestral halls, their family tree
// (nodes and spouses), tablets, links of nodes to cemeteries and accounts, admins, albums, festival days,
// sacrifices and repair logs (appAncestralHall).
package com.eldero.qf.stubserver;

import static com.eldero.qf.stubserver.Db.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HallActions
{
	static final String[] HALL_FIELDS = {"ancestral_user_nick_name", "ancestral_hall_surname", "ancestral_hall_genealogy",
			"ancestral_hall_family", "ancestral_hall_country", "ancestral_hall_province", "ancestral_hall_city"};
	static final String[] HALL_CODES = {"ancestral_hall_country_code", "ancestral_hall_province_code", "ancestral_hall_city_code"};
	static final String[] NODE_TEXT = {"genealogy_name", "genealogy_word", "genealogy_known_as", "genealogy_sex",
			"genealogy_nation", "genealogy_info", "genealogy_birth", "genealogy_death", "genealogy_img", "genealogy_parents",
			"genealogy_province", "genealogy_city"};
	static final String[] NODE_NUMS = {"genealogy_die", "genealogy_celebrity", "genealogy_province_code", "genealogy_city_code"};

	static JsonObject hall(JsonObject q, String key)
	{
		return need("hall", s(q, key), "宗祠");
	}

	/** user ids (as text) of a hall's members: builder, admins, accounts linked to its nodes */
	static List<String> memberIds(JsonObject h)
	{
		Set<String> ids = new LinkedHashSet<String>();
		ids.add(s(h, "builder_id"));
		for (JsonObject r : all("admin", eq2("flag", "2", "id", s(h, "_id"))))
		{
			ids.add(s(r, "user_id"));
		}
		for (JsonObject n : all("node", eq2("ancestral_hall_obid", s(h, "_id"), "be_account_state", "2")))
		{
			ids.add(s(n, "user_myid"));
		}
		return new ArrayList<String>(ids);
	}

	static JsonObject view(JsonObject h)
	{
		JsonObject v = h.deepCopy();
		v.addProperty("ancestral_hall_people", memberIds(h).size());
		v.addProperty("ancestral_hall_tablet", all("node", r -> s(r, "ancestral_hall_obid").equals(s(h, "_id"))
				&& s(r, "tablet_name").length() > 0).size());
		v.addProperty("ancestral_hall_addtime_show", show(n(h, "ancestral_hall_addtime")));
		return v;
	}

	static List<JsonObject> nodes(String hallId)
	{
		List<JsonObject> l = all("node", r -> s(r, "ancestral_hall_obid").equals(hallId) && s(r, "spouse_of").length() == 0);
		l.sort((a, b) -> Long.compare(n(a, "genealogy_seniority"), n(b, "genealogy_seniority")));
		return l;
	}

	static JsonObject node(JsonObject n)
	{
		JsonObject v = n.deepCopy();
		v.addProperty("genealogy_binding", n(n, "be_account_state") == 2 ? 2 : 1);
		v.addProperty("genealogy_obid_mongo", s(n, "_id"));
		JsonObject h = find("hall", s(n, "ancestral_hall_obid"));
		v.addProperty("mongo_id", s(h, "ancestral_hall_genealogy_id_mongo"));
		return v;
	}

	static JsonArray spouses(JsonObject n)
	{
		JsonArray a = new JsonArray();
		for (JsonObject sp : all("node", eq("spouse_of", s(n, "_id"))))
		{
			JsonObject v = obj("genealogy_spouse_obid", s(sp, "_id"), "spouse_name", s(sp, "genealogy_name"),
					"spouse_img", s(sp, "genealogy_img"), "spouse_sex", s(sp, "genealogy_sex"));
			nums(sp, v, "genealogy_die", "genealogy_celebrity");
			v.addProperty("genealogy_binding", n(sp, "be_account_state") == 2 ? 2 : 1);
			a.add(v);
		}
		return a;
	}

	/** LineageGenealogyNode: the node, its spouses and, nested, its children */
	static JsonObject tree(JsonObject n)
	{
		JsonObject v = node(n);
		v.add("genealogy_spouse", spouses(n));
		JsonArray kids = new JsonArray();
		for (JsonObject c : all("node", r -> s(r, "parent").equals(s(n, "_id")) && s(r, "spouse_of").length() == 0))
		{
			kids.add(tree(c));
		}
		v.add("genealogy_children", kids);
		return v;
	}

	static void deleteNode(JsonObject n)
	{
		for (JsonObject c : all("node", r -> s(r, "parent").equals(s(n, "_id")) || s(r, "spouse_of").equals(s(n, "_id"))))
		{
			deleteNode(c);
		}
		t("node").remove(n);
		remove("join", eq("genealogy_obid", s(n, "_id")));
	}

	static void unlinkCemetery(JsonObject n)
	{
		n.addProperty("cemetery_obid", "");
		n.addProperty("cemetery_myid", 0);
		n.addProperty("cemetery_number", "");
		n.addProperty("be_cemetery_state", 0);
	}

	static void linkCemetery(JsonObject n, JsonObject c, int state)
	{
		n.addProperty("cemetery_obid", s(c, "_id"));
		n.addProperty("cemetery_myid", n(c, "cemetery_id"));
		n.addProperty("cemetery_number", s(c, "cemetery_number"));
		n.addProperty("be_cemetery_state", state);
		if (state == 2)
		{
			remove("join", eq("cemetery_obid", s(c, "_id")));
			add("join", obj("ancestral_hall_obid", s(n, "ancestral_hall_obid"), "cemetery_obid", s(c, "_id"),
					"cemetery_myid", n(c, "cemetery_id"), "cemetery_number", s(c, "cemetery_number"), "user_id", s(c, "builder_id"),
					"genealogy_obid", s(n, "_id"), "state", 2, "add_time", tick()));
		}
	}

	/** the id an admin row keeps for its record: flag 1 cemetery _id, 2 hall _id, 3 wish tree number */
	static String adminOwner(String flag, String id, JsonObject actor)
	{
		JsonObject r = flag.equals("1") ? find("cemetery", id) : flag.equals("2") ? find("hall", id) : find("tree", id);
		refuse(r == null, "记录不存在");
		refuse(!s(actor, "user_id").equals(s(r, "builder_id")), "只有创建者可以设置管理员");
		return flag.equals("3") ? s(r, "private_wish_tree_id") : s(r, "_id");
	}

	static void deleteHall(JsonObject h)
	{
		String id = s(h, "_id");
		t("hall").remove(h);
		remove("node", eq("ancestral_hall_obid", id));
		remove("join", eq("ancestral_hall_obid", id));
		remove("photo", eq("owner", id));
		remove("hall_day", eq("owner", id));
		remove("hall_sacrifice", eq("ancestral_hall_id", s(h, "ancestral_myid")));
		remove("admin", eq2("flag", "2", "id", id));
	}

	static void register(Map<String, Action> a)
	{
		a.put("appAncestralHall/addAncestralHall", q ->
		{
			JsonObject u = me(q);
			req(q, "ancestral_hall_surname", "请输入姓氏");
			JsonObject h = add("hall", copy(q, obj("builder_id", n(u, "user_id"), "user_id_mongo", s(u, "_id"),
					"ancestral_hall_addtime", tick(), "ancestral_hall_img", s(settings, "hall_img"),
					"ancestral_hall_external_img", s(settings, "hall_external_img"), "ancestral_hall_internal_img", s(settings, "hall_internal_img"),
					"ancestral_hall_clicks", 0, "ancestral_hall_succeed", 0, "ancestral_hall_fb_balance", 0, "ancestral_hall_fb_combined", 0,
					"surname_origin", "", "family_instructions", "", "big_event", "", "ancestral_hall_music", "",
					"ancestral_hall_genealogy_id_mongo", oid(), "gxzhck", 0), HALL_FIELDS));
			nums(q, h, HALL_CODES);
			return ok("entity", view(h));
		});
		a.put("appAncestralHall/editAncestralHall", q ->
		{
			JsonObject h = hall(q, s(q, "ancestral_hall_id_mongo").length() > 0 ? "ancestral_hall_id_mongo" : "ancestral_myid");
			refuse(!manages(me(q), s(h, "builder_id"), "2", s(h, "_id")), "暂无权限");
			req(q, "ancestral_hall_surname", "请输入姓氏");
			copy(q, h, HALL_FIELDS);
			nums(q, h, HALL_CODES);
			return ok("msg", "修改成功");
		});
		a.put("appAncestralHall/saveAncestralHallHistory", q ->
		{
			JsonObject h = hall(q, "ancestral_hall_obid");
			String flag = s(q, "flag");
			h.addProperty(flag.equals("0") ? "surname_origin" : flag.equals("1") ? "family_instructions" : "big_event", s(q, "value"));
			return ok("msg", "保存成功");
		});
		a.put("appAncestralHall/saveMusicForAncestralHall", q ->
		{
			hall(q, "ancestral_hall_obid").addProperty("ancestral_hall_music", s(q, "music_url"));
			return ok("msg", "设置成功");
		});
		a.put("appAncestralHall/deleteAncestralHall", q ->
		{
			JsonObject h = hall(q, "ancestral_hall_obid");
			JsonObject u = me(q);
			refuse(!s(u, "user_id").equals(s(h, "builder_id")), "只有创建者可以删除宗祠");
			for (String m : memberIds(h))
			{
				if (!m.equals(s(u, "user_id")))
				{
					StubServer.contactNtf(u, m, "Request", obj("type", "deleteAncestralHall", "ancestral_myid", s(h, "ancestral_myid")));
					StubServer.systemMsg(m, obj("title", "宗祠已解散", "icon", s(h, "ancestral_hall_img"), "content", s(h, "ancestral_hall_surname")
							+ "氏宗祠已被创建者删除，群组已解散", "Ancestral_myid", s(h, "ancestral_myid"), "apply", "0"));
				}
			}
			deleteHall(h);
			return ok("msg", "删除成功");
		});
		a.put("appAncestralHall/queryAncestralHallById", q ->
		{
			JsonObject u = user(s(q, "user_id_mongo")) != null ? user(s(q, "user_id_mongo")) : me(q);
			String uid = s(u, "user_id");
			JsonArray l = new JsonArray();
			for (JsonObject h : t("hall"))
			{
				boolean manager = manages(u, s(h, "builder_id"), "2", s(h, "_id"));
				boolean linked = one("node", r -> s(r, "ancestral_hall_obid").equals(s(h, "_id")) && (s(r, "be_account_state").equals("2")
						&& s(r, "user_myid").equals(uid) || s(r, "be_cemetery_state").equals("2")
						&& s(find("cemetery", s(r, "cemetery_obid")), "builder_id").equals(uid))) != null;
				if (manager || linked)
				{
					JsonObject v = view(h);
					v.addProperty("gxzhck", manager ? 0 : 1);
					l.add(v);
				}
			}
			return ok("list", l);
		});
		a.put("appAncestralHall/queryAncestralHallInfo", q ->
		{
			JsonObject v = view(hall(q, "ancestral_myid"));
			v.add("ancestral_hall_addtime", v.get("ancestral_hall_addtime_show"));
			return ok("map", v);
		});
		a.put("appAncestralHall/queryAncestralHallList", q -> ok("list", page(all("hall", null), "ancestral_hall_addtime",
				s(q, "ancestral_hall_addtime"), HallActions::view)));
		a.put("appAncestralHall/queryAncestralHallSucceed", q -> ok("list", page(all("hall", null), "ancestral_hall_succeed",
				s(q, "ancestral_hall_succeed"), HallActions::view)));
		a.put("appCemetery/searchAncestrall", q -> found(s(q, "ancestral_name"), page(all("hall", r -> like(r, s(q, "ancestral_name"),
				"ancestral_hall_surname", "ancestral_hall_genealogy", "ancestral_hall_family")), "_id", s(q, "_id"), HallActions::view)));
		a.put("appAncestralHall/queryAncestralHallGroupMememberById", q ->
		{
			JsonArray l = new JsonArray();
			for (String id : memberIds(hall(q, "ancestral_myid")))
			{
				JsonObject u = user(id);
				if (u != null)
				{
					l.add(UserActions.brief(u));
				}
			}
			return ok("list", l);
		});

		a.put("appAncestralHall/addAdmin", q ->
		{
			JsonObject u = me(q);
			String flag = s(q, "flag");
			String owner = adminOwner(flag, s(q, "id"), u);
			JsonObject who = need("user", s(q, "user_id"), "用户");
			if (s(who, "user_id").equals(s(u, "user_id")) || one("admin", r -> s(r, "flag").equals(flag) && s(r, "id").equals(owner)
					&& s(r, "user_id").equals(s(who, "user_id"))) != null)
			{
				throw new Fail("该用户已是管理员");
			}
			add("admin", obj("flag", flag, "id", owner, "user_id", s(who, "user_id")));
			return ok("msg", "添加成功");
		});
		a.put("appAncestralHall/removeAdmin", q ->
		{
			String flag = s(q, "flag");
			String owner = adminOwner(flag, s(q, "id"), me(q));
			String uid = s(need("user", s(q, "user_id"), "用户"), "user_id");
			remove("admin", r -> s(r, "flag").equals(flag) && s(r, "id").equals(owner) && s(r, "user_id").equals(uid));
			return ok("msg", "删除成功");
		});
		a.put("appAncestralHall/queryAdminListById", q ->
		{
			String flag = s(q, "flag");
			JsonObject r = flag.equals("1") ? find("cemetery", s(q, "id")) : flag.equals("2") ? find("hall", s(q, "id")) : find("tree", s(q, "id"));
			String owner = r == null ? "" : flag.equals("3") ? s(r, "private_wish_tree_id") : s(r, "_id");
			JsonArray l = new JsonArray();
			for (JsonObject ad : all("admin", eq2("flag", flag, "id", owner)))
			{
				JsonObject u = user(s(ad, "user_id"));
				if (u != null)
				{
					l.add(UserActions.brief(u));
				}
			}
			return ok("list", l);
		});

		a.put("appAncestralHall/queryLineageGenealogy", q ->
		{
			JsonObject h = hall(q, "ancestral_hall_obid");
			JsonObject e = obj("_id", s(h, "ancestral_hall_genealogy_id_mongo"), "ancestral_hall_obid", s(h, "_id"),
					"ancestral_hall_myid", n(h, "ancestral_myid"));
			JsonObject root = one("node", r -> s(r, "ancestral_hall_obid").equals(s(h, "_id")) && s(r, "parent").length() == 0
					&& s(r, "spouse_of").length() == 0);
			JsonArray l = new JsonArray();
			if (root != null)
			{
				l.add(tree(root));
			}
			e.add("lineage_genealogy_node", l);
			JsonObject r = root == null ? fail("暂无族谱，请先添加始祖") : ok();
			r.add("entity", e);
			return r;
		});
		a.put("appAncestralHall/queryAncestralHallOverview", q ->
		{
			JsonArray l = new JsonArray();
			for (JsonObject n : nodes(s(hall(q, "ancestral_hall_obid"), "_id")))
			{
				JsonObject v = node(n);
				v.add("genealogy_spouse", spouses(n));
				l.add(v);
			}
			return ok("list", l);
		});
		a.put("appAncestralHall/queryAncestralHallLiving", q ->
		{
			JsonArray l = new JsonArray();
			for (JsonObject n : nodes(s(hall(q, "ancestral_hall_obid"), "_id")))
			{
				if (n(n, "genealogy_die") != 1)
				{
					JsonObject v = node(n);
					v.add("genealogy_spouse", spouses(n));
					l.add(v);
				}
			}
			return ok("list", l);
		});
		a.put("appAncestralHall/queryAncestralHallFamousPerson", q -> ok("list", arr(all("node", r -> s(r, "ancestral_hall_obid")
				.equals(s(hall(q, "ancestral_hall_obid"), "_id")) && n(r, "genealogy_celebrity") == 2), HallActions::node)));
		a.put("appAncestralHall/queryDeadList", q -> ok("list", arr(all("node", r -> s(r, "ancestral_hall_obid")
				.equals(s(hall(q, "ancestral_hall_obid"), "_id")) && n(r, "genealogy_die") == 1), HallActions::node)));
		a.put("appAncestralHall/queryMemberInfoById", q -> ok("map", node(need("node", s(q, "genealogy_obid"), "成员"))));
		a.put("appAncestralHall/addNode", q ->
		{
			JsonObject h = find("hall", s(q, "ancestral_hall_obid_mongo")) != null ? hall(q, "ancestral_hall_obid_mongo") : hall(q, "mongo_id");
			refuse(!manages(me(q), s(h, "builder_id"), "2", s(h, "_id")), "暂无权限");
			req(q, "genealogy_name", "请输入姓名");
			String flag = s(q, "flag_jump");
			JsonObject n = obj("ancestral_hall_obid", s(h, "_id"), "ancestral_hall_myid", n(h, "ancestral_myid"), "parent", "",
					"spouse_of", "", "genealogy_seniority", 1, "genealogy_die", 0, "genealogy_celebrity", 1, "tablet_name", "",
					"tablet_style", "", "be_cemetery_state", 0, "be_account_state", 0, "cemetery_obid", "", "cemetery_myid", 0,
					"cemetery_number", "", "user_account", "", "user_myid", 0, "user_obid", "");
			List<JsonObject> hallNodes = all("node", eq("ancestral_hall_obid", s(h, "_id")));
			copy(q, n, NODE_TEXT);
			nums(q, n, NODE_NUMS);
			if (flag.equals("1") || flag.equals("2"))
			{
				JsonObject cur = need("node", s(q, "genealogy_obid_mongo"), "成员");
				n.addProperty(flag.equals("1") ? "spouse_of" : "parent", s(cur, "_id"));
				n.addProperty("genealogy_seniority", n(cur, "genealogy_seniority") + (flag.equals("1") ? 0 : 1));
			}
			else if (flag.equals("3"))
			{
				JsonObject root = one("node", r -> s(r, "ancestral_hall_obid").equals(s(h, "_id")) && s(r, "parent").length() == 0
						&& s(r, "spouse_of").length() == 0);
				refuse(root == null, "请先添加始祖");
				for (JsonObject r : hallNodes)
				{
					r.addProperty("genealogy_seniority", n(r, "genealogy_seniority") + 1);
				}
			}
			else if (!hallNodes.isEmpty())
			{
				throw new Fail("族谱已有始祖");
			}
			add("node", n);
			if (flag.equals("3"))
			{
				one("node", r -> r != n && s(r, "ancestral_hall_obid").equals(s(h, "_id")) && s(r, "parent").length() == 0
						&& s(r, "spouse_of").length() == 0).addProperty("parent", s(n, "_id"));
			}
			n.addProperty("genealogy_obid", s(n, "_id"));
			return ok("genealogy_obid", s(n, "_id"), "genealogy_obid_child", s(n, "_id"),
					"genealogy_seniority_child", n(n, "genealogy_seniority"),
					"ancestral_hall_genealogy_id_mongo", s(h, "ancestral_hall_genealogy_id_mongo"), "map", node(n));
		});
		a.put("appAncestralHall/updateNode", q ->
		{
			JsonObject n = need("node", s(q, "genealogy_obid"), "成员");
			refuse(!manages(me(q), s(find("hall", s(n, "ancestral_hall_obid")), "builder_id"), "2", s(n, "ancestral_hall_obid")), "暂无权限");
			if (q.has("genealogy_name"))
			{
				req(q, "genealogy_name", "请输入姓名");
			}
			copy(q, n, NODE_TEXT);
			nums(q, n, NODE_NUMS);
			return ok("map", node(n));
		});
		a.put("appAncestralHall/deleteNode", q ->
		{
			JsonObject n = need("node", s(q, "genealogy_obid_mongo"), "成员");
			refuse(!manages(me(q), s(find("hall", s(n, "ancestral_hall_obid")), "builder_id"), "2", s(n, "ancestral_hall_obid")), "暂无权限");
			deleteNode(n);
			return ok("msg", "删除成功");
		});
		a.put("appAncestralHall/deleteSpouse", q ->
		{
			JsonObject sp = need("node", s(q, "genealogy_spouse_obid"), "配偶");
			refuse(s(sp, "spouse_of").length() == 0, "配偶不存在");
			deleteNode(sp);
			return ok("msg", "删除成功");
		});
		a.put("appAncestralHall/queryTablet", q -> ok("list", arr(t("tablet"), null)));
		a.put("appAncestralHall/saveTablet", q ->
		{
			JsonObject u = me(q);
			JsonObject n = need("node", s(q, "genealogy_id"), "成员");
			String name = req(q, "tablet_name", "请输入牌位名称");
			long fb = charge(u, q, "牌位", "为" + s(n, "genealogy_name") + "设置牌位");
			n.addProperty("tablet_name", name);
			n.addProperty("tablet_style", s(q, "tablet_style"));
			return ok("user_fb", fb, "msg", "保存成功");
		});

		a.put("appAncestralHall/queryRelationList", q -> ok("list", arr(nodes(s(hall(q, "ancestral_hall_obid"), "_id")), HallActions::node)));
		a.put("appAncestralHall/queryCemeteryById", q -> ok("map", CemeteryActions.view(need("cemetery", s(q, "cemetery_number"), "墓园"))));
		a.put("appAncestralHall/queryUserById", q ->
		{
			String account = req(q, "user_account", "请输入账号");
			JsonObject u = one("user", eq("user_account", account));
			refuse(u == null, "该账号不存在");
			return ok("map", UserActions.brief(u));
		});
		a.put("appAncestralHall/saveAncestralHallRelationApply", q ->
		{
			JsonObject n = need("node", s(q, "genealogy_obid_mongo"), "成员");
			JsonObject c = need("cemetery", s(q, "cemetery_number"), "墓园");
			refuse(one("node", eq2("cemetery_obid", s(c, "_id"), "be_cemetery_state", "2")) != null, "该墓园已关联其他成员");
			linkCemetery(n, c, s(me(q), "user_id").equals(s(c, "builder_id")) ? 2 : 1);
			return ok("msg", "申请已提交");
		});
		a.put("appAncestralHall/cancelCemeteryRelation", q ->
		{
			JsonObject n = need("node", s(q, "genealogy_obid"), "成员");
			remove("join", eq("genealogy_obid", s(n, "_id")));
			unlinkCemetery(n);
			return ok();
		});
		a.put("appAncestralHall/saveAncestralHallUserRelationApply", q ->
		{
			JsonObject n = need("node", s(q, "genealogy_obid_mongo"), "成员");
			JsonObject u = user(s(q, "user_id_mongo")) != null ? user(s(q, "user_id_mongo")) : need("user", s(q, "user_account"), "用户");
			if (one("node", r -> s(r, "ancestral_hall_obid").equals(s(n, "ancestral_hall_obid")) && s(r, "user_myid").equals(s(u, "user_id"))
					&& n(r, "be_account_state") > 0) != null)
			{
				throw new Fail("该账号已关联本宗祠其他成员");
			}
			n.addProperty("user_account", s(u, "user_account"));
			n.addProperty("user_myid", n(u, "user_id"));
			n.addProperty("user_obid", s(u, "_id"));
			n.addProperty("be_account_state", s(me(q), "user_id").equals(s(u, "user_id")) ? 2 : 1);
			return ok("msg", "申请已提交");
		});
		a.put("appAncestralHall/cancelUserRelation", q ->
		{
			JsonObject n = need("node", s(q, "genealogy_obid"), "成员");
			n.addProperty("user_account", "");
			n.addProperty("user_myid", 0);
			n.addProperty("user_obid", "");
			n.addProperty("be_account_state", 0);
			return ok("msg", "已取消");
		});
		a.put("appAncestralHall/joinAncestralHallApply", q ->
		{
			JsonObject h = hall(q, "ancestral_obid");
			JsonObject c = need("cemetery", s(q, "cemetery_obid"), "墓园");
			refuse(one("join", eq("cemetery_obid", s(c, "_id"))) != null, "该墓园已申请或已加入宗祠");
			add("join", obj("ancestral_hall_obid", s(h, "_id"), "cemetery_obid", s(c, "_id"), "cemetery_myid", n(c, "cemetery_id"),
					"cemetery_number", s(c, "cemetery_number"), "user_id", s(me(q), "user_id"), "genealogy_obid", "", "state", 1,
					"add_time", tick()));
			return ok("msg", "申请已提交，请等待宗祠管理员审核");
		});
		a.put("appAncestralHall/queryJoinAncestralHallStatus", q ->
		{
			JsonObject j = one("join", eq("cemetery_obid", s(need("cemetery", s(q, "cemetery_obid"), "墓园"), "_id")));
			JsonObject h = j == null ? null : find("hall", s(j, "ancestral_hall_obid"));
			JsonObject r = ok("flag", h == null ? 0 : n(j, "state"));
			if (h != null)
			{
				r.add("map", copy(h, new JsonObject(), "ancestral_hall_surname", "ancestral_user_nick_name"));
			}
			return r;
		});
		a.put("appAncestralHall/cancelJoinAncestralHallApply", q ->
		{
			remove("join", eq2("cemetery_obid", s(q, "cemetery_obid"), "state", "1"));
			return ok("msg", "已取消申请");
		});
		a.put("appAncestralHall/agreeJoinAncestralHallApply", q ->
		{
			JsonObject n = need("node", s(q, "genealogy_obid"), "成员");
			JsonObject c = need("cemetery", s(q, "cemetery_number"), "墓园");
			refuse(!manages(me(q), s(find("hall", s(n, "ancestral_hall_obid")), "builder_id"), "2", s(n, "ancestral_hall_obid")), "暂无权限");
			if (one("join", r -> s(r, "cemetery_obid").equals(s(c, "_id")) && s(r, "ancestral_hall_obid").equals(s(n, "ancestral_hall_obid"))
					&& n(r, "state") == 1) == null)
			{
				throw new Fail("该墓园未申请加入本宗祠");
			}
			linkCemetery(n, c, 2);
			return ok("msg", "关联成功");
		});
		a.put("appAncestralHall/cancelAncestralHallRelation", q ->
		{
			JsonObject c = need("cemetery", s(q, "cemetery_obid"), "墓园");
			remove("join", eq("cemetery_obid", s(c, "_id")));
			for (JsonObject n : all("node", eq("cemetery_obid", s(c, "_id"))))
			{
				unlinkCemetery(n);
			}
			return ok("msg", "已退出宗祠");
		});
		a.put("appAncestralHall/createCemeteryfastForAncestralHallMember", q ->
		{
			JsonObject u = me(q);
			JsonObject n = need("node", s(q, "genealogy_obid"), "成员");
			JsonObject c = CemeteryActions.create(u, q, CemeteryActions.freeNumber());
			linkCemetery(n, c, 2);
			return ok("map", CemeteryActions.view(c));
		});

		a.put("appAncestralHall/saveAncestralHallAlbum", q ->
		{
			add("photo", obj("owner", s(hall(q, "ancestral_hall_obid"), "_id"), "photo_url", req(q, "photo_url", "图片地址为空"), "add_time", tick()));
			return ok();
		});
		a.put("appAncestralHall/queryAncestralHallAlbum", q -> CemeteryActions.photos(s(hall(q, "ancestral_hall_obid"), "_id"), s(q, "photo_id")));
		a.put("appAncestralHall/deleteAncestralHallAlbum", q ->
		{
			CemeteryActions.deletePhotos(s(hall(q, "ancestral_hall_obid"), "_id"), s(q, "photo_ids"));
			return ok("msg", "删除成功");
		});
		a.put("appAncestralHall/addAncestralHallSpecialDay", q ->
		{
			JsonObject d = CemeteryActions.newDay("hall_day", s(hall(q, "ancestral_hall_obid"), "_id"), q);
			return ok("special_day_id", s(d, "special_day_id"));
		});
		a.put("appAncestralHall/queryAncestralHallSpecialDayList", q -> ok("list", arr(all("hall_day",
				eq("owner", s(hall(q, "ancestral_hall_obid"), "_id"))), d ->
				{
					JsonObject v = CemeteryActions.day(d);
					v.add("special_day_id", str(s(d, "special_day_id")));
					return v;
				})));
		a.put("appAncestralHall/updateSpecialDaySwitch", q ->
		{
			need("hall_day", s(q, "special_day_id"), "节日").addProperty("special_day_type", n(q, "special_day_type"));
			return ok();
		});
		a.put("appAncestralHall/deleteSpecialDay", q ->
		{
			t("hall_day").remove(need("hall_day", s(q, "special_day_id"), "节日"));
			return ok("msg", "删除成功");
		});
		a.put("appAncestralHall/queryAncestralSacrificeList", q ->
		{
			JsonObject h = hall(q, "ancestral_hall_id");
			return ok("list", page(all("hall_sacrifice", eq("ancestral_hall_id", s(h, "ancestral_myid"))), "hall_materials_id",
					s(q, "hall_materials_id"), null));
		});
		a.put("appAncestralHall/deleteMatarialById", q ->
		{
			JsonObject h = hall(q, "ancestral_hall_id");
			List<String> ids = Arrays.asList(s(q, "ids").split(","));
			remove("hall_sacrifice", r -> s(r, "ancestral_hall_id").equals(s(h, "ancestral_myid")) && ids.contains(s(r, "hall_materials_id")));
			return ok("msg", "删除成功");
		});
		a.put("appAncestralHall/queryAncestralHallSacrifice", q ->
		{
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : t("hall_sacrifice"))
			{
				JsonObject h = find("hall", s(r, "ancestral_hall_id"));
				if (h != null)
				{
					JsonObject v = copy(h, obj("_id", s(r, "_id"), "ancestral_hall_id", s(h, "ancestral_myid"),
							"ancestral_hall_myid", n(h, "ancestral_myid"), "sacrifice_user_id", s(r, "user_id"),
							"sacrifice_nick_name", s(r, "user_nick_name"), "sacrifice_materials", s(r, "materials_name"),
							"sacrifice_time_int", n(r, "sacrifice_time_int"), "sacrifice_time_str", show(n(r, "sacrifice_time_int"))),
							"ancestral_hall_surname", "ancestral_user_nick_name", "ancestral_hall_genealogy", "ancestral_hall_internal_img",
							"ancestral_hall_external_img", "ancestral_hall_img");
					l.add(v);
				}
			}
			return ok("list", page(l, "sacrifice_time_int", s(q, "sacrifice_time_int"), null));
		});
		a.put("appAncestralHall/queryAncestralHallRepair", q -> ok("list", page(all("repair_log", null), "repair_time_int",
				s(q, "repair_time_int"), null)));
	}
}
