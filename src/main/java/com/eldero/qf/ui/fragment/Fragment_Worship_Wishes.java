/*
 * Shows the signed-in user's wishes in a pull-to-refresh list that loads pages from the server,
 * and lets the user fulfil (还愿) or delete a wish. Paging uses a cursor: postTask sends
 * wish_add_time, and each page moves it to the add time of that page's last wish. A tap stores the
 * row in itemEntity and mPosition, then opens the detail dialog. The dialog's fulfil button calls
 * postReturn, which reads those same fields, so a tap must come before a fulfil. A long press
 * confirms, then deletes the row through deletWish.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.adapter.Adapter_WorshipManager_Wishes;
import com.eldero.qf.ui.model.BaseModel;
import com.eldero.qf.ui.model.Model_WishManger_Wishlist;
import com.eldero.qf.ui.model.Model_Wish_Personal;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还愿
 */
public class Fragment_Worship_Wishes extends BaseFragment implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener {

	/**
	 * Argument key under which newInstance stores its value.
	 */
	private static final String KEY = "Fragment_Wish_Public_All";
	private PullToRefreshListView refreshListView;
	/**
	 * Wishes collected across all loaded pages; cleared on resume and on pull-down before page one
	 * is fetched again.
	 */
	private List<Model_Wish_Personal> mChecheList;
	private ListView mListView;
	private Adapter_WorshipManager_Wishes mAdapter;
	/**
	 * Adapter index of the last tapped wish; postReturn uses it to replace that row after a
	 * successful fulfil.
	 */
	public int mPosition;
	/**
	 * Root view, inflated once and kept so later onCreateView calls reuse the same list and
	 * listeners.
	 */
	private View view;
	private AlertDialog mAlertDialog1;
	private EditText edtAlertPwd;
	/**
	 * Wish chosen by the latest tap or delete confirmation; dialoag_show_wish and getJSONReturn
	 * read it.
	 */
	public Model_Wish_Personal itemEntity;
	/**
	 * Detail dialog created in dialoag_show_wish; onClick and postReturn dismiss it, so it must
	 * have been shown first.
	 */
	private AlertDialog mAlertDialog2;
	private FinalBitmap fb;
	
	/**
	 * Paging cursor sent by getJSONObject; "-1" asks for the first page. If a page ends with a
	 * wish whose wish_add_time is 1500, the next pull-up sends "1500".
	 */
	private String wish_add_time="-1";

