/*
 * Lets the user bind a phone number in three steps: checkPhoneNum checks it, SMSSDK sends a code
 * to it, and the typed code is submitted back to SMSSDK. Only when SMSSDK reports the submission
 * complete does bindUpData post the number to the server. SMSSDK results arrive in eh, which does
 * no UI work itself and sends numbered messages to myHandler instead. myHandler was created on the
 * main thread when the activity was built. After a code is sent, runnable counts time down once a
 * second and hides the request button until it reaches zero. The int extra tag decides in go
 * whether leaving opens NewMainActivity or just finishes.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.util.ContactCustomerServiceUtil;
import com.eldero.qf.util.SpImp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneNumberActivity extends BaseFragmentActivity {

	/**
	 * Country code sent with every SMSSDK request and passed to checkPhoneNum.
	 */
	public static final String CODE = "86";
	/**
	 * Seconds to wait before another code can be requested; time starts here and is reset to this
	 * after each send and when the countdown ends.
	 */
	private static final int RETRY_INTERVAL = 60;

	private EditText phone_num, check_num; // 电话号码，验证码
	private Button getTestid, confirmBtn;// 获取验证码，确定绑定
	private EventHandler eh; // 事件接收器(短信回调接口)
	private TextView skip_bind;// 跳过绑定
	private int time = RETRY_INTERVAL;
	private String is_first_time, userpswd;
	private TextView useraccount_tv, userpswd_tv, userpswd_title_tv;
	/**
	 * Read from the int extra keyed "0", and -1 when that extra is absent; a positive value makes
	 * go open NewMainActivity, and the value is passed on to BindingSuccessActivity.
	 */
	private int tag;
	private SpImp sp;
	private LinearLayout binding_phone_number_user_ll;
	private TextView tvUnreceiveIdentify;
	private TextView ccs_tv;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MApplication.getInstance().addActivity(this);
		tag = getIntent().getIntExtra("0", -1);

		// The SDK must be initialised here, before the click listeners register eh or request a
		// code.
		SMSSDK.initSDK(getApplicationContext(), "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops SMSSDK callbacks from reaching a destroyed activity; eh is
		// registered again on every code request.
		SMSSDK.unregisterEventHandler(eh);
		super.onDestroy();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.binding_phone_number_activity);
	}

	@Override
	public void findViewById() {
		binding_phone_number_user_ll = (LinearLayout) findViewById(R.id.binding_phone_number_user_ll);

		sp = SpImp.getInstance(BindingPhoneNumberActivity.this);
		// When sp.getIs_three() is true, the account block shows the user's account, and shows the
		// password from the intent only when is_first_time equals "1"; otherwise the whole block
		// is hidden.
		if (sp.getIs_three()) {
			is_first_time = getIntent().getStringExtra("is_first_time");
			userpswd = getIntent().getStringExtra("userpswd");
		}
		if (sp.getIs_three()) {
			binding_phone_number_user_ll.setVisibility(View.VISIBLE);
			useraccount_tv = (TextView) findViewById(R.id.binding_phone_number_useraccount_tv);
			userpswd_tv = (TextView) findViewById(R.id.binding_phone_number_userpswd_tv);
			userpswd_title_tv = (TextView) findViewById(R.id.binding_phone_number_userpswd_title_tv);
			if (is_first_time != null) {

				if (is_first_time.equals("1")) {
					userpswd_title_tv.setVisibility(View.VISIBLE);
					userpswd_tv.setVisibility(View.VISIBLE);
					userpswd_tv.setText(userpswd);
				} else {
					userpswd_title_tv.setVisibility(View.GONE);
					userpswd_tv.setVisibility(View.GONE);
				}

			} else {
				userpswd_title_tv.setVisibility(View.GONE);
				userpswd_tv.setVisibility(View.GONE);
			}

			useraccount_tv.setText(MApplication.getInstance().getUser_2().user_account);
		} else {
			binding_phone_number_user_ll.setVisibility(View.GONE);
		}

		// A completed submit starts bindUpData and a completed code request goes to afterGet; any
		// failure first closes the progress dialog (message 1), then shows the error's detail text
		// (message 3) or a generic error (message 5).
		eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				if (result == SMSSDK.RESULT_COMPLETE) {

					System.out.println("RESULT_COMPLETE");

					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
						bindUpData();
						System.out.println("EVENT_SUBMIT_VERIFICATION_CODE");

					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						System.out.println("EVENT_GET_VERIFICATION_CODE");
						afterGet(result, data);

					} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
						System.out.println("EVENT_GET_SUPPORTED_COUNTRIES");
					}

				} else {

					myHandler.sendEmptyMessage(1);

					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					try {

						// The SDK's error message is read as a JSON object; text that is not JSON
						// lands in the catch and shows the generic message 5.
						JSONObject object = new JSONObject(throwable.getMessage());
						String des = object.optString("detail");// 错误描述
						if (!TextUtils.isEmpty(des)) {

							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("data", des);
							message.setData(bundle);
							message.what = 3;

							myHandler.sendMessage(message);
						} else {
							myHandler.sendEmptyMessage(5);
						}

					} catch (JSONException e) {
						SMSLog.getInstance().w(e);

						customProDialog.dismiss();
						myHandler.sendEmptyMessage(5);
					}
				}

			}
		};

		setViewTitle("绑定手机号送福币");
		phone_num = (EditText) findViewById(R.id.phone_ed);// 收件人号码
		check_num = (EditText) findViewById(R.id.number_ed); // 验证码
		getTestid = (Button) findViewById(R.id.send_check_number_btn); // 获取验证码
		confirmBtn = (Button) findViewById(R.id.bindBtn);// 立即绑定
		skip_bind = (TextView) findViewById(R.id.skipBingTv);// 跳过绑定
		tvUnreceiveIdentify = (TextView) findViewById(R.id.tvUnreceiveIdentify);
		ccs_tv = (TextView) findViewById(R.id.ccs_tv);

		// Confirm starts disabled and stays so until onMyTextChanged sees a non-empty code.
		confirmBtn.setBackgroundResource(R.drawable.smssdk_btn_disenable);
		confirmBtn.setEnabled(false);
	}

	@Override
	public void setListener() {
		// 为验证码输入框添加内容变化的监听器
		check_num.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 对变化事件的处理
				onMyTextChanged(s, start, before, count);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		setLeftBtn(R.drawable.left_button, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissBind();
			}
		});

		getTestid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A request is made only for a number that passes the check; the old code is
				// cleared, and eh is registered just before the SDK call so the result reaches
				// afterEvent.
				if (checkPhoneNum(phone_num.getText().toString().trim(), CODE)) {
					check_num.setText("");
					customProDialog.showProDialog("获取中...");

					// 短信注册
					SMSSDK.registerEventHandler(eh); // 注册短信回调
					SMSSDK.getVerificationCode(CODE, phone_num.getText().toString().trim());
				}
			}
		});

		skip_bind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				go();
			}
		});

		confirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customProDialog.showProDialog("提交中...");
				// SMSSDK checks the code itself; success returns to afterEvent as
				// EVENT_SUBMIT_VERIFICATION_CODE, and only that starts the server binding.
				SMSSDK.submitVerificationCode(CODE, phone_num.getText().toString().trim(), check_num.getText().toString()
						.trim());

			}
		});
		
		
		
		
		
		
		
		////拨打客服 的监听器
		ccs_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ContactCustomerServiceUtil.ccs(getApplicationContext());
			}
		});

	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();

		// Both branches send the user id and the trimmed number; only the action differs, with
		// bindMobilePhoneEx used when sp.getIs_three() is true.
		if (sp.getIs_three()) {
			mJson.put("action", "appUsers/bindMobilePhoneEx");
			mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_mobile_phone", phone_num.getText().toString().trim());

		} else {
			mJson.put("action", "appUsers/bindMobilePhone");
			mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_mobile_phone", phone_num.getText().toString().trim());
		}
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the same confirm dialog as the title's left button.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dismissBind();
		}
		return false;
	}

	/**
	 * Asks before leaving: confirming closes the dialog and calls go, while cancelling only closes
	 * it and stays on this screen.
	 */
	private void dismissBind() {

		customDialog.showDialog("提示", "是否取消绑定手机号？", "确定", "取消", true);
		customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.getSureBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				go();
			}
		});
	}

	private boolean checkPhoneNum(String phoneNum, String code) {
		if (code.startsWith("+")) {
			code.substring(1);
		}
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(BindingPhoneNumberActivity.this.getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Requires exactly eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more. For
		// example, 13812345678 matches, but 12812345678 and any 10-digit number do not.
		String rule = "^1(3|5|7|8|4)\\d{9}";
		Pattern p = Pattern.compile(rule);
		Matcher m = p.matcher(phoneNum);

		if (!m.matches()) {
			Toast.makeText(BindingPhoneNumberActivity.this.getApplicationContext(), "请填写正确的手机号码", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Message codes: 1 closes the progress dialog; 2 means a code was sent and starts the
	 * countdown; 3 shows the data string; 4 is a network error; 5 is a code error; 6 goes to
	 * onBaseFailure; 7 closes the dialog and shows the server's msg; 8 only closes the dialog.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (customProDialog != null && customProDialog.isShowing()) {
					customProDialog.dismiss();
				}
				break;
			case 2:

				Toast.makeText(BindingPhoneNumberActivity.this.getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
				tvUnreceiveIdentify.setVisibility(View.VISIBLE);
				String unReceive = getApplicationContext().getString(R.string.receive_msg, time);
				tvUnreceiveIdentify.setText(Html.fromHtml(unReceive));
				getTestid.setVisibility(View.GONE);
				// Reset before countDown so that each send starts a full RETRY_INTERVAL wait.
				time = RETRY_INTERVAL;
				countDown();
				break;
			case 6:
				onBaseFailure(null);
				break;
			case 7:
				customProDialog.dismiss();
				Toast.makeText(BindingPhoneNumberActivity.this.getApplicationContext(), msg.getData().getString("msg"),
						Toast.LENGTH_SHORT).show();
				break;
			case 8:

				customProDialog.dismiss();
				break;

			case 3:
				String info = msg.getData().getString("data");
				Toast.makeText(BindingPhoneNumberActivity.this.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(BindingPhoneNumberActivity.this.getApplicationContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 5:
				Toast.makeText(BindingPhoneNumberActivity.this.getApplicationContext(), "获取验证码错误", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on a new thread and reports only through myHandler: 1 closes the progress dialog, then
	 * 2 follows on success, or 3 or 4 on failure.
	 */
	private void afterGet(int result, Object data) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				myHandler.sendEmptyMessage(1);
				if (result == SMSSDK.RESULT_COMPLETE) {
					myHandler.sendEmptyMessage(2);

				} else {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					try {

						JSONObject object = new JSONObject(throwable.getMessage());
						String des = object.optString("detail");// 错误描述
						if (!TextUtils.isEmpty(des)) {

							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("data", des);
							message.setData(bundle);
							message.what = 3;

							myHandler.sendEmptyMessage(3);
							return;
						}
					} catch (JSONException e) {
						SMSLog.getInstance().w(e);
					}
					myHandler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	/**
	 * Schedules the first tick one second from now; runnable then reschedules itself.
	 */
	private void countDown() {
		myHandler.postDelayed(runnable, 1000);
	}

	/**
	 * Each tick lowers time by one and refreshes the hint; 60 shows 59 after the first second. At
	 * 0 the request button comes back, time returns to RETRY_INTERVAL, the hint is hidden, and
	 * nothing more is posted.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			time--;
			if (time == 0) {

				String unReceive = getApplicationContext().getString(R.string.receive_msg, time);
				tvUnreceiveIdentify.setText(Html.fromHtml(unReceive));
				tvUnreceiveIdentify.setEnabled(true);
				getTestid.setVisibility(View.VISIBLE);
				time = RETRY_INTERVAL;
				tvUnreceiveIdentify.setVisibility(View.INVISIBLE);

			} else {
				String unReceive = getApplicationContext().getString(R.string.receive_msg, time);
				tvUnreceiveIdentify.setText(Html.fromHtml(unReceive));
				tvUnreceiveIdentify.setEnabled(false);

				myHandler.postDelayed(this, 1000);
			}

		}
	};

	/**
	 * The button's state depends only on whether the code field is empty, not on its length or
	 * content.
	 */
	public void onMyTextChanged(CharSequence s, int start, int before, int count) {

		if (s.length() > 0) {
			confirmBtn.setEnabled(true);
			confirmBtn.setBackgroundResource(R.drawable.smssdk_btn_enable);
		} else {
			confirmBtn.setEnabled(false);
			confirmBtn.setBackgroundResource(R.drawable.smssdk_btn_disenable);
		}
	}

	/*
	 * 提交到后台修改 手机号
	 */
	private void bindUpData() {
		// getJSONObject can throw JSONException, which the outer catch reports as message 6, the
		// same as a network failure.
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				public void onSuccess(String t) {
					try {
						JSONObject jb = new JSONObject(fromJosn(t));
						// A result of "1" means the number is bound: it is stored on the current
						// user and saved, then BindingSuccessActivity opens with tag under key "0"
						// and shows that stored number.
						if (jb.getString("result").equals("1")) {

							MApplication.getInstance().getUser_2().user_mobile_phone = phone_num.getText().toString().trim();
							MApplication.getInstance().refreshUser(); // 保存用户信息
							jumpActivity(BindingSuccessActivity.class, true, "0", tag);
						} else {

							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("msg", jb.getString("msg"));
							message.setData(bundle);
							message.what = 7;
							myHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						myHandler.sendEmptyMessage(8);
					}
					super.onSuccess(t);
				};

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					myHandler.sendEmptyMessage(6);
				};

			});
		} catch (Exception e1) {
			e1.printStackTrace();
			myHandler.sendEmptyMessage(6);
		}
	}

	protected void go() {

		// Any tag of 1 or more opens NewMainActivity; the default of -1, or 0, calls
		// finishActivity.
		if (tag > 0) {
			jumpActivityAndFinish(NewMainActivity.class);
		} else {
			finishActivity();
		}
	}
}
