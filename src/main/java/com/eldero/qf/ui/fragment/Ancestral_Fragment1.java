/*
 * Shows a list of AncestralHallNewestSacrificeModel rows and opens a web page for the hall of the
 * tapped row. The rows are pushed in from outside rather than fetched here. reshDownToFragmentView
 * replaces the whole list and builds a new adapter. reshUpToFragmentView appends to that adapter,
 * so a replace must happen first for an append to show anything.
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
import com.eldero.qf.ui.adapter.Adapter_Hall_Fragment1;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.AncestralHallNewestSacrificeModel;

import java.util.List;

import org.json.JSONException;

public class Ancestral_Fragment1 extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Inflated on the first onCreateView and returned on later calls, so the list and its adapter
	 * survive when the view is re-created.
	 */
	private View view;
	private MyListView myListView;

	private Adapter_Hall_Fragment1 mAdapter;
	private List<AncestralHallNewestSacrificeModel> mChecheList;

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
		// The cached view may still sit in the container from an earlier pass. Android allows only
		// one parent per view, so it is detached before being returned.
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
		// The previous backing list is emptied before listModel takes its place. A fresh adapter
		// is built instead of reusing the old one.
		if (mChecheList != null)
			mChecheList.clear();
		if (mAdapter != null)
			mAdapter = null;
		mChecheList = (List<AncestralHallNewestSacrificeModel>) listModel;
		mAdapter = new Adapter_Hall_Fragment1(getActivity(), mChecheList);
		myListView.setAdapter(mAdapter);
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		// Before the first reshDownToFragmentView this call does nothing. Each element is cast, so
		// an element of another type throws ClassCastException. The list is notified once, after
		// all items are added.
		if (mChecheList != null) {
			for (T mAncestral_hall_bz : listModel) {
				mAdapter.addItem((AncestralHallNewestSacrificeModel) mAncestral_hall_bz);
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
		AncestralHallNewestSacrificeModel mModel = (AncestralHallNewestSacrificeModel) mAdapter
				.getItem(position);
		// The title is the row's surname plus a fixed suffix. The page address takes
		// ancestral_hall_myid and the current user's user_id as query values, so getUser_2() must
		// return a user at this point.
		jumpActivity(mModel.getAncestral_hall_surname() + "氏宗祠",
				Activity_WebView_Hall.class, false, Activity_WebView_Hall.KEY,
				"http://www.ancestral-hall.example/webAncestralBz/queryAncestralBzOutsideForApp?ancestral_hall_id="
						+ mModel.ancestral_hall_myid + "&user_id="
						+ MApplication.getInstance().getUser_2().user_id);
	}

}
