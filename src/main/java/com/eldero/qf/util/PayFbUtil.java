/*
 * Runs a Fu-coin payment through a CustomPayDialog. pay shows the price, lets the dialog report a
 * VIP price into vipPayFb, and hangs one shared listener on both buttons. That listener closes the
 * dialog and branches on the button's Integer tag to the matching NextCallback method. The
 * recharge branch notifies the callback and then opens Activity_ReCharge_Main.
 */
package com.eldero.qf.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eldero.qf.ui.custom.CustomPayDialog;
import com.pay.Activity_ReCharge_Main;

/**
 * 福币支付：确认框显示VIP折后价，福币足够则支付，不足则去充值
 */
public class PayFbUtil {

	/** The recharge screen, started by name. */
	private Context context;
	/**
	 * Starts as the full price and is replaced when the dialog reports a VIP price. A second pay
	 * call before the first dialog is clicked overwrites it, so one instance serves one open
	 * dialog at a time.
	 */
	private int vipPayFb;

	public interface NextCallback {
		void to_rechargeable();

		void to_pay(int vip_fb_cost);

		void to_cancel();
	}

	public PayFbUtil(Context context) {
		this.context = context;
	}

	public void pay(String title, String info, int fb, final NextCallback callback) {
		vipPayFb = fb;
		// The style is looked up by name, and getIdentifier gives 0 when no MyDialog style exists.
		// The context must show dialogs and start activities without extra flags, so in practice
		// it is an Activity.
		final CustomPayDialog payDialog = new CustomPayDialog(context,
				context.getResources().getIdentifier("MyDialog", "style", context.getPackageName()));
		payDialog.showDialog(title, info, fb, new CustomPayDialog.GetVipPayFbCallback() {
			@Override
			public void getVipPayFb(int vipPayFb) {
				PayFbUtil.this.vipPayFb = vipPayFb;
			}
		});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payDialog.cancel();
				// The tag is unboxed here, so a button without an Integer tag throws before any
				// callback runs.
				switch ((Integer) v.getTag()) {
				case CustomPayDialog.PAY:
					callback.to_pay(vipPayFb);
					break;
				case CustomPayDialog.RECHARGEABLE:
					callback.to_rechargeable();
					context.startActivity(new Intent(context, Activity_ReCharge_Main.class));
					break;
				default:
					callback.to_cancel();
					break;
				}
			}
		};
		payDialog.getLeftBtn().setOnClickListener(listener);
		payDialog.getRightBtn().setOnClickListener(listener);
	}
}
