/*
 * Shows the members of one hall in a grid. onCreate takes the hall id from the intent extra "0",
 * and init posts the request built by getJSONObject while a loading dialog is shown. A reply with
 * result 1 fills the grid through CommitteeRoomAdapter; any other result shows the no-content text
 * if no list has been loaded. Tapping a cell copies that member into a fresh FriendModel and opens
 * Activity_Msg_PersonMsg with it.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.CommitteeRoomAdapter;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.RUserGroupList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 议事堂
 */
public class CommitteeRoomActivity extends BaseFragmentActivity {
	private List<FriendModel> list;
	private GridView myGridView;

	private int ancestral_hall_myid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// The extra arrives as a string. ConversationActivity passes its targetId here, so it must
		// hold a decimal integer such as "12", or Integer.valueOf throws and creation fails.
		ancestral_hall_myid = Integer.valueOf(getIntent().getStringExtra("0"));
		init();
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String result) {
					try {
					    System.out.println("||||||"+fromJosn(result));
						// The adapter is only built inside this callback, so myGridView must
						// already be assigned by findViewById before the reply arrives.
						RUserGroupList model = (RUserGroupList) fromJosn(
								result, null, RUserGroupList.class);
						// Only result 1 counts as success. On any other result list keeps its
						// earlier value, so the placeholder appears only while nothing has been
						// loaded.
						if (model.result == 1) {
							list = model.getList();
							// The adapter gets onClickListener, which reads each cell's tag as an
							// FriendModel.
							committeeRoomAdapter = new CommitteeRoomAdapter(
									getApplicationContext(), list,
									onClickListener);
							myGridView.setAdapter(committeeRoomAdapter);
						} else {
							if (list == null || list.size() == 0) {
								setViewText(R.string.room_no_content);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// This runs after a normal parse and after a caught parse error alike, so the
					// dialog closes however the reply is handled.
					customProDialog.dismiss();
					super.onSuccess(result);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.committee_room_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("议事堂");
		myGridView = (GridView) findViewById(R.id.myGridView);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	private CommitteeRoomAdapter committeeRoomAdapter;

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action",
				"appAncestralHall/queryAncestralHallGroupMememberById");
		// The hall id read in onCreate is sent as a number under the key ancestral_myid.
		jsonObject.put("ancestral_myid", ancestral_hall_myid);
		return jsonObject.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the id, head photo, nick name and user id are copied into a new model. The user
			// id is joined with "" so the copy stores it as text.
			FriendModel rUserGroup = (FriendModel) v.getTag();
			Map<String, Object> map = new HashMap<String, Object>();
			FriendModel friendModel = new FriendModel();
			friendModel.set_id(rUserGroup.get_id());
			friendModel.setUser_head_photo(rUserGroup.getUser_head_photo());
			friendModel.setUser_nick_name(rUserGroup.getUser_nick_name());
			friendModel.setUser_id(rUserGroup.getUser_id() + "");
			// Model_Friend is the key under which the copy is handed to Activity_Msg_PersonMsg.
			map.put("Model_Friend", friendModel);
			jumpActivity(Activity_Msg_PersonMsg.class, false, map);
		}
	};
}
