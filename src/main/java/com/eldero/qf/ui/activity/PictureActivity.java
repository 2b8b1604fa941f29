// Missing own class of the app, written from its caller Activity_Feedback: the local photo picker of the feedback
// screen. It is the newmic picker with the feedback contract: extra "picCount" (free slots), result code 9999 with
// the chosen paths joined by "," in "filePath".
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldero.qf.R;
import com.example.newmic.PicfilterActivity;
import com.example.newmic.util.SelectImageInfo;

import java.util.ArrayList;

public class PictureActivity extends PicfilterActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The picker settings are put into the launching intent under "select_image_info" before
		// super.onCreate runs, so they are there when the base class starts.
		SelectImageInfo selectImageInfo = new SelectImageInfo();
		// The caller's "picCount" caps how many photos can be chosen; it defaults to 9 when the
		// extra is missing.
		selectImageInfo.setNum(getIntent().getIntExtra("picCount", 9));
		selectImageInfo.setTitle_name("选择照片");
		selectImageInfo.setTitle_bg(R.color.picton_blue);
		selectImageInfo.setTitle_left_bg(R.drawable.left_button);
		selectImageInfo.setTitle_name_color(R.color.white);
		getIntent().putExtra("select_image_info", selectImageInfo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void sendResult(ArrayList<String> list)
	{
		// When nothing is chosen, no result is set, so the caller receives the default cancelled
		// result.
		if (list.size() > 0)
		{
			// Two chosen files come back as one string, "first,second", under "filePath" with
			// result code 9999.
			setResult(9999, new Intent().putExtra("filePath", TextUtils.join(",", list)));
		}
		finish();
	}
}
