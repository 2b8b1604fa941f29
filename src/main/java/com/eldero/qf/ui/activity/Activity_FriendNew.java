/*
 * Shows the stored list of friend requests, newest first, and lets the user accept one. The list
 * is read as JSON from LMyDBqf under the QF key, sorted by SortComparator and bound to
 * Adapter_Msg_FriendNew. An accept goes through send, which stores the chosen entry in
 * mPushContactExtra. send_agree then posts the request body built by getJSONObject from that
 * field. On success the entry is marked as a friend, the whole list is written back to storage, a
 * "FragmentFriends_Add" broadcast is sent and RongIMUtil is asked to refresh that user.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Msg_FriendNew;
import com.eldero.qf.ui.model.Model_Friend_Agree;
import com.eldero.qf.ui.model.PushContactExtra;
import com.eldero.qf.util.LMyDBqf;
import com.eldero.qf.util.RongIMUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//新的好友
public class Activity_FriendNew extends BaseFragmentActivity implements View.OnClickListener{

	private Adapter_Msg_FriendNew adapter_Msg_FriendNew;

	private ListView mListview;


	/**
	 * Holds the sorted list, so a position used by the adapter, send and send_agree indexes the
	 * same entry. It stays null if the stored JSON gives nothing.
	 */
	private List<PushContactExtra> mPushContactExtraList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_msg_newfriends);
	}

	@Override
	public void findViewById() {

		setViewTitle("新的好友");
		setLeftBtn(R.drawable.left_button, this);

		mListview = (ListView) findViewById(R.id.listview_msg_friendnew);
		// Gson needs the TypeToken to rebuild a generic List<PushContactExtra>, because a plain
		// class literal would lose the element type.
		mPushContactExtraList = new Gson().fromJson(new LMyDBqf(this, LMyDBqf.QF).getData(), new TypeToken<List<PushContactExtra>>() {
		}.getType());
		// The adapter is only created when parsing gave a list, so with no stored data the
		// ListView stays empty and adapter_Msg_FriendNew stays null.
		if(mPushContactExtraList != null){
			Comparator comparator = new SortComparator();
			Collections.sort(mPushContactExtraList, comparator);//排序
			adapter_Msg_FriendNew = new Adapter_Msg_FriendNew(Activity_FriendNew.this, mPushContactExtraList);
			mListview.setAdapter(adapter_Msg_FriendNew);
		}

	}

	@Override
	public void setListener() {

	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson=new JSONObject();
		mJson.put("action", "appFriends/agreeApplyFriend");

		// The applicant is the entry's source user and the accepting side is the logged-in user.
		// The Mongo id of the applicant is sent only when the entry has one.
		mJson.put("apply_user_id", mPushContactExtra.getSourceUserId());
		if(mPushContactExtra.get_id() != null){
			mJson.put("apply_user_id_mongo", mPushContactExtra.get_id());
		}
		mJson.put("be_apply_user_id",MApplication.getInstance().getUser_2().user_id);
		mJson.put("be_apply_user_id_mongo",MApplication.getInstance().getUser_2()._id);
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
			finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared state: send must set this before send_agree runs, because getJSONObject reads it
	 * rather than taking the position.
	 */
	private PushContactExtra mPushContactExtra;
	public void send(int position){
		mPushContactExtra = mPushContactExtraList.get(position);
		if(mPushContactExtra!=null){
			send_agree(position);
		}
	}




	/**
	 * 同意加好友
	 */
	public void send_agree(final int position){
		customProDialog.showProDialog("操作中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					try {
						Model_Friend_Agree entity = (Model_Friend_Agree) fromJosn(json, null, Model_Friend_Agree.class);
						if(entity != null){
							switch (entity.result) {
							case 1://成功
								// The same list is then serialised in full and saved, so the
								// is_friend flag survives a restart of this screen.
								mPushContactExtraList.get(position).setIs_friend(true);
								adapter_Msg_FriendNew.notifyDataSetChanged();

								//保存到本地
								new LMyDBqf(Activity_FriendNew.this,LMyDBqf.QF).setData(new Gson().toJson(mPushContactExtraList));

								sendBroadcast(new Intent("FragmentFriends_Add"));

								RongIMUtil.getInstance().refreshAllUserAndSendDef(mPushContactExtraList.get(position).getUser_id());
								break;
							default:
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					customProDialog.dismiss();
					onBaseFailure(null);
				}});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}


	private class SortComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			PushContactExtra A = (PushContactExtra) arg0;
			PushContactExtra B = (PushContactExtra) arg1;
			// Sorts newest first. With A at 100 and B at 200 the result is 100, which is positive,
			// so A is placed after B.
			return (int) (B.getSystem_time()- A.getSystem_time());
		}
	}




	private void sendDefaultMsg(int position){
		TextMessage myTextMessage = TextMessage.obtain("您好，我们已经成为好友了");
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, mPushContactExtraList.get(position).getUser_id(),
				myTextMessage, "", "", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
			}
			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
			}
		});
	}




}
