/*
 * Drives the app's me-tab screens under Robolectric against the server that Steps starts before
 * each test, and checks both what the screens show and what the server has stored. Each test logs
 * an account in, opens the main screen, switches its tab host to the me tab, clicks an entry found
 * by its visible text, and follows the started screen with Steps.next. When a screen is started
 * for a result, its result is handed back by hand. Stored state is read back through the same
 * login action the app posts, so UI text can be compared with server fields. Several tests use the
 * seed promoter and assert balances counted from its seeded 300 yuan.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_Discover_Shake;
import com.eldero.qf.ui.activity.Activity_Generalize;
import com.eldero.qf.ui.activity.Activity_Generalize_BindingCode;
import com.eldero.qf.ui.activity.Activity_Generalize_BindingPhone;
import com.eldero.qf.ui.activity.Activity_Generalize_PayAccount;
import com.eldero.qf.ui.activity.Activity_Generalize_UserInfo;
import com.eldero.qf.ui.activity.Activity_Generalize_Withdraw;
import com.eldero.qf.ui.activity.Activity_Generalize_fb;
import com.eldero.qf.ui.activity.Activity_Me_Msg;
import com.eldero.qf.ui.activity.Activity_Me_MsgEdit;
import com.eldero.qf.ui.activity.Activity_Rapid_Pro;
import com.eldero.qf.ui.activity.Activity_Sign_log;
import com.eldero.qf.ui.activity.Activity_WebView_Generalize;
import com.eldero.qf.ui.activity.Activity_WithDraw_Log;
import com.eldero.qf.ui.activity.MyICodeActivity;
import com.eldero.qf.ui.activity.NewMainActivity;
import com.eldero.qf.ui.activity.UserFbManagerActivity;
import com.eldero.qf.ui.custom.MyFragmentTabHost;
import com.eldero.qf.ui.custom.SignCalendar;
import com.eldero.qf.ui.model.UserModel;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pay.Activity_ReCharge_Main;

import cn.smssdk.SMSSDK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Profile, fb records, shake, sign log, recharge, promotion income, withdraw and upgrade. */
@RunWith(RobolectricTestRunner.class)
public class MeTest
{
	/**
	 * Runs before every test. The tests assert absolute balances of shared seed accounts, so each
	 * one needs the server state that Steps.server sets up.
	 */
	@Before
	public void startServer()
	{
		Steps.server();
	}

