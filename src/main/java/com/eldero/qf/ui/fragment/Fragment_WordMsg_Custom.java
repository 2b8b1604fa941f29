/*
 * Reuses the whole Fragment_WordMsg_Religion list and changes only the class that detailActivity
 * returns, which here is Activity_WordMsg_Custom_Detail.
 */
package com.eldero.qf.ui.fragment;

import com.eldero.qf.ui.activity.Activity_WordMsg_Custom_Detail;

/**
 * 民间习俗：与宗教风采同一列表，条目打开民间习俗详情
 */
public class Fragment_WordMsg_Custom extends Fragment_WordMsg_Religion {

	@Override
	protected Class<?> detailActivity() {
		return Activity_WordMsg_Custom_Detail.class;
	}
}
