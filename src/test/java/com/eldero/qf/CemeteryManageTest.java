/*
 * Robolectric tests of the cemetery management screen and the screens its menu grid opens, each
 * run against the server started before every test. Most tests call manage to log in a new user,
 * create one cemetery on the server and open the management screen; user and cemetery keep that
 * account and the server's cemetery object so the test can query the server directly. Each test
 * drives one feature through its screens, feeds results of started-for-result screens back by
 * hand, and checks both the views and the server's replies.
 */
package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.next;
import static com.eldero.qf.Steps.post;
import static com.eldero.qf.Steps.settle;
import static com.eldero.qf.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.qf.ui.activity.Activity_Artitcle_Comments;
import com.eldero.qf.ui.activity.Activity_Artitcle_Detail;
import com.eldero.qf.ui.activity.Activity_Artitcle_Release;
import com.eldero.qf.ui.activity.Activity_GraveManager_AddHall;
import com.eldero.qf.ui.activity.Activity_GraveManager_AddHallAplying;
import com.eldero.qf.ui.activity.Activity_GraveManager_Article_list;
import com.eldero.qf.ui.activity.Activity_GraveManager_Music;
import com.eldero.qf.service.BindMusicService;
import com.eldero.qf.ui.activity.Activity_GraveManager_ShowHome;
import com.eldero.qf.ui.activity.Activity_Graveyard_Sacrifice_Manage;
import com.pay.Activity_ReCharge_Main;
import com.eldero.qf.ui.activity.Activity_Msg_Contacts;
import com.eldero.qf.ui.activity.AddMemorialDayActivity;
import com.eldero.qf.ui.activity.AddPermissionUserActivity;
import com.eldero.qf.ui.activity.PermissionSetingActivity;
import com.eldero.qf.ui.activity.SettingModelActivity;
import com.eldero.qf.ui.custom.CustomPayDialog;
import com.eldero.qf.ui.activity.GraveyardManageActiviry;
import com.eldero.qf.ui.activity.MemorialDayActivity;
import com.eldero.qf.ui.activity.NewMainActivity;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.HomeSpecilYardModel;
import com.eldero.qf.ui.model.UserModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Managing a cemetery from GraveyardManageActiviry. */
@RunWith(RobolectricTestRunner.class)
public class CemeteryManageTest
{
	/**
	 * Set by manage, or directly by the offerings test, and read when building server queries.
	 */
	private UserModel user;
	/**
	 * The map object of the create reply; queries use its _id, while updateCemetery is given its
	 * cemetery_id.
	 */
	private JSONObject cemetery;

	@Before
	public void startServer()
	{
		Steps.server();
	}

	/** a new user with one quickly created cemetery, on the cemetery management screen */
	private GraveyardManageActiviry manage(String phone) throws Exception
	{
		// Each test passes its own phone number, so each gets its own account.
		user = Steps.loggedIn(phone);
		// Only the map part of the reply is kept.
		cemetery = new JSONObject(post("{\"action\":\"appCemetery/createCemeteryfast\",\"user_myid_session\":\"" + user.user_id
				+ "\",\"cemetery_name\":\"思亲园\",\"cemetery_type\":1,\"cemetery_look\":0}")).getJSONObject("map");
		GraveyardManageActiviry m = Robolectric.buildActivity(GraveyardManageActiviry.class).setup().get();
		settle();
		// The title check shows the screen opened on the cemetery just created.
		assertEquals("思亲园", ((TextView) m.findViewById(R.id.view_title)).getText().toString());
		return m;
	}

