// Missing own class of the app, written from its caller WorshipBuddaActivity (tab 3, appBuddha/queryFoWishList)
// and its adapter WorshipBuddaWishingAdapter: the wishes made to the Buddhas.
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.adapter.WorshipBuddaWishingAdapter;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.WorshipBudda_WishingModel;

import java.util.List;

import org.json.JSONException;

/**
 * List of wish records that is filled from outside. getJSONObject returns null,
 * reshDownToFragmentView swaps in a new list and adapter, and reshUpToFragmentView appends. Rows
 * have no tap handling here.
 */
public class FragmentWorshipBudda_Wishing extends BaseFragment {

	private View view;
	private MyListView myListView;
	private WorshipBuddaWishingAdapter adapter;
	private List<WorshipBudda_WishingModel> mChecheList;

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once. Later calls reuse it after detaching it from its old parent, which
		// Android requires before a view can be attached again.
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
		// A second full page replaces the adapter rather than merging, so the list restarts with
		// the new data.
		mChecheList = (List<WorshipBudda_WishingModel>) t;
		adapter = new WorshipBuddaWishingAdapter(getActivity(), mChecheList);
		myListView.setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshUpToFragmentView(List<T> t) {
		// Without a first page the append is ignored. Otherwise every model is added and the
		// adapter redraws once.
		if (mChecheList != null) {
			for (T newModel : t) {
				adapter.addItem((WorshipBudda_WishingModel) newModel);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}
}