	/**
	 * Creates the fragment and stores value in its arguments under KEY.
	 */
	public static final synchronized Fragment_Worship_Wishes newInstance(String value) {
		Fragment_Worship_Wishes f = new Fragment_Worship_Wishes();
		Bundle args = new Bundle();
		args.putString(KEY, value);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so the list exists before onCreateView or onResume use it.
		mChecheList = new ArrayList<Model_Wish_Personal>();
		fb=FinalBitmap.create(getActivity());
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and listener setup run only on the first call; later calls return the cached
		// view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_wish_public, null);
			refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_wish_public);
			// BOTH enables both gestures: pull-down reloads from the start, pull-up loads the next
			// page.
			refreshListView.setMode(Mode.BOTH);
			mListView = refreshListView.getRefreshableView();
			mListView.setOnItemClickListener(this);
			mListView.setOnItemLongClickListener(this);
			refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Clearing the list and resetting the cursor makes postTask rebuild the list
					// from page one.
					if (null != mChecheList) {
						mChecheList.clear();
					}
					wish_add_time ="-1";
					postTask();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Keeps the cursor, so the response is appended after the wishes already
					// shown.
					postTask();
				}
			});
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume discards the loaded pages and fetches the first page again.
		if (null != mChecheList) {
			mChecheList.clear();
		}
		wish_add_time ="-1";
		postTask();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	//加载列表
	private void postTask() {
		// Shows a progress dialog, posts the list request and handles the reply. Result 0 means no
		// wishes were returned. Result 1 advances the cursor and appends the page. Each branch
		// ends the refresh animation and dismisses the progress dialog.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						Model_WishManger_Wishlist entity=(Model_WishManger_Wishlist) fromJosn(response,null,Model_WishManger_Wishlist.class);
						if (null!=entity) {
							switch (entity.result) {

							// An empty reply after earlier pages leaves the list as it is; the
							// empty-content text appears only when nothing has been loaded.
							case 0:
								//队列为空
								 if(mChecheList!=null&&mChecheList.size()!=0){
										break;
								 }
								setViewText(view, R.string.wish_no_content);
								break;
								
							case 1:
								//获取时间
								Model_Wish_Personal itemEntity=entity.list.get(entity.list.size()-1);
								wish_add_time=""+itemEntity.wish_add_time;
								mChecheList.addAll(entity.list);
								//设置提示
								 if(mChecheList!=null||mChecheList.size()>0){
									 setViewTextGone(view);
								 }
								// A new adapter is built over the whole list for every page and
								// attached to the list view.
								mAdapter = new Adapter_WorshipManager_Wishes(getActivity(),mChecheList,Fragment_Worship_Wishes.this);
								refreshListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								break;
							default:
								break;
								
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// Runs after parsing whether it succeeded or threw, so the pull gesture always
					// finishes.
					refreshListView.onRefreshComplete();
					customProDialog.dismiss();
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					refreshListView.onRefreshComplete();
					onBaseFailure(refreshListView);
					customProDialog.dismiss();
				}
				
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
			refreshListView.onRefreshComplete();
		}
	}
   //还愿接口
	public void postReturn() {
		// Posts the fulfil request for itemEntity. On result 1 it closes the detail dialog and
		// marks the row fulfilled in place. On result 0 it shows the server's msg.
		try {
			customProDialog.showProDialog("加载中...");
			postDataTask(getJSONReturn(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						BaseModel entity=(BaseModel) fromJosn(response,null,BaseModel.class);
						if (null!=entity) {
							switch (entity.result) {
							case 0:
								Toast.makeText(getActivity(), entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								mAlertDialog2.dismiss();
								if (null!=mAdapter) {
									// wish_type 2 selects the grey "已还愿" state when
									// dialoag_show_wish runs again for this row.
									itemEntity.wish_type=2;
									 mAdapter.setItem(mPosition, itemEntity);
									mAdapter.notifyDataSetChanged();
								}
								break;

							default:
								break;
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					refreshListView.onRefreshComplete();
					customProDialog.dismiss();
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					refreshListView.onRefreshComplete();
					onBaseFailure(refreshListView);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {

	}

	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {

	}

	@Override
	public String getJSONObject() throws JSONException {
		// List request: action name, paging cursor and the current user's id.
		JSONObject json = new JSONObject();
		json.put("action", "appBuddha/queryMyFoWishList");
		json.put("wish_add_time", wish_add_time);
		json.put("user_id", MApplication.getInstance().getUser_2().user_id);
		return json.toString();
	}
	//还愿参数
	public String getJSONReturn() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("action", "appBuddha/updateWishComeTrue");
		// _id is sent only when a wish has been selected.
		if (null!=itemEntity) {
			
			json.put("_id", itemEntity._id);
		}
		json.put("user_id",  MApplication.getInstance().getUser_2().user_id);
		json.put("user_id_mongo",  MApplication.getInstance().getUser_2()._id);
		json.put("user_myid_session",  MApplication.getInstance().getUser_2().user_id);
		json.put("user_account_session",  MApplication.getInstance().getUser_2().user_account);
		return json.toString();
	}
	//删除参数
	public String getJSONDelete(String _id) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("action", "appBuddha/deleteWish");
		json.put("_id", _id);
		json.put("user_myid_session",  MApplication.getInstance().getUser_2().user_id);
		json.put("user_account_session",  MApplication.getInstance().getUser_2().user_account);
		return json.toString();
	}
	
	@Override
	public void onClick(View v) {
		// Handles only the detail dialog's close and fulfil buttons, which dialoag_show_wish wires
		// to this listener.
		switch (v.getId()) {

		case R.id.alert_wish_content_close:
			mAlertDialog2.dismiss();
			break;
		case R.id.alert_wish_content_return:
			postReturn();
			break;

		default:
			break;
		}

	}

	/**
	 * Builds the detail dialog from itemEntity. If wish_come_true_type is 1, the button reads
	 * "不还愿", is grey and gets no listener, and the price line is hidden. Otherwise the price line
	 * is shown; wish_type 1 gives an active "还愿" button that leads to postReturn, and wish_type 2
	 * gives a grey "已还愿" button. Any other wish_type leaves the layout's button text with no
	 * listener.
	 */
	public void dialoag_show_wish() {
		View alert_wishcontent = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_dialog_wish_return, null);
		TextView tvAlertClose = (TextView) alert_wishcontent.findViewById(R.id.alert_wish_content_close);
		TextView tvAlertContent = (TextView) alert_wishcontent
				.findViewById(R.id.alert_wish_content_detail);
		TextView tvAlertFb = (TextView) alert_wishcontent.findViewById(R.id.alert_wish_content_fd);
		TextView tvAlertBuhha = (TextView) alert_wishcontent
				.findViewById(R.id.alert_wish_content_buhha);
		Button tvAlertReturn = (Button) alert_wishcontent
				.findViewById(R.id.alert_wish_content_return);
		tvAlertClose.setOnClickListener(this);
		tvAlertContent.setText(itemEntity.wish_info);
		tvAlertBuhha.setText(itemEntity.fo_name);
		
		if (itemEntity.wish_come_true_type == 1) {
			tvAlertReturn.setText("不还愿");
			tvAlertReturn.setBackgroundResource(R.drawable.c6_new_gray);
			tvAlertReturn.setTextColor(getResources().getColor(R.color.white));
			tvAlertFb.setVisibility(View.GONE);
		} else {
			tvAlertFb.setText("愿望达成向佛祖还愿"
					+ itemEntity.wish_come_true_price + "福币");
			if (itemEntity.wish_type == 1) {
				tvAlertReturn.setText("还愿");
				tvAlertReturn.setOnClickListener(this);
			} else if (itemEntity.wish_type == 2) {
				tvAlertReturn.setText("已还愿");
				tvAlertReturn
						.setBackgroundResource(R.drawable.c6_new_gray);
				tvAlertReturn.setTextColor(getResources().getColor(
						R.color.white));
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		mAlertDialog2 = builder.create();
		mAlertDialog2.show();
		// The content view is set after show(), replacing the empty content of the builder-created
		// dialog.
		mAlertDialog2.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mAlertDialog2.getWindow().setContentView(alert_wishcontent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Blocking descendant focus keeps child views in the rows from taking focus away from item
		// clicks.
		mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// The adapter index is one less than the clicked position; position 3 maps to adapter item
		// 2.
		mPosition = position - 1;
		itemEntity = (Model_Wish_Personal) mAdapter.getItem(mPosition);
		dialoag_show_wish();

	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,final int position, long id) {
		// Opens a confirm dialog. Returning true consumes the long press, so onItemClick does not
		// also open the detail dialog.
		customDialog.showDialog("提示", "您确定删除愿望吗?", "确定", "取消", true);
		customDialog.getSureBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is looked up only when the user confirms, using the same offset of one
				// as onItemClick.
				itemEntity = (Model_Wish_Personal) mAdapter.getItem(position - 1);
				customDialog.cancel();
				deletWish(itemEntity._id, position-1);
			}
		});
		customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.cancel();
			}
		});
		return true;
	}
	
	//删除
	private void deletWish(final String _id,final int position){
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(getJSONDelete(_id), new AjaxCallBack<String>() {
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
				@Override
				public void onSuccess(String response) {
					try {
						BaseModel entity=(BaseModel) fromJosn(response,null,BaseModel.class);
						if (entity.result==1) {
							try {
								JSONObject resultJson=new JSONObject(fromJosn(response));
								if (resultJson.getString("result").equals("1")) {
									//删除更新列表
									mAdapter.removeItem(position);
									 // After the removal, an empty list brings back the no-content
									 // text.
									 if(mChecheList==null||mChecheList.size()==0){
										 setViewText(view, R.string.wish_no_content);
									 }
								}else {
									Toast.makeText(getActivity(),resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							Toast.makeText(getActivity(),entity.msg, Toast.LENGTH_SHORT).show();
						}
						
						customProDialog.dismiss();
					} catch (Exception e) {
						customProDialog.dismiss();
						e.printStackTrace();
					}
					// The superclass callback runs only after the reply has been handled.
					super.onSuccess(response);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}


}
