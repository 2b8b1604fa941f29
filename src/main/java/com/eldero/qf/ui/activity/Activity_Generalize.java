/*
 * Starts a promotion activity for the current user and then moves on to the next step. bindingFlag
 * comes from the launching Intent and decides that step. The Activation button posts
 * "appGeneralize/updateGeneralizeInfo" with the user's Mongo id. On a result of "1", a bound user
 * ("1") goes to the user-info screen and anyone else goes to phone binding, with this screen
 * finished either way. A result of "0" shows the server's msg. setPosition places the button
 * relative to screen width.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Generalize extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout layout_generalize;
	
	private TextView generalize_bt;
	/**
	 * The default of "-1" is replaced in findViewById by the Intent extra. Any value other than
	 * "1" leads to the phone-binding screen.
	 */
	private String bindingFlag = "-1";

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_generalize);
	}

	@Override
	public void findViewById() {
		setViewTitle("推广活动");
		setLeftBtn(R.drawable.left_button, this);		
		layout_generalize = (RelativeLayout) findViewById(R.id.layout_generalize);
		generalize_bt = (TextView) findViewById(R.id.generalize_bt);
		bindingFlag = getIntent().getStringExtra("bindingFlag");
		setPosition();
	}

	@Override
	public void setListener() {
		generalize_bt.setOnClickListener(this);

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
		case R.id.title_left_btn:
			finishActivity();
			break;
		case R.id.generalize_bt:
			
			activationGeneralize();
			
			break;
		default:
			break;
		}
	}

	private void activationGeneralize() {

		customProDialog.showProDialog("正在加载...");
		try {
			postDataTask(getactivationGeneralizeJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {

								// fromJosn(s) turns the response into the JSON text that is parsed
								// on the next line. The "result" field is compared as a string,
								// not as a number.
								System.out.println("}}}"
										+ fromJosn(s));
								JSONObject jsonObject = new JSONObject(
										fromJosn(s));
								if (jsonObject.getString("result").equals("1")) {
									if (bindingFlag.equals("1")) {// 已绑定
										jumpActivityAndFinish(Activity_Generalize_UserInfo.class);
									} else {
										jumpActivityAndFinish(Activity_Generalize_BindingPhone.class);
									}
								} else if (jsonObject.getString("result")
										.equals("0")) {
									Toast.makeText(Activity_Generalize.this,
											jsonObject.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}
							super.onSuccess(s);
							// The dialog is dismissed after every success path, including one
							// where parsing failed and the catch block has already dismissed it.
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

	private String getactivationGeneralizeJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appGeneralize/updateGeneralizeInfo");
		mJson.put("user_obid", MApplication.getInstance().getUser_2()._id);
		return mJson.toString();
	}

	private void setPosition(){
		float mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams layoutText1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutText1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The top margin is scaled to screen width, not height. With a 1080 px wide screen the
		// margin is 1080/2*4/7 = 308.57, which is cut to 308 px.
		layoutText1.topMargin =  (int) (mScreenWidth/2*4/7);
		generalize_bt.setLayoutParams(layoutText1);
	}

}
