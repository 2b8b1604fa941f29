/*
 * Searches for other users by the account text typed into the editor, lists the matches, and opens
 * a profile when a match is tapped. verify() reads and stores the search text, getJSONObject()
 * turns that stored text into the request body, and getSearchData() posts it. On a successful
 * result that has entries, getSearchData() replaces the list adapter. The keyboard send or Enter
 * action and the search icon both run the same verify-then-search sequence. Only the icon path
 * shows the progress dialog, which the callbacks dismiss.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Msg_FriendSearch;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.Model_Friend_List;
import com.eldero.qf.util.LFormat;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  通过用户名搜索好友 -> 新的朋友
 */
public class Activity_Msg_FriendAddSearch extends BaseFragmentActivity
		implements View.OnClickListener,AdapterView.OnItemClickListener{
	public static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
	public static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_msg_addfriend);
	}

	@Override
	public void findViewById() {
		setViewTitle("添加好友");
		setLeftBtn(R.drawable.left_button, this);
		mListView = (ListView)findViewById(R.id.lv_msg_friend_search);
		mListView.setOnItemClickListener(this);

		TextView tvMeId = (TextView)findViewById(R.id.tv_msg_addfriend_idme);
		tvMeId.setText("我的用户ID: " + MApplication.getInstance().getUser_2().user_id);
		// 搜索
		edtAddFriend = (EditText)findViewById(R.id.edt_msg_addfriend_flag);
		edtAddFriend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Either the IME send action or an Enter key event starts a search; when the event
				// is null only the action id is checked. Returning true consumes the action even
				// when verify() rejects empty text.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (verify()) {
						getSearchData();
					}
					handled = true;
				}
				return handled;
			}
		});
		ImageView imgSearch = (ImageView)findViewById(R.id.img_flag_search);
		RelativeLayout rlContacts = (RelativeLayout)findViewById(R.id.rl_msg_addfriend_contacts);
		imgSearch.setOnClickListener(this);
		rlContacts.setOnClickListener(this);
		
		tv_my_userid = (TextView)findViewById(R.id.tv_my_userid);
		tv_my_userid.setText("我的用户ID："+ MApplication.getInstance().getUser_2().user_id);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_flag_search:
			// 搜索
			if (verify()) {
				// Only this path opens the dialog; the editor-action path calls getSearchData()
				// without it, though the callbacks dismiss it either way.
				this.customProDialog.showProDialog("加载中...");
				getSearchData();
			}
			break;
		case R.id.rl_msg_addfriend_contacts:
			// 通讯录
			Toast.makeText(Activity_Msg_FriendAddSearch.this, "通讯录功能暂时未开通！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.title_left_btn:
			this.finish();
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击查看好友资料
		FriendModel enitty = (FriendModel)adapter_Msg_FriendNew.getItem(position);
		// position indexes the adapter built from the last successful search. The whole
		// FriendModel goes into the intent as the "Model_Friend" extra.
		Intent intent = new Intent(this, Activity_Msg_PersonMsg.class);
		intent.putExtra("Model_Friend",enitty);
		startActivity(intent);
		this.overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
	}

	// ***********************************搜索**************************************
	private EditText edtAddFriend;
	private ListView mListView;
	private TextView tv_my_userid;

	private Adapter_Msg_FriendSearch adapter_Msg_FriendNew;
	/**
	 * Trims the editor text into strSearchMsg as a side effect, so it must run before
	 * getSearchData(). Whitespace-only input becomes empty, shows a toast and returns false.
	 */
	private boolean verify(){
		boolean flag = false;
		strSearchMsg = edtAddFriend.getText().toString().trim();
		if (LFormat.isEmpty(strSearchMsg)) {
			Toast.makeText(Activity_Msg_FriendAddSearch.this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			return flag;
		} else {
			flag = true;
		}
		return flag;
	}
	/**
	 * getJSONObject() reads this field, so it holds whatever the last verify() call stored.
	 */
	private String strSearchMsg;
	
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		// For example, a search for "abc" yields
		// {"action":"appFriends/queryUserByUserAccount","user_account":"abc"}.
		mJson.put("action", "appFriends/queryUserByUserAccount");
		mJson.put("user_account", strSearchMsg);
		return mJson.toString();
	}
	
	/**
	 *  搜索
	 */
	public void getSearchData(){
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						Model_Friend_List entity = (Model_Friend_List)fromJosn(t, null, Model_Friend_List.class);
						if (entity != null) {
							// A result of 1 with at least one entry rebuilds the adapter, while an
							// empty list leaves the previous results on screen. A result of 0
							// shows the server's msg, and any other value is ignored.
							switch (entity.result) {
							case 1:
								/**
								 *  搜索数据成功
								 */
								if (entity.list.size() > 0) {
									adapter_Msg_FriendNew = new Adapter_Msg_FriendSearch(Activity_Msg_FriendAddSearch.this, entity.list);
									mListView.setAdapter(adapter_Msg_FriendNew);
								}
								break;
							case 0:
								/**
								 *  搜索数据失败
								 */
								Toast.makeText(Activity_Msg_FriendAddSearch.this, entity.msg, Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}	
						}
					} catch (Exception e) {
						// Parse errors end here, including a null list that throws on size(), and
						// the dialog is still dismissed below.
						e.printStackTrace();
					}
					// Placed after the try/catch so every successful response, parsed or not,
					// closes the dialog.
					Activity_Msg_FriendAddSearch.this.customProDialog.dismiss();
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Closes the dialog first, then hands the failure to the shared handler with
					// no payload.
					Activity_Msg_FriendAddSearch.this.customProDialog.dismiss();
					/**
					 * 服务器网络错误
					 */
					onBaseFailure(null);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON build failure never reaches the network, so no callback will close the
			// dialog; it is closed here instead.
			customProDialog.dismiss();
		}
		
	}
}
