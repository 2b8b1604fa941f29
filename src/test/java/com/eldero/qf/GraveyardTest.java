package com.eldero.qf;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_GraveManager_Editmsg;
import com.eldero.qf.ui.activity.PermissionSetingActivity;
import com.eldero.qf.ui.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraveyardTest
{
	@Before
	public void logIn()
	{
		UserModel user = new UserModel();
		user.user_id = "1";
		user._id = "u1";
		user.user_account = "13800000000"; user.user_fb = "1000";
		MApplication.getInstance().setUser(user);
	}

	@Test
	public void cemeteryManageScreensOpen()
	{
		Intent edit = new Intent().putExtra("GraveyardManageActiviryKey", "1").putExtra("KEY_MONGo", "c1");
		assertNotNull(Robolectric.buildActivity(Activity_GraveManager_Editmsg.class, edit).setup().get());
		Intent admins = new Intent().putExtra("0", 1).putExtra("1", "c1");
		assertNotNull(Robolectric.buildActivity(PermissionSetingActivity.class, admins).setup().get());
	}
}
