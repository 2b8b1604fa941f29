package com.eldero.qf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_Feedback;
import com.eldero.qf.ui.activity.HistoryAncestralPhotoActivity;
import com.eldero.qf.ui.activity.HistoryAncestralPhotoUpMapActivity;
import com.eldero.qf.ui.activity.HistoryPhotoUpMapActivity;
import com.eldero.qf.ui.activity.PictureActivity;
import com.eldero.qf.ui.model.UserModel;
import com.example.newmic.PicfilterActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest
{
	/** the device's images, as MediaStore lists them */
	public static class Media extends ContentProvider
	{
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
		{
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "/sdcard/DCIM/a.jpg" });
			c.addRow(new Object[] { "/sdcard/DCIM/b.jpg" });
			return c;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void logIn()
	{
		Steps.server();
		UserModel user = new UserModel();
		user.user_id = "1";
		user._id = "u1";
		user.user_account = "13800000000";
		MApplication.getInstance().setUser(user);
		Robolectric.setupContentProvider(Media.class, "media");
	}

	private static void pick(Activity picker, int position)
	{
		GridView grid = (GridView) picker.findViewById(com.example.newmic.R.id.gridView);
		grid.getAdapter().getView(position, null, grid).performClick();
	}

	@Test
	public void pickersReturnTheChosenImages() throws Exception
	{
		Intent in = new Intent().putStringArrayListExtra("dataList", new ArrayList<String>());
		PicfilterActivity picker = Robolectric.buildActivity(PicfilterActivity.class, in).setup().get();
		pick(picker, 1);
		Steps.click(picker, com.example.newmic.R.id.send_button);
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals("[/sdcard/DCIM/b.jpg]", shadowOf(picker).getResultIntent().getStringArrayListExtra("dataList").toString());

		PictureActivity feedbackPicker = Robolectric.buildActivity(PictureActivity.class, new Intent().putExtra("picCount", 9)).setup().get();
		pick(feedbackPicker, 0);
		pick(feedbackPicker, 1);
		Steps.click(feedbackPicker, com.example.newmic.R.id.send_button);
		assertEquals(9999, shadowOf(feedbackPicker).getResultCode());
		assertEquals("/sdcard/DCIM/a.jpg,/sdcard/DCIM/b.jpg", shadowOf(feedbackPicker).getResultIntent().getStringExtra("filePath"));
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception
	{
		Activity_Feedback feedback = Robolectric.buildActivity(Activity_Feedback.class).setup().get();
		Steps.click(feedback, R.id.summit_feedback_bt);
		assertEquals("请填写反馈内容！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void albumAndUploadQueueScreensOpen() throws Exception
	{
		Intent hall = new Intent().putExtra("0", "h1").putExtra("1", "张氏宗祠").putExtra("2", true);
		assertNotNull(Robolectric.buildActivity(HistoryAncestralPhotoActivity.class, hall).setup().get());
		Steps.settle();
		for (Class<? extends Activity> queue : new Class[] { HistoryPhotoUpMapActivity.class, HistoryAncestralPhotoUpMapActivity.class })
		{
			Activity a = Robolectric.buildActivity(queue).setup().get();
			Steps.click(a, R.id.rbtn_menu_complete);
			Steps.click(a, R.id.rbtn_menu_failure);
			Steps.click(a, R.id.rbtn_menu_uploading);
		}
	}
}
