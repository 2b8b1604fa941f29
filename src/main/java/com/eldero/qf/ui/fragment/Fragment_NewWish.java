/*
 * Lists wish entries in a MyListView and opens a tapped wish in WishInfo_Activity, first asking
 * for the wish's password when it has one. BaseFragment's refresh callbacks fill the list:
 * reshDownToFragmentView replaces the whole data set with a new adapter, and reshUpToFragmentView
 * appends to it. A replace must therefore come first. Both callbacks use myListView, so
 * onCreateView must already have run.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.WishInfo_Activity;
import com.eldero.qf.ui.adapter.WishListAdapter;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.WishModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Fragment_NewWish extends BaseFragment implements AdapterView.OnItemClickListener {
	
	private View view;
	private MyListView myListView;
	private WishListAdapter wishListAdapter;
	/**
	 * Set only by reshDownToFragmentView. While it is null, reshUpToFragmentView does nothing.
	 */
	private List<WishModel> mChecheList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and cached, then detached from any earlier parent before it is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_wishi, null);
			myListView = (MyListView) view.findViewById(R.id.myListView_1);
			myListView.setOnItemClickListener(this);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshDownToFragmentView(List<T> t) {
		System.out.println("reshDownToFragmentView");
		if (mChecheList != null) mChecheList.clear();
		if (wishListAdapter != null) wishListAdapter = null;
		// The caller's list becomes the adapter's data. The cast is unchecked, so a wrong element
		// type fails only when an element is read as WishModel.
		mChecheList = (List<WishModel>) t;
		wishListAdapter = new WishListAdapter(getActivity(), mChecheList, 0);
		myListView.setAdapter(wishListAdapter);
		wishListAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshUpToFragmentView(List<T> t) {
		System.out.println("reshUpToFragmentView");
		if (mChecheList != null) {
			// Each element is cast as it is added, so a list of another type throws
			// ClassCastException here.
			for (T newModel : t) {
				wishListAdapter.addItem((WishModel) newModel);
			}
			wishListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A wish with a null or empty password opens at once; any other wish is gated by the
		// shared customEdDialog.
		final WishModel entity = (WishModel) wishListAdapter.getItem(position);
		if (entity != null) {
			if (TextUtils.isEmpty(entity.getWish_password())) {
				go(entity);
			}else {
				customEdDialog.showDialog("提示", "请输入密码", "确定", "取消", true);
				// The listeners are set again on every tap so that they capture the tapped entity.
				// The trimmed input must match exactly. A mismatch clears the field and shows a
				// toast but leaves the dialog open for another try.
				customEdDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if (entity.getWish_password().equals(customEdDialog.getTxtMsg().getText().toString().trim())) {
							customEdDialog.dismiss();
							customEdDialog.getTxtMsg().setText("");
							go(entity);
						}else {
							customEdDialog.getTxtMsg().setText("");
							Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
				customEdDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						customEdDialog.dismiss();
						customEdDialog.getTxtMsg().setText("");
					}
				});
			}
		}
	}
	
	protected void go(WishModel entity) {
		Map<String, Object> map = new HashMap<>();
		// The wish reaches WishInfo_Activity under the key "0".
		map.put("0", entity);
		jumpActivity(WishInfo_Activity.class, false, map);
	}
}
