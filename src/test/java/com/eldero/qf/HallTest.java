/*
 * Robolectric tests of the ancestral hall screens: the hall lists and rankings, hall creation, and
 * the manager menu's family tree, history, offerings, account and cemetery links, tablet, festival
 * days, music and hall deletion. Each test logs in or seeds a user and often builds a hall and
 * members directly through Steps.post. It then opens the manager screen from the hall lists, picks
 * a menu entry by its title, and works the editors that entry starts. Editors started for a result
 * are finished, and their result is fed back with receiveResult. Outcomes are checked on screen
 * and by querying the server, mostly through newest and ancestor, which read the first hall the
 * list query returns.
 */
package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.next;
import static com.eldero.qf.Steps.post;
import static com.eldero.qf.Steps.settle;
import static com.eldero.qf.Steps.type;
import static com.eldero.qf.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.service.BindMusicService;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_HallManager_Music;
import com.eldero.qf.ui.activity.AddFestaDayActivity;
import com.eldero.qf.ui.activity.FestaDayActivity;
import com.eldero.qf.ui.activity.Activity_Ancestral_Sacrifice_Manage;
import com.eldero.qf.ui.activity.Activity_HallManager_AssociateGrave;
import com.eldero.qf.ui.activity.Activity_HallManager_AssociateGraveEdit;
import com.eldero.qf.ui.activity.Activity_HallManager_Create;
import com.eldero.qf.ui.activity.AssociationAccountActivity;
import com.eldero.qf.ui.activity.AssociationAccountVerifyActivity;
import com.eldero.qf.ui.activity.Activity_HallManager_FamilyHistory;
import com.eldero.qf.ui.activity.Activity_HallManager_FamilyHistoryEdit;
import com.eldero.qf.ui.activity.Activity_HallManager_HallEdit;
import com.eldero.qf.ui.activity.Activity_HallManager_HallMsg;
import com.eldero.qf.ui.activity.Activity_HallNode_Edit;
import com.eldero.qf.ui.activity.Activity_HallNode_Msg;
import com.eldero.qf.ui.activity.Activity_HallNode_Msg1;
import com.eldero.qf.ui.activity.Activity_HallNode_MsgEdit;
import com.eldero.qf.ui.activity.EditAncestralActivity;
import com.eldero.qf.ui.activity.EditSpiritTabletActivity;
import com.eldero.qf.ui.activity.EditSpiritTabletInfoActivity;
import com.eldero.qf.ui.custom.CustomPayDialog;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.ui.activity.Activity_WebView_Hall;
import com.eldero.qf.ui.activity.AncestralActivity;
import com.eldero.qf.ui.activity.AncestralManageActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Ancestral halls, their family trees and the hall manager's menu. */
@RunWith(RobolectricTestRunner.class)
public class HallTest
{
	/**
	 * Each test gets a fresh server, so halls and members from one test never reach another.
	 */
	@Before
	public void startServer()
	{
		Steps.server();
	}

	/** the texts a row of a list shows */
	private static String row(AdapterView<?> list, int position)
	{
		// Collects every TextView text of a freshly built row, each followed by '|'. A row with
		// two texts gives "a|b|", and empty texts still add a bar, as in "4月4日|清明祭祖||".
		StringBuilder b = new StringBuilder();
		texts(list.getAdapter().getView(position, null, list), b);
		return b.toString();
	}

