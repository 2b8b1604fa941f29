/*
 * Hosts a conversation screen whose title and target come from the query of the intent's data URI.
 * The current instance and targetId are kept in static fields while the screen lives and are reset
 * in onDestroy, so other code can tell whether a conversation is open and with whom. For group
 * conversations a right button opens CommitteeRoomActivity for the same target. Leaving by the
 * left button or the back key first starts NewMainActivity when no instance of it exists.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ConversationActivity extends BaseFragmentActivity {
	private static ConversationActivity instance;

	public static ConversationActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		instance = this;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.conversation);

	}

	@Override
	public void findViewById() {
		setLeftBtn(R.drawable.left_button, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NewMainActivity.getInstance() == null) {
					Intent intent = new Intent(ConversationActivity.this,
							NewMainActivity.class);
					startActivity(intent);
				}
				finishActivity();
			}
		});
		String title = getIntent().getData().getQueryParameter("title")
				.toString();
		setViewTitle(title);
		targetId = getIntent().getData().getQueryParameter("targetId")
				.toString();
		final String hallId = targetId;
		System.out.println("|||||||" + getIntent().getData());
		List<String> list = getIntent().getData().getPathSegments();
		// Only a URI whose last path segment is "group" gets the member button. The target id is
		// passed on under key "0", which CommitteeRoomActivity parses as an integer.
		if (list != null && list.get(list.size() - 1).equals("group")) {
			setRightBtn(R.drawable.conversation_person,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("0", hallId);
							jumpActivity(CommitteeRoomActivity.class, false, map);
						}
					});
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	public static String targetId = "";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is consumed and returns true. Every other key returns false without
		// reaching the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (NewMainActivity.getInstance() == null) {
				Intent intent = new Intent(ConversationActivity.this,
						NewMainActivity.class);
				startActivity(intent);
			}
			finishActivity();
			flag = true;
			break;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		targetId = "";
		instance = null;
	}

	public void onFinish() {
		finish();
	}
}
