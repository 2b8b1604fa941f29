/*
 * Looks up a user by the typed account and shows that user's photo, nickname and signature. When
 * the user confirms, it files a link application between that user and the hall and genealogy
 * passed in by the caller. onCreate reads the row position and both ids from the intent. verify
 * posts queryUserById, showView fills and reveals v_view, and its sure button leads to
 * commitVerify. On result "1" the screen returns RESULT_OK with the position as extra "1" and
 * finishes, and AssociationAccountActivity uses that to mark the row.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.VerifyModel;
import com.eldero.qf.ui.model.VerifyModelResult;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociationAccountVerifyActivity extends BaseFragmentActivity {
	private EditText ed_tv;
	private Button v_btn;
	private LinearLayout v_view;

	private ImageView image_icon;
	private TextView name_tv;
	private TextView info_tv;
	private Button cancelBtn;
	private Button sureBtn;

	private FinalBitmap fb;

	/**
	 * Hall id from extra "1". It is sent only in the application request.
	 */
	private String ancestral_hall_obid_mongo; // 祠的

	/**
	 * Genealogy id from extra "2". It is sent only in the application request.
	 */
	private String genealogy_obid_mongo;// 谱的

	/**
	 * Row index from extra "0", or -1 if the extra is absent. It is only echoed back in the
	 * result.
	 */
	private int position; // 点击的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// Used in showView to load the found user's head photo into image_icon.
		fb = FinalBitmap.create(this);
		position = getIntent().getIntExtra("0", -1);
		ancestral_hall_obid_mongo = getIntent().getStringExtra("1");
		genealogy_obid_mongo = getIntent().getStringExtra("2");

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.association_account_verify_activity);

	}

	@Override
	public void findViewById() {
		setViewTitle("关联账号");
		ed_tv = (EditText) findViewById(R.id.ed_tv);
		v_btn = (Button) findViewById(R.id.v_btn);
		v_view = (LinearLayout) findViewById(R.id.v_view);

		image_icon = (ImageView) findViewById(R.id.image_icon);
		name_tv = (TextView) findViewById(R.id.name_tv);
		info_tv = (TextView) findViewById(R.id.info_tv);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		sureBtn = (Button) findViewById(R.id.sure_btn);

	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();

			}
		});

		v_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verify();
			}
		});
	}

	/**
	 * 验证
	 */
	protected void verify() {
		// Empty or whitespace-only input is rejected before any request. getJSONObject sends the
		// same trimmed text.
		if (TextUtils.isEmpty(ed_tv.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请输入关联账号", Toast.LENGTH_SHORT).show();
		} else {
			customProDialog.showProDialog("验证中...");
			try {
				postDataTask(getJSONObject(), new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// v_view is hidden on every failure path so a user card from an earlier
						// lookup is not left on screen to confirm.
						v_view.setVisibility(View.GONE);
						onBaseFailure(null);
					}

					@Override
					public void onSuccess(String t) {
						try {
							VerifyModelResult verifyModelResult = (VerifyModelResult) fromJosn(t, null, VerifyModelResult.class);

							// Result 1 carries the found user in getMap. Any other value hides the
							// card and toasts the server's msg.
							if (verifyModelResult.result == 1) {
								showView(verifyModelResult.getMap());
							} else {
								v_view.setVisibility(View.GONE);
								Toast.makeText(getApplicationContext(), verifyModelResult.msg, Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
							v_view.setVisibility(View.GONE);
							customProDialog.dismiss();
						}
						super.onSuccess(t);
						customProDialog.dismiss();

					}

				});

			} catch (Exception e) {
				v_view.setVisibility(View.GONE);
				customProDialog.dismiss();
				e.printStackTrace();

			}
		}
	}

	protected void showView(final VerifyModel map) {
		// Both listeners capture this map, so the sure button applies to the user shown last.
		// Cancel closes the screen without calling setResult.
		v_view.setVisibility(View.VISIBLE);
		fb.display(image_icon, map.getUser_head_photo());
		name_tv.setText(map.getUser_nick_name());
		info_tv.setText(map.getUser_underwrite());

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				commitVerify(map); // 确认验证

			}
		});

	}

	/**
	 * 确认验证
	 * */
	protected void commitVerify(VerifyModel map) {
		// Posts the application built from the shown user. Only a result of "1" ends the screen;
		// any other answer keeps it open and toasts msg.
		customProDialog.showProDialog("关联中..");
		try {
			postDataTask(commitVerifyJSONObject(map), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);

				}

				@Override
				public void onSuccess(String t) {
					try {

						JSONObject jb = new JSONObject(fromJosn(t));
						if (jb.getString("result").equals("1")) {
							Intent data = new Intent();
							data.putExtra("1", position);
							// setResult must come before finishing so the position reaches
							// onActivityResult of the list screen.
							setResult(RESULT_OK, data);
							finishActivity();
						} else {
							Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					customProDialog.dismiss();
					super.onSuccess(t);

				}

			});

		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();

		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryUserById");
		mJson.put("user_account", ed_tv.getText().toString().trim());
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	/**
	 * 确认验证的提交
	 */
	public String commitVerifyJSONObject(VerifyModel map) throws JSONException {
		// Combines the two ids from the intent with the looked-up user's account, _id and user_id.
		// It adds a fixed apply_type of 2, an empty apply_info and the session user from
		// MApplication.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/saveAncestralHallUserRelationApply");
		mJson.put("ancestral_hall_obid_mongo", ancestral_hall_obid_mongo);
		mJson.put("genealogy_obid_mongo", genealogy_obid_mongo);
		mJson.put("user_account", map.getUser_account());
		mJson.put("user_id_mongo", map.get_id());
		mJson.put("user_myid", map.getUser_id());
		mJson.put("apply_type", 2);
		mJson.put("apply_info", "");
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);

		return mJson.toString();

	}

}
