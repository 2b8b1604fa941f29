package com.eldero.qf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_Discover_Shake;
import com.eldero.qf.ui.activity.Activity_Me_Msg;
import com.eldero.qf.ui.activity.Activity_Me_MsgEdit;
import com.eldero.qf.ui.activity.Activity_Sign_log;
import com.eldero.qf.ui.activity.UserFbManagerActivity;
import com.eldero.qf.ui.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTest
{
	@Before
	public void login()
	{
		UserModel user = new UserModel();
		user.user_id = "10001";
		user._id = "u1";
		user.user_account = "10001";
		user.user_nick_name = "小明";
		MApplication.getInstance().setUser(user);
	}

	@Test
	public void profileOpensTheEditorWhichRefusesAnEmptyNick()
	{
		Activity_Me_Msg me = Robolectric.buildActivity(Activity_Me_Msg.class).setup().get();
		assertEquals("小明", ((EditText) me.findViewById(R.id.edt_memsg_nick)).getText().toString());
		me.findViewById(R.id.title_right_btn_text).performClick();
		Intent edit = shadowOf(me).getNextStartedActivity();
		assertEquals(Activity_Me_MsgEdit.class.getName(), edit.getComponent().getClassName());
		Activity_Me_MsgEdit editor = Robolectric.buildActivity(Activity_Me_MsgEdit.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.edt_msgedit_nick)).setText("");
		editor.findViewById(R.id.title_right_btn_text).performClick();
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signLogShakeAndFbScreensOpen()
	{
		Activity_Sign_log log = Robolectric.buildActivity(Activity_Sign_log.class).setup().get();
		assertTrue(((TextView) log.findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}-\\d{2}"));
		Robolectric.buildActivity(Activity_Discover_Shake.class).setup();
		Robolectric.buildActivity(UserFbManagerActivity.class).setup();
	}
}
