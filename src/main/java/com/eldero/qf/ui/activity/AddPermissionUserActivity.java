/*
 * Lets the signed-in user grant admin rights to friends stored in the local friend database, then
 * reports back whom they added. onCreate reads the friend list and three intent extras (a flag, a
 * target id and a map of existing admins keyed by user id), and init hands them to the adapter. A
 * row click sends an addAdmin request built by addJSONObject; on a "1" result the friend is stored
 * in both mapKey and resultKey. Leaving by the title button or the back key returns resultKey as
 * extra "0" with RESULT_OK.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.db.FriendDBDao;
import com.eldero.qf.db.FriendDBDaoImp;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.AddPermissionUserAdapter;
import com.eldero.qf.ui.model.FriendModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPermissionUserActivity extends BaseFragmentActivity {
	private ListView listView;

	private List<FriendModel> contacts;
	private AddPermissionUserAdapter addPermissionUserAdapter;

	private int flag=-1;
	private String id="";
	private FriendDBDao fDb;
	private Map<String, FriendModel> mapKey;
	/**
	 * Holds only the friends granted during this visit; this list, not mapKey, is what the
	 * launching screen receives.
	 */
	private List<FriendModel> resultKey=new ArrayList<FriendModel>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		fDb=new FriendDBDaoImp(getBaseContext());
		// Friends of the signed-in user; a null or empty result makes init show the no-content
		// text instead of a list.
		contacts=fDb.queryFriendList(MApplication.getInstance().getUser_2().user_id);
		this.flag=this.getIntent().getIntExtra("0", -1);
        this.id=this.getIntent().getStringExtra("1");
        mapKey=(Map<String, FriendModel>) this.getIntent().getSerializableExtra("2");
		init();
	}

	/**
	 * Needs listView already bound by findViewById before it runs, since the adapter is attached
	 * to it directly.
	 */
	private void init() {
		if (contacts != null && contacts.size() > 0) {
			addPermissionUserAdapter = new AddPermissionUserAdapter(this, contacts, mapKey,onClickListener);
			listView.setAdapter(addPermissionUserAdapter);
		} else {
			setViewText(R.string.manager_no_content);
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.add_permission_user_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("添加管理员");
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishMyActivity();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finishMyActivity();
		}
		// The result is set first, then the key still goes through the base class's normal
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	protected void finishMyActivity() {
		Intent intent=new Intent();
		intent.putExtra("0", (Serializable)resultKey);
		this.setResult(RESULT_OK, intent);
		finishActivity();
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Expects the clicked view's tag to hold that row's FriendModel.
			final FriendModel model = (FriendModel) v.getTag();
			addPermission(model);
		}
	};

	protected void addPermission(final FriendModel model) {
		customProDialog.showProDialog("添加中...");
		try {
			postDataTask(addJSONObject(model.getUser_id()), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String string) {
					try {
						JSONObject jb = new JSONObject(fromJosn(string));
						// Only a result of "1" counts as granted; any other value shows the
						// server's msg and leaves mapKey and resultKey untouched.
						if (jb.getString("result").equals("1")) {
							mapKey.put(model.getUser_id(), model);
							resultKey.add(model);
							// The adapter is handed the updated map after each grant so it sees
							// the newly added admin.
							addPermissionUserAdapter.setMapKey(mapKey);
						} else {
							Toast.makeText(getApplicationContext(),jb.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						customProDialog.dismiss();
						e.printStackTrace();
					}
					customProDialog.dismiss();
					super.onSuccess(string);
				}
			});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

    /**
     * Builds the body of a single grant: id and flag come from the launching intent, user_id is
     * the chosen friend, and the two session fields identify the current user.
     */
    public String addJSONObject(String user_id) throws JSONException{
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/addAdmin");
        mJson.put("id", id);
        mJson.put("flag", flag);
        mJson.put("user_id", user_id);
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
        return mJson.toString();
    }
}
