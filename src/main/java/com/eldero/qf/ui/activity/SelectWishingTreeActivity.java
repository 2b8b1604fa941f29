/*
 * Loads the wishing tree templates from the server into a grid behind a loading dialog, lets the
 * user pick one, and returns the choice to the calling screen. A grid tap stores the picked item
 * and has the adapter mark it by materials id. The confirm button shows a prompt if nothing is
 * picked; otherwise it finishes with RESULT_OK, carrying the large image, name, price and id under
 * the keys "3", "2", "1" and "0".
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

public class SelectWishingTreeActivity extends BaseFragmentActivity {
	private MyGridView myGridView;
	private WishingTreeModelAdapter wishingTreeModelAdapter;

	/**
	 * Null until a grid cell is tapped; sure() checks it before building the result.
	 */
	private WishingTreeModelModel cuWishingTreeModelModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		init();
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
				public void onSuccess(String s) {
					try {
						WishingTreeModelModelList wishingTreeModelModelList = (WishingTreeModelModelList) fromJosn(
								s, null, WishingTreeModelModelList.class);
						if (wishingTreeModelModelList.result == 1) {
							wishingTreeModelAdapter = new WishingTreeModelAdapter(
									getApplicationContext(),
									wishingTreeModelModelList.getList(), 0);
							myGridView.setAdapter(wishingTreeModelAdapter);
						} else {
							Toast.makeText(getApplicationContext(),
									wishingTreeModelModelList.msg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(s);
					// Runs after both the success and the exception path, so the dialog closes on
					// any parsed or failed response.
					customProDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Closes the dialog when building or posting the request throws, since no callback
			// will arrive then.
			customProDialog.dismiss();
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.select_wishing_tree_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("许愿树");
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
			Toast.makeText(getApplicationContext(), "请选择许愿树",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent it = new Intent();
			// Adds the large image under key "3", which the token picker does not return.
			it.putExtra("3", cuWishingTreeModelModel.getMaterials_big_img());
			it.putExtra("2", cuWishingTreeModelModel.getMaterials_name());
			it.putExtra("1", cuWishingTreeModelModel.getMaterials_price());
			it.putExtra("0", cuWishingTreeModelModel.getMaterials_id());
			setResult(RESULT_OK, it);
			finish();
		}
	}

	protected void back() {
		// Finishes without setResult, so the caller receives RESULT_CANCELED.
		finish();
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appWishTree/queryAllWishTreeTemplate");
		// The action value selects the full tree template list on the server.
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
}
