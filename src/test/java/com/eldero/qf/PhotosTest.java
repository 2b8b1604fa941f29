/*
 * Drives the photo features of the app under Robolectric against the stub server: the cemetery and
 * ancestral hall albums with their background upload queue, the feedback form with attached
 * photos, and custom-service orders paid in fb. Before each test the server is started and reset,
 * and Media is registered under the authority "media", so the image pickers list exactly the PNG
 * files that photos() wrote. A test logs a user in first, then writes photos, then opens screens.
 * pick() hands a picker's choice back to the screen that started it, and runStartedService() runs
 * the upload service that the queue started. The outcome is checked both on screen and by posting
 * queries to the server.
 */
package com.eldero.qf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.receiver.NetBroadcastReceiver;
import com.eldero.qf.service.UpAncestralImageService;
import com.eldero.qf.service.UpImageService;
import com.eldero.qf.stubserver.StubServer;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.activity.Activity_Feedback;
import com.eldero.qf.ui.activity.AncestralManageActivity;
import com.eldero.qf.ui.activity.CustomServiceActivity;
import com.eldero.qf.ui.activity.GraveyardManageActiviry;
import com.eldero.qf.ui.activity.HistoryAncestralPhotoActivity;
import com.eldero.qf.ui.activity.HistoryAncestralPhotoUpMapActivity;
import com.eldero.qf.ui.activity.HistoryPhotoActivity;
import com.eldero.qf.ui.activity.HistoryPhotoUpMapActivity;
import com.eldero.qf.ui.activity.PictureActivity;
import com.eldero.qf.ui.custom.CustomPayDialog;
import com.eldero.qf.ui.model.UserModel;
import com.example.newmic.PicfilterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loveplusplus.demo.image.ImagePagerActivity;
import com.pay.Activity_ReCharge_Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest
{
	/** the device's images, as MediaStore lists them to the pickers */
	public static class Media extends ContentProvider
	{
		/**
		 * Static, so it is shared by every test in the JVM. before() clears it and photos()
		 * appends to it, so entry i is the file photo<i>.png and also row i of every cursor the
		 * provider returns.
		 */
		static final List<String> PATHS = new ArrayList<String>();

		/**
		 * Answers any query, whatever its URI, selection, arguments or sort, with one row per
		 * listed path in list order, the path placed in the requested column.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
		{
			// The caller's projection becomes the columns, and addRow throws when the number of
			// values differs from the number of columns, so this works only for a projection of
			// exactly one column.
			MatrixCursor c = new MatrixCursor(projection);
			for (String path : PATHS)
			{
				c.addRow(new Object[] { path });
			}
			return c;
		}

		/**
		 * onCreate returns true so the provider counts as started; the remaining operations do
		 * nothing and report no type, no inserted URI and zero changed rows.
		 */
		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void before() throws Exception
	{
		// Starts and resets the stub server, so data posted by an earlier test is gone.
		Steps.server();
		// The list is static and would otherwise still hold the previous test's paths.
		Media.PATHS.clear();
		// MediaStore URIs use the authority "media", so the pickers' image queries reach this
		// provider instead of the platform's media store.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** small PNG photos written to the app's files dir and listed in the MediaStore */
	private static void photos(int count) throws Exception
	{
		// Each photo differs in width and colour so that its PNG bytes differ from the others:
		// photo0 is 8x8 in rgb(0,100,200) and photo1 is 9x8 in rgb(40,100,200). albumRound relies
		// on this when it matches uploaded files to stored ones by content.
		for (int i = 0; i < count; i++)
		{
			Bitmap b = Bitmap.createBitmap(8 + i, 8, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.rgb(40 * i, 100, 200));
			File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(f))
			{
				// The quality argument is ignored for lossless PNG. The stream is closed before
				// the path is listed, so a picker never sees a path whose file is still unwritten.
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			Media.PATHS.add(f.getAbsolutePath());
		}
	}

	private static UserModel seedUser() throws Exception
	{
		// Logs in the seed account through the server and keeps the user member of the reply.
		// Setting it on MApplication makes the screens act as that user, and the returned model
		// supplies the user_id for direct posts.
		UserModel user = new com.google.gson.Gson().fromJson(
				Steps.post("{\"action\":\"appUsers/login\",\"user_account\":\"10000001\",\"pwd\":\"123456\"}"), com.eldero.qf.ui.model.LoginModel.class).user;
		MApplication.getInstance().setUser(user);
		return user;
	}

	/** the picker the given screen started: chooses the listed images at the positions given and sends them back */
	private static void pick(Activity from, Class<? extends PicfilterActivity> cls, int... positions) throws Exception
	{
		// Steps.next fails unless the next started screen is exactly cls, then creates the picker
		// from that intent so it sees the same extras.
		PicfilterActivity picker = Steps.next(from, cls);
		GridView grid = (GridView) picker.findViewById(com.example.newmic.R.id.gridView);
		for (int p : positions)
		{
			// A fresh item view is built for each position and clicked, running the cell's own
			// click handling as a tap would. Positions index the cursor rows, so 0 is photo0.
			grid.getAdapter().getView(p, null, grid).performClick();
		}
		Steps.click(picker, com.example.newmic.R.id.send_button);
		// The send button must finish the picker. The result code and data it set are then
		// delivered to the starting screen, with the picker's intent standing in as the request.
		assertTrue(picker.isFinishing());
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Runs the main looper until every request the returned photos trigger has finished.
		Steps.settle();
	}

	/** the started upload service, run as the system would */
	private static void runStartedService() throws Exception
	{
		// Takes the oldest service start still queued on the application, so each call consumes
		// one start. If none is queued, the intent is null and the next line fails.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		// Builds the service with that intent and runs onCreate, then onStartCommand with flags 0
		// and start id 1, as the system would for a first start.
		Robolectric.buildService(cls, intent).create().startCommand(0, 1);
	}

	/** the list of the queue screen's tab */
	private static ListView tab(BaseFragmentActivity queue, int radio) throws Exception
	{
		// Clicking the radio button switches the tab. The fragment is then fetched by reflection,
		// because getCurrentFragment is looked up on the runtime queue class rather than on
		// BaseFragmentActivity, so every queue class passed in needs a public method of that name.
		Steps.click(queue, radio);
		Object fragment = queue.getClass().getMethod("getCurrentFragment").invoke(queue);
		// The list belongs to the fragment shown at this moment; callers keep it and poll it
		// later.
		return (ListView) ((BaseFragment) fragment).getView().findViewById(R.id.listView);
	}

	/** the manage screen's menu entry with the given id, clicked, and the screen it opens */
	private static <T extends Activity> T manageMenu(Class<? extends Activity> manageClass, int menuId, Class<T> cls) throws Exception
	{
		// A new manage screen is set up and settled, so its menu has loaded before it is searched.
		Activity manage = Robolectric.buildActivity(manageClass).setup().get();
		Steps.settle();
		GridView menu = (GridView) manage.findViewById(R.id.view2_myGridView);
		// Entries are matched by the Integer tag on their title view rather than by position. For
		// example, menu id 2 in the cemetery manage screen opens the history album and menu id 6
		// opens the custom service.
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
		{
			android.view.View item = menu.getAdapter().getView(i, null, menu);
			if (Integer.valueOf(menuId).equals(item.findViewById(R.id.graverard_menu_title).getTag()))
			{
				// performItemClick runs the grid's item listener with position i; Steps.next then
				// requires that this started cls.
				menu.performItemClick(item, i, i);
				return Steps.next(manage, cls);
			}
		}
		throw new AssertionError("no menu entry " + menuId);
	}

	private static void menu(int id)
	{
		// Clicks an entry in the most recently shown popup window, so it must follow the click
		// that opened the popup; it does not settle afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	private static JSONArray album(String action, String idKey, String id) throws Exception
	{
		// Queries one album directly on the server. idKey and id are pasted into the JSON text, so
		// they must hold no quotes or backslashes.
		JSONArray a = new JSONObject(Steps.post("{\"action\":\"" + action + "\",\"" + idKey + "\":\"" + id + "\",\"photo_id\":\"-1\"}"))
				.optJSONArray("photo_info");
		return a == null ? new JSONArray() : a; // an empty album answers 暂无数据
	}

	private static byte[] stored(String url) throws Exception
	{
		try (InputStream in = new URL(url).openStream())
		{
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; with a 4096-byte
			// buffer it does not return 0 before then.
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/**
	 * An album screen's whole round: two photos picked from the menu, uploaded in the background with progress, listed
	 * from the server, opened in the pager and one deleted.
	 */
	private static void albumRound(BaseFragmentActivity albumScreen, Class<? extends BaseFragmentActivity> queueClass,
			String percentAction, String percentKey, String queryAction, String idKey, String id) throws Exception
	{
		// Two distinct photos, photo0 and photo1, for the picker to show.
		photos(2);
		// The title's right button opens a popup, and its upload entry starts the picker for the
		// album screen.
		Steps.click(albumScreen, R.id.title_right_btn);
		menu(R.id.uploading_textView);
		pick(albumScreen, PicfilterActivity.class, 0, 1);
		// The album confirms the queueing with a toast and then starts its queue screen.
		assertEquals("已添加入上传队列", ShadowToast.getTextOfLatestToast());
		BaseFragmentActivity queue = Steps.next(albumScreen, queueClass);
		ListView uploading = tab(queue, R.id.rbtn_menu_uploading);
		// Both photos wait in the uploading tab, because the upload service's start is queued but
		// has not yet run.
		assertEquals(2, uploading.getAdapter().getCount());
		ListView complete = tab(queue, R.id.rbtn_menu_complete);
		int done = complete.getAdapter().getCount(); // the queue's database outlives a test
		runStartedService();
		// The complete tab is polled until it grows by the two new photos; for example, it goes
		// from 3 to 5 when earlier runs left three entries.
		Steps.until(() -> complete.getAdapter().getCount() == done + 2);
		double last = -1;
		// Broadcasts are scanned in the order sent, and the percent of the last one with the
		// service's action is kept. The value stays -1 if none was sent, so the exact 1.0 check
		// proves the final progress report said finished.
		for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
		{
			if (b.getAction().equals(percentAction))
			{
				last = b.getDoubleExtra(percentKey, -1);
			}
		}
		assertEquals(1.0, last, 0);
		// Clicking the tab again reads a fresh list, which must now be empty.
		assertEquals(0, tab(queue, R.id.rbtn_menu_uploading).getAdapter().getCount());

		// back to the album, which loads the uploaded photos from the server
		Steps.click(queue, R.id.title_left_btn);
		// Leaving the queue sets result code 2. Robolectric does not route it to the album by
		// itself, so the test hands it over and settles while the album reloads from the server.
		assertEquals(2, shadowOf(queue).getResultCode());
		shadowOf(albumScreen).receiveResult(queue.getIntent(), 2, null);
		Steps.settle();
		JSONArray photos = album(queryAction, idKey, id);
		assertEquals(2, photos.length());
		List<String> sent = new ArrayList<String>();
		List<String> kept = new ArrayList<String>();
		for (int i = 0; i < 2; i++)
		{
			// Local files and downloaded copies are compared as Base64 strings, since a list of
			// byte arrays would compare by identity. containsAll is used because the server's
			// order need not match the picking order.
			sent.add(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(Media.PATHS.get(i)).toPath())));
			kept.add(Base64.getEncoder().encodeToString(stored(photos.getJSONObject(i).getString("photo_url"))));
		}
		assertTrue(kept.containsAll(sent));
		GridView grid = (GridView) albumScreen.findViewById(R.id.myGridView);
		assertEquals(2, grid.getAdapter().getCount());
		// a pull-down lets the shown photos go until the first page is back, so none is tapped meanwhile
		Steps.drag((PullToRefreshScrollView) albumScreen.findViewById(R.id.pull_refresh_ScrollView), false);
		// Right after the drag, before any reply, the grid has no adapter; settling lets the first
		// page come back.
		assertNull(grid.getAdapter());
		Steps.settle();
		assertEquals(2, grid.getAdapter().getCount());

		// Tapping the second photo's image opens the pager on the full list of urls, positioned at
		// the tapped photo.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageView_item).performClick();
		ImagePagerActivity pager = Steps.next(albumScreen, ImagePagerActivity.class);
		assertEquals(photos.getJSONObject(1).getString("photo_url"), pager.getIntent().getStringArrayListExtra("images").get(1));
		assertEquals(1, ((ViewPager) pager.findViewById(1)).getCurrentItem());

		// Edit mode is chosen from the same popup. The toggle marks the first photo, and the
		// delete button removes it on screen and on the server, so the one photo left on the
		// server is the second.
		Steps.click(albumScreen, R.id.title_right_btn);
		menu(R.id.edit_textView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button).performClick();
		Steps.click(albumScreen, R.id.deleteBtn);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(photos.getJSONObject(1).getString("photo_id"), album(queryAction, idKey, id).getJSONObject(0).getString("photo_id"));

		// a closed queue screen is no longer told of network changes
		BaseFragmentActivity closed = Robolectric.buildActivity(queueClass).setup().destroy().get();
		assertFalse(NetBroadcastReceiver.mListeners.contains(closed));
	}

	/** 历史相册 of the first cemetery in 墓园管理 */
	private static HistoryPhotoActivity cemeteryAlbum() throws Exception
	{
		return manageMenu(GraveyardManageActiviry.class, 2, HistoryPhotoActivity.class);
	}

	@Test
	public void cemeteryAlbumUploadsListsOpensAndDeletes() throws Exception
	{
		seedUser();
		// The cemetery id comes from the extra the manage screen put on the album intent, so the
		// direct queries look at the same album the screen shows.
		HistoryPhotoActivity album = cemeteryAlbum();
		albumRound(album, HistoryPhotoUpMapActivity.class, UpImageService.UP_PERCENT_ACTION, UpImageService.PERCENT, "appCemetery/queryHistoryAlbum", "cemetery_id",
				album.getIntent().getStringExtra(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY));
	}

	@Test
	public void hallAlbumUploadsListsOpensAndDeletes() throws Exception
	{
		seedUser();
		// Menu id 8 of the ancestral hall manage screen opens its album; the hall id travels in
		// the extra named "0".
		HistoryAncestralPhotoActivity album = manageMenu(AncestralManageActivity.class, 8, HistoryAncestralPhotoActivity.class);
		albumRound(album, HistoryAncestralPhotoUpMapActivity.class, UpAncestralImageService.UP_PERCENT_ACTION,
				UpAncestralImageService.PERCENT, "appAncestralHall/queryAncestralHallAlbum", "ancestral_hall_obid", album.getIntent().getStringExtra("0"));
	}

	@Test
	public void failedUploadIsListedAndRetried() throws Exception
	{
		seedUser();
		photos(1);
		HistoryPhotoActivity album = cemeteryAlbum();
		String cemetery = album.getIntent().getStringExtra(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY);
		// With storage stopped, the upload of the single picked photo fails.
		StubServer.stopStorage(true);
		Steps.click(album, R.id.title_right_btn);
		menu(R.id.uploading_textView);
		pick(album, PicfilterActivity.class, 0);
		HistoryPhotoUpMapActivity queue = Steps.next(album, HistoryPhotoUpMapActivity.class);
		// Runs the upload service that the queue started, before the complete tab is first read.
		runStartedService();
		int done = tab(queue, R.id.rbtn_menu_complete).getAdapter().getCount(); // the queue's database outlives a test
		ListView failure = tab(queue, R.id.rbtn_menu_failure);
		// The failed photo lands in the failure tab and never reaches the album.
		Steps.until(() -> failure.getAdapter().getCount() == 1);
		assertEquals(0, album("appCemetery/queryHistoryAlbum", "cemetery_id", cemetery).length());

		StubServer.stopStorage(false);
		// Clicking the failed row re-queues it at once: the toast shows and the failure tab
		// empties without waiting. A new service start is also queued for the next
		// runStartedService.
		failure.performItemClick(failure.getAdapter().getView(0, null, failure), 0, 0);
		assertEquals("已重新加入上传队列", ShadowToast.getTextOfLatestToast());
		assertEquals(0, failure.getAdapter().getCount());
		runStartedService();
		ListView complete = tab(queue, R.id.rbtn_menu_complete);
		// Both the server album and the complete tab are polled, since the retried upload finishes
		// only while the looper runs.
		Steps.until(() -> album("appCemetery/queryHistoryAlbum", "cemetery_id", cemetery).length() == 1);
		Steps.until(() -> complete.getAdapter().getCount() == done + 1);
	}

	@Test
	public void feedbackIsSentWithTextAndPhotos() throws Exception
	{
		Steps.loggedIn("13900000701");
		photos(2);
		Activity_Feedback feedback = Robolectric.buildActivity(Activity_Feedback.class).setup().get();
		Steps.type(feedback, R.id.user_feedback_et, "页面很好用，希望增加更多模板");
		// Tapping the first picture slot opens a choice dialog, and its second entry starts the
		// PictureActivity picker, which pick asserts.
		Steps.click(feedback, R.id.iv_pic1);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		pick(feedback, PictureActivity.class, 0, 1);
		// With two photos attached, the third slot becomes visible.
		assertEquals(android.view.View.VISIBLE, feedback.findViewById(R.id.iv_pic3).getVisibility());
		Steps.click(feedback, R.id.summit_feedback_bt);
		// The test polls until the screen finishes after submitting, then reads the success toast.
		Steps.until(() -> feedback.isFinishing());
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	/** 定制服务 of the first cemetery in 墓园管理 */
	private static CustomServiceActivity customService() throws Exception
	{
		// Menu id 6 of the cemetery manage screen opens the custom-service order screen.
		return manageMenu(GraveyardManageActiviry.class, 6, CustomServiceActivity.class);
	}

	private static void addPhoto(CustomServiceActivity screen) throws Exception
	{
		// The first cell of the material grid opens the picker, and photo0 is chosen.
		GridView grid = (GridView) screen.findViewById(R.id.myGridView1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		pick(screen, PicfilterActivity.class, 0);
	}

	private static CustomPayDialog payDialog() throws Exception
	{
		// The right button carries CANCEL as its tag until the balance is known. until also waits
		// for pending requests, so the returned dialog already offers either pay or recharge.
		CustomPayDialog d = (CustomPayDialog) ShadowDialog.getLatestDialog();
		Steps.until(() -> d.getRightBtn().getTag() != null && (Integer) d.getRightBtn().getTag() != CustomPayDialog.CANCEL);
		return d;
	}

	@Test
	public void customServiceOrderWithPhotoChargesFb() throws Exception
	{
		UserModel user = seedUser();
		photos(1);
		CustomServiceActivity screen = customService();
		addPhoto(screen);
		Steps.type(screen, R.id.editText_ask, "把照片修成黑白");
		Steps.click(screen, R.id.radioButton1);
		Steps.click(screen, R.id.title_right_btn_text);
		CustomPayDialog pay = payDialog();
		// The right button pays; the screen finishes after the order is accepted and shows its
		// success toast.
		pay.getRightBtn().performClick();
		Steps.until(() -> screen.isFinishing());
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// 2000 fb for one self-uploaded photo, less the seed user's VIP discount
		assertEquals("8100", MApplication.getInstance().getUser_2().user_fb);
		// The server's own balance for the same user must agree with the app's cached user.
		JSONObject fb = new JSONObject(Steps.post("{\"action\":\"appUsers/queryUserFb\",\"user_myid_session\":\"" + user.user_id + "\"}"));
		assertEquals(8100, fb.getInt("user_fb"));
	}

	@Test
	public void emptyFeedbackAndIncompleteOrUnaffordableOrdersAreRefused() throws Exception
	{
		UserModel poor = Steps.loggedIn("13900000702");
		// A cemetery is created directly for this new account, so the manage screen has a first
		// cemetery to open.
		Steps.post("{\"action\":\"appCemetery/createCemeteryfast\",\"user_myid_session\":\"" + poor.user_id + "\",\"cemetery_name\":\"李氏墓园\"}");
		Activity_Feedback feedback = Robolectric.buildActivity(Activity_Feedback.class).setup().get();
		// Text made only of spaces counts as empty feedback and is refused with a toast.
		Steps.type(feedback, R.id.user_feedback_et, "   ");
		Steps.click(feedback, R.id.summit_feedback_bt);
		assertEquals("请填写反馈内容！", ShadowToast.getTextOfLatestToast());

		photos(1);
		CustomServiceActivity screen = customService();
		// An order with no material is refused, and then one with a material but no requirement
		// text.
		Steps.click(screen, R.id.title_right_btn_text);
		assertEquals("请选择素材", ShadowToast.getTextOfLatestToast());
		addPhoto(screen);
		Steps.click(screen, R.id.title_right_btn_text);
		assertEquals("请输入要求", ShadowToast.getTextOfLatestToast());
		Steps.type(screen, R.id.editText_ask, "加一束花");
		Steps.click(screen, R.id.title_right_btn_text);
		// This account cannot afford the order, so the dialog's right button offers 充值 and opens
		// the recharge screen instead of paying, and the balance stays at 500.
		CustomPayDialog pay = payDialog();
		assertEquals("充值", pay.getRightBtn().getText().toString());
		pay.getRightBtn().performClick();
		Steps.next(screen, Activity_ReCharge_Main.class);
		assertEquals("500", MApplication.getInstance().getUser_2().user_fb);
	}
}
