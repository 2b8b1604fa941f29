/*
 * Drives the cemetery screens under Robolectric. Each test logs in, either as the seeded account
 * through seedUser or as a fresh phone through Steps.loggedIn. It then builds an activity, taps
 * views through the Steps helpers, and checks both the screen text and the backend records it
 * reads with Steps.post. Small helpers read ranking rows, tap adapter items, open the manage
 * screen's create popup and wait for the pay dialog. normalBuildAtTheNumberPage walks the normal
 * creation flow up to its number page, so two tests can branch from that point. The static
 * GraveyardModelManager.graveyard_pool is shared by every test in the run and is emptied before
 * each one.
 */
package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.next;
import static com.eldero.qf.Steps.settle;
import static com.eldero.qf.Steps.type;
import static com.eldero.qf.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_GraveBuild_Normal;
import com.eldero.qf.ui.activity.Activity_GraveBuild_SelectNum;
import com.eldero.qf.ui.activity.Activity_GraveBuild_Short;
import com.eldero.qf.ui.activity.Activity_GraveManager_Editmsg;
import com.eldero.qf.ui.activity.Activity_GraveYardContent;
import com.eldero.qf.ui.activity.Activity_HallManager_AssociateGrave;
import com.eldero.qf.ui.activity.Activity_WebView_GraveYard;
import com.eldero.qf.ui.activity.GraveyardManageActiviry;
import com.eldero.qf.ui.activity.PersonalGraveyardActivity;
import com.eldero.qf.ui.custom.CustomPayDialog;
import com.eldero.qf.ui.manager.GraveyardModelManager;
import com.eldero.qf.ui.model.UserModel;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pay.Activity_ReCharge_Main;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browse, visit, overview, manage, create (normal, special number, quick) and edit cemeteries. */
@RunWith(RobolectricTestRunner.class)
public class GraveyardTest
{
	/**
	 * Runs before every test. Emptying the pool here matters because the normal creation test
	 * asserts the pool holds exactly one entry, which would fail if entries from earlier tests
	 * remained.
	 */
	@Before
	public void startServer()
	{
		Steps.server();
		GraveyardModelManager.graveyard_pool.clear();
	}

	/**
	 * Logs in account 10000001 through the appUsers/login action and parses the reply's "user"
	 * field into a UserModel with Gson. It stores that model as the application's user, so screens
	 * built afterwards act for this account.
	 */
	private static UserModel seedUser() throws Exception
	{
		UserModel user = new Gson().fromJson(new JSONObject(Steps.post(
				"{\"action\":\"appUsers/login\",\"user_account\":\"10000001\",\"pwd\":\"123456\"}")).getString("user"), UserModel.class);
		MApplication.getInstance().setUser(user);
		return user;
	}

	/**
	 * Queries the backend by the user's _id and returns the reply's "mylist" array. Tests use it
	 * to check what a screen actually saved, not what it displays.
	 */
	private static JSONArray cemeteriesOf(UserModel user) throws Exception
	{
		return new JSONObject(Steps.post("{\"action\":\"appCemetery/queryCemeteryByUserid\",\"user_id_mongo\":\"" + user._id + "\"}"))
				.getJSONArray("mylist");
	}

