/*
 * Shows the current user's memorial text articles in a pull-to-refresh list, loaded page by page
 * from the server using the add time of the last loaded article as the cursor. The first load runs
 * once the activity exists. Pull-down clears the list and resets the cursor, and pull-up fetches
 * the next page from the stored cursor. Tapping a row opens the article detail and swaps the
 * returned article back in. Long-pressing offers delete, which posts a delete request and drops
 * the row on success. A broadcast receiver lets other screens add a row at the top or remove the
 * row at the last touched position.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_Artitcle_Detail;
import com.eldero.qf.ui.activity.Activity_WebView_GraveYard;
import com.eldero.qf.ui.adapter.Adapter_WordMsg_Memory;
import com.eldero.qf.ui.model.GraveManageArtitleList;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.util.LFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_TextInfo_Memorial extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView myListView;
	private Adapter_WordMsg_Memory mAdapter;
	/**
	 * Backing list shared with the adapter. Rows are added or removed here and then the adapter is
	 * notified; whenever this list object is replaced, a new adapter is built over it.
	 */
	private List<GraveManageArtitleModel> mChecheList = new ArrayList<>();
	/**
	 * Holds the paging cursor under key 0. minValueInit ("-1") asks for the first page; any other
	 * value is the article_add_time of the last loaded row, which getJSONObject sends.
	 */
	private HashMap<Integer, String> minValueMap;
	private String minValueInit = "-1";
	
	public static final String KEY_ENTITY_ARTICLE = "KEY_ENTITY_ARTICLE";
	private FragmentTextInfoReceiver fragmentTextInfoReceiver = new FragmentTextInfoReceiver();
	private AlertDialog mAlertDialog;
	/**
	 * Article chosen by the last long press; deleteTextInfo removes this object from the list when
	 * the server confirms.
	 */
	private GraveManageArtitleModel entity;
	
	private static final String KEY="Fragment_TextInfo_Memorial";
	public static final synchronized Fragment_TextInfo_Memorial newInstance(String params) {
		Fragment_TextInfo_Memorial fragment = new Fragment_TextInfo_Memorial();
		Bundle mBundle = new Bundle();
		// params travel in the fragment's arguments under KEY rather than through a constructor.
		mBundle.putString(KEY, params);
		fragment.setArguments(mBundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minValueMap = new HashMap<>();
		minValueMap.put(0, minValueInit);
	}

	/**
	 * Id of the article picked by long press, sent by deleteJSONObject; it stays "-1" until a row
	 * is long-pressed.
	 */
	private String article_id = "-1";
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so a later pass reuses the list and its loaded rows instead
		// of building new ones.
		if (view == null) {
			view = inflater.inflate(R.layout.textinfo_fragment, null);
			pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_ListView);

			// BOTH enables pull-down to reload from the start and pull-up to load the next page.
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

			myListView = pullToRefreshListView.getRefreshableView();
			mAdapter = new Adapter_WordMsg_Memory(getActivity(), mChecheList, mclickListener);

			myListView.setAdapter(mAdapter);
			myListView.setOnItemClickListener(this);
			myListView.setOnItemLongClickListener(this);
			pullToRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Clearing the rows and resetting the cursor to minValueInit makes the
							// request fetch the first page again. Pull-up keeps the cursor, so the
							// next page is appended.
							mChecheList.clear();
							mAdapter.notifyDataSetChanged();
							minValueMap.put(0, minValueInit);
							postTask(false);
						}
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							postTask(false);
						}
					});
		}
		
		// A cached view may still be attached to an earlier container; it is detached first
		// because a view can have only one parent.
		ViewGroup mViewGroup = (ViewGroup) view.getParent();
		if (mViewGroup != null) {
			mViewGroup.removeView(view);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FragmentTextInfoReceiver.ACTION_ADD);
		intentFilter.addAction(FragmentTextInfoReceiver.ACTION_DELETE);
		 
		// Registered here and unregistered in onDestroy, so add and delete broadcasts reach the
		// list for the fragment's whole life.
		getActivity().registerReceiver(fragmentTextInfoReceiver, intentFilter);
		
		// Initial load, the only call that shows the progress dialog; refresh calls pass false.
		postTask(true);
	}

	/**
	 * Sends the query built by getJSONObject and merges the reply. Result 0 means no rows came
	 * back. Result 1 appends entity.list and moves the cursor to the last row's add time. For
	 * example, if the rows end with add time 1500, the next pull-up asks for article_add_time
	 * "1500".
	 */
	private void postTask(boolean is_show) {
		if (is_show) {
			customProDialog.showProDialog("加载中...");
		}
		try {

			postDataTask(getJSONObject(), new AjaxCallBack<String>() {

						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);

							try {
								GraveManageArtitleList entity = (GraveManageArtitleList) fromJosn(t, null, GraveManageArtitleList.class);
								if (entity != null) {
									switch (entity.result) {
									// The empty message is shown only when nothing is loaded, so
									// an empty later page keeps the rows already listed.
									case 0:
										if (mChecheList == null
												|| mChecheList.size() == 0) {
											// 如果无数据
											setViewText(view,
													R.string.article_no_content);
										}
										break;
									case 1:
										mChecheList.addAll(entity.list);
										if (mChecheList != null
												&& mChecheList.size() > 0) {
											setViewTextGone(view);
										}
										mAdapter.notifyDataSetChanged();
										// Both branches store the last row's add time as the
										// cursor for the next pull-up.
										if (minValueMap.get(0).equals(minValueInit)) {
											minValueMap.put(0, (mChecheList.get(mChecheList.size() - 1).article_add_time)+"");
										}else{
											minValueMap.put(0, (mChecheList.get(mChecheList.size() - 1).article_add_time)+"");
										}
										break;
									default:
										break;
									}
								}

								customProDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}

							// Reached after success and caught errors, and also called in
							// onFailure, so the pull indicator stops in each case.
							pullToRefreshListView.onRefreshComplete();
						}

						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);

							pullToRefreshListView.onRefreshComplete();
							onBaseFailure(pullToRefreshListView);
							customProDialog.dismiss();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/queryArticleByUser");
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("article_type", 2);
		mJson.put("article_add_time", minValueMap.get(0)); // 查询最小值
		return mJson.toString();
	}
	
	/**
	 * Delete body built from article_id, set by the last long press, plus the session user's id
	 * and account.
	 */
	private String deleteJSONObject() throws JSONException{
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/deleteCemeteryArticle");
		mJson.put("article_id", article_id);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {
		if (mChecheList != null) {
			mChecheList.clear();
		}
		if (mAdapter != null) {
			mAdapter = null;
		}
		mChecheList = (List<GraveManageArtitleModel>) listModel;
		mAdapter = new Adapter_WordMsg_Memory(getActivity(), mChecheList, mclickListener);
		myListView.setAdapter(mAdapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		if (mChecheList != null) {
			for (T model : listModel) {
				mAdapter.addItem((GraveManageArtitleModel) model);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	private int position;
	
	/**
	 * Passed to the adapter for a text view whose tag carries a cemetery id. An empty id does
	 * nothing. Otherwise the view's text becomes the page title, and the id goes both into the web
	 * address and into the map handed to jumpActivity.
	 */
	View.OnClickListener mclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String cemeteryId=v.getTag().toString();
			
			if (!LFormat.isEmpty(cemeteryId)) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", ((TextView) v).getText().toString());
				map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial-site.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id="+cemeteryId+"&user_id="+MApplication.getInstance().getUser_2().user_id);
				map.put("cemetery_id", cemeteryId);
				jumpActivity(Activity_WebView_GraveYard.class, false, map);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// List positions run one ahead of the adapter, so position 1 is mChecheList index 0. The
		// index is kept for onActivityResult.
		this.position = position - 1;
		GraveManageArtitleModel entity = (GraveManageArtitleModel) mAdapter
				.getItem(this.position);
		if (entity != null) {
			// 跳转
			Intent intent = new Intent();
			intent.setClass(getActivity(), Activity_Artitcle_Detail.class);
			intent.putExtra(KEY_ENTITY_ARTICLE, entity);
			intent.putExtra("flag", 1);
			// Request code 0; a result of 2 from the detail screen brings back the edited article
			// for this row.
			startActivityForResult(intent, 0);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 2 carries the edited article, which replaces the row at position, the index saved
		// by the last tap; the adapter is then rebuilt over the list.
		if (resultCode == 2) {
			GraveManageArtitleModel entity = (GraveManageArtitleModel) data
					.getSerializableExtra(KEY_ENTITY_ARTICLE);
			mChecheList.remove(position);
			mChecheList.add(position, entity);
			mAdapter = new Adapter_WordMsg_Memory(getActivity(), mChecheList, mclickListener);
			myListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Receives add and delete events from other screens. Add inserts the sent article at the top
	 * and hides the empty message. Delete removes the row at position, the index from the last tap
	 * or long press, and shows the empty message when no rows remain.
	 */
	public class FragmentTextInfoReceiver extends BroadcastReceiver{
		public static final String ACTION_ADD = "FragmentTextInfoReceiver_Add";
		public static final String ACTION_DELETE = "FragmentTextInfoReceiver_Delete";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_ADD)) {
				setViewTextGone(view);
				GraveManageArtitleModel entityArticle = (GraveManageArtitleModel) intent.getSerializableExtra("entityArticle");
				mChecheList.add(0, entityArticle);
				mAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals(ACTION_DELETE)) {
				mChecheList.remove(position);
				mAdapter.notifyDataSetChanged();
				if (mChecheList == null
						|| mChecheList.size() == 0) {
					// 如果无数据
					setViewText(view,
							R.string.article_no_content);
				}
			}
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated.
		getActivity().unregisterReceiver(fragmentTextInfoReceiver);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Uses the same one-row offset as onItemClick. The chosen article, its index and its id
		// are kept for the delete flow before the dialog opens.
		entity = (GraveManageArtitleModel) mAdapter.getItem(position - 1);
		if (entity != null) {
			this.position = position - 1;
			article_id = entity._id;
			showAlertDialog("", "删除", "", "", "取消");
		}
		return true;
	}
	
	/**
	 * 显示删除选项对话框
	 */
	private void showAlertDialog(String title, String content1, String content2,
			String content3, String cancel) {
	
		// Only the content1 row and the cancel row stay visible; both send clicks to this
		// fragment's onClick, which tells them apart by view id.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_dialog_selectsingle, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.alert_title);
		TextView tvContent1 = (TextView) view.findViewById(R.id.alert_content1);
		TextView tvContent2 = (TextView) view.findViewById(R.id.alert_content2);
		TextView tvCancel = (TextView) view.findViewById(R.id.alert_cancel);

		tvTitle.setVisibility(View.GONE);
		tvContent1.setText(content1);
		tvContent2.setText(content2);
		tvContent2.setVisibility(View.GONE);
		tvCancel.setText(cancel);
		tvContent1.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		mAlertDialog = builder.create();
		mAlertDialog.show();
		// The custom layout is set on the window after show(), replacing the builder's default
		// content.
		mAlertDialog.getWindow().setContentView(view);
	}
	
	@Override
	public void onClick(View v) {

		// alert_content1 is the delete option: the dialog closes, then the delete request starts.
		switch (v.getId()) {
		case R.id.alert_content1: {
			mAlertDialog.dismiss();
			deleteTextInfo();
		}
			break;
		case R.id.alert_cancel:
			mAlertDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the delete for article_id. On result "1", entity is removed from the list and the
	 * empty message appears if no rows remain; any other result shows the server's msg text.
	 */
	private void deleteTextInfo(){
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(deleteJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					
					try {
						JSONObject jb = new JSONObject(fromJosn(t));
						if (jb.getString("result").equals("1")) {
							mChecheList.remove(entity);
							mAdapter.notifyDataSetChanged();
							if ( mChecheList == null || mChecheList.size() == 0) {
								// 如果无数据
								setViewText(view, R.string.article_no_content);
							}
							Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					
					super.onSuccess(t);
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The progress dialog shown for the delete is not dismissed in this branch.
					onBaseFailure(null);
				}
			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}
}
