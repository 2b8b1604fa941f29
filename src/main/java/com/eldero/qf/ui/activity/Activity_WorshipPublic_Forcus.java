/*
 * Loads the list of focus events in a single request with no paging and shows it in a ListView. A
 * reply with result 1 replaces the adapter with the returned list, and any other result shows the
 * server's message as a toast. Tapping a row opens Activity_WebView_GraveYard for the event's
 * cemetery, passing the event name, the cemetery id and a URL built from that id and the user id.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_WorshipPublic_Forcus;
import com.eldero.qf.ui.model.Model_WP_Forcus;
import com.eldero.qf.ui.model.Model_WP_Forcus_List;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_WorshipPublic_Forcus extends BaseFragmentActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	private Adapter_WorshipPublic_Forcus mAdapter;
	private ListView mList;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_worship_forcus);
	}

	@Override
	public void findViewById() {
		setViewTitle("焦点事件");
		setLeftBtn(R.drawable.left_button, this);

		mList = (ListView) findViewById(R.id.lv_worshippublic_forcus);
		mList.setOnItemClickListener(this);

		init();
	}

	/**
	 * Any exception, including JSONException from building the request, is caught and printed, so
	 * nothing is shown when the request cannot be built.
	 */
	private void init() {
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
						Model_WP_Forcus_List modelList = (Model_WP_Forcus_List) fromJosn(t, null,
								Model_WP_Forcus_List.class);
						// Only result 1 is treated as success; every other code, including 0,
						// falls through to the message toast.
						if (modelList.result == 1) {
							mAdapter = new Adapter_WorshipPublic_Forcus(Activity_WorshipPublic_Forcus.this,modelList.list);
							mList.setAdapter(mAdapter);
						}else {
							Toast.makeText(getApplicationContext(), modelList.msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// Parse errors are printed only; the list keeps whatever adapter it had
						// before.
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
		// Only the action is sent; with no cursor, the whole event list comes back in one reply.
		mJson.put("action", "appPublicSacrifice/queryPublicSacrificeList");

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
		// Rows exist only after a successful reply has set mAdapter, so this lookup has an adapter
		// behind it.
		Model_WP_Forcus entity = (Model_WP_Forcus) mAdapter.getItem(position);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", entity.events_name);
        map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id="+entity.events_cemetery_id+"&user_id="+MApplication.getInstance().getUser_2().user_id);	
        map.put("cemetery_id", entity.events_cemetery_id);	
        jumpActivity(Activity_WebView_GraveYard.class, false, map);
	}

	@Override
	public void setListener() {
	}
}
