/*
 * A title-bar popup menu that delegates to a SelectPopupWindow sized to its content, exposing only
 * the inflated root, showing at a location and dismissing.
 */
package com.eldero.qf.ui.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标题栏弹出菜单，宽度随内容。
 * It holds a popup rather than being one: the framework's PopupWindow also has a hidden
 * showAtLocation(IBinder, ...), which makes the callers' showAtLocation(findViewById(...), ...)
 * ambiguous when compiled against the full framework.
 */
public class SelectPopupWindow1 {

	private SelectPopupWindow popupWindow;

	public SelectPopupWindow1(Activity context, int layoutId) {
		// The protected width constructor is reachable because this class is in the same package
		// as SelectPopupWindow.
		popupWindow = new SelectPopupWindow(context, layoutId, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public View getmMenuView() {
		return popupWindow.getmMenuView();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
