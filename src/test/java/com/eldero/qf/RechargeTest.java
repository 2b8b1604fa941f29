package com.eldero.qf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_Generalize_fb;
import com.eldero.qf.ui.activity.Activity_Rapid_Pro;
import com.eldero.qf.ui.model.UserModel;
import com.pay.Activity_ReCharge_Main;
import com.pay.alipay.PayResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest
{
	@Before
	public void login()
	{
		UserModel user = new UserModel();
		user.user_id = "10001";
		user._id = "u1";
		user.user_account = "10001";
		user.user_fb = "300";
		MApplication.getInstance().setUser(user);
	}

	@Test
	public void rechargeAndUpgradeScreensOpen()
	{
		Activity_ReCharge_Main recharge = Robolectric.buildActivity(Activity_ReCharge_Main.class).setup().get();
		recharge.findViewById(R.id.tv_recharge_sure).performClick();
		assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(Activity_Rapid_Pro.class).setup();
		assertEquals("6001", new PayResult(new PayTask(recharge).pay("x")).getResultStatus());
	}

	@Test
	public void incomeToFbGridFillsTheAmount()
	{
		Intent intent = new Intent(MApplication.getInstance(), Activity_Generalize_fb.class).putExtra("overMonkey", "100");
		Activity_Generalize_fb fb = Robolectric.buildActivity(Activity_Generalize_fb.class, intent).setup().get();
		GridView grid = (GridView) fb.findViewById(R.id.gv_recharge_fd);
		grid.performItemClick(null, 0, 0);
		assertEquals("5500", ((EditText) fb.findViewById(R.id.et_fb)).getText().toString());
	}
}
