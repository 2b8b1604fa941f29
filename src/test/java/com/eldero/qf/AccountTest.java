/*
 * Robolectric tests that drive account screens against the server Steps.server starts before every
 * test: a QQ login that creates an account and offers phone binding, the account manager binding a
 * phone and WeChat, and a forced logout when the same account logs in again elsewhere. Each test
 * logs the RongIM client out afterwards, so a connection made in one test is not seen by the next.
 * Screens are driven through the Steps helpers and checked through shown views, toasts,
 * MApplication's current user and server replies.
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

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_Account_Manager;
import com.eldero.qf.ui.activity.Activity_App_Login;
import com.eldero.qf.ui.activity.BindingPhoneNumberActivity;
import com.eldero.qf.ui.activity.BindingSuccessActivity;
import com.eldero.qf.ui.activity.NewMainActivity;
import com.eldero.qf.ui.model.UserModel;

import cn.smssdk.SMSSDK;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Third-party login, binding a phone and a platform, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	@Before
	public void startServer()
	{
		Steps.server();
	}

	@After
	public void disconnect()
	{
		RongIMClient.getInstance().logout();
	}

	/** a phone binding through the screen's own SMS step */
	private void bindPhone(BindingPhoneNumberActivity bind, String phone) throws Exception
	{
		// Order matters: the code can be typed only once one exists for this phone, so the test
		// waits for SMSSDK to hold it before filling number_ed.
		type(bind, R.id.phone_ed, phone);
		click(bind, R.id.send_check_number_btn);
		until(() -> SMSSDK.lastCode(phone) != null);
		type(bind, R.id.number_ed, SMSSDK.lastCode(phone));
		click(bind, R.id.bindBtn);
		// Binding finishes asynchronously; the wait ends once the screen has started its next
		// activity, which must be BindingSuccessActivity.
		until(() -> shadowOf(bind).peekNextStartedActivity() != null);
		next(bind, BindingSuccessActivity.class);
		// The bound number must also be on the current user held by MApplication, not only on the
		// server.
		assertEquals(phone, MApplication.getInstance().getUser_2().user_mobile_phone);
	}

	@Test
	public void qqLoginMakesAnAccountAndAsksToBindAPhoneShowingItsPassword() throws Exception
	{
		Activity_App_Login login = Robolectric.buildActivity(Activity_App_Login.class).setup().get();
		click(login, R.id.btn_login_qq);
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		BindingPhoneNumberActivity bind = next(login, BindingPhoneNumberActivity.class);
		TextView pwd = (TextView) bind.findViewById(R.id.binding_phone_number_userpswd_tv);
		assertEquals(View.VISIBLE, pwd.getVisibility());
		// The password shown for the new account is six characters long.
		assertEquals(6, pwd.getText().length());
		// A non-empty user_login_qq shows the QQ identity was stored on the current user.
		assertTrue(MApplication.getInstance().getUser_2().user_login_qq.length() > 0);
		// Skipping the binding must still lead into the main screen.
		click(bind, R.id.skipBingTv);
		next(bind, NewMainActivity.class);
	}

	@Test
	public void accountManagerBindsAPhoneAndWeChat() throws Exception
	{
		// Logs in through the server with an openid and source 3, and parses the reply's user
		// object with Gson.
		UserModel user = new com.google.gson.Gson().fromJson(new org.json.JSONObject(Steps.post(
				"{\"action\":\"appUsers/login\",\"openid\":\"weibo-1\",\"source\":3}")).getString("user"), UserModel.class);
		// Set before the screen is built, so its setup sees this account.
		MApplication.getInstance().setUser(user);
		Activity_Account_Manager manager = Robolectric.buildActivity(Activity_Account_Manager.class).setup().get();
		click(manager, R.id.user_phone);
		bindPhone(next(manager, BindingPhoneNumberActivity.class), "13900000012");

		click(manager, R.id.user_weixin);
		// Without a package named com.tencent.mm the screen refuses with a toast and the row stays
		// 未绑定.
		assertEquals("未安装微信客户端！", ShadowToast.getTextOfLatestToast());
		assertEquals("未绑定", ((TextView) manager.findViewById(R.id.user_weixin_tv)).getText().toString());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Registering an empty PackageInfo under that name is enough for the screen's install
		// check to pass.
		shadowOf(manager.getPackageManager()).installPackage(weChat);
		click(manager, R.id.user_weixin);
		until(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已绑定", ((TextView) manager.findViewById(R.id.user_weixin_tv)).getText().toString());
		// The sina row only toasts 已绑定, since this account came from the source-3 openid login.
		click(manager, R.id.user_sina);
		assertEquals("已绑定", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginOnAnotherDeviceLogsThisOneOut() throws Exception
	{
		UserModel user = Steps.loggedIn("13900000013");
		// The callbacks are empty; success is checked below by waiting for a current user id
		// instead.
		RongIM.connect(user.token, new RongIMClient.ConnectCallback()
		{
			@Override
			public void onTokenIncorrect()
			{
			}

			@Override
			public void onSuccess(String userId)
			{
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode)
			{
			}
		});
		until(() -> RongIMClient.getInstance().getCurrentUserId() != null);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// A password login for the same account through the server plays the other device.
		Steps.post("{\"action\":\"appUsers/login\",\"user_account\":\"" + user.user_account + "\",\"pwd\":\"123456\"}");
		RongIMClient.pollNow();
		// The wait ends when MApplication no longer has a current user, which the forced logout
		// must cause.
		until(() -> MApplication.getInstance().getUser_2() == null);
		assertTrue(main.isFinishing());
		Activity_App_Login login = next(main, Activity_App_Login.class);
		assertEquals("账号在其他设备上登录！", ShadowToast.getTextOfLatestToast());
		// The login screen must be started with a type extra of 0; the default of -1 would show a
		// missing extra.
		assertEquals(0, login.getIntent().getIntExtra("type", -1));
		assertNull(RongIMClient.getInstance().getCurrentUserId());
	}
}
