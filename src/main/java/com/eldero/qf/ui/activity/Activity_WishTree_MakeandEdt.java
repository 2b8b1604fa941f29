/*
 * Lets the user create a new wish tree or edit an existing one. Which one depends on whether a
 * WishingTreeModel arrives in the launch intent under Key_WishTree_Entity. In create mode the user
 * first picks a template in SelectWishingTreeActivity, and its result fills materials_id, fb_cost,
 * materials_name and strTreeImg. The right title button then validates, runs a payment through
 * PayFbUtil, and sends the add request once payment goes through. In edit mode the template row is
 * hidden and the right button sends the update request directly. verify() must run before
 * setJSONObject, because it copies the form text (and, in create mode, the user ids) into the
 * fields the request body reads.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.manager.WishingTreeModelManager;
import com.eldero.qf.ui.model.WishTreeMakeSucce;
import com.eldero.qf.ui.model.WishingTreeModel;
import com.eldero.qf.util.LFormat;
import com.eldero.qf.util.PayFbUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：创建&编辑 许愿树
 * 
 **/
public class Activity_WishTree_MakeandEdt extends BaseFragmentActivity
		implements View.OnClickListener {

	/**
	 * Intent extra key for the tree being edited; whether mEntity is null selects between the
	 * create and edit branches throughout this class.
	 */
	public static final String Key_WishTree_Entity="Key_WishTree_Entity";
	private WishingTreeModel mEntity;
	private EditText edtTreeTitle, edtTreePwd, edtLeaveMsg;
	/**
	 * Snapshot of the three input fields, taken by verify(); the request body reads it, and after
	 * a successful edit it is written back into mEntity.
	 */
	private String strTreeName, strTreePwd, strLeaveMsg;
	private TextView tvTreeBg;

	/**
	 * Template choice returned by the selection screen; these stay 0 until a result arrives, and
	 * onActivityResult stores -1 for an absent id or price extra.
	 */
	private int fb_cost, materials_id;
	private String id_user, id_user_mogo;
	private String materials_name;
	private String strTreeImg;
	private boolean isEdt = false;
	private PayFbUtil payFbUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		payFbUtil=new PayFbUtil(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_wishtree_makeandedt);
	}

	@Override
	public void findViewById() {
		// The entity is read before the views are filled so the edit branch at the end can prefill
		// the form from it.
		mEntity=(WishingTreeModel) getIntent().getSerializableExtra(Key_WishTree_Entity);
		edtTreeTitle = (EditText) findViewById(R.id.edt_wishtree_makeedt_title);
		edtTreePwd = (EditText) findViewById(R.id.edt_wishtree_makeedt_pwd);
		edtLeaveMsg = (EditText) findViewById(R.id.edt_wishtree_makeedt_leavemsg);
		tvTreeBg = (TextView) findViewById(R.id.tv_wish_make_gift);
		LinearLayout llGift=(LinearLayout) findViewById(R.id.ll_wishtree_selecttree);
		llGift.setOnClickListener(this);
		View line=(View) findViewById(R.id.line_selecttree);
		setLeftBtn(R.drawable.left_button, this);
		setViewTitle("创建许愿树");
		setRightBtn("下一步", this);
		if (mEntity!=null) {
			edtTreeTitle.setText(mEntity.getPrivate_wish_tree_name());
			
			// Password and message are copied only when LFormat.isEmpty reports them non-empty,
			// otherwise the fields stay blank.
			if(!LFormat.isEmpty(mEntity.getPrivate_wish_tree_password())){
				edtTreePwd.setText(mEntity.getPrivate_wish_tree_password());
			}
			if(!LFormat.isEmpty(mEntity.getPrivate_wish_tree_info())){
				edtLeaveMsg.setText(mEntity.getPrivate_wish_tree_info());
			}
			
			setViewTitle("编辑");
			setRightBtn("保存", this);
			// In edit mode the template cannot be changed, so the selection row and its divider
			// line are hidden.
			llGift.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finishActivity();
			break;
		case R.id.ll_wishtree_selecttree:
			// Edit mode only shows a toast; create mode opens the template picker with request
			// code 1, which onActivityResult matches.
			if (mEntity!=null) {
				Toast.makeText(getApplicationContext(), "许愿树模版不可更换！", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.setClass(this, SelectWishingTreeActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.activity_input,
						R.anim.activity_out);
			}
			break;
		case R.id.title_right_btn_text: // 下一步
			// Edit mode skips payment and sends the update with vip_fb_cost 0, which setJSONObject
			// ignores in its update branch; create mode pays first and sends the add request only
			// from the to_pay callback.
			if (mEntity!=null) {
				if (verify()) {
					request_makeWishTree(0);
				}
			}else{
				if (verify()) {
					payData();
				}
			}
				
			break;
		}
	}

	/** 支付 **/
	protected void payData() {
		// The template price fb_cost and its name go to PayFbUtil; only to_pay continues,
		// forwarding the charged VIP amount into the add request, while the recharge and cancel
		// callbacks leave the screen as it is.
		payFbUtil.pay("创建许愿树", "许愿树:"+materials_name, fb_cost, new PayFbUtil.NextCallback() {
			
			@Override
			public void to_rechargeable() {
				
				
			}
			
			@Override
			public void to_pay(int vip_fb_cost) {
				request_makeWishTree(vip_fb_cost);
			}
			
			@Override
			public void to_cancel() {
				
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Extras are keyed by the strings "0" to "3"; the template name is also shown in tvTreeBg,
		// whose non-empty text is what verify() checks to decide that a template was chosen.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			materials_id = data.getIntExtra("0", -1);
			fb_cost = data.getIntExtra("1", -1);
			materials_name = data.getStringExtra("2");
			strTreeImg=data.getStringExtra("3");
			tvTreeBg.setText(materials_name);
		}
	}

	/** 创建 许愿树 **/
	public void request_makeWishTree(int vip_fb_cost) {
		// The dialog cannot be cancelled while the request runs; it is dismissed after onSuccess
		// parsing, in onFailure, or when building the JSON throws.
		customProDialog.showProDialog("加载中...");
		customProDialog.setCancelable(false);
		try {
			postDataTask(setJSONObject(vip_fb_cost), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// The reply is parsed into WishTreeMakeSucce; result 0 shows the server
						// message, 1 is success, and any other value or a null parse only closes
						// the dialog.
						WishTreeMakeSucce entity = (WishTreeMakeSucce) fromJosn(t, null,
								WishTreeMakeSucce.class);
						if (entity != null) {
							switch (entity.result) {
							case 0:
								Toast.makeText(Activity_WishTree_MakeandEdt.this, entity.msg,
										Toast.LENGTH_SHORT).show();
								break;
							case 1: // 成功
								// After a create, the returned map gets the user's nick name and
								// the image picked earlier before it is added to the local store;
								// the user's balance is then replaced by the reply's user_fb and
								// the user is refreshed.
								if (mEntity==null) {
									// 昵称
									 entity.map.setUser_nick_name(MApplication.getInstance().getUser_2().user_nick_name);
									// 图片
									entity.map.setPrivate_wish_tree_img(strTreeImg);
									WishingTreeModelManager
											.addWishTreeEntity(entity.map);
									MApplication.getInstance().getUser_2().user_fb=""+entity.user_fb;
									MApplication.getInstance().refreshUser();
									// Opens the new tree's web page, built from the returned tree
									// id and the session user id, passing the id and the entered
									// name as title, then finishes this screen.
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(),
											Activity_Webview_WishTree.class);
									intent.putExtra(
											Activity_Webview_WishTree.KEY_URL,
											"http://www.memorial.example/webWishingTree/queryprivateWishTreeForAppBz?"
													+ "private_wish_tree_id="
													+ entity.map.getPrivate_wish_tree_id()
													+ "&user_id="
													+ MApplication.getInstance().getUser_2().user_id);
									intent.putExtra(
											"KEY_WISHTREE_ID",
											entity.map.getPrivate_wish_tree_id());
									intent.putExtra("title", strTreeName);
									startActivity(intent);
									finish();
									overridePendingTransition(
											R.anim.activity_input,
											R.anim.activity_out);
								}else{
									// After an edit, the same values that were sent are written
									// back into the passed entity, and the local store is updated
									// from it.
									mEntity.setPrivate_wish_tree_name(strTreeName);
									mEntity.setPrivate_wish_tree_password(strTreePwd);
									mEntity.setPrivate_wish_tree_info(strLeaveMsg);
									WishingTreeModelManager.upDataWishTreeByModel(mEntity);
									finishActivity();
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

	/** 验证 输入框信息 **/
	private boolean verify() {
		// All three fields are read on every call and may be empty; only create mode checks
		// anything, namely that a template name has been set.
		strTreeName = edtTreeTitle.getText().toString();
		strTreePwd = edtTreePwd.getText().toString();
		strLeaveMsg = edtLeaveMsg.getText().toString();

		if (mEntity==null) {
			// The user ids are captured here only in create mode, so the add branch of
			// setJSONObject depends on verify() having run first.
			id_user = MApplication.getInstance().getUser_2().user_id;
			id_user_mogo = MApplication.getInstance().getUser_2()._id;

			if (LFormat.isEmpty(tvTreeBg.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请选择许愿树模版！",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		if (mEntity!=null) {
			mJson.put("action", "appWishTree/updPrivateWishTree");
			mJson.put("private_wish_tree_id", mEntity.getPrivate_wish_tree_id());
			mJson.put("private_wish_tree_name", strTreeName);
			mJson.put("private_wish_tree_password", strTreePwd);
			mJson.put("private_wish_tree_info", strLeaveMsg);// 留言
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		}else{
			
			mJson.put("action", "appWishTree/addWishTree");
			mJson.put("private_wish_tree_name", strTreeName);
			mJson.put("private_wish_tree_password", strTreePwd);
			mJson.put("private_wish_tree_info", strLeaveMsg);// 留言
			mJson.put("materials_id", materials_id);
			mJson.put("fb_cost", fb_cost);
			mJson.put("user_id", id_user);
			mJson.put("user_id_mongo", id_user_mogo);
			mJson.put("user_myid_session",MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session",MApplication.getInstance().getUser_2().user_account);
		}
		
		return mJson.toString();

	}
	
	/**
	 * Builds the request body. With an entity it uses the update action keyed by the tree id;
	 * otherwise it uses the add action with the template, its price, the VIP amount from payment
	 * and both user ids. Both forms carry the session user id and account.
	 */
	public String setJSONObject(int vip_fb_cost) throws JSONException{
		JSONObject mJson = new JSONObject();
		if (mEntity!=null) {
			mJson.put("action", "appWishTree/updPrivateWishTree");
			mJson.put("private_wish_tree_id", mEntity.getPrivate_wish_tree_id());
			mJson.put("private_wish_tree_name", strTreeName);
			mJson.put("private_wish_tree_password", strTreePwd);
			mJson.put("private_wish_tree_info", strLeaveMsg);// 留言
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		}else{
			
			mJson.put("action", "appWishTree/addWishTree");
			mJson.put("private_wish_tree_name", strTreeName);
			mJson.put("private_wish_tree_password", strTreePwd);
			mJson.put("private_wish_tree_info", strLeaveMsg);// 留言
			mJson.put("materials_id", materials_id);
			mJson.put("fb_cost", fb_cost);
			mJson.put("vip_fb_cost", vip_fb_cost);
			mJson.put("user_id", id_user);
			mJson.put("user_id_mongo", id_user_mogo);
			mJson.put("user_myid_session",MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session",MApplication.getInstance().getUser_2().user_account);
		}
		
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
}
