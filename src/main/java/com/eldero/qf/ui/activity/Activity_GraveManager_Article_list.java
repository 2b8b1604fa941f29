/*
 * Shows a paged list of one cemetery's articles, loaded by posting JSON through postDataTask into
 * a MyListView that sits inside a pull-to-refresh scroll view. The shared fields drive every
 * request: flag_send tells getJSONObject whether to build a list query or a delete request, and
 * tells the postTask callback whether to append a page or remove a row. article_id and
 * article_add_time carry the paging cursor, and position marks the row being acted on. A long
 * press stores entity and position and opens a delete dialog, whose delete button sends either a
 * real delete via postTask or a fake delete via postTaskFake. Results returned from the release
 * and detail screens insert, replace or remove rows, and each update builds a new
 * Adapter_Article_List over mChecheList.
 */
package com.eldero.qf.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Article_List;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.GraveManageArtitleList;
import com.eldero.qf.ui.model.GraveManageArtitleModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 墓园后台
 */
public class Activity_GraveManager_Article_list extends BaseFragmentActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	// Intent Key
	public static final String KEY_GRAVE_NUM = "KEY_GRAVE_NUM";
	public static final String KEY_GRAVE_ID = "KEY_GRAVE_ID";
	public static final String KEY_ENTITY_ARTICLE = "KEY_ENTITY_ARTICLE";

	/**
	 * grave_mogo_id is sent as cemetery_id in list queries, grave_num goes to the release and
	 * detail screens, and flag is forwarded unchanged in list queries; findViewById overwrites the
	 * "1" default with the intent extra, which is null if the extra is absent.
	 */
	private String grave_mogo_id, grave_num, flag = "1";
	/**
	 * When true, any row can be long-pressed for deletion, and rows the current user doesn't own
	 * go through postTaskFake; when false, only the user's own rows open the dialog.
	 */
	private boolean is_show;

	private PullToRefreshScrollView pullToRefreshScrollView;
	private MyListView myListView;
	/**
	 * Backing list for every adapter built here: pages are appended to it, pull-down clears it,
	 * and deletes and activity results edit it in place.
	 */
	private List<GraveManageArtitleModel> mChecheList;
	private Adapter_Article_List mAdapter;
	// 当前最后一条记录ID与添加时间
	private String article_id = "-1";
	/**
	 * "-1" in both fields asks for the first page; after each loaded page they hold the last
	 * item's _id and add time.
	 */
	private String article_add_time = "-1";
	// 当前标志
	private int flag_send = 1, position;
	private AlertDialog mAlertDialog;
	/**
	 * Row last long-pressed; both delete requests read its _id, so onItemLongClick must have set
	 * it before the dialog's delete button runs.
	 */
	private GraveManageArtitleModel entity;

	@Override
	public void setContentView() {
		// Registers this screen with the application object before the layout is set.
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_gravemanager_articles);
	}

	@Override
	public void findViewById() {
		Intent mIntent = getIntent();
		grave_mogo_id = mIntent.getStringExtra(GraveyardManageActiviry.KEY_MONGo);
		grave_num = mIntent.getStringExtra(GraveyardManageActiviry.KEY_GRAVE_NUMBER);
		// Replaces the default "1"; whatever value arrives is sent as-is with every list query.
		flag = mIntent.getStringExtra("flag");
		is_show = mIntent.getBooleanExtra("is_show", false);

		setViewTitle("文集追思");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn(R.drawable.miss_corpus_top_add, this);

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView_fullfresh_articleslist);
		// 设置滑动模式
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

		myListView = (MyListView) findViewById(R.id.lv_gravemanage_artitles);
		myListView.setOnItemClickListener(this);
		myListView.setOnItemLongClickListener(this);

		// 数据集合
		mChecheList = new ArrayList<GraveManageArtitleModel>();

		// With the cursor still at "-1", this first request loads the first page.
		flag_send = 1;
		postTask();
	}

	@Override
	public void setListener() {
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 必须清空，否则列表数据重复累加
						mChecheList.clear();
						// Resetting the cursor to "-1" together with clearing the list makes the
						// next response start a fresh first page.
						flag_send = 1;
						article_id = "-1";
						article_add_time = "-1";
						postTask();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up keeps article_id and article_add_time, so the request continues
						// from the last loaded item.
						flag_send = 1;
						postTask();
					}
				});
	}

	/**
	 * 假删除请求
	 */
	private void postTaskFake() {
		// The dialog can't be dismissed by the user, so every path below, including JSON and parse
		// errors, dismisses it explicitly.
		customProDialog.showProDialog("删除中...");
		customProDialog.setCancelable(false);
		try {
			postDataTask(deleteFakeJSONObject(),
					new AjaxCallBack<String>() {
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								GraveManageArtitleList entity = (GraveManageArtitleList) fromJosn(
										t,
										null,
										GraveManageArtitleList.class);
								// Result 0 only shows the empty message if nothing is listed yet;
								// result 1 means the fake delete succeeded.
								if (entity != null) {
									switch (entity.result) {
									// 无数据
									case 0:
										if (mChecheList == null
												|| mChecheList.size() == 0)
											setViewText(R.string.article_no_content);
										break;
									// 删除
									case 1:
										// Removes the row at the position saved by
										// onItemLongClick, the same row whose _id was sent.
										mChecheList.remove(position);
										mAdapter = new Adapter_Article_List(
												Activity_GraveManager_Article_list.this,
												mChecheList);
										myListView.setAdapter(mAdapter);
										mAdapter.notifyDataSetChanged();
										if (mChecheList == null
												|| mChecheList.size() == 0)
											setViewText(R.string.article_no_content);
										break;
									}
								}
								customProDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}
							// 停止刷新
							pullToRefreshScrollView.onRefreshComplete();
						}

						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// 停止刷新
							pullToRefreshScrollView.onRefreshComplete();
							onBaseFailure(pullToRefreshScrollView);
							customProDialog.dismiss();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	/**
	 * 数据请求
	 */
	private void postTask() {
		// flag_send 1 means list load and anything else is treated as delete for the dialog text;
		// getJSONObject and the callback read the same field.
		if (flag_send == 1) {
			customProDialog.showProDialog("加载中...");
			customProDialog.setCancelable(false);
		} else {
			customProDialog.showProDialog("删除中...");
			customProDialog.setCancelable(false);
		}
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						GraveManageArtitleList entity = (GraveManageArtitleList) fromJosn(
								t,
								null, GraveManageArtitleList.class);
						if (entity != null) {
							switch (entity.result) {
							// 无数据
							case 0:
								if (mChecheList == null
										|| mChecheList.size() == 0)
									setViewText(R.string.article_no_content);
								break;
							// 成功数据
							case 1:
								if (flag_send == 1) {
									// The page's last item becomes the next cursor; for example,
									// with ten items returned, item ten's _id and add time are
									// sent by the next pull-up. An empty list with result 1 makes
									// get(-1) throw, which the catch below handles by dismissing
									// the dialog.
									GraveManageArtitleModel itemEntity = entity.list
											.get(entity.list.size() - 1);
									article_id = itemEntity._id;
									article_add_time = itemEntity.article_add_time;
									mChecheList.addAll(entity.list);
									if (mChecheList != null
											&& mChecheList.size() > 0)
										setViewTextGone();
									mAdapter = new Adapter_Article_List(
											Activity_GraveManager_Article_list.this,
											mChecheList);
									myListView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
								} else if (flag_send == 2) {
									// flag_send 2 is a confirmed real delete of the long-pressed
									// row.
									mChecheList.remove(position);
									mAdapter = new Adapter_Article_List(
											Activity_GraveManager_Article_list.this,
											mChecheList);
									myListView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									if (mChecheList == null
											|| mChecheList.size() == 0)
										setViewText(R.string.article_no_content);
								}
								break;
							}
						}
						// onRefreshComplete sits after the try/catch, so the pull-to-refresh
						// indicator stops even when parsing throws.
						customProDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// 停止刷新
					pullToRefreshScrollView.onRefreshComplete();
				}

				// Network failure stops the refresh indicator, hands the view to the base failure
				// handler and dismisses the dialog.
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// 停止刷新
					pullToRefreshScrollView.onRefreshComplete();
					onBaseFailure(pullToRefreshScrollView);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	/**
	 * 假删除提交的json
	 */
	private String deleteFakeJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// Same user fields as the real delete in getJSONObject, but a different action; entity
		// must already be set by a long press.
		mJson.put("action", "appCemetery/deleteCemeteryArticleFake");
		// 文章origin_id(数据库ID)
		mJson.put("article_id", entity._id);
		// 用户基本信息
		mJson.put("user_myid_session", MApplication.getInstance()
				.getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance()
				.getUser_2().user_account);
		return mJson.toString();
	}

	/**
	 * 提交的json
	 */
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// 获取列表
		if (flag_send == 1) {
			mJson.put("action", "appCemetery/queryArticleList");
			// 墓园ID
			mJson.put("cemetery_id", grave_mogo_id);
			// 文章id(最后一个文章id)
			mJson.put("article_id", article_id);
			// 文章添加时间(最后一个文章时间)
			mJson.put("article_add_time", article_add_time);
			mJson.put("flag", flag);
		}
		// 删除
		else if (flag_send == 2) {
			mJson.put("action", "appCemetery/deleteCemeteryArticle");
			// 文章origin_id(数据库ID)
			mJson.put("article_id", entity._id);
			// 用户基本信息
			mJson.put("user_myid_session", MApplication.getInstance()
					.getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance()
					.getUser_2().user_account);
		}
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// Left title button closes the screen.
			finishActivity();
			break;
		// 发表文章
		case R.id.title_right_btn:
			// The release screen reports a new article back with resultCode 1 and the
			// "entityArticle" extra.
			Intent mIntent = new Intent();
			mIntent.setClass(getApplicationContext(),
					Activity_Artitcle_Release.class);
			mIntent.putExtra(KEY_GRAVE_ID, grave_mogo_id);
			mIntent.putExtra(KEY_GRAVE_NUM, grave_num);
			startActivityForResult(mIntent, 0);
			overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
			break;
		// 取消
		case R.id.alert_cancel:
			mAlertDialog.dismiss();
			break;
		// 删除
		case R.id.alert_content1:
			// Under is_show, the user's own article is really deleted and anyone else's is
			// fake-deleted; without is_show, only the user's own rows reach this dialog, so the
			// delete is always real.
			if (is_show) {
				if (entity.user_id.equals(MApplication
						.getInstance().getUser_2()._id)) {
					flag_send = 2;
					mAlertDialog.dismiss();
					postTask();
				} else {
					mAlertDialog.dismiss();
					postTaskFake();
				}
			} else {
				flag_send = 2;
				mAlertDialog.dismiss();
				postTask();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 增加数据
		if (resultCode == 1) {
			setViewTextGone();
			GraveManageArtitleModel entity = (GraveManageArtitleModel) data
					.getSerializableExtra("entityArticle");
			mChecheList.add(0, entity);
			mAdapter = new Adapter_Article_List(this, mChecheList);
			myListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		// 修改数据
		else if (resultCode == 2) {
			GraveManageArtitleModel entity = (GraveManageArtitleModel) data
					.getSerializableExtra(KEY_ENTITY_ARTICLE);
			mChecheList.remove(position);
			mChecheList.add(position, entity);
			mAdapter = new Adapter_Article_List(this, mChecheList);
			myListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else if (resultCode == 3) {
			// 删除
			mChecheList.remove(position);
			mAdapter = new Adapter_Article_List(
					Activity_GraveManager_Article_list.this, mChecheList);
			myListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			if (mChecheList == null || mChecheList.size() == 0)
				setViewText(R.string.article_no_content);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Saved so resultCode 2 or 3 from the detail screen edits this same row.
		this.position = position;
		GraveManageArtitleModel entity = (GraveManageArtitleModel) mAdapter
				.getItem(position);
		if (entity != null) {
			// 传递墓园ID
			entity.cemetery_id_mongo = grave_mogo_id;
			entity.cemetery_id = grave_num;
			Intent mIntent = new Intent();
			mIntent.setClass(this, Activity_Artitcle_Detail.class);
			mIntent.putExtra("flag_jump_web", true);
			mIntent.putExtra(KEY_ENTITY_ARTICLE, entity);
			mIntent.putExtra("is_show", is_show);
			startActivityForResult(mIntent, 0);
			overridePendingTransition(R.anim.activity_input,
					R.anim.activity_out);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		entity = (GraveManageArtitleModel) mAdapter
				.getItem(position);
		// With is_show every non-null row gets the dialog; otherwise the row's user_id must equal
		// the logged-in user's _id.
		if (is_show) {
			if (entity != null) {
				this.position = position;
				showAlertDialog("", "删除", "", "", "取消");
			}
		} else {
			// 判断当前用户
			if (entity != null) {
				if (entity.user_id.equals(MApplication.getInstance()
						.getUser_2()._id)) {
					this.position = position;
					showAlertDialog("", "删除", "", "", "取消");
				}
			}
		}
		// Returning true consumes the long press, so onItemClick doesn't fire for the same touch.
		return true;
	}

	/**
	 * 提示框
	 */
	private void showAlertDialog(String title, String content1,
			String content2, String content3, String cancel) {
		// Only the content1 (delete) and cancel texts stay visible; both route to this activity's
		// onClick by their view ids.
		View view = LayoutInflater.from(this).inflate(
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

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The custom view is put on the dialog's window after show(), replacing the builder's own
		// layout.
		mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
	}
}
