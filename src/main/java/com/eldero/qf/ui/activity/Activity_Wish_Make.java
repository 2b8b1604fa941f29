/*
 * Collects a wish's title, password and message plus a chosen token, charges virtual currency for
 * it, then submits the wish to the server and opens the wish tree page. findViewById reads the
 * tree id from the launching intent and wires the title buttons. Picking a token goes through a
 * child screen whose result fills materials_id, fb_cost and materials_name. The right title button
 * runs verify, which copies the user ids and field text into fields; payData then hands the cost
 * to PayFbUtil, whose to_pay callback calls request_makeWish. setJSONObject reads those copied
 * fields, so verify must run before a request is built.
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
import com.eldero.qf.ui.model.WishMakeSucce;
import com.eldero.qf.util.LFormat;
import com.eldero.qf.util.PayFbUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建愿望
 * 
 */

public class Activity_Wish_Make extends BaseFragmentActivity implements View.OnClickListener {

	public static final String KEY_ENTITY_ARTICLE = "KEY_ENTITY_ARTICLE";

	/**
	 * Intent extra key for the wish tree id; it is read in findViewById and passed on to the wish
	 * tree page after a successful wish.
	 */
	public static final String KEY_WISHTREE_ID = "KEY_WISHTREE_ID";

	private EditText edtWishTitle, edtWishPwd, edtLeaveMsg;

	private TextView tvWishBg;

	private String id_user, id_user_mogo;

	private String strWishName, strWishPwd, strLeaveMsg;

	/**
	 * fb_cost and materials_id stay 0 until a token is picked, and become -1 if the picker's
	 * result lacks the extra. id_wishtree is -1 when the launching intent has no tree id.
	 */
	private int fb_cost, materials_id, id_wishtree;

	private String materials_name;

	private int flag_send;