	private static String text(Activity activity, int id)
	{
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if the activity has no view with that id.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** the cemetery names a ranking tab lists */
	private static String names(Fragment tab)
	{
		// Builds each row through the adapter instead of reading the list's children, so rows not
		// laid out on screen are counted too.
		ListView list = (ListView) tab.getView().findViewById(R.id.myListView_graveyard);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.tv_item_graveyard_title1);
			// A row's title comes from tv_item_graveyard_title1, or from
			// item_hall_worshipnew_hallname when the row layout lacks the first id. Names are
			// joined by one space and the trailing space is trimmed, so rows 园11 and 园10 give "园11
			// 园10".
			s.append((name != null ? name : (TextView) row.findViewById(R.id.item_hall_worshipnew_hallname)).getText()).append(' ');
		}
		return s.toString().trim();
	}

	/** taps a grid or list item through its own view */
	private static void tapItem(AdapterView<?> list, int position) throws Exception
	{
		// Passes a freshly built row view and uses the position as the id as well. settle then
		// lets the resulting work finish before the caller looks for the next started screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** the manage screen's 创建 popup: normal_textView or quick_textView */
	private static void create(GraveyardManageActiviry manage, int entry) throws Exception
	{
		// The title's right button opens a popup. The entry is looked up by id in the latest popup
		// window the application shadow recorded, clicked, and then settled.
		click(manage, R.id.title_right_btn_text);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		settle();
	}

	/** the pay dialog PayFbUtil shows, once it knows the balance */
	private static CustomPayDialog payDialog() throws Exception
	{
		// Waits until the newest dialog is a CustomPayDialog whose right button text is no longer
		// empty. Callers read that text, "支付" or "充值", to see which branch the dialog took.
		until(() -> ShadowDialog.getLatestDialog() instanceof CustomPayDialog
				&& !"".equals(((CustomPayDialog) ShadowDialog.getLatestDialog()).getRightBtn().getText().toString()));
		return (CustomPayDialog) ShadowDialog.getLatestDialog();
	}

	/** a new user on the normal creation screen, past the template and the deceased pages */
	private Activity_GraveBuild_Normal normalBuildAtTheNumberPage(String phone, String name) throws Exception
	{
		// The first press without a template is refused with a toast. After template 0 is picked,
		// one press moves on, and the next press with an empty cemetery name is refused. Once the
		// name, the first deceased and the relation are filled, a last press brings the title
		// button to 完成, which marks the number page.
		Steps.loggedIn(phone);
		GraveyardManageActiviry manage = Robolectric.buildActivity(GraveyardManageActiviry.class).setup().get();
		settle();
		create(manage, R.id.normal_textView);
		Activity_GraveBuild_Normal build = next(manage, Activity_GraveBuild_Normal.class);
		click(build, R.id.title_right_btn_text);
		assertEquals("请选择墓园模版", ShadowToast.getTextOfLatestToast());
		GridView templates = (GridView) build.findViewById(R.id.gv_grave_build_model);
		templates.getAdapter().getView(0, null, templates).findViewById(R.id.graverard_model_item_btn).performClick();
		click(build, R.id.title_right_btn_text);
		click(build, R.id.title_right_btn_text);
		assertEquals("请填写墓园名称！", ShadowToast.getTextOfLatestToast());
		type(build, R.id.edt_grave_build_gravename, name);
		type(build, R.id.edt_grave_build_name1, "张远山");
		type(build, R.id.edt_grave_build_relation1, "祖父");
		click(build, R.id.title_right_btn_text);
		assertEquals("完成", text(build, R.id.title_right_btn_text));
		return build;
	}

	@Test
	public void browseTheFourRankingsThenVisitAndShareACemetery() throws Exception
	{
		// Besides the seeded user, one cemetery with cemetery_look 2 (密园) and eleven plain ones,
		// 园1 to 园11, are created for user 1. 密园 never appears in the lists asserted below.
		seedUser();
		Steps.post("{\"action\":\"appCemetery/createCemeteryfast\",\"user_id\":\"1\",\"cemetery_name\":\"密园\",\"cemetery_look\":2}");
		for (int i = 1; i <= 11; i++)
		{
			Steps.post("{\"action\":\"appCemetery/createCemeteryfast\",\"user_id\":\"1\",\"cemetery_name\":\"园" + i + "\"}");
		}
		PersonalGraveyardActivity graveyard = Robolectric.buildActivity(PersonalGraveyardActivity.class).setup().get();
		settle();
		// Each ranking button is pressed once before the fragments are read. The assertions then
		// index four tabs in the order the fragment manager holds them.
		click(graveyard, R.id.rbtn_graveyard_menu_newcreate);
		click(graveyard, R.id.rbtn_graveyard_menu_incenserank);
		click(graveyard, R.id.rbtn_graveyard_menu_startyard);
		List<Fragment> tabs = graveyard.getSupportFragmentManager().getFragments();
		assertEquals("孔子纪念园", names(tabs.get(0)));
		// The second tab's first page holds the ten newest cemeteries, 园11 down to 园2, leaving 园1
		// and the seed cemeteries for the next page.
		assertEquals("园11 园10 园9 园8 园7 园6 园5 园4 园3 园2", names(tabs.get(1)));
		assertTrue(names(tabs.get(2)).startsWith("孔子纪念园 岳飞纪念园 园"));
		assertTrue(names(tabs.get(3)).startsWith("孔子纪念园 岳飞纪念园 园"));

		click(graveyard, R.id.rbtn_graveyard_menu_newcreate);
		// After the drag the second tab shows all thirteen visible names. 园1 and the two seed
		// cemeteries follow the first ten, and 密园 is still absent.
		Steps.drag((PullToRefreshScrollView) graveyard.findViewById(R.id.graveyard_pull_refresh_ScrollView), true);
		settle();
		assertEquals("园11 园10 园9 园8 园7 园6 园5 园4 园3 园2 园1 岳飞纪念园 孔子纪念园", names(tabs.get(1)));

		// Position 11 of that thirteen-name list is 岳飞纪念园, since 园11 to 园1 fill positions 0 to 10.
		// The web page therefore carries that title and a URL with cemetery_id=2.
		tapItem((ListView) tabs.get(1).getView().findViewById(R.id.myListView_graveyard), 11);
		Activity_WebView_GraveYard page = next(graveyard, Activity_WebView_GraveYard.class);
		assertEquals("岳飞纪念园", text(page, R.id.title_textview));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().contains("cemetery_id=2&"));
		// The share button opens an alert dialog of choices; item 0 is picked and the test waits
		// for the 分享成功 toast.
		click(page, R.id.title_right_img);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myCemeteriesPageToTheOverviewAndTheBuilderDeletesOne() throws Exception
	{
		seedUser();
		GraveyardManageActiviry manage = Robolectric.buildActivity(GraveyardManageActiviry.class).setup().get();
		settle();
		// Page 0 of the pager shows 岳飞纪念园. Moving to page 1 shows 孔子纪念园 together with its number
		// 10000001.
		assertEquals("岳飞纪念园", text(manage, R.id.view_title));
		((android.support.v4.view.ViewPager) manage.findViewById(R.id.view_ViewPager)).setCurrentItem(1);
		assertEquals("孔子纪念园", text(manage, R.id.view_title));
		assertEquals("墓园号码:10000001", text(manage, R.id.number_textView));

		// One album photo is saved for cemetery 1 before the overview opens, which is why its
		// horizontal list hlv_grave has exactly one child.
		Steps.post("{\"action\":\"appCemetery/saveHistoryAlbum\",\"cemetery_id\":\"1\",\"photo_url\":\"" + MApplication.SERVER_URL + "/files/seed/flower.png\"}");
		click(manage, R.id.arrangement_button);
		Activity_GraveYardContent overview = next(manage, Activity_GraveYardContent.class);
		assertEquals(1, ((AdapterView<?>) overview.findViewById(R.id.hlv_grave)).getChildCount());
		assertEquals("墓园号：10000001", text(overview, R.id.tv_grave_num));
		assertEquals("孔子", text(overview, R.id.tv_name));
		assertEquals("2", text(overview, R.id.tv_fete_count));
		assertEquals("121", text(overview, R.id.tv_look_count));
		// tv_go_grave opens the web page for cemetery 1, passing its URL in the KEY extra.
		click(overview, R.id.tv_go_grave);
		assertTrue(next(overview, Activity_WebView_GraveYard.class).getIntent().getStringExtra(Activity_WebView_GraveYard.KEY).contains("cemetery_id=1&"));

		// Item 11 of the management grid, tapped while 孔子纪念园 is shown, leads to a confirm dialog.
		// Confirming deletes that cemetery, the pager falls back to 岳飞纪念园, and the backend keeps
		// only that one.
		tapItem((GridView) manage.findViewById(R.id.view2_myGridView), 11);
		manage.customDialog.getSureBtn().performClick();
		settle();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("岳飞纪念园", text(manage, R.id.view_title));
		JSONArray left = cemeteriesOf(MApplication.getInstance().getUser_2());
		assertEquals(1, left.length());
		assertEquals("岳飞纪念园", left.getJSONObject(0).getString("cemetery_name"));
	}

	@Test
	public void normalCreationWithTwoDeceasedAndTheFreeSystemNumber() throws Exception
	{
		Activity_GraveBuild_Normal build = normalBuildAtTheNumberPage("13900000602", "张氏家园");
		// Goes back from the number page to the deceased page. Picking alert_content2 in the type
		// dialog is followed by a second deceased form, and both deceased are saved below.
		click(build, R.id.title_left_btn);
		click(build, R.id.ll_grave_build_type);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_content2).performClick();
		type(build, R.id.edt_grave_build_name2, "李秀英");
		// alert_content2 in the gender dialog gives the second deceased the sex 女, as the saved
		// record shows.
		click(build, R.id.ll_grave_build_gender2);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_content2).performClick();
		click(build, R.id.ll_grave_build_birth1);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (1930, 0, 5) is 5 January 1930. The screen shows it
		// unpadded as 1930-1-5.
		picker.updateDate(1930, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("1930-1-5", text(build, R.id.tv_grave_build_birth1));
		// Back on the number page, sys_number offers 20000001. The saved cemetery keeps exactly
		// that number.
		click(build, R.id.title_right_btn_text);
		String number = ((EditText) build.findViewById(R.id.sys_number)).getText().toString();
		assertEquals("20000001", number);

		// Pressing 完成 leads to a pay dialog whose right button reads 支付. Paying opens the web page
		// titled with the cemetery name.
		click(build, R.id.title_right_btn_text);
		CustomPayDialog pay = payDialog();
		assertEquals("支付", pay.getRightBtn().getText().toString());
		pay.getRightBtn().performClick();
		settle();
		Activity_WebView_GraveYard page = next(build, Activity_WebView_GraveYard.class);
		assertEquals("张氏家园", page.getIntent().getStringExtra("title"));
		// The deceased are stored in form order, and the birthday is written to both birthday
		// fields. The pool holds one entry only because setup emptied it.
		JSONObject made = cemeteriesOf(MApplication.getInstance().getUser_2()).getJSONObject(0);
		assertEquals(number, made.getString("cemetery_number"));
		JSONArray dead = made.getJSONArray("cemetery_deceased");
		assertEquals(2, dead.length());
		assertEquals("张远山", dead.getJSONObject(0).getString("deceased_name"));
		assertEquals("1930-1-5", dead.getJSONObject(0).getString("deceased_birthday_mongo"));
		assertEquals("1930-1-5", dead.getJSONObject(0).getString("deceased_birthday"));
		assertEquals("李秀英", dead.getJSONObject(1).getString("deceased_name"));
		assertEquals("女", dead.getJSONObject(1).getString("deceased_sex_mongo"));
		assertEquals(1, GraveyardModelManager.graveyard_pool.size());
	}

	@Test
	public void aSpecialNumberIsPaidInFbWhileTakenAndUnaffordableNumbersAreRefused() throws Exception
	{
		Activity_GraveBuild_Normal build = normalBuildAtTheNumberPage("13900000603", "王家园");
		// radioButton2 is the custom number choice. Verifying 10000001, which the seed cemetery
		// already uses, shows a toast and clears the field.
		click(build, R.id.radioButton2);
		type(build, R.id.custom_number, "10000001");
		click(build, R.id.verify_tv);
		assertEquals("该墓园号已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) build.findViewById(R.id.custom_number)).getText().toString());
		// typed again, then left for the system number and taken back unverified: still refused
		type(build, R.id.custom_number, "10000001");
		click(build, R.id.radioButton1);
		click(build, R.id.radioButton2);
		click(build, R.id.title_right_btn_text);
		assertEquals("请先验证自定义墓园号", ShadowToast.getTextOfLatestToast());

		// radioButton3 starts the select-number screen for a result. Robolectric records started
		// activities instead of running them, so the test builds that screen itself from the
		// captured intent.
		click(build, R.id.radioButton3);
		ShadowActivity.IntentForResult forResult = shadowOf(build).getNextStartedActivityForResult();
		Activity_GraveBuild_SelectNum select = Robolectric.buildActivity(Activity_GraveBuild_SelectNum.class, forResult.intent).setup().get();
		settle();
		// Searching 2000 lists one number. Tapping it finishes the screen, and its result code and
		// intent are handed back by hand with receiveResult, which puts 20000000 into good_number.
		type(select, R.id.edt_grave_selectnum_txt, "2000");
		click(select, R.id.tv_grave_selectnum_btn);
		ListView numbers = (ListView) select.findViewById(R.id.listview_gravebuild_selectnum);
		assertEquals(1, numbers.getAdapter().getCount());
		tapItem(numbers, 0);
		assertTrue(select.isFinishing());
		shadowOf(build).receiveResult(forResult.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("20000000", ((EditText) build.findViewById(R.id.good_number)).getText().toString());

		// After paying for 20000000, the backend record carries that number and the user's user_fb
		// reads 0.
		click(build, R.id.title_right_btn_text);
		CustomPayDialog pay = payDialog();
		assertEquals("支付", pay.getRightBtn().getText().toString());
		pay.getRightBtn().performClick();
		settle();
		next(build, Activity_WebView_GraveYard.class);
		assertEquals("20000000", cemeteriesOf(MApplication.getInstance().getUser_2()).getJSONObject(0).getString("cemetery_number"));
		assertEquals("0", MApplication.getInstance().getUser_2().user_fb);

		// A second new user verifies 16888888. Confirming the dialog held by fragment 3 shows the
		// price (1688福币) in textView5. The pay dialog then offers 充值, and pressing it starts
		// Activity_ReCharge_Main.
		build = normalBuildAtTheNumberPage("13900000613", "赵家园");
		click(build, R.id.radioButton2);
		type(build, R.id.custom_number, "16888888");
		click(build, R.id.verify_tv);
		build.getFragment3().customDialog.getSureBtn().performClick();
		assertEquals("(1688福币)", text(build, R.id.textView5));
		click(build, R.id.title_right_btn_text);
		pay = payDialog();
		assertEquals("充值", pay.getRightBtn().getText().toString());
		pay.getRightBtn().performClick();
		assertEquals(Activity_ReCharge_Main.class.getName(), shadowOf(build).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quickCreationNeedsOnlyAName() throws Exception
	{
		UserModel user = Steps.loggedIn("13900000604");
		GraveyardManageActiviry manage = Robolectric.buildActivity(GraveyardManageActiviry.class).setup().get();
		settle();
		// With no cemeteries yet, the manage screen's title reads 无.
		assertEquals("无", text(manage, R.id.view_title));
		create(manage, R.id.quick_textView);
		Activity_GraveBuild_Short quick = next(manage, Activity_GraveBuild_Short.class);
		// Committing with an empty name is refused with a toast; after a name is typed, the commit
		// opens the new cemetery's web page.
		click(quick, R.id.tv_gravebuild_shorcut_commit);
		assertEquals("墓园名称不能为空！", ShadowToast.getTextOfLatestToast());
		type(quick, R.id.edt_gravebuild_shorcut_name, "思亲园");
		click(quick, R.id.tv_gravebuild_shorcut_commit);
		Activity_WebView_GraveYard page = next(quick, Activity_WebView_GraveYard.class);
		assertEquals("思亲园", page.getIntent().getStringExtra("title"));
		JSONArray mine = cemeteriesOf(user);
		assertEquals(1, mine.length());
		assertEquals("思亲园", mine.getJSONObject(0).getString("cemetery_name"));
		// After the quick creation the account's user_fb reads 500.
		assertEquals("500", MApplication.getInstance().getUser_2().user_fb);
		String id = mine.getJSONObject(0).getString("cemetery_id");
		// A photo and the info text 思念 are added through the backend, and then the manage screen
		// is rebuilt so the overview reads the updated record. The photo gives hlv_grave one
		// child, and tv_content shows the info.
		Steps.post("{\"action\":\"appCemetery/saveHistoryAlbum\",\"cemetery_id\":\"" + id + "\",\"photo_url\":\"" + MApplication.SERVER_URL + "/files/seed/flower.png\"}");
		Steps.post("{\"action\":\"appCemetery/updateCemetery\",\"user_myid_session\":\"" + user.user_id + "\",\"cemetery_id\":\"" + id + "\",\"cemetery_info\":\"思念\"}");
		manage = Robolectric.buildActivity(GraveyardManageActiviry.class).setup().get();
		settle();
		click(manage, R.id.arrangement_button);
		Activity_GraveYardContent overview = next(manage, Activity_GraveYardContent.class);
		assertEquals(1, ((AdapterView<?>) overview.findViewById(R.id.hlv_grave)).getChildCount());
		assertEquals("思念", text(overview, R.id.tv_content));
	}

	@Test
	public void aHallManagerQuicklyCreatesACemeteryForAMember() throws Exception
	{
		UserModel user = Steps.loggedIn("13900000605");
		// Creates a hall with surname 陈 and reads its id from the reply's entity. It then adds one
		// node, 陈一, with genealogy_die 1, and this node is row 0 on the associate screen.
		String hall = new JSONObject(Steps.post("{\"action\":\"appAncestralHall/addAncestralHall\",\"user_myid_session\":\"" + user.user_id
				+ "\",\"ancestral_hall_surname\":\"陈\"}")).getJSONObject("entity").getString("_id");
		Steps.post("{\"action\":\"appAncestralHall/addNode\",\"user_myid_session\":\"" + user.user_id + "\",\"ancestral_hall_obid_mongo\":\""
				+ hall + "\",\"flag_jump\":4,\"genealogy_name\":\"陈一\",\"genealogy_die\":1}");
		// The associate screen receives the hall id under the extra key "1".
		Activity_HallManager_AssociateGrave members = Robolectric.buildActivity(Activity_HallManager_AssociateGrave.class,
				new Intent().putExtra("1", hall)).setup().get();
		settle();
		ListView list = (ListView) members.findViewById(R.id.lv_hallmanager_associategrave);
		// Row 0's second button starts quick creation for a result. Built from the captured
		// intent, that screen's commit button reads 创建关联 in this mode.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_hall_associategrave_btn2).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(members).getNextStartedActivityForResult();
		Activity_GraveBuild_Short quick = Robolectric.buildActivity(Activity_GraveBuild_Short.class, forResult.intent).setup().get();
		assertEquals("创建关联", text(quick, R.id.tv_gravebuild_shorcut_commit));
		type(quick, R.id.edt_gravebuild_shorcut_name, "陈一之墓");
		click(quick, R.id.tv_gravebuild_shorcut_commit);
		// Committing finishes the screen, and its result code is delivered back with no data
		// intent. Row 0's first button then reads 取消关联, and the node's be_cemetery_state becomes
		// 2.
		assertTrue(quick.isFinishing());
		shadowOf(members).receiveResult(forResult.intent, shadowOf(quick).getResultCode(), null);
		assertEquals("取消关联", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_hall_associategrave_btn1)).getText().toString());
		assertEquals("陈一之墓", cemeteriesOf(user).getJSONObject(0).getString("cemetery_name"));
		JSONObject node = new JSONObject(Steps.post("{\"action\":\"appAncestralHall/queryRelationList\",\"ancestral_hall_obid\":\"" + hall + "\"}"))
				.getJSONArray("list").getJSONObject(0);
		assertEquals(2, node.getInt("be_cemetery_state"));
	}

	@Test
	public void editTheCemeteryAndItsDeceased() throws Exception
	{
		seedUser();
		GraveyardManageActiviry manage = Robolectric.buildActivity(GraveyardManageActiviry.class).setup().get();
		settle();
		// Grid item 4 opens the edit screen for the shown cemetery 岳飞纪念园, whose id 2 is queried
		// below.
		tapItem((GridView) manage.findViewById(R.id.view2_myGridView), 4);
		Activity_GraveManager_Editmsg edit = next(manage, Activity_GraveManager_Editmsg.class);
		assertEquals("岳飞纪念园", text(edit, R.id.edt_grave_edit_name));
		// Saving with an empty name is refused with the same toast the normal creation screen
		// uses.
		type(edit, R.id.edt_grave_edit_name, "");
		click(edit, R.id.title_right_btn_text);
		assertEquals("请填写墓园名称！", ShadowToast.getTextOfLatestToast());

		type(edit, R.id.edt_grave_edit_name, "岳王庙");
		type(edit, R.id.edt_grave_edit_address, "杭州西湖");
		// The first child of ll_grave_edit_dead is the form of the first deceased, 岳飞.
		View dead = ((LinearLayout) edit.findViewById(R.id.ll_grave_edit_dead)).getChildAt(0);
		assertEquals("岳飞", ((EditText) dead.findViewById(R.id.edt_dead_name)).getText().toString());
		((EditText) dead.findViewById(R.id.edt_dead_name)).setText("岳鹏举");
		((EditText) dead.findViewById(R.id.edt_dead_dietime)).setText("1142-01-27");
		// Saving shows 修改成功 and finishes the screen. The backend then holds the new name and
		// address, and the new die time is written to both die-time fields.
		click(edit, R.id.title_right_btn_text);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		JSONObject info = new JSONObject(Steps.post("{\"action\":\"appCemetery/queryCemeteryInfo\",\"cemetery_id\":\"2\"}"));
		assertEquals("岳王庙", info.getJSONObject("cemeteryInfo").getString("cemetery_name"));
		assertEquals("杭州西湖", info.getJSONObject("cemeteryInfo").getString("cemetery_address"));
		assertEquals("岳鹏举", info.getJSONArray("dList").getJSONObject(0).getString("deceased_name"));
		assertEquals("1142-01-27", info.getJSONArray("dList").getJSONObject(0).getString("deceased_die_time_mongo"));
		assertEquals("1142-01-27", info.getJSONArray("dList").getJSONObject(0).getString("deceased_die_time"));
	}
}
