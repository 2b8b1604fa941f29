// Replacement of the app's server (stubs/server), part 4 of 6: actions on cemeteries and their deceased, articles,
// comments, albums, memorial days, sacrifices, numbers, templates, music, news, search and public ceremonies
// (appCemetery, appPublicSacrifice).
package com.eldero.qf.stubserver;

import static com.eldero.qf.stubserver.Db.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CemeteryActions
{
	static final String[] EDITABLE = {"cemetery_name", "cemetery_info", "cemetery_message", "cemetery_death_img",
			"cemetery_address", "cemetery_country", "cemetery_province", "cemetery_province_mongo", "cemetery_city"};
	static final String[] EDITABLE_NUMS = {"cemetery_type", "cemetery_look", "cemetery_country_code", "cemetery_province_code",
			"cemetery_city_code"};

	static JsonObject cemetery(JsonObject q, String key)
	{
		return need("cemetery", s(q, key), "墓园");
	}

	/** a cemetery with its computed values: city ("" when absent), sacrifice count and latest sacrifice, first deceased's dates */
	static JsonObject view(JsonObject c)
	{
		JsonObject v = c.deepCopy();
		v.add("cemetery_city", str(s(c, "cemetery_city")));
		List<JsonObject> sac = all("cemetery_sacrifice", eq("cemetery_id", s(c, "cemetery_id")));
		v.addProperty("cemetery_sacrifice", sac.size());
		if (!sac.isEmpty())
		{
			sortDesc(sac, "cemetery_materials_id");
			JsonObject last = sac.get(0);
			v.add("sacrifice_id", str(s(last, "cemetery_materials_id")));
			v.add("sacrifice_time", str(s(last, "cemetery_materials_add_time")));
			v.add("sacrifice_user_id", str(s(last, "user_id")));
			v.add("sacrifice_nick_name", str(s(last, "user_nick_name")));
			v.add("sacrifice_materials", str(s(last, "materials_name")));
			v.add("sacrifice_class", str(s(last, "materials_class_id")));
		}
		JsonArray dead = c.has("cemetery_deceased") ? c.getAsJsonArray("cemetery_deceased") : new JsonArray();
		if (dead.size() > 0)
		{
			JsonObject d = dead.get(0).getAsJsonObject();
			v.add("deceased_birthday", str(s(d, "deceased_birthday")));
			v.add("deceased_die_time", str(s(d, "deceased_die_time")));
			v.add("deceased_name", str(s(d, "deceased_name")));
		}
		return v;
	}

	static boolean numberTaken(String number)
	{
		return one("cemetery", eq("cemetery_number", number)) != null;
	}

	static String freeNumber()
	{
		long n = n(settings, "system_number_start");
		while (numberTaken(String.valueOf(n)) || one("special_num", eq("special_num", String.valueOf(n))) != null)
		{
			n++;
		}
		return String.valueOf(n);
	}

	static JsonArray deceased(String dList, JsonObject c)
	{
		JsonArray out = new JsonArray();
		for (JsonElement e : parseArray(dList))
		{
			if (e.isJsonObject())
			{
				JsonObject d = e.getAsJsonObject();
				if (n(d, "deceased_id") == 0)
				{
					d.addProperty("deceased_id", next("deceased"));
				}
				d.addProperty("cemetery_id", s(c, "cemetery_id"));
				for (String k : new String[] {"deceased_birthday", "deceased_die_time"})
				{
					if (s(d, k + "_mongo").length() > 0)
					{
						d.addProperty(k, s(d, k + "_mongo"));
					}
				}
				out.add(d);
			}
		}
		return out;
	}

	/** a new cemetery of user u: number, template and deceased as given (checked by the callers), one blank deceased if none */
	static JsonObject create(JsonObject u, JsonObject q, String number)
	{
		JsonObject tpl = find("template", s(q, "cemetery_template_id"));
		if (tpl == null)
		{
			tpl = t("template").get(0);
		}
		long now = tick();
		JsonObject c = add("cemetery", obj("cemetery_number", number, "builder_id", n(u, "user_id"), "user_id_mongo", s(u, "_id"),
				"cemetery_nick_name", s(q, "cemetery_nick_name").length() > 0 ? s(q, "cemetery_nick_name") : s(u, "user_nick_name"),
				"cemetery_name", req(q, "cemetery_name", "请输入墓园名称"), "cemetery_type", n(q, "cemetery_type"),
				"cemetery_look", n(q, "cemetery_look"), "cemetery_template_id", s(tpl, "cemetery_template_id"),
				"cemetery_img", s(tpl, "cemetery_template_img"), "cemetery_death_img", "", "cemetery_info", "", "cemetery_message", "",
				"cemetery_add_time", now, "cemetery_clicks", 0, "cemetery_money", 0, "cemetery_wealth", 0, "cemetery_family", 0,
				"cemetery_vote", 0, "music_url", "", "flag", s(q, "flag")));
		JsonArray dead = deceased(s(q, "dList"), c);
		c.add("cemetery_deceased", dead.size() > 0 ? dead : deceased("[{\"deceased_name\": \"\", \"deceased_sex\": \"\", \"deceased_birthday\": \"\","
				+ " \"deceased_die_time\": \"\", \"deceased_relationship\": \"\"}]", c));
		return c;
	}

	static String special(String number)
	{
		JsonObject sp = one("special_num", eq("special_num", number));
		return sp == null ? null : s(sp, "special_num_price");
	}

	static JsonObject article(JsonObject a)
	{
		JsonObject v = a.deepCopy();
		v.add("user_id", str(s(a, "user_obid")));
		return v;
	}

	static String owner(String anyId)
	{
		JsonObject c = find("cemetery", anyId);
		JsonObject h = c == null ? find("hall", anyId) : null;
		refuse(c == null && h == null, "墓园不存在");
		return s(c != null ? c : h, "_id");
	}

	static JsonObject day(JsonObject d)
	{
		JsonObject v = d.deepCopy();
		v.addProperty("special_time", n(d, "special_month") + "月" + n(d, "special_day") + "日");
		return v;
	}

	static JsonObject photos(String ownerId, String cursor)
	{
		return ok("photo_info", page(all("photo", eq("owner", ownerId)), "photo_id", cursor,
				p -> obj("photo_id", s(p, "photo_id"), "photo_url", s(p, "photo_url"))));
	}

	static void deletePhotos(String ownerId, String ids)
	{
		List<String> l = strings(parseArray(ids));
		remove("photo", p -> s(p, "owner").equals(ownerId) && l.contains(s(p, "photo_id")));
	}

	static JsonObject newDay(String table, String owner, JsonObject q)
	{
		refuse(n(q, "special_month") < 1 || n(q, "special_day") < 1, "请选择日期");
		return add(table, nums(q, copy(q, obj("owner", owner, "add_time", tick()), "special_day_remarks"),
				"special_day_type", "special_year", "special_month", "special_day"));
	}

	static void register(Map<String, Action> a)
	{
		a.put("appCemetery/createCemetery", q ->
		{
			JsonObject u = me(q);
			req(q, "cemetery_name", "请输入墓园名称");
			String flag = s(q, "flag");
			String number = s(q, "cemetery_number").trim();
			if (flag.equals("1") || flag.equals("2"))
			{
				refuse(number.length() == 0 || numberTaken(number), "该墓园号已被使用");
				refuse(flag.equals("2") && special(number) == null, "该号码不是特殊墓园号");
			}
			else if (number.length() == 0 || numberTaken(number))
			{
				number = freeNumber();
			}
			long fb = charge(u, q, "建园", "创建墓园：" + s(q, "cemetery_name"));
			JsonObject v = view(create(u, q, number));
			v.addProperty("user_fb", String.valueOf(fb));
			return ok("map", v);
		});
		a.put("appCemetery/createCemeteryfast", q -> ok("map", view(create(me(q), q, freeNumber()))));
		a.put("appCemetery/queryFreeCemeteryNumber", q -> ok("cemetery_number", freeNumber()));
		a.put("appCemetery/queryCemeteryInfo", q ->
		{
			JsonObject c = cemetery(q, "cemetery_id");
			return ok("cemeteryInfo", c, "dList", c.getAsJsonArray("cemetery_deceased"));
		});
		a.put("appCemetery/updateCemetery", q ->
		{
			JsonObject u = me(q);
			JsonObject c = cemetery(q, s(q, "cemetery_id").length() > 0 ? "cemetery_id" : "_id");
			refuse(!manages(u, s(c, "builder_id"), "1", s(c, "_id")), "暂无权限");
			if (q.has("cemetery_name"))
			{
				req(q, "cemetery_name", "请输入墓园名称");
			}
			copy(q, c, EDITABLE);
			nums(q, c, EDITABLE_NUMS);
			if (q.has("dList"))
			{
				c.add("cemetery_deceased", deceased(s(q, "dList"), c));
			}
			return ok("cemeteryInfo", c, "dList", c.getAsJsonArray("cemetery_deceased"));
		});
		a.put("appCemetery/deleteCemetery", q ->
		{
			JsonObject c = cemetery(q, "cemetery_number");
			refuse(!s(me(q), "user_id").equals(s(c, "builder_id")), "只有创建者可以删除墓园");
			deleteCemetery(c);
			return ok("msg", "删除成功");
		});
		a.put("appCemetery/queryCemeteryByUserid", q ->
		{
			JsonObject u = user(s(q, "user_id_mongo")) != null ? user(s(q, "user_id_mongo")) : me(q);
			List<JsonObject> l = all("cemetery", c -> manages(u, s(c, "builder_id"), "1", s(c, "_id")));
			sortDesc(l, "cemetery_id");
			return ok("mylist", arr(l, c ->
			{
				JsonObject v = view(c);
				v.add("user_fb", str(s(u, "user_fb")));
				return v;
			}));
		});
		a.put("appCemetery/queryCemeteryList", q ->
		{
			String flag = s(q, "flag");
			String field = flag.equals("0") ? "sacrifice_id" : flag.equals("2") ? "cemetery_money"
					: flag.equals("3") ? "cemetery_clicks" : "cemetery_add_time";
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : all("cemetery", eq("cemetery_look", "0")))
			{
				JsonObject v = view(c);
				if (v.has(field))
				{
					l.add(v);
				}
			}
			return ok("mylist", page(l, field, s(q, "minValue"), null));
		});
		a.put("appCemetery/queryCemeteryMiddlePageById", q ->
		{
			JsonObject c = cemetery(q, "cemetery_id");
			c.addProperty("cemetery_clicks", n(c, "cemetery_clicks") + 1);
			JsonObject v = view(c);
			JsonObject viewer = user(s(q, "user_id_mongo"));
			v.addProperty("is_admin", viewer != null && manages(viewer, s(c, "builder_id"), "1", s(c, "_id")) ? "1" : "0");
			v.add("photo_info", arr(all("photo", eq("owner", s(c, "_id"))), p -> obj("photo_id", s(p, "photo_id"), "photo_url", s(p, "photo_url"))));
			return ok("map", v);
		});
		a.put("appCemetery/queryInputIdSfts", q ->
		{
			String number = req(q, "cemetery_number", "请输入墓园号");
			refuse(!number.matches("[0-9]{4,10}"), "墓园号须为4到10位数字");
			refuse(numberTaken(number), "该墓园号已被使用");
			String price = special(number);
			return ok("cemetery_number", number, "num_mark", price == null ? "0" : "1", "special_num_price", price == null ? "0" : price);
		});
		a.put("appCemetery/querySpecialNumList", q ->
		{
			String word = s(q, "cemetery_number");
			String price = s(q, "special_num_price");
			String id = s(q, "cemetery_special_num_id");
			List<JsonObject> l = all("special_num", r -> s(r, "special_num").contains(word)
					&& (first(price) || cmp(s(r, "special_num_price"), price) < 0
					|| cmp(s(r, "special_num_price"), price) == 0 && cmp(s(r, "cemetery_special_num_id"), id) < 0));
			l.sort((x, y) -> cmp(s(y, "special_num_price"), s(x, "special_num_price")) != 0
					? cmp(s(y, "special_num_price"), s(x, "special_num_price")) : cmp(s(y, "cemetery_special_num_id"), s(x, "cemetery_special_num_id")));
			JsonArray out = new JsonArray();
			for (JsonObject r : l.subList(0, Math.min(PAGE, l.size())))
			{
				JsonObject v = r.deepCopy();
				v.addProperty("special_num_type", numberTaken(s(r, "special_num")) ? 1 : 0);
				out.add(v);
			}
			return ok("numlist", out);
		});
		a.put("appCemetery/queryTemplateList", q -> ok("mblist", arr(t("template"), null)));
		a.put("appCemetery/saveTemplateChange", q ->
		{
			JsonObject u = me(q);
			JsonObject c = cemetery(q, "cemetery_id");
			JsonObject tpl = need("template", s(q, "cemetery_template_id"), "模板");
			refuse(!manages(u, s(c, "builder_id"), "1", s(c, "_id")), "暂无权限");
			long fb = charge(u, q, "更换模板", "墓园" + s(c, "cemetery_number") + "更换模板：" + s(tpl, "cemetery_template_name"));
			c.add("cemetery_template_id", tpl.get("cemetery_template_id"));
			c.add("cemetery_img", tpl.get("cemetery_template_img"));
			return ok("user_fb", fb);
		});
		a.put("appCemetery/saveMusicForCemetery", q ->
		{
			JsonObject c = cemetery(q, s(q, "_id").length() > 0 ? "_id" : "cemetery_id");
			c.addProperty("music_url", s(q, "music_url"));
			return ok("msg", "设置成功");
		});
		a.put("appCemetery/queryMusic", q ->
		{
			String type = s(q, "music_type").length() > 0 ? s(q, "music_type") : "1";
			return ok("list", arr(all("music", eq("music_type", type)), null));
		});
		a.put("appCemetery/applyForIndexShow", q ->
		{
			JsonObject u = me(q);
			JsonObject c = cemetery(q, s(q, "cemetery_id_mongo").length() > 0 ? "cemetery_id_mongo" : "cemetery_id");
			refuse(n(q, "date") <= 0 || s(q, "special_cemetery_show_time").length() == 0, "请选择展示时间");
			add("special_show", obj("special_cemetery_id", s(c, "cemetery_id"), "user_id", s(u, "user_id"),
					"special_cemetery_show_time", n(q, "special_cemetery_show_time"), "date", n(q, "date"), "add_time", tick()));
			return ok("msg", "申请成功");
		});
		a.put("appCemetery/saveCustomApply", q ->
		{
			JsonObject u = me(q);
			JsonObject c = cemetery(q, s(q, "cemetery_id_mongo").length() > 0 ? "cemetery_id_mongo" : "cemetery_id");
			req(q, "materials_info", "请填写定制要求");
			long fb = charge(u, q, "定制服务", "墓园" + s(c, "cemetery_number") + "定制服务");
			add("custom_order", copy(q, obj("cemetery_id", s(c, "cemetery_id"), "user_id", s(u, "user_id"), "add_time", tick()),
					"materials_urls", "materials_price", "materials_info", "fb_cost", "vip_fb_cost"));
			return ok("user_fb", fb, "msg", "提交成功");
		});

		a.put("appCemetery/addCemeteryArticle", q ->
		{
			JsonObject u = me(q);
			JsonObject c = find("cemetery", s(q, "cemetery_id")) != null ? find("cemetery", s(q, "cemetery_id")) : cemetery(q, "cemetery_number");
			String text = req(q, "article_name", "请输入内容");
			JsonObject r = add("article", obj("cemetery_id", s(c, "cemetery_id"), "cemetery_id_mongo", s(c, "_id"),
					"cemetery_number", s(c, "cemetery_number"), "cemetery_name", s(c, "cemetery_name"), "user_id", s(u, "user_id"),
					"user_obid", s(u, "_id"), "user_name", s(q, "user_name").length() > 0 ? s(q, "user_name") : s(u, "user_nick_name"),
					"user_head_photo", s(u, "user_head_photo"), "av_user_obj_id", "", "article_name", text, "article_info", text,
					"article_info_url", "", "article_type", 2, "article_state", s(q, "article_state").equals("3") ? 3 : 1,
					"article_add_time", tick(), "article_clicks", 0, "article_praise", 0, "delete_state", 0, "delete_time", 0));
			return ok("msg", "留言成功", "entity", article(r));
		});
		a.put("appCemetery/deleteCemeteryArticle", q ->
		{
			JsonObject r = need("article", s(q, "article_id"), "文章");
			JsonObject c = find("cemetery", s(r, "cemetery_id_mongo"));
			JsonObject u = me(q);
			refuse(!s(r, "user_id").equals(s(u, "user_id")) && (c == null || !manages(u, s(c, "builder_id"), "1", s(c, "_id"))),
					"暂无权限");
			t("article").remove(r);
			remove("comment", eq("article_id", s(r, "_id")));
			return ok("msg", "删除成功");
		});
		a.put("appCemetery/deleteCemeteryArticleFake", q ->
		{
			JsonObject r = need("article", s(q, "article_id"), "文章");
			r.addProperty("delete_state", 1);
			r.addProperty("delete_time", tick());
			return ok("msg", "删除成功");
		});
		a.put("appCemetery/ArticlePraise", q -> counter("article", "article_id", "article_praise", q));
		a.put("appCemetery/addArticleClicks", q -> counter("article", "article_id", "article_clicks", q));
		a.put("appCemetery/addNewsClicks", q -> counter("news", "news_id", "news_click", q));
		a.put("appCemetery/queryArticleList", q ->
		{
			JsonObject c = cemetery(q, "cemetery_id");
			return ok("list", page(all("article", r -> s(r, "cemetery_id_mongo").equals(s(c, "_id")) && n(r, "delete_state") == 0),
					"article_add_time", s(q, "article_add_time"), CemeteryActions::article));
		});
		a.put("appCemetery/queryArticleByUser", q ->
		{
			JsonObject u = user(s(q, "user_id_mongo")) != null ? user(s(q, "user_id_mongo")) : me(q);
			return ok("list", page(all("article", r -> s(r, "user_obid").equals(s(u, "_id")) && s(r, "article_type").equals(s(q, "article_type"))),
					"article_add_time", s(q, "article_add_time"), CemeteryActions::article));
		});
		a.put("appCemetery/queryArticleList_all", q -> ok("list", page(all("article", r -> n(r, "article_state") == 1
				&& n(r, "delete_state") == 0 && s(r, "article_type").equals(s(q, "article_type"))),
				"article_add_time", s(q, "article_add_time"), CemeteryActions::article)));
		a.put("appCemetery/searchAriticle", q -> found(s(q, "article_name"), page(all("article", r -> n(r, "article_state") == 1
				&& n(r, "delete_state") == 0 && like(r, s(q, "article_name"), "article_name", "article_info")),
				"_id", s(q, "_id"), CemeteryActions::article)));
		a.put("appCemetery/addArticleComment", q ->
		{
			JsonObject u = me(q);
			JsonObject r = need("article", s(q, "article_id"), "文章");
			JsonObject cm = add("comment", obj("article_id", s(r, "_id"), "respond_id", s(u, "_id"),
					"respond_name", s(u, "user_nick_name"), "respond_head_photo", s(u, "user_head_photo"),
					"respond_av_user_obj_id", "", "be_respond_id", s(q, "be_respond_id"), "be_respond_name", s(q, "be_respond_name"),
					"be_respond_head_photo", s(q, "be_respond_head_photo"), "respond_type", n(q, "respond_type") == 2 ? 2 : 1,
					"respond_info", req(q, "respond_info", "请输入评论内容"), "article_comment", s(q, "article_comment"),
					"cemetery_id_mongo", s(r, "cemetery_id_mongo"), "respond_add_time", tick()));
			return ok("map", cm);
		});
		a.put("appCemetery/queryArticleCommentList", q -> ok("list", page(all("comment", eq("article_id", s(q, "article_id"))),
				"respond_add_time", s(q, "respond_add_time"), null)));
		a.put("appCemetery/deleteArticleComment", q ->
		{
			JsonObject cm = need("comment", s(q, "comment_id"), "评论");
			remove("comment", r -> r == cm || s(r, "article_comment").equals(s(cm, "_id")));
			return ok("msg", "删除成功");
		});

		a.put("appCemetery/saveHistoryAlbum", q ->
		{
			add("photo", obj("owner", owner(s(q, "cemetery_id")), "photo_url", req(q, "photo_url", "图片地址为空"), "add_time", tick()));
			return ok();
		});
		a.put("appCemetery/queryHistoryAlbum", q -> photos(owner(s(q, "cemetery_id")), s(q, "photo_id")));
		a.put("appCemetery/deleteHistoryAlbum", q ->
		{
			deletePhotos(owner(s(q, "cemetery_id")), s(q, "photo_ids"));
			return ok("msg", "删除成功");
		});
		a.put("appCemetery/addSpecialDay", q ->
		{
			JsonObject d = newDay("cemetery_day", s(cemetery(q, "_id"), "_id"), q);
			return ok("special_day_info_id", s(d, "special_day_info_id"));
		});
		a.put("appCemetery/querySpecialDayList", q ->
		{
			List<JsonObject> l = all("cemetery_day", eq("owner", s(cemetery(q, "_id"), "_id")));
			l.sort((x, y) -> Long.compare(n(x, "special_month") * 100 + n(x, "special_day"), n(y, "special_month") * 100 + n(y, "special_day")));
			return ok("special_day_info", arr(l, CemeteryActions::day));
		});
		a.put("appCemetery/updateSpecialDaySwitch", q ->
		{
			need("cemetery_day", s(q, "special_day_info_id"), "纪念日").addProperty("special_day_type", n(q, "special_day_type"));
			return ok();
		});
		a.put("appCemetery/deleteSpecialDay", q ->
		{
			t("cemetery_day").remove(need("cemetery_day", s(q, "special_day_info_id"), "纪念日"));
			return ok("msg", "删除成功");
		});
		a.put("appCemetery/queryCemeterySacrificeList", q ->
		{
			JsonObject c = cemetery(q, "cemetery_id");
			return ok("list", page(all("cemetery_sacrifice", eq("cemetery_id", s(c, "cemetery_id"))), "cemetery_materials_id",
					s(q, "cemetery_materials_id"), null));
		});
		a.put("appCemetery/deleteMatarialById", q ->
		{
			JsonObject c = cemetery(q, "cemetery_id");
			List<String> ids = java.util.Arrays.asList(s(q, "ids").split(","));
			remove("cemetery_sacrifice", r -> s(r, "cemetery_id").equals(s(c, "cemetery_id")) && ids.contains(s(r, "cemetery_materials_id")));
			return ok("msg", "删除成功");
		});

		a.put("appCemetery/queryNewsList_all", q -> ok("list", page(all("news", eq("class_id", s(q, "class_id"))),
				"news_addtime", s(q, "news_addtime"), null)));
		a.put("appCemetery/queryNewsByNewsID", q -> ok("news_info", s(need("news", s(q, "news_id"), "资讯"), "news_info")));
		a.put("appCemetery/searchCemetery", q -> found(s(q, "cemetery_name"), page(all("cemetery", r -> s(r, "cemetery_look").equals("0")
				&& like(r, s(q, "cemetery_name"), "cemetery_name", "cemetery_number")), "_id", s(q, "_id"), CemeteryActions::view)));
		a.put("appCemetery/searchUser", q -> found(s(q, "user_name"), page(all("user", r -> like(r, s(q, "user_name"), "user_nick_name",
				"user_account")), "_id", s(q, "_id"), UserActions::numView)));

		a.put("appCemetery/queryHomeList", q -> ok("bannerList", arr(all("home_banner", null), null), "special_list",
				page(shown(), "_id", "-1", null)));
		a.put("appPublicSacrifice/queryPublicSacrificeBanner", q ->
		{
			List<JsonObject> l = all("banner", null);
			l.sort((x, y) -> Long.compare(n(x, "banner_sort"), n(y, "banner_sort")));
			return ok("list", arr(l, null));
		});
		a.put("appPublicSacrifice/queryPublicSacrificeList", q ->
		{
			List<JsonObject> l = all("public_event", null);
			l.sort((x, y) -> Long.compare(n(x, "events_sort"), n(y, "events_sort")));
			return ok("list", arr(l, null));
		});
		a.put("appPublicSacrifice/queryPublicSacrificeMan", q -> ok("list", page(shown(), "_id", s(q, "flag"), null)));
	}

	/** the cemeteries open to all of the special_show rows whose window (start in epoch seconds, date days) covers now */
	static List<JsonObject> shown()
	{
		List<JsonObject> l = new ArrayList<JsonObject>();
		long now = clock();
		for (JsonObject sh : all("special_show", r -> n(r, "special_cemetery_show_time") <= now
				&& now < n(r, "special_cemetery_show_time") + n(r, "date") * 86400))
		{
			JsonObject c = find("cemetery", s(sh, "special_cemetery_id"));
			if (c != null && s(c, "cemetery_look").equals("0"))
			{
				JsonObject v = copy(view(c), new JsonObject(), "cemetery_id", "cemetery_name", "cemetery_img", "cemetery_death_img",
						"cemetery_country", "cemetery_province", "deceased_birthday", "deceased_die_time");
				v.add("_id", sh.get("_id"));
				v.add("special_cemetery_id", str(s(c, "cemetery_id")));
				l.add(v);
			}
		}
		return l;
	}

	static JsonObject counter(String table, String idKey, String field, JsonObject q)
	{
		JsonObject r = need(table, s(q, idKey), "记录");
		r.addProperty(field, n(r, field) + 1);
		return ok(field, n(r, field));
	}

	static void deleteCemetery(JsonObject c)
	{
		String id = s(c, "_id");
		String num = s(c, "cemetery_id");
		t("cemetery").remove(c);
		for (JsonObject r : all("article", eq("cemetery_id_mongo", id)))
		{
			remove("comment", eq("article_id", s(r, "_id")));
		}
		remove("article", eq("cemetery_id_mongo", id));
		remove("photo", eq("owner", id));
		remove("cemetery_day", eq("owner", id));
		remove("cemetery_sacrifice", eq("cemetery_id", num));
		remove("special_show", eq("special_cemetery_id", num));
		remove("admin", eq2("flag", "1", "id", id));
		remove("join", eq("cemetery_obid", id));
		for (JsonObject node : all("node", eq("cemetery_obid", id)))
		{
			HallActions.unlinkCemetery(node);
		}
	}
}
