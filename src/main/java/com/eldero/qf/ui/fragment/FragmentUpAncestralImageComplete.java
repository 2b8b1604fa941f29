// Missing own class of the app: 上传成功的图片（祠堂相册）; a FragmentUpImage on that list.
package com.eldero.qf.ui.fragment;

/**
 * Hall album tab listing finished uploads from UpAncestralImageModelCompleteManager's pool, with
 * no progress rows.
 */
public class FragmentUpAncestralImageComplete extends FragmentUpImage {

	public FragmentUpAncestralImageComplete() {
		super(COMPLETE, true);
	}
}
