// Replacement of the app's server (stubs/server), part 3 of 6: actions on users, friends, fu-coins, sign-in,
// shake, feedback and promotion (appUsers, appFriends, appDiscover, appGeneralize).
package com.eldero.qf.stubserver;

import static com.eldero.qf.stubserver.Db.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class UserActions
{
	static final Random RANDOM = new Random();

	/** UserModel: the stored user without its password, with user_cemetery_sum counted */
	static JsonObject view(JsonObject u)
	{
		JsonObject v = u.deepCopy();
		v.remove("user_pwd");
		v.addProperty("user_cemetery_sum", String.valueOf(all("cemetery", eq("builder_id", s(u, "user_id"))).size()));
		return v;
	}

	/** SearchUsers / PersonInfo: like view, with the phone as a number (the models read it as long) */
	static JsonObject numView(JsonObject u)
	{
		JsonObject v = view(u);
		v.remove("token");
		v.addProperty("user_mobile_phone", n(u, "user_mobile_phone"));
		v.addProperty("user_cemetery_sum", n(v, "user_cemetery_sum"));
		if (s(v, "user_name").length() == 0)
		{
			v.addProperty("user_name", s(u, "user_nick_name"));
		}
		v.addProperty("user_birthday", s(u, "user_birthay"));
		return v;
	}

	/** FriendModel / RUserGroup / VerifyModel / PermissionSetingModel */
	static JsonObject brief(JsonObject u)
	{
		JsonObject v = copy(u, new JsonObject(), "_id", "user_id", "user_account", "user_nick_name", "user_head_photo", "user_underwrite");
		v.addProperty("user_id", n(u, "user_id"));
		return v;
	}

	static JsonObject byObid(JsonObject q, String key)
	{
		return need("user", s(q, key), "用户");
	}

	static boolean friends(String a, String b)
	{
		return one("friend", eq2("user_id", a, "friend_id", b)) != null;
	}

	static JsonObject generalizeInfo(JsonObject u)
	{
		List<JsonObject> direct = all("user", eq("user_referrer", s(u, "user_id")));
		long indirect = 0;
		for (JsonObject d : direct)
		{
			indirect += all("user", eq("user_referrer", s(d, "user_id"))).size();
		}
		JsonObject i = copy(u, new JsonObject(), "user_head_photo", "user_nick_name", "user_zhifubao", "user_generalize_level");
		nums(u, i, "user_generalize_type", "user_vip_level");
		i.addProperty("user_rmb_balance", d(u, "user_rmb_balance"));
		i.addProperty("user_generalize_direct_count", direct.size());
		i.addProperty("user_generalize_indirect_count", indirect);
		return i;
	}

	/** a promoter's member (type 1 direct, 2 his member's member) as Adapter_DevelopMembers shows it */
	static JsonObject member(JsonObject user, int type)
	{
		JsonObject m = copy(user, new JsonObject(), "_id", "user_id", "user_nick_name", "user_head_photo", "user_account");
		m.addProperty("user_add_time", day(n(user, "user_add_time"))); // shown as it comes
		m.addProperty("income_user_type", type);
		return m;
	}

	static JsonObject generalizeReply(JsonObject u, JsonArray list)
	{
		long pending = all("withdraw", eq2("user_myid", s(u, "user_id"), "apply_income_state", "1")).size();
		return ok("user_info", generalizeInfo(u), "withdraw_count", String.valueOf(pending),
				"generalize_withdraw_min_value", s(settings, "generalize_withdraw_min_value"), "list", list);
	}

	static JsonObject newUser(String pwd, String phone)
	{
		JsonObject u = add("user", obj("user_pwd", pwd, "user_mobile_phone", phone, "user_fb", n(settings, "register_fb"),
				"user_vip_level", 0, "user_integral", 0, "user_head_photo", "", "user_underwrite", "", "user_sex", "",
				"user_weixin_unionid", "", "user_login_qq", "", "user_login_weibo", "",
				"user_generalize_type", 0, "user_generalize_level", "V0", "user_rmb_balance", 0, "user_zhifubao", "",
				"user_add_time", tick(), "token", newToken()));
		u.addProperty("user_account", String.valueOf(10000000 + n(u, "user_id")));
		u.addProperty("user_qrcode", server + "/files/qrcode/" + s(u, "user_account") + ".png");
		u.addProperty("user_nick_name", "用户" + s(u, "user_account"));
		return u;
	}

	/** third-party sign-in (openid, unionid, source 1 WeChat / 2 QQ / 3 Weibo); the first one makes an account with a password */
	static JsonObject loginThree(JsonObject q)
	{
		String source = s(q, "source");
		String field = source.equals("1") ? "user_weixin_unionid" : source.equals("2") ? "user_login_qq" : "user_login_weibo";
		String value = source.equals("1") && s(q, "unionid").length() > 0 ? s(q, "unionid") : s(q, "openid");
		JsonObject u = one("user", r -> s(r, field).equals(value));
		boolean created = u == null;
		if (created)
		{
			u = newUser(String.valueOf(100000 + RANDOM.nextInt(900000)), "");
			u.addProperty(field, value);
		}
		u.addProperty("user_login_time", tick());
		u.addProperty("token", newToken());
		JsonObject v = view(u);
		v.addProperty("user_ExOauth_first", created ? "1" : "0");
		if (created)
		{
			v.addProperty("user_pwd", s(u, "user_pwd"));
		}
		return ok("user", v);
	}

	static void register(Map<String, Action> a)
	{
		a.put("appUsers/register", q ->
		{
			String phone = req(q, "phone", "请输入手机号");
			String pwd = req(q, "pwd", "请输入密码");
			refuse(one("user", r -> s(r, "user_mobile_phone").equals(phone) || s(r, "user_account").equals(phone)) != null, "该手机号已注册");
			JsonObject u = newUser(pwd, phone);
			JsonObject referrer = user(s(q, "user_referrer"));
			if (referrer != null)
			{
				u.addProperty("user_referrer", s(referrer, "user_id"));
				registerIncome(referrer, u, 1);
				JsonObject upper = user(s(referrer, "user_referrer"));
				if (upper != null)
				{
					registerIncome(upper, u, 2);
				}
			}
			JsonObject v = view(u);
			v.addProperty("result", 1);
			return v;
		});
		a.put("appUsers/login", q ->
		{
			if (s(q, "openid").length() > 0)
			{
				return loginThree(q);
			}
			String account = s(q, "user_account").length() > 0 ? s(q, "user_account")
					: s(q, "account").length() > 0 ? s(q, "account") : req(q, "phone", "请输入帐号或手机号");
			JsonObject u = one("user", r -> s(r, "user_account").equals(account) || s(r, "user_mobile_phone").equals(account));
			refuse(u == null || !s(u, "user_pwd").equals(s(q, "pwd")), "账号或密码错误");
			u.addProperty("user_login_time", tick());
			u.addProperty("token", newToken()); // a new login ends the session of the other device
			return ok("user", view(u));
		});
		a.put("appUsers/updatePwd", q ->
		{
			String pwd = s(q, "new_pwd").length() > 0 ? s(q, "new_pwd") : req(q, "pwd", "请输入新密码");
			JsonObject u = s(q, "phone").length() > 0 ? one("user", eq("user_mobile_phone", s(q, "phone"))) : me(q);
			refuse(u == null, "该账号不存在");
			refuse(q.has("old_pwd") && !s(u, "user_pwd").equals(s(q, "old_pwd")), "原密码错误");
			u.addProperty("user_pwd", pwd);
			return ok("user_id", n(u, "user_id"), "phone", s(u, "user_mobile_phone"), "msg", "密码修改成功");
		});
		a.put("appUsers/updateUserInfo", q ->
		{
			JsonObject u = me(q);
			copy(q, u, "user_nick_name", "user_head_photo", "user_sex", "user_birthay", "user_name", "uesr_email",
					"user_country", "user_province", "user_city", "user_job", "user_faith", "user_underwrite", "user_qq",
					"user_home_phone");
			if (q.has("user_birthday"))
			{
				u.add("user_birthay", q.get("user_birthday"));
			}
			JsonObject v = view(u);
			v.addProperty("result", 1);
			return v;
		});
		a.put("appUsers/bindMobilePhone", UserActions::bindPhone);
		a.put("appUsers/bindMobilePhoneEx", UserActions::bindPhone);
		a.put("appUsers/bingingWx", q ->
		{
			JsonObject u = byObid(q, "user_myid");
			String source = s(q, "source");
			String field = source.equals("1") ? "user_weixin_unionid" : source.equals("2") ? "user_login_qq" : "user_login_weibo";
			String value = source.equals("1") && s(q, "unionid").length() > 0 ? s(q, "unionid") : req(q, "openid", "授权失败");
			refuse(one("user", r -> s(r, field).equals(value) && r != u) != null, "该账号已绑定其他用户");
			u.addProperty(field, value);
			return ok("msg", "绑定成功");
		});
		a.put("appUsers/queryUserFb", q ->
		{
			JsonObject u = me(q);
			JsonArray discounts = settings.getAsJsonArray("vip_discount");
			int level = (int) Math.min(n(u, "user_vip_level"), discounts.size() - 1);
			return ok("user_fb", n(u, "user_fb"), "user_vip_level", n(u, "user_vip_level"),
					"user_integral", n(u, "user_integral"), "user_vip_discount", discounts.get(level).getAsDouble());
		});
		a.put("appUsers/signIn", q ->
		{
			JsonObject u = me(q);
			long now = tick();
			refuse(one("sign_log", r -> s(r, "user_id").equals(s(u, "user_id")) && day(n(r, "add_time_int")).equals(day(now))) != null,
					"今天已经签到过了");
			add("sign_log", obj("user_id", s(u, "user_id"), "add_time_int", now));
			long fb = credit(u, n(settings, "sign_fb"), "签到", "每日签到");
			return ok("user_fb", fb, "add_time_int", now, "msg", "签到成功");
		});
		a.put("appUsers/querySignLogList", q ->
		{
			String uid = s(me(q), "user_id");
			String month = s(q, "strMonth");
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
			return ok("list", arr(all("sign_log", r -> s(r, "user_id").equals(uid)
					&& f.format(new Date(n(r, "add_time_int") * 1000)).equals(month)), null));
		});
		a.put("appUsers/queryConsumptionList", q -> consumption(q, true));
		a.put("appUsers/queryOldConsumptionList", q -> consumption(q, false));
		a.put("appUsers/queryUserInfo_all", q ->
		{
			JsonObject u = byObid(q, s(q, "user_id_mongo").length() > 0 ? "user_id_mongo" : "user_id");
			JsonObject viewer = user(s(q, "be_user_id_mongo"));
			String uid = s(u, "user_id");
			JsonObject r = ok("info", numView(u), "isfriend", viewer != null && friends(s(viewer, "user_id"), uid) ? "1" : "0");
			r.add("list_cemetery", arr(all("cemetery", eq("builder_id", uid)), CemeteryActions::view));
			r.add("list_ancestralHall", arr(all("hall", eq("builder_id", uid)), h -> copy(h, new JsonObject(),
					"_id", "ancestral_myid", "ancestral_hall_surname", "ancestral_hall_external_img")));
			r.add("list_article", page(all("article", x -> s(x, "user_obid").equals(s(u, "_id")) && n(x, "delete_state") == 0
					&& n(x, "article_state") != 3), "article_add_time", "", CemeteryActions::article));
			r.add("list_buddha", arr(all("worship", eq("personal_worship_user_id", uid)), w -> copy(w, new JsonObject(),
					"personal_worship_id", "personal_worship_fo_name", "fo_thumbnail")));
			r.add("list_wishTree", arr(all("tree", eq("builder_id", uid)), t -> copy(t, new JsonObject(),
					"private_wish_tree_id", "private_wish_tree_img", "private_wish_tree_name", "private_wish_tree_password")));
			return r;
		});
		a.put("appUsers/toPay", q ->
		{
			JsonObject u = me(q);
			long rmb = n(q, "order_rmb");
			refuse(rmb <= 0, "金额有误");
			JsonObject o = add("recharge_order", obj("user_id", s(u, "user_id"), "order_num", n(q, "order_num"), "order_rmb", rmb,
					"order_type", n(q, "order_type"), "pay_type", n(q, "pay_type"), "order_state", 0, "order_time", tick()));
			return ok("order_number", n(o, "order_number"));
		});
		a.put("appUsers/queryRechargeList", q -> ok("list", arr(t("recharge"), null)));
		a.put("appUsers/addUserAdvice", q ->
		{
			JsonObject u = me(q);
			String text = req(q, "advice_content", "请输入反馈内容");
			add("feedback", obj("user_myid", s(u, "user_id"), "user_obid", s(u, "_id"), "advice_content", text,
					"photo_urls", s(q, "photo_urls"), "add_time", tick()));
			return ok("okmsg", "提交成功，感谢您的反馈");
		});

		a.put("appFriends/applyFriend", q ->
		{
			JsonObject me = byObid(q, "apply_user_id");
			JsonObject to = user(s(q, "be_apply_user_id_mongo")) != null ? user(s(q, "be_apply_user_id_mongo")) : byObid(q, "be_apply_user_id");
			refuse(me == to, "不能添加自己为好友");
			if (friends(s(me, "user_id"), s(to, "user_id")))
			{
				JsonObject f = fail("你们已经是好友了");
				f.addProperty("flag", 1);
				return f;
			}
			remove("friend_apply", eq2("apply_user_id", s(me, "user_id"), "be_apply_user_id", s(to, "user_id")));
			add("friend_apply", obj("apply_user_id", s(me, "user_id"), "be_apply_user_id", s(to, "user_id"),
					"apply_info", s(q, "apply_info"), "state", 0, "add_time", tick()));
			StubServer.contactNtf(me, s(to, "user_id"), "Request", obj("type", "add", "apply_info", s(q, "apply_info")));
			return ok("flag", 0, "msg", "好友申请已发送");
		});
		a.put("appFriends/agreeApplyFriend", q ->
		{
			JsonObject applicant = user(s(q, "apply_user_id_mongo")) != null ? user(s(q, "apply_user_id_mongo")) : byObid(q, "apply_user_id");
			JsonObject me = user(s(q, "be_apply_user_id_mongo")) != null ? user(s(q, "be_apply_user_id_mongo")) : byObid(q, "be_apply_user_id");
			String a1 = s(applicant, "user_id");
			String b1 = s(me, "user_id");
			refuse(a1.equals(b1), "不能添加自己为好友");
			if (!friends(a1, b1))
			{
				long t = tick();
				add("friend", obj("user_id", a1, "friend_id", b1, "add_time", t));
				add("friend", obj("user_id", b1, "friend_id", a1, "add_time", t));
				StubServer.contactNtf(me, a1, "AcceptResponse", obj("type", "agree", "apply_info", ""));
			}
			for (JsonObject r : all("friend_apply", eq2("apply_user_id", a1, "be_apply_user_id", b1)))
			{
				r.addProperty("state", 1);
			}
			return ok("time", String.valueOf(clock()));
		});
		a.put("appFriends/deleteFriend", q ->
		{
			JsonObject me = user(s(q, "user_id_mongo")) != null ? user(s(q, "user_id_mongo")) : byObid(q, "user_id");
			JsonObject friend = user(s(q, "friend_id_mongo")) != null ? user(s(q, "friend_id_mongo")) : byObid(q, "friend_id");
			refuse(!friends(s(me, "user_id"), s(friend, "user_id")), "你们还不是好友");
			remove("friend", eq2("user_id", s(me, "user_id"), "friend_id", s(friend, "user_id")));
			remove("friend", eq2("user_id", s(friend, "user_id"), "friend_id", s(me, "user_id")));
			StubServer.contactNtf(me, s(friend, "user_id"), "Request", obj("type", "delete"));
			return ok();
		});
		a.put("appFriends/queryUserByUserAccount", q ->
		{
			String account = req(q, "user_account", "请输入账号");
			List<JsonObject> l = all("user", r -> s(r, "user_account").equals(account) || s(r, "user_mobile_phone").equals(account));
			refuse(l.isEmpty(), "未找到该用户");
			return ok("list", arr(l, UserActions::brief));
		});
		a.put("appFriends/queryUserFriendsById", q ->
		{
			JsonObject u = byObid(q, "user_id_mongo");
			long since = first(s(q, "time")) ? -1 : n(q, "time");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject f : all("friend", eq("user_id", s(u, "user_id"))))
			{
				JsonObject other = user(s(f, "friend_id"));
				if (other != null && n(f, "add_time") > since)
				{
					l.add(brief(other));
				}
			}
			return ok("time", String.valueOf(tick()), "list", arr(l, null));
		});

		a.put("appDiscover/shakeFb", q ->
		{
			JsonObject u = me(q);
			long now = tick();
			if (one("shake_log", r -> s(r, "user_id").equals(s(u, "user_id")) && day(n(r, "add_time")).equals(day(now))) != null)
			{
				JsonObject f = fail("今天已经摇过了，明天再来吧");
				f.addProperty("fbmsg", "今天已经摇过了，明天再来吧");
				return f;
			}
			long min = n(settings, "shake_min");
			long won = min + RANDOM.nextInt((int) (n(settings, "shake_max") - min + 1));
			add("shake_log", obj("user_id", s(u, "user_id"), "fb", won, "add_time", now));
			long fb = credit(u, won, "摇一摇", "摇一摇获得福币");
			return ok("user_fb", fb, "fbmsg", "恭喜您摇到" + won + "福币");
		});
		a.put("appDiscover/sharelog", q ->
		{
			add("share_log", copy(q, obj("add_time", tick()), "share_user_myid", "share_user_obid", "share_url", "share_type", "share_source"));
			return ok();
		});
		a.put("appDiscover/querySharelog", q -> ok("list", arr(all("share_log", eq("share_user_myid", s(q, "share_user_myid"))), null)));

		a.put("appGeneralize/updateGeneralizeInfo", q ->
		{
			JsonObject u = byObid(q, "user_obid");
			if (n(u, "user_generalize_type") != 1) // a promoter's activation only leads on to the wallet
			{
				u.addProperty("user_generalize_type", 1);
				u.addProperty("user_generalize_level", "V1");
			}
			return ok();
		});
		a.put("appGeneralize/updateZhifubao", q ->
		{
			byObid(q, "user_obid").addProperty("user_zhifubao", req(q, "user_zhifubao", "请输入支付宝账号"));
			return ok();
		});
		a.put("appGeneralize/queryUserList", q ->
		{
			JsonObject u = byObid(q, "user_obid");
			JsonArray l = new JsonArray();
			for (JsonObject d : all("user", eq("user_referrer", s(u, "user_id"))))
			{
				l.add(member(d, 1));
				for (JsonObject i : all("user", eq("user_referrer", s(d, "user_id"))))
				{
					l.add(member(i, 2));
				}
			}
			return generalizeReply(u, l);
		});
		a.put("appGeneralize/queryIncomeByMonth", q ->
		{
			JsonObject u = byObid(q, "user_obid");
			String month = new SimpleDateFormat("yyyy-MM").format(new Date());
			return generalizeReply(u, arr(all("income", r -> s(r, "user_obid").equals(s(u, "_id"))
					&& s(r, "recharge_time").startsWith(month)), null));
		});
		a.put("appGeneralize/queryHistoryInconme", q ->
		{
			JsonObject u = byObid(q, "user_obid");
			Map<String, JsonObject> months = new java.util.TreeMap<String, JsonObject>(java.util.Collections.reverseOrder());
			for (JsonObject r : all("income", eq("user_obid", s(u, "_id"))))
			{
				String m = s(r, "recharge_time").length() >= 7 ? s(r, "recharge_time").substring(0, 7) : "";
				JsonObject row = months.get(m);
				if (row == null)
				{
					row = obj("generalize_time_month", m, "generalize_money_count", 0, "user_generalize_count", 0, "user_myid", n(u, "user_id"));
					months.put(m, row);
				}
				row.addProperty("generalize_money_count", n(row, "generalize_money_count") + (long) d(r, "income_rmb"));
				row.addProperty("user_generalize_count", n(row, "user_generalize_count") + 1);
			}
			return generalizeReply(u, arr(new ArrayList<JsonObject>(months.values()), null));
		});
		a.put("appGeneralize/applyIncome", q ->
		{
			JsonObject u = byObid(q, "user_obid");
			long money = n(q, "apply_income_money");
			refuse(money <= 0 || money < n(settings, "generalize_withdraw_min_value"),
					"提现金额不能少于" + s(settings, "generalize_withdraw_min_value") + "元");
			refuse(s(u, "user_zhifubao").length() == 0, "请先绑定支付宝账号");
			refuse(one("withdraw", eq2("user_myid", s(u, "user_id"), "apply_income_state", "1")) != null, "您有一笔提现正在审核中");
			refuse(d(u, "user_rmb_balance") < money, "余额不足");
			u.addProperty("user_rmb_balance", d(u, "user_rmb_balance") - money);
			// Adapter_WDraw_Log reads state 1 as pending (申请中) and shows the account it goes to
			add("withdraw", obj("user_myid", n(u, "user_id"), "apply_income_money", money, "apply_income_number", s(u, "user_zhifubao"),
					"apply_income_remarks", "", "apply_income_state", 1, "apply_income_time", tick(), "apply_income_type", 1,
					"apply_examine_time", 0));
			return ok("msg", "提现申请已提交");
		});
		a.put("appGeneralize/queryApplyIncomeList", q ->
		{
			JsonObject u = byObid(q, "user_myid");
			return ok("list", page(all("withdraw", eq("user_myid", s(u, "user_id"))), "apply_income_time", s(q, "apply_income_time"), null));
		});
		a.put("appGeneralize/updateIncomeToFb", q ->
		{
			JsonObject u = byObid(q, "user_obid");
			long money = n(q, "apply_income_money");
			long fb = n(q, "apply_income_fb");
			refuse(money <= 0 || fb <= 0, "请输入转换金额");
			refuse(d(u, "user_rmb_balance") < money, "余额不足");
			u.addProperty("user_rmb_balance", d(u, "user_rmb_balance") - money);
			return ok("user_fb", credit(u, fb, "收益转福币", money + "元转换为" + fb + "福币"));
		});
		a.put("appGeneralize/queryUpgradeRules", q -> ok("list", arr(t("upgrade_rule"), null)));
	}

	/** a promoter's income for a member registered under him (level 1 direct, 2 indirect): the reg amount of his level's rule */
	static void registerIncome(JsonObject promoter, JsonObject member, int level)
	{
		if (n(promoter, "user_generalize_type") != 1)
		{
			return;
		}
		JsonObject rule = one("upgrade_rule", eq("user_generalize_level", s(promoter, "user_generalize_level")));
		long rmb = rule == null ? 0 : n(rule, "level_" + level + "_reg");
		if (rmb <= 0)
		{
			return;
		}
		promoter.addProperty("user_rmb_balance", d(promoter, "user_rmb_balance") + rmb);
		add("income", obj("user_obid", s(promoter, "_id"), "user_myid", n(promoter, "user_id"), "user_nick_name", s(member, "user_nick_name"),
				"income_type", 2, "income_user_type", level, "income_rmb", rmb, "income_proportion", 0, "income_source", 0,
				"recharge_rmb", 0, "recharge_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(tick() * 1000))));
	}

	static JsonObject bindPhone(JsonObject q)
	{
		JsonObject u = byObid(q, "user_id");
		String phone = req(q, "user_mobile_phone", "请输入手机号");
		refuse(one("user", r -> r != u && (s(r, "user_mobile_phone").equals(phone) || s(r, "user_account").equals(phone))) != null,
				"该手机号已绑定其他账号");
		u.addProperty("user_mobile_phone", phone);
		return ok("msg", "绑定成功");
	}

	/** recent = the last 30 days, old = before */
	static JsonObject consumption(JsonObject q, boolean recent)
	{
		String uid = s(me(q), "user_id");
		long edge = clock() - 30L * 86400;
		return ok("list", page(all("consumption", r -> s(r, "user_id").equals(uid) && (n(r, "buy_time") >= edge) == recent),
				"buy_time", s(q, "buy_time"), null));
	}
}
