/*
 * Runs a keyword search over five result types (cemeteries, ancestral halls, wish trees, articles
 * and users) and shows the results in one pull-to-refresh list. The type label chosen in a
 * drop-down popup decides the request action, the response model, the list and adapter that are
 * filled, and how a tapped row is opened. Results are paged by sending the _id of the last loaded
 * item as a cursor; dataInit resets the cursor and all five lists before a new search. A user
 * search first loads the friend list, then runs the search and hides the add button for users who
 * are already friends. Article rows are later replaced or removed through onActivityResult or a
 * broadcast, using the remembered row index.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_SearchType;
import com.eldero.qf.ui.adapter.SearchAncestralListAdapter;
import com.eldero.qf.ui.adapter.SearchGraveYardListAdapter;
import com.eldero.qf.ui.adapter.SearchUserFriendsListAdapter;
import com.eldero.qf.ui.adapter.SearchUserFriendsListAdapter.AddFriendsClickListener;
import com.eldero.qf.ui.adapter.SearchWishTreeListAdapter;
import com.eldero.qf.ui.adapter.SearchWordMsgListAdapter;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.ui.model.Model_Friend_Is;
import com.eldero.qf.ui.model.Model_Friend_List;
import com.eldero.qf.ui.model.SearchAncestral;
import com.eldero.qf.ui.model.SearchAncestralModel;
import com.eldero.qf.ui.model.SearchGraveYard;
import com.eldero.qf.ui.model.SearchGraveYardModel;
import com.eldero.qf.ui.model.SearchUsers;
import com.eldero.qf.ui.model.SearchUsersModel;
import com.eldero.qf.ui.model.SearchWishTree;
import com.eldero.qf.ui.model.SearchWishTreeModel;
import com.eldero.qf.ui.model.SearchWordMsgModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own views: clicks on the header controls, item clicks on both the
 * type popup and the result list (told apart by parent id), pull events on the result list, and
 * the adapter's add-friend callback.
 */
@SuppressLint("InflateParams")
public class MyQfSearchActivity extends BaseFragmentActivity implements OnClickListener, OnItemClickListener, OnRefreshListener2<ListView> ,AddFriendsClickListener{
	private Button back;
	private RelativeLayout mSearchArea;
	private LinearLayout mTypeSearch;
	private TextView mTextType;
	private EditText searchContent;
	private TextView mSearch;
	private ImageView mCancel;
	/**
	 * A new popup is built on every open, so this field holds the most recent one and may be null
	 * before the first open.
	 */
	private PopupWindow mPopupW;
	/**
	 * The order of entries matters: currentItem stores an index into this list, and adapterFlag
	 * compares that index with fixed values 0 to 4.
	 */
	private List<SearchType> mTypeList;
	private View mPoupleView;
	private ListView mPoupleListView;
	private Adapter_SearchType mSearchTypeAdapter;

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;

	/**
	 * Whichever type adapter was last filled by a successful search; onItemClick checks its class
	 * to decide which list a tapped row belongs to and which screen to open.
	 */
	private BaseAdapter currentAdapter;
	
	/**
	 * Registered in findViewById and unregistered in onDestroy; it removes the article at
	 * positionTree when the matching broadcast arrives.
	 */
	private MyQfSearchReceiver myQfSearchReceiver = new MyQfSearchReceiver();

	@Override
	public void setContentView() {
		// ADJUST_PAN moves the window to keep the focused search field visible instead of resizing
		// the layout around the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_myqf_search);
		MApplication.getInstance().addActivity(this);
	}

