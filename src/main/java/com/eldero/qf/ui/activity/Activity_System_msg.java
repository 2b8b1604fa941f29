/*
 * Lists system push messages kept as a JSON array in LMyDBqf storage under SYSTEM_MSG, scrolled to
 * the last entry. Tapping an item opens CustomMsgInfoActivity with the message's title and media
 * URL. It then marks that entry read in storage and broadcasts refresh and unread-count intents.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_System;
import com.eldero.qf.ui.model.PushMessage;
import com.eldero.qf.ui.model.PushMsgSystem;
import com.eldero.qf.util.LMyDBqf;

import io.rong.imkit.RongContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 系统消息 <br/>
 */
public class Activity_System_msg extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView lv_system;
	private List<PushMessage> mPushMessage = new ArrayList<PushMessage>();
	private Adapter_System mSystemAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_system_msg);
		MApplication.getInstance().addActivity(this);
	}

	@Override
	public void findViewById() {
		lv_system = (ListView) findViewById(R.id.lv_system);
		String data = new LMyDBqf(RongContext.getInstance(),
				LMyDBqf.SYSTEM_MSG).getData();
		// The stored string is parsed with Gson as a list of PushMessage; the adapter holds the
		// same list object as the field.
		List<PushMessage> mPushMessageList = new Gson().fromJson(data,
				new TypeToken<List<PushMessage>>() {
				}.getType());
		mPushMessage.addAll(mPushMessageList);
		mSystemAdapter = new Adapter_System(Activity_System_msg.this,
				mPushMessage);
		lv_system.setAdapter(mSystemAdapter);
		lv_system.setOnItemClickListener(this);
		// Selecting the position equal to the count scrolls the list to its end.
		lv_system.setSelection(mSystemAdapter.getCount());

	}
	 
	@Override
	public void setListener() {
		setViewTitle("系统消息");
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Default title, kept when msg_extra does not parse as JSON into PushMsgSystem, since the
		// catch leaves it unchanged.
		String title = "系统消息";
		try {
			PushMsgSystem mPushMsgInfo = new Gson().fromJson(new JSONObject(mPushMessage.get(position).getMsg_extra()).toString(),
								   PushMsgSystem.class);
			title = mPushMsgInfo.getTitle();

		} catch (Exception e) {

		}
		// Extras are passed under the keys "0" for the title and "1" for the media URL.
		map.put("0", title);
		map.put("1", mPushMessage.get(position).getMsg_media_url());
		jumpActivity(CustomMsgInfoActivity.class, false, map);

		// Marking read happens after the jump is requested. The refresh broadcast follows the
		// storage write.
		updateSystemInfo(position);
		sendBroadcast(new Intent(
				"Fragment_SysAdapter_Refresh"));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		return true;
	}


	/**
	 *    刷新系统未读消息条数
	 * @param position
	 */
	private void updateSystemInfo(int position){
		// Rereads storage instead of using the displayed list, then marks the entry at the same
		// index. This relies on the stored order matching the adapter's order.
		String data = new LMyDBqf(this,
				LMyDBqf.SYSTEM_MSG).getData();
		List<PushMessage> mPushTemp = new Gson().fromJson(data,
				new TypeToken<List<PushMessage>>() {
				}.getType());
		// This local list shadows the field, so the items shown on screen are not changed here.
		List<PushMessage> mPushMessage = new ArrayList<PushMessage>();
		for(int i=0;i<mPushTemp.size();i++){
			if(i==position)
				mPushTemp.get(i).setMsg_read_status(1);
			mPushMessage.add(mPushTemp.get(i));
		}
		new LMyDBqf(this,
				LMyDBqf.SYSTEM_MSG).setData(new Gson().toJson(mPushMessage));
		Intent intent = new Intent("NewMainReceiver_Unread_Count");
		// Sends the current value of the static NewMainActivity.unReadCount; it is not
		// recalculated in this method.
		intent.putExtra("NewMainReceiver_Unread_Count",NewMainActivity.unReadCount);
		sendBroadcast(intent);
	}
}
