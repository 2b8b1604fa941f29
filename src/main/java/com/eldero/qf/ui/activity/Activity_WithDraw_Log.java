/*
 * Lists the user's withdrawal log in a pull-to-refresh list, loading it from the server page by
 * page. Each request sends incomeTime as a cursor: it starts at "-1", and after each successful
 * page it becomes the apply time of the last loaded row. Pulling down resets the cursor, list and
 * adapter and loads from the start, while pulling up requests the next page and appends to the
 * same list. The adapter wraps mGeneralizeApplyIncomeList itself, so changes to that list show
 * after notifyDataSetChanged.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_WDraw_Log;
import com.eldero.qf.ui.model.GeneralizeApplyIncome;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现日志信息
 * 
 * 
 */
public class Activity_WithDraw_Log extends BaseFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private Adapter_WDraw_Log mWithDrawAdapter;
	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * "-1" marks a first-page request; any other value is the apply time of the last row already
	 * loaded.
	 */
	private String incomeTime = "-1";
	/**
	 * Shared with the adapter; rows are only appended on a successful load or cleared on
	 * pull-down.
	 */
	private List<GeneralizeApplyIncome> mGeneralizeApplyIncomeList = new ArrayList<GeneralizeApplyIncome>();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_wdraw_log);
		MApplication.getInstance().addActivity(this);
	}

	@Override
	public void findViewById() {

		ShareSDK.initSDK(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		// BOTH enables pull-down reload and pull-up paging.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(this);
		setViewTitle("提现日志");
		setLeftBtn(R.drawable.left_button, this);
		// The first page loads as soon as the views are set up.
		getWithDrawLog();
	}

	@Override
	public void setListener() {
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appGeneralize/queryApplyIncomeList");
		mJson.put("user_myid", MApplication.getInstance().getUser_2().user_id);
		mJson.put("apply_income_time", incomeTime);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_btn:
			finishActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mGeneralizeApplyIncomeList.size() != 0 && mWithDrawAdapter != null) {
			// Notifying the still-attached adapter after clearing makes the list drop the removed
			// rows right away.
			mGeneralizeApplyIncomeList.clear();
			mWithDrawAdapter.notifyDataSetChanged();
		}
		incomeTime = "-1";
		// Dropping the adapter makes the next successful load create a new one and set it on the
		// list.
		mWithDrawAdapter = null;
		mGeneralizeApplyIncomeList.clear();
		getWithDrawLog();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getWithDrawLog();
	}

	/** 获取数据 **/
	private void getWithDrawLog() {
		customProDialog.showProDialog("正在加载...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					try {
						System.out.println("[[][][][][" + fromJosn(t));
						JSONObject jsonObject = new JSONObject(fromJosn(t));
						// The result may arrive as a string; a string "0" means an error message
						// to show, after which the pull indicator stops and nothing else in this
						// callback runs.
						if (jsonObject.get("result") instanceof String && jsonObject.get("result").equals("0")) {
							customProDialog.dismiss();
							Toast.makeText(Activity_WithDraw_Log.this, jsonObject.getString("msg"), Toast.LENGTH_LONG)
									.show();
							mPullRefreshListView.onRefreshComplete();
							return;
						}
						// getString turns a numeric 1 into "1" as well, so this branch accepts
						// either form.
						if (jsonObject.getString("result").equals("1")) {

							JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
							List<GeneralizeApplyIncome> incomeList = new Gson().fromJson(jsonArray.toString(),
									new TypeToken<List<GeneralizeApplyIncome>>() {
									}.getType());
							// New rows are appended, so paging grows the list; for example two
							// pages of 10 give 20 rows.
							mGeneralizeApplyIncomeList.addAll(incomeList);
							if (mWithDrawAdapter == null) {
								mWithDrawAdapter = new Adapter_WDraw_Log(Activity_WithDraw_Log.this,
										mGeneralizeApplyIncomeList);
								mListView.setAdapter(mWithDrawAdapter);
							} else {
								mWithDrawAdapter.notifyDataSetChanged();
							}
							// With an empty list there is no last item, so the cursor is left as it is.
							if (!mGeneralizeApplyIncomeList.isEmpty()) {
								// Example: if the last row's apply time is 1500, the next pull-up
								// sends "1500" as apply_income_time.
								incomeTime = (mGeneralizeApplyIncomeList.get(mGeneralizeApplyIncomeList.size() - 1)
										.getApply_income_time()) + "";
							}
							mPullRefreshListView.onRefreshComplete();
						}

					} catch (Exception e) {
						// A parse error leaves the list and the cursor as they were.
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(t);
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
					// Stops the pull indicator so the user can pull again.
					mPullRefreshListView.onRefreshComplete();
				}
			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}
}
