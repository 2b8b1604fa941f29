/*
 * Exercises the Buddha worship and wish screens, the private wish trees and the public wish tree
 * under Robolectric against the stub server. State is set up partly by posting actions straight to
 * the server (planting trees, adding wishes, saving worships) and partly by driving screens.
 * Results are checked on screen and by querying the server, with the fb balance tracked as a
 * running total: a newly registered account shows 500, and a tree planted directly costs 100.
 * item() and count() wait on and read lists whose adapters may carry header rows, pay() clicks
 * through the fb pay dialog, and pick() returns a picker's choice to the screen that asked.
 */
package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.next;
import static com.eldero.qf.Steps.post;
import static com.eldero.qf.Steps.settle;
import static com.eldero.qf.Steps.today;
import static com.eldero.qf.Steps.type;
import static com.eldero.qf.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.service.BindMusicService;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_More;
import com.eldero.qf.ui.activity.Activity_WebView_Buddha;
import com.eldero.qf.ui.activity.Activity_Webview_WishTree;
import com.eldero.qf.ui.activity.Activity_WishTree_MakeandEdt;
import com.eldero.qf.ui.activity.Activity_WishTree_Music;
import com.eldero.qf.ui.activity.Activity_Wish_Make;
import com.eldero.qf.ui.activity.Activity_Wish_Public;
import com.eldero.qf.ui.activity.Activity_Worship_Manage;
import com.eldero.qf.ui.activity.Activity_Worship_Select_Buddha;
import com.eldero.qf.ui.activity.SelectWishingTokenActivity;
import com.eldero.qf.ui.activity.SelectWishingTreeActivity;
import com.eldero.qf.ui.activity.WishInfo_Activity;
import com.eldero.qf.ui.activity.WishingManageActivity;
import com.eldero.qf.ui.activity.WishingTreeActivity;
import com.eldero.qf.ui.activity.WishingTreeManageActivity;
import com.eldero.qf.ui.activity.WorshipBuddaActivity;
import com.eldero.qf.ui.custom.CustomEdDialog;
import com.eldero.qf.ui.custom.CustomPayDialog;
import com.eldero.qf.ui.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pay.Activity_ReCharge_Main;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buddha worship and Buddha wishes, private wish trees and their wishes, the public tree. */
@RunWith(RobolectricTestRunner.class)
public class WishTreeTest
{
	@Before
	public void startServer()
	{
		// Starts and resets the stub server; these tests pick no photos, so no media provider is
		// registered.
		Steps.server();
	}

	private static void item(AbsListView list, int position) throws Exception
	{
		// Waits until the list has an adapter that reaches the position. On the pull-to-refresh
		// lists the adapter counts a header row first, so the tests use position 1 for the first
		// row of data.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// The click goes through the list's item listener with a fresh view and the adapter's own
		// id for that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		settle();
	}

	private static int count(AbsListView list)
	{
		// Counts data rows only: a HeaderViewListAdapter is unwrapped so header and footer rows
		// are left out. A list with no adapter yet, or whose adapter a pull-down let go, counts 0.
		Adapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter)
		{
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? 0 : a.getCount();
	}

