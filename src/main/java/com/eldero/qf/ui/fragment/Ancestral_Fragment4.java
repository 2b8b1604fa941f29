// Missing own class of the app: 4th tab of AncestralActivity (repair log), a copy of Ancestral_Fragment3 with
// Adapter_Hall_Fragment4 and RepairLogModel; a row opens its hall.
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
import com.eldero.qf.ui.adapter.Adapter_Hall_Fragment4;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.RepairLogModel;

import java.util.List;

import org.json.JSONException;

/**
 * Shows repair-log entries in a MyListView. The data comes from outside through
 * reshDownToFragmentView and reshUpToFragmentView, and tapping a row opens Activity_WebView_Hall
 * for that entry's hall.
 */
public class Ancestral_Fragment4 extends BaseFragment implements
AdapterView.OnItemClickListener {

	private View view;
	private MyListView myListView;

	private Adapter_Hall_Fragment4 mAdapter;
	private List<RepairLogModel> mChecheList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so the list, its click listener and
		// its adapter carry over.
		if (view == null) {
			view = inflater.inflate(R.layout.ancestral_fragment,
					null);
			myListView = (MyListView) view.findViewById(R.id.myListView_1);
			myListView.setOnItemClickListener(this);
		}
		// A kept view may still be attached to its old container; detaching it first avoids the
		// error raised when adding a view that already has a parent.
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
		// The old list is cleared before the new one replaces it; since it is the list object a
		// caller handed in, that caller's list is emptied as well.
		if (mChecheList != null)
			mChecheList.clear();
		if (mAdapter != null)
			mAdapter = null;
		mChecheList = (List<RepairLogModel>) listModel;
		mAdapter = new Adapter_Hall_Fragment4(getActivity(), mChecheList);
		myListView.setAdapter(mAdapter);
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
		// Appends only after a first load has set the list; before that the incoming page is
		// dropped.
		if (mChecheList != null) {
			for (T mAncestral_hall_bz : listModel) {
				mAdapter.addItem((RepairLogModel) mAncestral_hall_bz);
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
		// The page title is the entry's surname followed by 氏宗祠, and the address passed along
		// carries the entry's ancestral_hall_myid and the current user's user_id.
		RepairLogModel mModel = (RepairLogModel) mAdapter
				.getItem(position);
		jumpActivity(mModel.getRepair_surname() + "氏宗祠",
				Activity_WebView_Hall.class, false,
				Activity_WebView_Hall.KEY,
				"http://www.ancestral-hall.example/webAncestralBz/queryAncestralBzOutsideForApp?ancestral_hall_id="
				+ mModel.getAncestral_hall_myid()
				+ "&user_id="
				+ MApplication.getInstance().getUser_2().user_id);
	}

}
