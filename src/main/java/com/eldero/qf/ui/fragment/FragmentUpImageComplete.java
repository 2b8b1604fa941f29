// Missing own class of the app: 上传成功的图片（墓地相册）; a FragmentUpImage on that list.
package com.eldero.qf.ui.fragment;

/**
 * Tab of the UpImage queue listing finished uploads from UpImageModelCompleteManager's pool.
 */
public class FragmentUpImageComplete extends FragmentUpImage {

	public FragmentUpImageComplete() {
		super(COMPLETE, false);
	}
}
