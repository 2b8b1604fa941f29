/*
 * Exercises the home tab, the "more" grid, search, text information, public ceremonies, sharing
 * and the web page's JavaScript bridge under Robolectric. Each test logs in a fresh phone with
 * Steps.loggedIn. Most tests then enter their module through home, which builds the main activity
 * and clicks the home fragment's button with a given label. Steps.next then follows each started
 * activity. Checks read adapters, views and intent extras, and compare them with backend replies
 * fetched through list, news or Steps.post.
 */
package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.next;
import static com.eldero.qf.Steps.type;
import static com.eldero.qf.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.qf.ui.activity.Activity_Artitcle_Detail;
import com.eldero.qf.ui.activity.Activity_Artitcle_Release;
import com.eldero.qf.ui.activity.Activity_GraveManager_Article_list;
import com.eldero.qf.ui.activity.Activity_GraveYardContent;
import com.eldero.qf.ui.activity.Activity_HallManager_FamilyHistory;
import com.eldero.qf.ui.activity.Activity_More;
import com.eldero.qf.ui.activity.Activity_Msg_PersonMsg;
import com.eldero.qf.ui.activity.Activity_Rapid_Pro;
import com.eldero.qf.ui.activity.Activity_WebView_CelebrityMem;
import com.eldero.qf.ui.activity.Activity_WebView_GraveYard;
import com.eldero.qf.ui.activity.Activity_WebView_Hall;
import com.eldero.qf.ui.activity.Activity_Webview_WishTree;
import com.eldero.qf.ui.activity.Activity_Wish_Public;
import com.eldero.qf.ui.activity.Activity_WordMsg_Custom_Detail;
import com.eldero.qf.ui.activity.Activity_WordMsg_Religion_Detail;
import com.eldero.qf.ui.activity.Activity_WorshipPublic_Celebrity;
import com.eldero.qf.ui.activity.Activity_WorshipPublic_Forcus;
import com.eldero.qf.ui.activity.AncestralActivity;
import com.eldero.qf.ui.activity.AssociationCemeterialActivity;
import com.eldero.qf.ui.activity.CustomMsgInfoActivity;
import com.eldero.qf.ui.activity.EditAncestralActivity;
import com.eldero.qf.ui.activity.HistoryAncestralPhotoActivity;
import com.eldero.qf.ui.activity.HistoryPhotoActivity;
import com.eldero.qf.ui.activity.MyQfSearchActivity;
import com.eldero.qf.ui.activity.NewMainActivity;
import com.eldero.qf.ui.activity.PersonalGraveyardActivity;
import com.eldero.qf.ui.activity.PublicCeremonyActivity;
import com.eldero.qf.ui.activity.TextInfoActivity;
import com.eldero.qf.ui.activity.TextInfoManagerActivity;
import com.eldero.qf.ui.activity.WishingTreeActivity;
import com.eldero.qf.ui.activity.WorshipBuddaActivity;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.fragment.Fragment_TextInfo_Article;
import com.eldero.qf.ui.fragment.Fragment_TextInfo_Memorial;
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Custom;
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Memory;
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Religion;
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Remember;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.ui.model.HomeSpecilYardModel;
import com.eldero.qf.ui.model.UserModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pay.Activity_ReCharge_Main;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home and "more", search, text information, public ceremonies, sharing, the web bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	/**
	 * Called before every test.
	 */
	@Before
	public void startServer()
	{
		Steps.server();
	}

	/** the main screen's home tab entry with this label, clicked */
	private static <T extends Activity> T home(String label, Class<T> screen) throws Exception
	{
		// Builds a new main activity on each call, so every module starts from a fresh home
		// screen. The home tab is fragment 0, and its button is matched by visible text.
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		Steps.settle();
		Button entry = button(main.getSupportFragmentManager().getFragments().get(0).getView(), label);
		entry.performClick();
		return next(main, screen);
	}

	private static Button button(View view, String label)
	{
		// Matches the first view that Steps.find accepts: a Button whose text equals the label
		// exactly.
		return (Button) Steps.find(view, v -> v instanceof Button && label.equals(((Button) v).getText().toString()));
	}

	/** the view of the screen's tab fragment of this class */
	private static View tab(android.support.v4.app.FragmentActivity screen, Class<? extends Fragment> cls)
	{
		// Returns the view of the first fragment that is an instance of the class. It fails with
		// an AssertionError naming the class when the screen holds none.
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
		{
			if (cls.isInstance(f))
			{
				return f.getView();
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	private static void itemClick(AbsListView list, int position)
	{
		// Passes a freshly built row view and the adapter's own item id for that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	private static JSONArray list(String json) throws Exception
	{
		// Posts the request and returns the reply's "list" array.
		return new JSONObject(Steps.post(json)).getJSONArray("list");
	}

	private static JSONObject news(int id) throws Exception
	{
		// Ids below 3 are looked up in class 12 and the rest in class 13, so news(2) reads class
		// 12 and news(4) reads class 13. Returns null when the id is not in that list.
		JSONArray l = list("{\"action\":\"appCemetery/queryNewsList_all\",\"class_id\":\"" + (id < 3 ? 12 : 13) + "\",\"news_addtime\":\"-1\"}");
		for (int i = 0; i < l.length(); i++)
		{
			if (l.getJSONObject(i).getInt("news_id") == id)
			{
				return l.getJSONObject(i);
			}
		}
		return null;
	}

	/** a memorial message on the seed cemetery */
	private static void article(String userId, String text) throws Exception
	{
		// The text is spliced into the JSON unescaped, so it must contain no double quote or
		// backslash.
		Steps.post("{\"action\":\"appCemetery/addCemeteryArticle\",\"cemetery_id\":\"1\",\"article_name\":\"" + text
				+ "\",\"user_myid_session\":\"" + userId + "\"}");
	}

	private static <T extends View> T first(View view, Class<T> cls)
	{
		// Casts the first view Steps.find accepts as an instance of the class.
		return cls.cast(Steps.find(view, cls::isInstance));
	}

	@Test
	public void homeShowsBannersAndFeaturedCemeteriesAndMoreOpensEachModule() throws Exception
	{
		Steps.loggedIn("13900001101");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		Steps.settle();
		View tab = main.getSupportFragmentManager().getFragments().get(0).getView();
		// The first ViewPager in the home tab holds two banners. The page is instantiated through
		// the adapter so its image can be clicked, which opens CustomMsgInfoActivity with 清明祭扫 in
		// extra "0".
		ViewPager banners = first(tab, ViewPager.class);
		assertEquals(2, banners.getAdapter().getCount());
		((View) banners.getAdapter().instantiateItem(banners, 0)).findViewById(R.id.pager_item_iv).performClick();
		assertEquals("清明祭扫", next(main, CustomMsgInfoActivity.class).getIntent().getStringExtra("0"));
		// The first MyListView lists featured cemeteries. Item 0 is 岳飞纪念园, and clicking item 1
		// opens the overview of 孔子纪念园.
		ListView featured = first(tab, MyListView.class);
		assertEquals("岳飞纪念园", ((HomeSpecilYardModel) featured.getAdapter().getItem(0)).cemetery_name);
		itemClick(featured, 1);
		assertEquals("孔子纪念园", next(main, Activity_GraveYardContent.class).getIntent().getStringExtra("title"));

		Activity_More more = home("更多", Activity_More.class);
		GridView grid = (GridView) more.findViewById(R.id.home_gridView);
		// The grid has eight entries, and the first seven start the screens listed here in that
		// order. Each start is consumed by next before the following click.
		assertEquals(8, grid.getAdapter().getCount());
		Class<?>[] modules = { PersonalGraveyardActivity.class, PublicCeremonyActivity.class, AncestralActivity.class,
				WorshipBuddaActivity.class, WishingTreeActivity.class, TextInfoActivity.class, Activity_ReCharge_Main.class };
		for (int i = 0; i < modules.length; i++)
		{
			itemClick(grid, i);
			next(more, modules[i].asSubclass(Activity.class));
		}
		// The eighth entry starts no activity.
		itemClick(grid, 7);
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	/** picks the kind in the screen's type list, types the word and searches */
	private static void search(MyQfSearchActivity search, int kind, String word) throws Exception
	{
		// Opens the type popup and picks the kind by index. The tests use 0 for cemeteries, 1 for
		// halls, 2 for wish trees, 3 for articles and 4 for users.
		click(search, R.id.layout_search_list);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_type);
		itemClick(types, kind);
		type(search, R.id.et_search, word);
		click(search, R.id.tv_search);
	}

	/** searches and opens the first hit */
	private static <T extends Activity> T find(MyQfSearchActivity search, int kind, String word, Class<T> screen) throws Exception
	{
		search(search, kind, word);
		ListView hits = ((PullToRefreshListView) search.findViewById(R.id.refreshListView)).getRefreshableView();
		// Waits until the hit list has more than two entries, then opens position 1 and returns
		// the screen that starts.
		until(() -> hits.getAdapter() != null && hits.getAdapter().getCount() > 2);
		itemClick(hits, 1);
		return next(search, screen);
	}

	@Test
	public void searchFindsCemeteriesHallsTreesArticlesAndUsers() throws Exception
	{
		UserModel user = Steps.loggedIn("13900001102");
		// A wish tree 松鹤延年 and an article 清明思亲 are created first so that kinds 2 and 3 have
		// something to find.
		Steps.post("{\"action\":\"appWishTree/addWishTree\",\"user_myid_session\":\"" + user.user_id
				+ "\",\"private_wish_tree_name\":\"松鹤延年\",\"materials_id\":\"1\",\"fb_cost\":\"100\"}");
		article(user.user_id, "清明思亲");
		MyQfSearchActivity search = home("搜索", MyQfSearchActivity.class);
		assertEquals("孔子纪念园", find(search, 0, "孔子", Activity_GraveYardContent.class).getIntent().getStringExtra("title"));
		assertEquals("孔氏宗祠", find(search, 1, "孔", Activity_WebView_Hall.class).getIntent().getStringExtra("title"));
		assertEquals("松鹤延年", find(search, 2, "松鹤", Activity_Webview_WishTree.class).getIntent().getStringExtra("title"));
		find(search, 3, "清明", Activity_Artitcle_Detail.class);
		// Searching users for 云祈福 opens a person page whose FriendModel has user id 1.
		Activity_Msg_PersonMsg person = find(search, 4, "云祈福", Activity_Msg_PersonMsg.class);
		assertEquals("1", ((com.eldero.qf.ui.model.FriendModel) person.getIntent().getSerializableExtra("Model_Friend")).getUser_id());
	}

	@Test
	public void searchWithoutAWordOrWithoutAMatchSaysSo() throws Exception
	{
		UserModel user = Steps.loggedIn("13900001103");
		// This cemetery is created with cemetery_look 2 so the search below can show that it stays
		// hidden.
		Steps.post("{\"action\":\"appCemetery/createCemeteryfast\",\"user_myid_session\":\"" + user.user_id + "\",\"cemetery_name\":\"私园\",\"cemetery_look\":2}");
		MyQfSearchActivity search = home("搜索", MyQfSearchActivity.class);
		// An empty word is refused with a toast before any search runs.
		search(search, 0, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search(search, 0, "私园"); // 完全保密 is found by none
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		search(search, 4, "无此人");
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsAreReadAndTheirClicksCounted() throws Exception
	{
		Steps.loggedIn("13900001104");
		TextInfoActivity info = home("文字信息", TextInfoActivity.class);
		// Reads news 2's click count first. Opening its detail from the religion tab must raise it
		// by exactly one.
		long clicks = news(2).getLong("news_click");
		click(info, R.id.rbtn_graveyard_menu_incenserank);
		ListView religion = (ListView) tab(info, Fragment_WordMsg_Religion.class).findViewById(R.id.myListView_1);
		assertEquals("中元节习俗", ((TextView) religion.getAdapter().getView(0, null, religion).findViewById(R.id.tv_article_title)).getText().toString());
		itemClick(religion, 0);
		Activity_WordMsg_Religion_Detail detail = next(info, Activity_WordMsg_Religion_Detail.class);
		assertEquals("中元节习俗", ((TextView) detail.findViewById(R.id.tv_wp_religion_title)).getText().toString());
		assertEquals(clicks + 1, news(2).getLong("news_click"));

		// The startyard button shows the custom tab, and its first item opens the detail titled
		// with news 4's name.
		click(info, R.id.rbtn_graveyard_menu_startyard);
		ListView custom = (ListView) tab(info, Fragment_WordMsg_Custom.class).findViewById(R.id.myListView_1);
		itemClick(custom, 0);
		Activity_WordMsg_Custom_Detail customDetail = next(info, Activity_WordMsg_Custom_Detail.class);
		assertEquals(news(4).getString("news_name"), ((TextView) customDetail.findViewById(R.id.tv_wp_religion_title)).getText().toString());
	}

	@Test
	public void memorialArticlesOpenFromTheFirstTwoTabs() throws Exception
	{
		// The memorial message is written before the screen opens, so the memory tab lists exactly
		// that one message.
		article(Steps.loggedIn("13900001105").user_id, "追思先父");
		TextInfoActivity info = home("文字信息", TextInfoActivity.class);
		ListView memory = (ListView) tab(info, Fragment_WordMsg_Memory.class).findViewById(R.id.myListView_1);
		until(() -> memory.getAdapter().getCount() == 1);
		itemClick(memory, 0);
		Activity_Artitcle_Detail detail = next(info, Activity_Artitcle_Detail.class);
		assertEquals("追思先父", ((TextView) detail.findViewById(R.id.tv_article_show)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.artitlce_detail_bt).getVisibility()); // 删除 on an own text

		click(info, R.id.rbtn_graveyard_menu_newcreate); // 缅怀先人: the HTML articles
		ListView remember = (ListView) tab(info, Fragment_WordMsg_Remember.class).findViewById(R.id.myListView_1);
		// The remember tab lists two articles. The first opens a detail titled 缅怀民族英雄岳飞 with its
		// web view shown.
		until(() -> remember.getAdapter() != null && remember.getAdapter().getCount() == 2);
		itemClick(remember, 0);
		Activity_Artitcle_Detail page = next(info, Activity_Artitcle_Detail.class);
		assertEquals("缅怀民族英雄岳飞", ((TextView) page.findViewById(R.id.tv_article_title)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_webview).getVisibility());
	}

	@Test
	public void ownTextsAreWrittenAndDeleted() throws Exception
	{
		UserModel user = Steps.loggedIn("13900001106");
		TextInfoActivity info = home("文字信息", TextInfoActivity.class);
		// The text manager opens with its article tab reading 暂无内容.
		click(info, R.id.title_right_btn_text);
		TextInfoManagerActivity manager = next(info, TextInfoManagerActivity.class);
		assertEquals("暂无内容", ((TextView) tab(manager, Fragment_TextInfo_Article.class).findViewById(R.id.no_content_tv)).getText().toString());
		// tv_wish_public_title2 switches the manager's tab, and title_right_btn then opens the
		// release screen.
		click(manager, R.id.tv_wish_public_title2);
		click(manager, R.id.title_right_btn);
		Activity_Artitcle_Release release = next(manager, Activity_Artitcle_Release.class);
		// Releasing with nothing filled in is refused. With a cemetery number and a message, the
		// confirm dialog's sure button publishes it.
		click(release, R.id.title_right_btn_text);
		assertEquals("请填写追思留言信息！", ShadowToast.getTextOfLatestToast());
		type(release, R.id.edt_artitle_release_gravenum, "10000001");
		type(release, R.id.edt_artitle_release_leavemsg, "永远怀念");
		click(release, R.id.title_right_btn_text);
		release.customDialog.getSureBtn().performClick();
		Steps.settle();
		// Lists this user's type-2 articles. The new message is first there and in the memory tab
		// of the text information screen.
		String mine = "{\"action\":\"appCemetery/queryArticleByUser\",\"user_id_mongo\":\"" + user._id + "\",\"article_type\":2,\"article_add_time\":\"-1\"}";
		assertEquals("永远怀念", list(mine).getJSONObject(0).getString("article_name"));
		ListView memory = (ListView) tab(info, Fragment_WordMsg_Memory.class).findViewById(R.id.myListView_1);
		assertEquals("永远怀念", ((GraveManageArtitleModel) memory.getAdapter().getItem(0)).article_name);

		// The manager's memorial tab lists three rows. A long press on row 1 opens a menu whose
		// alert_content1 deletes the text, after which the backend reports 暂无数据 and the list drops
		// to two rows.
		ListView texts = ((PullToRefreshListView) tab(manager, Fragment_TextInfo_Memorial.class).findViewById(R.id.pull_refresh_ListView)).getRefreshableView();
		until(() -> texts.getAdapter().getCount() == 3);
		texts.getOnItemLongClickListener().onItemLongClick(texts, texts.getAdapter().getView(1, null, texts), 1, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		menu.getWindow().getDecorView().findViewById(R.id.alert_content1).performClick();
		Steps.settle();
		assertEquals("暂无数据", new JSONObject(Steps.post(mine)).getString("msg"));
		assertEquals(2, texts.getAdapter().getCount());
	}

	@Test
	public void publicCeremoniesShowBannersFocusAndCelebrities() throws Exception
	{
		Steps.loggedIn("13900001107");
		PublicCeremonyActivity ceremony = home("公祭平台", PublicCeremonyActivity.class);
		// The ceremony pager holds two banners.
		assertEquals(2, ((android.support.v4.view.ViewPager) ceremony.findViewById(R.id.public_ceremony_viewPager)).getAdapter().getCount());

		// The focus screen lists two events. Item 1 opens a web page titled 岳飞诞辰纪念.
		click(ceremony, R.id.focusBtn);
		Activity_WorshipPublic_Forcus focus = next(ceremony, Activity_WorshipPublic_Forcus.class);
		ListView events = (ListView) focus.findViewById(R.id.lv_worshippublic_forcus);
		assertEquals(2, events.getAdapter().getCount());
		itemClick(events, 1);
		assertEquals("岳飞诞辰纪念", next(focus, Activity_WebView_GraveYard.class).getIntent().getStringExtra("title"));

		// The celebrity screen lists two people. Item 0 opens a memorial page with a non-empty
		// cemetery_id extra.
		click(ceremony, R.id.markBtn);
		Activity_WorshipPublic_Celebrity celebrities = next(ceremony, Activity_WorshipPublic_Celebrity.class);
		ListView people = (ListView) celebrities.findViewById(R.id.lv_worshippublic_celebrity);
		assertEquals(2, people.getAdapter().getCount());
		itemClick(people, 0);
		Activity_WebView_CelebrityMem celebrity = next(celebrities, Activity_WebView_CelebrityMem.class);
		assertTrue(celebrity.getIntent().getStringExtra("cemetery_id").length() > 0);
	}

	@Test
	public void sharingACemeteryPageIsLogged() throws Exception
	{
		UserModel user = Steps.loggedIn("13900001108");
		PublicCeremonyActivity ceremony = home("公祭平台", PublicCeremonyActivity.class);
		click(ceremony, R.id.focusBtn);
		Activity_WorshipPublic_Forcus focus = next(ceremony, Activity_WorshipPublic_Forcus.class);
		ListView events = (ListView) focus.findViewById(R.id.lv_worshippublic_forcus);
		itemClick(events, 0);
		Activity_WebView_GraveYard page = next(focus, Activity_WebView_GraveYard.class);
		click(page, R.id.title_right_img);
		AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
		ListView choices = platforms.getListView();
		// Takes the index of the choice whose text is "QQ". qq stays -1 if none matches, and the
		// last match wins if several do.
		int qq = -1;
		for (int i = 0; i < choices.getAdapter().getCount(); i++)
		{
			if ("QQ".equals(choices.getAdapter().getItem(i).toString()))
			{
				qq = i;
			}
		}
		itemClick(choices, qq);
		until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one share is logged for this user, with share_source "2" and a URL naming
		// cemetery 1.
		JSONArray log = list("{\"action\":\"appDiscover/querySharelog\",\"share_user_myid\":\"" + user.user_id + "\"}");
		assertEquals(1, log.length());
		assertEquals("2", log.getJSONObject(0).getString("share_source"));
		assertTrue(log.getJSONObject(0).getString("share_url").contains("cemetery_id=1"));
	}

	@Test
	public void webPagesBridgeOpensTheirScreens() throws Exception
	{
		Steps.loggedIn("13900001109");
		// The web page screen is built directly with its cemetery id, title and URL extras.
		Activity_WebView_GraveYard page = Robolectric.buildActivity(Activity_WebView_GraveYard.class,
				new android.content.Intent().putExtra("cemetery_id", "1").putExtra("title", "孔子纪念园")
						.putExtra(Activity_WebView_GraveYard.KEY, "http://www.memorial.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id=1"))
				.setup().get();
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
		// the page's own site stays in the bridge's web view; another site opens in the browser
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.memorial.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id=2"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.outside.example/today"));
		// Another site's link is handed out as an ACTION_VIEW intent.
		assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
		// The bridge object is registered under the name "qifu". Each table row holds a method
		// name, its arguments and the screen that call must start.
		Object qifu = shadowOf(web).getJavascriptInterface("qifu");
		Object[][] calls = { { "recharge", new Object[0], Activity_ReCharge_Main.class },
				{ "jinji_recharge", new Object[0], Activity_Rapid_Pro.class },
				{ "jumpWishAll", new Object[0], Activity_Wish_Public.class },
				{ "addAncestralByCemeterialNumber", new Object[] { "1", "10000001", "1", "1" }, AssociationCemeterialActivity.class },
				{ "cem_photo", new Object[] { "孔子纪念园", "1", "1" }, HistoryPhotoActivity.class },
				{ "anc_photo", new Object[] { "孔氏宗祠", "1", "1" }, HistoryAncestralPhotoActivity.class },
				{ "anc_history", new Object[] { "起源", "家诫", "大事", "1", "1" }, Activity_HallManager_FamilyHistory.class },
				{ "anc_hall", new Object[] { "孔氏宗祠", "1", "1", 1 }, EditAncestralActivity.class },
				{ "cem_article", new Object[] { "1", "10000001" }, Activity_GraveManager_Article_list.class },
				{ "mingrenguanEnterCemetery", new Object[] { "2", "岳飞纪念园" }, Activity_WebView_GraveYard.class } };
		for (Object[] call : calls)
		{
			Object[] args = (Object[]) call[1];
			// Methods are found by reflection, matching both name and argument count, so one table
			// covers methods with different arities.
			for (Method m : qifu.getClass().getMethods())
			{
				if (m.getName().equals(call[0]) && m.getParameterCount() == args.length)
				{
					m.setAccessible(true);
					m.invoke(qifu, args);
				}
			}
			Steps.settle();
			// The method name is the assertion message, so a failing row identifies itself.
			assertEquals(call[0].toString(), ((Class<?>) call[2]).getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		}
		// Calling cem_article with an empty first argument shows 暂无文集！ rather than the screen the
		// table expects.
		for (Method m : qifu.getClass().getMethods())
		{
			if (m.getName().equals("cem_article"))
			{
				m.setAccessible(true);
				m.invoke(qifu, "", "10000001");
			}
		}
		assertEquals("暂无文集！", ShadowToast.getTextOfLatestToast());
	}
}
