/*
 * Friends list backed by the local friend table, with a side index bar that scrolls to letter
 * header rows. onCreate reads the current user's friends from FriendDBDaoImp and binds them. Only
 * when the table returns an empty list does it post a request to the server; a successful reply is
 * written into the table, re-read and rebound. The broadcast "Activity_Msg_Contacts_Refresh"
 * triggers the same re-read and rebind, and the receiver is registered in onCreate and removed in
 * onDestroy. contacts is shared state that the adapter, the index bar and jumpPersonMSG all read
 * by position, so each reload also replaces the adapter.
 */
package com.eldero.qf.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.db.FriendDBDao;
import com.eldero.qf.db.FriendDBDaoImp;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Msg_Contacts;
import com.eldero.qf.ui.custom.IndexBar;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.Model_Friend_List;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表
 * 
 */
public class Activity_Msg_Contacts extends BaseFragmentActivity implements
		View.OnClickListener {
	
	private ListView mListView;
	/**
	 * bar and tvShow are looked up in findViewById, which has to have run before initUI attaches
	 * the index listener.
	 */
	IndexBar bar;
	TextView tvShow;
	private Adapter_Msg_Contacts mAdapter;
	private List<FriendModel> contacts;
	private FriendDBDao fDb;
	/** 主界面改了好友表（删除成功、新加好友、被对方删除）：重新读取 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// initData assigns a new list to contacts, and the old adapter was built with the
			// previous list, so a new adapter is created.
			initData();
			mAdapter = new Adapter_Msg_Contacts(Activity_Msg_Contacts.this, contacts);
			mListView.setAdapter(mAdapter);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		fDb = new FriendDBDaoImp(this);
		initData();
		initUI();
		// A null list skips the fetch.
		if(contacts!=null&&contacts.size()==0){
			getFriendsData();
		}
		// Registered after the first load and unregistered in onDestroy, so broadcasts are handled
		// only while this activity exists.
		registerReceiver(receiver, new IntentFilter("Activity_Msg_Contacts_Refresh"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initUI() {
		// The index listener reads contacts when touched, so it also serves the list fetched later.
		bar.setOnIndexSelectedListener(new IndexBar.OnIndexSelectedListener() {
			@Override
			public void indexSelected(String index) {
				// indexSelected hides the letter bubble that indexChange shows.
				tvShow.setVisibility(View.GONE);
			}

			@Override
			public void indexChange(String index) {
				tvShow.setVisibility(View.VISIBLE);
				tvShow.setText(""+index);
				// First looks for the header row whose tag equals the index. For example, index
				// "B" with a "B" header at row 5 selects row 5.
				for(int i = 0 ; i < contacts.size();i++){
					if (contacts.get(i).isHeadView() == true && contacts.get(i).getUser_name_tag().equals(index))
					 {
					 mListView.setSelection(i); 
					 return;
					}
				}
				// If no header matches, the list falls back to the first header row with any other
				// tag. If there are no header rows at all, the last row is selected.
				for(int i = 0 ; i < contacts.size();i++){
					
					if (contacts.get(i).isHeadView() == true && !contacts.get(i).getUser_name_tag().equals(index)) {
						mListView.setSelection(i);
						return;
					}
				}
				mListView.setSelection(contacts.size() - 1);
			}
		});
		// A null or empty result leaves the list without an adapter until the fetch or a broadcast
		// binds one.
		if(contacts!=null&&contacts.size()>0){
			mAdapter = new Adapter_Msg_Contacts(this, contacts);
			mListView.setAdapter(mAdapter);
		}
	}

	private void initData() {
		// Friend rows are keyed by the current user's user_id, while the server request identifies
		// the user by _id.
		contacts = fDb.queryFriendList(MApplication.getInstance().getUser_2().user_id);
	}

	@Override
    public void onResume() {
        super.onResume();
    }
    
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appFriends/queryUserFriendsById");
		// The stored timeStamp is sent as "time". getFriendsData replaces that stamp with
		// entity.time after a successful fetch.
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("time", MApplication.getInstance().getUser_2().timeStamp);
		return mJson.toString();
	}
	public void getFriendsData() {
		try {
			

		
		postDataTask(getJSONObject(), new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					
					Model_Friend_List entity = (Model_Friend_List) fromJosn(t,
							null, Model_Friend_List.class);
					if (entity != null) {
						// Only result 1 with a non-empty list changes anything. Other results and
						// empty lists leave the table, the timestamp and the view as they were.
						switch (entity.result) {
						case 1:
							if (entity.list != null && entity.list.size() > 0) {
								
								// The order matters: rows are stored first, then the list is
								// re-read from the table rather than taken from entity.list. After
								// that the new time is saved through refreshUser and the adapter
								// is rebuilt.
								fDb.addFriendList(entity.list, MApplication.getInstance().getUser_2().user_id);
								contacts = fDb.queryFriendList(MApplication.getInstance().getUser_2().user_id);
								MApplication.getInstance().getUser_2().timeStamp = entity.time;
								MApplication.getInstance().refreshUser();
								mAdapter = new Adapter_Msg_Contacts(Activity_Msg_Contacts.this, contacts);
								mListView.setAdapter(mAdapter);
							}
							
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				
				// The dialog is dismissed after both a parsed reply and a caught parse error;
				// onFailure and the JSONException branch dismiss it too.
				customProDialog.dismiss();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				customProDialog.dismiss();
				onBaseFailure(null);
			}
			
		});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finishActivity();
			break;
		case R.id.title_right_btn:
			jumpActivity(Activity_Msg_FriendAddSearch.class);
			break;
		case R.id.tv_msg_newfriends_new:
			jumpActivity(Activity_FriendNew.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_msg_contacts);
	}

	@Override
	public void setListener() {

	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void findViewById() {
		setViewTitle("好友");
		setLeftBtn(R.drawable.left_button, this);
		setRightBtn(R.drawable.miss_corpus_top_add, this);
		TextView tvFriendsNew = (TextView) findViewById(R.id.tv_msg_newfriends_new);
		tvFriendsNew.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv);
		tvShow = (TextView) findViewById(R.id.tvShow);
		bar = (IndexBar) findViewById(R.id.ib);
	}
	/**联系人点击
	*/
	public void jumpPersonMSG(int position) {
		// position indexes contacts directly, so it must follow the adapter's row order, header
		// rows included.
		FriendModel enitty = contacts.get(position);
		Intent intent = new Intent(this,Activity_Msg_PersonMsg.class);
		intent.putExtra("Model_Friend", enitty);
		intent.putExtra(Activity_Msg_PersonMsg.FRIENDS_CHECK, true);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_input,R.anim.activity_out);
	}

}
