/*
 * Shows the signed-in user's QR code: the image at user_qrcode on the current user held by
 * MApplication is loaded into the screen's ImageView through FinalBitmap, and the left button
 * closes the screen.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

public class MyICodeActivity extends BaseFragmentActivity {
	private ImageView iv;
	private FinalBitmap fb;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.my_i_code_activity);
	}

	@Override
	public void findViewById() {
		// Created before display is called, since display goes through this instance.
		fb = FinalBitmap.create(this);
		setViewTitle("我的二维码");
		iv = (ImageView) findViewById(R.id.imageView);
		fb.display(iv, MApplication.getInstance().getUser_2().user_qrcode);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
}
