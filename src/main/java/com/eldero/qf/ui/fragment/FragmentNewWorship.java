// Missing own class of the app, written from its caller WorshipBuddaActivity (tab 1, appBuddha/queryLatestWorshipList)
// and its adapter LatestWorshipAdapter: the latest personal worships in two columns, a tap opens that worship.
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_WebView_Buddha;
import com.eldero.qf.ui.adapter.LatestWorshipAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.LatestWorshipModel;

import java.util.List;

import org.json.JSONException;

/**
 * Grid of recent worships that is filled from outside. reshDownToFragmentView replaces the data,
 * reshUpToFragmentView appends a page, and getJSONObject returns null, so no request is made here.
 * A tap opens the worship's web page titled with fo_name.
 */
public class FragmentNewWorship extends BaseFragment implements AdapterView.OnItemClickListener {

	private View view;
	private MyGridView myGridView;
	private LatestWorshipAdapter adapter;
	private List<LatestWorshipModel> mChecheList;

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and reused. It is detached from any old parent before being
		// returned, since a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_worship_budda_grid, null);
			myGridView = (MyGridView) view.findViewById(R.id.myGridView_1);
			myGridView.setOnItemClickListener(this);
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
		// Keeping the list also marks that a first page has arrived, which reshUpToFragmentView
		// checks.
		mChecheList = (List<LatestWorshipModel>) t;
		adapter = new LatestWorshipAdapter(getActivity(), mChecheList);
		myGridView.setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshUpToFragmentView(List<T> t) {
		// Appended pages that come before the first full page are dropped.
		if (mChecheList != null) {
			for (T newModel : t) {
				adapter.addItem((LatestWorshipModel) newModel);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The model is taken from the adapter rather than from mChecheList, so rows added by
		// reshUpToFragmentView are found too.
		LatestWorshipModel model = (LatestWorshipModel) adapter.getItem(position);
		// The URL joins personal_worship_id with the current user's user_id.
		jumpActivity(model.getFo_name(), Activity_WebView_Buddha.class, false, Activity_WebView_Buddha.KEY_URL,
				"http://www.memorial-app.example/webLifo/queryFoPersonalWorshipForAppBz?personal_worship_id="
						+ model.getPersonal_worship_id() + "&user_id=" + MApplication.getInstance().getUser_2().user_id);
	}
}
