/*
 * Payment confirmation dialog. It shows the full price struck through, the user's coin balance and
 * the VIP discounted price. Its buttons switch between cancel/pay, cancel/recharge or a single
 * close. showDialog first tags both buttons CANCEL, then asks UpDataFbUtil.upPost for data; the
 * callbacks fill in the balance and discounted price and choose the button state. Click handlers
 * read the button tags (CANCEL, PAY, RECHARGEABLE) to decide what to do.
 */
package com.eldero.qf.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.util.UpDataFbUtil;

/**
 * 确认支付提示框
 */
public class CustomPayDialog extends Dialog {

	public static String fbTag = "福币";
	public View view;
	private Context context;
	private Button leftBtn;
	private Button rightBtn;
	private TextView pay_fb;
	private TextView my_fb;
	private TextView vip_pay_fb;
	private UpDataFbUtil upDataFbUtil;
	/**
	 * Balance from the last balance callback. The discount callback compares against whatever
	 * value it holds then, so it is still 0 if the balance has not arrived yet.
	 */
	private int myFb = 0;
	/**
	 * Values stored as button tags; callers compare getTag() against these to tell close, pay and
	 * recharge apart.
	 */
	public final static int CANCEL = 1;
	public final static int PAY = 2;
	public final static int RECHARGEABLE = 3;
	
	
	/**
	 * Receives the discounted amount so the caller knows what to charge, since the dialog itself
	 * charges nothing.
	 */
	public interface GetVipPayFbCallback{
		public void getVipPayFb(int vipPayFb);
	}
	
	public CustomPayDialog(Context context) {
		super(context);
	}

	public CustomPayDialog(Context context, int theme) {
		super(context, theme);
		view = View.inflate(context, R.layout.custompaydialog, null);
		setContentView(view);
		this.context = context;
		upDataFbUtil = new UpDataFbUtil(context);
	}

	@Override
	public void cancel() {
		if (isShowing()) {
			super.cancel();
		}

	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
	}

	public void setView(View v) {
		view = v;
		this.setContentView(v);
	}

	public View getView() {
		return view;
	}

	public void showDialog(String title, String msg, final int fb,final GetVipPayFbCallback getVipPayFbCallback) {
		TextView txtTitle = (TextView) view.findViewById(R.id.title_textview);
		TextView txtMsg = (TextView) view.findViewById(R.id.pay_info_textview);
		pay_fb = (TextView) view.findViewById(R.id.pay_fb_textview);
		my_fb = (TextView) view.findViewById(R.id.my_fb_textview);
		vip_pay_fb = (TextView) view.findViewById(R.id.vip_pay_fb_textview);
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		txtTitle.setText(title);
		txtMsg.setText(msg);
		// 设置账户所需支付福币
		pay_fb.setText(fb + fbTag);
		pay_fb.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		my_fb.setTextColor(context.getResources().getColor(R.color.picton_blue));
		// Both buttons start as CANCEL, so a click before the data arrives can only cancel.
		leftBtn.setTag(CANCEL);
		rightBtn.setTag(CANCEL);

		upDataFbUtil.upPost(new UpDataFbUtil.FbCallback() {

			@Override
			public void getVipLevelSuccess(int user_vip_level) {
			}

			@Override
			public void getVipLevelFailure() {
			}

			@Override
			public void getIntegralSuccess(int integral) {
			}

			@Override
			public void getIntegralFailure() {
			}

			@Override
			public void getFbDataSuccess(int user_total_fb) {
				myFb = user_total_fb;
				my_fb.setText(myFb + fbTag);
			}

			@Override
			public void getFbDataFailure() {
				// If the balance request fails, only a single close button is left.
				showClosedState();
			}
			
			@Override
			public void getVipDiscountSuccess(Double user_vip_discount) {
				// Truncating cast: 100 coins at 0.8 gives 80, and 99 at 0.85 gives 84.15, which
				// becomes 84.
				int vipFb = (int) (fb * user_vip_discount);
				vip_pay_fb.setText(vipFb + fbTag);
				// 获取vip支付福币数
				getVipPayFbCallback.getVipPayFb(vipFb);
				// A balance equal to the price counts as enough: 80 against 80 leads to the pay
				// state.
				if(myFb < vipFb){
					showRechargeState();
				}else {
					showPayState();
				}
			}


		});
		this.show();
	}

	protected void showRechargeState() {
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		// Red marks the balance as too low.
		my_fb.setTextColor(context.getResources().getColor(R.color.red));
		leftBtn.setText("取消");
		rightBtn.setText("充值");
		leftBtn.setTag(CANCEL);
		rightBtn.setTag(RECHARGEABLE);
	}


	/**
	 * 直接进入支付阶段
	 */
	protected void showPayState() {
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		leftBtn.setText("取消");
		rightBtn.setText("支付");
		leftBtn.setTag(CANCEL);
		rightBtn.setTag(PAY);
	}

	protected void showClosedState() {
		leftBtn.setText("关闭");
		rightBtn.setText("关闭");
		// GONE removes the left button from the layout, so the right one alone closes the dialog.
		leftBtn.setVisibility(View.GONE);
		leftBtn.setTag(CANCEL);
		rightBtn.setTag(CANCEL);
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

}
