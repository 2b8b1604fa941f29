/*
 * Lists a hall's relation entries and, after the user confirms, asks the server to accept the
 * chosen one together with a cemetery number and a user id passed in by the caller. onCreate reads
 * the hall id, cemetery number and user id from extras "0", "1" and "2", and init then posts
 * queryRelationList with flag "1". Each row's tag holds a genealogy id. The shared listener
 * confirms through the dialog and calls association, which posts agreeJoinAncestralHallApply and
 * closes the screen on result "1".
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.AssociationCemeterialAdapter;
import com.eldero.qf.ui.model.Model_AssociateGrave_List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociationCemeterialActivity extends BaseFragmentActivity {
	private ListView listView;
	private String ancestral_hall_obid;// 祠的id
	private AssociationCemeterialAdapter associationCemeterialAdapter;
	private String user_id;
	private String cemeterialNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// All three extras must be read before init, because getJSONObject and setJSONObject both
		// use them.
		ancestral_hall_obid = getIntent().getStringExtra("0");
		cemeterialNumber = getIntent().getStringExtra("1");
		user_id = getIntent().getStringExtra("2");
		init();

	}

	private void init() {
		try {

			postDataTask(getJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);

				}

				@Override
				public void onSuccess(String t) {
					try {
						Model_AssociateGrave_List listModel = (Model_AssociateGrave_List) fromJosn(t, null, Model_AssociateGrave_List.class);

						// On result 1 the list goes straight into a new adapter with the shared
						// listener. Otherwise the server's msg is toasted.
						if (listModel.result == 1) {
							associationCemeterialAdapter = new AssociationCemeterialAdapter(getApplicationContext(), listModel.list, onClickListener);
							listView.setAdapter(associationCemeterialAdapter);
						} else {
							Toast.makeText(getApplicationContext(), listModel.msg, Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.association_cemeterial_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("关联墓园");
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryRelationList");
		mJson.put("ancestral_hall_obid", ancestral_hall_obid);
		// Flag "1" separates this query from the account screen, which posts the same action with
		// flag "2".
		mJson.put("flag", "1");
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	/**
	 * Initialised with the instance before onCreate runs, so it already exists when the init
	 * response builds the adapter.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Row tags here are plain genealogy id strings, unlike the Bundle tags of the account
			// list.
			final String genealogy_obid = (String) v.getTag();
			customDialog.showDialog("提示", "确认关联？", "确定", "取消", true);
			// The dialog buttons are rebound on every row click, so the sure button sends this
			// row's id.
			customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
					association(genealogy_obid);
				}
			});
			customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});
		}
	};

	protected void association(String genealogy_obid) {
		customProDialog.showProDialog("关联中...");
		try {
			postDataTask(setJSONObject(genealogy_obid), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try {
						JSONObject jb = new JSONObject(fromJosn(t));
						// Result "1" closes the screen without setting a result. Any other answer
						// toasts the server's msg.
						if (jb.getString("result").equals("1")) {
							finishActivity();
						} else {
							Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(t);
				}
			});
			customProDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	public String setJSONObject(String genealogy_obid) throws JSONException {
		// The request carries the cemetery number and user id from the intent, the chosen
		// genealogy id and the session user from MApplication. The hall id itself is not sent.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/agreeJoinAncestralHallApply");
		mJson.put("cemetery_number", cemeterialNumber);
		mJson.put("user_id", user_id);
		mJson.put("genealogy_obid", genealogy_obid);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

}
