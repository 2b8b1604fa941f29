/*
 * Lets the user write a memorial message for a grave and post it to the server. findViewById reads
 * the grave id, grave number and update flag from the launching Intent, fills the form and
 * attaches one watcher to both fields. Pressing publish runs verify, which copies the current user
 * and form values into fields; postTask then sends the JSON that getJSONObject builds from them. A
 * server result of 1 opens a confirm dialog, which either broadcasts the new article or returns it
 * as the activity result. showAlertDialog sets alertFlag, and onClick uses it to turn the chosen
 * row into article_state.
 */
package com.eldero.qf.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.ArtitleReleaseModel;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.util.LFormat;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Artitcle_Release extends BaseFragmentActivity implements
		View.OnClickListener {
	
	private EditText edtGraveNum;
	private EditText edtLeaveMsg;
	private ImageView imgeDelete;
	private TextView tvOpensetting;
	private TextView edt_artitle_release_number;
	
	private String grave_id;
	private String user_name = "";
	private String user_head_photo;
	private String user_id;
	private String _id;
	/**
	 * Grave number passed in by the caller; compared with grave_num2, the number typed at publish
	 * time, to decide whether the new article is handed back with setResult.
	 */
	private String grave_num1;//原来的
	private String grave_num2;//新的
	private String article_info;
	
	/**
	 * Tells onClick which dialog the shared alert row ids belong to; only value 1, the
	 * open-setting dialog, changes state.
	 */
	private int alertFlag;
	private AlertDialog mAlertDialog;
	
	/**
	 * Stays 1 unless the user picks the other row in the open-setting dialog, so an untouched
	 * setting posts as fully public.
	 */
	private int article_state = 1;//对象文章状态 1:全部公开 3:完全保密
	
	private GraveManageArtitleModel entityArticle;
	
	/**
	 * When true, the posted article is sent to listening fragments by broadcast instead of being
	 * returned through setResult.
	 */
	private boolean is_update = false;//是否更新列表
	
	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);//添加界面到activity栈
		setContentView(R.layout.activity_artitlce_release);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void findViewById() {
		Intent intent = getIntent();
		grave_id = intent.getStringExtra("KEY_GRAVE_ID");
		grave_num1  = intent.getStringExtra("KEY_GRAVE_NUM");
		is_update = intent.getBooleanExtra("FragmentTextInfoReceiver", false);
		setViewTitle("追思留言");
		setRightBtn("发布", this);
		setLeftBtn(R.drawable.left_button, this);
		
		imgeDelete = (ImageView)findViewById(R.id.delete);
		tvOpensetting = (TextView)findViewById(R.id.tv_artitle_release_opensetting);
		edt_artitle_release_number = (TextView)findViewById(R.id.edt_artitle_release_number);
		
		edtGraveNum = (EditText)findViewById(R.id.edt_artitle_release_gravenum);
		edtGraveNum.setText(grave_num1);
		// One watcher serves both fields, and afterTextChanged re-reads both fields whichever one
		// changed.
		edtGraveNum.addTextChangedListener(mTextWatcher);//内部类
		edtLeaveMsg = (EditText)findViewById(R.id.edt_artitle_release_leavemsg);
		edtLeaveMsg.addTextChangedListener(mTextWatcher);//内部类
		
		RelativeLayout rlShare = (RelativeLayout)findViewById(R.id.rl_artitle_release_share);
		RelativeLayout rlOpenSetting = (RelativeLayout)findViewById(R.id.rl_artitle_release_opensetting);
		rlShare.setOnClickListener(this);
		rlOpenSetting.setOnClickListener(this);
		imgeDelete.setOnClickListener(this);
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete:
				// Setting empty text fires the watcher, which hides this delete icon again.
				edtGraveNum.setText("");
				break;
			case R.id.rl_artitle_release_opensetting:
				// content2 is null, so the middle row is hidden and only rows 1 and 3 can be
				// clicked.
				showAlertDialog(1, "开放设置", "全部公开", null, "完全保密", "取消");
				break;
			// These row ids arrive here because showAlertDialog registers this activity as the
			// click listener for the dialog rows.
			case R.id.alert_content1:
				switch (alertFlag) {
				case 1:
					tvOpensetting.setText("全部公开");
					article_state = 1;
					break;
				default:
					break;
				}
				// The dialog closes even when alertFlag matches no case.
				mAlertDialog.dismiss();
				break;
			case R.id.alert_content3:
				switch (alertFlag) {
				case 1:
					tvOpensetting.setText("完全保密");
					article_state = 3;
					break;
				default:
					break;
				}
				mAlertDialog.dismiss();
				break;
			case R.id.alert_cancel:
				mAlertDialog.dismiss();
				break;
			case R.id.title_left_btn://返回
				finish();
				break;
			case R.id.title_right_btn_text://发布
				// verify also fills _id, user_id, grave_num2 and article_info, which getJSONObject
				// reads, so it must run before postTask.
				if(verify()) {//验证是否已填写
					postTask();//若已填写则发送至服务器
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 提交至服务器
	 */
	public void postTask()  {
		// The progress dialog cannot be cancelled; it is closed after the response is parsed, on
		// network failure, or when building the JSON throws.
		customProDialog.showProDialog("发布中...");
		customProDialog.setCancelable(false);
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>(){
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// If parsing gives null, nothing is shown and only the progress dialog is
						// closed below.
						final  ArtitleReleaseModel entity = (ArtitleReleaseModel) fromJosn(t,null,ArtitleReleaseModel.class);
						if (entity == null) {
							
						}else{
							// 0 means the server refused, and its msg is shown as a toast; 1 means
							// success and opens a confirm dialog; any other value does nothing.
							switch (entity.result) {
							case 0:
								Toast.makeText(Activity_Artitcle_Release.this, entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								customDialog.showDialog("提示", entity.msg, "确定", "取消", false);
								customDialog.getSureBtn().setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View paramView) {
										customDialog.dismiss();
										// Example: if grave_num1 is "A12" and the user changed the
										// field to "A13", with is_update false, the activity
										// finishes without a result.
										if (is_update) {
											sendBroadcast(new Intent("FragmentTextInfoReceiver_Add").putExtra("entityArticle",entity.entity));
											sendBroadcast(new Intent("FragmentMemoryReceiver_Add").putExtra("entityArticle",entity.entity));
											finishActivity();
										}else{
											if(LFormat.isEqual(grave_num1,grave_num2)){
												Intent intent = new Intent();
												intent.putExtra("entityArticle", entity.entity);
												setResult(1, intent);
												finishActivity();
											}else{
												finishActivity();
											}
										}
									}
								});
								// Cancelling the confirm dialog does the same as pressing its
								// confirm button, so the article is still passed on.
								customDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
									@Override
									public void onCancel(DialogInterface paramDialogInterface) {
										if (is_update) {
											sendBroadcast(new Intent("FragmentTextInfoReceiver_Add").putExtra("entityArticle",entity.entity));
											sendBroadcast(new Intent("FragmentMemoryReceiver_Add").putExtra("entityArticle",entity.entity));
											finishActivity();
										}else{
											if(LFormat.isEqual(grave_num1,grave_num2)){
												Intent intent = new Intent();
												intent.putExtra("entityArticle", entity.entity);
												setResult(1, intent);
												finishActivity();
											}else{
												finishActivity();
											}
										}
									}
								});
								break;
							default:
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Placed after the catch so the progress dialog closes even if parsing or the
					// dialog setup throws.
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
			// No request is sent here, so the progress dialog must be closed by hand.
			customProDialog.dismiss();
		}
	}

	private boolean verify() {
		boolean isVerify = false;
		// The user is read again from the application at each publish, so any account change since
		// the screen opened is picked up.
		_id = MApplication.getInstance().getUser_2()._id;
		user_id = MApplication.getInstance().getUser_2().user_id;
		user_name = MApplication.getInstance().getUser_2().user_nick_name;
		user_head_photo = MApplication.getInstance().getUser_2().user_head_photo;
		// org.json's put with a null value removes the key, so this keeps user_name in the request
		// as an empty string.
		if (user_name==null) {
			user_name = "";
		}
		
		grave_num2 = edtGraveNum.getText().toString();
		article_info = edtLeaveMsg.getText().toString();
		// Only the message is required; an empty grave number still passes and is sent as an empty
		// string.
		if (LFormat.isEmpty(article_info)) {
			Toast.makeText(getApplicationContext(), "请填写追思留言信息！", Toast.LENGTH_SHORT).show();
		}else {
			isVerify = true;
		}
		return isVerify;
	}

	/** 每次编辑edittext值都会调用此方法，实时验证 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {//实时验证
			// The delete icon shows only while the grave number field holds text, so INVISIBLE
			// keeps its layout space.
			if (edtGraveNum.getText().toString()!=null && !edtGraveNum.getText().toString().equals("")) {
				imgeDelete.setVisibility(View.VISIBLE);
			}else {
				imgeDelete.setVisibility(View.INVISIBLE);
			}
			if (edtLeaveMsg.getText().toString()!=null && !edtLeaveMsg.getText().toString().equals("")) {
				// The counter shows the trimmed length, e.g. "  hi " shows 2.
				edt_artitle_release_number.setText(edtLeaveMsg.getText().toString().trim().length()+"");
			}
		}
	};

	/** 发送信息 */
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// The endpoint is chosen by this action value inside the body, and the whole request is
		// sent as one JSON string.
		mJson.put("action", "appCemetery/addCemeteryArticle");
		mJson.put("cemetery_id", grave_id);
		mJson.put("cemetery_number", grave_num2);
		// Always sent empty from this screen.
		mJson.put("av_user_obj_id", "");
		mJson.put("article_name", article_info);
		mJson.put("user_myid", user_id);
		mJson.put("user_obid", _id);
		mJson.put("user_name", user_name);
		mJson.put("article_state", article_state);//对象文章状态 1:全部公开 3:完全保密
		mJson.put("user_head_photo", user_head_photo);
		// The session fields are read from the current user at build time rather than from the
		// values verify copied.
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	
	/**
	 * @param flag 标识此dialog用于哪个地方
	 * @param title 标题
	 * @param content1 列表第一项文字
	 * @param content2 列表第二项文字
	 * @param content3 列表第三项文字
	 * @param cancel 取消按钮文字
	 */
	private void showAlertDialog(int flag, String title, String content1, String content2, String content3 , String cancel) {
		// Set before the dialog is shown so that row clicks in onClick can tell which dialog they
		// came from.
		alertFlag = flag;
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_selectsingle, null);
		
		TextView tvTitle = (TextView)view.findViewById(R.id.alert_title);
		TextView tvContent1 = (TextView)view.findViewById(R.id.alert_content1);
		View alert_content2_line = (View)view.findViewById(R.id.alert_content2_line);
		TextView tvContent2 = (TextView)view.findViewById(R.id.alert_content2);
		TextView tvContent3 = (TextView)view.findViewById(R.id.alert_content3);
		View vLine = (View)view.findViewById(R.id.alert_content3_line);
		// The third row and its divider are made visible and clickable only when content3 has
		// text.
		if (!LFormat.isEmpty(content3)) {
			tvContent3.setVisibility(View.VISIBLE);
			vLine.setVisibility(View.VISIBLE);
			tvContent3.setText(content3);
			tvContent3.setOnClickListener(this);
		}
		TextView tvCancel = (TextView)view.findViewById(R.id.alert_cancel);
		tvTitle.setText(title);
		tvContent1.setText(content1);
		tvContent2.setText(content2);
		tvCancel.setText(cancel);
		// 第一项监听事件
		tvContent1.setOnClickListener(this);
		// 第二项监听事件
		tvContent2.setOnClickListener(this);
		
		tvCancel.setOnClickListener(this);
		
		// A null content2 hides the middle row and its divider, although its click listener is
		// still attached above.
		if (content2 == null) {
			alert_content2_line.setVisibility(View.GONE);
			tvContent2.setVisibility(View.GONE);
		}
			
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mAlertDialog = builder.create();
		mAlertDialog.show();
		// The custom view is set after show(), because the dialog installs its own layout when it
		// is first shown and would otherwise replace this view.
		mAlertDialog.getWindow().setContentView(view);
	}

}
