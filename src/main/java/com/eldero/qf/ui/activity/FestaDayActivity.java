/*
 * Shows the special memorial days of one ancestral hall and lets the user add, toggle and delete
 * them. onCreate takes the hall's obid and myid from extras "0" and "1", and init loads the list
 * into a FestaDayAdapter that receives both the toggle and the long-press listeners. A toggle
 * posts updateSpecialDaySwitch and flips the adapter's flag for that day only after the server
 * accepts. A long press asks for confirmation, then deleteMemorialDay posts the delete and removes
 * the row. The add button opens AddFestaDayActivity, and onActivityResult appends the returned
 * day, creating the list and adapter if none exist yet.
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
import com.eldero.qf.ui.adapter.FestaDayAdapter;
import com.eldero.qf.ui.model.FestaDayModel;
import com.eldero.qf.ui.model.FestaDayModelList;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 特殊祭日
 */
public class FestaDayActivity extends BaseFragmentActivity {

	private ListView lv;
	/**
	 * The backing list handed to myAdapter. It is null until a successful load or the first added
	 * day.
	 */
	private List<FestaDayModel> festaDayModels;
	private FestaDayAdapter myAdapter;
	private String ancestral_hall_obid;
	private int ancestral_hall_myid;

	/**
	 * Request code for the add screen; onActivityResult ignores results carrying any other code.
	 */
	public static int REQUESTCODE = 0;

	// 设置特殊祭日控制
	private View.OnClickListener checkOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view's tag is the special day id. The request sends the day's current
			// flag as 1 when true and 0 when false. The local flag is inverted only on result "1",
			// so a rejected request leaves it unchanged.
			final String tag = (String) v.getTag();
			// 切换特殊祭日至isShow状态
			customProDialog.showProDialog("修改中...");
			try {
				postDataTask(setJSONObject(tag, (myAdapter.getTagMap(tag)) ? 1
						: 0), new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onBaseFailure(null);
					}

					@Override
					public void onSuccess(String t) {
						JSONObject jb;
						try {
							jb = new JSONObject(fromJosn(t));
							if (jb.getString("result").equals("1")) {
								myAdapter.setTagMap(tag,
										myAdapter.getTagMap(tag) ? false : true);
							} else {
								Toast.makeText(getApplicationContext(),
										jb.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
							customProDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							customProDialog.dismiss();
						}
						super.onSuccess(t);
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
				customProDialog.dismiss();
			}

		}
	};
	// 长按删除事件
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(android.view.View v) {
			// The day id is read from the checkbox's tag and the row index from the date text's
			// tag, both found on child views of the pressed row.
			final String id = (String) v.findViewById(
					R.id.memorial_day_checkBox).getTag();
			final int position = (Integer) v.findViewById(
					R.id.memorial_day_date_tv).getTag();
			// Deletion runs only from the sure button; cancel just closes the dialog.
			customDialog.showDialog("提示", "是否确认删除", "确定", "取消", true);
			customDialog.getSureBtn().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							customDialog.dismiss();
							deleteMemorialDay(id, position);

						}
					});
			customDialog.getCancelBtn().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							customDialog.dismiss();
						}
					});
			// Returning false reports the long press as not consumed.
			return false;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		ancestral_hall_obid = getIntent().getStringExtra("0");
		// Defaults to 0 when absent; it is only forwarded to the add screen.
		ancestral_hall_myid = getIntent().getIntExtra("1", 0);
		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.memorial_day_activity);

	}

	@Override
	public void findViewById() {
		setViewTitle("特殊祭日");
		lv = (ListView) findViewById(R.id.listView);

	}

	@Override
	public void setListener() {
		setRightBtn("添加", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AddFestaDayActivity.class);
				i.putExtra("0", ancestral_hall_obid);
				i.putExtra("1", ancestral_hall_myid);
				startActivityForResult(i, REQUESTCODE);
			}
		});
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

	}

	/**
	 * Loads the hall's special days. On a result other than 1, the empty-content text is shown
	 * when nothing has been loaded yet.
	 */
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
						FestaDayModelList festaDayModelList = (FestaDayModelList) fromJosn(
								t, null, FestaDayModelList.class);
						if (festaDayModelList.result == 1) {
							festaDayModels = festaDayModelList.getList();
							myAdapter = new FestaDayAdapter(
									getApplicationContext(), festaDayModels,
									checkOnClickListener, onLongClickListener);
							lv.setAdapter(myAdapter);
						}else{
							if (festaDayModels == null
									|| festaDayModels.size() == 0) {
								setViewText(R.string.festaDay_no_content);
							}
						}
						customProDialog.dismiss();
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
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryAncestralHallSpecialDayList");
		mJson.put("ancestral_hall_obid", ancestral_hall_obid);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when the request code matches, the result is RESULT_OK and data is non-null.
		// The empty message is hidden first. The new day is read under
		// AddMemorialDayActivity.MEMORIAL and appended through the existing adapter, or placed in
		// a fresh list and adapter when nothing was loaded.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK
				&& data != null) {
			setViewTextGone();
			FestaDayModel newModel = (FestaDayModel) data
					.getSerializableExtra(AddMemorialDayActivity.MEMORIAL);
			if (myAdapter != null) {
				myAdapter.addItem(newModel);
			} else {
				festaDayModels = new ArrayList<FestaDayModel>();
				festaDayModels.add(newModel);
				myAdapter = new FestaDayAdapter(getApplicationContext(),
						festaDayModels, checkOnClickListener,
						onLongClickListener);
				lv.setAdapter(myAdapter);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 设置特殊祭日
	 */
	public String setJSONObject(String special_day_info_id, int isShow)
			throws JSONException {
		// special_day_type carries the 1/0 flag passed by the toggle listener, alongside the hall
		// obid, the day id and the session fields of the current user.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/updateSpecialDaySwitch");
		mJson.put("ancestral_hall_obid", ancestral_hall_obid);
		mJson.put("special_day_id", special_day_info_id);
		mJson.put("special_day_type", isShow);
		mJson.put("user_myid_session",
				MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session",
				MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	/**
	 * @description :删除特殊祭日
	 */
	public String deleteJSONObject(String special_day_info_id)
			throws JSONException {
		// The delete body names the hall and the day and adds the same session fields as the
		// toggle request.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/deleteSpecialDay");
		mJson.put("ancestral_hall_obid", ancestral_hall_obid);
		mJson.put("special_day_id", special_day_info_id);
		mJson.put("user_myid_session",
				MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session",
				MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	/**
	 * @description :长按删除特殊祭日
	 */
	private void deleteMemorialDay(String id, final int position) {
		// position is the row index taken from the long-pressed view. On result "1", removeItem
		// drops that row from the adapter, and the empty text is shown when festaDayModels is null
		// or empty. Any other result shows the server's msg and keeps the row.
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(deleteJSONObject(id), new AjaxCallBack<String>() {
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
							myAdapter.removeItem(position);
							if (festaDayModels==null||festaDayModels.size() == 0) {
								setViewText(R.string.festaDay_no_content);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									jb.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					customProDialog.dismiss();
					super.onSuccess(t);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
