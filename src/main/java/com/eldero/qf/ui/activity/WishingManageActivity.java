/*
 * Shows the wishes of one private wish tree as a pull-to-refresh list loaded page by page through
 * JSON posts. A pull down clears the wish_tree_materials_id cursor and the adapter, then reloads.
 * A pull up sets the cursor to the adapter's last id, and init appends the rows that come back. A
 * long press confirms and then posts a delete for that row. A tap opens the wish's detail screen,
 * but a password-protected wish not owned by the current user must first pass a password prompt.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.WishListAdapter;
import com.eldero.qf.ui.model.WishModel;
import com.eldero.qf.ui.model.WishModelList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WishingManageActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener{
	private ListView myListView;
	private PullToRefreshListView pullToRefreshListView;
	private WishListAdapter wishListAdapter;
	private int private_wish_tree_id;
	/**
	 * Paging cursor sent by getJSONObject: -1 asks for the first page; a pull up replaces it with
	 * the id of the last loaded row.
	 */
	private int wish_tree_materials_id = -1;
	private List<WishModel> list ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// The tree id arrives as an int extra under the key "0" and defaults to 0 when the extra
		// is absent.
		private_wish_tree_id = getIntent().getIntExtra("0", 0);
		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.wishing_manage_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("愿望管理");
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_ListView);
		myListView = pullToRefreshListView.getRefreshableView();
		myListView.setOnItemClickListener(this);
		// BOTH turns on pull-down reload and pull-up load-more, which map to the two callbacks of
		// the OnRefreshListener2 set in setListener.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the cursor and dropping the adapter makes the next successful response
				// build a fresh adapter instead of appending to the old rows.
				wish_tree_materials_id = -1;
				if(wishListAdapter != null){
					wishListAdapter = null;
					myListView.setAdapter(null);
				}
				init();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(wishListAdapter != null){
					wish_tree_materials_id = wishListAdapter.getLastId();
					init();
				}else{
					// With no adapter nothing has loaded yet, so there is no last id to page from
					// and only the refresh indicator is stopped.
					pullToRefreshListView.onRefreshComplete();
				}

			}
		});
		myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				customDialog.showDialog("提示", "是否删除愿望", "确定", "取消", true);
				customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// List positions are shifted by one against adapter items, so list
						// position 1 deletes adapter item 0; onItemClick applies the same offset.
						deleteWishing(position-1);
						customDialog.dismiss();
					}
				});
				customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				return true;
			}
		});
	}
	private void init() {
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(pullToRefreshListView);
				}

				@Override
				public void onSuccess(String t) {
					try {
						WishModelList entity = (WishModelList) fromJosn(t, null, WishModelList.class);
						// A result of 1 means success. Each page overwrites list; for example, a
						// first page of 10 creates the adapter, and a later page of 5 is appended,
						// giving 15 rows.
						if (entity.result == 1) {
							list = entity.getList();
							if(list != null && list.size()>0){
								setViewTextGone();
							}

							if (entity.getList() != null
									&& entity.getList().size() > 0) {
								if (wishListAdapter != null) {
									for(WishModel model : entity.getList()){
										wishListAdapter.addItem(model);
									}
									wishListAdapter.notifyDataSetChanged();
								} else {
									wishListAdapter = new WishListAdapter(
											getApplicationContext(), list, 1);
									myListView.setAdapter(wishListAdapter);
								}
							}
						} else{
							// On a non-success result, the empty-content text is shown only when
							// the last stored page has no items.
							if(list == null || list.size() == 0){
								setViewText(R.string.tree_no_content);
							}
						}
					} catch (Exception e) {
						pullToRefreshListView.onRefreshComplete();
						e.printStackTrace();
					}
					// Runs on both the success and the parse-failure paths, so the pull indicator
					// always stops once a response arrives.
					pullToRefreshListView.onRefreshComplete();
					super.onSuccess(t);
				}

			});
		} catch (Exception e) {
			pullToRefreshListView.onRefreshComplete();
			e.printStackTrace();
		}
	}
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appWishTree/queryPrivateTreeWishList");
		mJson.put("private_wish_tree_id", private_wish_tree_id);
		mJson.put("wish_tree_materials_id", wish_tree_materials_id);
		return mJson.toString();
	}
	// 删除
	public String deleteJSONObject(int id) throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appWishTree/deleteOneWish");
		mJson.put("wish_tree_materials_id", id);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	private void deleteWishing(final int position) {
		customProDialog.showProDialog("删除中...");
		try {
			// The id sent is read from the adapter item at the given position, so the position
			// must already be offset for the header row.
			postDataTask(deleteJSONObject(((WishModel)wishListAdapter.getItem(position)).getWish_tree_materials_id()), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try {
						JSONObject jb = new JSONObject(fromJosn(t));
						// The result is compared as the string "1", so a numeric 1 in the response
						// also matches after getString converts it.
						if (jb.getString("result").equals("1")) {
							wishListAdapter.removeItem(position);
							if(list == null || list.size() == 0){
								setViewText(R.string.tree_no_content);
							}
						} else {
							Toast.makeText(getApplicationContext(), jb.getString("msg"),
									Toast.LENGTH_SHORT).show();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final WishModel entity = (WishModel) wishListAdapter.getItem(position-1);
		if(entity != null){
			// A wish with no password opens at once; otherwise the owner is matched by comparing
			// the wish's user id, as a string, with the session user id.
			if(TextUtils.isEmpty(entity.getWish_password())){
				go(entity);
			}else{
				if(String.valueOf(entity.getWish_user_id()).equals(MApplication.getInstance().getUser_2().user_id)){
					go(entity);
				}else{
					customEdDialog.showDialog("提示", "请输入密码", "确定","取消",true);
					customEdDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The typed text is trimmed before the exact match, and the field is
							// cleared on every outcome, so a reopened dialog starts empty.
							if(entity.getWish_password().equals(customEdDialog.getTxtMsg().getText().toString().trim())){
								customEdDialog.dismiss();
								customEdDialog.getTxtMsg().setText("");
								go(entity);
							}else{
								customEdDialog.getTxtMsg().setText("");
								Toast.makeText(WishingManageActivity.this, "密码错误", Toast.LENGTH_SHORT).show();

							}
						}
					});
					customEdDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							customEdDialog.dismiss();
							customEdDialog.getTxtMsg().setText("");
						}
					});
				}
			}
		}
	}
	protected void go(WishModel entity){
		Map<String, Object> map = new HashMap<String, Object>();
		// The wish is passed under the key "0", the same key this screen reads its own tree id
		// from.
		map.put("0", entity);
		jumpActivity(WishInfo_Activity.class, false, map);
	}
}
