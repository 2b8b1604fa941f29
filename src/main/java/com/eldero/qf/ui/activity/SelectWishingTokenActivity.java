/*
 * Loads a list of token items from the server into a grid, lets the user pick one, and returns the
 * choice to the calling screen. The request is posted from onCreate; a grid tap stores the picked
 * item and asks the adapter to mark it by its materials id. The confirm button either shows a
 * prompt when nothing is picked or finishes with RESULT_OK, carrying the item's name, price and id
 * under the keys "2", "1" and "0".
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.WishingTreeModelAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.WishingTreeModelModel;
import com.eldero.qf.ui.model.WishingTreeModelModelList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信物选择
 */

public class SelectWishingTokenActivity extends BaseFragmentActivity {

	private MyGridView myGridView;
	private WishingTreeModelAdapter wishingTreeModelAdapter;

	/**
	 * Stays null until a grid cell is tapped; sure() uses that null to decide whether a choice was
	 * made.
	 */
	private WishingTreeModelModel cuWishingTreeModelModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						// Prints the result of the single-argument fromJosn call on the raw
						// response to standard output before the typed parse.
						System.out.println(fromJosn(s));
						WishingTreeModelModelList wishingTreeModelModelList = (WishingTreeModelModelList) fromJosn(
								s, null, WishingTreeModelModelList.class);
						if (wishingTreeModelModelList.result == 1) {
							wishingTreeModelAdapter = new WishingTreeModelAdapter(
									getApplicationContext(),
									wishingTreeModelModelList.getList(), 1);
							myGridView.setAdapter(wishingTreeModelAdapter);
						} else {
							Toast.makeText(getApplicationContext(),
									wishingTreeModelModelList.msg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(s);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.select_wishing_tree_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("信物");
		myGridView = (MyGridView) findViewById(R.id.myGridView);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		setRightBtn("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sure();
			}
		});

		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cuWishingTreeModelModel = (WishingTreeModelModel) wishingTreeModelAdapter
						.getItem(position);
				// Marks the selection by materials id rather than by grid position.
				wishingTreeModelAdapter.setState(cuWishingTreeModelModel
						.getMaterials_id());
			}
		});
	}

	protected void sure() {
		if (cuWishingTreeModelModel == null) {
			Toast.makeText(getApplicationContext(), "请选择信物",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent it = new Intent();
			it.putExtra("2", cuWishingTreeModelModel.getMaterials_name());
			// A caller reads the choice back from these string keys, so they must match what the
			// caller expects.
			it.putExtra("1", cuWishingTreeModelModel.getMaterials_price());
			it.putExtra("0", cuWishingTreeModelModel.getMaterials_id());
			setResult(RESULT_OK, it);
			finish();
		}
	}

	protected void back() {
		// Finishing without setResult leaves the default result, which Android reports as
		// RESULT_CANCELED.
		finish();
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// The body carries only the action field, which selects the token list on the server.
		mJson.put("action", "appWishTree/queryWishTokenList");
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
}
