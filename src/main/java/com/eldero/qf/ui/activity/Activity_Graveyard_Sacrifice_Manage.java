/*
 * Shows the sacrifice records of one cemetery, loaded page by page from the server, and offers a
 * management mode for selecting and deleting them. getData posts the query from getJSONObject,
 * appends the page to list, rebuilds the adapter and stores the last record's id in minValueMap
 * key 0 as the cursor for the next page. Pulling down clears the list and resets the cursor to -1,
 * while pulling up reuses the cursor. In management mode, checked rows become comma-separated ids,
 * and after confirmation deleteCemetery sends them and reloads from the first page.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.eldero.qf.ui.adapter.Adapter_Graveyard_Sacrifice_Manage_List;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.GraveyardSacrificeManageModel;
import com.eldero.qf.ui.model.GraveyardSacrificeManageModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**管理祭祀的界面*/
public class Activity_Graveyard_Sacrifice_Manage extends BaseFragmentActivity implements  OnItemClickListener{
	private PullToRefreshScrollView pullToRefreshScrollView;
	private MyListView listView;
	private TextView rightTextView;

	private Adapter_Graveyard_Sacrifice_Manage_List adapter_graveyard_sacrifice_manage_list;

	private Button sacrifice_manage_delete_bt;
	private Button sacrifice_manage_cencle_bt;
	/**
	 * Select-all state: true after select-all was applied (button reads "反选"), so the next tap
	 * calls setInVisiable.
	 */
	private boolean isVisiable;
	/**
	 * True while management mode is on; it gates onItemClick and makes each rebuilt adapter call
	 * setShow again.
	 */
	private boolean isClick;
	/**
	 * Indexes into list of the checked rows, rebuilt from mChecked on every delete tap.
	 */
	private List<Integer> listItemID= new ArrayList<Integer>();
	private ScrollView scrollView;
	private LinearLayout bottom_ll;
	private String id;
	/**
	 * Cursor value meaning "first page"; it is sent to the server as cemetery_materials_id.
	 */
	private int minValueInit=-1;
	private HashMap<Integer, Integer> minValueMap;//分页查询用的最后一条记录ID
	private List<GraveyardSacrificeManageModel> list= new ArrayList<GraveyardSacrificeManageModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// Cemetery id from the intent extra under key "0", sent as cemetery_id by both the query
		// and the delete request.
		id=getIntent().getStringExtra("0");
		// getData reads minValueMap, which findViewById creates, so that setup must already have
		// run at this point.
		getData();
	}
	@Override
	public void setContentView() {
		setContentView(R.layout.sacrifice_manage_activity);
	}
	@Override
	public void findViewById() {
		rightTextView=(TextView) findViewById(R.id.title_right_btn_text);
		pullToRefreshScrollView=(PullToRefreshScrollView) findViewById(R.id.graveyard_pull_refresh_ScrollView); 
		// BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
		pullToRefreshScrollView.setMode(Mode.BOTH);
		listView=(MyListView) findViewById(R.id.listView);
		scrollView=pullToRefreshScrollView.getRefreshableView();
		bottom_ll=(LinearLayout) findViewById(R.id.bottom_ll);
		sacrifice_manage_delete_bt=(Button) findViewById(R.id.sacrifice_manage_delete_bt);
		sacrifice_manage_cencle_bt=(Button) findViewById(R.id.sacrifice_manage_cencle_bt);
		listView.setOnItemClickListener(this);
		setViewTitle("祭祀管理");
		// Both keys start at the -1 cursor; only key 0 is read when building requests.
		minValueMap= new HashMap<Integer, Integer>();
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
		setRightBtn("管理", new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Management mode needs at least one loaded record; an empty list only shows a
				// toast.
				if (list.size()>0) {
					isClick=true;
					// Replaces the right button's listener, so further taps toggle select-all
					// instead of entering management mode again.
					setRightBtn("全选", new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isVisiable) {
								rightTextView.setText("全选");
								isVisiable=false;
								adapter_graveyard_sacrifice_manage_list.setInVisiable();
							}else {
								rightTextView.setText("反选");
								isVisiable=true;
								adapter_graveyard_sacrifice_manage_list.setVisiable();
							}
						}
					});
					bottom_ll.setVisibility(LinearLayout.VISIBLE);
					adapter_graveyard_sacrifice_manage_list.setShow();
				}else {
					Toast.makeText(getApplicationContext(), "当前列表无内容", Toast.LENGTH_LONG).show();
				}
			}
		});
		sacrifice_manage_delete_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listItemID.clear();
				// Bounded by both sizes so a check flag without a matching row in list is never
				// used as an index.
				for (int i = 0; i < adapter_graveyard_sacrifice_manage_list.mChecked.size() && i < list.size(); i++) {
					if (adapter_graveyard_sacrifice_manage_list.mChecked.get(i)) {
						listItemID.add(i);
					}
				}
				if (listItemID.size()==0) {
					Toast.makeText(getApplicationContext(), "没有选中任何记录", Toast.LENGTH_LONG).show();
				}else {
					final StringBuilder sb = new StringBuilder();  
					for (int i = 0; i < listItemID.size(); i++) {
						// Example: checked rows whose ids are 15 and 9 build "15,9," (with a
						// trailing comma), which becomes the ids field.
						sb.append(list.get(listItemID.get(i)).getCemetery_materials_id()+",");
					}
					// Nothing is sent until the dialog's confirm button is pressed; cancel only
					// closes the dialog.
					customDialog.showDialog("提示", "是否删除祭祀信息", "确定", "取消", true);
					customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							deleteCemetery(sb.toString());
							customDialog.dismiss();
						}
					});
					customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
						}
					});
				}
			}
		});
		sacrifice_manage_cencle_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				isClick=false;

				// Leaving the mode restores the "管理" listener; on re-entry the label follows the
				// current isVisiable state.
				setRightBtn("管理", new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (list.size()>0) {
							isClick=true;
							setRightBtn(isVisiable?"反选":"全选", new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (isVisiable) {
										rightTextView.setText("全选");
										isVisiable=false;
										adapter_graveyard_sacrifice_manage_list.setInVisiable();
									}else {
										rightTextView.setText("反选");
										isVisiable=true;
										adapter_graveyard_sacrifice_manage_list.setVisiable();
									}
								}
							});
							bottom_ll.setVisibility(LinearLayout.VISIBLE);
							adapter_graveyard_sacrifice_manage_list.setShow();
						}else {
							Toast.makeText(getApplicationContext(), "当前列表无内容", Toast.LENGTH_LONG).show();
						}
					}
				});
				// Hides the delete bar and tells the adapter to leave its selection display.
				bottom_ll.setVisibility(LinearLayout.GONE);
				adapter_graveyard_sacrifice_manage_list.setGone();
			}
		});
		pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The list is cleared and the adapter notified before the reload, because
				// onSuccess appends rather than replaces.
				list.clear();
				if (adapter_graveyard_sacrifice_manage_list!=null) {
					adapter_graveyard_sacrifice_manage_list.notifyDataSetChanged();
				}
				// Resetting the cursor makes the next request ask for the first page again.
				minValueMap.put(0, -1);
				getData();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Uses the cursor stored by the previous load, so the server returns records after
				// the last one shown.
				getData();
			}
		});
	}
	@Override
	public String getJSONObject() throws JSONException{
		JSONObject mJson=new JSONObject();
		mJson.put("action", "appCemetery/queryCemeterySacrificeList");
		mJson.put("cemetery_id", id);
		// The last record id seen so far, or -1 for the first page.
		mJson.put("cemetery_materials_id",minValueMap.get(0));
		return mJson.toString();
	}
	public String deleteJSONObject(String cemetery_id) throws JSONException{
		JSONObject mJson=new JSONObject();
		mJson.put("action", "appCemetery/deleteMatarialById");
		mJson.put("cemetery_id", id);
		mJson.put("ids", cemetery_id);
		// Session fields taken from the current user object in MApplication.
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	private void getData(){
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(pullToRefreshScrollView);
				}
				@Override
				public void onSuccess(String t) {
					try {
						GraveyardSacrificeManageModelList graveyardSacrificeModelList=(GraveyardSacrificeManageModelList) fromJosn(t, null, GraveyardSacrificeManageModelList.class);
						if (graveyardSacrificeModelList.result==1) {
							// Pages accumulate in list, and a new adapter is built over the whole
							// list each time, so isClick is applied again just below.
							list.addAll(graveyardSacrificeModelList.getList());
							if (list!=null&&list.size()>0) {
								setViewTextGone();
							}
							adapter_graveyard_sacrifice_manage_list = new Adapter_Graveyard_Sacrifice_Manage_List(Activity_Graveyard_Sacrifice_Manage.this,list);
							listView.setAdapter(adapter_graveyard_sacrifice_manage_list);
							if (isClick) {
								adapter_graveyard_sacrifice_manage_list.setShow();
							}
							if (minValueMap.get(0)==minValueInit) {
								// Both branches store the id of the last record on this page; for
								// example, a page ending at id 42 makes the next pull-up send 42.
								minValueMap.put(0, graveyardSacrificeModelList.getList().get(graveyardSacrificeModelList.getList().size()-1).getCemetery_materials_id());
							}else {
								minValueMap.put(0, graveyardSacrificeModelList.getList().get(graveyardSacrificeModelList.getList().size()-1).getCemetery_materials_id());
							}
						} else {
							// A result other than 1 adds nothing; if the list is also empty, the
							// empty text is shown and the manage button only shows a toast.
							if (isClick) {
								adapter_graveyard_sacrifice_manage_list.setShow();
							}
							if (list==null||list.size()==0) {
								setViewText(R.string.sacrifice_no_content);
								adapter_graveyard_sacrifice_manage_list.notifyDataSetChanged();
								// Replaces any select-all listener, so an empty list cannot stay
								// in management mode.
								setRightBtn("管理", new OnClickListener() {
									@Override
									public void onClick(View view) {
										Toast.makeText(getApplicationContext(), "当前列表无内容", Toast.LENGTH_LONG).show();

									}
								});
								bottom_ll.setVisibility(LinearLayout.GONE);
							}
						}
						customProDialog.dismiss();
					} catch (Exception e) {
						// Any parse or indexing error only dismisses the progress dialog; the
						// refresh still completes below.
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// Runs on success and on error alike, so the pull indicator never stays
					// spinning.
					pullToRefreshScrollView.onRefreshComplete();
					super.onSuccess(t);
				}
			});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}
	
	private void deleteCemetery(String cemetery_id){
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(deleteJSONObject(cemetery_id), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}
				@Override
				public void onSuccess(String t) {
					try {
						// The result is read as a string and compared with "1".
						JSONObject jb = new JSONObject(fromJosn(t));
						
						if (jb.getString("result").equals("1")) {
							// A successful delete clears the list and resets the cursor so the
							// reload starts from the first page.
							list.clear();
							minValueMap.put(0, -1);
							getData();
						} else {
							// On failure the server's msg text is shown, and the list and cursor
							// stay as they were.
							Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						customProDialog.dismiss();
						e.printStackTrace();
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
	protected boolean isTitleView() {
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Taps toggle a row's check only in management mode; the position is the same index the
		// delete handler reads from mChecked.
		if (isClick) {
			adapter_graveyard_sacrifice_manage_list.setmChecked(position, view);
		}
	}
}
