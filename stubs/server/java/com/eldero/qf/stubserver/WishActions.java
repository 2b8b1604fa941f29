// Replacement of the app's server (stubs/server), part 6 of 6: actions on personal Buddha worship and Buddha wishes
// (appBuddha) and on wish trees and their wishes (appWishTree, appCemetery/searchTree).
package com.eldero.qf.stubserver;

import static com.eldero.qf.stubserver.Db.*;

import com.google.gson.JsonObject;

import java.util.Map;

final class WishActions
{
	static JsonObject worship(JsonObject w)
	{
		JsonObject v = w.deepCopy();
		v.addProperty("personal_worship_add_time_show", show(n(w, "personal_worship_add_time")));
		v.addProperty("user_nick_name", s(user(s(w, "personal_worship_user_id")), "user_nick_name"));
		v.addProperty("fo_id", n(w, "personal_worship_fo_id"));
		v.addProperty("fo_name", s(w, "personal_worship_fo_name"));
		return v;
	}

	/** a worship for Adapter_Worship_Mine, which shows personal_worship_add_time as it comes */
	static JsonObject datedWorship(JsonObject w)
	{
		JsonObject v = worship(w);
		v.addProperty("personal_worship_add_time", day(n(w, "personal_worship_add_time")));
		return v;
	}

	static JsonObject foWish(JsonObject w)
	{
		JsonObject v = w.deepCopy();
		v.addProperty("id", s(w, "_id"));
		v.addProperty("wish_add_time_show", show(n(w, "wish_add_time")));
		v.addProperty("wish_come_true_time_show", n(w, "wish_come_true_time") == 0 ? "" : show(n(w, "wish_come_true_time")));
		return v;
	}

	static JsonObject tree(JsonObject t)
	{
		JsonObject v = t.deepCopy();
		v.addProperty("private_wish_count", all("wish", eq("wish_tree_id", s(t, "private_wish_tree_id"))).size());
		v.addProperty("user_id", n(t, "builder_id"));
		JsonObject u = user(s(t, "builder_id"));
		v.addProperty("user_nick_name", s(u, "user_nick_name"));
		v.addProperty("user_account", s(u, "user_account"));
		v.addProperty("add_time", n(t, "private_wish_tree_add_time"));
		return v;
	}

	/** a tree for the screens that show private_wish_tree_add_time as it comes (WishingTreeManageActivity, the search list) */
	static JsonObject datedTree(JsonObject t)
	{
		JsonObject v = tree(t);
		v.addProperty("private_wish_tree_add_time", day(n(t, "private_wish_tree_add_time")));
		return v;
	}

	static JsonObject wish(JsonObject w)
	{
		JsonObject v = w.deepCopy();
		v.addProperty("wish_tree_materials_add_time_show", show(n(w, "wish_tree_materials_add_time")));
		return v;
	}

	static JsonObject tree(JsonObject q, String key)
	{
		return need("tree", s(q, key), "愿望树");
	}

