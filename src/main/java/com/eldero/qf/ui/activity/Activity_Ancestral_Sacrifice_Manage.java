/*
 * Shows the sacrifice records of one ancestral hall, loaded page by page from a server, and lets
 * the user select and delete records in batches. getData posts a query whose paging cursor is the
 * hall_materials_id stored under key 0 of minValueMap. Each successful reply is appended to list,
 * the adapter is rebuilt over it, and the cursor moves to the last returned record. Pull-down
 * resets list and cursor before reloading; pull-up only calls getData, so the next page is
 * appended. Unless intent extra "1" equals 1, a manage mode driven by isClick offers select-all
 * and delete; a delete posts the checked ids, then resets and reloads.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Ancestral_Sacrifice_Manage_List;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.AncestralSacrificeManageModel;
import com.eldero.qf.ui.model.AncestralSacrificeManageModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Ancestral_Sacrifice_Manage extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	private Adapter_Ancestral_Sacrifice_Manage_List adapter_ancestral_sacrifice_manage_list;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private TextView rightTextView;

	private MyListView listView;
	private ScrollView scrollView;

	/**
	 * Hall id read from intent extra "0" (default 0) and sent with every query and delete request.
	 */
	private int id;
	/**
	 * Read from intent extra "1"; when it equals 1, setListener installs neither the manage button
	 * nor the bottom button listeners.
	 */
	private int is_manager;
	/**
	 * True while manage mode is active; getData uses it to call setShow again on each rebuilt
	 * adapter, and onItemClick ignores taps while it is false.
	 */
	private boolean isClick;

	private LinearLayout bottom_ll;

	private Button sacrifice_manage_delete_bt, sacrifice_manage_cencle_bt;

	/**
	 * List positions, not record ids, of the checked rows; it is rebuilt on every delete tap.
	 */
	private List<Integer> listItemID = new ArrayList<Integer>();
	/**
	 * Key 0 holds the paging cursor sent as hall_materials_id; -1 means start from the first page.
	 */
	private HashMap<Integer, Integer> minValueMap;

	/**
	 * True after select-all was applied, so the next tap of the right button clears the selection
	 * and shows 全选 again.
	 */
	private boolean isVisiable;

	/**
	 * Sentinel for "no cursor yet"; pull-down and a successful delete write the literal -1, so the
	 * two must stay equal.
	 */
	private int minValueInit = -1;

	private List<AncestralSacrificeManageModel> list = new ArrayList<AncestralSacrificeManageModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		id = getIntent().getIntExtra("0", 0);
		getData();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.sacrifice_manage_activity);
	}

	@Override
	public void findViewById() {
		rightTextView = (TextView) findViewById(R.id.title_right_btn_text);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.graveyard_pull_refresh_ScrollView);
		// BOTH enables the pull-down and the pull-up callbacks registered in setListener.
		pullToRefreshScrollView.setMode(Mode.BOTH);
		listView = (MyListView) findViewById(R.id.listView);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
		sacrifice_manage_delete_bt = (Button) findViewById(R.id.sacrifice_manage_delete_bt);
		sacrifice_manage_cencle_bt = (Button) findViewById(R.id.sacrifice_manage_cencle_bt);
		listView.setOnItemClickListener(this);
		setViewTitle("祭祀管理");
		// The map is filled with the sentinel here, before any query reads key 0 in getJSONObject.
		minValueMap = new HashMap<Integer, Integer>();
		minValueMap.put(0, minValueInit);
		minValueMap.put(1, minValueInit);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		is_manager = getIntent().getIntExtra("1", 0);
		if (is_manager != 1) {
			setRightBtn("管理", new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Manage mode opens only when records are loaded; otherwise a toast is shown
					// and the button stays 管理.
					if (list.size() > 0) {
						isClick = true;
						// The right button becomes a toggle: each tap flips isVisiable, swaps the
						// label between 全选 and 反选, and calls setVisiable or setInVisiable on the
						// adapter.
						setRightBtn("全选", new OnClickListener() {

							@Override
							public void onClick(View view) {
								if (isVisiable) {
									rightTextView.setText("全选");
									isVisiable = false;
									adapter_ancestral_sacrifice_manage_list
											.setInVisiable();
								} else {
									rightTextView.setText("反选");
									isVisiable = true;
									adapter_ancestral_sacrifice_manage_list
											.setVisiable();
								}
							}
						});
						bottom_ll.setVisibility(View.VISIBLE);
						adapter_ancestral_sacrifice_manage_list.setShow();
					} else {
						Toast.makeText(getApplicationContext(), "当前列表无内容", Toast.LENGTH_LONG)
								.show();
					}
				}
			});
			sacrifice_manage_delete_bt.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					// Cleared first so positions from an earlier tap don't carry over.
					listItemID.clear();
					int j;
					// Index j of mChecked is taken as the same position in list, which holds
					// because the adapter is built over list itself.
					for (j = 0; j < adapter_ancestral_sacrifice_manage_list.mChecked
							.size(); j++) {
						if (adapter_ancestral_sacrifice_manage_list.mChecked
								.get(j)) {
							listItemID.add(j);
						}
					}
					if (listItemID.size() == 0) {
						Toast.makeText(getApplicationContext(), "没有选中任何记录",
								Toast.LENGTH_LONG).show();
					} else {
						// Ids are joined with a trailing comma, e.g. checked positions 1 and 2
						// holding ids 12 and 15 give "12,15,".
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < listItemID.size(); i++) {
							sb.append(list
									.get(listItemID.get(i)).getHall_materials_id()
									+ ",");
						}
						// Nothing is deleted until the dialog's confirm button is tapped.
						customDialog.showDialog("提示", "是否删除祭祀信息", "确定", "取消", true);
						customDialog.getSureBtn().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										deleteHall(sb.toString());
										customDialog.dismiss();
									}
								});
						customDialog.getCancelBtn().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										customDialog.dismiss();
									}
								});
					}
				}
			});
			// Leaving manage mode restores the 管理 button, hides the bottom bar and calls setGone
			// on the adapter. When 管理 is tapped again, the toggle starts with the label that
			// matches the current isVisiable.
			sacrifice_manage_cencle_bt.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					isClick = false;
					setRightBtn("管理", new OnClickListener() {

						@Override
						public void onClick(View view) {
							if (list.size() > 0) {
								isClick = true;
								String btnName;
								if (isVisiable) {
									btnName = "反选";
								} else {
									btnName = "全选";
								}
								setRightBtn(btnName, new OnClickListener() {

									@Override
									public void onClick(View view) {
										if (isVisiable) {
											rightTextView.setText("全选");
											isVisiable = false;
											adapter_ancestral_sacrifice_manage_list
													.setInVisiable();
										} else {
											rightTextView.setText("反选");
											isVisiable = true;
											adapter_ancestral_sacrifice_manage_list
													.setVisiable();
										}
									}
								});
								bottom_ll.setVisibility(View.VISIBLE);
								adapter_ancestral_sacrifice_manage_list
										.setShow();
							} else {
								Toast.makeText(getApplicationContext(),
										"当前列表无内容", 1).show();
							}
						}
					});
					bottom_ll.setVisibility(View.GONE);
					adapter_ancestral_sacrifice_manage_list.setGone();
				}
			});
		}
		pullToRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The list is cleared and the cursor set back to the sentinel, so the
						// query starts over from the first page.
						list.clear();
						minValueMap.put(0, -1);
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The list and cursor are kept, so the reply is appended after the rows
						// already shown.
						getData();
					}
				});
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryAncestralSacrificeList");
		mJson.put("ancestral_hall_id", id);
		// The cursor is -1 on a first load, otherwise the id of the last record of the previous
		// page.
		mJson.put("hall_materials_id", minValueMap.get(0));
		return mJson.toString();
	}

	public String deleteJSONObject(String hall_id) throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/deleteMatarialById");
		mJson.put("ancestral_hall_id", id);
		mJson.put("ids", hall_id);
		// The current user's id and account from the application singleton go with the delete
		// request.
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session",MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	private void getData() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(pullToRefreshScrollView);
				}

				@Override
				public void onSuccess(String response) {
					try {
						AncestralSacrificeManageModelList ancestralSacrificeManageModelList = (AncestralSacrificeManageModelList) fromJosn(
								response, null,
								AncestralSacrificeManageModelList.class);
						// A result of 1 means records came back; any other value runs the empty or
						// no-more-data branch below.
						if (ancestralSacrificeManageModelList.result == 1) {
							list.addAll(ancestralSacrificeManageModelList
									.getList());
							if (list != null && list.size() > 0) {
								setViewTextGone();
							}
							// A new adapter is built on every load, so the old adapter's checked
							// state is dropped and setShow is applied again if manage mode is on.
							adapter_ancestral_sacrifice_manage_list = new Adapter_Ancestral_Sacrifice_Manage_List(
									Activity_Ancestral_Sacrifice_Manage.this,
									list);
							listView.setAdapter(adapter_ancestral_sacrifice_manage_list);
							if (isClick) {
								adapter_ancestral_sacrifice_manage_list
										.setShow();
							}
							// Both branches store the same value: the id of the last record in
							// this page. If a page ends with id 28, the next pull-up sends 28.
							if (minValueMap.get(0) == minValueInit) {
								minValueMap
										.put(0,
												ancestralSacrificeManageModelList
														.getList()
														.get(ancestralSacrificeManageModelList
																.getList()
																.size() - 1)
														.getHall_materials_id());
							} else {
								minValueMap
										.put(0,
												ancestralSacrificeManageModelList
														.getList()
														.get(ancestralSacrificeManageModelList
																.getList()
																.size() - 1)
														.getHall_materials_id());
							}
						} else {
							// When nothing came back and list is empty, the screen shows the
							// no-content text, the right button only toasts, and the bottom bar is
							// hidden.
							if (isClick) {
								adapter_ancestral_sacrifice_manage_list
										.setShow();
							}
							if (list == null || list.size() == 0) {
								setViewText(R.string.sacrifice_no_content);
								if (adapter_ancestral_sacrifice_manage_list != null)
									adapter_ancestral_sacrifice_manage_list
											.notifyDataSetChanged();
								setRightBtn("管理", new OnClickListener() {

									@Override
									public void onClick(View view) {
										Toast.makeText(
												getApplicationContext(), "当前列表无内容",
												1).show();
									}
								});
								bottom_ll.setVisibility(View.GONE);
							}
						}
						customProDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// Runs after the try/catch, so the pull indicator is released whether parsing
					// succeeded or not.
					pullToRefreshScrollView.onRefreshComplete();
					super.onSuccess(response);
				}
			});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	private void deleteHall(String hall_id) {
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(deleteJSONObject(hall_id), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String response) {
					try {
						// The reply is passed through fromJosn before parsing, and result is
						// compared as the string "1".
						JSONObject jb = new JSONObject(fromJosn(response));
						if (jb.getString("result").equals("1")) {
							// A successful delete resets list and cursor as pull-down does and
							// reloads from the first page.
							list.clear();
							minValueMap.put(0, -1);
							getData();
						} else {
							// On failure, the server's msg text is shown and the list is left
							// unchanged.
							Toast.makeText(getApplicationContext(),
									jb.getString("msg"), 0).show();
						}

					} catch (Exception e) {
						customProDialog.dismiss();
						e.printStackTrace();
					}
					customProDialog.dismiss();
					super.onSuccess(response);
				}
			});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long itemId) {
		// Outside manage mode, taps are ignored; inside it, the position and row view are passed
		// to the adapter's setmChecked.
		if (isClick) {
			adapter_ancestral_sacrifice_manage_list.setmChecked(position, view);
		}
	}
}
