package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.next;
import static com.eldero.qf.Steps.post;
import static com.eldero.qf.Steps.settle;
import static com.eldero.qf.Steps.type;
import static com.eldero.qf.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.qf.ui.activity.AddMemorialDayActivity;
import com.eldero.qf.ui.activity.GraveyardManageActiviry;
import com.eldero.qf.ui.activity.MemorialDayActivity;
import com.eldero.qf.ui.model.UserModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 41, 43, 44, 46-50: managing a cemetery from GraveyardManageActiviry. */
@RunWith(RobolectricTestRunner.class)
public class CemeteryManageTest
{
	private UserModel user;
	private JSONObject cemetery;

	@Before
	public void startServer()
	{
		Steps.server();
	}

	/** a new user with one quickly created cemetery, on the cemetery management screen */
	private GraveyardManageActiviry manage(String phone) throws Exception
	{
		user = Steps.loggedIn(phone);
		cemetery = new JSONObject(post("{\"action\":\"appCemetery/createCemeteryfast\",\"user_myid_session\":\"" + user.user_id
				+ "\",\"cemetery_name\":\"思亲园\",\"cemetery_type\":1,\"cemetery_look\":1}")).getJSONObject("map");
		GraveyardManageActiviry m = Robolectric.buildActivity(GraveyardManageActiviry.class).setup().get();
		settle();
		assertEquals("思亲园", ((TextView) m.findViewById(R.id.view_title)).getText().toString());
		return m;
	}

	/** taps the menu entry at position of the management grid */
	private static void menu(GraveyardManageActiviry m, int position) throws Exception
	{
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.view2_myGridView);
		View item = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(item, position, position);
		settle();
	}

	/** the shown row of a list */
	private static View row(ListView list, int position) throws Exception
	{
		settle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void memorialDayIsAddedSwitchedOffAndDeleted() throws Exception
	{
		GraveyardManageActiviry m = manage("13960000001");
		menu(m, 1);
		MemorialDayActivity days = next(m, MemorialDayActivity.class);
		click(days, R.id.title_right_btn_text);
		Intent toAdd = shadowOf(days).peekNextStartedActivityForResult().intent;
		AddMemorialDayActivity add = next(days, AddMemorialDayActivity.class);
		click(add, R.id.title_right_btn_text);
		assertEquals("请选择日期", toast());
		click(add, R.id.linearLayout_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 2, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("2024-3-9", ((TextView) add.findViewById(R.id.memorial_day_tv)).getText().toString());
		type(add, R.id.remark_editText, "父亲生日");
		click(add, R.id.memorial_chechBox);
		click(add, R.id.title_right_btn_text);
		assertTrue(add.isFinishing());
		shadowOf(days).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ListView list = (ListView) days.findViewById(R.id.listView);
		View row = row(list, 0);
		assertEquals("3月9日", ((TextView) row.findViewById(R.id.memorial_day_date_tv)).getText().toString());
		assertEquals("父亲生日", ((TextView) row.findViewById(R.id.memorial_day_remark_tv)).getText().toString());
		String query = "{\"action\":\"appCemetery/querySpecialDayList\",\"_id\":\"" + cemetery.getString("_id") + "\"}";
		assertEquals(0, new JSONObject(post(query)).getJSONArray("special_day_info").getJSONObject(0).getInt("special_day_type"));

		CheckBox box = (CheckBox) row.findViewById(R.id.memorial_day_checkBox);
		assertTrue(box.isChecked());
		box.performClick();
		settle();
		assertEquals(1, new JSONObject(post(query)).getJSONArray("special_day_info").getJSONObject(0).getInt("special_day_type"));
		row = row(list, 0);
		assertTrue(!((CheckBox) row.findViewById(R.id.memorial_day_checkBox)).isChecked());

		row.performLongClick();
		days.customDialog.getSureBtn().performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new JSONObject(post(query)).getJSONArray("special_day_info").length());
	}
}