	/**
	 * Walks the view tree depth-first. Buttons and check boxes count as TextViews; views that are
	 * neither TextView nor ViewGroup add nothing.
	 */
	private static void texts(View v, StringBuilder b)
	{
		if (v instanceof TextView)
		{
			b.append(((TextView) v).getText()).append('|');
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/**
	 * Clicking a tab button swaps the current fragment. Every tab lays out its list under the same
	 * id, so the list is read from the current fragment's view.
	 */
	private static ListView tab(AncestralActivity halls, int button) throws Exception
	{
		((RadioButton) halls.findViewById(button)).performClick();
		settle();
		return (ListView) halls.getCurrentFragment().getView().findViewById(R.id.myListView_1);
	}

	private static JsonObject reply(String json) throws Exception
	{
		return JsonParser.parseString(post(json)).getAsJsonObject();
	}

	/** creates a hall through the create screen, starting from the hall lists */
	private static AncestralManageActivity create(AncestralActivity halls, String surname) throws Exception
	{
		// From the hall lists the title button opens the manager screen, and the manager's title
		// button opens hall creation.
		click(halls, R.id.title_right_btn_text);
		AncestralManageActivity manage = next(halls, AncestralManageActivity.class);
		click(manage, R.id.title_right_btn_text);
		Activity_HallManager_Create create = next(manage, Activity_HallManager_Create.class);
		type(create, R.id.edt_hall_create_surname, surname);
		type(create, R.id.edt_hall_create_zupu, surname + "氏族谱");
		// The address field opens a wheel dialog. Pressing OK keeps its initial choice, which the
		// ranking test later reads back as "北京市".
		click(create, R.id.tv_hall_create_address);
		Dialog wheel = ShadowDialog.getLatestDialog();
		wheel.findViewById(R.id.alert_ok).performClick();
		click(create, R.id.title_right_btn_text);
		// The screen finishes only after the server replies, so the test waits for that before
		// checking the toast. The new hall's web page is started afterwards.
		until(() -> create.isFinishing());
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		next(create, Activity_WebView_Hall.class);
		// Returns the manager screen so the caller can keep using its menu.
		return manage;
	}

	/** the manager screen of the user's halls, opened from the hall lists */
	private static AncestralManageActivity manage() throws Exception
	{
		// Built fresh each time, so the manager screen loads the user's halls as the server now
		// has them.
		AncestralActivity halls = Robolectric.buildActivity(AncestralActivity.class).setup().get();
		settle();
		click(halls, R.id.title_right_btn_text);
		return next(halls, AncestralManageActivity.class);
	}

	/** clicks the manager menu's item of the given title */
	private static void menu(AncestralManageActivity manage, String title) throws Exception
	{
		GridView grid = (GridView) manage.findViewById(R.id.view2_myGridView);
		// Each cell is built fresh and matched on its texts starting with the title. If nothing
		// matches, an AssertionError names the missing entry.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			View item = grid.getAdapter().getView(i, null, grid);
			if (row(grid, i).startsWith(title))
			{
				grid.performItemClick(item, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** clicks the first view with a click listener inside a row or tile of the list */
	private static void tap(AdapterView<?> list, int position, boolean longClick) throws Exception
	{
		// For a long click, adapter views are skipped so the list itself is never chosen. For a
		// plain click, the first view with a click listener is used. Steps.find decides which view
		// wins when several match.
		View v = find(list.getAdapter().getView(position, null, list), longClick);
		if (longClick)
		{
			v.performLongClick();
		}
		else
		{
			v.performClick();
		}
		settle();
	}

	private static View find(View v, boolean longClick)
	{
		return Steps.find(v, x -> longClick ? x.isLongClickable() && !(x instanceof AdapterView) : x.hasOnClickListeners());
	}

	/** an editor the screen started for a result, filled with a name and saved; the result goes back to the screen */
	private static void save(Activity from, Class<? extends Activity> cls, String name) throws Exception
	{
		// The request is peeked before next consumes it, so the same intent can be passed back
		// with the result.
		Intent request = shadowOf(from).peekNextStartedActivity();
		Activity edit = next(from, cls);
		type(edit, R.id.edt_nodemsg_name, name);
		click(edit, R.id.title_right_btn_text);
		// The editor must have finished after saving; only then does it hold the result code and
		// intent that are fed back.
		assertTrue(edit.isFinishing());
		shadowOf(from).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		settle();
	}

	/** opens the member of a family tree row */
	private static Activity_HallNode_Edit member(EditAncestralActivity tree, int position) throws Exception
	{
		ListView rows = (ListView) tree.findViewById(R.id.id_tree);
		// The row's view with id re handles the click that opens that member's editor.
		rows.getAdapter().getView(position, null, rows).findViewById(R.id.re).performClick();
		settle();
		return next(tree, Activity_HallNode_Edit.class);
	}

	private static EditAncestralActivity tree(AncestralManageActivity manage) throws Exception
	{
		// Goes through the menu every time so the tree screen is rebuilt with the tree the server
		// now holds.
		menu(manage, "编辑族谱");
		return next(manage, EditAncestralActivity.class);
	}

	/**
	 * Logs in a new user and creates a hall for them directly on the server, without the creation
	 * screen.
	 */
	private static void hall(String phone, String surname) throws Exception
	{
		UserModel user = Steps.loggedIn(phone);
		post("{\"action\":\"appAncestralHall/addAncestralHall\",\"user_myid_session\":\"" + user.user_id
				+ "\",\"ancestral_hall_surname\":\"" + surname + "\"}");
	}

	@Test
	public void aFamilyTreeOfThreeGenerationsIsBuiltEditedAndPruned() throws Exception
	{
		hall("13900000803", "李");
		AncestralManageActivity manage = manage();
		EditAncestralActivity tree = tree(manage);
		// On an empty tree the add button opens the first member's form. Saving it without a name
		// is refused with a toast.
		click(tree, R.id.add_btn);
		Activity_HallNode_MsgEdit first = next(tree, Activity_HallNode_MsgEdit.class);
		click(first, R.id.title_right_btn_text);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(first, R.id.edt_nodemsg_name, "李始祖");
		click(first, R.id.title_right_btn_text);
		assertTrue(first.isFinishing());

		// the ancestor gets a wife and a son, the son a son
		tree = tree(manage);
		// Row 0 of the tree is the first ancestor.
		Activity_HallNode_Edit node = member(tree, 0);
		GridView mates = (GridView) node.findViewById(R.id.gridview_nodeedit_addpmate);
		// While there are no mates, cell 0 of the mate grid opens a new mate's editor. After
		// saving, cell 0 shows the new mate.
		tap(mates, 0, false);
		save(node, Activity_HallNode_MsgEdit.class, "王氏");
		assertTrue(row(mates, 0).contains("王氏"));
		// The same member editor, rebuilt with is_manager 1, opens a mate in the read-only Msg1
		// screen instead of an editor.
		Activity_HallNode_Edit viewOnly = Robolectric.buildActivity(Activity_HallNode_Edit.class,
				new Intent(node.getIntent()).putExtra("is_manager", 1)).setup().get();
		settle();
		tap((GridView) viewOnly.findViewById(R.id.gridview_nodeedit_addpmate), 0, false);
		assertEquals("王氏", ((TextView) next(viewOnly, Activity_HallNode_Msg1.class).findViewById(R.id.edt_nodemsg_name)).getText().toString());
		GridView children = (GridView) node.findViewById(R.id.gridview_nodeedit_addchildren);
		tap(children, 0, false);
		save(node, Activity_HallNode_MsgEdit.class, "李二");
		assertTrue(row(children, 0).contains("李二"));
		tree = tree(manage);
		// Two rows, the ancestor and the son. The mate gets no row of her own.
		assertEquals(2, ((ListView) tree.findViewById(R.id.id_tree)).getAdapter().getCount());
		node = member(tree, 1);
		children = (GridView) node.findViewById(R.id.gridview_nodeedit_addchildren);
		tap(children, 0, false);
		save(node, Activity_HallNode_MsgEdit.class, "李三");

		// the grandson is opened and renamed
		tap(children, 0, false);
		// A filled child cell opens the read-only message screen, and its title button opens the
		// editor.
		Activity_HallNode_Msg msg = next(node, Activity_HallNode_Msg.class);
		assertEquals("李三", ((TextView) msg.findViewById(R.id.edt_nodemsg_name)).getText().toString());
		click(msg, R.id.title_right_btn_text);
		save(msg, Activity_HallNode_MsgEdit.class, "李三郎");
		tree = tree(manage);
		ListView rows = (ListView) tree.findViewById(R.id.id_tree);
		// Three rows, one per generation, with the mate shown inside the ancestor's row.
		assertEquals(3, rows.getAdapter().getCount());
		assertTrue(row(rows, 2).contains("李三郎"));
		assertTrue(row(rows, 0).contains("王氏"));

		// the wife is deleted from the ancestor's editor; the overview lists the three men
		node = member(tree, 0);
		// A long click on the mate cell opens the member editor's confirm dialog, and its sure
		// button deletes her.
		tap((GridView) node.findViewById(R.id.gridview_nodeedit_addpmate), 0, true);
		node.customDialog.getSureBtn().performClick();
		settle();
		tree = tree(manage);
		// indexOf returning -1 means the mate's name no longer appears in the ancestor's row.
		assertEquals(-1, row((ListView) tree.findViewById(R.id.id_tree), 0).indexOf("王氏"));
		click(tree, R.id.tv_wish_public_title2);
		// The overview tab's fragment is tagged "2". It lists the three men.
		ListView overview = (ListView) tree.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.listview);
		assertEquals(3, overview.getAdapter().getCount());
	}

	/** the seed user, owner of the seed hall 孔氏宗祠 with two offerings */
	private static void seedUser() throws Exception
	{
		// Installs the seeded account as the current user without keeping a reference to it.
		MApplication.getInstance().setUser(new Gson().fromJson(new org.json.JSONObject(post(
				"{\"action\":\"appUsers/login\",\"user_account\":\"10000001\",\"pwd\":\"123456\"}")).getString("user"), UserModel.class));
	}

	@Test
	public void theThreeFamilyHistoryTextsAreWritten() throws Exception
	{
		hall("13900000804", "张");
		AncestralManageActivity manage = manage();
		String[] texts = { "出自姬姓", "忠厚传家", "明初迁居" };
		// The popup items pair with the texts by index, so each round writes one of the three
		// history texts.
		int[] items = { R.id.tv_pop1, R.id.tv_pop2, R.id.tv_pop3 };
		for (int i = 0; i < 3; i++)
		{
			menu(manage, "家族历史");
			Activity_HallManager_FamilyHistory history = next(manage, Activity_HallManager_FamilyHistory.class);
			click(history, R.id.title_right_btn_text);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(items[i]).performClick();
			settle();
			Activity_HallManager_FamilyHistoryEdit edit = next(history, Activity_HallManager_FamilyHistoryEdit.class);
			type(edit, R.id.tv_hallmanager_familiedit_conttent, texts[i]);
			click(edit, R.id.title_right_btn_text);
			assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		}
		// The three texts land in surname_origin, family_instructions and big_event of the newest
		// hall.
		JsonObject hall = reply("{\"action\":\"appAncestralHall/queryAncestralHallList\",\"ancestral_hall_addtime\":\"-1\"}")
				.getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("出自姬姓", hall.get("surname_origin").getAsString());
		assertEquals("忠厚传家", hall.get("family_instructions").getAsString());
		assertEquals("明初迁居", hall.get("big_event").getAsString());
	}

	@Test
	public void theOfferingsOfAHallAreListedAndOneIsDeleted() throws Exception
	{
		seedUser();
		AncestralManageActivity manage = manage();
		menu(manage, "祭祀管理");
		Activity_Ancestral_Sacrifice_Manage offerings = next(manage, Activity_Ancestral_Sacrifice_Manage.class);
		ListView list = (ListView) offerings.findViewById(R.id.listView);
		// The seed hall has exactly two offerings, at least one of them incense.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue((row(list, 0) + row(list, 1)).contains("上香"));
		click(offerings, R.id.title_right_btn_text);
		click(offerings, R.id.sacrifice_manage_delete_bt);
		// Deleting with no row selected is refused with a toast. Selecting row 0 and confirming
		// deletes it, leaving one offering on the server.
		assertEquals("没有选中任何记录", ShadowToast.getTextOfLatestToast());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		click(offerings, R.id.sacrifice_manage_delete_bt);
		offerings.customDialog.getSureBtn().performClick();
		settle();
		assertEquals(1, reply("{\"action\":\"appAncestralHall/queryAncestralSacrificeList\",\"ancestral_hall_id\":\"1\",\"hall_materials_id\":\"-1\"}")
				.getAsJsonArray("list").size());
	}

	/** a hall of a new user with a deceased first ancestor; returns the ancestor's id */
	private static String hallWithAncestor(String phone) throws Exception
	{
		// Creates the hall and its first member in two calls. The member's id comes back under
		// genealogy_obid.
		UserModel user = Steps.loggedIn(phone);
		JsonObject hall = reply("{\"action\":\"appAncestralHall/addAncestralHall\",\"user_myid_session\":\"" + user.user_id
				+ "\",\"ancestral_hall_surname\":\"赵\"}").getAsJsonObject("entity");
		return reply("{\"action\":\"appAncestralHall/addNode\",\"user_myid_session\":\"" + user.user_id
				+ "\",\"ancestral_hall_obid_mongo\":\"" + hall.get("_id").getAsString()
				+ "\",\"flag_jump\":4,\"genealogy_name\":\"赵始祖\",\"genealogy_parents\":\"\",\"genealogy_die\":1}").get("genealogy_obid").getAsString();
	}

	/** the ancestor as the hall's relation list gives it */
	private static JsonObject ancestor() throws Exception
	{
		// Re-queried on every call, so each assertion sees the member as the server stores it
		// after the latest change.
		JsonObject hall = reply("{\"action\":\"appAncestralHall/queryAncestralHallList\",\"ancestral_hall_addtime\":\"-1\"}")
				.getAsJsonArray("list").get(0).getAsJsonObject();
		return reply("{\"action\":\"appAncestralHall/queryRelationList\",\"ancestral_hall_obid\":\"" + hall.get("_id").getAsString()
				+ "\"}").getAsJsonArray("list").get(0).getAsJsonObject();
	}

	/** the first view in a row that has a click listener and the given tag (under key, or the plain tag when key is 0) */
	private static View button(AdapterView<?> list, int position, int key, Object tag)
	{
		return tagged(list.getAdapter().getView(position, null, list), key, tag);
	}

	private static View tagged(View v, int key, Object tag)
	{
		// With key -1 the tag argument is ignored and any clickable view tagged with a Bundle
		// matches. Key 0 compares the plain tag and any other key compares the keyed tag. Because
		// tag.equals is called, tag must not be null unless key is -1.
		return Steps.find(v, x -> x.hasOnClickListeners()
				&& (key == -1 ? x.getTag() instanceof android.os.Bundle : tag.equals(key == 0 ? x.getTag() : x.getTag(key))));
	}

	@Test
	public void aCemeteryIsLinkedToAMemberByItsNumber() throws Exception
	{
		hallWithAncestor("13900000805");
		AncestralManageActivity manage = manage();
		menu(manage, "关联墓园");
		Activity_HallManager_AssociateGrave graves = next(manage, Activity_HallManager_AssociateGrave.class);
		ListView list = (ListView) graves.findViewById(R.id.lv_hallmanager_associategrave);
		assertTrue(row(list, 0).contains("赵始祖"));
		// The clickable view whose R.id.flag_btn tag equals Integer 1 opens the link editor.
		button(list, 0, R.id.flag_btn, 1).performClick();
		Activity_HallManager_AssociateGraveEdit edit = next(graves, Activity_HallManager_AssociateGraveEdit.class);
		type(edit, R.id.edt_hall_assocaitegrave_num, "99999999");
		click(edit, R.id.check_associate);
		// An unknown number is refused with a toast before any valid number is tried.
		assertEquals("墓园不存在", ShadowToast.getTextOfLatestToast());
		// The cemetery is quick-created for this check only; its number is read from the reply's
		// map.
		type(edit, R.id.edt_hall_assocaitegrave_num, reply("{\"action\":\"appCemetery/createCemeteryfast\",\"user_id\":\"1\",\"cemetery_name\":\"无城园\"}")
				.getAsJsonObject("map").get("cemetery_number").getAsString());
		click(edit, R.id.check_associate);
		// A cemetery created without an address shows an empty place after the label.
		assertEquals("墓地：  ", ((TextView) edit.findViewById(R.id.tv_hall_assocaitegrave_deadplace)).getText().toString());
		type(edit, R.id.edt_hall_assocaitegrave_num, "10000001");
		click(edit, R.id.check_associate);
		assertEquals("孔子纪念园", ((TextView) edit.findViewById(R.id.tv_hall_assocaitegrave_name)).getText().toString());
		click(edit, R.id.tv_hall_assocaitegrave_sure);
		assertEquals("10000001", ancestor().get("cemetery_number").getAsString());
		// Confirming the seeded number stores it on the member with be_cemetery_state 1.
		assertEquals(1, ancestor().get("be_cemetery_state").getAsInt());
	}

	@Test
	public void anAccountIsLinkedToAMember() throws Exception
	{
		hallWithAncestor("13900000806");
		AncestralManageActivity manage = manage();
		menu(manage, "关联账号");
		AssociationAccountActivity accounts = next(manage, AssociationAccountActivity.class);
		ListView list = (ListView) accounts.findViewById(R.id.listView);
		// The link button is the clickable view tagged with a Bundle; the "" tag is not used with
		// key -1.
		View link = tagged(list.getAdapter().getView(0, null, list), -1, "");
		link.performClick();
		settle();
		AssociationAccountVerifyActivity verify = next(accounts, AssociationAccountVerifyActivity.class);
		click(verify, R.id.v_btn);
		assertEquals("请输入关联账号", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.ed_tv, "10000001");
		click(verify, R.id.v_btn);
		assertTrue(((TextView) verify.findViewById(R.id.name_tv)).getText().toString().contains("云祈福"));
		click(verify, R.id.sure_btn);
		// The verified account number lands in the member's user_account.
		assertEquals("10000001", ancestor().get("user_account").getAsString());
	}

	@Test
	public void aSpiritTabletIsSetForAFee() throws Exception
	{
		hallWithAncestor("13900000807");
		AncestralManageActivity manage = manage();
		menu(manage, "编辑牌位");
		EditSpiritTabletActivity tablets = next(manage, EditSpiritTabletActivity.class);
		ListView list = (ListView) tablets.findViewById(R.id.listView);
		// The first clickable view whose plain tag equals Integer 0 opens the tablet editor for
		// the first member.
		button(list, 0, 0, 0).performClick();
		settle();
		EditSpiritTabletInfoActivity info = next(tablets, EditSpiritTabletInfoActivity.class);
		click(info, R.id.title_right_btn_text);
		// Saving without a style is refused with a toast. A name and the first style are then set
		// before saving again.
		assertEquals("请选择牌位样式", ShadowToast.getTextOfLatestToast());
		type(info, R.id.ed_tv, "赵公讳始祖之神位");
		ListView styles = (ListView) info.findViewById(R.id.myListView);
		styles.performItemClick(styles.getAdapter().getView(0, null, styles), 0, 0);
		// Saving shows the pay dialog, and its right button pays the fee.
		click(info, R.id.title_right_btn_text);
		((CustomPayDialog) ShadowDialog.getLatestDialog()).getRightBtn().performClick();
		settle();
		assertEquals("赵公讳始祖之神位", ancestor().get("tablet_name").getAsString());
		// The fee is only checked as a balance below 500, not as an exact amount.
		assertTrue(Integer.parseInt(reply("{\"action\":\"appUsers/queryUserFb\",\"user_myid_session\":\""
				+ MApplication.getInstance().getUser_2().user_id + "\"}").get("user_fb").getAsString()) < 500);
	}

	@Test
	public void theBuilderEditsItsHallInfoAndDeletesTheHall() throws Exception
	{
		Steps.loggedIn("13900000802");
		// This hall is created through the screens rather than posted, so the creation screen's
		// defaults are what get saved.
		create(Robolectric.buildActivity(AncestralActivity.class).setup().get(), "李");
		AncestralManageActivity manage = manage();
		// The title is the surname, a space and "氏宗祠".
		assertEquals("李 氏宗祠", ((TextView) manage.findViewById(R.id.view_title)).getText().toString());
		menu(manage, "宗祠信息");
		Activity_HallManager_HallMsg info = next(manage, Activity_HallManager_HallMsg.class);
		assertEquals("李", ((TextView) info.findViewById(R.id.edt_hall_msg_surname)).getText().toString());
		click(info, R.id.title_right_btn_text);
		Activity_HallManager_HallEdit edit = next(info, Activity_HallManager_HallEdit.class);
		type(edit, R.id.edt_hall_create_surname, "");
		click(edit, R.id.title_right_btn_text);
		assertEquals("请填写姓氏", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.edt_hall_create_surname, "李");
		type(edit, R.id.edt_hall_create_tanghao, "陇西堂");
		click(edit, R.id.title_right_btn_text);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		JsonObject hall = reply("{\"action\":\"appAncestralHall/queryAncestralHallList\",\"ancestral_hall_addtime\":\"-1\"}")
				.getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("陇西堂", hall.get("ancestral_hall_family").getAsString());

		menu(manage, "删除宗祠");
		// Deletion is confirmed in a dialog and completes after the server replies, hence the wait
		// for the toast. The title then shows "无".
		manage.customDialog.getSureBtn().performClick();
		until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("无", ((TextView) manage.findViewById(R.id.view_title)).getText().toString());
		// Only the seed hall is left in the list.
		assertEquals(1, reply("{\"action\":\"appAncestralHall/queryAncestralHallList\",\"ancestral_hall_addtime\":\"-1\"}")
				.getAsJsonArray("list").size());
	}

	@Test
	public void aCreatedHallIsListedAsNewestAndRanked() throws Exception
	{
		Steps.loggedIn("13900000801");
		AncestralActivity halls = Robolectric.buildActivity(AncestralActivity.class).setup().get();
		settle();
		// The screen opens on the offerings list, whose first row is the seed hall.
		ListView sacrifices = (ListView) halls.getCurrentFragment().getView().findViewById(R.id.myListView_1);
		assertTrue(row(sacrifices, 0).contains("孔氏"));
		String managed = reply("{\"action\":\"appAncestralHall/queryAncestralSacrificeList\",\"ancestral_hall_id\":\"1\",\"hall_materials_id\":\"-1\"}")
				.getAsJsonArray("list").get(0).getAsJsonObject().get("hall_materials_add_time").getAsString();
		// The row shows the add time of the hall's newest offering without its first five
		// characters.
		assertTrue(row(sacrifices, 0).contains(managed.substring(5))); // the time 祭祀管理 shows
		create(halls, "欧阳");
		JsonObject hall = reply("{\"action\":\"appAncestralHall/queryAncestralHallList\",\"ancestral_hall_addtime\":\"-1\"}")
				.getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("北京市", hall.get("ancestral_hall_province").getAsString());

		// A new list screen so the created hall is loaded into the tabs.
		halls = Robolectric.buildActivity(AncestralActivity.class).setup().get();
		settle();
		assertTrue(row(tab(halls, R.id.rbtn_graveyard_menu_newcreate), 0).contains("欧阳氏宗祠"));
		// The created hall only has to appear somewhere in the incense ranking; its position is
		// not asserted.
		ListView ranking = tab(halls, R.id.rbtn_graveyard_menu_incenserank);
		String all = "";
		for (int i = 0; i < ranking.getAdapter().getCount(); i++)
		{
			all += row(ranking, i);
		}
		assertTrue(all.contains("欧阳"));
		// Another fresh screen for the repair tab. Its adapter is set later, hence the wait before
		// reading rows.
		halls = Robolectric.buildActivity(AncestralActivity.class).setup().get();
		settle();
		ListView repairs = tab(halls, R.id.rbtn_graveyard_menu_startyard);
		until(() -> repairs.getAdapter() != null);
		assertTrue(row(repairs, 0).contains("孔"));
	}

	/** the newest hall as the hall list gives it */
	private static JsonObject newest() throws Exception
	{
		return reply("{\"action\":\"appAncestralHall/queryAncestralHallList\",\"ancestral_hall_addtime\":\"-1\"}")
				.getAsJsonArray("list").get(0).getAsJsonObject();
	}

	@Test
	public void aFestivalDayIsAddedSwitchedOffAndDeleted() throws Exception
	{
		hall("13900000808", "周");
		AncestralManageActivity manage = manage();
		menu(manage, "特殊祭日");
		FestaDayActivity days = next(manage, FestaDayActivity.class);
		click(days, R.id.title_right_btn_text);
		// Peeked before next consumes it, so the add screen's result can be sent back with the
		// same intent.
		Intent toAdd = shadowOf(days).peekNextStartedActivityForResult().intent;
		AddFestaDayActivity add = next(days, AddFestaDayActivity.class);
		Steps.addDay(add, 2024, 4, 4, "清明祭祖");
		shadowOf(days).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ListView list = (ListView) days.findViewById(R.id.listView);
		// The new day is listed as month and day followed by its name; the two trailing bars come
		// from empty texts.
		assertEquals("4月4日|清明祭祖||", row(list, 0));
		String query = "{\"action\":\"appAncestralHall/queryAncestralHallSpecialDayList\",\"ancestral_hall_obid\":\""
				+ newest().get("_id").getAsString() + "\"}";
		// special_day_type is 0 while the day's check box is on, and turning the box off stores 1.
		assertEquals(0, reply(query).getAsJsonArray("list").get(0).getAsJsonObject().get("special_day_type").getAsInt());

		CheckBox box = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.memorial_day_checkBox);
		assertTrue(box.isChecked());
		box.performClick();
		settle();
		assertEquals(1, reply(query).getAsJsonArray("list").get(0).getAsJsonObject().get("special_day_type").getAsInt());
		assertTrue(!((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.memorial_day_checkBox)).isChecked());

		// A long click on the list's laid-out row opens a confirm dialog that deletes the day. The
		// server then answers "暂无数据" for the empty list.
		list.getChildAt(0).performLongClick();
		days.customDialog.getSureBtn().performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("暂无数据", reply(query).get("msg").getAsString());
	}

	@Test
	public void theHallMusicIsPickedPlayedAndSaved() throws Exception
	{
		// The service is set up directly and registered for its component name, so the screen's
		// bindService gets this instance's binder and the test can inspect its player.
		BindMusicService service = Robolectric.setupService(BindMusicService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BindMusicService.class), service.onBind(null));
		hall("13900000809", "吴");
		AncestralManageActivity manage = manage();
		menu(manage, "背景音乐");
		Activity_HallManager_Music music = next(manage, Activity_HallManager_Music.class);
		ListView list = (ListView) music.findViewById(R.id.list_gravemanage_selectmusic);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(row(list, 0).contains("祠堂钟声"));
		// The track URL comes from the server and is registered with ShadowMediaPlayer as 60000 ms
		// long with no preparation delay, so playback can start when play is pressed.
		String url = reply("{\"action\":\"appCemetery/queryMusic\",\"music_type\":2}").getAsJsonArray("list").get(0)
				.getAsJsonObject().get("music_url").getAsString();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		click(music, R.id.player_play);
		// mediaPlayer is private to the service, so reflection reads it to check that it is
		// playing.
		java.lang.reflect.Field player = BindMusicService.class.getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		assertTrue(((MediaPlayer) player.get(service)).isPlaying());
		click(music, R.id.title_right_btn_text);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(music.isFinishing());
		// Saving stores the chosen track's URL as the newest hall's music.
		assertEquals(url, newest().get("ancestral_hall_music").getAsString());
	}

	@Test
	public void theLivingAndFamousTabsShowTheirMembersAndAMemberIsDeletedWithHisLine() throws Exception
	{
		String ancestor = hallWithAncestor("13900000810");
		String user = MApplication.getInstance().getUser_2().user_id;
		String hallId = newest().get("_id").getAsString();
		// Adds a son marked genealogy_celebrity 2 under the ancestor and a grandson under the son,
		// both directly on the server.
		String son = reply("{\"action\":\"appAncestralHall/addNode\",\"user_myid_session\":\"" + user + "\",\"ancestral_hall_obid_mongo\":\""
				+ hallId + "\",\"flag_jump\":2,\"genealogy_obid_mongo\":\"" + ancestor
				+ "\",\"genealogy_name\":\"赵名臣\",\"genealogy_parents\":\"赵始祖\",\"genealogy_celebrity\":2}").get("genealogy_obid").getAsString();
		post("{\"action\":\"appAncestralHall/addNode\",\"user_myid_session\":\"" + user + "\",\"ancestral_hall_obid_mongo\":\""
				+ hallId + "\",\"flag_jump\":2,\"genealogy_obid_mongo\":\"" + son + "\",\"genealogy_name\":\"赵小孙\",\"genealogy_parents\":\"赵名臣\"}");
		EditAncestralActivity tree = tree(manage());

		click(tree, R.id.tv_wish_public_title3);
		// The famous tab's fragment is tagged "3" and lists only the son.
		ListView famous = (ListView) tree.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.listview);
		assertEquals(1, famous.getAdapter().getCount());
		assertTrue(row(famous, 0).contains("赵名臣"));
		click(tree, R.id.tv_wish_public_title4);
		ListView living = (ListView) tree.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.listview);
		// The living tab lists the son and the grandson but not the ancestor, who was created with
		// genealogy_die 1.
		assertEquals(2, living.getAdapter().getCount());
		assertTrue(row(living, 0).contains("赵名臣"));
		assertTrue(row(living, 1).contains("赵小孙"));

		// the son is deleted from the tree with his son
		click(tree, R.id.tv_wish_public_title1);
		ListView rows = (ListView) tree.findViewById(R.id.id_tree);
		assertEquals(3, rows.getAdapter().getCount());
		// A long click on the son's row opens the confirm dialog of the tree fragment tagged "1".
		// Confirming deletes the son together with his son.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.re).performLongClick();
		((BaseFragment) tree.getSupportFragmentManager().findFragmentByTag("1")).customDialog.getSureBtn().performClick();
		settle();
		assertEquals(1, rows.getAdapter().getCount());
		assertTrue(row(rows, 0).contains("赵始祖"));
		// The server's overview of the hall now holds only the ancestor.
		assertEquals(1, reply("{\"action\":\"appAncestralHall/queryAncestralHallOverview\",\"ancestral_hall_obid\":\"" + hallId + "\"}")
				.getAsJsonArray("list").size());
	}
}
