/*
 * Shows one genealogy member's details loaded from the server and lets the user open an edit
 * screen for it. findViewById reads the ids from the launching Intent, binds the views and starts
 * get_NumberMsg, which posts the request built by getJSONObject and passes the response's model to
 * bindData. The edit button starts Activity_HallNode_MsgEdit for a result. When that screen
 * returns, onActivityResult stores the edited model and the edit flag and rebinds. On back, if an
 * edit happened, onClick hands a summary of the changed member to the caller, with a result code
 * that depends on flag_jump.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.Config;
import com.eldero.qf.ui.model.GenealogySpouse;
import com.eldero.qf.ui.model.LineageGenealogyNode;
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
 * @ClassName Activity_HallNode_Msg
 * 
 */
public class Activity_HallNode_Msg extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView imgPhoto;
	private EditText edtName, edtZi, edtHao, edtParents, edtLifeinfo;
	private TextView tvIsDead, tvGender, tvNation, tvBirth, tvDeadDate,
			tvIsCelebrity, tvHometown;

	/**
	 * Image loader that bindData uses to show genealogy_img in imgPhoto; created in findViewById,
	 * so it exists before any response can arrive.
	 */
	private FinalBitmap fb;
	// 世系图内容
	private ModelNodeMsg entity_msg;
	// 是否已逝，不明，在世
	private int isDead;
	private String[] nations = Config.NATIONS;
	// 是否是名人
	private int isCelebrity, alertFlag, code_city, newVal = 0;
	// 编辑标志，同步修改
	private boolean edit = false;
	/**
	 * The ids below come from the launching Intent and are forwarded unchanged to the edit screen.
	 */
	private String strAncestral_hall_obid_mongo;
	private int intAncestral_hall_myid;
	// 页面跳转判断标志
	private int flag_jump;
	//祖先ID和Id
	private String strMongo_id, strGenealogy_obid_mongo,
			strGenealogy_spouse_obid_mongo;
	/**
	 * Only read to forward it to the edit screen; -1 when the extra is missing.
	 */
	private int intGenealogy_seniority_current;

	@Override
	public void setContentView() {
		// Registers this activity with the application object before the layout is inflated.
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hall_node_msg);

	}

	/**
	 * 下面判断是否发生动作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is the edit screen's answer to the request code 1 used in onClick. The
		// returned model replaces entity_msg, so the later back press reports the edited values.
		if (resultCode == 1) {
			edit = data.getBooleanExtra("edit", false);
			entity_msg = (ModelNodeMsg) data
					.getSerializableExtra("ModelNodeMsg");
			bindData();
		}
	}

	@Override
	public void findViewById() {
		// The int extras default to -1 when absent, so a missing flag_jump matches none of the
		// cases in onClick or the spouse branch in getJSONObject.
		Intent intent = getIntent();
		strAncestral_hall_obid_mongo = intent
				.getStringExtra("ancestral_hall_obid_mongo");
		intAncestral_hall_myid = intent
				.getIntExtra("ancestral_hall_myid", -1);
		strMongo_id = intent
				.getStringExtra("mongo_id");
		strGenealogy_obid_mongo = intent.getStringExtra("genealogy_obid_mongo");
		strGenealogy_spouse_obid_mongo = intent
				.getStringExtra("genealogy_spouse_obid_mongo");
		intGenealogy_seniority_current =  intent.getIntExtra(
		"genealogy_seniority_current", -1);
		
		//设置跳转标志位
		flag_jump = intent.getIntExtra("flag_jump", -1);
		fb = FinalBitmap.create(this);
		setViewTitle("信息查看");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn("编辑", this);
		imgPhoto = (ImageView) findViewById(R.id.imge_nodemsg_photo);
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
		// Runs after every view is bound, because the response callback calls bindData, which
		// writes into these views.
		get_NumberMsg();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// A result is only set when the edit screen reported a change and a model is loaded.
			// Otherwise the caller gets no result data.
			if (edit) {
				Intent resultIntent = new Intent();
				if (entity_msg != null) {
					switch (flag_jump) {
					// Each caller type gets its own result code: 1 gives a GenealogySpouse with
					// code 4; 2 and 3 give a name-and-image node with codes 5 and 6; 4 gives a
					// fuller node with code 7. Any other flag sets nothing.
					case 1:
						// 1.从配偶界面跳转过来
						GenealogySpouse spouse = new GenealogySpouse(false);
						spouse.setSpouse_img(entity_msg.genealogy_img);
						spouse.setSpouse_name(entity_msg.genealogy_name);
						spouse.setGenealogy_spouse_obid(entity_msg.Genealogy_spouse_obid_mongo);
						resultIntent.putExtra("GenealogySpouse", spouse);
						setResult(4, resultIntent);
						break;
					case 2:
						LineageGenealogyNode son1 = new LineageGenealogyNode(
								false);
						son1.setGenealogy_img(entity_msg.genealogy_img);
						son1.setGenealogy_name(entity_msg.genealogy_name);
						son1.setGenealogy_obid(entity_msg.genealogy_obid_mongo);
						resultIntent.putExtra("LineageGenealogyNode", son1);
						setResult(5, resultIntent);
						break;
					case 3:
						LineageGenealogyNode son2 = new LineageGenealogyNode(
								false);
						son2.setGenealogy_img(entity_msg.genealogy_img);
						son2.setGenealogy_name(entity_msg.genealogy_name);
						son2.setGenealogy_obid(entity_msg.genealogy_obid_mongo);
						resultIntent.putExtra("LineageGenealogyNode", son2);
						setResult(6, resultIntent);
						break;
					// Unlike cases 2 and 3, this also copies sex, seniority, celebrity, courtesy
					// name, alias and death status.
					case 4:
						LineageGenealogyNode son3 = new LineageGenealogyNode(
								false);
						son3.setGenealogy_img(entity_msg.genealogy_img);
						son3.setGenealogy_name(entity_msg.genealogy_name);
						son3.setGenealogy_obid(entity_msg.genealogy_obid_mongo);
						son3.setGenealogy_sex(entity_msg.genealogy_sex);
						son3.setGenealogy_seniority(entity_msg.genealogy_seniority);
						son3.setGenealogy_celebrity(entity_msg.genealogy_celebrity);
						son3.setGenealogy_word(entity_msg.genealogy_word);
						son3.setGenealogy_known_as(entity_msg.genealogy_known_as);
						son3.setGenealogy_die(entity_msg.genealogy_die);
						resultIntent.putExtra("LineageGenealogyNode", son3);
						setResult(7, resultIntent);
						break;

					}
				}

			}

			// Reached on every back press, whether or not a result was set above.
			finishActivity();

			break;
		case R.id.title_right_btn_text:
			// Passes the current model plus every id this screen received, so the edit screen can
			// save and return through the same flag_jump path.
			Intent intent = new Intent();
			intent.setClass(Activity_HallNode_Msg.this,
					Activity_HallNode_MsgEdit.class);
			// 公有
			intent.putExtra("mongo_id", strMongo_id);
			intent.putExtra("ancestral_hall_obid_mongo",
					strAncestral_hall_obid_mongo);
			intent.putExtra("ancestral_hall_myid", intAncestral_hall_myid);
			intent.putExtra("genealogy_seniority_current",
					intGenealogy_seniority_current);
			intent.putExtra("genealogy_obid_mongo", strGenealogy_obid_mongo);
			// 对象
			intent.putExtra("ModelNodeMsg", entity_msg);
			// 配偶obId
			intent.putExtra("genealogy_spouse_obid_mongo",
					strGenealogy_spouse_obid_mongo);
			// 跳转标志
			intent.putExtra("flag_jump", flag_jump);
			// 是否是编辑页面
			intent.putExtra("isEdit", true);
			// Request code 1 pairs with the resultCode check in onActivityResult.
			startActivityForResult(intent, 1);
			break;

		}

	}

	/**
	 * 读取数据
	 */
	public void get_NumberMsg() {

		// The dialog is dismissed on every exit path: after the success handling, on failure, and
		// when building the request throws.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// Parse errors are caught here, so the dismiss after this block still runs
					// even when the response cannot be read.
					try {

						ModelNodeGetMsg getMsg = (ModelNodeGetMsg) fromJosn(t,
								null, ModelNodeGetMsg.class);
						if (getMsg != null) {
							// A result of 0 shows the server's msg, 1 binds the returned map, and
							// any other value is ignored. A null map leaves the views as they
							// were.
							switch (getMsg.result) {
							case 0:
								Toast.makeText(Activity_HallNode_Msg.this,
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
		// Every field is copied straight from entity_msg; a caller must make sure it is non-null
		// first.
		fb.display(imgPhoto, entity_msg.genealogy_img);
		edtName.setText(entity_msg.genealogy_name);
		edtZi.setText(entity_msg.genealogy_word);
		edtHao.setText(entity_msg.genealogy_known_as);
		edtParents.setText(entity_msg.genealogy_parents);
		edtLifeinfo.setText(entity_msg.genealogy_info);
		// Only 1 counts as deceased; any other value, including 0, is shown as living.
		if (entity_msg.genealogy_die == 1) {
			tvIsDead.setText("已故");
		} else
			tvIsDead.setText("在世");

		tvGender.setText(entity_msg.genealogy_sex);
		tvNation.setText(entity_msg.genealogy_nation);
		tvBirth.setText(entity_msg.genealogy_birth);
		tvDeadDate.setText(entity_msg.genealogy_death);
		// 1 means no, 2 means yes, and any other value is shown as unknown.
		if (entity_msg.genealogy_celebrity == 1) {
			tvIsCelebrity.setText("否");
		} else if (entity_msg.genealogy_celebrity == 2) {
			tvIsCelebrity.setText("是");
		}else
			tvIsCelebrity.setText("未知");

		// Hometown is shown as "province-city" only when both parts are non-empty. If either one
		// is empty the field is cleared, so the province is never shown alone.
		if(!LFormat.isEmpty(entity_msg.genealogy_province)&&!LFormat.isEmpty(entity_msg.genealogy_city))
			tvHometown.setText(entity_msg.genealogy_province + "-"
					+ entity_msg.genealogy_city);
		else tvHometown.setText("");
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryMemberInfoById");
		// Opened from the spouse screen (flag_jump 1), the query targets the spouse's record. From
		// every other entry point it targets the genealogy node id.
		if (flag_jump == 1) {
			mJson.put("genealogy_obid",strGenealogy_spouse_obid_mongo);
		}else{
		mJson.put("genealogy_obid",strGenealogy_obid_mongo);
		}
		return mJson.toString();

	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

}