	static void register(Map<String, Action> a)
	{
		a.put("appBuddha/queryBuddhaList", q -> ok("list", arr(t("buddha"), null)));
		a.put("appBuddha/savePersonalWorship", q ->
		{
			JsonObject u = me(q);
			JsonObject fo = need("buddha", s(q, "personal_worship_fo_id"), "佛像");
			if (!q.has("fb_cost"))
			{
				q.add("fb_cost", fo.get("fo_price"));
			}
			long fb = charge(u, q, "请佛", "请" + s(fo, "fo_name"));
			JsonObject w = add("worship", obj("personal_worship_fo_id", n(fo, "fo_id"), "personal_worship_fo_name", s(fo, "fo_name"),
					"personal_worship_user_id", n(u, "user_id"), "personal_worship_num", 1, "personal_worship_add_time", tick(),
					"personal_worship_clicks", 0, "personal_worship_light", 0, "fo_photo_id", s(fo, "fo_photo_id"),
					"fo_img_id", s(fo, "fo_img_id"), "fo_thumbnail", s(fo, "fo_thumbnail"), "fo_material_url", s(fo, "fo_material_url"),
					"fo_info", s(fo, "fo_info"), "fo_clear_price", n(fo, "fo_clear_price")));
			return ok("user_fb", fb, "entity", datedWorship(w), "msg", "请佛成功");
		});
		a.put("appBuddha/queryMyWorship", q ->
		{
			String uid = s(me(q), "user_id");
			return ok("list", arr(all("worship", eq("personal_worship_user_id", uid)), WishActions::datedWorship));
		});
		a.put("appBuddha/queryLatestWorshipList", q -> ok("list", page(all("worship", null), "personal_worship_add_time",
				s(q, "personal_worship_add_time"), WishActions::worship)));
		a.put("appBuddha/updatePersonalWorship", q ->
		{
			JsonObject u = me(q);
			JsonObject w = need("worship", s(q, "personal_worship_id"), "供奉");
			refuse(!s(w, "personal_worship_user_id").equals(s(u, "user_id")), "暂无权限");
			long fb = charge(u, q, "送佛", "送" + s(w, "personal_worship_fo_name"));
			t("worship").remove(w);
			return ok("user_fb", fb, "msg", "送佛成功");
		});
		a.put("appBuddha/queryRespectBuddha", q -> ok("list", page(all("respect", null), "_id", s(q, "_id"), null)));
		a.put("appBuddha/queryFoWishList", q -> ok("list", page(all("fo_wish", null), "wish_add_time", s(q, "wish_add_time"), WishActions::foWish)));
		a.put("appBuddha/queryMyFoWishList", q ->
		{
			String uid = s(me(q), "user_id");
			return ok("list", page(all("fo_wish", eq("user_id", uid)), "wish_add_time", s(q, "wish_add_time"), WishActions::foWish));
		});
		a.put("appBuddha/updateWishComeTrue", q ->
		{
			JsonObject u = me(q);
			JsonObject w = need("fo_wish", s(q, "_id"), "愿望");
			q.add("fb_cost", w.get("wish_come_true_price")); // the price the dialog names
			long fb = charge(u, q, "还愿", "向" + s(w, "fo_name") + "还愿");
			w.addProperty("wish_type", 2);
			w.addProperty("wish_come_true_time", tick());
			return ok("user_fb", fb, "msg", "还愿成功");
		});
		a.put("appBuddha/deleteWish", q ->
		{
			t("fo_wish").remove(need("fo_wish", s(q, "_id"), "愿望"));
			return ok("msg", "删除成功");
		});

		a.put("appWishTree/queryAllWishTreeTemplate", q -> ok("list", arr(t("tree_template"), null)));
		a.put("appWishTree/queryWishTokenList", q -> ok("list", arr(t("wish_token"), null)));
		a.put("appWishTree/addWishTree", q ->
		{
			JsonObject u = me(q);
			String name = req(q, "private_wish_tree_name", "请输入愿望树名称");
			JsonObject tpl = need("tree_template", s(q, "materials_id"), "愿望树模板");
			long fb = charge(u, q, "种愿望树", "种下愿望树：" + name);
			JsonObject t = add("tree", obj("private_wish_tree_name", name, "private_wish_tree_password", s(q, "private_wish_tree_password"),
					"private_wish_tree_info", s(q, "private_wish_tree_info"), "materials_id", n(tpl, "materials_id"),
					"private_wish_tree_img", s(tpl, "materials_big_img"), "private_wish_tree_music", "", "private_wish_tree_clicks", 0,
					"private_wish_tree_authority", 0, "private_wish_tree_authority_id", 0, "builder_id", n(u, "user_id"),
					"user_id_mongo", s(u, "_id"), "private_wish_tree_add_time", tick(), "url", ""));
			return ok("user_fb", fb, "map", datedTree(t), "msg", "种树成功");
		});
		a.put("appWishTree/updPrivateWishTree", q ->
		{
			JsonObject t = tree(q, "private_wish_tree_id");
			if (q.has("private_wish_tree_name"))
			{
				req(q, "private_wish_tree_name", "请输入愿望树名称");
			}
			copy(q, t, "private_wish_tree_name", "private_wish_tree_password", "private_wish_tree_info");
			return ok("map", tree(t), "msg", "修改成功");
		});
		a.put("appWishTree/saveMusicForTree", q ->
		{
			tree(q, "private_wish_tree_id").addProperty("private_wish_tree_music", s(q, "music_url"));
			return ok("msg", "设置成功");
		});
		a.put("appWishTree/deletePrivateWishTree", q ->
		{
			JsonObject tr = tree(q, "private_wish_tree_id");
			refuse(!s(me(q), "user_id").equals(s(tr, "builder_id")), "只有创建者可以删除愿望树");
			t("tree").remove(tr);
			remove("wish", eq("wish_tree_id", s(tr, "private_wish_tree_id")));
			remove("admin", eq2("flag", "3", "id", s(tr, "private_wish_tree_id")));
			return ok("msg", "删除成功");
		});
		a.put("appWishTree/queryPrivateWishTreeByUserId", q ->
		{
			JsonObject u = me(q);
			return ok("list", arr(all("tree", t -> manages(u, s(t, "builder_id"), "3", s(t, "private_wish_tree_id"))), WishActions::datedTree));
		});
		a.put("appWishTree/queryPrivateWishTreeList", q -> ok("list", page(all("tree", null), "private_wish_tree_id",
				s(q, "private_wish_tree_id"), WishActions::tree)));
		a.put("appCemetery/searchTree", q -> found(s(q, "tree_name"), page(all("tree", r -> like(r, s(q, "tree_name"), "private_wish_tree_name")),
				"private_wish_tree_id", s(q, "_id"), WishActions::datedTree)));
		a.put("appWishTree/addWish", q ->
		{
			JsonObject u = me(q);
			JsonObject t = tree(q, "wish_tree_id");
			JsonObject token = need("wish_token", s(q, "materials_id"), "许愿牌");
			String title = req(q, "wish_title", "请输入愿望标题");
			long fb = charge(u, q, "许愿", "在" + s(t, "private_wish_tree_name") + "许愿：" + title);
			long now = tick();
			JsonObject w = add("wish", obj("wish_tree_id", n(t, "private_wish_tree_id"), "materials_id", n(token, "materials_id"),
					"materials_big_img", s(token, "materials_big_img"), "wish_user_id", n(u, "user_id"), "user_nick_name", s(u, "user_nick_name"),
					"wish_title", title, "wish_info", s(q, "wish_info"), "wish_password", s(q, "wish_password"), "wish_click", 0,
					"wish_type", s(q, "wish_password").length() == 0 ? 1 : 2, "wish_materials_type", 1,
					"wish_tree_materials_add_time", now, "wish_tree_materials_width", 60, "wish_tree_materials_height", 90,
					"wish_tree_materials_end_time", n(token, "materials_time_long") > 0 ? now + n(token, "materials_time_long") * 86400 : 0));
			long id = n(w, "wish_tree_materials_id");
			w.addProperty("wish_tree_materials_x", id * 53 % 280);
			w.addProperty("wish_tree_materials_y", id * 97 % 360);
			w.addProperty("wish_tree_materials_z_index", id);
			return ok("user_fb", fb, "msg", "许愿成功");
		});
		a.put("appWishTree/deleteOneWish", q ->
		{
			t("wish").remove(need("wish", s(q, "wish_tree_materials_id"), "愿望"));
			return ok("msg", "删除成功");
		});
		a.put("appWishTree/queryPrivateTreeWishList", q -> ok("list", page(all("wish", eq("wish_tree_id", s(tree(q,
				"private_wish_tree_id"), "private_wish_tree_id"))), "wish_tree_materials_id", s(q, "wish_tree_materials_id"), WishActions::wish)));
		a.put("appWishTree/queryWishList", q -> ok("list", page(all("wish", null), "wish_tree_materials_id",
				s(q, "wish_tree_materials_id"), WishActions::wish)));
		a.put("appWishTree/queryPublicTreeWishList", q -> ok("list", page(all("public_wish", null), "wish_tree_materials_id",
				s(q, "wish_tree_materials_id"), WishActions::wish)));
		a.put("appWishTree/queryMyWishOnPublicTree", q ->
		{
			String uid = s(me(q), "user_id");
			return ok("list", page(all("public_wish", eq("wish_user_id", uid)), "wish_tree_materials_id",
					s(q, "wish_tree_materials_id"), WishActions::wish));
		});
	}
}
