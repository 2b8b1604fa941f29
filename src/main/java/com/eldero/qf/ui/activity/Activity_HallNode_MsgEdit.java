/*
 * Shows a family-tree member form built from the intent extras and, when editing, prefilled from
 * the ModelNodeMsg extra. Free text lives in the EditTexts, and choices made in the list, date and
 * city dialogs are shown in TextViews. The death, celebrity and hometown choices are also kept as
 * isDead, isCelebrity, strProvince, strCity and the two codes. Save checks the name, then
 * getJSONObject sends all of this with the current user's ids. On result 1 the reply becomes the
 * result intent for the caller, EditAncestralManager.setAllRefresh is called, and the screen
 * closes.
 */
package com.eldero.qf.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.custom.MWheelView.CityPicker;
import com.eldero.qf.ui.manager.EditAncestralManager;
import com.eldero.qf.ui.model.Config;
import com.eldero.qf.ui.model.GenealogySpouse;
import com.eldero.qf.ui.model.LineageGenealogyNode;
import com.eldero.qf.ui.model.ModelNodeAddMsg;
import com.eldero.qf.ui.model.ModelNodeGetMsg;
import com.eldero.qf.ui.model.ModelNodeMsg;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息编辑 (missing own class of the app, written from its callers Activity_HallNode_Edit, Activity_HallNode_Msg
 * and EditAncestral_Fragment1): adds a member to the family tree (flag_jump 1 spouse, 2 child, 3 parent of the
 * first ancestor, 4 first ancestor from the empty tree) with appAncestralHall/addNode, or, with isEdit, changes the
 * member shown by Activity_HallNode_Msg with appAncestralHall/updateNode. It uses the layout of the view screen
 * with its fields made editable. Results as the callers read them: add spouse 1 "GenealogySpouse", add child 2 and
 * parent 3 "LineageGenealogyNode", edit 1 "edit" + "ModelNodeMsg".
 */
