/*
 * Shows a list of TextInfoModel_3 items loaded by reshDownToFragmentView, which replaces the list,
 * or reshUpToFragmentView, which appends to it. Tapping a row keeps that item in entity and opens
 * the screen that detailActivity returns. When that screen ends with result code 2, the kept
 * item's click count goes up by one and the list is redrawn.
 */
package com.eldero.qf.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_WordMsg_Religion_Detail;
import com.eldero.qf.ui.adapter.Adapter_WordMsg_Religion;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.TextInfoModel_3;

import java.util.List;

import org.json.JSONException;

/**
 * 宗教风采
 */
public class Fragment_WordMsg_Religion extends BaseFragment implements AdapterView.OnItemClickListener {
	private View view;
	private MyListView myListView;
	private Adapter_WordMsg_Religion mAdapter;
	private List<TextInfoModel_3> mChecheList;

	/**
	 * The last tapped item, read again in onActivityResult to raise its click count.
	 */
	private TextInfoModel_3 entity;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.ancestral_fragment, null);
			myListView = (MyListView) view.findViewById(R.id.myListView_1);
			myListView.setOnItemClickListener(this);
		}

		// The cached view is removed from its former parent, since a view may belong to only one
		// parent at a time.
		ViewGroup mViewGroup = (ViewGroup) view.getParent();
		if (mViewGroup != null)
			mViewGroup.removeView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {

		// myListView is set in onCreateView, so this must run after the view exists; the old list
		// is emptied before the new one is adopted.
		if (mChecheList != null) {
			mChecheList.clear();
		}
		if (mAdapter != null)
			mAdapter = null;
		mChecheList = (List<TextInfoModel_3>) listModel;

		mAdapter = new Adapter_WordMsg_Religion(getActivity(), mChecheList);
		myListView.setAdapter(mAdapter);

	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		// Appends are dropped until a first load has set the list.
		if(mChecheList != null){
			for(T _T : listModel){
				mAdapter.addItem((TextInfoModel_3) _T);
			}
		
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 2){
			// For example, a count of 5 becomes 6; the item is changed in place, so a refresh is
			// all that is needed.
			entity.setNews_click(entity.getNews_click()+1);// 增加点击率
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		this.position = position;
		entity = (TextInfoModel_3) mAdapter.getItem(position);
		if(entity!=null){
			Intent intent = new Intent();
			intent.setClass(getActivity(), detailActivity());
			intent.putExtra("TextInfoModel_3", entity);
			startActivityForResult(intent, 1);
		}
	}

	/** 详情界面（民间习俗的子类打开自己的详情） */
	protected Class<?> detailActivity() {
		return Activity_WordMsg_Religion_Detail.class;
	}
}
