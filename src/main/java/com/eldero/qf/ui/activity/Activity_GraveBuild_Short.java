/*
 * Lets a user create a cemetery by entering only its name. It makes either a plain cemetery or,
 * when started with flag 1, one linked to the ancestral hall and genealogy whose ids come in the
 * intent. Tapping commit hides the keyboard and runs verify, which trims the name and stores it in
 * strGravename. postTask then sends the JSON built by getJSONObject, and its success callback
 * reads the same name, so verify must run first. On result 1 a linked creation returns result code
 * 2 and closes, while a plain one caches the new cemetery and opens its web page.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.manager.GraveyardModelManager;
import com.eldero.qf.ui.model.GravebuildCommitModel;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.KeyBoardUtils;
import com.eldero.qf.util.LFormat;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GraveBuild_Short extends BaseFragmentActivity implements View.OnClickListener {

	private UserModel userModel;
	private EditText edtGraveName;
	private TextView tvCommit;
	private String strGravename;
	private int flag = -1;// 1 表示从宗祠进入，-1 表示普通创建

	@Override
	public void setContentView() {
		// Registers this activity with the application object before the layout is inflated.
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_gravebuild_shortcut);
	}

	private String strAncestral_hall_obid;
	private String strGenealogy_obid;

	@Override
	public void findViewById() {
		Intent intent = getIntent();
		// The hall and genealogy ids are sent only when flag is 1; without a "flag" extra the
		// default of -1 selects a plain creation.
		strAncestral_hall_obid = intent.getStringExtra("ancestral_hall_obid");
		strGenealogy_obid = intent.getStringExtra("genealogy_obid");
		flag = intent.getIntExtra("flag", -1);

		setViewTitle("创建墓园");
		setLeftBtn(R.drawable.left_button, this);
		edtGraveName = (EditText) findViewById(R.id.edt_gravebuild_shorcut_name);
		tvCommit = (TextView) findViewById(R.id.tv_gravebuild_shorcut_commit);
		// Only the button label changes here; getJSONObject picks the request that is actually
		// sent.
		if (flag == 1) {// 表示从宗祠过来
			tvCommit.setText("创建关联");
		}
		tvCommit.setOnClickListener(this);
		// userModel is read once and supplies the user id, nickname and _id sent in every request.
		userModel = MApplication.getInstance().getUser_2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.tv_gravebuild_shorcut_commit:
			KeyBoardUtils.closeKeybord(edtGraveName, Activity_GraveBuild_Short.this);
			if (verify()) {
				customProDialog.showProDialog("创建中...");
				// The dialog cannot be cancelled by the user; each path through postTask dismisses
				// it.
				customProDialog.setCancelable(false);
				postTask();
			}
			break;
		default:
			break;
		}
	}

	private boolean verify() {

		boolean bFlag = false;

		// The trimmed name is kept for getJSONObject and the success callback; whitespace-only
		// input such as "   " trims to empty and is rejected.
		strGravename = edtGraveName.getText().toString().trim();
		if (LFormat.isEmpty(strGravename)) {
			Toast.makeText(this, "墓园名称不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			bFlag = true;
		}
		return bFlag;
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// Both branches send the session user id and account; flag 1 picks the hall-linked action
		// and adds the two obids, which are null if those extras were absent.
		if (flag == 1) {
			mJson.put("action", "appAncestralHall/createCemeteryfastForAncestralHallMember");
			mJson.put("ancestral_hall_obid", strAncestral_hall_obid);
			mJson.put("genealogy_obid", strGenealogy_obid);
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		} else {
			mJson.put("action", "appCemetery/createCemeteryfast");
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		}

		// These fields are added after either branch, so both requests carry the user, the
		// cemetery name and the nickname.
		mJson.put("user_id", userModel.user_id);
		mJson.put("cemetery_name", strGravename);
		mJson.put("cemetery_nick_name", userModel.user_nick_name);
		mJson.put("user_id_mongo", userModel._id);
		return mJson.toString();
	}

	public void postTask() {
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								// Result 0 shows the server's message and result 1 is success; a
								// null entity or any other result does nothing beyond closing the
								// dialog.
								GravebuildCommitModel entity = (GravebuildCommitModel) fromJosn(t, null, GravebuildCommitModel.class);
								if (null != entity) {
									switch (entity.result) {
									case 0:
										Toast.makeText(Activity_GraveBuild_Short.this, entity.msg, Toast.LENGTH_SHORT).show();
										break;
									case 1:
										if (flag == 1) {
											// Result code 2 tells the calling screen that a
											// hall-linked cemetery was created.
											setResult(2);
											finishActivity();
										} else {
											// The new cemetery goes into the local cache before
											// its page opens; the web view gets a title, a page
											// address built from cemetery_id and the user id, and
											// the cemetery_id itself.
											GraveyardModelManager.addGraveyardEntity(entity.map);

											Map<String, Object> map = new HashMap<String, Object>();
											map.put("title", strGravename);
											map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id=" + entity.map.cemetery_id + "&user_id="
													+ MApplication.getInstance().getUser_2().user_id);
											map.put("cemetery_id", entity.map.cemetery_id);
											jumpActivity(Activity_WebView_GraveYard.class, true, map);
										}
										break;

									default:
										break;
									}
								}
							} catch (Exception e) {
								// Parse or UI errors are only logged, and the dialog is still
								// dismissed below because that call sits outside the try.
								e.printStackTrace();
							}
							customProDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							customProDialog.dismiss();
							onBaseFailure(null);
						}
					});
		} catch (JSONException e) {
			// If building the JSON fails, nothing is posted and the dialog is closed here.
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void setListener() {

	}

}