	// _id of the last loaded item, sent as the paging cursor
	private String currentId = "";
	@Override
	public void findViewById() {
		back = (Button) findViewById(R.id.btn_back);

		mSearchArea = (RelativeLayout) findViewById(R.id.layout_search_area);
		mTypeSearch = (LinearLayout) findViewById(R.id.layout_search_list);
		mTextType = (TextView) findViewById(R.id.tv_type);
		searchContent = (EditText) findViewById(R.id.et_search);
		mCancel = (ImageView) findViewById(R.id.iv_cancel);
		mSearch = (TextView) findViewById(R.id.tv_search);

		// The first label starts out selected, matching the initial type text that getJSONObject
		// and onClick compare against.
		mTypeList = new ArrayList<SearchType>();
		mTypeList.add(new SearchType("墓园", true));
		mTypeList.add(new SearchType("宗祠", false));
		mTypeList.add(new SearchType("许愿树", false));
		mTypeList.add(new SearchType("文章", false));
		mTypeList.add(new SearchType("会员", false));

		mSearchTypeAdapter = new Adapter_SearchType(this, mTypeList);
		mPoupleView = LayoutInflater.from(this).inflate(
				R.layout.layout_search_list, null);
		mPoupleListView = (ListView) mPoupleView.findViewById(R.id.lv_type);
		mPoupleListView.setAdapter(mSearchTypeAdapter);
		mPoupleListView.setOnItemClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		// Mode.BOTH turns on both pull-down, which restarts the search, and pull-up, which loads
		// the next page from currentId.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(this);
		
		// The receiver stays registered until onDestroy, so broadcasts sent while another screen
		// is on top still edit the article list.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MyQfSearchReceiver.ACTION);
		registerReceiver(myQfSearchReceiver, intentFilter);
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		mTypeSearch.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mSearch.setOnClickListener(this);
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();

		// The branch is chosen by comparing the visible type label, so these strings must match
		// the labels added to mTypeList exactly. If none match, the JSON has no action. Every
		// branch sends the same currentId cursor; an empty string asks for the first page.
		if (mTextType.getText().toString().equals("墓园")) {
			System.out.println("-----------墓园");
			mJson.put("action", "appCemetery/searchCemetery");
			mJson.put("cemetery_name", searchContent.getText().toString());
			mJson.put("_id",currentId);
		
		} else if (mTextType.getText().toString().equals("宗祠")) {
			System.out.println("-----------宗祠");
			mJson.put("action", "appCemetery/searchAncestrall");
			mJson.put("ancestral_name", searchContent.getText().toString());
			mJson.put("_id",currentId);
			
		} else if (mTextType.getText().toString().equals("许愿树")) {
			System.out.println("-----------许愿树");
			mJson.put("action", "appCemetery/searchTree");
			mJson.put("tree_name", searchContent.getText().toString());
			mJson.put("_id",currentId);
		} else if (mTextType.getText().toString().equals("文章")) {
			System.out.println("-----------文章");
			mJson.put("action", "appCemetery/searchAriticle");
			mJson.put("article_name", searchContent.getText().toString());
			mJson.put("_id",currentId);
	
		} else if (mTextType.getText().toString().equals("会员")) {
			System.out.println("-----------会员");
			mJson.put("action", "appCemetery/searchUser");
			mJson.put("user_name", searchContent.getText().toString());
			mJson.put("_id",currentId);
	
		}

		return mJson.toString();
	}

