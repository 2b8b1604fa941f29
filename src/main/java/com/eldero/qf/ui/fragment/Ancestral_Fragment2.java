/*
 * Lists NewestAncestralHallModel rows and opens a web page for the hall of the tapped row. The
 * rows are supplied by the caller, not loaded here. reshDownToFragmentView swaps in a whole new
 * list and adapter. reshUpToFragmentView appends to that adapter and has no effect until a swap
 * has happened.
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
import com.eldero.qf.ui.adapter.Adapter_Hall_Fragment2;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.NewestAncestralHallModel;

import java.util.List;

import org.json.JSONException;

public class Ancestral_Fragment2 extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Inflated once and handed back on every later onCreateView, which keeps the list and its
	 * adapter across view re-creation.
	 */
	private View view;
	private MyListView myListView;

	private Adapter_Hall_Fragment2 mAdapter;
	private List<NewestAncestralHallModel> mChecheList;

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
		// A view can have only one parent, so a cached view still attached to an old container is
		// removed from it first.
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
		// The old list is cleared before listModel becomes the backing list, and a new adapter
		// replaces the old one.
		if (mChecheList != null)
			mChecheList.clear();
		if (mAdapter != null)
			mAdapter = null;
		mChecheList = (List<NewestAncestralHallModel>) listModel;
		mAdapter = new Adapter_Hall_Fragment2(getActivity(), mChecheList);
		myListView.setAdapter(mAdapter);
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		// A null mChecheList means no replace has run yet, and the items are dropped. An element
		// that is not a NewestAncestralHallModel makes the cast throw. Notification happens once,
		// after the loop.
		if (mChecheList != null) {
			for (T mAncestral_hall_bz : listModel) {
				mAdapter.addItem((NewestAncestralHallModel) mAncestral_hall_bz);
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
		NewestAncestralHallModel mModel = (NewestAncestralHallModel) mAdapter
				.getItem(position);
		// The title is the surname plus a fixed suffix. The web address carries
		// getAncestral_myid() and the current user's user_id, so a user must be set on the
		// application.
		jumpActivity(mModel.getAncestral_hall_surname() + "氏宗祠",
				Activity_WebView_Hall.class, false,
				Activity_WebView_Hall.KEY,
				"http://www.ancestral-hall.example/webAncestralBz/queryAncestralBzOutsideForApp?ancestral_hall_id="
						+ mModel.getAncestral_myid()
						+ "&user_id="
						+ MApplication.getInstance().getUser_2().user_id);
	}

}
