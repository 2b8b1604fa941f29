/*
 * Shows wishing trees in a MyGridView and opens a tapped tree's web page in
 * Activity_Webview_WishTree, asking for the tree's password first when it has one. Data arrives
 * through BaseFragment's refresh callbacks. reshDownToFragmentView swaps in a fresh adapter over
 * the given list, and reshUpToFragmentView appends to that list once it exists. Both callbacks use
 * myGridView, so onCreateView must have run before either is called.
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
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_Webview_WishTree;
import com.eldero.qf.ui.adapter.WishingTreeGridAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.WishingTreeModel;

import java.util.List;

import org.json.JSONException;

public class Fragment_PersonWishingTree extends BaseFragment implements AdapterView.OnItemClickListener {
	
	private View view;
	private MyGridView myGridView;
	private WishingTreeGridAdapter wishingTreeGridAdapter;
	/**
	 * Null until the first full refresh, and appends are ignored while it is null.
	 */
	private List<WishingTreeModel> mChecheList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The grid is built and wired to the click listener only on first inflation. Later calls
		// reuse it after detaching it from its old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_person_wishing_tree, null);
			myGridView = (MyGridView) view.findViewById(R.id.myGridView);
			myGridView.setOnItemClickListener(this);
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
		if (mChecheList != null) mChecheList.clear();
		if (wishingTreeGridAdapter != null) wishingTreeGridAdapter = null;
		// A new adapter is built over the caller's list instead of refilling the old one. The
		// unchecked cast is not tested until an element is read as WishingTreeModel.
		mChecheList = (List<WishingTreeModel>) t;
		wishingTreeGridAdapter = new WishingTreeGridAdapter(getActivity(), mChecheList);
		myGridView.setAdapter(wishingTreeGridAdapter);
		wishingTreeGridAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void reshUpToFragmentView(List<T> t) {
		// An append that arrives before any full refresh is dropped.
		if (mChecheList != null) {
			for (T newModel : t) {
				// A list of any other type throws ClassCastException at this cast.
				wishingTreeGridAdapter.addItem((WishingTreeModel) newModel);
			}
			wishingTreeGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final WishingTreeModel entity = (WishingTreeModel) wishingTreeGridAdapter.getItem(position);
		if (entity != null) {
			// A null or empty password opens the tree directly, with no prompt.
			if (TextUtils.isEmpty(entity.getPrivate_wish_tree_password())) {
				go(entity);
			}else {
				customEdDialog.showDialog("提示", "请输入密码", "确定", "取消", true);
				customEdDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// The trimmed input must match exactly. On a match the dialog closes and
						// its field is cleared before navigating. On a mismatch only the field is
						// cleared and a toast is shown, so the user can try again.
						if (entity.getPrivate_wish_tree_password().equals(customEdDialog.getTxtMsg().getText().toString().trim())) {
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
						// Cancelling also clears the field, so the next prompt starts empty.
						customEdDialog.dismiss();
						customEdDialog.getTxtMsg().setText("");
					}
				});
			}
		}
	}
	
	protected void go(WishingTreeModel entity) {
		// The page address is built from the tree's id and the current user's user_id taken from
		// MApplication. It is passed under Activity_Webview_WishTree.KEY_URL, with the tree name
		// as the first argument to jumpActivity.
		jumpActivity(entity.getPrivate_wish_tree_name(), Activity_Webview_WishTree.class, false, Activity_Webview_WishTree.KEY_URL, "http://www.wishapp.example/webWishingTree/queryprivateWishTreeForAppBz?private_wish_tree_id=" + entity.getPrivate_wish_tree_id() + "&user_id="+ MApplication.getInstance().getUser_2().user_id);
	}
}
