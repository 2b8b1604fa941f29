/*
 * A fragment that lists the signed-in user's articles. It fetches them page by page from the
 * server: pulling down reloads from the start, and pulling up fetches the next page. The paging
 * cursor is the add time of the last loaded article, kept under key 0 of minValueMap and sent with
 * each list request. Tapping an item opens its detail screen for a result, and a long press offers
 * a delete dialog. The fields position, entity and article_id are set by those touches and read
 * later by the result handler, the delete callback and the broadcast receiver.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_Artitcle_Detail;
import com.eldero.qf.ui.activity.Activity_WebView_GraveYard;
import com.eldero.qf.ui.adapter.Adapter_WordMsg_Memory;
import com.eldero.qf.ui.model.GraveManageArtitleList;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.util.LFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 墓园散文随笔
 *
 */
public class Fragment_TextInfo_Article extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	private static final String KEY = "Fragment_TextInfo_Article";
	public static final String KEY_ENTITY_ARTICLE = "KEY_ENTITY_ARTICLE";
	
	private List<GraveManageArtitleModel> mChecheList = new ArrayList<GraveManageArtitleModel>();
	private View view;
	private ListView myListView;
	private Adapter_WordMsg_Memory mAdapter;
	private PullToRefreshListView pullToRefreshListView;
	
	private HashMap<Integer, String>minValueMap;
	private String minValueInit="-1";

	private AlertDialog mAlertDialog;

	private String article_id="-1";

	private FragmentTextInfoArticleReceiver fragmentTextInfoArticleReceiver=new FragmentTextInfoArticleReceiver();
	
	/**
	 * Stores the given string in the fragment arguments under KEY; use this instead of the bare
	 * constructor so the arguments survive fragment re-creation.
	 */
	public static final synchronized Fragment_TextInfo_Article newInstance(String strs) {
		Fragment_TextInfo_Article f = new Fragment_TextInfo_Article();
		Bundle args = new Bundle();
		args.putString(KEY, strs);
		f.setArguments(args);
		return f;
	}

	/**
	 * Given to the adapter for clickable cemetery names, whose view tag holds the cemetery id. A
	 * non-empty id opens the web page activity with the clicked text as its title, a page address
	 * built from that id and the current user id, and the id itself; an empty id does nothing.
	 */
	View.OnClickListener mclickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			String cemetery_id=view.getTag().toString();
			if (!LFormat.isEmpty(cemetery_id)) {
				Map<String, Object>map=new HashMap<String, Object>();
				map.put("title", ((TextView)view).getText().toString());
				map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id="+cemetery_id+"&user_id="+MApplication.getInstance().getUser_2().user_id);
				map.put("cemetery_id", cemetery_id);
				jumpActivity(Activity_WebView_GraveYard.class,false,map);
			}
		}
	};

	private int position;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Seeds the cursor with "-1", the value that asks the server for the first page.
		minValueMap=new HashMap<Integer, String>();
		minValueMap.put(0, minValueInit);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is cached so returning to this fragment keeps the loaded list and
		// listeners instead of rebuilding them.
		if (view == null) {
			view = inflater.inflate(R.layout.textinfo_fragment, null);
			 
			pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_ListView);
		    // BOTH enables pull-down and pull-up; each is handled by the matching callback below.
		    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		    myListView = pullToRefreshListView.getRefreshableView();
		    
		    mAdapter = new Adapter_WordMsg_Memory(getActivity(), mChecheList,mclickListener);
		    myListView.setAdapter(mAdapter);
		    myListView.setOnItemClickListener(this);
		    myListView.setOnItemLongClickListener(this);
		    
		    pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-down starts over: empty the list, reset the cursor to "-1", then fetch
					// without the blocking dialog.
					mChecheList.clear();
					mAdapter.notifyDataSetChanged();
					minValueMap.put(0, minValueInit);
					postTask(false);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-up keeps the cursor from the last page, so the response is appended
					// after the current items.
					postTask(false);
				}
			});
		}
		
		// A cached view may still be attached to the container of an earlier onCreateView, and
		// Android throws when a view with a parent is added again, so it is detached first.
		ViewGroup viewGroup = (ViewGroup) view.getParent();  
		if (viewGroup != null) {  
			viewGroup.removeView(view);  
		}  
		return view;
	}
	
	@Override
	public void onResume() {
		 
		super.onResume();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(FragmentTextInfoArticleReceiver.ACTION);
		// Registered here and unregistered in onDestroy, so the receiver is live for the
		// fragment's whole life.
		getActivity().registerReceiver(fragmentTextInfoArticleReceiver,intentFilter);
		
		// First load, with the progress dialog because the list is still empty.
		postTask(true);
	}
	
	/**
	 * @param is_show  是否显示对话框
	 */
	private void postTask(final boolean is_show)
	{
		if (is_show) {
			customProDialog.showProDialog("加载中...");
		}
		try {
			postDataTask(getJSONObject(),new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						GraveManageArtitleList entity=(GraveManageArtitleList) fromJosn(t, null,GraveManageArtitleList.class);
						if (entity!=null) {
							// Result 0 means nothing came back; the empty-content text appears
							// only when no earlier page is shown. Result 1 appends the page.
							switch (entity.result) {
							case 0:
								if (mChecheList==null||mChecheList.size()==0) {
									setViewText(view, R.string.no_content);
								}
								break;
							case 1:
								mChecheList.addAll(entity.list);
								
								if (mChecheList!=null&&mChecheList.size()>0) {
									setViewTextGone(view);
								}
								
								mAdapter.notifyDataSetChanged();
								// Both branches advance the cursor to the add time of the last
								// item now in the list. For example, if the page just appended
								// ends with an article whose add time is T, the next pull-up sends
								// T as article_add_time.
								if (minValueMap.get(0).equals(minValueInit)) {
									minValueMap.put(0, mChecheList.get(mChecheList.size()-1).article_add_time+"");
								}else {
									minValueMap.put(0, mChecheList.get(mChecheList.size()-1).article_add_time+"");
								}
								
								break;
							}
						}
						customProDialog.dismiss();	
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// Runs on every success path, including a parse failure, so the pull indicator
					// always stops.
					pullToRefreshListView.onRefreshComplete();
				}
				@Override
				public void onFailure(Throwable t, int errorNo,String strMsg) {
					super.onFailure(t, errorNo,strMsg);
					pullToRefreshListView.onRefreshComplete();
					onBaseFailure(pullToRefreshListView);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}
	
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/queryArticleByUser");
		mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
		mJson.put("article_type", 1);
		// The cursor value: "-1" for the first page, otherwise the add time of the last loaded
		// article.
		mJson.put("article_add_time", minValueMap.get(0));
		
		return mJson.toString();
	} 
	
	/**
	 * 删除文章
	 */
	private String deleteJSONObject()throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/deleteCemeteryArticle");
		// article_id is set by the most recent long press.
		mJson.put("article_id", article_id);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {
		if (mChecheList!=null) {
			mChecheList.clear();
		}
		
		if (mAdapter!=null) {
			mAdapter=null;
		}
		// Replaces the list wholesale with the caller's list (an unchecked cast) and binds a new
		// adapter to it.
		mChecheList=(List<GraveManageArtitleModel>) (Object)listModel;
		mAdapter = new Adapter_WordMsg_Memory(getActivity(), mChecheList,mclickListener);
	    myListView.setAdapter(mAdapter);
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		if (mChecheList!=null) {
			for (T newModel : listModel) {
				mAdapter.addItem((GraveManageArtitleModel)(Object)newModel);
			}
			
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,long id) {
		// The list reports a position one higher than the adapter index, so 1 is subtracted. For
		// example, the first article arrives as i=1 and maps to index 0. The result is also saved
		// in position for onActivityResult and the receiver.
		position=i-1;
		
		GraveManageArtitleModel entity = (GraveManageArtitleModel) mAdapter.getItem(position);
		if (entity!=null) {
			Intent intent=new Intent();
			intent.setClass(getActivity(), Activity_Artitcle_Detail.class);
			intent.putExtra(KEY_ENTITY_ARTICLE, entity);
			intent.putExtra("flag", 2);
			startActivityForResult(intent, 0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// Result code 2 carries the edited article, which replaces the entry at the index saved by
		// the last tap; the adapter is then rebuilt over the list.
		if (resultCode==2) {
			GraveManageArtitleModel entity=(GraveManageArtitleModel) data.getSerializableExtra(KEY_ENTITY_ARTICLE);
			
			mChecheList.remove(position);
			mChecheList.add(position, entity);
			
			mAdapter = new Adapter_WordMsg_Memory(getActivity(), mChecheList,mclickListener);
		    myListView.setAdapter(mAdapter);
		    mAdapter.notifyDataSetChanged();
		}
	}

	private GraveManageArtitleModel entity;
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i,long id) {
		// Uses the same minus-one mapping as onItemClick. The article is kept in entity so the
		// delete callback can remove it by object rather than by index.
		entity=(GraveManageArtitleModel) mAdapter.getItem(i-1);
		if (entity!=null) {
			position=i-1;
			article_id=entity._id;
			showAlertDialog("", "删除", "", "", "取消");
		}
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	
	private void showAlertDialog(String title, String content1, String content2, String content3, String cancel) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_selectsingle, null);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.alert_title);
		TextView tvContent1 = (TextView) view.findViewById(R.id.alert_content1);
		TextView tvContent2 = (TextView) view.findViewById(R.id.alert_content2);
		TextView tvCancel = (TextView) view.findViewById(R.id.alert_cancel);
		
		// Only the first option and the cancel row are shown and clickable; both route to this
		// fragment's onClick.
		tvTitle.setVisibility(View.GONE);
		tvContent1.setText(content1);
		tvContent2.setText(content2);
		tvContent2.setVisibility(View.GONE);
		tvCancel.setText(cancel);
		
		tvContent1.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		mAlertDialog = builder.create();
		mAlertDialog.show();
		// The content view is swapped in after show(), because the dialog builds its own content
		// while showing and would replace a view set earlier.
		mAlertDialog.getWindow().setContentView(view);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.alert_content1://删除	
			mAlertDialog.dismiss();
			// The dialog is closed before the delete request starts.
			deleteTextInfo();
			break;
		case R.id.alert_cancel:
			mAlertDialog.dismiss();
			break;

		default:
			break;
		}
		
	}

	private void deleteTextInfo() {
		/**
		 * 删除文章
		 */
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask(deleteJSONObject(), new AjaxCallBack<String>(){
				@Override
				public void onSuccess(String s) {
					try {
						// The response is turned into a JSONObject. A result of "1" means the
						// server deleted the article; any other value shows the server's msg text.
						JSONObject jb = new JSONObject(fromJosn(s));
						
						if (jb.getString("result").equals("1")) {
							// Removes the long-pressed article by object, so the index saved in
							// position is not relied on here.
							mChecheList.remove(entity);
							mAdapter.notifyDataSetChanged();
							if (mChecheList==null||mChecheList.size()==0) {
								// Here view is the fragment's root view field, since the callback
								// has no field of that name.
								setViewText(view, R.string.no_content);
							}
							Toast.makeText(getActivity(), "操作成功",Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), jb.getString("msg"),Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					
					super.onSuccess(s);
					// The progress dialog is dismissed on every success path, whether or not
					// parsing worked.
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo,String strMsg) {
					super.onFailure(t, errorNo,strMsg);
					onBaseFailure(null);
				}
			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}
	
	  /**
	   * Any broadcast with ACTION removes the item at the index saved by the last tap or long
	   * press and shows the empty text once the list is empty.
	   */
	  public class FragmentTextInfoArticleReceiver extends BroadcastReceiver{

			public static final String ACTION="FragmentTextInfoArticleReceiver";
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(FragmentTextInfoArticleReceiver.ACTION)) {
					mChecheList.remove(position);
					mAdapter.notifyDataSetChanged();
					
					if (mChecheList==null||mChecheList.size()==0) {
						setViewText(view, R.string.no_content);
					}
				}
			}
		}
	  
	  @Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(fragmentTextInfoArticleReceiver);
	}

}
