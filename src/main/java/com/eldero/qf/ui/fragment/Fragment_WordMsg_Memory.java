/*
 * Shows a list of GraveManageArtitleModel articles that the host fills through
 * reshDownToFragmentView, which replaces the list, and reshUpToFragmentView, which appends to it.
 * Tapping a row stores its index in position and opens the article detail screen. A result code of
 * 2 from that screen puts the returned article back at the same index. A receiver registered in
 * onActivityCreated and removed in onDestroy inserts broadcast articles at the top or deletes the
 * row at the stored index. The adapter gets mclickListener, which opens a cemetery web page when a
 * link in a row is tapped.
 */
package com.eldero.qf.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_Artitcle_Detail;
import com.eldero.qf.ui.activity.Activity_WebView_GraveYard;
import com.eldero.qf.ui.adapter.Adapter_WordMsg_Memory;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.util.LFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 类说明：追忆祖先
 */
public class Fragment_WordMsg_Memory extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private View view;
	private MyListView myListView;
	
	private Adapter_WordMsg_Memory mAdapter;
	private List<GraveManageArtitleModel> mChecheList;
	
	/**
	 * Created with the fragment, so the same instance is registered in onActivityCreated and
	 * unregistered in onDestroy.
	 */
	private FragmentMemoryReceiver fragmentMemoryReceiver = new FragmentMemoryReceiver(); 

	/**
	 * Index of the last tapped row, which onActivityResult and the delete broadcast use to know
	 * which entry to replace or remove.
	 */
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/** 设置刷新广播 */
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(fragmentMemoryReceiver.ACTION_ADD);
		intentFilter.addAction(fragmentMemoryReceiver.ACTION_DELETE);
		// From API 33 the receiver is registered as not exported, so other apps cannot reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(fragmentMemoryReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(fragmentMemoryReceiver, intentFilter);
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.ancestral_fragment, null);
			myListView = (MyListView) view.findViewById(R.id.myListView_1);
			myListView.setOnItemClickListener(this);
		}

		// A view can have only one parent, so the cached view is detached from its previous
		// container before it is returned again.
		ViewGroup mViewGroup = (ViewGroup) view.getParent();
		if (mViewGroup != null)
			mViewGroup.removeView(view);
		return view;
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {

		// myListView is set in onCreateView, so this must run after the view exists; the old list
		// is emptied and a fresh adapter is built on the given list.
		if (mChecheList != null) {
			mChecheList.clear();
		}
		if (mAdapter != null)
			mAdapter = null;
		mChecheList = (List<GraveManageArtitleModel>) listModel;

		mAdapter = new Adapter_WordMsg_Memory(getActivity(), mChecheList, mclickListener);
		myListView.setAdapter(mAdapter);

	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		// Appends are dropped until a first load has set the list; each item goes through the
		// adapter's addItem, followed by one refresh.
		if(mChecheList != null){
			for(T _T : listModel){
				mAdapter.addItem((GraveManageArtitleModel) _T);
			}
		
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Saved for the result handler and the delete broadcast; for example, tapping the fourth
		// row stores 3.
		this.position = position;
		GraveManageArtitleModel entity = (GraveManageArtitleModel) mAdapter.getItem(position);
		if(entity!=null){
			Intent intent = new Intent();
			intent.setClass(getActivity(), Activity_Artitcle_Detail.class);
			intent.putExtra(KEY_ENTITY_ARTICLE, entity);
			intent.putExtra("flag", 3);
			startActivityForResult(intent, 0);
		}
	}
	
	public static final String KEY_ENTITY_ARTICLE = "KEY_ENTITY_ARTICLE";
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 brings back an edited article. With position 3, the item at index 3 is
		// removed and the returned one is inserted at index 3, which keeps the order, and then a
		// new adapter is attached.
		if(resultCode == 2){
			GraveManageArtitleModel entity = (GraveManageArtitleModel) data.getSerializableExtra(KEY_ENTITY_ARTICLE);
			mChecheList.remove(position);
			mChecheList.add(position, entity);
			mAdapter = new Adapter_WordMsg_Memory(getActivity(), mChecheList, mclickListener);
			myListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}
	
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated, so the receiver does not stay
		// registered on the activity after the fragment is gone.
		getActivity().unregisterReceiver(fragmentMemoryReceiver);
	}
	
	// ------------- 数据刷新 --------------------------
	/**
	 * 数据刷新广播
	 */
	public class FragmentMemoryReceiver extends BroadcastReceiver{
		public static final String ACTION_ADD = "FragmentMemoryReceiver_Add";
		public static final String ACTION_DELETE = "FragmentMemoryReceiver_Delete";
		@Override
		public void onReceive(Context context, Intent intent) {
			// An added article goes to index 0 so it shows first. If nothing was loaded yet,
			// reshDownToFragmentView first builds an empty list and an adapter, so the insert and
			// the refresh have something to act on.
			if(intent.getAction().equals(ACTION_ADD)){
				GraveManageArtitleModel entity = (GraveManageArtitleModel) intent.getSerializableExtra("entityArticle");
				if (mChecheList == null) { // 列表还空：先建列表与适配器
					reshDownToFragmentView(new ArrayList<GraveManageArtitleModel>());
				}
				mChecheList.add(0, entity);//添加
				mAdapter.notifyDataSetChanged();
			}else if(intent.getAction().equals(ACTION_DELETE) && mChecheList != null){
			mChecheList.remove(position);//删除操作
			mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	View.OnClickListener mclickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag on the tapped view carries the cemetery id, and an empty id opens nothing.
			// Otherwise the view's text becomes the page title, and the web address joins the id
			// with the current user's id before the jump to the web view screen.
			String cemetery_id = v.getTag().toString();
			if (!LFormat.isEmpty(cemetery_id)) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", ((TextView) v).getText().toString());
				map.put(Activity_WebView_GraveYard.KEY,
						"http://www.cemetery-app.example/webCemetery/"
								+ "queryCemeteryInfoForAppBz?cemetery_id="
								+ cemetery_id + "&user_id="
								+ MApplication.getInstance().getUser_2().user_id);
				map.put("cemetery_id", cemetery_id);
				jumpActivity(Activity_WebView_GraveYard.class, false, map);
			}
		}
	};
}