	/** taps the menu entry at position of the management grid */
	private static void menu(GraveyardManageActiviry m, int position) throws Exception
	{
		// getView with a null convertView builds the item outside layout, and performItemClick
		// hands it to the grid's listener with position as both position and id. Positions used
		// below: 0 hall joining, 1 memorial days, 3 articles, 5 template change, 7 home page show,
		// 8 music, 9 administrators, 10 offerings, 11 cemetery delete.
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.view2_myGridView);
		View item = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(item, position, position);
		settle();
	}

	/** the shown row of a list */
	private static View row(ListView list, int position) throws Exception
	{
		// Settles first so the list has drawn its rows; getChildAt counts from the first visible
		// row, so position 0 with first visible 0 is child 0, and a row off screen gives null.
		settle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void memorialDayIsAddedSwitchedOffAndDeleted() throws Exception
	{
		GraveyardManageActiviry m = manage("13960000001");
		menu(m, 1);
		MemorialDayActivity days = next(m, MemorialDayActivity.class);
		click(days, R.id.title_right_btn_text);
		// The intent is kept before next() so receiveResult can later match the request, as the
		// framework would.
		Intent toAdd = shadowOf(days).peekNextStartedActivityForResult().intent;
		AddMemorialDayActivity add = next(days, AddMemorialDayActivity.class);
		Steps.addDay(add, 2024, 3, 9, "父亲生日");
		// Hands the add screen's result code and data back to the list screen, after which the new
		// day is expected as row 0.
		shadowOf(days).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ListView list = (ListView) days.findViewById(R.id.listView);
		View row = row(list, 0);
		// The row shows month and day only.
		assertEquals("3月9日", ((TextView) row.findViewById(R.id.memorial_day_date_tv)).getText().toString());
		assertEquals("父亲生日", ((TextView) row.findViewById(R.id.memorial_day_remark_tv)).getText().toString());
		String query = "{\"action\":\"appCemetery/querySpecialDayList\",\"_id\":\"" + cemetery.getString("_id") + "\"}";
		// A new day is stored with special_day_type 0 while its checkbox is checked.
		assertEquals(0, new JSONObject(post(query)).getJSONArray("special_day_info").getJSONObject(0).getInt("special_day_type"));

		CheckBox box = (CheckBox) row.findViewById(R.id.memorial_day_checkBox);
		assertTrue(box.isChecked());
		// Unchecking stores type 1 on the server: checked maps to 0, unchecked to 1.
		box.performClick();
		settle();
		assertEquals(1, new JSONObject(post(query)).getJSONArray("special_day_info").getJSONObject(0).getInt("special_day_type"));
		// The row is fetched again, since the list may have rebuilt its views after the change.
		row = row(list, 0);
		assertTrue(!((CheckBox) row.findViewById(R.id.memorial_day_checkBox)).isChecked());

		// A long press only asks; the dialog's sure button does the delete.
		row.performLongClick();
		days.customDialog.getSureBtn().performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount());
		// An empty list is reported by the server through msg rather than an empty array.
		assertEquals("暂无数据", new JSONObject(post(query)).getString("msg"));
	}

	@Test
	public void articleIsWrittenPraisedCommentedAndDeleted() throws Exception
	{
		GraveyardManageActiviry m = manage("13960000002");
		menu(m, 3);
		Activity_GraveManager_Article_list articles = next(m, Activity_GraveManager_Article_list.class);
		// A new cemetery has no articles, shown by 暂无文章.
		assertEquals("暂无文章", ((TextView) articles.findViewById(R.id.no_content_tv)).getText().toString());
		click(articles, R.id.title_right_btn);
		Intent toRelease = shadowOf(articles).peekNextStartedActivityForResult().intent;
		Activity_Artitcle_Release release = next(articles, Activity_Artitcle_Release.class);
		click(release, R.id.title_right_btn_text);
		assertEquals("请填写追思留言信息！", toast());
		type(release, R.id.edt_artitle_release_leavemsg, "音容宛在，永远怀念");
		click(release, R.id.title_right_btn_text);
		// Releasing with text still needs the confirm dialog's sure button.
		release.customDialog.getSureBtn().performClick();
		shadowOf(articles).receiveResult(toRelease, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
		String list = "{\"action\":\"appCemetery/queryArticleList\",\"cemetery_id\":\"" + cemetery.getString("_id") + "\"}";
		assertEquals(1, new JSONObject(post(list)).getJSONArray("list").length());

		ListView rows = (ListView) articles.findViewById(R.id.lv_gravemanage_artitles);
		// Opens the first article by handing a built row view to the list's item click.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Activity_Artitcle_Detail detail = next(articles, Activity_Artitcle_Detail.class);
		click(detail, R.id.tv_article_btn_embre);
		// Praise shows a count of 1 at once, and the server stores article_praise 1.
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_article_embarace)).getText().toString());
		assertEquals(1, new JSONObject(post(list)).getJSONArray("list").getJSONObject(0).getInt("article_praise"));

		click(detail, R.id.tv_article_btn_review);
		Activity_Artitcle_Comments comments = next(detail, Activity_Artitcle_Comments.class);
		click(comments, R.id.sendBtn);
		assertEquals("请输入回复内容", toast());
		type(comments, R.id.editText, "愿您安息");
		click(comments, R.id.sendBtn);
		// Comments are queried by the article's _id from the server list.
		String article = new JSONObject(post(list)).getJSONArray("list").getJSONObject(0).getString("_id");
		String query = "{\"action\":\"appCemetery/queryArticleCommentList\",\"article_id\":\"" + article + "\"}";
		assertEquals("愿您安息", new JSONObject(post(query)).getJSONArray("list").getJSONObject(0).getString("respond_info"));
		ListView said = (ListView) comments.findViewById(android.R.id.list);
		// Header rows come first in the list, so index getHeaderViewsCount() is the first comment.
		View row = said.getAdapter().getView(said.getHeaderViewsCount(), null, said);
		row.findViewById(R.id.tv_article_comment_btn).performClick();
		// The comment's delete goes through the latest alert dialog; after it the server has no
		// comments left.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_cancel).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(0, new JSONObject(post(query)).getJSONArray("list").length());

		click(detail, R.id.artitlce_detail_bt);
		detail.customDialog.getSureBtn().performClick();
		settle(); // the owner's delete removes the text, not only hides it
		assertEquals("暂无数据", new JSONObject(post("{\"action\":\"appCemetery/queryArticleByUser\",\"user_id_mongo\":\"" + user._id
				+ "\",\"article_type\":2}")).getString("msg"));
	}

	/** picks the template at position on the template screen and confirms */
	private static CustomPayDialog chooseTemplate(SettingModelActivity screen, int position) throws Exception
	{
		// Taps the chosen item's own button rather than the grid item, then confirms; the latest
		// dialog must be the pay dialog, or the cast throws.
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.graverard_model_gridView);
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.graverard_model_item_btn).performClick();
		click(screen, R.id.title_right_btn_text);
		return (CustomPayDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void templateChangeIsPaidInFbAndTooFewFbOffersRecharge() throws Exception
	{
		GraveyardManageActiviry m = manage("13960000003");
		menu(m, 5);
		// This menu entry first shows a confirmation on the management screen; its sure button
		// opens the template screen.
		m.customDialog.getSureBtn().performClick();
		SettingModelActivity screen = next(m, SettingModelActivity.class);
		click(screen, R.id.title_right_btn_text);
		// Confirming with no template picked only toasts.
		assertEquals("请选择新模版", toast());

		// Grid position 2 becomes template id "3" below.
		CustomPayDialog pay = chooseTemplate(screen, 2);
		settle();
		// The pay dialog's right button pays; afterwards the user has 200 FB.
		pay.getRightBtn().performClick();
		settle();
		String info = "{\"action\":\"appCemetery/queryCemeteryInfo\",\"cemetery_id\":\"" + cemetery.getString("_id") + "\"}";
		assertEquals("3", new JSONObject(post(info)).getJSONObject("cemeteryInfo").getString("cemetery_template_id"));
		String fb = "{\"action\":\"appUsers/queryUserFb\",\"user_myid_session\":\"" + user.user_id + "\"}";
		assertEquals(200, new JSONObject(post(fb)).getInt("user_fb"));

		pay = chooseTemplate(screen, 1);
		settle();
		// The left button closes without paying, and the template stays "3".
		pay.getLeftBtn().performClick();
		settle();
		assertEquals("3", new JSONObject(post(info)).getJSONObject("cemeteryInfo").getString("cemetery_template_id"));

		pay = chooseTemplate(screen, 2);
		settle();
		// A second paid change finds 200 FB too few: the recharge screen opens and the balance
		// stays 200.
		pay.getRightBtn().performClick();
		settle();
		next(screen, Activity_ReCharge_Main.class);
		assertEquals(200, new JSONObject(post(fb)).getInt("user_fb"));
	}

	@Test
	public void offeringsAreDeletedAndTheCemeteryWithThem() throws Exception
	{
		// This part logs in the seed account 10000001 instead of calling manage, so it sees the
		// seed cemeteries.
		user = new com.google.gson.Gson().fromJson(new JSONObject(post(
				"{\"action\":\"appUsers/login\",\"user_account\":\"10000001\",\"pwd\":\"123456\"}")).getString("user"), UserModel.class);
		com.eldero.qf.common.MApplication.getInstance().setUser(user);
		GraveyardManageActiviry m = Robolectric.buildActivity(GraveyardManageActiviry.class).setup().get();
		settle();
		((android.support.v4.view.ViewPager) m.findViewById(R.id.view_ViewPager)).setCurrentItem(1);
		settle();
		// Page 1 of the view pager is the seed cemetery 孔子纪念园.
		assertEquals("孔子纪念园", ((TextView) m.findViewById(R.id.view_title)).getText().toString());
		menu(m, 10);
		Activity_Graveyard_Sacrifice_Manage offerings = next(m, Activity_Graveyard_Sacrifice_Manage.class);
		ListView list = (ListView) offerings.findViewById(R.id.listView);
		// The seed cemetery starts with two offerings.
		assertEquals(2, list.getAdapter().getCount());
		// The right title button enters selection; deleting with nothing selected only toasts.
		click(offerings, R.id.title_right_btn_text);
		click(offerings, R.id.sacrifice_manage_delete_bt);
		assertEquals("没有选中任何记录", toast());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		click(offerings, R.id.sacrifice_manage_delete_bt);
		offerings.customDialog.getSureBtn().performClick();
		settle();
		assertEquals(1, list.getAdapter().getCount());
		// The seed cemetery's id is "1"; the server list shrinks from 2 to 1 as the screen did.
		String query = "{\"action\":\"appCemetery/queryCemeterySacrificeList\",\"cemetery_id\":\"1\"}";
		assertEquals(1, new JSONObject(post(query)).getJSONArray("list").length());

		// manage now replaces user and cemetery with a new account and its cemetery.
		GraveyardManageActiviry other = manage("13960000004");
		menu(other, 11);
		other.customDialog.getSureBtn().performClick();
		settle();
		assertEquals("删除成功！", toast());
		// With the cemetery gone the screen shows no number.
		assertEquals("墓园号码:无", ((TextView) other.findViewById(R.id.number_textView)).getText().toString());
		String info = "{\"action\":\"appCemetery/queryCemeteryInfo\",\"cemetery_id\":\"" + cemetery.getString("_id") + "\"}";
		// The server answers with result "0" for the deleted cemetery's id.
		assertTrue(post(info).contains("\"result\":\"0\""));
	}

	@Test
	public void friendIsMadeAdministratorOnceAndRemoved() throws Exception
	{
		// The friend is logged in first so its account exists before the friendship is posted.
		UserModel friend = Steps.loggedIn("13960000006");
		GraveyardManageActiviry m = manage("13960000005");
		// Friendship is requested and accepted through the server directly, using each user's
		// mongo _id.
		post("{\"action\":\"appFriends/applyFriend\",\"apply_user_id\":\"" + user._id + "\",\"be_apply_user_id_mongo\":\"" + friend._id + "\"}");
		post("{\"action\":\"appFriends/agreeApplyFriend\",\"apply_user_id_mongo\":\"" + user._id + "\",\"be_apply_user_id_mongo\":\"" + friend._id + "\"}");
		// The contacts screen is set up and settled before the admin screens; the add screen then
		// lists exactly this one friend.
		Robolectric.buildActivity(Activity_Msg_Contacts.class).setup();
		settle();
		menu(m, 9);
		PermissionSetingActivity admins = next(m, PermissionSetingActivity.class);
		click(admins, R.id.title_right_btn_text);
		Intent toAdd = shadowOf(admins).peekNextStartedActivityForResult().intent;
		AddPermissionUserActivity add = next(admins, AddPermissionUserActivity.class);
		ListView friends = (ListView) add.findViewById(R.id.listView);
		assertEquals(1, friends.getAdapter().getCount());
		View addBtn = friends.getAdapter().getView(0, null, friends).findViewById(R.id.add_btn);
		// The first tap makes the friend an admin; the second is refused with a toast.
		addBtn.performClick();
		settle();
		addBtn.performClick();
		settle();
		assertEquals("该用户已是管理员", toast());
		click(add, R.id.title_left_btn);
		// Going back with title_left_btn ends the add screen, and its result is handed back to the
		// admin list.
		shadowOf(admins).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ListView list = (ListView) admins.findViewById(R.id.myListView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(friend.user_nick_name, ((TextView) row.findViewById(R.id.item_permission_name)).getText().toString());
		// The admin query takes the cemetery's _id as id.
		String query = "{\"action\":\"appAncestralHall/queryAdminListById\",\"flag\":1,\"id\":\"" + cemetery.getString("_id") + "\"}";
		assertEquals(1, new JSONObject(post(query)).getJSONArray("list").length());

		row.findViewById(R.id.item_permission_remove).performClick();
		// Removing needs the confirm dialog too; then both the screen and the server have no
		// admins.
		admins.customDialog.getSureBtn().performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new JSONObject(post(query)).getJSONArray("list").length());
	}

	@Test
	public void homePageShowIsAppliedForOnceDateAndDaysAreSet() throws Exception
	{
		GraveyardManageActiviry m = manage("13960000007");
		menu(m, 7);
		Activity_GraveManager_ShowHome show = next(m, Activity_GraveManager_ShowHome.class);
		// Commit checks start time before days, so the toasts come in that order.
		click(show, R.id.tv_gravemanager_home_commit);
		assertEquals("开始时间不能为空！", toast());
		click(show, R.id.ll_gravemanager_home_starttime);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // today
		settle();
		click(show, R.id.tv_gravemanager_home_commit);
		assertEquals("请填写显示天数！", toast());
		click(show, R.id.ll_gravemanager_home_showdays);
		// alert_ok with the picker unchanged selects 1 day.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_ok).performClick();
		assertEquals("1天", ((TextView) show.findViewById(R.id.tv_gravemanager_home_showdays)).getText().toString());
		click(show, R.id.tv_gravemanager_home_commit);
		assertEquals("操作成功!", toast());
		assertTrue(show.isFinishing());
		// A second application starts 30 days ahead: 86400 * 30 = 2592000 seconds added to now in
		// seconds.
		post("{\"action\":\"appCemetery/applyForIndexShow\",\"user_myid_session\":\"" + user.user_id + "\",\"cemetery_id\":\""
				+ cemetery.getString("_id") + "\",\"special_cemetery_show_time\":\"" + (System.currentTimeMillis() / 1000 + 86400 * 30) + "\",\"date\":\"1\"}");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		settle(); // the home tab features today's window, not next month's
		// Steps.find takes the first MyListView under the first fragment's view, which holds the
		// featured cemeteries; three are featured and the new one is first.
		ListView featured = (ListView) Steps.find(main.getSupportFragmentManager().getFragments().get(0).getView(), v -> v instanceof MyListView);
		assertEquals(3, featured.getAdapter().getCount());
		assertEquals("思亲园", ((HomeSpecilYardModel) featured.getAdapter().getItem(0)).cemetery_name);
		// cemetery_look 2 is set with the map's cemetery_id, not its _id.
		post("{\"action\":\"appCemetery/updateCemetery\",\"user_myid_session\":\"" + user.user_id + "\",\"cemetery_id\":\""
				+ cemetery.getString("cemetery_id") + "\",\"cemetery_look\":2}");
		main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		settle(); // 完全保密 is featured to none
		// With that setting the new cemetery drops out, leaving two.
		assertEquals(2, ((ListView) Steps.find(main.getSupportFragmentManager().getFragments().get(0).getView(), v -> v instanceof MyListView)).getAdapter().getCount());
	}

	@Test
	public void hallJoinIsAppliedForPendingAndCancelled() throws Exception
	{
		GraveyardManageActiviry m = manage("13960000008");
		menu(m, 0);
		Activity_GraveManager_AddHall join = next(m, Activity_GraveManager_AddHall.class);
		click(join, R.id.check_addhall_associate);
		// The hall number is checked empty, unknown (999), then too long (11 digits) before a
		// valid one.
		assertEquals("请输入宗祠号！", toast());
		type(join, R.id.edt_addhall_num, "999");
		click(join, R.id.check_addhall_associate);
		assertTrue(toast().contains("不存在"));
		type(join, R.id.edt_addhall_num, "99999999999");
		click(join, R.id.check_addhall_associate);
		assertEquals("宗祠号格式不正确！", toast());
		type(join, R.id.edt_addhall_num, "1");
		click(join, R.id.check_addhall_associate);
		// Hall 1 exists: its details appear, with the creation time as a four-digit year, month,
		// day, hours and minutes.
		assertEquals(View.VISIBLE, join.findViewById(R.id.ll_addhall_layout).getVisibility());
		assertTrue(((TextView) join.findViewById(R.id.tv_addhall_createtime)).getText().toString().matches("创建时间: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		click(join, R.id.tv_addhall_sure);
		assertEquals("已发送添加申请！", toast());
		assertTrue(join.isFinishing());
		String status = "{\"action\":\"appAncestralHall/queryJoinAncestralHallStatus\",\"cemetery_obid\":\"" + cemetery.getString("_id") + "\"}";
		// The server reports flag 1 for this cemetery after applying and 0 after cancelling.
		assertEquals(1, new JSONObject(post(status)).getInt("flag"));

		// With an application pending, the same menu entry opens the pending screen instead.
		menu(m, 0);
		Activity_GraveManager_AddHallAplying pending = next(m, Activity_GraveManager_AddHallAplying.class);
		// The pending hall is the one named with 孔.
		assertTrue(((TextView) pending.findViewById(R.id.tv_addhall_apply_hallname)).getText().toString().contains("孔"));
		click(pending, R.id.tv_addhall_apply_cancelapply);
		assertTrue(pending.isFinishing());
		assertEquals(0, new JSONObject(post(status)).getInt("flag"));
	}

	/** what the music service is playing now, null when nothing */
	private static android.media.MediaPlayer playing(BindMusicService service) throws Exception
	{
		// mediaPlayer is private, so it is read through reflection; null means the service holds
		// no player.
		java.lang.reflect.Field f = BindMusicService.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return (android.media.MediaPlayer) f.get(service);
	}

	@Test
	public void backgroundMusicIsPlayedStoppedAndSaved() throws Exception
	{
		BindMusicService service = Robolectric.setupService(BindMusicService.class);
		// Registers this service's binder for its component, so a bindService call from the music
		// screen connects to this instance.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), BindMusicService.class),
				service.onBind(null));
		GraveyardManageActiviry m = manage("13960000009");
		menu(m, 8);
		Activity_GraveManager_Music music = next(m, Activity_GraveManager_Music.class);
		ListView list = (ListView) music.findViewById(R.id.list_gravemanage_selectmusic);
		assertEquals(2, list.getAdapter().getCount());
		String url = new JSONObject(post("{\"action\":\"appCemetery/queryMusic\"}")).getJSONArray("list").getJSONObject(1).getString("music_url");
		// ShadowMediaPlayer needs media info for a data source before it can prepare it; here the
		// track gets 60000 ms.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
		// Track 1 is picked so its url is the one expected to be saved below.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		click(music, R.id.player_play);
		assertTrue(playing(service).isPlaying());
		// Pause leaves the service with no player, as does stop after a new play.
		click(music, R.id.player_pause);
		assertEquals(null, playing(service));
		click(music, R.id.player_play);
		click(music, R.id.player_stop);
		assertEquals(null, playing(service));

		click(music, R.id.title_right_btn_text);
		assertEquals("操作成功", toast());
		String info = "{\"action\":\"appCemetery/queryCemeteryInfo\",\"cemetery_id\":\"" + cemetery.getString("_id") + "\"}";
		// Saving stores the chosen track's url as the cemetery's music_url.
		assertEquals(url, new JSONObject(post(info)).getJSONObject("cemeteryInfo").getString("music_url"));
	}
}
