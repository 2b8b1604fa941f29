/*
 * Lists GraveManageArtitleModel articles supplied by reshDownToFragmentView, which replaces the
 * list, and reshUpToFragmentView, which appends to it. Tapping a row stores its index and opens
 * the article detail screen with flag 4. A result code of 2 puts the returned article back at that
 * index. A receiver registered in onActivityCreated and removed in onDestroy deletes the row at
 * the stored index when its action arrives. Links inside rows go through mclickListener to a
 * cemetery web page.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Fragment_WordMsg_Remember extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Extra key under which the article is sent to the detail screen and read back from its
	 * result.
	 */
	public static final String KEY_ENTITY_ARTICLE = "KEY_ENTITY_ARTICLE";
	private View view;
	private MyListView myListView;
	private Adapter_WordMsg_Memory mAdapter;
	private List<GraveManageArtitleModel> mChecheList;
	private FragmentRememberReceiver fragmentRememberReceiver = new FragmentRememberReceiver();
	/**
	 * Index of the last tapped row, shared by onActivityResult and the receiver.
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
		intentFilter.addAction(fragmentRememberReceiver.ACTION);
		// On API 33 and above the receiver is registered as not exported, so other apps cannot
		// reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(fragmentRememberReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(fragmentRememberReceiver, intentFilter);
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

		// Detaches the cached view from its previous parent, because adding a view that still has
		// a parent fails.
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

		// Requires onCreateView to have set myListView; the previous list is cleared and a new
		// adapter is built for the given list.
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
		// Appends are ignored until a first load has set the list.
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
		this.position = position;
		GraveManageArtitleModel entity = (GraveManageArtitleModel) mAdapter.getItem(position);
		if(entity!=null){
			Intent intent = new Intent();
			intent.setClass(getActivity(), Activity_Artitcle_Detail.class);
			intent.putExtra(KEY_ENTITY_ARTICLE, entity);
			intent.putExtra("flag", 4);
			startActivityForResult(intent, 0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 returns the edited article. With position 2, index 2 is removed and the
		// returned article is inserted at 2, so the order is kept, and then a new adapter is
		// attached.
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
		getActivity().unregisterReceiver(fragmentRememberReceiver);
	}
	
	// ------------- 数据刷新 --------------------------
	public class FragmentRememberReceiver extends BroadcastReceiver{
		public static final String ACTION = "FragmentRememberReceiver";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Removes whichever row was tapped last, since the broadcast carries no index of its
			// own.
			if(intent.getAction().equals(ACTION)){
				mChecheList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	View.OnClickListener mclickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag holds the cemetery id. When it is not empty, the view's text becomes the
			// title, and the id plus the current user's id form the web address passed to the web
			// view screen.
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
