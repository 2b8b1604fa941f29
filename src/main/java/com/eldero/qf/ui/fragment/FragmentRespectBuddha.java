// Missing own class of the app, written from its caller WorshipBuddaActivity (tab 2, appBuddha/queryRespectBuddha)
// and its adapter RespectBuddhaListAdapter: the list of offerings made to the Buddhas.
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.adapter.RespectBuddhaListAdapter;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.RespectBuddhaModel;

import java.util.List;

import org.json.JSONException;

/**
 * List of offering records that is filled from outside. getJSONObject returns null,
 * reshDownToFragmentView replaces the data, and reshUpToFragmentView appends a page. Rows have no
 * click handling here.
 */
public class FragmentRespectBuddha extends BaseFragment {

	private View view;
	private MyListView myListView;
	private RespectBuddhaListAdapter adapter;
	private List<RespectBuddhaModel> mChecheList;

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and cached. Detaching it from its old parent lets the same view be
		// returned each time the tab is shown again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_wishi, null);
			myListView = (MyListView) view.findViewById(R.id.myListView_1);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshDownToFragmentView(List<T> t) {
		// The stored list is also the marker that reshUpToFragmentView checks before appending.
		mChecheList = (List<RespectBuddhaModel>) t;
		adapter = new RespectBuddhaListAdapter(getActivity(), mChecheList);
		myListView.setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshUpToFragmentView(List<T> t) {
		// Before the first page, appended pages are dropped. After it, each model goes through the
		// adapter and one notifyDataSetChanged redraws them all.
		if (mChecheList != null) {
			for (T newModel : t) {
				adapter.addItem((RespectBuddhaModel) newModel);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}
}