public class Activity_HallNode_MsgEdit extends BaseFragmentActivity implements
		View.OnClickListener {

	private EditText edtName, edtZi, edtHao, edtParents, edtLifeinfo;
	private TextView tvIsDead, tvGender, tvNation, tvBirth, tvDeadDate,
			tvIsCelebrity, tvHometown;
	/**
	 * Non-null only when the caller passed ModelNodeMsg; it supplies the prefill, the photo and,
	 * in edit mode, the member id.
	 */
	private ModelNodeMsg entity_msg;
	private boolean isEdit;
	private int flag_jump;
	private String strMongo_id, strAncestral_hall_obid_mongo, strGenealogy_obid_mongo;
	/**
	 * isDead is the dialog index, 0 for alive and 1 for dead. isCelebrity is the index plus one, 1
	 * for no and 2 for yes, and starts at 1 to match the initial text.
	 */
	private int isDead, isCelebrity = 1, province_code, city_code;
	/**
	 * Kept as empty strings rather than null, so neither the hometown text nor the request ever
	 * carries null.
	 */
	private String strProvince = "", strCity = "";

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hall_node_msg);
	}

	@Override
	public void findViewById() {
		Intent intent = getIntent();
		strMongo_id = intent.getStringExtra("mongo_id");
		strAncestral_hall_obid_mongo = intent.getStringExtra("ancestral_hall_obid_mongo");
		strGenealogy_obid_mongo = intent.getStringExtra("genealogy_obid_mongo");
		// A missing flag_jump gives -1. Any value other than 1, 2 or 3, including -1, gets the
		// first-ancestor title.
		flag_jump = intent.getIntExtra("flag_jump", -1);
		isEdit = intent.getBooleanExtra("isEdit", false);
		entity_msg = (ModelNodeMsg) intent.getSerializableExtra("ModelNodeMsg");
		setViewTitle(isEdit ? "编辑信息" : flag_jump == 1 ? "添加配偶" : flag_jump == 2 ? "添加子女"
				: flag_jump == 3 ? "添加父母" : "添加始祖");
		// The title buttons use this activity as their listener, so their clicks arrive in onClick
		// by view id.
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn("保存", this);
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
		for (EditText edt : new EditText[] { edtName, edtZi, edtHao, edtParents, edtLifeinfo }) {
			edt.setEnabled(true);
		}
		for (TextView tv : new TextView[] { tvIsDead, tvGender, tvNation, tvBirth, tvDeadDate, tvIsCelebrity, tvHometown }) {
			tv.setOnClickListener(this);
		}
		// These defaults match isDead 0 and isCelebrity 1; the prefill below overwrites them when
		// a member is given.
		tvIsDead.setText("在世");
		tvIsCelebrity.setText("否");
		if (entity_msg != null) {
			FinalBitmap.create(this).display((ImageView) findViewById(R.id.imge_nodemsg_photo), entity_msg.genealogy_img);
			edtName.setText(entity_msg.genealogy_name);
			edtZi.setText(entity_msg.genealogy_word);
			edtHao.setText(entity_msg.genealogy_known_as);
			edtParents.setText(entity_msg.genealogy_parents);
			edtLifeinfo.setText(entity_msg.genealogy_info);
			isDead = entity_msg.genealogy_die;
			tvIsDead.setText(isDead == 1 ? "已故" : "在世");
			// Any stored value other than 2 counts as not a celebrity, which keeps isCelebrity at
			// 1 or 2.
			isCelebrity = entity_msg.genealogy_celebrity == 2 ? 2 : 1;
			tvIsCelebrity.setText(isCelebrity == 2 ? "是" : "否");
			tvGender.setText(entity_msg.genealogy_sex);
			tvNation.setText(entity_msg.genealogy_nation);
			tvBirth.setText(entity_msg.genealogy_birth);
			tvDeadDate.setText(entity_msg.genealogy_death);
			// A null province or city becomes an empty string. The hometown line appears only when
			// a province exists; for example, province A and city B show as A-B.
			strProvince = entity_msg.genealogy_province == null ? "" : entity_msg.genealogy_province;
			strCity = entity_msg.genealogy_city == null ? "" : entity_msg.genealogy_city;
			province_code = entity_msg.genealogy_province_code;
			city_code = entity_msg.genealogy_city_code;
			tvHometown.setText(strProvince.length() > 0 ? strProvince + "-" + strCity : "");
		}
	}

	/**
	 * Nothing to register here, since findViewById already wires every listener.
	 */
	@Override
	public void setListener() {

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
		case R.id.title_right_btn_text:
			// Only the name is required; every other field may be sent as it stands.
			if (edtName.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			} else {
				save();
			}
			break;
		case R.id.tv_nodemsg_isdead:
			// choose turns the chosen index into the ints, so the order of these items must not
			// change.
			choose(tvIsDead, new String[] { "在世", "已故" });
			break;
		case R.id.tv_nodemsg_gender:
			choose(tvGender, new String[] { "男", "女" });
			break;
		case R.id.tv_nodemsg_nation:
			choose(tvNation, Config.NATIONS);
			break;
		case R.id.tv_nodemsg_iscelebrity:
			choose(tvIsCelebrity, new String[] { "否", "是" });
			break;
		case R.id.tv_nodemsg_birth:
		case R.id.tv_nodemsg_deaddate:
			final TextView tvDate = (TextView) v;
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// The dialog opens on 1 January 1950 and month is zero-based. Picking March 5,
					// 1980 gives month 2 and the text 1980-03-05.
					tvDate.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
			}, 1950, 0, 1).show();
			break;
		case R.id.tv_nodemsg_hometown:
			View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_citywheel, null);
			final CityPicker cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
			((TextView) view.findViewById(R.id.alert_title)).setText("请选择籍贯");
			final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
			view.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					strProvince = cityPicker.getProvince_string();
					strCity = cityPicker.getCity_string();
					// The picker gives the codes as text; they are parsed to ints for the request,
					// and the hometown line is rebuilt from the new names.
					province_code = Integer.parseInt(cityPicker.getProvince_code_string());
					city_code = Integer.parseInt(cityPicker.getCity_code_string());
					tvHometown.setText(strProvince + "-" + strCity);
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	private void choose(final TextView tv, final String[] items) {
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv.setText(items[which]);
				// Only the death and celebrity choices also update state. Gender and nation live
				// only in their text, which getJSONObject reads.
				if (tv == tvIsDead) {
					isDead = which;
				} else if (tv == tvIsCelebrity) {
					isCelebrity = which + 1;
				}
			}
		}).show();
	}

	private void save() {
		customProDialog.showProDialog("保存中...");
		try {
			// getJSONObject runs before the request is sent. A JSONException from it is caught
			// below, where the progress dialog is also hidden.
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					customProDialog.dismiss();
					try {
						// The reply type depends on the mode: an edit returns the updated member
						// as map, and an add returns the new ids.
						if (isEdit) {
							ModelNodeGetMsg entity = (ModelNodeGetMsg) fromJosn(t, null, ModelNodeGetMsg.class);
							// A result other than 1 shows the message and returns, so the screen
							// stays open and nothing is refreshed.
							if (entity.result != 1) {
								Toast.makeText(Activity_HallNode_MsgEdit.this, entity.msg, Toast.LENGTH_SHORT).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("edit", true);
							// The caller reads edit and ModelNodeMsg under result code 1 to
							// replace the member it shows.
							intent.putExtra("ModelNodeMsg", entity.map);
							setResult(1, intent);
						} else {
							ModelNodeAddMsg entity = (ModelNodeAddMsg) fromJosn(t, null, ModelNodeAddMsg.class);
							if (entity.result != 1) {
								Toast.makeText(Activity_HallNode_MsgEdit.this, entity.msg, Toast.LENGTH_SHORT).show();
								return;
							}
							setAddResult(entity);
						}
						// The refresh is requested only after a successful save, just before this
						// screen closes.
						EditAncestralManager.setAllRefresh();
						Toast.makeText(Activity_HallNode_MsgEdit.this, "保存成功", Toast.LENGTH_SHORT).show();
						finishActivity();
					} catch (Exception e) {
						e.printStackTrace();
					}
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

	/** 新增的配偶、子女、父母交回给家谱节点编辑页 */
	private void setAddResult(ModelNodeAddMsg entity) {
		Intent intent = new Intent();
		String name = edtName.getText().toString().trim();
		// The new member's id is genealogy_obid_child from the reply; everything else is copied
		// from the form and the ints.
		if (flag_jump == 1) {
			GenealogySpouse spouse = new GenealogySpouse(false);
			spouse.setGenealogy_spouse_obid(entity.genealogy_obid_child);
			spouse.setSpouse_name(name);
			spouse.setSpouse_sex(tvGender.getText().toString());
			spouse.setGenealogy_die(isDead);
			spouse.setGenealogy_celebrity(isCelebrity);
			intent.putExtra("GenealogySpouse", spouse);
			setResult(1, intent);
		} else if (flag_jump == 2 || flag_jump == 3) {
			LineageGenealogyNode node = new LineageGenealogyNode(false);
			node.setGenealogy_obid(entity.genealogy_obid_child);
			node.setGenealogy_name(name);
			// The generation number comes from the server reply, not from the form.
			node.setGenealogy_seniority(entity.genealogy_seniority_child);
			node.setGenealogy_sex(tvGender.getText().toString());
			node.setGenealogy_die(isDead);
			node.setGenealogy_celebrity(isCelebrity);
			intent.putExtra("LineageGenealogyNode", node);
			// The result code is flag_jump itself, 2 or 3, so the caller can tell a child from a
			// parent. For flag_jump 4 no result is set, and the caller gets the default canceled
			// result.
			setResult(flag_jump, intent);
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		if (isEdit) {
			mJson.put("action", "appAncestralHall/updateNode");
			// The member id comes from the prefilled entity when there is one, and otherwise from
			// the genealogy_obid_mongo extra.
			mJson.put("genealogy_obid", entity_msg != null ? entity_msg.genealogy_obid_mongo : strGenealogy_obid_mongo);
		} else {
			mJson.put("action", "appAncestralHall/addNode");
			// An add sends where the member goes in the tree, and flag_jump says what kind of
			// member it is.
			mJson.put("mongo_id", strMongo_id);
			mJson.put("ancestral_hall_obid_mongo", strAncestral_hall_obid_mongo);
			mJson.put("genealogy_obid_mongo", strGenealogy_obid_mongo);
			mJson.put("flag_jump", flag_jump);
		}
		// getUser_2 must return a logged-in user, since its id and account are sent with both
		// actions.
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		mJson.put("genealogy_name", edtName.getText().toString().trim());
		mJson.put("genealogy_word", edtZi.getText().toString().trim());
		mJson.put("genealogy_known_as", edtHao.getText().toString().trim());
		mJson.put("genealogy_parents", edtParents.getText().toString().trim());
		mJson.put("genealogy_info", edtLifeinfo.getText().toString().trim());
		// Choice fields are sent as their shown text, so an untouched field sends whatever it
		// currently shows.
		mJson.put("genealogy_sex", tvGender.getText().toString());
		mJson.put("genealogy_nation", tvNation.getText().toString());
		mJson.put("genealogy_birth", tvBirth.getText().toString());
		mJson.put("genealogy_death", tvDeadDate.getText().toString());
		mJson.put("genealogy_die", isDead);
		mJson.put("genealogy_celebrity", isCelebrity);
		mJson.put("genealogy_province", strProvince);
		mJson.put("genealogy_city", strCity);
		mJson.put("genealogy_province_code", province_code);
		mJson.put("genealogy_city_code", city_code);
		// The photo is not edited here; when a member was passed in, its image is sent back
		// unchanged.
		if (entity_msg != null) {
			mJson.put("genealogy_img", entity_msg.genealogy_img);
		}
		return mJson.toString();
	}
}
