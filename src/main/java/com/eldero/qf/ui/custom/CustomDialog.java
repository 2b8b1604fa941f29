/*
 * A Dialog that, when built with a theme, inflates customdialog as its content. showDialog and
 * showDialog2 then fill in the title, the message and two button labels, and show it. The
 * one-argument constructor inflates nothing, so view stays null until setView is called, and the
 * show methods need one of these two paths first. getSureBtn and getCancelBtn return null until a
 * show method has looked the buttons up.
 */
package com.eldero.qf.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;

public class CustomDialog extends Dialog {

	public View view;
	private Context context;
	private Button sureBtn;
	private Button cancelBtn;
	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		view = View.inflate(context, R.layout.customdialog, null);
		setContentView(view);
		this.context = context;

	}

	/**
	 * Forwards only while showing, so repeated cancel calls do nothing.
	 */
	@Override
	public void cancel() {
		if (isShowing()) {
			super.cancel();
		}

	}

	/**
	 * Skips the call when already showing, so calling a show method twice does not show the dialog
	 * twice.
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}

	}

	/**
	 * Replaces the content; the show methods then look up their ids in the new view, so it must
	 * contain txtTitle, txtMsg, btnSure and btnCancel.
	 */
	public void setView(View v) {
		view = v;
		this.setContentView(v);
	}

	public View getView() {
		return view;
	}

	public void showDialog(String title, String msg, String btnleft,
			String btnright, boolean on) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		txtMsg.setGravity(Gravity.CENTER);
		sureBtn = (Button) view.findViewById(R.id.btnSure);
		cancelBtn = (Button) view.findViewById(R.id.btnCancel);
		txtTitle.setText(title);
		txtMsg.setText(msg);
		// A null or empty label falls back to the default text; the same rule holds for the right
		// button.
		if ("".equals(btnleft) || btnleft == null) {
			sureBtn.setText("确定");
		} else {
			sureBtn.setText(btnleft);
		}
		if ("".equals(btnright) || btnright == null) {
			cancelBtn.setText("取消");
		} else {
			cancelBtn.setText(btnright);
		}
		RelativeLayout re = (RelativeLayout) findViewById(R.id.cancelLayout);

		// When on is false the cancelLayout container is removed from the layout (GONE); when true
		// it is shown again, since a reused dialog may have hidden it.
		if (on == false) {
			re.setVisibility(View.GONE);
		} else {
			re.setVisibility(View.VISIBLE);
		}
		this.show();
	}

	/**
	 * Same as showDialog except the message uses NO_GRAVITY instead of being centred.
	 */
	public void showDialog2(String title, String msg, String btnleft,
			String btnright, boolean on) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		txtMsg.setGravity(Gravity.NO_GRAVITY);
		sureBtn = (Button) view.findViewById(R.id.btnSure);
		cancelBtn = (Button) view.findViewById(R.id.btnCancel);
		txtTitle.setText(title);
		txtMsg.setText(msg);
		if ("".equals(btnleft) || btnleft == null) {
			sureBtn.setText("确定");
		} else {
			sureBtn.setText(btnleft);
		}
		if ("".equals(btnright) || btnright == null) {
			cancelBtn.setText("取消");
		} else {
			cancelBtn.setText(btnright);
		}
		RelativeLayout re = (RelativeLayout) findViewById(R.id.cancelLayout);

		if (on == false) {
			re.setVisibility(View.GONE);
		} else {
			re.setVisibility(View.VISIBLE);
		}
		this.show();
	}

	public Button getSureBtn() {
		return sureBtn;
	}

	public Button getCancelBtn() {
		return cancelBtn;
	}

}