	private PayFbUtil payFbUtil ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// The payment helper is built here with this activity, before any click can reach payData.
		payFbUtil = new PayFbUtil(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_wish_make);
	}

	@Override
	public void findViewById() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			// Defaults to -1 when the extra is absent, and that value is then sent as wish_tree_id
			// and put into the result page's query.
			id_wishtree = mIntent.getIntExtra(KEY_WISHTREE_ID, -1);
		}
		edtWishTitle = (EditText) findViewById(R.id.edt_wish_make_title);
		edtWishPwd = (EditText) findViewById(R.id.edt_wish_make_pwd);
		edtLeaveMsg = (EditText) findViewById(R.id.tv_wish_make_msg);
		LinearLayout llWishBg = (LinearLayout) findViewById(R.id.ll_wish_make_gift);
		tvWishBg = (TextView) findViewById(R.id.tv_wish_make_gift);
		llWishBg.setOnClickListener(this);

		setViewTitle("许愿");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn("完成", this);
	}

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

		case R.id.ll_wish_make_gift:
			Intent i = new Intent();
			i.setClass(this, SelectWishingTokenActivity.class);
			// Request code 1 is matched in onActivityResult to read back the picked token.
			startActivityForResult(i, 1);
			overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
			break;

		case R.id.title_right_btn_text:
			// verify must pass first, because it copies the input text and user ids that the
			// request JSON reads.
			if (verify()) {
				payData();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 使用虚拟币支付
	 */
	private void payData() {
		// The title and description describe the charge, and fb_cost is the picked token's price.
		// Only to_pay leads to a request; the recharge and cancel callbacks do nothing here.
		payFbUtil.pay("许愿", "许愿:" + materials_name, fb_cost, new PayFbUtil.NextCallback() {
			
			@Override
			public void to_rechargeable() {
				
				
			}
			
			@Override
			public void to_pay(int vip_fb_cost) {
				// to_pay supplies its own cost, which goes out as vip_fb_cost beside the token's
				// fb_cost.
				request_makeWish(vip_fb_cost);
			}
			
			@Override
			public void to_cancel() {
				
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The picker returns its values under extras named "0", "1" and "2": token id, price
			// and name. Showing the name in tvWishBg is also what verify checks to tell whether a
			// token was chosen.
			materials_id = data.getIntExtra("0", -1);
			fb_cost = data.getIntExtra("1", -1);
			materials_name = data.getStringExtra("2");
			tvWishBg.setText(materials_name);
		}

	}

	/**
	 * 创建一个愿望 请求创建愿望的接口
	 */

	public void request_makeWish(final int vip_fb_cost) {
		// The dialog is dismissed on each path: after handling the reply, on failure, and when the
		// request JSON cannot be built.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(setJSONObject(vip_fb_cost), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {

					super.onSuccess(t);

					try {
						// Result 0 shows the server's message and keeps the form open, and result
						// 1 updates the balance and moves on. Any other result only dismisses the
						// dialog.
						WishMakeSucce entity = fromJosn(t, null, WishMakeSucce.class);

						if (entity != null) {
							switch (entity.result) {

							case 0:

								Toast.makeText(Activity_Wish_Make.this, entity.msg, Toast.LENGTH_SHORT).show();

								break;

							case 1:
								// The cached user's balance is overwritten with the one the server
								// returned, then refreshUser is called so the new balance is
								// applied.
								MApplication.getInstance().getUser_2().user_fb = entity.user_fb + "";
								MApplication.getInstance().refreshUser();
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), Activity_Webview_WishTree.class);
								// The page address carries the tree id and the current user id as
								// query parameters.
								intent.putExtra(Activity_Webview_WishTree.KEY_URL,
										"http://www.eldero.com/webWishingTree/queryprivateWishTreeForAppBz?private_wish_tree_id="
												+ id_wishtree + "&user_id="
												+ MApplication.getInstance().getUser_2().user_id);
								intent.putExtra(KEY_WISHTREE_ID, id_wishtree);
								startActivity(intent);
								// Finishing here means Back from the wish tree page does not
								// return to the filled-in form.
								finish();
								overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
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

	private boolean verify() {
		// Only the token is required; an empty title, password or message still passes.
		boolean flag_go = false;

		id_user = MApplication.getInstance().getUser_2().user_id;

		id_user_mogo = MApplication.getInstance().getUser_2()._id;

		strWishName = edtWishTitle.getText().toString();

		strWishPwd = edtWishPwd.getText().toString();

		// The token check goes by the label text, which is set only in onActivityResult, not by
		// materials_id.
		if (LFormat.isEmpty(tvWishBg.getText().toString())) {

			Toast.makeText(getApplicationContext(), "请选择许愿信物！", Toast.LENGTH_SHORT).show();
		} else {

			flag_go = true;
			// The message is read only when validation passes, while the title and password are
			// read either way.
			strLeaveMsg = edtLeaveMsg.getText().toString();
		}

		return flag_go;

	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appWishTree/addWish");
		mJson.put("wish_user_id", id_user);
		mJson.put("wish_title", strWishName);
		mJson.put("wish_password", strWishPwd);
		mJson.put("wish_info", strLeaveMsg);
		mJson.put("materials_id", materials_id);
		mJson.put("fb_cost", fb_cost);
		mJson.put("user_id_mongo", id_user_mogo);
		mJson.put("wish_tree_id", id_wishtree);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	/**
	 * Builds the same fields as getJSONObject plus vip_fb_cost; this is the form request_makeWish
	 * sends. The session fields repeat the user id and add the account, read fresh from
	 * MApplication.
	 */
	public String setJSONObject(final int vip_fb_cost) throws JSONException {
		
		
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appWishTree/addWish");
		mJson.put("wish_user_id", id_user);
		mJson.put("wish_title", strWishName);
		mJson.put("wish_password", strWishPwd);
		mJson.put("wish_info", strLeaveMsg);
		mJson.put("materials_id", materials_id);
		mJson.put("fb_cost", fb_cost);
		mJson.put("user_id_mongo", id_user_mogo);
		mJson.put("wish_tree_id", id_wishtree);
		mJson.put("vip_fb_cost", vip_fb_cost);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

}