	/** the main screen, the given entry of its me tab clicked */
	private static NewMainActivity me(String entry) throws Exception
	{
		// setup() takes the activity through create, start and resume, so the tab host exists
		// before the tab switch; index 2 is taken as the me tab.
		NewMainActivity main = org.robolectric.Robolectric.buildActivity(NewMainActivity.class).setup().get();
		((MyFragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Lets work posted by the tab switch run, so the me tab's views exist before they are
		// searched by text.
		settle();
		ArrayList<View> found = new ArrayList<View>();
		// Matches views by their text or content description. If nothing matches, get(0) throws
		// and the test fails. If several views match, the first one in traversal order is clicked.
		main.getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		settle();
		return main;
	}

	/** the screen opened by the given entry of the main screen's me tab */
	private static <T extends Activity> T fromMe(String entry, Class<T> cls) throws Exception
	{
		// The main screen is what started the entry's screen, so it is the activity passed to
		// Steps.next with the expected class.
		return next(me(entry), cls);
	}

	/** hands the result of a screen started for result back to the screen that started it */
	private static void result(Activity from, Activity to)
	{
		// A result only means something once the child has called finish, so a child that is still
		// open fails here instead of passing on a stale result code.
		assertTrue(to.isFinishing());
		// receiveResult looks up the request code under which `from` started this intent, then
		// calls its onActivityResult with the child's result code and data.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** the rows of a list, without the pull-to-refresh header and footer */
	private static ListAdapter rows(ListView list)
	{
		// Header and footer views wrap the adapter in a HeaderViewListAdapter and count as rows.
		// Unwrapping it leaves only the data rows: a list of 2 records with one header and one
		// footer would otherwise count 4.
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** a row of the list as drawn where it is now 18 o'clock */
	private static View afternoon(ListView list, int position)
	{
		// The old default zone is kept so it can be restored once the row is drawn; other date
		// formatting in the test run reads the default zone.
		TimeZone zone = TimeZone.getDefault();
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Picks the whole-hour offset that puts local time at 18. At 09 UTC, (30 - 9) % 24 - 12 =
		// +9, so GMT+9 and 18:xx. At 20 UTC, 10 - 12 = -2. At 00 UTC, 6 - 12 = -6, so it is 18:00
		// of the previous day. Offsets stay within -12 to +11.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (30 - utc) % 24 - 12)));
		View row = rows(list).getView(position, null, list);
		TimeZone.setDefault(zone);
		return row;
	}

	/**
	 * Reads the view's current text. It throws if the id is missing from that screen or is not a
	 * TextView, which fails the test.
	 */
	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static JSONObject user(String account) throws Exception
	{
		// Logs in with the shared test password and returns the stored user record. The account is
		// concatenated into the JSON unescaped, so it must not contain quotes.
		return new JSONObject(post("{\"action\":\"appUsers/login\",\"user_account\":\"" + account + "\",\"pwd\":\"123456\"}"))
				.getJSONObject("user");
	}

	/** the seed promoter 10000001 (balance 300 yuan), logged in; his wallet opened from the main screen */
	private static Activity_Generalize_UserInfo wallet() throws Exception
	{
		// Maps the server's login record into a UserModel through Gson and makes it the app's
		// current user, so the screens act as that account without going through the login screen.
		MApplication.getInstance().setUser(new Gson().fromJson(user("10000001").toString(), UserModel.class));
		Activity_Generalize join = fromMe("推广活动", Activity_Generalize.class);
		// The seed promoter is already bound, so the join button leads straight to the wallet and
		// not to phone binding.
		click(join, R.id.generalize_bt);
		return next(join, Activity_Generalize_UserInfo.class);
	}

	@Test
	public void profileAndQrCodeShowAndTheEditIsSaved() throws Exception
	{
		// A freshly logged-in account has no province or city yet, which is why its location shows
		// the not-filled placeholder.
		UserModel user = Steps.loggedIn("13900010001");
		Activity_Me_Msg me = fromMe("个人信息", Activity_Me_Msg.class);
		assertEquals(user.user_account, text(me, R.id.edt_memsg_username));
		assertEquals(user.user_nick_name, text(me, R.id.edt_memsg_nick));
		assertEquals("未填写", text(me, R.id.tv_memsg_local));
		click(me, R.id.code_lin);
		ImageView qr = (ImageView) next(me, MyICodeActivity.class).findViewById(R.id.imageView);
		// The QR image is set asynchronously, so the test waits until the ImageView has a drawable
		// before reading it.
		until(() -> qr.getDrawable() != null);
		Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		// Copies the bitmap as ARGB ints for RGBLuminanceSource. HybridBinarizer then thresholds
		// it, and QRCodeReader decodes it; the encoded text must be the account itself.
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		assertEquals(user.user_account, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

		// The title's right text button opens the editor from the profile screen and, on the
		// editor, saves.
		click(me, R.id.title_right_btn_text);
		Activity_Me_MsgEdit edit = next(me, Activity_Me_MsgEdit.class);
		type(edit, R.id.edt_msgedit_nick, "青山");
		type(edit, R.id.edt_msgedit_province, "浙江");
		type(edit, R.id.edt_msgedit_city, "杭州");
		click(edit, R.id.title_right_btn_text);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The editor has finished, and its result is fed back so the profile screen refreshes its
		// nickname and location from it.
		result(me, edit);
		assertEquals("青山", text(me, R.id.edt_memsg_nick));
		// Province and city are shown joined by a hyphen.
		assertEquals("浙江-杭州", text(me, R.id.tv_memsg_local));
		// A fresh login shows the edit was saved on the server and not only on screen.
		assertEquals("青山", user(user.user_account).getString("user_nick_name"));
		assertEquals("杭州", user(user.user_account).getString("user_city"));
	}

	@Test
	public void fbRecordsListThePaidActionsAsRecentNotOld() throws Exception
	{
		UserModel user = Steps.loggedIn("13900010002");
		// Two paid actions are created straight on the server, a cemetery costing 200 fb and a
		// sign-in, so the recent list holds exactly those two records.
		post("{\"action\":\"appCemetery/createCemetery\",\"user_id\":\"" + user.user_id + "\",\"cemetery_name\":\"先父之园\",\"fb_cost\":200}");
		post("{\"action\":\"appUsers/signIn\",\"user_id\":\"" + user.user_id + "\"}");
		UserFbManagerActivity fb = fromMe("福币管理", UserFbManagerActivity.class);
		ListView list = ((PullToRefreshListView) fb.findViewById(R.id.refreshListView)).getRefreshableView();
		assertEquals(2, rows(list).getCount());
		// The sign-in was posted last and is expected at position 0, so the cemetery record is at
		// position 1. It is drawn in the 18-o'clock zone.
		View row = afternoon(list, 1);
		ArrayList<View> found = new ArrayList<View>();
		row.findViewsWithText(found, "创建墓园：先父之园", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		// The record is created before the UTC hour is read, so an hour that rolls over in between
		// shows it at 17:xx; that is why both 17 and 18 are accepted.
		assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().matches("1[78]:\\d\\d"));

		// Toggles the list to older records; the label then offers a way back to the recent view.
		click(fb, R.id.layout_manager_record);
		assertEquals("近期记录", text(fb, R.id.tv_manager_record));
		// A new account has nothing older, so the list is empty and the no-data toast shows.
		assertEquals(0, rows(list).getCount());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

		// the seed user's records older than 30 days
		MApplication.getInstance().setUser(new Gson().fromJson(user("10000001").toString(), UserModel.class));
		UserFbManagerActivity seed = fromMe("福币管理", UserFbManagerActivity.class);
		click(seed, R.id.layout_manager_record);
		ListView old = ((PullToRefreshListView) seed.findViewById(R.id.refreshListView)).getRefreshableView();
		assertEquals(3, rows(old).getCount());
		found.clear();
		// The first old record is the wish-tree planting.
		rows(old).getView(0, null, old).findViewsWithText(found, "种下愿望树：许愿树", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void shakeWinsFbOnceADay() throws Exception
	{
		UserModel user = Steps.loggedIn("13900010003");
		// Adding an accelerometer to the shadow SensorManager means the shake screen finds one
		// when it registers its listener.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Activity_Discover_Shake shake = fromMe("摇福币", Activity_Discover_Shake.class);
		// A strong sideways reading with gravity on z is delivered to every registered listener as
		// a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 25f, 3f, 9.8f }).build());
		// The win comes back from the server asynchronously, so the test waits for the win message
		// before reading it.
		until(() -> text(shake, R.id.tv_shake_middle).startsWith("恭喜您摇到"));
		// Removes every non-digit to get the amount won. This works only while the message holds
		// no other digits: a message holding just 30 gives 30.
		long won = Long.parseLong(text(shake, R.id.tv_shake_middle).replaceAll("\\D", ""));
		// A new account starts with 500 fb, so both the app's user and the stored user must hold
		// 500 plus the win.
		assertEquals(500 + won, Long.parseLong(MApplication.getInstance().getUser_2().user_fb));
		assertEquals(500 + won, user(user.user_account).getLong("user_fb"));

		// Confirming the win resets the prompt so the screen is ready for another shake.
		click(shake, R.id.tv_shake_sure);
		assertEquals("摇动手机收集福币", text(shake, R.id.tv_shake_middle));
		// The second shake uses a different axis, and the server refuses it for the same day.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 2f, -24f, 9.8f }).build());
		until(() -> "今天已经摇过了，明天再来吧".equals(text(shake, R.id.tv_shake_middle)));
		// The refused shake leaves the stored fb unchanged, so it is not credited twice.
		assertEquals(500 + won, user(user.user_account).getLong("user_fb"));
	}

	@Test
	public void signLogMarksTheSignedDaysOfTheChosenMonth() throws Exception
	{
		UserModel user = Steps.loggedIn("13900010004");
		// Clicking the sign-in entry signs in directly. The first time it adds 10 fb, 500 to 510.
		me("签到");
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals("510", MApplication.getInstance().getUser_2().user_fb);
		// A second sign-in on the same day is refused and adds nothing; the stored 510 confirms
		// this.
		me("签到");
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
		assertEquals(510, user(user.user_account).getLong("user_fb"));
		Activity_Sign_log log = fromMe("签到记录", Activity_Sign_log.class);
		SignCalendar calendar = (SignCalendar) log.findViewById(R.id.popupwindow_calendar);
		String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		// A signed day's cell is drawn white.
		assertEquals(Color.WHITE, day(calendar, today).getCurrentTextColor());

		click(log, R.id.layout_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar before = Calendar.getInstance();
		before.add(Calendar.MONTH, -1);
		// Calendar.add rolls the year back when the current month is January. The picker is set to
		// the first day of the month before.
		picker.updateDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH), 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("本月无签到！", ShadowToast.getTextOfLatestToast());
		// Calendar months count from 0, so 1 is added before zero-padding to two digits in the
		// year-month header.
		assertEquals(String.format("%d-%02d", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1), text(log, R.id.tv_date));
		// The chosen month has no sign-ins, so the same day number is drawn dark gray.
		assertEquals(Color.DKGRAY, day(calendar, today).getCurrentTextColor());
	}

	/** the cell of a day in the calendar's month rows */
	private static TextView day(SignCalendar calendar, String day)
	{
		// Children before index 2 are not searched. Every child of a searched row is cast to
		// TextView, and the first cell in order whose text equals the day is returned.
		for (int r = 2; r < calendar.getChildCount(); r++)
		{
			ViewGroup row = (ViewGroup) calendar.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++)
			{
				if (((TextView) row.getChildAt(c)).getText().toString().equals(day))
				{
					return (TextView) row.getChildAt(c);
				}
			}
		}
		// Fails the test and names the missing day.
		throw new AssertionError("no day " + day);
	}

	@Test
	public void rechargeEndsUnpaidByAlipayAndWeChat() throws Exception
	{
		UserModel user = Steps.loggedIn("13900010005");
		Activity_ReCharge_Main recharge = fromMe("充值", Activity_ReCharge_Main.class);
		// A new account shows its 500 starting fb.
		assertEquals("当前福币：500", text(recharge, R.id.tv_user_fb));
		AdapterView<?> grid = (AdapterView<?>) recharge.findViewById(R.id.gv_recharge_fd);
		// Selects the second package, which is worth 5500 fb.
		grid.performItemClick(null, 1, 1);
		assertEquals("5500福币", text(recharge, R.id.tv_fb));
		// Pays with the default method. Under the test runner the payment ends in the failure
		// toast, which may arrive later, so the test waits for it.
		click(recharge, R.id.tv_recharge_sure);
		until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		// Switches to WeChat pay. WeChat is not installed under the test runner, so the
		// not-installed message is expected.
		click(recharge, R.id.logo_webchatpay_rl);
		click(recharge, R.id.tv_recharge_sure);
		until(() -> "您还没有安装微信或微信版本过低，无法使用微信支付".equals(ShadowToast.getTextOfLatestToast()));
		// Neither attempt changes the stored fb, and the recharge screen stays open.
		assertEquals(500, user(user.user_account).getLong("user_fb"));
		assertTrue(!recharge.isFinishing());
	}

	@Test
	public void joiningThePromotionBindsAPhoneBySms() throws Exception
	{
		// A third-party login by openid with source 2 gives an account with no phone, which sends
		// the join button to phone binding.
		UserModel user = new Gson().fromJson(new JSONObject(post("{\"action\":\"appUsers/login\",\"openid\":\"qq-t10\",\"source\":2}"))
				.getString("user"), UserModel.class);
		MApplication.getInstance().setUser(user);
		Activity_Generalize join = fromMe("推广活动", Activity_Generalize.class);
		click(join, R.id.generalize_bt);
		Activity_Generalize_BindingPhone phone = next(join, Activity_Generalize_BindingPhone.class);
		type(phone, R.id.edt_pwd_phone, "13900010006");
		click(phone, R.id.btn_pwd_next);
		// Accepts the confirmation dialog that the next button shows before the code screen opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Activity_Generalize_BindingCode code = next(phone, Activity_Generalize_BindingCode.class);
		// Waits until a code has been recorded for that number, then types it.
		until(() -> SMSSDK.lastCode("13900010006") != null);
		type(code, R.id.edt_pwd_checkcode, SMSSDK.lastCode("13900010006"));
		click(code, R.id.btn_pwd_finish);
		// Finishing binds the phone on the server before the wallet opens, so the test waits for
		// that start.
		until(() -> shadowOf(code).peekNextStartedActivity() != null);
		Activity_Generalize_UserInfo wallet = next(code, Activity_Generalize_UserInfo.class);
		// A newly joined promoter shows level count 1 and no balance.
		assertEquals("1", text(wallet, R.id.iv_vip_count));
		assertEquals("余额：0.0元", text(wallet, R.id.user_money_tv));
		// Logging in again by the same openid shows the stored phone and promoter type 1.
		JSONObject stored = new JSONObject(post("{\"action\":\"appUsers/login\",\"openid\":\"qq-t10\",\"source\":2}")).getJSONObject("user");
		assertEquals("13900010006", stored.getString("user_mobile_phone"));
		assertEquals(1, stored.getInt("user_generalize_type"));
		// Once bound, the join button skips binding and opens the wallet directly.
		Activity_Generalize again = fromMe("推广活动", Activity_Generalize.class);
		click(again, R.id.generalize_bt);
		next(again, Activity_Generalize_UserInfo.class);
	}

	@Test
	public void walletShowsMembersAndTheirMonthlyAndHistoryIncome() throws Exception
	{
		// The first member names referrer 1 and the second names the first member. The seed wallet
		// then counts one direct member and one indirect member.
		JSONObject direct = new JSONObject(post("{\"action\":\"appUsers/register\",\"phone\":\"13900010007\",\"pwd\":\"123456\",\"user_referrer\":\"1\"}"));
		post("{\"action\":\"appUsers/register\",\"phone\":\"13900010008\",\"pwd\":\"123456\",\"user_referrer\":\""
				+ direct.getString("user_id") + "\"}");
		Activity_Generalize_UserInfo wallet = wallet();
		click(wallet, R.id.generalize_tv);
		// Picks the first item of the list dialog that the generalize text opens.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		settle();
		// The progress dialog must be closed once the member data has loaded.
		assertTrue(!wallet.customProDialog.isShowing());
		assertEquals("直接会员：1人", text(wallet, R.id.user_direct_number));
		assertEquals("间接会员：1人", text(wallet, R.id.user_indirect_number));
		// The seed's 300 yuan plus 2 yuan of referral income gives 302.0.
		assertEquals("余额：302.0元", text(wallet, R.id.user_money_tv));
		ListView list = (ListView) wallet.findViewById(R.id.generalize_lv);
		assertEquals(2, rows(list).getCount());
		ArrayList<View> found = new ArrayList<View>();
		// Rows are the referred members; the first one registered today.
		rows(list).getView(0, null, list).findViewsWithText(found, "注册时间：" + today(), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());

		click(wallet, R.id.layout_monthprofit);
		// The monthly income view also lists both members.
		assertEquals(2, rows(list).getCount());
		found.clear();
		rows(list).getView(0, null, list).findViewsWithText(found, "注册时间", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());

		click(wallet, R.id.layout_historyprofit);
		// The history view holds the single 2 yuan income.
		assertEquals(1, rows(list).getCount());
		found.clear();
		rows(list).getView(0, null, list).findViewsWithText(found, "￥2", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void withdrawToANewPayAccountShowsInTheLog() throws Exception
	{
		Activity_Generalize_UserInfo wallet = wallet();
		// The seed's 300 yuan is at least the 100 yuan minimum, so the withdraw prompt shows
		// instead of the shortfall.
		assertEquals("可申请提现", text(wallet, R.id.left_money_tv));
		click(wallet, R.id.withdraw_tv);
		Activity_Generalize_Withdraw withdraw = next(wallet, Activity_Generalize_Withdraw.class);
		click(withdraw, R.id.layout_pay_account);
		Activity_Generalize_PayAccount account = next(withdraw, Activity_Generalize_PayAccount.class);
		type(account, R.id.et_pay_account, "13912345678");
		type(account, R.id.et_pay_again, "13912345678");
		click(account, R.id.tv_sure);
		result(withdraw, account);
		// The phone-style account is shown in groups of 3, 4 and 4 with the middle group masked.
		assertEquals("139 **** 5678", text(withdraw, R.id.tv_pay));
		type(withdraw, R.id.et_exchange_money, "120");
		click(withdraw, R.id.tv_apply_pay);
		assertEquals("申请提现成功，请等待审核！", ShadowToast.getTextOfLatestToast());
		// A successful application closes the withdraw screen.
		assertTrue(withdraw.isFinishing());

		click(wallet, R.id.title_right_btn);
		Activity_WithDraw_Log log = next(wallet, Activity_WithDraw_Log.class);
		ListView list = ((PullToRefreshListView) log.findViewById(R.id.refreshListView)).getRefreshableView();
		assertEquals(1, rows(list).getCount());
		View row = afternoon(list, 0);
		assertEquals("申请中", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		// The log time is a date followed by the hour in the 18-o'clock zone; 17 covers the hour
		// rolling over.
		assertTrue(((TextView) row.findViewById(R.id.tv_income_time)).getText().toString().matches(".* 1[78]:\\d\\d"));
		assertEquals("(139 **** 5678)", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
		JSONObject stored = user("10000001");
		assertEquals("13912345678", stored.getString("user_zhifubao"));
		// The applied 120 yuan is taken off at once: 300 - 120 = 180.
		assertEquals(180.0, stored.getDouble("user_rmb_balance"), 0);
	}

	@Test
	public void incomeTurnsIntoFb() throws Exception
	{
		Activity_Generalize_UserInfo wallet = wallet();
		click(wallet, R.id.to_fb_tv);
		Activity_Generalize_fb fb = next(wallet, Activity_Generalize_fb.class);
		// The amount field starts at the full balance of 300.0.
		assertEquals("300.0", text(fb, R.id.et_money));
		((AdapterView<?>) fb.findViewById(R.id.gv_recharge_fd)).performItemClick(null, 0, 0);
		// The first package is worth 5500 fb.
		assertEquals("5500", text(fb, R.id.et_fb));
		click(fb, R.id.tv_recharge_sure);
		assertEquals("兑换福币成功！", ShadowToast.getTextOfLatestToast());
		JSONObject stored = user("10000001");
		// 5500 is added to the seed's stored fb, giving 15500, and 50 yuan leaves the balance: 300
		// - 50 = 250.
		assertEquals(15500, stored.getLong("user_fb"));
		assertEquals(250.0, stored.getDouble("user_rmb_balance"), 0);
		// The recharge screen opened afterwards shows the new fb total, so the app's user was
		// updated as well.
		assertEquals("当前福币：15500", text(fromMe("充值", Activity_ReCharge_Main.class), R.id.tv_user_fb));
	}

	@Test
	public void upgradeFromTheRulesPageEndsUnpaid() throws Exception
	{
		Activity_Generalize_UserInfo wallet = wallet();
		click(wallet, R.id.rule_web_tv);
		Activity_WebView_Generalize page = next(wallet, Activity_WebView_Generalize.class);
		// Gets the object the page registered under the JavaScript name qifu and calls its method
		// as the page script would.
		Object js = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("qifu");
		Method upgrade = js.getClass().getMethod("jinji_recharge");
		// setAccessible lets the reflective call go through even if the interface class is not
		// public.
		upgrade.setAccessible(true);
		upgrade.invoke(js);
		Activity_Rapid_Pro rapid = next(page, Activity_Rapid_Pro.class);
		((AdapterView<?>) rapid.findViewById(R.id.gv_rapid_pro)).performItemClick(null, 1, 1);
		// The second upgrade option costs 100 yuan.
		assertEquals("100元", text(rapid, R.id.tv_pay_money));
		click(rapid, R.id.tv_pay_sure);
		until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// The payment fails, so the seed stays at level V1.
		assertEquals("V1", user("10000001").getString("user_generalize_level"));
	}

	@Test
	public void meScreensRefuseWithTheirMessages() throws Exception
	{
		UserModel user = Steps.loggedIn("13900010009");
		Activity_Me_Msg me = fromMe("个人信息", Activity_Me_Msg.class);
		click(me, R.id.title_right_btn_text);
		Activity_Me_MsgEdit edit = next(me, Activity_Me_MsgEdit.class);
		// A nickname of a single space counts as empty and is refused.
		type(edit, R.id.edt_msgedit_nick, " ");
		click(edit, R.id.title_right_btn_text);
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
		// The refused edit leaves the stored nickname unchanged.
		assertEquals(user.user_nick_name, user(user.user_account).getString("user_nick_name"));

		Activity_ReCharge_Main recharge = fromMe("充值", Activity_ReCharge_Main.class);
		// Confirming without choosing a package is refused.
		click(recharge, R.id.tv_recharge_sure);
		assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void promotionRefusesWithItsMessages() throws Exception
	{
		// a promoter without income may not turn it into fb
		Steps.loggedIn("13900010010");
		Activity_Generalize join = fromMe("推广活动", Activity_Generalize.class);
		click(join, R.id.generalize_bt);
		Activity_Generalize_UserInfo fresh = next(join, Activity_Generalize_UserInfo.class);
		// A fresh promoter has 0 yuan, which is 100.0 short of the withdraw minimum.
		assertEquals("距离提现还差100.0元", text(fresh, R.id.left_money_tv));
		click(fresh, R.id.to_fb_tv);
		// With less than 1 yuan the fb exchange is refused before its screen opens.
		assertEquals("当前余额不足1元！", ShadowToast.getTextOfLatestToast());

		// a phone that is no phone number
		MApplication.getInstance().setUser(new Gson().fromJson(new JSONObject(post(
				"{\"action\":\"appUsers/login\",\"openid\":\"qq-t10-2\",\"source\":2}")).getString("user"), UserModel.class));
		join = fromMe("推广活动", Activity_Generalize.class);
		click(join, R.id.generalize_bt);
		Activity_Generalize_BindingPhone phone = next(join, Activity_Generalize_BindingPhone.class);
		// Five digits are not accepted as a phone number.
		type(phone, R.id.edt_pwd_phone, "12345");
		click(phone, R.id.btn_pwd_next);
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

		// the seed promoter: mismatched pay account, no pay account, too little, more fb than income
		Activity_Generalize_UserInfo wallet = wallet();
		click(wallet, R.id.withdraw_tv);
		Activity_Generalize_Withdraw withdraw = next(wallet, Activity_Generalize_Withdraw.class);
		// Applying before any pay account is set is refused.
		type(withdraw, R.id.et_exchange_money, "120");
		click(withdraw, R.id.tv_apply_pay);
		assertEquals("请填写支付宝帐号！", ShadowToast.getTextOfLatestToast());
		click(withdraw, R.id.layout_pay_account);
		Activity_Generalize_PayAccount account = next(withdraw, Activity_Generalize_PayAccount.class);
		type(account, R.id.et_pay_account, "a@b.cn");
		type(account, R.id.et_pay_again, "a@b.com");
		click(account, R.id.tv_sure);
		// The two entries must match exactly; differing endings are refused.
		assertEquals("两次输入的支付宝帐号不一致！", ShadowToast.getTextOfLatestToast());
		type(account, R.id.et_pay_again, "a@b.cn");
		click(account, R.id.tv_sure);
		// With the matching entry the account screen finishes, and its result fills in the
		// withdraw screen.
		result(withdraw, account);
		type(withdraw, R.id.et_exchange_money, "50");
		click(withdraw, R.id.tv_apply_pay);
		// 50 yuan is below the 100 yuan minimum, so the seed balance stays at 300.
		assertEquals("提现金额不能少于100元", ShadowToast.getTextOfLatestToast());
		assertEquals(300.0, user("10000001").getDouble("user_rmb_balance"), 0);

		click(wallet, R.id.to_fb_tv);
		Activity_Generalize_fb fb = next(wallet, Activity_Generalize_fb.class);
		((AdapterView<?>) fb.findViewById(R.id.gv_recharge_fd)).performItemClick(null, 4, 4);
		// The fifth package needs more income than the seed has, so it is refused.
		assertEquals("账户余额不足!", ShadowToast.getTextOfLatestToast());
		((EditText) fb.findViewById(R.id.et_exchange_money)).setText("");
		// With the amount cleared, confirming is refused with the enter-an-amount message.
		click(fb, R.id.tv_recharge_sure);
		assertEquals("请输入转换金额！", ShadowToast.getTextOfLatestToast());
	}
}
