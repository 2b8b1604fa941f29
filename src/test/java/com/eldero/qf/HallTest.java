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
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldero.qf.ui.activity.Activity_HallManager_Create;
import com.eldero.qf.ui.activity.Activity_HallManager_HallEdit;
import com.eldero.qf.ui.activity.Activity_HallManager_HallMsg;
import com.eldero.qf.ui.activity.Activity_WebView_Hall;
import com.eldero.qf.ui.activity.AncestralActivity;
import com.eldero.qf.ui.activity.AncestralManageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 52-60 and 62-64: ancestral halls, their family trees and the hall manager's menu. */
@RunWith(RobolectricTestRunner.class)
public class HallTest
{
	@Before
	public void startServer()
	{
		Steps.server();
	}

	/** the texts a row of a list shows */
	private static String row(AdapterView<?> list, int position)
	{
		StringBuilder b = new StringBuilder();
		texts(list.getAdapter().getView(position, null, list), b);
		return b.toString();
	}

	private static void texts(View v, StringBuilder b)
	{
		if (v instanceof TextView)
		{
			b.append(((TextView) v).getText()).append('|');
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	private static ListView tab(AncestralActivity halls, int button) throws Exception
	{
		((RadioButton) halls.findViewById(button)).performClick();
		settle();
		return (ListView) halls.getCurrentFragment().getView().findViewById(R.id.myListView_1);
	}

	private static JsonObject reply(String json) throws Exception
	{
		return JsonParser.parseString(post(json)).getAsJsonObject();
	}

	/** creates a hall through the create screen, starting from the hall lists */
	private static AncestralManageActivity create(AncestralActivity halls, String surname) throws Exception
	{
		click(halls, R.id.title_right_btn_text);
		AncestralManageActivity manage = next(halls, AncestralManageActivity.class);
		click(manage, R.id.title_right_btn_text);
		Activity_HallManager_Create create = next(manage, Activity_HallManager_Create.class);
		type(create, R.id.edt_hall_create_surname, surname);
		type(create, R.id.edt_hall_create_zupu, surname + "氏族谱");
		click(create, R.id.tv_hall_create_address);
		Dialog wheel = ShadowDialog.getLatestDialog();
		wheel.findViewById(R.id.alert_ok).performClick();
		click(create, R.id.title_right_btn_text);
		until(() -> create.isFinishing());
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		next(create, Activity_WebView_Hall.class);
		return manage;
	}

	/** the manager screen of the user's halls, opened from the hall lists */
	private static AncestralManageActivity manage() throws Exception
	{
		AncestralActivity halls = Robolectric.buildActivity(AncestralActivity.class).setup().get();
		settle();
		click(halls, R.id.title_right_btn_text);
		return next(halls, AncestralManageActivity.class);
	}

	/** clicks the manager menu's item of the given title */
	private static void menu(AncestralManageActivity manage, String title) throws Exception
	{
		GridView grid = (GridView) manage.findViewById(R.id.view2_myGridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			View item = grid.getAdapter().getView(i, null, grid);
			if (row(grid, i).startsWith(title))
			{
				grid.performItemClick(item, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void theBuilderEditsItsHallInfoAndDeletesTheHall() throws Exception
	{
		Steps.loggedIn("13900000802");
		create(Robolectric.buildActivity(AncestralActivity.class).setup().get(), "李");
		AncestralManageActivity manage = manage();
		assertEquals("李 氏宗祠", ((TextView) manage.findViewById(R.id.view_title)).getText().toString());
		menu(manage, "宗祠信息");
		Activity_HallManager_HallMsg info = next(manage, Activity_HallManager_HallMsg.class);
		assertEquals("李", ((TextView) info.findViewById(R.id.edt_hall_msg_surname)).getText().toString());
		click(info, R.id.title_right_btn_text);
		Activity_HallManager_HallEdit edit = next(info, Activity_HallManager_HallEdit.class);
		type(edit, R.id.edt_hall_create_surname, "");
		click(edit, R.id.title_right_btn_text);
		assertEquals("请填写姓氏", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.edt_hall_create_surname, "李");
		type(edit, R.id.edt_hall_create_tanghao, "陇西堂");
		click(edit, R.id.title_right_btn_text);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		JsonObject hall = reply("{\"action\":\"appAncestralHall/queryAncestralHallList\",\"ancestral_hall_addtime\":\"-1\"}")
				.getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("陇西堂", hall.get("ancestral_hall_family").getAsString());

		menu(manage, "删除宗祠");
		manage.customDialog.getSureBtn().performClick();
		until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("无", ((TextView) manage.findViewById(R.id.view_title)).getText().toString());
		assertEquals(1, reply("{\"action\":\"appAncestralHall/queryAncestralHallList\",\"ancestral_hall_addtime\":\"-1\"}")
				.getAsJsonArray("list").size());
	}

	@Test
	public void aCreatedHallIsListedAsNewestAndRanked() throws Exception
	{
		Steps.loggedIn("13900000801");
		AncestralActivity halls = Robolectric.buildActivity(AncestralActivity.class).setup().get();
		settle();
		ListView sacrifices = (ListView) halls.getCurrentFragment().getView().findViewById(R.id.myListView_1);
		assertTrue(row(sacrifices, 0).contains("孔氏"));
		create(halls, "欧阳");
		JsonObject hall = reply("{\"action\":\"appAncestralHall/queryAncestralHallList\",\"ancestral_hall_addtime\":\"-1\"}")
				.getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("北京市", hall.get("ancestral_hall_province").getAsString());

		halls = Robolectric.buildActivity(AncestralActivity.class).setup().get();
		settle();
		assertTrue(row(tab(halls, R.id.rbtn_graveyard_menu_newcreate), 0).contains("欧阳氏宗祠"));
		ListView ranking = tab(halls, R.id.rbtn_graveyard_menu_incenserank);
		String all = "";
		for (int i = 0; i < ranking.getAdapter().getCount(); i++)
		{
			all += row(ranking, i);
		}
		assertTrue(all.contains("欧阳"));
		assertTrue(row(tab(halls, R.id.rbtn_graveyard_menu_startyard), 0).contains("孔"));
	}
}
