/*
 * Drives the account screens end to end under Robolectric, against the server that Steps.server
 * starts and resets before each test. It covers the splash choosing between the guide, login and
 * the main screen, SMS-code registration, password login and its refusals, log-out, password
 * change and the update check. Each test builds a screen, acts on it through the Steps helpers and
 * follows the intents it starts with next, which consumes them. Tests that depend on the stored
 * user or the guide version set them in MApplication before building the splash.
 */
package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.next;
import static com.eldero.qf.Steps.type;
import static com.eldero.qf.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_App_Login;
import com.eldero.qf.ui.activity.Activity_App_Regist;
import com.eldero.qf.ui.activity.Activity_App_Start;
import com.eldero.qf.ui.activity.Activity_Welcome_Navigation;
import com.eldero.qf.ui.activity.NewMainActivity;
import com.eldero.qf.ui.activity.SetingActivity;
import com.eldero.qf.ui.activity.UpDataPwdActivity;
import com.eldero.qf.ui.model.UserModel;

import java.time.Duration;

import cn.smssdk.SMSSDK;
import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start, register, log in, password, log out, update check. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest
{
	/**
	 * Runs before every test, so each one starts with the server running and reset.
	 */
	@Before
	public void startServer()
	{
		Steps.server();
	}

	/**
	 * Logs the IM client out after every test, so a connection opened by one test's splash or
	 * login does not carry into the next.
	 */
	@After
	public void disconnect()
	{
		RongIMClient.getInstance().logout();
	}

	/**
	 * Builds and resumes the splash, then advances the main looper clock by 2000 ms so that work
	 * the splash posted with a delay up to then has run before the caller looks at what it
	 * started.
	 */
	private Activity_App_Start splash()
	{
		Activity_App_Start splash = Robolectric.buildActivity(Activity_App_Start.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return splash;
	}

	@Test
	public void firstStartShowsTheGuideAndRecordsTheVersion() throws Exception
	{
		// With the guide version left as it is, the splash opens the guide. Its enter button sends
		// the app back to the splash and records version 1, which the other tests set directly to
		// skip the guide.
		Activity_Welcome_Navigation guide = next(splash(), Activity_Welcome_Navigation.class);
		click(guide, R.id.welcome_enter_btn);
		assertEquals(Activity_App_Start.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, MApplication.getInstance().getNavigationVersonCode());
	}

	@Test
	public void withoutAStoredUserTheSplashOpensLogin() throws Exception
	{
		MApplication.getInstance().setNavigationVersonCode(1);
		MApplication.getInstance().setUser(null); // SpImp's stored user outlives the test that logged in before
		next(splash(), Activity_App_Login.class);
	}

	@Test
	public void storedUserStartsOnTheMainScreen() throws Exception
	{
		MApplication.getInstance().setNavigationVersonCode(1);
		// The stored user makes the splash connect to the IM before moving on. That is
		// asynchronous, so the test waits until some screen has been started instead of relying on
		// the fixed 2 s.
		UserModel user = Steps.loggedIn("13900000001");
		Activity_App_Start splash = splash();
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		next(splash, NewMainActivity.class);

		// a stored token that the IM refuses opens login instead of staying on the splash
		RongIMClient.getInstance().logout();
		// The logout above drops the first splash's connection, so the second splash has to
		// connect again with this token.
		user.token = "refused";
		MApplication.getInstance().setUser(user);
		Activity_App_Start again = splash();
		until(() -> shadowOf(again).peekNextStartedActivity() != null);
		next(again, Activity_App_Login.class);
	}

	@Test
	public void registerWithSmsCodeThenLogOutAndLogInWithThePassword() throws Exception
	{
		// After the regist button, the phone number goes into the account field and login is
		// completed with the SMS code instead of a password, which leads to the password screen.
		Activity_App_Login login = Robolectric.buildActivity(Activity_App_Login.class).setup().get();
		click(login, R.id.btn_login_regist);
		type(login, R.id.edt_login_account, "13900000002");
		click(login, R.id.btn_login_getcode);
		// The code arrives asynchronously, so the test polls SMSSDK.lastCode for this number
		// before typing it in.
		until(() -> SMSSDK.lastCode("13900000002") != null);
		type(login, R.id.edt_login_code, SMSSDK.lastCode("13900000002"));
		click(login, R.id.btn_login);
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity_App_Regist regist = next(login, Activity_App_Regist.class);
		type(regist, R.id.edt_regist_pwd, "abc123");
		type(regist, R.id.edt_regist_repwd, "abc123");
		click(regist, R.id.tv_regist_finishcommit);
		until(() -> shadowOf(regist).peekNextStartedActivity() != null);
		next(regist, NewMainActivity.class);
		// Hands the register screen's result code back to login by hand. Login finishing on that
		// result is what the next line checks.
		shadowOf(login).receiveResult(regist.getIntent(), shadowOf(regist).getResultCode(), null);
		assertTrue(login.isFinishing());
		UserModel user = MApplication.getInstance().getUser_2();
		assertEquals("13900000002", user.user_mobile_phone);

		SetingActivity setting = Robolectric.buildActivity(SetingActivity.class).setup().get();
		click(setting, R.id.exit_btn);
		// The exit button only opens the confirm dialog. Its sure button clears the stored user
		// and starts login.
		setting.customDialog.getSureBtn().performClick();
		assertNull(MApplication.getInstance().getUser_2());
		Activity_App_Login again = next(setting, Activity_App_Login.class);

		// Logs in again with the account the server assigned, not the phone number, using the
		// password chosen at registration.
		type(again, R.id.edt_login_account, user.user_account);
		type(again, R.id.edt_login_pwd, "abc123");
		click(again, R.id.btn_login);
		until(() -> shadowOf(again).peekNextStartedActivity() != null);
		next(again, NewMainActivity.class);
		// The same user_id shows that the password login found the account just registered.
		assertEquals(user.user_id, MApplication.getInstance().getUser_2().user_id);
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception
	{
		// The account exists on the server but is not stored, so the login screen starts logged
		// out. The checks then run in order: empty account, empty password, then a password the
		// server refuses, each answered by its own toast.
		Steps.loggedIn("13900000003");
		MApplication.getInstance().setUser(null);
		Activity_App_Login login = Robolectric.buildActivity(Activity_App_Login.class).setup().get();
		click(login, R.id.btn_login);
		assertEquals("请输入帐号或手机号！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_login_account, "13900000003");
		click(login, R.id.btn_login);
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_login_pwd, "wrong");
		click(login, R.id.btn_login);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login leaves no user stored.
		assertNull(MApplication.getInstance().getUser_2());
	}

	@Test
	public void changePasswordNeedsTheOldOne() throws Exception
	{
		// Steps.loggedIn registers with the password 123456, which is the correct old password
		// typed after the wrong one is refused.
		UserModel user = Steps.loggedIn("13900000004");
		SetingActivity setting = Robolectric.buildActivity(SetingActivity.class).setup().get();
		click(setting, R.id.up_data_pwd_re);
		UpDataPwdActivity pwd = next(setting, UpDataPwdActivity.class);
		type(pwd, R.id.edt_old_pwd, "bad");
		type(pwd, R.id.edt_new_pwd, "654321");
		type(pwd, R.id.edt_re_pwd, "654321");
		click(pwd, R.id.btn_updata_pwd);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.edt_old_pwd, "123456");
		click(pwd, R.id.btn_updata_pwd);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Confirms the change on the server by logging in directly with the new password; the
		// reply carries result 1.
		assertTrue(Steps.post("{\"action\":\"appUsers/login\",\"user_account\":\"" + user.user_account + "\",\"pwd\":\"654321\"}").contains("\"result\":1"));
	}

	@Test
	public void updateCheckOffersTheNewerVersionTheServerPublished() throws Exception
	{
		Steps.loggedIn("13900000005");
		SetingActivity setting = Robolectric.buildActivity(SetingActivity.class).setup().get();
		click(setting, R.id.up_version_re);
		// The version query is asynchronous, so the test waits for the dialog before reading its
		// message, built from the version and notes the server published.
		until(() -> setting.customDialog.isShowing());
		assertEquals("当前有最新版本1.1\n新增祠堂群聊，修复已知问题", ((TextView) setting.customDialog.findViewById(R.id.txtMsg)).getText().toString());
		setting.customDialog.getSureBtn().performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(setting).getNextStartedActivity().getAction());
	}
}
