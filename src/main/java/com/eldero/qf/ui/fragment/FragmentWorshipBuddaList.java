// Missing own class of the app, written from its caller WorshipBuddaActivity (tab 0, appBuddha/queryBuddhaList)
// and its adapter WorshipBuddaListAdapter: the Buddha catalogue in two columns, 拜佛 / 请佛 invite a Buddha.
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_Worship_Select_Buddha;
import com.eldero.qf.ui.adapter.WorshipBuddaListAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.BuddaModel;

import java.util.List;

import org.json.JSONException;

/**
 * Grid of BuddaModel entries that is filled from outside. getJSONObject returns null,
 * reshDownToFragmentView replaces the data, and reshUpToFragmentView appends a page. The fragment
 * itself is handed to the adapter as a click listener, and every click it receives opens
 * Activity_Worship_Select_Buddha.
 */
public class FragmentWorshipBuddaList extends BaseFragment implements View.OnClickListener {

	private View view;
	private MyGridView myGridView;
	private WorshipBuddaListAdapter adapter;
	private List<BuddaModel> mChecheList;

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once and cached. It is detached from any old parent so it can be returned again
		// whenever the tab is shown.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_worship_budda_grid, null);
			myGridView = (MyGridView) view.findViewById(R.id.myGridView_1);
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
		mChecheList = (List<BuddaModel>) t;
		// This fragment is passed twice to the adapter. Whichever use the adapter makes of it, the
		// clicks that reach onClick are not told apart.
		adapter = new WorshipBuddaListAdapter(getActivity(), mChecheList, this, this);
		myGridView.setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshUpToFragmentView(List<T> t) {
		// Appends are dropped until the first page has set mChecheList.
		if (mChecheList != null) {
			for (T newModel : t) {
				adapter.addItem((BuddaModel) newModel);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// 拜佛与请佛都先请佛供奉
		jumpActivity(Activity_Worship_Select_Buddha.class);
	}
}
