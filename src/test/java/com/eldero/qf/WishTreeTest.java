package com.eldero.qf;

import static org.junit.Assert.assertTrue;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_Wish_Public;
import com.eldero.qf.ui.activity.WishPublicActivity;
import com.eldero.qf.ui.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WishTreeTest
{
	@Test
	public void publicWishScreensOpen()
	{
		UserModel user = new UserModel();
		user.user_id = "1";
		user._id = "1";
		user.user_account = "13800000000";
		MApplication.getInstance().setUser(user);
		assertTrue(Robolectric.buildActivity(Activity_Wish_Public.class).setup().get().findViewById(R.id.ll_wish_public_fragment) != null);
		assertTrue(Robolectric.buildActivity(WishPublicActivity.class).setup().get().findViewById(R.id.fl_pergraveyard_view) != null);
	}
}
