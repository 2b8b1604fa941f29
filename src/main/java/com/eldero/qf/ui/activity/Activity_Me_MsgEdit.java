/*
 * Lets the signed-in user edit their profile and send it to the server. findViewById fills each
 * EditText from the user object held by MApplication. The save button checks the nickname, shows a
 * progress dialog and posts the JSON built by getJSONObject. The trimmed field values are copied
 * back into that same user object, stored through setUser, only after the server answers result 1;
 * the screen then finishes with result code 1. Any other answer shows the server's msg and leaves
 * the form open as edited.
 */
package com.eldero.qf.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.UserModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人信息：保存后返回结果码1，Activity_Me_Msg重新读取用户
 */
public class Activity_Me_MsgEdit extends BaseFragmentActivity implements View.OnClickListener {

	private EditText edtNick, edtRealName, edtGender, edtBirth, edtProvince, edtCity, edtProfession, edtFaith,
			edtSignature;
	/**
	 * Taken from getUser_2() in findViewById, which must run before getJSONObject because the
	 * request reads user_id from it. A successful save changes this object in place.
	 */
	private UserModel userModel;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_me_msgedit);
	}

	@Override
	public void findViewById() {
		userModel = MApplication.getInstance().getUser_2();
		setViewTitle("编辑个人信息");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn("保存", this);
		edtNick = field(R.id.edt_msgedit_nick, userModel.user_nick_name);
		edtRealName = field(R.id.edt_msgedit_realname, userModel.user_name);
		edtGender = field(R.id.edt_msgedit_gender, userModel.user_sex);
		edtBirth = field(R.id.edt_msgedit_birth, userModel.user_birthay);
		edtProvince = field(R.id.edt_msgedit_province, userModel.user_province);
		edtCity = field(R.id.edt_msgedit_city, userModel.user_city);
		edtProfession = field(R.id.edt_msgedit_profession, userModel.user_job);
		edtFaith = field(R.id.edt_msgedit_faith, userModel.user_faith);
		edtSignature = field(R.id.edt_msgedit_signature, userModel.user_underwrite);
	}

	/**
	 * Finds the EditText by id, fills it with the stored value and returns it so findViewById can
	 * keep the reference.
	 */
	private EditText field(int id, String value) {
		EditText edt = (EditText) findViewById(id);
		edt.setText(value);
		return edt;
	}

	/**
	 * Trims the text, so " Tom " is sent as "Tom" and a nickname of only spaces counts as empty in
	 * onClick.
	 */
	private String text(EditText edt) {
		return edt.getText().toString().trim();
	}

	@Override
	public void setListener() {
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appUsers/updateUserInfo");
		mJson.put("user_id", userModel.user_id);
		mJson.put("user_nick_name", text(edtNick));
		mJson.put("user_name", text(edtRealName));
		mJson.put("user_sex", text(edtGender));
		mJson.put("user_birthay", text(edtBirth));
		mJson.put("user_province", text(edtProvince));
		mJson.put("user_city", text(edtCity));
		mJson.put("user_job", text(edtProfession));
		mJson.put("user_faith", text(edtFaith));
		mJson.put("user_underwrite", text(edtSignature));
		return mJson.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn:
				finishActivity();
				break;
			case R.id.title_right_btn_text:
				// Only the nickname is required; every other field may be sent as an empty string.
				if (TextUtils.isEmpty(text(edtNick))) {
					Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				save();
				break;
			default:
				break;
		}
	}

	private void save() {
		// The dialog is dismissed on every path: the success callback, the failure callback and
		// the catch for a request that cannot be built.
		customProDialog.showProDialog("提交中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					customProDialog.dismiss();
					try {
						JSONObject jsonObject = new JSONObject(fromJosn(t));
						// optInt returns 0 when "result" is missing, so a reply without it is
						// treated as a refusal and only its msg is shown.
						if (jsonObject.optInt("result") != 1) {
							Toast.makeText(Activity_Me_MsgEdit.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
							return;
						}
						// The stored user changes only after the server has accepted the edit, so
						// a refused or failed save leaves it as it was.
						userModel.user_nick_name = text(edtNick);
						userModel.user_name = text(edtRealName);
						userModel.user_sex = text(edtGender);
						userModel.user_birthay = text(edtBirth);
						userModel.user_province = text(edtProvince);
						userModel.user_city = text(edtCity);
						userModel.user_job = text(edtProfession);
						userModel.user_faith = text(edtFaith);
						userModel.user_underwrite = text(edtSignature);
						MApplication.getInstance().setUser(userModel);
						Toast.makeText(Activity_Me_MsgEdit.this, "保存成功", Toast.LENGTH_SHORT).show();
						// setResult must run before finishActivity so the result code reaches the
						// caller.
						setResult(1);
						finishActivity();
					} catch (Exception e) {
						// A reply that cannot be parsed is only logged. The dialog is already
						// gone, so the screen stays open with no message.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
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
}
