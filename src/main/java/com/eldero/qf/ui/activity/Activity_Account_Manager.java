/*
 * Shows and changes which third-party accounts and which phone number are bound to the logged-in
 * user. A tap on a row stores the chosen platform in source (1 Wechat, 2 QQ, 3 SinaWeibo), runs
 * the platform login, and on success posts a binding request built by getJSONObject to the app's
 * server. A server result of "1" marks the matching field of the shared user model as bound and
 * sends source to the handler, which updates that row's label and shows a toast. onResume rebuilds
 * all labels from the user model, so changes made on the phone binding screen show on return.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.UserModel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import login.LoginApi;
import login.OnLoginListener;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	描述：账户管理
 */
public class Activity_Account_Manager extends BaseFragmentActivity implements View.OnClickListener{

	private RelativeLayout user_weixin,user_qq,user_sina,user_phone;
	private TextView user_weixin_tv,user_qq_tv,user_sina_tv,user_phone_tv;
	/**
	 * Filled from the login result only for the Wechat platform, and sent only in Wechat requests.
	 */
	private  String unionid;
	/**
	 * Platform code set by onClick before binding; the same value picks the user field to update
	 * and serves as the handler message code.
	 */
	private int source = 0;
	/**
	 * Set in the login callback; getJSONObject reads it, so a request can only be built after a
	 * successful platform login.
	 */
	private Platform plat;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what equals source; any other code still shows the success toast without
			// changing a label.
			switch (msg.what) {
			case 1:
				user_weixin_tv.setText("已绑定");
				break;
			case 2:
				user_qq_tv.setText("已绑定");
				break;
			case 3:
				user_sina_tv.setText("已绑定");
				break;
			}
			Toast.makeText(Activity_Account_Manager.this, "绑定成功！", Toast.LENGTH_SHORT).show();
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_account_manager);
	}
	@Override
	public void findViewById() {
		user_weixin = (RelativeLayout) findViewById(R.id.user_weixin);
		user_qq = (RelativeLayout) findViewById(R.id.user_qq);
		user_sina = (RelativeLayout) findViewById(R.id.user_sina);
		user_phone = (RelativeLayout) findViewById(R.id.user_phone);
		
		user_phone_tv = (TextView) findViewById(R.id.user_phone_tv);
		user_weixin_tv = (TextView) findViewById(R.id.user_weixin_tv);
		user_qq_tv = (TextView) findViewById(R.id.user_qq_tv);
		user_sina_tv = (TextView) findViewById(R.id.user_sina_tv);
		setViewTitle("帐号绑定");
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishActivity();
			}
		});
		user_phone.setOnClickListener(this);
		user_weixin.setOnClickListener(this);
		user_qq.setOnClickListener(this);
		user_sina.setOnClickListener(this);
	}
	
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appUsers/bingingWx");
		mJson.put("openid", plat.getDb().getUserId());
		mJson.put("user_myid", MApplication.getInstance().getUser_2().user_id);
		// The unionid key is added only for the Wechat platform; e.g. a QQ request carries action,
		// openid, user_myid and source 2.
		if(plat.getName().equals(Wechat.NAME)){
			mJson.put("unionid", unionid);
		}
		mJson.put("source", source);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_phone:
			// A phone value of "0" counts as unbound, just like an empty one; the binding screen
			// is opened with the extra arguments "0" and -1.
			if(TextUtils.isEmpty(MApplication.getInstance().getUser_2().user_mobile_phone)
					||MApplication.getInstance().getUser_2().user_mobile_phone.equals("0")){
				jumpActivity(BindingPhoneNumberActivity.class, false, "0", -1);
			}else{
				Toast.makeText(Activity_Account_Manager.this, "已绑定", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.user_weixin:
			source = 1;
			// The stored text "null" counts as unbound, as does an empty value; source is set
			// before this check, even when the account is already bound.
			if(TextUtils.isEmpty(MApplication.getInstance().getUser_2().user_weixin_unionid)
					||MApplication.getInstance().getUser_2().user_weixin_unionid.equals("null")){
				// The dialog stays up until the login or server call ends; each early return and
				// callback below dismisses it.
				customProDialog.showProDialog("绑定中...");
				bind(Wechat.NAME);
			}else{
				Toast.makeText(Activity_Account_Manager.this, "已绑定", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.user_qq:
			source = 2;
			if(TextUtils.isEmpty(MApplication.getInstance().getUser_2().user_login_qq)
					||MApplication.getInstance().getUser_2().user_login_qq.equals("null")){
				customProDialog.showProDialog("绑定中...");
				bind(QQ.NAME);
			}else{
				Toast.makeText(Activity_Account_Manager.this, "已绑定", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.user_sina:
			source = 3;
			if(TextUtils.isEmpty(MApplication.getInstance().getUser_2().user_login_weibo)
					||MApplication.getInstance().getUser_2().user_login_weibo.equals("null")){
				customProDialog.showProDialog("绑定中...");
				bind(SinaWeibo.NAME);
			}else{
				Toast.makeText(Activity_Account_Manager.this, "已绑定", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void bind(String platformName){
		if(platformName.equals(Wechat.NAME)){
			// Wechat binding needs the installed client; without it the dialog is closed and no
			// login starts.
			IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null); 
			if(!msgApi.isWXAppInstalled()||!msgApi.isWXAppSupportAPI()){
				customProDialog.dismiss();
				Toast.makeText(Activity_Account_Manager.this, "未安装微信客户端！", Toast.LENGTH_LONG).show();
				return;
			}
		}
		LoginApi api = new LoginApi();
		api.setPlatform(platformName);
		api.setOnLoginListener(new OnLoginListener() {
			@Override
			public boolean onLogin(String platform, HashMap<String, Object> res) {
				plat = ShareSDK.getPlatform(platform);
				if(plat.getName().equals(Wechat.NAME)){
					unionid = (String) res.get("unionid");
				} 
				//第三方登陆成功，接着走我们自己的服务器，去绑定三方账号
				bind();
				return true;
			}

			@Override
			public boolean onError(String text) {
				// Errors and cancels only close the dialog, without showing a message.
				customProDialog.dismiss();
				return true;
			}
			
			@Override
			public boolean onCancel() {
				customProDialog.dismiss();
				return true;
			}
		});
		api.login(this);
	}
	
	private void bind(){
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>(){
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}
				@Override
				public void onSuccess(String t) {
					try {
						// The reply passes through fromJosn before parsing; a missing "result" or
						// "msg" key throws into the catch, which only closes the dialog.
						JSONObject jb = new JSONObject(fromJosn(t));
						if(jb.getString("result").equals("1")){
							UserModel mUserModel = MApplication.getInstance().getUser_2();
							// Each case writes "1" into the matching field, saves the model and
							// refreshes it; onResume then shows that row as bound, because "1" is
							// neither empty nor "null".
							switch (source) {
							case 1:
								mUserModel.user_weixin_unionid = "1";
								MApplication.getInstance().setUser(mUserModel);
								MApplication.getInstance().refreshUser();
								break;
							case 2:
								mUserModel.user_login_qq = "1";
								MApplication.getInstance().setUser(mUserModel);
								MApplication.getInstance().refreshUser();
								break;
							case 3:
								mUserModel.user_login_weibo = "1";
								MApplication.getInstance().setUser(mUserModel);
								MApplication.getInstance().refreshUser();
								break;
							}
							// Sent after the model is updated, so the handler's label change
							// matches the stored state.
							handler.sendEmptyMessage(source);
						}else{
							Toast.makeText(Activity_Account_Manager.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						customProDialog.dismiss();
						e.printStackTrace();
					}
					customProDialog.dismiss();
					super.onSuccess(t);
				}
			});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(TextUtils.isEmpty(MApplication.getInstance().getUser_2().user_mobile_phone)){
			user_phone_tv.setText("");
		}else{
			String xing_phone = MApplication.getInstance().getUser_2().user_mobile_phone;// 屏蔽手机号码中间四位值，替换成*号
			// Masks the middle digits of an eleven-digit number; e.g. "12345678901" becomes
			// "123****8901", and a value of "0" leaves the label unchanged.
			if (!TextUtils.isEmpty(xing_phone)&&!xing_phone.equals("0")) {
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(xing_phone.substring(0, 3));
				stringBuffer.append("****");
				stringBuffer.append(xing_phone.substring(7, 11));
				user_phone_tv.setText(stringBuffer.toString());
			}
		}
		// Labels are always recomputed from the user model, so a binding made elsewhere shows here
		// on return.
		if(!TextUtils.isEmpty(MApplication.getInstance().getUser_2().user_weixin_unionid)&&
				!MApplication.getInstance().getUser_2().user_weixin_unionid.equals("null")){
			user_weixin_tv.setText("已绑定");
		}else{
			user_weixin_tv.setText("未绑定");
		}
		if(!TextUtils.isEmpty(MApplication.getInstance().getUser_2().user_login_qq)&&
				!MApplication.getInstance().getUser_2().user_login_qq.equals("null")){
			user_qq_tv.setText("已绑定");
		}else{
			user_qq_tv.setText("未绑定");
		}
		if(!TextUtils.isEmpty(MApplication.getInstance().getUser_2().user_login_weibo)&&
				!MApplication.getInstance().getUser_2().user_login_weibo.equals("null")){
			user_sina_tv.setText("已绑定");
		}else{
			user_sina_tv.setText("未绑定");
		}
	}
	
}
