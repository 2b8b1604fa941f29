// Missing own class of the app: 上传失败的图片（祠堂相册），点击重新上传; a FragmentUpImage on that list.
package com.eldero.qf.ui.fragment;

/**
 * Hall album tab listing failed uploads; tapping one queues it again for UpAncestralImageService.
 */
public class FragmentUpAncestralImageFailure extends FragmentUpImage {

	public FragmentUpAncestralImageFailure() {
		super(FAILURE, true);
	}
}