	private String strApplyInfo;
	/**
	 * Builds the friend request for the user picked in onAddClick. It reads currentUser and
	 * strApplyInfo, so both must be set before send is called. The numeric user_id is turned into
	 * a string by appending "".
	 */
	private String getFriendsJSONObject() throws JSONException {
		
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appFriends/applyFriend");
		mJson.put("apply_user_id",MApplication.getInstance().getUser_2().user_id );
		mJson.put("apply_user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("apply_info", strApplyInfo);
		mJson.put("be_apply_user_id", currentUser.getUser_id()+"");
		mJson.put("be_apply_user_id_mongo", currentUser.get_id());
		
		return mJson.toString();
	}
	
	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// A search tap first clears every list and the cursor. A user search goes through
		// getFriendsList, which runs getData only after the friend list has loaded. Other types
		// call getData directly.
		switch (v.getId()) {
		case R.id.btn_back:
			finishActivity();
			break;

		case R.id.tv_search:
			dataInit();
			if(mTextType.getText().toString().equals("会员")){
				getFriendsList();
			}else{		
				getData();
			}
			
			break;

		case R.id.layout_search_list:
			showPouple();
			break;

		case R.id.iv_cancel:
			searchContent.setText("");
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_type:
			// Changing the type only updates the label, the selection flags and currentItem.
			// Results already shown stay on screen until the next search or refresh.
			mTextType.setText(mTypeList.get(position).getName());
			for (SearchType mType : mTypeList) {
				mType.setFlag(false);
			}
			mTypeList.get(position).setFlag(true);
			// Stored as a string index such as "2" for the third entry; adapterFlag compares it
			// with "0" to "4".
			currentItem = position+"";
			mSearchTypeAdapter.notifyDataSetChanged();
			if (mPopupW != null && mPopupW.isShowing()) {
				mPopupW.dismiss();
			}
			break;

		default:
			// positions are offset by one because of the pull-to-refresh header
			if (currentAdapter instanceof SearchGraveYardListAdapter) {
				Map<String, Object> map = new HashMap<String, Object>();				
				// The title and cemetery_id of the tapped cemetery are passed in the map that
				// jumpActivity receives.
				map.put("title", mGraveYardList.get(position - 1).getCemetery_name());
				map.put("cemetery_id", mGraveYardList.get(position - 1).getCemetery_id());
				jumpActivity(Activity_GraveYardContent.class, false, map);
			}else if (currentAdapter instanceof SearchAncestralListAdapter) {
				// The hall page title is the hall surname plus a fixed suffix. The hall's
				// ancestral_myid and the current user's id go into the page URL as query
				// parameters.
				jumpActivity(mAncestralList.get(position - 1).getAncestral_hall_surname()+"氏宗祠",Activity_WebView_Hall.class,false, Activity_WebView_Hall.KEY,"http://www.memorial.example/webAncestralBz/queryAncestralBzOutsideForApp?ancestral_hall_id="+mAncestralList.get(position - 1).getAncestral_myid()+"&user_id="+MApplication.getInstance().getUser_2().user_id);
			} else if (currentAdapter instanceof SearchWishTreeListAdapter) {
				// A wish tree with an empty password opens at once. Otherwise the tree opens only
				// after the password is entered in the dialog.
				if(TextUtils.isEmpty(mWishTreeList.get(position-1).getPrivate_wish_tree_password())){
					go(mWishTreeList.get(position-1));
				}else{
				customEdDialog.showDialog("提示", "请输入密码", "确定", "取消", true);
				customEdDialog.getSureBtn().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The stored password is compared with the trimmed dialog input. The input
						// is cleared on success, on a wrong password and on cancel, so the next
						// tree's dialog starts empty.
						if(mWishTreeList.get(position-1).getPrivate_wish_tree_password().equals(customEdDialog.getTxtMsg().getText().toString().trim())){
						customEdDialog.dismiss();
						customEdDialog.getTxtMsg().setText("");
						go(mWishTreeList.get(position-1));
						}else{
							customEdDialog.getTxtMsg().setText("");
							Toast.makeText(MyQfSearchActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
				customEdDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						customEdDialog.dismiss();
						customEdDialog.getTxtMsg().setText("");
					}
				});
				}
			} else if (currentAdapter instanceof SearchWordMsgListAdapter) {
				// The row index is kept so onActivityResult and MyQfSearchReceiver can later
				// replace or remove this article in mWordMsgList.
				positionTree = position - 1;
				Intent intent = new Intent();
				intent.setClass(this, Activity_Artitcle_Detail.class);
				intent.putExtra("KEY_ENTITY_ARTICLE",mWordMsgList.get(position - 1));
				intent.putExtra("flag", 5);
				startActivityForResult(intent, 0);
			}else if (currentAdapter instanceof SearchUserFriendsListAdapter) {
				// The search row is copied into a FriendModel, which is the type the profile
				// screen receives under the key "Model_Friend".
				SearchUsers enitty= mUsersList.get(position-1);
				FriendModel mFriendModel = new FriendModel();
				mFriendModel.setUser_nick_name(enitty.getUser_nick_name());
				mFriendModel.setUser_id(enitty.getUser_id()+"");
				mFriendModel.setUser_head_photo(enitty.getUser_head_photo());
				mFriendModel.set_id(enitty.get_id());
				mFriendModel.setUser_underwrite(enitty.getUser_underwrite());
				Intent intent = new Intent(this,Activity_Msg_PersonMsg.class);
				intent.putExtra("Model_Friend",mFriendModel);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_input, R.anim.activity_out);
			}
			break;
		}
	}

	private void showPouple() {
		// The popup is anchored below the search area at full width. With focusable true and a
		// non-null background drawable, the back key dismisses it; a type pick also dismisses it
		// in onItemClick.
		mPopupW = new PopupWindow(mPoupleView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupW.setFocusable(true);
		mPopupW.setOutsideTouchable(false);
		mPopupW.setTouchable(true);
		mPopupW.setBackgroundDrawable(new BitmapDrawable());
		mPopupW.showAsDropDown(mSearchArea);
	}

	private void dataInit(){
		// clearList empties the lists that still have live adapters and notifies them, so the
		// visible list empties at once. The adapters are then set to null so the next successful
		// response builds a new adapter and calls setAdapter again.
		clearList();
		currentId = "";
		mGraveYardListAdapter = null;
		mGraveYardList.clear();
		mAncestralAdapter = null;
		mAncestralList.clear();
		mSearchWordMsgListAdapter = null;
		mWordMsgList.clear();
		mWishTreeListAdapter = null;
		mWishTreeList.clear();
		mSearchUserFriendsListAdapter = null;
		mUsersList.clear();
	}
	
	/**
	 * Sends the search for the selected type and handles the reply on the success callback. The
	 * reply is parsed with the same label test that built the request; if the label changed while
	 * the request was in flight, the reply is parsed as the new type.
	 */
	private void getData(){
		
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(mPullRefreshListView);
				}
				@Override
				public void onSuccess(String t) {
					if (mTextType.getText().toString().equals("墓园")) {
						try {
							// On result 1 the page is appended to the list and the cursor moves to
							// its last item. If the list is still empty after addAll, get(size -
							// 1) in upDateId throws, and the catch ends the refresh. Any other
							// result shows the server's msg text.
							SearchGraveYardModel mSearchGrave = (SearchGraveYardModel) fromJosn(t, null,SearchGraveYardModel.class);
							if(mSearchGrave.result==1){							
								mGraveYardList.addAll(mSearchGrave.getList());
								upDateId();
								// The first page creates the adapter and attaches it to the list
								// view; later pages only notify, because the adapter wraps this
								// same list object.
								if(mGraveYardListAdapter==null){
									mGraveYardListAdapter = new SearchGraveYardListAdapter(MyQfSearchActivity.this, mGraveYardList);
									mListView.setAdapter(mGraveYardListAdapter);
								}else{
									mGraveYardListAdapter.notifyDataSetChanged();
								}
								currentAdapter = mGraveYardListAdapter;
							}else{
								Toast.makeText(getApplicationContext(), mSearchGrave.msg, Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e) {
							// Parse or cursor errors only end the refresh; the code after the if
							// chain still completes the refresh and cancels the progress dialog.
							mPullRefreshListView.onRefreshComplete();
						}
					} else if (mTextType.getText().toString().equals("宗祠")) {
						try {
							SearchAncestralModel mSearchAncestra = (SearchAncestralModel) fromJosn(t, null,SearchAncestralModel.class);
							if(mSearchAncestra.result==1){
								mAncestralList.addAll(mSearchAncestra.getList());
								upDateId();
								if(mAncestralAdapter==null){								
									mAncestralAdapter = new SearchAncestralListAdapter(MyQfSearchActivity.this, mAncestralList);
									mListView.setAdapter(mAncestralAdapter);
								}else{
									mAncestralAdapter.notifyDataSetChanged();
								}	
								currentAdapter = mAncestralAdapter;
							}else{
								Toast.makeText(getApplicationContext(), mSearchAncestra.msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							mPullRefreshListView.onRefreshComplete();
						}
					} else if (mTextType.getText().toString().equals("许愿树")) {
						try {
							SearchWishTreeModel mSearchWishTree = (SearchWishTreeModel) fromJosn(t, null,SearchWishTreeModel.class);
							if(mSearchWishTree.result==1){
								mWishTreeList.addAll(mSearchWishTree.getList());
								upDateId();
								if(mWishTreeListAdapter==null){								
									mWishTreeListAdapter = new SearchWishTreeListAdapter(MyQfSearchActivity.this, mWishTreeList);
									mListView.setAdapter(mWishTreeListAdapter);
								}else{
									mWishTreeListAdapter.notifyDataSetChanged();
								}
								
								currentAdapter = mWishTreeListAdapter;
							}else{
								Toast.makeText(getApplicationContext(), mSearchWishTree.msg, Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e) {
							mPullRefreshListView.onRefreshComplete();
						}
					} else if (mTextType.getText().toString().equals("文章")) {
						try {
							SearchWordMsgModel mSearchWord = (SearchWordMsgModel) fromJosn(t, null,SearchWordMsgModel.class);
							if(mSearchWord.result==1){
								mWordMsgList.addAll(AddGraveList(mSearchWord.getList()));
								upDateId();
								if(mSearchWordMsgListAdapter==null){
									mSearchWordMsgListAdapter = new SearchWordMsgListAdapter(MyQfSearchActivity.this, mWordMsgList);
									mListView.setAdapter(mSearchWordMsgListAdapter);
								}else{
									mSearchWordMsgListAdapter.notifyDataSetChanged();
								}
								
								currentAdapter = mSearchWordMsgListAdapter;
							}else{
								Toast.makeText(getApplicationContext(), mSearchWord.msg, Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e) {
							mPullRefreshListView.onRefreshComplete();
						}
					} else if (mTextType.getText().toString().equals("会员")) {
						try {
							SearchUsersModel mSearchUser = (SearchUsersModel) fromJosn(t, null,SearchUsersModel.class);
							if (mSearchUser.result==1) {
								mUsersList.addAll(mSearchUser.getList());
								upDateId();
								// Marks users who are already friends before the adapter draws
								// them; list must already hold the friends loaded by
								// getFriendsList.
								getComparison();
								if(mSearchUserFriendsListAdapter==null){									
									mSearchUserFriendsListAdapter = new SearchUserFriendsListAdapter(MyQfSearchActivity.this, mUsersList);
									mListView.setAdapter(mSearchUserFriendsListAdapter);
									mSearchUserFriendsListAdapter.setAddFriendsClickListener(MyQfSearchActivity.this);
								}else{
									mSearchUserFriendsListAdapter.notifyDataSetChanged();
								}							
								currentAdapter = mSearchUserFriendsListAdapter;
							}else{
								Toast.makeText(getApplicationContext(), mSearchUser.msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							mPullRefreshListView.onRefreshComplete();
						}
					}
					// Runs for every type and also after a caught parse error, so the pull
					// indicator and the progress dialog are always closed when a reply arrives.
					mPullRefreshListView.onRefreshComplete();
					customProDialog.cancel();
					
					try {
						System.out.println("***华丽的分割线**" + fromJosn(t));
					} catch (Exception e) {
					}
					super.onSuccess(t);
				}
			});
		} catch (Exception e) {
			mPullRefreshListView.onRefreshComplete();
			customProDialog.cancel();
		}
	}

	/**
	 * Reads the cursor from the last item of the selected type's list. Wish trees use
	 * private_wish_tree_id; the other types use _id. An empty list makes get(-1) throw, which the
	 * callers in getData catch.
	 */
	private void upDateId(){
		if (mTextType.getText().toString().equals("墓园")) {
			currentId =  mGraveYardList.get(mGraveYardList.size() - 1).get_id();
		} else if (mTextType.getText().toString().equals("宗祠")) {
			currentId = mAncestralList.get(mAncestralList.size() - 1).get_id();
		} else if (mTextType.getText().toString().equals("许愿树")) {
			currentId = mWishTreeList.get(mWishTreeList.size() - 1).getPrivate_wish_tree_id()+"";
		} else if (mTextType.getText().toString().equals("文章")) {
			currentId = mWordMsgList.get(mWordMsgList.size() - 1)._id;
		} else if (mTextType.getText().toString().equals("会员")) {
			currentId = mUsersList.get(mUsersList.size() - 1).get_id();
		}
	}
	/**
	 * Index of the selected entry in mTypeList as a string, starting at "0" to match the first
	 * entry being selected at start.
	 */
	private String currentItem = "0";
	private SearchUsers currentUser;
	@Override
	public void onAddClick(int item) {
		// The index comes from the users adapter itself, so no header offset is removed here,
		// unlike in onItemClick.
		currentUser = mUsersList.get(item);
		showAlertDialog();		
	}
	private EditText edtContent;
	/**
	 * Posts the friend request for currentUser. Result 0 shows the server's message, result 1
	 * shows a fixed confirmation, and other results show nothing.
	 */
	public void send(){
		try {
			postDataTask(getFriendsJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						Model_Friend_Is entity = (Model_Friend_Is) MyQfSearchActivity.this.fromJosn(t, null,Model_Friend_Is.class);
						if (entity != null) {
							switch (entity.result) {
							case 0:
								Toast.makeText(MyQfSearchActivity.this, entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								Toast.makeText(MyQfSearchActivity.this, "好友邀请已发送", Toast.LENGTH_SHORT).show();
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
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}
	private void showAlertDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_msg_apply, null);
		edtContent = (EditText) view.findViewById(R.id.alert_msg_aplly_content);
		TextView tvApply = (TextView) view.findViewById(R.id.alert_msg_aplly_btn_apply);
		TextView tvConcel = (TextView) view.findViewById(R.id.alert_msg_aplly_btn_cancel);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is shown before its window content is replaced: AlertDialog sets up its own
		// content when it is first shown, so setting the view afterwards keeps the custom layout.
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		// allow the soft keyboard for the EditText inside the dialog
		mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mAlertDialog.getWindow().setContentView(view);

		tvApply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message text is read before send builds the request from strApplyInfo; the
				// dialog closes whether or not the request later succeeds.
				strApplyInfo = edtContent.getText().toString();
				send();
				mAlertDialog.dismiss();
			}
		});

		tvConcel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAlertDialog.dismiss();
			}
		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from the first page. For user search the friend list is
		// reloaded first, as with a search tap.
		dataInit();
		if(mTextType.getText().toString().equals("会员")){
			getFriendsList();
		}else{		
			getData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps the current cursor and loads the next page. When adapterFlag reports
		// leftover results from another type, everything is reset first, so the new type starts at
		// its first page. Example: a cemetery search (index 0) followed by picking index 2 and
		// pulling up resets the lists before the wish-tree search.
		if(adapterFlag()){
			dataInit();
		}
		if(mTextType.getText().toString().equals("会员")){
			getFriendsList();
		}else{			
			getData();
		}
	}

	/**
	 * Only lists whose adapter is still non-null are cleared and notified here; dataInit clears
	 * all five lists again after this.
	 */
	private void clearList(){
	if(mGraveYardList!=null && mGraveYardListAdapter!=null){
		mGraveYardList.clear();
		mGraveYardListAdapter.notifyDataSetChanged();
	}
	if(mAncestralList!=null && mAncestralAdapter!=null){
		mAncestralList.clear();
		mAncestralAdapter.notifyDataSetChanged();
	}
	if(mWishTreeList!=null && mWishTreeListAdapter!=null){
		mWishTreeList.clear();
		mWishTreeListAdapter.notifyDataSetChanged();
	}
	if(mWordMsgList!=null && mSearchWordMsgListAdapter!=null){
		mWordMsgList.clear();
		mSearchWordMsgListAdapter.notifyDataSetChanged();
	}
	if(mUsersList!=null && mSearchUserFriendsListAdapter!=null){
		mUsersList.clear();
		mSearchUserFriendsListAdapter.notifyDataSetChanged();
	}
	}
	// true if an adapter of a type other than the selected one still holds results
	private boolean adapterFlag(){
		// Counts adapters that exist for types other than currentItem. Example: currentItem "3"
		// with both the article and cemetery adapters built gives i = 1 from the cemetery adapter,
		// so the result is true.
		int i = 0; 
		if(mGraveYardListAdapter!=null && !currentItem.equals("0")){
			i++;
		}
		if(mAncestralAdapter!=null&& !currentItem.equals("1")){
			i++;
		}
		if(mWishTreeListAdapter!=null&& !currentItem.equals("2")){
			i++;
		}
		if(mSearchWordMsgListAdapter!=null&& !currentItem.equals("3")){
			i++;
		}
		if(mSearchUserFriendsListAdapter!=null&& !currentItem.equals("4")){
			i++;
		}
		return i>0;
	}
	/**
	 * Opens the wish-tree page titled with the tree name; the tree id and the current user's id go
	 * into the URL as query parameters.
	 */
	protected void go(SearchWishTree entity) {
		jumpActivity(entity.getPrivate_wish_tree_name(),
				Activity_Webview_WishTree.class, false,
				Activity_Webview_WishTree.KEY_URL,
				"http://www.memorial.example/webWishingTree/queryprivateWishTreeForAppBz?private_wish_tree_id="
						+ entity.getPrivate_wish_tree_id() + "&user_id="
						+ MApplication.getInstance().getUser_2().user_id);
	}
	
	/**
	 * Set when an article row is opened; -1 means no article has been opened yet.
	 */
	int positionTree = -1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 returns an edited article under "KEY_ENTITY_ARTICLE". It is written back
		// at positionTree and the article adapter is refreshed.
		if (resultCode == 2) {
			GraveManageArtitleModel entity = (GraveManageArtitleModel) data
					.getSerializableExtra("KEY_ENTITY_ARTICLE");
			for (int i = 0; i < mWordMsgList.size(); i++) {
				mWordMsgList.set(positionTree, entity);
			}
			mSearchWordMsgListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes the article at the last opened row index when a broadcast with the action
	 * "MyQfSearchReceiver" arrives, then refreshes the article adapter.
	 */
	public class MyQfSearchReceiver extends BroadcastReceiver{
		public static final String ACTION = "MyQfSearchReceiver";
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MyQfSearchReceiver.ACTION)) {				
			mWordMsgList.remove(positionTree);
			mSearchWordMsgListAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	/**
	 * Each result type keeps its own list and adapter. An adapter stays null until the first
	 * successful page of its type, and dataInit sets it back to null.
	 */
	private SearchGraveYardListAdapter mGraveYardListAdapter = null;
	private List<SearchGraveYard> mGraveYardList = new ArrayList<SearchGraveYard>();

	private SearchAncestralListAdapter mAncestralAdapter = null;
	private List<SearchAncestral> mAncestralList = new ArrayList<SearchAncestral>();
	private SearchWishTreeListAdapter mWishTreeListAdapter = null;
	private List<SearchWishTree> mWishTreeList = new ArrayList<SearchWishTree>();

	private SearchWordMsgListAdapter mSearchWordMsgListAdapter = null;
	private List<GraveManageArtitleModel> mWordMsgList = new ArrayList<GraveManageArtitleModel>();

	private SearchUserFriendsListAdapter mSearchUserFriendsListAdapter = null;
	private List<SearchUsers> mUsersList = new ArrayList<SearchUsers>();

	/**
	 * Copies each article's cemetery_id into cemetery_id_mongo. The list is changed in place and
	 * the same list is returned.
	 */
	private List<GraveManageArtitleModel> AddGraveList(List<GraveManageArtitleModel> mSearchList) {
		for (GraveManageArtitleModel mSearchWish : mSearchList) {
			mSearchWish.cemetery_id_mongo = mSearchWish.cemetery_id;
		}
		return mSearchList;
	}

	
	
	private List<FriendModel> list = new ArrayList<FriendModel>();

	/**
	 * Requests the current user's friend list by its mongo _id; "time" is sent as "-1".
	 */
	public String getFriendsListJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();

		mJson.put("action", "appFriends/queryUserFriendsById");
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("time", "-1");

		return mJson.toString();
	}
	/**
	 * Loads the friend list into list and then calls getData for the user search, so both requests
	 * run in sequence under the progress dialog. On failure the search request is never sent.
	 */
	public void getFriendsList() {
		customProDialog.showProDialog("加载中...");
		list.clear();
		try {
			postDataTask(getFriendsListJSONObject(),new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							Model_Friend_List entity = (Model_Friend_List) fromJosn(t, null,Model_Friend_List.class);
							if (entity != null) {
								switch (entity.result) {
								case 0:
									// Result 0 leaves the friend list empty; any other result
									// outside 0 and 1 also adds nothing. In every case the user's
									// own entry is still appended and the search still runs.
									list.clear();
									break;

								case 1:
									for (FriendModel mFriends : entity.list) {
										list.add(mFriends);
									}
									break;
								default:
									break;
								}
								// the current user counts as a friend so no add button is shown for them
								FriendModel mUser  = new FriendModel();
								mUser.set_id(MApplication.getInstance().getUser_2()._id);
								list.add(mUser);
								// The search runs only after the friend list is in place, because
								// the user branch of getData calls getComparison on it.
								getData();
							}
						} catch (Exception e) {
							list.clear();
							e.printStackTrace();
							customProDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						customProDialog.dismiss();
						onBaseFailure(null);
						list.clear();
						Toast.makeText(MyQfSearchActivity.this.getApplicationContext(), "网络异常请重试！",Toast.LENGTH_SHORT).show();
					}
				});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
			list.clear();
			Toast.makeText(MyQfSearchActivity.this.getApplicationContext(), "网络异常请重试！",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * For each loaded user, a matching _id in the friend list sets btnFlag to false. Flags are
	 * only ever cleared here, and the whole list is checked again after each page. Example: loaded
	 * users A and B with friends B and self leaves A's flag unchanged and sets B's to false.
	 */
	private void getComparison(){
		for (SearchUsers mSearch : mUsersList) {
			for (FriendModel mFriend : list) {
				if (mSearch.get_id().equals(mFriend.get_id())) {
					mSearch.setBtnFlag(false);
					break;
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in findViewById.
		unregisterReceiver(myQfSearchReceiver);
	}
	/**
	 * One entry in the type popup. Its name is the label written into the type text view. The
	 * popup click handler sets flag to true on the tapped entry and false on all others.
	 */
	public class SearchType {
		private String name;
		private boolean flag;

		public SearchType(String name, boolean flag) {
			this.name = name;
			this.flag = flag;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}
}
