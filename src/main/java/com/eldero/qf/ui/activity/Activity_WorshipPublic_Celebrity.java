/*
 * Pages through the list of notable-person memorials using a cursor. flag_id starts at "-1", and
 * after each non-empty page it becomes the _id of that page's last item. Pulling down clears the
 * accumulated list, resets the cursor and fetches the first page again. Pulling up fetches the
 * page after the current cursor. Every page is appended to mChecheList, which is rebuilt into a
 * new CelebrityAdapter. Tapping a row opens Activity_WebView_CelebrityMem with the row's cemetery
 * name, id and a page URL.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Buddha_Select;
import com.eldero.qf.ui.adapter.CelebrityAdapter;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.HomeSpecilYardModel;
import com.eldero.qf.ui.model.Model_WP_Celebrity_List;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_WorshipPublic_Celebrity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {


	private Adapter_Buddha_Select buddhaSelectAdapter;
	private MyListView myListView;

	private CelebrityAdapter mAdapter;
	/**
	 * Holds all pages fetched since the last pull-down; onSuccess appends to it, so it must exist
	 * before the first request.
	 */
	private List<HomeSpecilYardModel> mChecheList;
	/**
	 * Paging cursor sent as "flag"; "-1" means first page.
	 */
	private String flag_id = "-1";
	private PullToRefreshScrollView pullToRefreshScrollView;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_worship_celebrity);
	}

	@Override
	public void findViewById() {
		setViewTitle("名人纪念");
		setLeftBtn(R.drawable.left_button, this);

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView_fullfresh_articleslist);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The list is cleared and the cursor reset before the request, so the
						// reply rebuilds the list from page one; notifying now shows an empty list
						// until that reply arrives.
						mChecheList.clear();						
						flag_id = "-1";						
						init();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						init();
					}
				});
		myListView = (MyListView) findViewById(R.id.lv_worshippublic_celebrity);
		myListView.setOnItemClickListener(this);
		
		// Created before init() because the first success callback calls addAll on it.
		mChecheList= new ArrayList<HomeSpecilYardModel>();
		init();
	}

	
	
	private void init() {
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);			
					
					try {
						Model_WP_Celebrity_List entity = (Model_WP_Celebrity_List) fromJosn(
								content, null, Model_WP_Celebrity_List.class);
						if (entity != null){
							switch (entity.result) {
							case 0:
								Toast.makeText(
										Activity_WorshipPublic_Celebrity.this,
										entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								if (entity.list != null
										&& entity.list.size() > 0) {

									// The last item sets the cursor. For example, if a page ends
									// with an item whose _id is "57", the next pull-up sends flag
									// "57".
									HomeSpecilYardModel itemEntity = entity.list
											.get(entity.list.size() - 1);
									flag_id = itemEntity._id;

									mChecheList.addAll(entity.list);
									// The new adapter wraps the shared list, so it shows every
									// page loaded so far, not just the latest one.
									mAdapter = new CelebrityAdapter(Activity_WorshipPublic_Celebrity.this, mChecheList);
									myListView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
								} else {
									// An empty page means no more data; flag_id is left unchanged,
									// so another pull-up repeats the same request.
									Toast.makeText(getApplicationContext(),
											"已到最后一页数据！",
											Toast.LENGTH_SHORT).show();
								}
	
								break;
	
							default:
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Called after any success outcome, including parse errors, so the pull
					// indicator always stops.
					pullToRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void onFailure(Throwable throwable, int errorNo,
						String strMsg) {
					super.onFailure(throwable, errorNo, strMsg);
					pullToRefreshScrollView.onRefreshComplete();
					onBaseFailure(pullToRefreshScrollView);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appPublicSacrifice/queryPublicSacrificeMan");
		mJson.put("flag", flag_id);// 参数flag:
										// 是上拉第一次请求的时候传-1，上拉在请求的时候传上一条数据的_id

		return mJson.toString();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finishActivity();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected boolean isTitleView() {
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// mAdapter is only set once a page arrives, and the list has no rows to tap before then.
		HomeSpecilYardModel entity = (HomeSpecilYardModel) mAdapter.getItem(position);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", entity.cemetery_name);
	        // The page URL carries the row's cemetery_id and the current user's id; the title and
	        // cemetery_id are passed alongside it in the same map.
	        map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial.example/appCemetery/specaialCemetery?cemetery_id="+entity.cemetery_id+"&user_id="+MApplication.getInstance().getUser_2().user_id);	
	        map.put("cemetery_id", entity.cemetery_id);	
	        jumpActivity(Activity_WebView_CelebrityMem.class, false, map);
	}

	@Override
	public void setListener() {
	}
}
