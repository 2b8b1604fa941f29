/*
 * Displays one wish passed in through the launching Intent: its large image, title and text, with
 * no request of its own, since getJSONObject returns null.
 */
package com.eldero.qf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.WishModel;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

public class WishInfo_Activity extends BaseFragmentActivity{
	private ImageView wish_icon;
	private TextView wish_title;
	private TextView wish_info;
	private WishModel model;
	private FinalBitmap fb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// Reads the wish under key "0", the key WishingManageActivity.go uses when it opens this
		// screen.
		model = (WishModel) getIntent().getSerializableExtra("0");
		fb = FinalBitmap.create(this);
		// init dereferences model, fb and the three views. All of them must already be set by the
		// time it runs.
		init();
	}
	private void init(){
		fb.display(wish_icon, model.getMaterials_big_img());
		wish_title.setText(model.getWish_title());
		wish_info.setText(model.getWish_info());
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.wish_info_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("心愿");
		wish_icon = (ImageView) findViewById(R.id.wish_icon);
		wish_title = (TextView) findViewById(R.id.wish_title);
		wish_info = (TextView) findViewById(R.id.wish_info);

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
