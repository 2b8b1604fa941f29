/*
 * Lists ProsperousRankingModel rows and opens a web page for the hall of the tapped row. The rows
 * come in from outside. reshDownToFragmentView installs a new list and adapter, and
 * reshUpToFragmentView appends to that adapter. An append made before any install is ignored.
 */
package com.eldero.qf.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_WebView_Hall;
import com.eldero.qf.ui.adapter.Adapter_Hall_Fragment3;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.ProsperousRankingModel;

import java.util.List;

import org.json.JSONException;

public class Ancestral_Fragment3 extends BaseFragment implements
AdapterView.OnItemClickListener {

	/**
	 * Cached after the first inflate and reused, so the list keeps its adapter when the view is
	 * re-created.
	 */
	private View view;
	private MyListView myListView;

	private Adapter_Hall_Fragment3 mAdapter;
	private List<ProsperousRankingModel> mChecheList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.ancestral_fragment,
					null);
			myListView = (MyListView) view.findViewById(R.id.myListView_1);
			myListView.setOnItemClickListener(this);
		}
		// The reused view is detached from any earlier parent, because Android rejects adding a
		// view that already has one.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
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

	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {
		// The previous list is emptied, listModel becomes the new backing list, and a new adapter
		// is built around it.
		if (mChecheList != null)
			mChecheList.clear();
		if (mAdapter != null)
			mAdapter = null;
		mChecheList = (List<ProsperousRankingModel>) listModel;
		mAdapter = new Adapter_Hall_Fragment3(getActivity(), mChecheList);
		myListView.setAdapter(mAdapter);
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		// Nothing is added until reshDownToFragmentView has set mChecheList. Items of another type
		// fail the cast with ClassCastException. One notify follows the whole batch.
		if (mChecheList != null) {
			for (T mAncestral_hall_bz : listModel) {
				mAdapter.addItem((ProsperousRankingModel) mAncestral_hall_bz);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProsperousRankingModel mModel = (ProsperousRankingModel) mAdapter
				.getItem(position);
		// The surname plus a fixed suffix is the title. The address takes getAncestral_myid() and
		// the current user's user_id, which requires getUser_2() to return a user.
		jumpActivity(mModel.getAncestral_hall_surname() + "氏宗祠",
				Activity_WebView_Hall.class, false,
				Activity_WebView_Hall.KEY,
				"http://www.ancestral-hall.example/webAncestralBz/queryAncestralBzOutsideForApp?ancestral_hall_id="
				+ mModel.getAncestral_myid()
				+ "&user_id="
				+ MApplication.getInstance().getUser_2().user_id);
	}

}
