/*
 * Lists a cemetery record's special memorial days and lets the user switch each day's checkbox,
 * delete a day by long press, or add one through AddMemorialDayActivity. The record id arrives as
 * an intent extra and is put into every request body. init loads the list with a query action,
 * while the switch and delete handlers post their own actions, built by setJSONObject and
 * deleteJSONObject. A progress dialog is shown before each request and dismissed in its success
 * handler. Changes reach the adapter only after the server answers with result "1"; otherwise the
 * server's message is shown as a toast.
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
import com.eldero.qf.ui.adapter.MemorialDayAdapter;
import com.eldero.qf.ui.model.MemorialDayModel;
import com.eldero.qf.ui.model.MemorialDayModelList;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 特殊纪念Activity
 */
public class MemorialDayActivity extends BaseFragmentActivity {

	/**
	 * Request code for AddMemorialDayActivity; onActivityResult accepts only results that carry
	 * it.
	 */
	public static int REQUESTCODE = 0;
	private ListView lv;
	private MemorialDayAdapter myAdapter;
	private String _id;
	/**
	 * Item list given to the adapter; it stays null until a successful load or the first added
	 * item.
	 */
	private List<MemorialDayModelList> memorialDayModelList;

	// 复选框点击事件
	private View.OnClickListener checkOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The checkbox tag holds the item's special_day_info_id, used both in the request and
			// as the adapter's flag key.
			final String tag = (String) v.getTag();
			customProDialog.showProDialog("修改中...");
			try {
				// Sends 1 when the adapter's flag for this id is currently true and 0 otherwise;
				// the flag itself is flipped only in onSuccess, after the server confirms.
				postDataTask(
						setJSONObject(
								tag,
								myAdapter.getTagMap(tag) ? 1 : 0),
						new AjaxCallBack<String>() {

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								onBaseFailure(null);
							}

							@Override
							public void onSuccess(String t) {
								try {
									JSONObject jb = new JSONObject(fromJosn(t));
									if (jb.getString("result").equals("1")) {
										myAdapter.setTagMap(tag,
												myAdapter.getTagMap(tag) ? false
														: true);
									} else {
										Toast.makeText(getApplicationContext(),
												jb.getString("msg"),
												Toast.LENGTH_SHORT).show();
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
	};

	// listview长按事件
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// The item id and its list position are both read from tags on the pressed row's child
			// views.
			final String id = (String) v.findViewById(
					R.id.memorial_day_checkBox).getTag();
			final int position = (Integer) v.findViewById(
					R.id.memorial_day_date_tv).getTag();
			customDialog.showDialog("提示", "是否确认删除", "确定", "取消", true);
			customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
					deleteMemorialDay(id, position);
				}
			});
			customDialog.getCancelBtn().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							customDialog.dismiss();

						}
					});
			// Returns false, so the long press is reported as not consumed.
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// Id of the record whose days are shown; it is sent as _id in every request and passed on
		// to AddMemorialDayActivity.
		_id = getIntent().getStringExtra(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY);
		init();
	}

	// 初始化
	@Override
	public void setContentView() {
		setContentView(R.layout.memorial_day_activity);
	}

	// View初始化
	@Override
	public void findViewById() {
		setViewTitle("特殊纪念");
		lv = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void setListener() {
		setRightBtn("添加", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AddMemorialDayActivity.class);
				i.putExtra(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY, _id);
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
						MemorialDayModel memorialDayModel = (MemorialDayModel) fromJosn(
								t, null, MemorialDayModel.class);
						// Example: a first load answered with result 0 leaves memorialDayModelList
						// null, so the no-content text is shown instead of a list.
						if (memorialDayModel.result == 1) {
							memorialDayModelList = memorialDayModel
									.getSpecial_day_info();
							myAdapter = new MemorialDayAdapter(
									getApplicationContext(),
									memorialDayModelList,
									checkOnClickListener, onLongClickListener);
							lv.setAdapter(myAdapter);
						} else if (memorialDayModelList == null
								|| memorialDayModelList.size() == 0) {
							setViewText(R.string.memoria_no_content);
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
		mJson.put("action", "appCemetery/querySpecialDayList");
		mJson.put("_id", _id);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled add does not return RESULT_OK, and the new item is read from data, so all
		// three checks must hold before anything changes.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK && data != null) {
			setViewTextGone();
			MemorialDayModelList model = (MemorialDayModelList) data
					.getSerializableExtra(AddMemorialDayActivity.MEMORIAL);

			// With no adapter yet, for example after an empty or failed first load, a one-item
			// list and a new adapter are created so the same two listeners are attached.
			if (myAdapter != null) {
				myAdapter.addItem(model);
			} else {
				memorialDayModelList = new ArrayList<MemorialDayModelList>();
				memorialDayModelList.add(model);
				myAdapter = new MemorialDayAdapter(getApplicationContext(),
						memorialDayModelList, checkOnClickListener,
						onLongClickListener);
				lv.setAdapter(myAdapter);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public String setJSONObject(String special_day_info_id, int isShow)
			throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/updateSpecialDaySwitch");
		mJson.put("_id", _id);
		mJson.put("special_day_info_id", special_day_info_id);
		// The on/off value for the day is sent under special_day_type.
		mJson.put("special_day_type", isShow);
		// Both session fields come from the current user held by MApplication.
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2()
				.user_account);
		return mJson.toString();
	}

	public String deleteJSONObject(String special_day_info_id)
			throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/deleteSpecialDay");
		mJson.put("_id", _id);
		mJson.put("special_day_info_id", special_day_info_id);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2()
				.user_account);
		return mJson.toString();
	}

	/** 删除纪念日 **/
	private void deleteMemorialDay(String id, final int position) {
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
							// position is the row index read from the row's tag when it was
							// long-pressed.
							myAdapter.removeItem(position);
							// Shows the no-content text when memorialDayModelList is null or empty
							// after the removal.
							if (memorialDayModelList == null
									|| memorialDayModelList.size() == 0) {
								setViewText(R.string.memoria_no_content);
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
