/*
 * A full-width counterpart of SelectPopupWindow1, delegating the same three calls to a
 * SelectPopupWindow built with the public constructor, which uses MATCH_PARENT width.
 */
package com.eldero.qf.ui.custom;

import android.app.Activity;
import android.view.View;

/**
 * 相册弹出菜单（编辑/上传/上传队列），全宽，盖在标题栏上。
 * Wraps a popup like SelectPopupWindow1, for the same showAtLocation ambiguity.
 */
public class SelectPopupWindow2 {

	private SelectPopupWindow popupWindow;

	public SelectPopupWindow2(Activity context, int layoutId) {
		popupWindow = new SelectPopupWindow(context, layoutId);
	}

	public View getmMenuView() {
		return popupWindow.getmMenuView();
	}

	/**
	 * Parent, gravity and offsets go unchanged to PopupWindow.showAtLocation.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
