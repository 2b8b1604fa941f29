/*
 * Shows a list of graveyards that is filled from outside. reshDownToFragmentView replaces the
 * whole list and adapter, reshUpToFragmentView appends a further page, and getJSONObject returns
 * null, so the fragment posts no request of its own. Subclasses change only the row style, by
 * overriding newAdapter and addItem as a pair. Tapping a row opens the graveyard's web page.
 */
package com.eldero.qf.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_WebView_GraveYard;
import com.eldero.qf.ui.adapter.GraveYardListAdapter;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.GraveYardModel;

import java.util.List;

import org.json.JSONException;

/**
 * 私人墓园：新建、上香排行、点亮排行
 */
public class FragmentGraveyard extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/** Activity_WebView_GraveYard is started by name: its KEY extra is its class name. */
	private View view;
	protected MyListView myListView;
	protected List<GraveYardModel> mChecheList;
	protected BaseAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_graveyard, null);
			myListView = (MyListView) view.findViewById(R.id.myListView_graveyard);
			myListView.setOnItemClickListener(this);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Must be overridden together with addItem. addItem casts mAdapter to the type built here, so
	 * a mismatch throws ClassCastException on the first appended page.
	 */
	protected BaseAdapter newAdapter(List<GraveYardModel> list) {
		return new GraveYardListAdapter(getActivity(), list);
	}

	protected void addItem(GraveYardModel model) {
		((GraveYardListAdapter) mAdapter).addItem(model);
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {
		// The list is kept so that onItemClick can map a tapped position back to its model.
		mChecheList = (List<GraveYardModel>) listModel;
		mAdapter = newAdapter(mChecheList);
		myListView.setAdapter(mAdapter);
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		// Pages that arrive before the first full list are dropped.
		if (mAdapter != null) {
			for (T model : listModel) {
				addItem((GraveYardModel) model);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GraveYardModel mModel = mChecheList.get(position);
		Intent intent = new Intent(getActivity(), Activity_WebView_GraveYard.class);
		// The page address carries the graveyard id and the current user's user_id as query
		// parameters. The id and the name also go along as separate extras for the opened screen.
		intent.putExtra(Activity_WebView_GraveYard.KEY, "http://www.memorial.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id="
				+ mModel.getCemetery_id() + "&user_id=" + MApplication.getInstance().getUser_2().user_id);
		intent.putExtra("cemetery_id", mModel.getCemetery_id());
		intent.putExtra("title", mModel.getCemetery_name());
		startActivity(intent);
	}

}
