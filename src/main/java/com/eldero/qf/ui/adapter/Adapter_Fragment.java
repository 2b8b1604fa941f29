/*
 * Gives a ViewPager fragments by position from the list it was given; the page count is the list
 * size. The list is kept by reference, so any change to it must be followed by
 * notifyDataSetChanged.
 */
package com.eldero.qf.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 建园分页
 */
public class Adapter_Fragment extends FragmentPagerAdapter {
	private List<Fragment> list;

	public Adapter_Fragment(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
