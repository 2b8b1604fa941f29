// Missing own class of the app: 上传失败的图片（墓地相册），点击重新上传; a FragmentUpImage on that list.
package com.eldero.qf.ui.fragment;

/**
 * Tab of the UpImage queue listing failed uploads; tapping one queues it again for UpImageService.
 */
public class FragmentUpImageFailure extends FragmentUpImage {

	public FragmentUpImageFailure() {
		super(FAILURE, false);
	}
}
