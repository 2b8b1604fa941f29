// Missing class of the bundled 'newmic' module, written from its callers (CustomServiceActivity, HistoryPhotoActivity,
// HistoryAncestralPhotoActivity), its R and SelectImageInfo: picks up to getNum() of the device's images
// (MediaStore) and returns their paths with result code 1 under "dataList"; the paths passed in "dataList" start checked.
package com.example.newmic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.newmic.util.SelectImageInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Grid picker over every image path that MediaStore reports. dataList is both the incoming
 * preselection and the live selection, and sendResult returns it.
 */
public class PicfilterActivity extends Activity {

	/**
	 * Display options from the "select_image_info" extra; a resource id or color of zero means the
	 * layout's default is kept.
	 */
	protected SelectImageInfo info;
	private List<String> images = new ArrayList<String>();
	/**
	 * Selected paths in tap order. Preset paths count toward the limit and are returned even if
	 * the device list does not contain them.
	 */
	private ArrayList<String> dataList;
	private TextView sendNumText;
	private FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picfilter);
		fb = FinalBitmap.create(this);
		info = (SelectImageInfo) getIntent().getSerializableExtra("select_image_info");
		// Without the extra, a default SelectImageInfo is used, so the title text and the getNum()
		// limit come from its defaults.
		if (info == null) {
			info = new SelectImageInfo();
		}
		dataList = getIntent().getStringArrayListExtra("dataList");
		if (dataList == null) {
			dataList = new ArrayList<String>();
		}
		initTitle();
		loadImages();
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new ImageAdapter());
		sendNumText = (TextView) findViewById(R.id.send_num_text);
		if (info.getSend_text_color() != 0) {
			sendNumText.setTextColor(getResources().getColor(info.getSend_text_color()));
			((TextView) findViewById(R.id.send_name_text)).setTextColor(getResources().getColor(info.getSend_text_color()));
		}
		View send = findViewById(R.id.send_button);
		if (info.getSend_but_bg() != 0) {
			send.setBackgroundResource(info.getSend_but_bg());
		}
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns whatever is selected, possibly an empty list; the limit was already
				// enforced while the user tapped.
				sendResult(dataList);
			}
		});
		// Runs after sendNumText is found, so the count of preselected images shows at once.
		showNum();
	}

	private void initTitle() {
		if (info.getTitle_bg() != 0) {
			findViewById(R.id.title_relative).setBackgroundResource(info.getTitle_bg());
		}
		TextView title = (TextView) findViewById(R.id.img_title_textview);
		title.setText(info.getTitle_name());
		if (info.getTitle_name_color() != 0) {
			title.setTextColor(getResources().getColor(info.getTitle_name_color()));
		}
		Button left = (Button) findViewById(R.id.img_title_left_btn);
		left.setText(info.getTitle_left_name());
		if (info.getTitle_left_bg() != 0) {
			left.setBackgroundResource(info.getTitle_left_bg());
		}
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() without setResult gives the caller RESULT_CANCELED and no data, unlike
				// the two send buttons.
				finish();
			}
		});
		Button right = (Button) findViewById(R.id.img_title_right_btn);
		// The right button shows only if it has a background or a label; when shown, it sends the
		// selection just as the send button does.
		if (info.getTitle_right_bg() == 0 && TextUtils.isEmpty(info.getTitle_right_name())) {
			right.setVisibility(View.GONE);
		} else {
			right.setText(info.getTitle_right_name());
			if (info.getTitle_right_bg() != 0) {
				right.setBackgroundResource(info.getTitle_right_bg());
			}
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendResult(dataList);
				}
			});
		}
	}

	/**
	 * 手机里的图片，新的在前
	 */
	private void loadImages() {
		// Reads only the file path column, with the most recently modified images first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves the grid empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			// Rows without a path are skipped, so getView never receives an empty path.
			if (!TextUtils.isEmpty(path)) {
				images.add(path);
			}
		}
		cursor.close();
	}

	private void showNum() {
		// For example, two chosen with a limit of 9 shows "(2/9)".
		sendNumText.setText("(" + dataList.size() + "/" + info.getNum() + ")");
	}

	/**
	 * 返回选中的图片
	 */
	protected void sendResult(ArrayList<String> list) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("dataList", list);
		// The result code is 1 rather than RESULT_OK (-1), so the caller has to test for 1.
		setResult(1, intent);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the checkbox state and click listener are reset below every
			// time; a reused row never keeps another image's path.
			if (convertView == null) {
				convertView = View.inflate(PicfilterActivity.this, R.layout.pic_filter_grid_item, null);
			}
			final String path = images.get(position);
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.pic_filter_grid_item_checkBox);
			fb.display(convertView.findViewById(R.id.pic_filter_grid_item_imageView), path);
			checkBox.setChecked(dataList.contains(path));
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a selected image always deselects it, and a new one is added only
					// while the count is below getNum(). For example, with a limit of 3 and 3
					// chosen, tapping a fourth shows the toast and the count stays (3/3).
					if (dataList.contains(path)) {
						dataList.remove(path);
					} else if (dataList.size() < info.getNum()) {
						dataList.add(path);
					} else {
						Toast.makeText(PicfilterActivity.this, "最多选择" + info.getNum() + "张", Toast.LENGTH_SHORT).show();
					}
					// Re-read from dataList so the box matches the list whichever branch ran.
					checkBox.setChecked(dataList.contains(path));
					showNum();
				}
			});
			return convertView;
		}
	}
}
