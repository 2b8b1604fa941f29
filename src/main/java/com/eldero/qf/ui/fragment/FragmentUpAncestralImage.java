// Missing own class of the app: 祠堂相册的上传队列; a FragmentUpImage on that list.
package com.eldero.qf.ui.fragment;

/**
 * Uploading tab of the hall album queue, showing live progress broadcast by
 * UpAncestralImageService.
 */
public class FragmentUpAncestralImage extends FragmentUpImage {

	public FragmentUpAncestralImage() {
		super(UPLOADING, true);
	}
}
