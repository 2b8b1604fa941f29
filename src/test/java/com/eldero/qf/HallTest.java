package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.next;
import static com.eldero.qf.Steps.post;
import static com.eldero.qf.Steps.settle;
import static com.eldero.qf.Steps.type;
import static com.eldero.qf.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.eldero.qf.ui.activity.Activity_Ancestral_Sacrifice_Manage;
import com.eldero.qf.ui.activity.Activity_HallManager_FamilyHistory;
import com.eldero.qf.ui.activity.Activity_HallNode_MsgEdit;
import com.eldero.qf.ui.activity.AddFestaDayActivity;
import com.eldero.qf.ui.activity.EditAncestralActivity;
import com.eldero.qf.ui.custom.MWheelView.CityPicker;
import com.eldero.qf.ui.model.GenealogySpouse;
import com.eldero.qf.ui.model.LineageGenealogyNode;
import com.eldero.qf.ui.model.ModelNodeMsg;
import com.eldero.qf.ui.model.UserModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HallTest
{
	private JsonObject hall;

	private void hallOf(String phone) throws Exception
	{
		Steps.server();
		UserModel user = Steps.loggedIn(phone);
		hall = JsonParser.parseString(post("{\"action\":\"appAncestralHall/addAncestralHall\",\"user_myid_session\":\""
				+ user.user_id + "\",\"ancestral_hall_surname\":\"李\"}")).getAsJsonObject().getAsJsonObject("entity");
	}

	private Intent tree()
	{
		return new Intent().putExtra("0", hall.get("_id").getAsString()).putExtra("1", hall.get("ancestral_myid").getAsInt())
				.putExtra("2", true).putExtra("3", 0);
	}

	/** adds a member with the editor as Activity_HallNode_Edit starts it; returns the editor's result */
	private Intent add(int flag, String of, String name) throws Exception
	{
		Intent intent = new Intent().putExtra("ancestral_hall_obid_mongo", hall.get("_id").getAsString())
				.putExtra("genealogy_obid_mongo", of).putExtra("flag_jump", flag).putExtra("is_new", true);
		Activity_HallNode_MsgEdit edit = Robolectric.buildActivity(Activity_HallNode_MsgEdit.class, intent).setup().get();
		type(edit, R.id.edt_nodemsg_name, name);
		click(edit, R.id.title_right_btn_text);
		assertTrue(edit.isFinishing());
		assertEquals(flag, shadowOf(edit).getResultCode());
		return shadowOf(edit).getResultIntent();
	}

	@Test
	public void familyTreeOfThreeGenerationsWithASpouseIsBuiltAndEdited() throws Exception
	{
		hallOf("13900000081");
		// the empty tree offers the first ancestor
		EditAncestralActivity screen = Robolectric.buildActivity(EditAncestralActivity.class, tree()).setup().get();
		settle();
		click(screen, R.id.add_btn);
		Activity_HallNode_MsgEdit first = next(screen, Activity_HallNode_MsgEdit.class);
		click(first, R.id.title_right_btn_text);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(first, R.id.edt_nodemsg_name, "李始祖");
		click(first, R.id.title_right_btn_text);
		assertTrue(first.isFinishing());
		String root = JsonParser.parseString(post("{\"action\":\"appAncestralHall/queryLineageGenealogy\",\"ancestral_hall_obid\":\""
				+ hall.get("_id").getAsString() + "\"}")).getAsJsonObject().getAsJsonObject("entity")
				.getAsJsonArray("lineage_genealogy_node").get(0).getAsJsonObject().get("genealogy_obid").getAsString();
		GenealogySpouse wife = (GenealogySpouse) add(1, root, "王氏").getSerializableExtra("GenealogySpouse");
		assertEquals("王氏", wife.getSpouse_name());
		LineageGenealogyNode son = (LineageGenealogyNode) add(2, root, "李二").getSerializableExtra("LineageGenealogyNode");
		assertEquals(2, son.getGenealogy_seniority());
		LineageGenealogyNode grandson = (LineageGenealogyNode) add(2, son.getGenealogy_obid(), "李三").getSerializableExtra("LineageGenealogyNode");
		assertEquals(3, grandson.getGenealogy_seniority());

		// the tree shows the three generations, the spouse in the first row
		ActivityController<EditAncestralActivity> again = Robolectric.buildActivity(EditAncestralActivity.class, tree()).setup();
		until(() -> ((ListView) again.get().findViewById(R.id.id_tree)).getAdapter() != null);
		ListView list = (ListView) again.get().findViewById(R.id.id_tree);
		assertEquals(3, list.getAdapter().getCount());

		// a member is edited from its view screen
		ModelNodeMsg msg = new ModelNodeMsg();
		msg.genealogy_obid_mongo = son.getGenealogy_obid();
		msg.genealogy_name = "李二";
		Activity_HallNode_MsgEdit edit = Robolectric.buildActivity(Activity_HallNode_MsgEdit.class,
				new Intent().putExtra("isEdit", true).putExtra("ModelNodeMsg", msg).putExtra("flag_jump", 2)).setup().get();
		type(edit, R.id.edt_nodemsg_name, "李二郎");
		click(edit, R.id.title_right_btn_text);
		assertEquals(1, shadowOf(edit).getResultCode());
		assertEquals("李二郎", ((ModelNodeMsg) shadowOf(edit).getResultIntent().getSerializableExtra("ModelNodeMsg")).genealogy_name);
	}

	@Test
	public void hallScreensOpen() throws Exception
	{
		hallOf("13900000082");
		String id = hall.get("_id").getAsString();
		assertNotNull(Robolectric.buildActivity(Activity_HallManager_FamilyHistory.class,
				new Intent().putExtra("0", id).putExtra("1", "起源").putExtra("2", "").putExtra("3", "").putExtra("4", true)).setup().get());
		assertNotNull(Robolectric.buildActivity(AddFestaDayActivity.class, new Intent().putExtra("0", id)).setup().get());
		assertNotNull(Robolectric.buildActivity(Activity_Ancestral_Sacrifice_Manage.class,
				new Intent().putExtra("0", hall.get("ancestral_myid").getAsInt())).setup().get());
		settle();
		// the province and city wheels of the create and edit screens
		CityPicker picker = (CityPicker) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_dialog_citywheel, null)
				.findViewById(R.id.citypicker);
		assertEquals("北京市", picker.getProvince_string());
		assertEquals("110100", picker.getCity_code_string());
	}
}
