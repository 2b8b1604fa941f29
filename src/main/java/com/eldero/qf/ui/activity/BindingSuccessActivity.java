/*
 * Confirms a finished phone binding by showing the user's stored number with its middle digits
 * hidden. The user leaves through go, from the button, the title's left button or the Back key. As
 * in the binding screen, the int extra "0" becomes tag, and a positive tag opens NewMainActivity
 * instead of just finishing.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;

import org.json.JSONException;

public class BindingSuccessActivity extends BaseFragmentActivity {

	private Button sureBtn;
	private TextView infoTv;
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MApplication.getInstance().addActivity(this);
		tag = getIntent().getIntExtra("0",-1);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.binding_success_activity);
	}

	@Override
	public void findViewById() {

		setViewTitle("绑定成功");
		infoTv = (TextView) findViewById(R.id.info_tv);
		sureBtn = (Button) findViewById(R.id.sureBtn);

		
		String xing_phone = MApplication.getInstance().getUser_2().user_mobile_phone;
		
		StringBuffer stringBuffer = new StringBuffer();
		
		// Keeps the first three and last four characters of the stored number, so 13812345678
		// becomes 138****5678; the number must have at least 11 characters.
		stringBuffer.append(xing_phone.substring(0, 3)).append("****").append(xing_phone.substring(7, 11));
		
		String unReceive = "您绑定的手机为<font color=#4BACF1>"+stringBuffer.toString() +"</font>";
		infoTv.setText(Html.fromHtml(unReceive));

	}

	@Override
	public void setListener() {

		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				go();
			}
		});
		setLeftBtn(R.drawable.left_button, new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				go();
			}
		});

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
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) {

			go();
		}
		// go runs first, then the default Back handling continues.
		return super.onKeyDown(keyCode, event);
	}

	protected void go() {
		if(tag>0){
			jumpActivityAndFinish(NewMainActivity.class);
		}else{
			finishActivity();
		}
	}
}
