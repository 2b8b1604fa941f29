/*
 * Lets the user edit a cemetery's details and the people buried there. On creation it loads the
 * record with post(false), and showData fills the four text fields and inflates one editable row
 * per entry of dList. The Save button calls post(true), whose getJSONObject copies each row back
 * into the matching dList object by index and sends everything, with the list as a JSON string.
 * Both requests share the identity fields built by query(), which needs a logged-in user.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.GraveAndDeadModel;
import com.eldero.qf.ui.model.PersonDeadModel;
import com.eldero.qf.util.LDate;
import com.eldero.qf.util.LFormat;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑墓园资料及逝者信息：appCemetery/queryCemeteryInfo 读取，appCemetery/updateCemetery 保存
 */
public class Activity_GraveManager_Editmsg extends BaseFragmentActivity {

	/** Extras put by GraveyardManageActiviry.jumpClass (its KEY_GRAVEYARDMANAGEACTIVIRY and KEY_MONGo). */
	private String cemetery_id, cemetery_mongo_id;
	private EditText edtName, edtInfo, edtMessage, edtAddress;
	private LinearLayout llDead;
	/**
	 * Null until a load succeeds, and Save does nothing while it is null. Its order must match the
	 * rows in llDead.
	 */
	private List<PersonDeadModel> dList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		cemetery_id = getIntent().getStringExtra("GraveyardManageActiviryKey");
		cemetery_mongo_id = getIntent().getStringExtra("KEY_MONGo");
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// Loading starts at once; the form stays empty until the reply arrives.
		post(false);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_gravemanager_editmsg);
	}

	@Override
	public void findViewById() {
		setViewTitle("编辑资料");
		edtName = (EditText) findViewById(R.id.edt_grave_edit_name);
		edtInfo = (EditText) findViewById(R.id.edt_grave_edit_info);
		edtMessage = (EditText) findViewById(R.id.edt_grave_edit_message);
		edtAddress = (EditText) findViewById(R.id.edt_grave_edit_address);
		llDead = (LinearLayout) findViewById(R.id.ll_grave_edit_dead);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRightBtn("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LFormat.isEmpty(edtName.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请填写墓园名称！", Toast.LENGTH_SHORT).show();
				} else if (dList != null) {
					post(true);
				}
			}
		});
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	/** Loads the cemetery, or saves it when save is true. Both replies are a GraveAndDeadModel. */
	private void post(final boolean save) {
		customProDialog.showProDialog(save ? "保存中..." : "加载中...");
		try {
			// Save builds its body from the form; load sends only the query fields.
			postDataTask(save ? getJSONObject() : query().toString(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					customProDialog.dismiss();
					try {
						GraveAndDeadModel entity = fromJosn(t, null, GraveAndDeadModel.class);
						// In both modes, a reply other than 1 shows the server message and keeps
						// the screen open.
						if (entity.result != 1) {
							Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
						} else if (save) {
							Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
							finishActivity();
						} else {
							showData(entity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showData(GraveAndDeadModel entity) {
		edtName.setText(entity.cemeteryInfo.cemetery_name);
		edtInfo.setText(entity.cemeteryInfo.cemetery_info);
		edtMessage.setText(entity.cemeteryInfo.cemetery_message);
		edtAddress.setText(entity.cemeteryInfo.cemetery_address);
		// The list from the reply replaces any earlier one; its objects are later edited in place
		// and sent back.
		dList = entity.dList;
		// Old rows are removed first so a repeated load does not leave extra rows out of step with
		// dList.
		llDead.removeAllViews();
		for (PersonDeadModel dead : dList) {
			View row = View.inflate(this, R.layout.item_grave_edit_dead, null);
			((EditText) row.findViewById(R.id.edt_dead_name)).setText(dead.deceased_name);
			((EditText) row.findViewById(R.id.edt_dead_relation)).setText(dead.deceased_relationship);
			((EditText) row.findViewById(R.id.edt_dead_birthday)).setText(dead.deceased_birthday_mongo);
			((EditText) row.findViewById(R.id.edt_dead_dietime)).setText(dead.deceased_die_time_mongo);
			llDead.addView(row);
		}
	}

	private JSONObject query() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("action", "appCemetery/queryCemeteryInfo");
		jb.put("cemetery_id", cemetery_id);
		jb.put("_id", cemetery_mongo_id);
		// getUser_2 must return a logged-in user here, since both ids come from it.
		jb.put("user_id", MApplication.getInstance().getUser_2().user_id);
		jb.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		return jb;
	}

	@Override
	public String getJSONObject() throws JSONException {
		for (int i = 0; i < dList.size(); i++) {
			// Row i was inflated for dList entry i in showData, which is why the same index maps
			// one to the other.
			View row = llDead.getChildAt(i);
			PersonDeadModel dead = dList.get(i);
			dead.deceased_name = ((EditText) row.findViewById(R.id.edt_dead_name)).getText().toString().trim();
			dead.deceased_relationship = ((EditText) row.findViewById(R.id.edt_dead_relation)).getText().toString().trim();
			dead.deceased_birthday_mongo = ((EditText) row.findViewById(R.id.edt_dead_birthday)).getText().toString().trim();
			dead.deceased_die_time_mongo = ((EditText) row.findViewById(R.id.edt_dead_dietime)).getText().toString().trim();
			// Dates are kept as "yyyy-MM-dd" text and as a time stamp, as Fragment_BuildGrave_Pager2 sends them.
			if (!LFormat.isEmpty(dead.deceased_birthday_mongo))
				dead.deceased_birthday = LDate.date2TimeStamp(dead.deceased_birthday_mongo, "yyyy-MM-dd");
			// Stamps are recomputed only from non-empty text. For example, 1990-05-01 read with
			// the pattern yyyy-MM-dd becomes that day's stamp through LDate.
			if (!LFormat.isEmpty(dead.deceased_die_time_mongo))
				dead.deceased_die_time = LDate.date2TimeStamp(dead.deceased_die_time_mongo, "yyyy-MM-dd");
		}
		// query() supplies the ids and user fields and the action is then overwritten, so the body
		// is the load request plus the edited fields.
		JSONObject jb = query();
		jb.put("action", "appCemetery/updateCemetery");
		jb.put("cemetery_name", edtName.getText().toString().trim());
		jb.put("cemetery_info", edtInfo.getText().toString().trim());
		jb.put("cemetery_message", edtMessage.getText().toString().trim());
		jb.put("cemetery_address", edtAddress.getText().toString().trim());
		// Gson turns the list into a string, so dList is sent as a JSON string value rather than a
		// nested array.
		jb.put("dList", new Gson().toJson(dList));
		return jb.toString();
	}
}
