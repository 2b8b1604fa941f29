/*
 * Shows one genealogy member's details read-only: it loads the record named by the Intent's
 * genealogy_obid_mongo and fills the same layout as the editable details screen. findViewById
 * binds the views, sets a default photo and starts get_NumberMsg. get_NumberMsg posts the request
 * from getJSONObject and passes the returned model to bindData. The only action is the back
 * button, which closes the screen without returning a result.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.ModelNodeGetMsg;
import com.eldero.qf.ui.model.ModelNodeMsg;
import com.eldero.qf.util.LFormat;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息查看
 * 
 * @ClassName Activity_HallNode_Msg1
 * 
 */
public class Activity_HallNode_Msg1 extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView imgPhoto;
	private EditText edtName, edtZi, edtHao, edtParents, edtLifeinfo;
	private TextView tvIsDead, tvGender, tvNation, tvBirth, tvDeadDate,
			tvIsCelebrity, tvHometown;

	/**
	 * Loads genealogy_img into imgPhoto in bindData.
	 */
	private FinalBitmap fb;
	// 世系图内容
	private ModelNodeMsg entity_msg;
	//祖先ID和Id
	private String strGenealogy_obid_mongo;

	@Override
	public void setContentView() {
		// Registers this activity with the application object before the layout is inflated.
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hall_node_msg);

	}

	@Override
	public void findViewById() {
		strGenealogy_obid_mongo = getIntent().getStringExtra("genealogy_obid_mongo");
		fb = FinalBitmap.create(Activity_HallNode_Msg1.this);
		setViewTitle("信息查看");
		setLeftBtn(R.drawable.left_button, this);
		imgPhoto = (ImageView) findViewById(R.id.imge_nodemsg_photo);
		// The default photo stays visible until a response arrives and bindData replaces it.
		imgPhoto.setImageResource(R.drawable.chat_default_photo);
		edtName = (EditText) findViewById(R.id.edt_nodemsg_name);
		edtZi = (EditText) findViewById(R.id.edt_nodemsg_zi);
		edtHao = (EditText) findViewById(R.id.edt_nodemsg_hao);
		edtParents = (EditText) findViewById(R.id.edt_nodemsg_parents);
		edtLifeinfo = (EditText) findViewById(R.id.edt_nodemsg_lifeinfor);
		tvIsDead = (TextView) findViewById(R.id.tv_nodemsg_isdead);
		tvGender = (TextView) findViewById(R.id.tv_nodemsg_gender);
		tvNation = (TextView) findViewById(R.id.tv_nodemsg_nation);
		tvBirth = (TextView) findViewById(R.id.tv_nodemsg_birth);
		tvDeadDate = (TextView) findViewById(R.id.tv_nodemsg_deaddate);
		tvIsCelebrity = (TextView) findViewById(R.id.tv_nodemsg_iscelebrity);
		tvHometown = (TextView) findViewById(R.id.tv_nodemsg_hometown);
		// Called last so that every view exists before the asynchronous callback binds data.
		get_NumberMsg();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// No result is set, so the caller gets no data back from this screen.
			finishActivity();
			break;
		}

	}

	/**
	 * 读取数据
	 */
	public void get_NumberMsg() {

		// The dialog is dismissed after the success handling, on failure, and when building the
		// request throws.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {

						// Any parse error is caught inside onSuccess, so the dismiss below still
						// runs.
						ModelNodeGetMsg getMsg = (ModelNodeGetMsg) fromJosn(t,
								null, ModelNodeGetMsg.class);
						if (getMsg != null) {
							// A result of 0 shows the server message, 1 binds the returned model
							// if it is present, and other values are ignored.
							switch (getMsg.result) {
							case 0:
								Toast.makeText(Activity_HallNode_Msg1.this,
										getMsg.msg, 0).show();
								break;
							case 1:
								entity_msg = getMsg.map;
								if (entity_msg != null) {
									bindData();
								}
								break;

							default:
								break;
							}
						}
					} catch (Exception e) {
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
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	// 绑定数据
	private void bindData() {
		fb.display(imgPhoto, entity_msg.genealogy_img);
		edtName.setText(entity_msg.genealogy_name);
		edtZi.setText(entity_msg.genealogy_word);
		edtHao.setText(entity_msg.genealogy_known_as);
		edtParents.setText(entity_msg.genealogy_parents);
		edtLifeinfo.setText(entity_msg.genealogy_info);
		// Only 1 is shown as deceased; every other value is shown as living.
		if (entity_msg.genealogy_die == 1) {
			tvIsDead.setText("已故");
		} else
			tvIsDead.setText("在世");

		tvGender.setText(entity_msg.genealogy_sex);
		tvNation.setText(entity_msg.genealogy_nation);
		tvBirth.setText(entity_msg.genealogy_birth);
		tvDeadDate.setText(entity_msg.genealogy_death);
		// Only 1 is shown as no; every other value, including 0, is shown as yes.
		if (entity_msg.genealogy_celebrity == 1) {
			tvIsCelebrity.setText("否");
		} else
			tvIsCelebrity.setText("是");

		// The hometown needs both province and city to be non-empty; otherwise the field is
		// cleared.
		if(!LFormat.isEmpty(entity_msg.genealogy_province)&&!LFormat.isEmpty(entity_msg.genealogy_city))
			tvHometown.setText(entity_msg.genealogy_province + "-"
					+ entity_msg.genealogy_city);
		else tvHometown.setText("");
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryMemberInfoById");
		// The query always uses the genealogy node id; there is no spouse branch here.
		mJson.put("genealogy_obid",strGenealogy_obid_mongo);
		return mJson.toString();

	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

}
