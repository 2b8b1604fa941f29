/*
 * Shows the accounts linked to one ancestral hall and lets the user start, withdraw or remove a
 * link on each row. onCreate reads the hall id from the launching intent, and init then posts
 * queryRelationList with flag "2" and binds the parsed rows to an AssociationAccountAdapter. The
 * shared onClickListener reads each row's tag Bundle. State 0 opens
 * AssociationAccountVerifyActivity for a result, while states 1 and 2 go through a confirm dialog
 * to commitCancelRelevance. A successful verify reply sets the clicked row to state 1, and a
 * successful cancel sets it back to 0.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.AssociationAccountAdapter;
import com.eldero.qf.ui.model.AncestralHalGenealogy2;
import com.eldero.qf.ui.model.AncestralHalGenealogy2List;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociationAccountActivity extends BaseFragmentActivity {
	/**
	 *  0:关联
	 *  1:取消申请
	 *  2:取消关联
	 * */

	public static int REQUESTCODE = 0x01;
	private ListView listView;
	/**
	 * Hall id from extra "0". It is used by the list query and the cancel request, and is passed
	 * on to the verify screen.
	 */
	private String ancestral_hall_obid;// 祠的
	/**
	 * Rows from the last query that returned result 1; null until then.
	 */
	private List<AncestralHalGenealogy2> list;
	private AssociationAccountAdapter associationAccountAdapter;

	/**
	 * Shared by every row through the adapter. The row's tag must be a Bundle holding the position
	 * under "0", the state under "1" and the genealogy id under "2". A state other than 0, 1 or 2
	 * does nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = (Bundle) v.getTag();
			int position = bundle.getInt("0");
			int state = bundle.getInt("1");
			final String _id = bundle.getString("2");

			if (state == 0) {
				Intent intent = new Intent(getApplicationContext(), AssociationAccountVerifyActivity.class);
				// Keys "0", "1" and "2" match what AssociationAccountVerifyActivity reads in its
				// onCreate. The position comes back as extra "1" of the result.
				intent.putExtra("0", position);
				intent.putExtra("1", ancestral_hall_obid);
				intent.putExtra("2", _id);
				startActivityForResult(intent, REQUESTCODE);
			} else if (state == 1) {
				// The row state itself becomes cancelflag in setJSONObject, so 1 and 2 reach the
				// server as different cancel kinds.
				cancelRelevance("取消申请", _id, position, state);
			} else if (state == 2) {
				cancelRelevance("取消关联", _id, position, state);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// Must be read before init, because getJSONObject puts it into the query.
		ancestral_hall_obid = getIntent().getStringExtra("0");
		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.association_account_activity);

	}

	@Override
	public void findViewById() {
		setViewTitle("关联账号");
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

	private void init() {
		customProDialog.showProDialog("加载中...");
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

						// A result of 1 means the list came back. The list and a new adapter then
						// replace whatever was held before.
						AncestralHalGenealogy2List editSpiritTabletModelList = (AncestralHalGenealogy2List) fromJosn(t, null, AncestralHalGenealogy2List.class);

						if (editSpiritTabletModelList.result == 1) {
							list = editSpiritTabletModelList.getList();
							associationAccountAdapter = new AssociationAccountAdapter(getApplicationContext(), list, onClickListener);
							listView.setAdapter(associationAccountAdapter);
						} else if (list == null || list.size() == 0) {
							setViewText(R.string.association_no_content);
						}

					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(t);
					// Reached after a parse exception as well, so the loading dialog closes on
					// every success callback.
					customProDialog.dismiss();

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
		mJson.put("action", "appAncestralHall/queryRelationList");
		mJson.put("ancestral_hall_obid", ancestral_hall_obid);
		// Flag "2" separates this query from the cemetery screen, which posts the same action with
		// flag "1".
		mJson.put("flag", "2");
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply that carries data counts. For example, a verify screen opened
		// from row 3 returns 3 under "1", and row 3 is set to state 1.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK && data != null) {
			int position = data.getIntExtra("1", -1);
			associationAccountAdapter.setState(position, 1);

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 取消关联
	 */
	protected void cancelRelevance(String tag, final String genealogy_obid, final int position, final int state) {
		// The prompt is "是否" joined to the tag, for example 是否取消申请 for state 1.
		customDialog.showDialog("提示", "是否" + tag, "确定", "取消", true);
		// The shared dialog's buttons are rebound on every call, so the sure button always acts on
		// the most recently clicked row.
		customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();

				commitCancelRelevance(genealogy_obid, position, state);

			}
		});

		customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();

			}
		});

	}

	protected void commitCancelRelevance(String genealogy_obid, final int position, int state) {
		// On result "1" the row goes back to state 0, so a later click opens the verify screen
		// again. Any other answer toasts the server's msg.
		customProDialog.showProDialog("提交中...");

		try {
			postDataTask(setJSONObject(genealogy_obid, state), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					customProDialog.dismiss();

				}

				@Override
				public void onSuccess(String t) {
					try {
						JSONObject jb = new JSONObject(fromJosn(t));
						// Here result is compared as the string "1", while the list response uses
						// the int field result.
						if (jb.getString("result").equals("1")) {

							associationAccountAdapter.setState(position, 0);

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

	public String setJSONObject(String genealogy_obid, int cancelflag) throws JSONException {
		// The cancelflag is the row state, 1 or 2. The session user id and account come from the
		// logged-in user held by MApplication.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/cancelUserRelation");
		mJson.put("ancestral_hall_obid_mongo", ancestral_hall_obid);
		mJson.put("genealogy_obid", genealogy_obid);
		mJson.put("cancelflag", cancelflag);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);

		return mJson.toString();

	}

}
