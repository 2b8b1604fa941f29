/*
 * Same graveyard list as its parent but with GraveYardNewListAdapter rows. newAdapter and addItem
 * are overridden together, so addItem's cast always matches the adapter that newAdapter built.
 */
package com.eldero.qf.ui.fragment;

import android.widget.BaseAdapter;

import com.eldero.qf.ui.adapter.GraveYardNewListAdapter;
import com.eldero.qf.ui.model.GraveYardModel;

import java.util.List;

/**
 * 私人墓园：新鲜出炉（最新祭拜）
 */
public class FragmentGraveyardNew extends FragmentGraveyard {

	@Override
	protected BaseAdapter newAdapter(List<GraveYardModel> list) {
		return new GraveYardNewListAdapter(getActivity(), list);
	}

	@Override
	protected void addItem(GraveYardModel model) {
		((GraveYardNewListAdapter) mAdapter).addItem(model);
	}

}
