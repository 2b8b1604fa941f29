/*
 * Loading dialog that inflates customprodialog when built with a theme. showProDialog sets its
 * message and shows it. The one-argument constructor leaves view null, so showProDialog then needs
 * setView first.
 */
package com.eldero.qf.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldero.qf.R;

public class CustomProDialog extends Dialog {

	public View view;
	private Context context;
	public CustomProDialog(Context context) {
		super(context);
	}

	public CustomProDialog(Context context, int theme) {
		super(context, theme);
		view = View.inflate(context, R.layout.customprodialog, null);
		setContentView(view);
		this.context = context;

	}

	/**
	 * Forwards only while showing.
	 */
	@Override
	public void cancel() {
		if (isShowing()) {
			super.cancel();
		}

	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}

	}

	public void setView(View v) {
		view = v;
		this.setContentView(v);
	}

	public View getView() {
		return view;
	}

	
	public void showProDialog(String msg){
		TextView txtMsg = (TextView) view.findViewById(R.id._txtMsg);
		// Null or empty messages fall back to the default loading text; "".equals(null) is false,
		// so the null check after it still applies.
		if(!"".equals(msg) && msg !=null ){
			txtMsg.setText(msg);
		}else{
			txtMsg.setText("正在加载请稍后...");
		}
		this.show();
	}
}
