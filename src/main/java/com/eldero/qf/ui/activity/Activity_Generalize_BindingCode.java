/*
 * Confirms a phone number by SMS code and then binds it to the user's account. On start, the
 * SMSSDK event handler is registered and a code is requested for the number passed in as "mPhone".
 * SDK results come back through eh, which posts what-codes to mHandler for the user-facing work: 1
 * means the code was sent and starts the countdown, 3 and 5 are errors, and 6 is a timer tick. A
 * correct code leads to bindingPhone, which posts "appUsers/bindMobilePhone". On success it saves
 * the number into the cached user and opens the user-info screen. onDestroy unregisters the
 * handler and stops the timer.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Generalize_BindingCode extends BaseFragmentActivity
	implements View.OnClickListener{
	
	private Button btn_pwd_finish;

	private TextView tv_pwd_checkcode_time;
	
	private TextView tv_pwd_sendphone;
	
	private EditText edt_pwd_checkcode;
	
	/**
	 * Exists only while a countdown runs. timeStop cancels it and sets it to null, because a
	 * cancelled Timer can't be scheduled again.
	 */
	private Timer t = null;
	/**
	 * Seconds left before a resend is allowed. timeStart resets it to 60 and each tick message
	 * takes one off.
	 */
	private int count = 60;
	
	private String mPhone;
	
	/**
	 * The country code passed to getVerificationCode. submitVerificationCode uses the same "86" as
	 * a literal, so both must change together.
	 */
	public final static String CODE = "86";
	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_generalize_bindingcode);
		SMSSDK.initSDK(getApplicationContext(),  "YOUR_SMSSDK_APP_KEY","YOUR_SMSSDK_APP_SECRET");
	}

	@Override
	public void findViewById() {
		mPhone = getIntent().getStringExtra("mPhone");
		
		tv_pwd_sendphone = (TextView) findViewById(R.id.tv_pwd_sendphone);
		tv_pwd_sendphone.setText(mPhone);
		
		edt_pwd_checkcode = (EditText) findViewById(R.id.edt_pwd_checkcode);
		
		tv_pwd_checkcode_time = (TextView) findViewById(R.id.tv_pwd_checkcode_time);
		btn_pwd_finish =  (Button) findViewById(R.id.btn_pwd_finish);
		setViewTitle("绑定手机号");
		setLeftBtn(R.drawable.left_button, this);
		
		// Registered before the first request so that the result of sendPhoneCode reaches eh.
		SMSSDK.registerEventHandler(eh);
		sendPhoneCode(mPhone);
	}

	@Override
	public void setListener() {
		tv_pwd_checkcode_time.setOnClickListener(this);
		// setOnClickListener makes a View clickable, so clickability is switched off again to keep
		// resend disabled until a countdown ends or an error arrives.
		tv_pwd_checkcode_time.setClickable(false);
		
		btn_pwd_finish.setOnClickListener(this);
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson=new JSONObject();		
		mJson.put("action", "appUsers/bindMobilePhone");
		mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_mobile_phone", mPhone);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pwd_checkcode_time:
			System.out.println("999999999999999999999999999");
			sendPhoneCode(mPhone);
			break;
		case R.id.btn_pwd_finish:
			
			if (TextUtils.isEmpty(edt_pwd_checkcode.getText().toString())) {
				Toast.makeText(this, "请填写验证码！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			customProDialog.showProDialog("正在加载...");
			// Only the SMS check starts here. The account binding happens later in bindingPhone,
			// called from eh. The progress dialog is closed by bindingPhone's callbacks or by eh's
			// error branch.
			SMSSDK.submitVerificationCode("86",mPhone, edt_pwd_checkcode.getText().toString());
			
			break;
		case R.id.title_left_btn:
			finishActivity();
			break;
		default:
			break;
		}
	}
	
	/*	短信验证事件回调	*/
		private EventHandler eh=new EventHandler(){
	        @Override
	        public void afterEvent(int event, int result, Object data) {

	            // Any result other than RESULT_COMPLETE is treated as an error whose data is a
	            // Throwable. Its message is read as JSON, and a non-empty "detail" is shown
	            // through what=3. Otherwise the generic what=5 is used.
	            if (result == SMSSDK.RESULT_COMPLETE) {
	                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
	                	System.out.println("提交验证码成功");
	                	bindingPhone();
	                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
	                	System.out.println("获取验证码成功");
	                	// UI work is handed to mHandler by message rather than done here, so
	                	// Toasts and view changes run in the Handler's handleMessage.
	                	mHandler.sendEmptyMessage(1);
	                }
	            } else{
	            	
	            	if (customProDialog != null && customProDialog.isShowing()) {
	    				customProDialog.dismiss();
	    			}
	            	
	            	((Throwable) data).printStackTrace();
	                Throwable throwable = (Throwable) data;
	                try {
	                    JSONObject object = new JSONObject(throwable.getMessage());
	                    String des = object.optString("detail");//错误描述
	                    if (!TextUtils.isEmpty(des)) {
	                        Message msg = new Message();
	                        Bundle data1 = new Bundle();
	                        data1.putString("data", des);
	                        msg.setData(data1);
	                        msg.what = 3;
	                        mHandler.sendMessage(msg);
	                        return;
	                    }
	                    
	                } catch (JSONException e) {
	                    SMSLog.getInstance().w(e);
	                }
	                mHandler.sendEmptyMessage(5);
	            }
	        }
	    };
	    
	    private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(android.os.Message msg) {
	        	
	            switch (msg.what) {
	                case 1:
	                	Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
	                	timeStart();
	                    break;
	                case 3:
	                    String data = msg.getData().getString("data");
	                    Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
	                    // Both error codes make resend available again so the user isn't left
	                    // waiting on a countdown that never started.
	                    tv_pwd_checkcode_time.setText("重新发送验证码");
	    	    		tv_pwd_checkcode_time.setBackgroundResource(R.drawable.c6_new);
	    	    		tv_pwd_checkcode_time.setClickable(true);
	                    break;
	                case 4:
	                    Toast.makeText(getApplicationContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
	                    break;
	                case 5:
	                	Toast.makeText(getApplicationContext(), "获取验证码错误", Toast.LENGTH_SHORT).show();
	                	tv_pwd_checkcode_time.setText("重新发送验证码");
	    	    		tv_pwd_checkcode_time.setBackgroundResource(R.drawable.c6_new);
	    	    		tv_pwd_checkcode_time.setClickable(true);
	                	break;
	                // One tick per second. The first tick fires at once and takes 60 to 59, so the
	                // label shows 59 down to 1. On the 60th tick count reaches 0, the timer stops
	                // and resend is enabled.
	                case 6:
	    	    		count--;
	    	    		if (count <= 0) {
	    	    			timeStop();
	    	    			tv_pwd_checkcode_time.setText("重新发送验证码");
	    	    			tv_pwd_checkcode_time.setBackgroundResource(R.drawable.c6_new);
	    	    			tv_pwd_checkcode_time.setClickable(true);
	    				}else {
	    					tv_pwd_checkcode_time.setText(count +"秒后重试");
	    				}
	    	    		break;
	                default:
	                    break;
	            }
	        }
	    };
	    
	    @Override
	    protected void onDestroy() {
	        // Unregistering keeps later SDK events from calling into a destroyed screen, and
	        // timeStop ends the ticks that would update its views.
	        SMSSDK.unregisterEventHandler(eh);
	    	timeStop();
	        super.onDestroy();
	    }
	    
	    
	    //获取验证码
	    private void sendPhoneCode(String phoneAccount){
	    	// The label is greyed and made unclickable before any answer arrives, so repeated taps
	    	// can't send several requests at once.
	    	SMSSDK.getVerificationCode(CODE,phoneAccount);
	    	tv_pwd_checkcode_time.setText("正在发送..");
	    	tv_pwd_checkcode_time.setBackgroundResource(R.color.bingding_gray);
	    	tv_pwd_checkcode_time.setClickable(false);
	    }
	    
	    //绑定手机号
	    private void bindingPhone(){
	    	try {
	    		postDataTask(getJSONObject(), new AjaxCallBack<String>() {

	    			@Override
	    			public void onSuccess(String s) {
	    				try {

	    					System.out.println("=========="+fromJosn(s));
	    					JSONObject jb = new JSONObject(fromJosn(s));
	    					if (jb.getString("result").equals("1")) {
	    						// The number is written into the cached user and refreshUser saves
	    						// it, so later screens see the bound phone without reloading.
	    						MApplication.getInstance().getUser_2().user_mobile_phone = mPhone;
	    						MApplication.getInstance().refreshUser(); // 保存用户信息
	    						jumpActivityAndFinish(Activity_Generalize_UserInfo.class);
	    					}else {
	    						Toast.makeText(Activity_Generalize_BindingCode.this, jb.getString("msg"),
	    								Toast.LENGTH_SHORT).show();
	    					}

	    				} catch (Exception e) {
	    					e.printStackTrace();
	    					customProDialog.dismiss();
	    				}
	    				super.onSuccess(s);
	    				customProDialog.dismiss();
	    			}

	    			@Override
	    			public void onFailure(Throwable t, int errorNo,
	    					String strMsg) {
	    				super.onFailure(t, errorNo, strMsg);
	    				onBaseFailure(null);
	    				customProDialog.dismiss();
	    			}
	    		});
	    	} catch (JSONException e) {
	    		customProDialog.dismiss();
	    		e.printStackTrace();
	    	}
	    	
	    	
	    }
	      
	      /* 定时器
	       * --启动--
	       */
	      private void timeStart(){
	    	count = 60;
	    	tv_pwd_checkcode_time.setBackgroundResource(R.color.bingding_gray);
	    	tv_pwd_checkcode_time.setClickable(false);
			if (t == null) {
				t = new Timer();
			}
			// Runs with no delay and a 1000 ms period on the Timer's own thread. The task only
			// posts message 6, leaving the countdown logic to mHandler.
			t.schedule(new TimerTask() {
				public void run() {
					mHandler.sendEmptyMessage(6);
				}
			}, 0, 1000);
	      }
	      /*
	       * --停止--
	       * */
	      private void timeStop(){
	    	  if (t != null) {
	    			t.cancel();
	    			t = null;
	    		}
	      }
}
