/*
 * Input dialog following the same pattern as CustomDialog, but custom_ed_dialog holds an editable
 * message field. showDialog puts msg in as a hint, so the field starts empty, and stores the
 * EditText for getTxtMsg to return. showDialog2 instead writes msg as real text through a local
 * variable and leaves the stored field unchanged. The buttons are looked up by whichever show
 * method runs, and getSureBtn and getCancelBtn return null before that.
 */
package com.eldero.qf.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;

public class CustomEdDialog extends Dialog {

	public View view;
	private Context context;
	private Button sureBtn;
	private Button cancelBtn;
	/**
	 * Set only by showDialog or setTxtMsg; it stays null if showDialog2 is the only show method
	 * used.
	 */
	private EditText txtMsg;
	public CustomEdDialog(Context context) {
		super(context);
	}

	public CustomEdDialog(Context context, int theme) {
		super(context, theme);
		view = View.inflate(context, R.layout.custom_ed_dialog, null);
		setContentView(view);
		this.context = context;

	}

	/**
	 * Forwards only while showing, so extra cancel calls do nothing.
	 */
	@Override
	public void cancel() {
		if (isShowing()) {
			super.cancel();
		}

	}

	/**
	 * Does nothing if the dialog is already on screen.
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}

	}

	/**
	 * The new view must carry the same ids the show methods look up.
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
		txtMsg = (EditText) view.findViewById(R.id.txtMsg);
		txtMsg.setGravity(Gravity.CENTER);
		sureBtn = (Button) view.findViewById(R.id.btnSure);
		cancelBtn = (Button) view.findViewById(R.id.btnCancel);
		txtTitle.setText(title);
		// Used as a hint, so the text the user types is what the caller reads back through
		// getTxtMsg.
		txtMsg.setHint(msg);
		// A null or empty label falls back to the default.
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

		// A false value hides the cancelLayout container.
		if (on == false) {
			re.setVisibility(View.GONE);
		} else {
			re.setVisibility(View.VISIBLE);
		}
		this.show();
	}

	public void showDialog2(String title, String msg, String btnleft,
			String btnright, boolean on) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		// This local shadows the field, so getTxtMsg still returns whatever showDialog stored, or
		// null.
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		txtMsg.setGravity(Gravity.NO_GRAVITY);
		sureBtn = (Button) view.findViewById(R.id.btnSure);
		cancelBtn = (Button) view.findViewById(R.id.btnCancel);
		txtTitle.setText(title);
		// Here msg becomes editable content that the user can change, not a hint.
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

	public EditText getTxtMsg() {
		return txtMsg;
	}

	public void setTxtMsg(EditText txtMsg) {
		this.txtMsg = txtMsg;
	}

}
