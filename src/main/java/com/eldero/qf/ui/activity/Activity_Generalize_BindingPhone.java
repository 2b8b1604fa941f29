/*
 * Takes a phone number for binding, checks it and asks the user to confirm before any SMS is sent.
 * An empty or invalid number keeps focus on the field and shows a Toast. On confirmation the
 * number goes to Activity_Generalize_BindingCode as the "mPhone" extra. That screen reads the
 * extra and requests the code itself.
 */
package com.eldero.qf.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class Activity_Generalize_BindingPhone extends BaseFragmentActivity
	implements View.OnClickListener{
	
	private Button btn_pwd_next;
	
	private EditText edt_pwd_phone;
	
	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_generalize_bindingphone);
	}

	@Override
	public void findViewById() {
		edt_pwd_phone = (EditText) findViewById(R.id.edt_pwd_phone);
		btn_pwd_next =  (Button) findViewById(R.id.btn_pwd_next);
		
		setViewTitle("绑定手机号");
		setLeftBtn(R.drawable.left_button, this);
	}

	@Override
	public void setListener() {
		btn_pwd_next.setOnClickListener(this);
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pwd_next:
			
			String mPhone = edt_pwd_phone.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				edt_pwd_phone.requestFocus();	
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();	
				return;	
			}
			if (!isAcountLegal(mPhone)) {
				edt_pwd_phone.requestFocus();	
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();	
				return;	
			}
			showIsSendDialog(mPhone);
			
			break;
		case R.id.title_left_btn:
			finishActivity();
			break;
		default:
			break;
		}
	}
	
	 /**
	  * Null or whitespace-only input returns false before the regex runs. The pattern then needs
	  * exactly 11 digits whose first two are 13, 14, 15, 17 or 18. For example, "13912345678"
	  * passes, while "16912345678" and " 13912345678" fail, because the trim only applies to the
	  * emptiness check.
	  */
	 public static boolean isAcountLegal(String userName) {
		   	if ((userName == null) || (userName.trim().length() <= 0)) {
		   	    return false;
		   	}
		   	Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
		   	Matcher m = p.matcher(userName);
		   	return m.matches();
		 }
	
	/**
	 * 是否发送验证码
	 */
	private void showIsSendDialog(final String phone){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("提示");
		adb.setMessage("确认向手机号为 "+phone+" 发送短信验证嘛?");
		adb.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only confirmation starts the next screen, which sends the SMS at once on
				// opening. Cancelling just closes the dialog and leaves the number in the field.
				jumpActivity(Activity_Generalize_BindingCode.class, true, "mPhone", phone);
			}
		});
		adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		adb.create().show();
	}
		

	
}
