/*
 * Runs the login screen, which switches between password login and phone verification before
 * registration, and also offers WeChat, QQ and Weibo login. Every login path fills the shared
 * loginJson, and login() then sends it through getJSONObject, which adds the action. When the
 * reply has result 1, the login type is stored as is_three and the user as the app user, and
 * connect() opens the Rong IM session and picks the next screen. SMS verification is asynchronous:
 * the SDK reports to eventHandler, which passes the event and result to smsHandler as what and
 * arg1, where the toasts and the jump to registration happen. eventHandler is registered in
 * findViewById and unregistered in onDestroy.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.LoginModel;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.LFormat;
import com.eldero.qf.util.RongIMUtil;
import com.eldero.qf.util.SpImp;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import login.LoginApi;
import login.OnLoginListener;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：帐号或手机号+密码、第三方登录；注册先验证手机号
 */
public class Activity_App_Login extends BaseFragmentActivity implements View.OnClickListener
{
	/**
	 * Read and reset in findViewById, so the forced-logout message shows only on the first opening
	 * after the flag was set.
	 */
	public static boolean is_logout = false; // 被迫下线时为true

	private EditText edtAccount, edtPwd, edtCode;
	private Button btnGetCode;
	private View llCode;
	private boolean isRegist = false; // 注册模式：验证手机号
	private String sPhone;
	/**
	 * Request body shared by the login paths. Each path replaces it with a new object before
	 * calling login, and getJSONObject then adds the action to it.
	 */
	private JSONObject loginJson = new JSONObject();
	private EventHandler eventHandler;

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and
	 * handles SMS results there, where toasts and screen changes can run.
	 */
	private Handler smsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any result other than complete, including a failed request for a code, shows the
			// wrong-code toast.
			if (msg.arg1 == SMSSDK.RESULT_COMPLETE)
			{
				if (msg.what == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
				{
					// Only a successful code check opens registration, carrying the phone number
					// that was saved in sPhone when the code was submitted.
					startActivityForResult(0, Activity_App_Regist.class, "PHONE", sPhone);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "验证码错误！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_login);
	}

	@Override
	public void findViewById()
	{
		MApplication.getInstance().addActivity(this);
		setViewTitle("登录");
		edtAccount = (EditText) findViewById(R.id.edt_login_account);
		edtPwd = (EditText) findViewById(R.id.edt_login_pwd);
		edtCode = (EditText) findViewById(R.id.edt_login_code);
		btnGetCode = (Button) findViewById(R.id.btn_login_getcode);
		llCode = findViewById(R.id.ll_login_code);
		String msg = getIntent().getStringExtra("msg");
		// The message shows only when is_logout is set and the intent carries msg; the flag is
		// cleared either way.
		if (is_logout && msg != null)
		{
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
		}
		is_logout = false;
		eventHandler = new EventHandler()
		{
			@Override
			public void afterEvent(int event, int result, Object data)
			{
				// The SDK values travel in the message: what holds the event and arg1 the result,
				// matching the checks in smsHandler.
				Message msg = new Message();
				msg.what = event;
				msg.arg1 = result;
				smsHandler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eventHandler);
	}

	@Override
	public void setListener()
	{
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_login_regist).setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		findViewById(R.id.btn_login_qq).setOnClickListener(this);
		findViewById(R.id.btn_login_weixin).setOnClickListener(this);
		findViewById(R.id.btn_login_weibo).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) // 注册完成，已进入主界面
		{
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		SMSSDK.unregisterEventHandler(eventHandler);
		super.onDestroy();
	}

	@Override
	protected boolean isTitleView()
	{
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException
	{
		// Adds the action to whatever loginJson holds at that moment and changes the object
		// itself, so a login path must have filled it first.
		loginJson.put("action", "appUsers/login");
		return loginJson.toString();
	}

	@Override
	public void onClick(View v)
	{
		// Read once and trimmed for every button; only the login, get-code and register branches
		// use it.
		String account = edtAccount.getText().toString().trim();
		switch (v.getId())
		{
		case R.id.btn_login:
			// In register mode the same button checks the phone and code instead of logging in;
			// the outcome comes back through smsHandler.
			if (isRegist)
			{
				if (!LFormat.isMobileNum(account))
				{
					Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				}
				else if (LFormat.isEmpty(edtCode.getText().toString().trim()))
				{
					Toast.makeText(getApplicationContext(), "请输入验证码！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					sPhone = account;
					SMSSDK.submitVerificationCode("86", sPhone, edtCode.getText().toString().trim());
				}
			}
			else if (LFormat.isEmpty(account))
			{
				Toast.makeText(getApplicationContext(), "请输入帐号或手机号！", Toast.LENGTH_SHORT).show();
			}
			else if (LFormat.isEmpty(edtPwd.getText().toString().trim()))
			{
				Toast.makeText(getApplicationContext(), "请输入密码！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// A new object each time, so fields from an earlier third-party attempt, such as
				// openid, are not sent.
				loginJson = new JSONObject();
				try
				{
					loginJson.put("user_account", account);
					loginJson.put("pwd", edtPwd.getText().toString().trim());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				login(false);
			}
			break;
		case R.id.btn_login_regist: // 注册与登录切换
			// Toggling shows the code row and hides the password field in register mode, and
			// restores both when switched back; the typed account is kept.
			isRegist = !isRegist;
			llCode.setVisibility(isRegist ? View.VISIBLE : View.GONE);
			edtPwd.setVisibility(isRegist ? View.GONE : View.VISIBLE);
			edtAccount.setHint(isRegist ? "手机号" : "帐号/手机号");
			((Button) v).setText(isRegist ? "返回登录" : "注册");
			setViewTitle(isRegist ? "注册" : "登录");
			break;
		case R.id.btn_login_getcode:
			if (LFormat.isMobileNum(account))
			{
				SMSSDK.getVerificationCode("86", account);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_login_weixin:
			// The second argument is the source value sent to the server: 1 for WeChat, 2 for QQ,
			// 3 for Weibo.
			loginThree(Wechat.NAME, 1);
			break;
		case R.id.btn_login_qq:
			loginThree(QQ.NAME, 2);
			break;
		case R.id.btn_login_weibo:
			loginThree(SinaWeibo.NAME, 3);
			break;
		}
	}

	/**
	 * 第三方登录：取得平台身份后由服务器登录（首次登录自动建号）
	 */
	private void loginThree(String platformName, final int source)
	{
		LoginApi api = new LoginApi();
		api.setPlatform(platformName);
		api.setOnLoginListener(new OnLoginListener()
		{
			@Override
			public boolean onLogin(String platform, HashMap<String, Object> res)
			{
				loginJson = new JSONObject();
				try
				{
					// openid is the user id that ShareSDK stored for the platform after
					// authorization, and unionid comes from the listener's result map. A null
					// unionid leaves the key out, because org.json put removes a key whose value
					// is null.
					loginJson.put("openid", ShareSDK.getPlatform(platform).getDb().getUserId());
					loginJson.put("unionid", res.get("unionid"));
					loginJson.put("source", source);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Passing true marks the session as third-party in SpImp once the server accepts
				// the login.
				login(true);
				return true;
			}

			@Override
			public boolean onError(String text)
			{
				Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
				return true;
			}

			@Override
			public boolean onCancel()
			{
				return true;
			}
		});
		api.login(this);
	}

	private void login(final boolean isThree)
	{
		customProDialog.showProDialog("登录中...");
		try
		{
			postDataTask(getJSONObject(), new AjaxCallBack<String>()
			{
				@Override
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					customProDialog.dismiss();
					try
					{
						LoginModel entity = fromJosn(t, null, LoginModel.class);
						// Any result other than 1 shows the server's msg and stops, so nothing is
						// saved and no connection is made.
						if (entity.result != 1)
						{
							Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
							return;
						}
						SpImp.getInstance(getApplicationContext()).setIs_three(isThree);
						// setUser also saves the user, so getUser_2 returns this user from now on,
						// even before the IM connection is attempted.
						MApplication.getInstance().setUser(entity.user);
						connect(entity.user);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void connect(final UserModel user)
	{
		// Connects with the token from the login reply. A bad token or an error only shows a
		// toast, leaving the user saved and this screen open.
		RongIM.connect(user.token, new RongIMClient.ConnectCallback()
		{
			@Override
			public void onTokenIncorrect()
			{
				Toast.makeText(getApplicationContext(), "社交初始化异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String userid)
			{
				RongIMUtil.getInstance().refreshAllUser();
				RongIMUtil.getInstance().refreshExistGroupHead();
				RongIMUtil.getInstance().setAllConversationInput();
				// A user without a phone number goes to the binding screen first, with
				// user_ExOauth_first and user_pwd passed along in the extras.
				if (LFormat.isEmpty(user.user_mobile_phone))
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("is_first_time", user.user_ExOauth_first);
					map.put("userpswd", user.user_pwd);
					map.put("0", 1); // 绑定或跳过后进入主界面
					jumpActivity(BindingPhoneNumberActivity.class, true, map);
				}
				else
				{
					// Otherwise the main screen opens and this one closes.
					jumpActivityAndFinish(NewMainActivity.class);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode)
			{
				Toast.makeText(getApplicationContext(), "社交初始化异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