	/** the pay dialog PayFbUtil shows, once it knows the balance; clicks its right button (支付 or 充值) */
	private static String pay() throws Exception
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomPayDialog);
		CustomPayDialog pay = (CustomPayDialog) dialog;
		// The right button carries CANCEL as its tag until the balance is known, and until also
		// waits for pending requests. The label is read before the click, so the caller learns
		// whether pay or recharge was offered.
		until(() -> !pay.getRightBtn().getTag().equals(CustomPayDialog.CANCEL));
		String label = pay.getRightBtn().getText().toString();
		pay.getRightBtn().performClick();
		settle();
		return label;
	}

	/** opens the picker the screen started for result, taps an item and 确定, hands the choice back */
	private static void pick(Activity from, Class<? extends Activity> cls, int position) throws Exception
	{
		// The request is peeked before next consumes it, because receiveResult needs the original
		// request intent; the picker itself is then created from the same intent.
		Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
		Activity picker = next(from, cls);
		item((AbsListView) picker.findViewById(R.id.myGridView), position);
		click(picker, R.id.title_right_btn_text);
		// The picker's result is delivered to the starting screen without settling afterwards.
		shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static JsonObject json(String request) throws Exception
	{
		// Gson parses the decrypted reply; the reply must be a JSON object.
		return JsonParser.parseString(post(request)).getAsJsonObject();
	}

	private static String session(UserModel u)
	{
		// A JSON fragment with the user's id and account, spliced by callers between the other
		// members of an object.
		return "\"user_myid_session\":\"" + u.user_id + "\",\"user_account_session\":\"" + u.user_account + "\"";
	}

	private static JsonArray trees(UserModel u) throws Exception
	{
		return json("{\"action\":\"appWishTree/queryPrivateWishTreeByUserId\"," + session(u) + "}").getAsJsonArray("list");
	}

	private static JsonArray wishes(String tree) throws Exception
	{
		// Gson's getAsJsonArray gives null when the reply has no list member.
		return json("{\"action\":\"appWishTree/queryPrivateTreeWishList\",\"private_wish_tree_id\":\"" + tree
				+ "\",\"wish_tree_materials_id\":\"-1\"}").getAsJsonArray("list");
	}

	private static String plantTree(UserModel u, String name) throws Exception
	{
		// Plants a tree directly on the server with material 1 at 100 fb, skipping the screens,
		// and returns the new id from the reply's map.
		return json("{\"action\":\"appWishTree/addWishTree\",\"private_wish_tree_name\":\"" + name + "\",\"materials_id\":1,\"fb_cost\":100,"
				+ session(u) + "}").getAsJsonObject("map").get("private_wish_tree_id").getAsString();
	}

	private static void wish(UserModel u, String tree, String title, String pwd) throws Exception
	{
		// Adds a wish directly with token material 11 at 10 fb; the title and password are pasted
		// into the JSON unescaped.
		post("{\"action\":\"appWishTree/addWish\",\"wish_tree_id\":\"" + tree + "\",\"materials_id\":11,\"fb_cost\":10,\"wish_title\":\""
				+ title + "\",\"wish_password\":\"" + pwd + "\"," + session(u) + "}");
	}

	private static WishingTreeManageActivity treeManage() throws Exception
	{
		// A new tree screen is built each time, so the manage screen opened from it loads current
		// server data.
		WishingTreeActivity trees = Robolectric.buildActivity(WishingTreeActivity.class).setup().get();
		settle();
		click(trees, R.id.title_right_btn_text);
		return next(trees, WishingTreeManageActivity.class);
	}

	/** the seed user 10000001, logged in */
	private static UserModel seedUser() throws Exception
	{
		// Unlike the registration reply read by Steps.loggedIn, the login reply wraps the user in
		// a "user" member.
		UserModel seed = new Gson().fromJson(json("{\"action\":\"appUsers/login\",\"user_account\":\"10000001\",\"pwd\":\"123456\"}")
				.get("user"), UserModel.class);
		MApplication.getInstance().setUser(seed);
		return seed;
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void browseBuddhasWishesLatestWorshipAndRanking() throws Exception
	{
		UserModel u = Steps.loggedIn("13900090001");
		// A worship for Buddha 2 at 50 fb is saved before the screen opens, so the tabs have an
		// entry of this user to show.
		post("{\"action\":\"appBuddha/savePersonalWorship\",\"personal_worship_fo_id\":2,\"fb_cost\":50," + session(u) + "}");
		Activity_More more = Robolectric.buildActivity(Activity_More.class).setup().get();
		// Entry 3 of the home grid opens worship, whose first tab lists three entries.
		item((AbsListView) more.findViewById(R.id.home_gridView), 3);
		WorshipBuddaActivity worship = next(more, WorshipBuddaActivity.class);
		until(() -> count((AbsListView) worship.findViewById(R.id.myGridView_1)) == 3);

		click(worship, R.id.rbtn_graveyard_menu_newcreate);
		// Each tab's fragment is read by index after its radio is clicked, so that the fragment
		// has been shown and has loaded.
		AbsListView latest = (AbsListView) worship.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.myGridView_1);
		until(() -> count(latest) == 1);

		click(worship, R.id.rbtn_graveyard_menu_incenserank);
		AbsListView rank = (AbsListView) worship.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.myListView_1);
		until(() -> count(rank) == 2);

		click(worship, R.id.rbtn_graveyard_menu_startyard);
		AbsListView wishes = (AbsListView) worship.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.myListView_1);
		until(() -> count(wishes) == 2);
	}

	@Test
	public void inviteABuddhaThenSendItOffFromMyWorship() throws Exception
	{
		Steps.loggedIn("13900090002");
		WorshipBuddaActivity worship = Robolectric.buildActivity(WorshipBuddaActivity.class).setup().get();
		settle();
		click(worship, R.id.title_right_btn_text);
		Activity_Worship_Manage manage = next(worship, Activity_Worship_Manage.class);
		click(manage, R.id.title_right_btn_text);
		Activity_Worship_Select_Buddha select = next(manage, Activity_Worship_Select_Buddha.class);
		item((AbsListView) select.findViewById(R.id.myGridView), 1);
		click(select, R.id.title_right_btn_text);
		// The selection screen's confirm dialog leads to the pay dialog, which offers 支付 because
		// this account can afford it.
		select.customDialog.getSureBtn().performClick();
		assertEquals("支付", pay());
		// The web view starts only after the payment reply, so the test waits for a started screen
		// before asserting which one.
		until(() -> shadowOf(select).peekNextStartedActivity() != null);
		next(select, Activity_WebView_Buddha.class);
		// A new account's 500, less 50 for inviting the Buddha, leaves 450.
		assertEquals("450", MApplication.getInstance().getUser_2().user_fb);

		click(manage, R.id.tv_wish_public_title2);
		BaseFragment fragment = (BaseFragment) manage.getSupportFragmentManager().getFragments().get(1);
		AbsListView mine = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_wish_public)).getRefreshableView();
		until(() -> count(mine) == 1);
		// Adapter position 1 is the first worship, after the header row.
		View row = mine.getAdapter().getView(1, null, mine);
		assertEquals("观世音菩萨", ((TextView) row.findViewById(R.id.tv_worship_mine_name)).getText().toString());
		assertEquals(today(), ((TextView) row.findViewById(R.id.tv_worship_mine_date)).getText().toString());
		// Sending off asks for confirmation and payment: 450 less 5 leaves 445, and the row
		// disappears from the screen and from the server's list.
		row.findViewById(R.id.tv_worship_mine_send).performClick();
		fragment.customDialog.getSureBtn().performClick();
		assertEquals("支付", pay());
		until(() -> "送佛成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("445", MApplication.getInstance().getUser_2().user_fb);
		assertEquals(0, count(mine));
		assertEquals(0, json("{\"action\":\"appBuddha/queryMyWorship\"," + session(MApplication.getInstance().getUser_2()) + "}")
				.getAsJsonArray("list").size());
	}

	@Test
	public void markABuddhaWishFulfilledAndDeleteOne() throws Exception
	{
		UserModel seed = seedUser();
		// The direct save spends 9995 of the seed account's fb, so the first 还愿 fails for lack of
		// fb.
		post("{\"action\":\"appBuddha/savePersonalWorship\",\"personal_worship_fo_id\":1,\"fb_cost\":9995," + session(seed) + "}");
		Activity_Worship_Manage manage = Robolectric.buildActivity(Activity_Worship_Manage.class).setup().get();
		settle();
		BaseFragment fragment = (BaseFragment) manage.getSupportFragmentManager().getFragments().get(0);
		AbsListView wishes = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_wish_public)).getRefreshableView();
		until(() -> count(wishes) == 2);
		item(wishes, 2); // the second seed wish is the one to fulfil
		Dialog wish = ShadowDialog.getLatestDialog();
		TextView fulfil = (TextView) wish.findViewById(R.id.alert_wish_content_return);
		assertEquals("还愿", fulfil.getText().toString());
		fulfil.performClick();
		settle();
		assertEquals("福币余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		// After the sign-in action, the same click succeeds and leaves the seed account 5 fb.
		post("{\"action\":\"appUsers/signIn\"," + session(seed) + "}");
		fulfil.performClick();
		settle();
		assertEquals("5", seedUser().user_fb);
		// On the server, the fulfilled wish now has wish_type 2, while the screen's first wish is
		// the other seed wish.
		JsonArray mine = json("{\"action\":\"appBuddha/queryMyFoWishList\",\"wish_add_time\":\"-1\"," + session(seed) + "}").getAsJsonArray("list");
		assertEquals("愿家人平安健康", mine.get(1).getAsJsonObject().get("wish_info").getAsString());
		assertEquals(2, mine.get(1).getAsJsonObject().get("wish_type").getAsInt());
		assertEquals("愿学业有成", ((TextView) wishes.getAdapter().getView(1, null, wishes).findViewById(R.id.tv_wishm_title)).getText().toString());

		// A long click on the second wish asks for confirmation; confirming deletes it, leaving
		// one wish on screen and one on the server.
		wishes.getOnItemLongClickListener().onItemLongClick(wishes, null, 2, 0);
		fragment.customDialog.getSureBtn().performClick();
		settle();
		assertEquals(1, count(wishes));
		mine = json("{\"action\":\"appBuddha/queryMyFoWishList\",\"wish_add_time\":\"-1\"," + session(seed) + "}").getAsJsonArray("list");
		assertEquals(1, mine.size());
		assertEquals("愿学业有成", mine.get(0).getAsJsonObject().get("wish_info").getAsString());
	}

	@Test
	public void browseTheWishTreesAndTheNewestWishes() throws Exception
	{
		UserModel u = Steps.loggedIn("13900090003");
		// A tree and a wish with password 1234 are made directly, so the trees grid and the
		// newest-wish tab each show one entry.
		String tree = plantTree(u, "家和树");
		wish(u, tree, "阖家安康", "1234");
		Activity_More more = Robolectric.buildActivity(Activity_More.class).setup().get();
		// Entry 4 of the home grid opens the wish trees.
		item((AbsListView) more.findViewById(R.id.home_gridView), 4);
		WishingTreeActivity trees = next(more, WishingTreeActivity.class);
		AbsListView grid = (AbsListView) trees.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.myGridView);
		until(() -> count(grid) == 1);

		click(trees, R.id.rbtn_graveyard_menu_newcreate);
		AbsListView newest = (AbsListView) trees.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.myListView_1);
		until(() -> count(newest) == 1);
		View row = newest.getAdapter().getView(0, null, newest);
		assertEquals("阖家安康", ((TextView) row.findViewById(R.id.wish_title)).getText().toString());
		// Tapping a protected wish asks for its password, and the right one opens the wish's
		// details.
		item(newest, 0);
		CustomEdDialog pwd = (CustomEdDialog) ShadowDialog.getLatestDialog();
		pwd.getTxtMsg().setText("1234");
		pwd.getSureBtn().performClick();
		assertEquals("阖家安康", text(next(trees, WishInfo_Activity.class), R.id.wish_title));

		// The title image opens the public tree's web view.
		click(trees, R.id.imageView_title);
		next(trees, Activity_Webview_WishTree.class);
	}

	@Test
	public void createAPrivateWishTreeThenEditIt() throws Exception
	{
		UserModel u = Steps.loggedIn("13900090004");
		WishingTreeManageActivity manage = treeManage();
		click(manage, R.id.title_right_btn_text);
		Activity_WishTree_MakeandEdt make = next(manage, Activity_WishTree_MakeandEdt.class);
		// Choosing the second tree in the picker shows 桃花树 and stores material 2 on the server;
		// paying 200 for it takes the balance from 500 to 300.
		click(make, R.id.ll_wishtree_selecttree);
		pick(make, SelectWishingTreeActivity.class, 1);
		assertEquals("桃花树", text(make, R.id.tv_wish_make_gift));
		type(make, R.id.edt_wishtree_makeedt_title, "姻缘树");
		type(make, R.id.edt_wishtree_makeedt_leavemsg, "早结良缘");
		click(make, R.id.title_right_btn_text);
		assertEquals("支付", pay());
		until(() -> shadowOf(make).peekNextStartedActivity() != null);
		next(make, Activity_Webview_WishTree.class);
		assertEquals("300", MApplication.getInstance().getUser_2().user_fb);
		JsonObject tree = trees(u).get(0).getAsJsonObject();
		assertEquals("姻缘树", tree.get("private_wish_tree_name").getAsString());
		assertEquals(2, tree.get("materials_id").getAsInt());

		// A fresh manage screen shows the creation date. Menu entry 1 edits the tree, and saving a
		// new name charges nothing, so the balance stays at 300.
		WishingTreeManageActivity again = treeManage();
		assertEquals("创建日期:" + today(), text(again, R.id.data_textView));
		item((AbsListView) again.findViewById(R.id.view2_myGridView), 1);
		Activity_WishTree_MakeandEdt edit = next(again, Activity_WishTree_MakeandEdt.class);
		assertEquals("姻缘树", text(edit, R.id.edt_wishtree_makeedt_title));
		type(edit, R.id.edt_wishtree_makeedt_title, "良缘树");
		click(edit, R.id.title_right_btn_text);
		until(() -> edit.isFinishing());
		assertEquals("良缘树", trees(u).get(0).getAsJsonObject().get("private_wish_tree_name").getAsString());
		assertEquals("300", MApplication.getInstance().getUser_2().user_fb);
	}

	@Test
	public void addTwoWishesWithTokens() throws Exception
	{
		UserModel u = Steps.loggedIn("13900090005");
		String tree = plantTree(u, "心愿树");
		WishingTreeManageActivity manage = treeManage();
		// Each round starts a new make screen and picks token i, so the first wish uses material
		// 11 and the second uses 12.
		for (int i = 0; i < 2; i++)
		{
			click(manage, R.id.arrangement_button);
			Activity_Wish_Make make = next(manage, Activity_Wish_Make.class);
			click(make, R.id.ll_wish_make_gift);
			pick(make, SelectWishingTokenActivity.class, i);
			type(make, R.id.edt_wish_make_title, i == 0 ? "出入平安" : "金榜题名");
			type(make, R.id.tv_wish_make_msg, "心想事成");
			click(make, R.id.title_right_btn_text);
			assertEquals("支付", pay());
			until(() -> shadowOf(make).peekNextStartedActivity() != null);
			next(make, Activity_Webview_WishTree.class);
		}
		// The server lists the newer wish first. 500 less 100 for the tree leaves 400, and the two
		// wishes together cost 30, leaving 370.
		JsonArray wishes = wishes(tree);
		assertEquals(2, wishes.size());
		assertEquals("金榜题名", wishes.get(0).getAsJsonObject().get("wish_title").getAsString());
		assertEquals(12, wishes.get(0).getAsJsonObject().get("materials_id").getAsInt());
		assertEquals(11, wishes.get(1).getAsJsonObject().get("materials_id").getAsInt());
		assertEquals("370", MApplication.getInstance().getUser_2().user_fb);
	}

	@Test
	public void manageWishesOpenOneAndDeleteOne() throws Exception
	{
		UserModel u = Steps.loggedIn("13900090006");
		String tree = plantTree(u, "守护树");
		wish(u, tree, "身体健康", "");
		// A second account adds a wish with password 8888 to the same tree. The first account is
		// then made current again, since loggedIn switched the user.
		wish(Steps.loggedIn("13900090016"), tree, "升职加薪", "8888");
		MApplication.getInstance().setUser(u);
		WishingTreeManageActivity manage = treeManage();
		// Manage menu entry 4 opens the tree's wish list.
		item((AbsListView) manage.findViewById(R.id.view2_myGridView), 4);
		WishingManageActivity list = next(manage, WishingManageActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_ListView);
		AbsListView wishes = pull.getRefreshableView();
		until(() -> count(wishes) == 2);
		// a pull-down lets the shown wishes go until the first page is back, so none is tapped meanwhile
		Steps.drag(pull, false);
		assertEquals(0, count(wishes));
		until(() -> count(wishes) == 2);
		// Row 1 holds the newest wish, the protected one, and its password opens the details.
		item(wishes, 1);
		list.customEdDialog.getTxtMsg().setText("8888");
		list.customEdDialog.getSureBtn().performClick();
		WishInfo_Activity info = next(list, WishInfo_Activity.class);
		assertEquals("升职加薪", text(info, R.id.wish_title));

		assertTrue(wishes.getOnItemLongClickListener().onItemLongClick(wishes, null, 2, 0)); // taken: the wish does not open too
		// Confirming deletes row 2, the older wish, leaving only the protected one on the server.
		list.customDialog.getSureBtn().performClick();
		settle();
		JsonArray left = wishes(tree);
		assertEquals(1, left.size());
		assertEquals("升职加薪", left.get(0).getAsJsonObject().get("wish_title").getAsString());

		// a tree with no wish: a pull-up ends at once
		WishingManageActivity none = Robolectric.buildActivity(WishingManageActivity.class,
				new Intent().putExtra("0", Integer.parseInt(plantTree(u, "空愿树")))).setup().get();
		settle();
		PullToRefreshListView nonePull = (PullToRefreshListView) none.findViewById(R.id.pull_refresh_ListView);
		Steps.drag(nonePull, true);
		settle();
		// With no wishes, the pull-up must not leave the list refreshing.
		assertFalse(nonePull.isRefreshing());
	}

	@Test
	public void setTheWishTreeMusic() throws Exception
	{
		UserModel u = Steps.loggedIn("13900090007");
		plantTree(u, "乐音树");
		// Binding to BindMusicService is answered with the binder of a service built here, so the
		// music screen gets a connected musicService.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BindMusicService.class),
				Robolectric.buildService(BindMusicService.class).create().get().onBind(null));
		WishingTreeManageActivity manage = treeManage();
		// Manage menu entry 2 opens the music screen.
		item((AbsListView) manage.findViewById(R.id.view2_myGridView), 2);
		Activity_WishTree_Music music = next(manage, Activity_WishTree_Music.class);
		assertTrue(music.musicService != null);
		AbsListView songs = (AbsListView) music.findViewById(R.id.list_gravemanage_selectmusic);
		until(() -> count(songs) == 2);
		// The second of the two songs is chosen and played, which shows the player's title. Saving
		// then stores, for the tree, a url ending in music5.mp3.
		item(songs, 1);
		click(music, R.id.player_play);
		assertEquals(View.VISIBLE, music.findViewById(R.id.player_title).getVisibility());
		click(music, R.id.title_right_btn_text);
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(trees(u).get(0).getAsJsonObject().get("private_wish_tree_music").getAsString().endsWith("music5.mp3"));
	}

	@Test
	public void deleteTheWishTree() throws Exception
	{
		UserModel u = Steps.loggedIn("13900090008");
		plantTree(u, "旧树");
		WishingTreeManageActivity manage = treeManage();
		// Manage menu entry 5 deletes the tree after confirmation, leaving the user none.
		item((AbsListView) manage.findViewById(R.id.view2_myGridView), 5);
		manage.customDialog.getSureBtn().performClick();
		settle();
		assertEquals(0, trees(u).size());
	}

	@Test
	public void publicTreeWishesAllAndMine() throws Exception
	{
		seedUser();
		ActivityController<Activity_Wish_Public> screen = Robolectric.buildActivity(Activity_Wish_Public.class).setup();
		Activity_Wish_Public pub = screen.get();
		settle();
		AbsListView all = ((PullToRefreshListView) pub.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.lv_wish_public)).getRefreshableView();
		// The seed data yields two wishes on the all tab and two of the seed user's own on the
		// mine tab.
		until(() -> count(all) == 2);
		click(pub, R.id.tv_wish_public_title2);
		AbsListView mine = ((PullToRefreshListView) pub.getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.lv_wish_public)).getRefreshableView();
		until(() -> count(mine) == 2);

		// turned, the screen keeps its two tabs; Back then leaves it
		screen.recreate();
		settle();
		assertEquals(2, screen.get().getSupportFragmentManager().getFragments().size());
		screen.get().onBackPressed();
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void tooFewFbAndAnEmptyWishAreRefused() throws Exception
	{
		UserModel u = Steps.loggedIn("13900090010");
		// Three trees planted directly cost 300 of the new account's 500, leaving 200.
		String tree = plantTree(u, "平安树");
		plantTree(u, "长青树");
		plantTree(u, "常乐树");
		WishingTreeManageActivity manage = treeManage();
		click(manage, R.id.arrangement_button);
		Activity_Wish_Make make = next(manage, Activity_Wish_Make.class);
		// Submitting without a token is refused before any payment.
		click(make, R.id.title_right_btn_text);
		assertEquals("请选择许愿信物！", ShadowToast.getTextOfLatestToast());
		click(make, R.id.ll_wish_make_gift);
		pick(make, SelectWishingTokenActivity.class, 0);
		// Without a title the pay dialog still appears and offers 支付, but the screen then refuses
		// with a toast, and the server keeps no wish for the tree.
		click(make, R.id.title_right_btn_text);
		assertEquals("支付", pay());
		assertEquals("请输入愿望标题", ShadowToast.getTextOfLatestToast());
		assertEquals(null, wishes(tree)); // an empty page answers result 0 without a list

		click(manage, R.id.title_right_btn_text);
		Activity_WishTree_MakeandEdt second = next(manage, Activity_WishTree_MakeandEdt.class);
		click(second, R.id.ll_wishtree_selecttree);
		pick(second, SelectWishingTreeActivity.class, 2);
		type(second, R.id.edt_wishtree_makeedt_title, "智慧树");
		click(second, R.id.title_right_btn_text);
		// The third tree in the picker is not paid with 200 fb: the dialog offers 充值 and opens
		// recharge, so the count stays at three trees and the balance at 200.
		assertEquals("充值", pay());
		next(second, Activity_ReCharge_Main.class);
		assertEquals(3, trees(u).size());
		assertEquals("200", json("{\"action\":\"appUsers/queryUserFb\"," + session(u) + "}").get("user_fb").getAsString());
	}
}
