/*
 * The recharge price list is loaded once while the views are set up. Tapping a grid item fixes the
 * amount and the coin total, and the confirm button asks the server for an order number before any
 * payment starts. The payment route follows pay_type: for Alipay an order string is built and
 * signed and PayTask runs on a worker thread, whose result returns through mHandler; otherwise the
 * order goes to WxPayUtile. The coin balance is shown first from the cached user and replaced when
 * UpDataFbUtil replies.
 */
package com.pay;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Recharge_FB;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.Model_Recharge_OrderNum;
import com.eldero.qf.ui.model.Model_Recharge_PriceItem;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.UpDataFbUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.alipay.PayResult;
import com.pay.alipay.SignUtils;
import com.wepay.WxPayUtile;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值福币：选择金额，生成订单，支付宝或微信支付
 */
public class Activity_ReCharge_Main extends BaseFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	/**
	 * Marks messages posted from the Alipay thread; handleMessage ignores any other what value.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private MyGridView gv_recharge_fd;
	private TextView tv_user_fb, tv_pay_money, tv_fb, tv_recharge_sure;
	private RelativeLayout logo_alipay_rl, logo_webchatpay_rl;
	private CheckBox logo_alipay_cb, logo_webchatpay_cb;

	private Adapter_Recharge_FB adapter_Recharge_FB;
	private List<Model_Recharge_PriceItem> listPrice = new ArrayList<Model_Recharge_PriceItem>();

	/**
	 * Read from this activity's manifest meta-data in findViewById; they stay null if the entry
	 * has no meta-data.
	 */
	private String PARTNER, SELLER, RSA_PRIVATE, APP_ID, MCH_ID, API_KEY;
	private String strProductTitle = "福币充值";
	/**
	 * Price in whole yuan as text. It stays empty until an item is tapped, which is how the
	 * confirm button tells that no choice was made.
	 */
	private String strRMB = "";
	/**
	 * Coins granted for the chosen item: the price times 100 plus its bonus.
	 */
	private int intFB;
	/**
	 * Set from the server's order number before either payment route starts, and used as
	 * out_trade_no and as the WxPayUtile order id.
	 */
	private int orderNum;
	private int pay_type = 0; // 0，支付宝支付，2，微信支付

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what != SDK_PAY_FLAG)
			{
				return;
			}
			// A null or empty raw result leaves resultStatus null, which falls into the failure
			// branch.
			String resultStatus = new PayResult((String) msg.obj).getResultStatus();
			if (TextUtils.equals(resultStatus, "9000"))
			{
				Toast.makeText(Activity_ReCharge_Main.this, "支付成功", Toast.LENGTH_SHORT).show();
				// Only a success closes the screen; pending and failed results leave it open.
				finishActivity();
			}
			else if (TextUtils.equals(resultStatus, "8000"))
			{
				Toast.makeText(Activity_ReCharge_Main.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(Activity_ReCharge_Main.this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_recharge_main);
		MApplication.getInstance().addActivity(this);
	}

	@Override
	public void findViewById()
	{
		try
		{
			// GET_META_DATA is required, otherwise metaData comes back null.
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null)
			{
				PARTNER = info.metaData.getString("ALIPAY_PARTNER");
				SELLER = info.metaData.getString("ALIPAY_SELLER");
				RSA_PRIVATE = info.metaData.getString("ALIPAY_RSA_PRIVATE");
				APP_ID = info.metaData.getString("APP_ID_WE_KEY");
				MCH_ID = info.metaData.getString("MCH_ID_WE_KEY");
				API_KEY = info.metaData.getString("API_KEY_WE_KEY");
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("can not read manifest file.", e);
		}
		setViewTitle("充值福币");
		setLeftBtn(R.drawable.left_button, this);

		tv_user_fb = (TextView) findViewById(R.id.tv_user_fb);
		UserModel user = MApplication.getInstance().getUser_2();
		// Shows the cached balance at once, or "0" when there is no user or value, before the
		// server reply arrives.
		tv_user_fb.setText("当前福币：" + (user == null || user.user_fb == null ? "0" : user.user_fb));
		// Only the coin success callback updates the view; the other callbacks are empty, so a
		// failed refresh keeps the cached figure.
		new UpDataFbUtil(this).upPost(new UpDataFbUtil.FbCallback()
		{
			@Override
			public void getFbDataSuccess(int user_total_fb)
			{
				tv_user_fb.setText("当前福币：" + user_total_fb);
			}

			public void getVipLevelSuccess(int user_vip_level) {}
			public void getVipLevelFailure() {}
			public void getIntegralSuccess(int integral) {}
			public void getIntegralFailure() {}
			public void getFbDataFailure() {}
			public void getVipDiscountSuccess(Double user_vip_discount) {}
		});
		gv_recharge_fd = (MyGridView) findViewById(R.id.gv_recharge_fd);
		adapter_Recharge_FB = new Adapter_Recharge_FB(this, listPrice);
		gv_recharge_fd.setAdapter(adapter_Recharge_FB);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		tv_fb = (TextView) findViewById(R.id.tv_fb);
		logo_alipay_rl = (RelativeLayout) findViewById(R.id.logo_alipay_rl);
		logo_webchatpay_rl = (RelativeLayout) findViewById(R.id.logo_webchatpay_rl);
		logo_alipay_cb = (CheckBox) findViewById(R.id.logo_alipay_cb);
		logo_webchatpay_cb = (CheckBox) findViewById(R.id.logo_webchatpay_cb);
		// Alipay starts checked to match the initial pay_type of 0.
		logo_alipay_cb.setChecked(true);
		logo_webchatpay_cb.setChecked(false);
		tv_recharge_sure = (TextView) findViewById(R.id.tv_recharge_sure);

		// Called after the adapter is set, so the reply can fill listPrice and redraw the grid.
		getPriceList();
	}

	@Override
	public void setListener()
	{
		gv_recharge_fd.setOnItemClickListener(this);
		logo_alipay_rl.setOnClickListener(this);
		logo_webchatpay_rl.setOnClickListener(this);
		tv_recharge_sure.setOnClickListener(this);
	}

	@Override
	protected boolean isTitleView()
	{
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException
	{
		// Only the action is needed; getPriceList sends this as its request body.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appUsers/queryRechargeList");
		return mJson.toString();
	}

	// 充值金额列表
	private void getPriceList()
	{
		customProDialog.showProDialog("正在加载...");
		try
		{
			postDataTask(getJSONObject(), new AjaxCallBack<String>()
			{
				@Override
				public void onSuccess(String s)
				{
					super.onSuccess(s);
					customProDialog.dismiss();
					try
					{
						// fromJosn turns the raw reply into the JSON text parsed here, and a
						// result of 1 means the list is present.
						JSONObject jsonObject = new JSONObject(fromJosn(s));
						if (jsonObject.getInt("result") == 1)
						{
							List<Model_Recharge_PriceItem> list = new Gson().fromJson(jsonObject.getString("list"),
									new TypeToken<List<Model_Recharge_PriceItem>>(){}.getType());
							// The items are appended, not replaced, to listPrice, the list given
							// to the adapter at construction; this runs once per screen.
							listPrice.addAll(list);
							adapter_Recharge_FB.notifyDataSetChanged();
						}
						else
						{
							Toast.makeText(Activity_ReCharge_Main.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		}
		catch (JSONException e)
		{
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left_btn:
				finishActivity();
				break;
			case R.id.logo_alipay_rl:
				// pay_type and the two checkboxes always change together, so the checked box shows
				// the route that getChargeOrder will use.
				pay_type = 0;
				logo_alipay_cb.setChecked(true);
				logo_webchatpay_cb.setChecked(false);
				break;
			case R.id.logo_webchatpay_rl:
				pay_type = 2;
				logo_alipay_cb.setChecked(false);
				logo_webchatpay_cb.setChecked(true);
				break;
			case R.id.tv_recharge_sure:
				// No item has been tapped yet, so no order is requested.
				if (strRMB.equals(""))
				{
					Toast.makeText(this, "请选择充值金额！", Toast.LENGTH_SHORT).show();
					return;
				}
				getChargeOrder();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Model_Recharge_PriceItem entity = (Model_Recharge_PriceItem) adapter_Recharge_FB.getItem(position);
		strRMB = entity.recharge_price;
		// For example, a price of "50" with a bonus of 500 gives 50 * 100 + 500 = 5500 coins.
		// strRMB must be a whole number, or parseInt throws.
		intFB = Integer.parseInt(strRMB) * 100 + entity.recharge_Fb_Send;
		tv_pay_money.setText(strRMB + "元");
		tv_fb.setText(intFB + "福币");
		// Tells the adapter which position is chosen, then redraws the grid.
		adapter_Recharge_FB.setCurrentID(position);
		adapter_Recharge_FB.notifyDataSetChanged();
	}

	// 获取充值订单号
	private void getChargeOrder()
	{
		customProDialog.showProDialog("提交中...");
		try
		{
			JSONObject mJson = new JSONObject();
			mJson.put("action", "appUsers/toPay");
			mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
			// order_num carries the coin amount, not an order id, and order_rmb carries the price
			// as an integer.
			mJson.put("order_num", intFB);
			mJson.put("order_rmb", Integer.parseInt(strRMB));
			mJson.put("order_type", pay_type); // 0，支付宝支付，2，微信支付
			mJson.put("pay_type", 1); // 1，充值福币，2，快速晋级
			postDataTask(mJson.toString(), new AjaxCallBack<String>()
			{
				@Override
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					customProDialog.dismiss();
					Model_Recharge_OrderNum entity;
					try
					{
						// If parsing fails, the error is only logged and the method returns; the
						// dialog was already closed above.
						entity = fromJosn(t, null, Model_Recharge_OrderNum.class);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return;
					}
					if (entity.result != 1)
					{
						Toast.makeText(Activity_ReCharge_Main.this, entity.msg, Toast.LENGTH_SHORT).show();
					}
					else if (entity.order_number != -1)
					{
						// Reached only when order_number is not -1; a result of 1 with -1 starts
						// no payment and shows no message.
						orderNum = entity.order_number;
						if (pay_type == 0)
						{
							pay();
						}
						else
						{
							// The amount is the price times 100, so "50" becomes "5000".
							WxPayUtile.getInstance(Activity_ReCharge_Main.this, String.valueOf(Integer.parseInt(strRMB) * 100),
									strProductTitle, String.valueOf(orderNum), APP_ID, MCH_ID, API_KEY).doPay();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		}
		catch (JSONException e)
		{
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	// 支付宝支付：在子线程中调用
	private void pay()
	{
		// Fields are quoted key="value" pairs joined by &. This exact string is what gets signed,
		// so it must not change after the signature is made.
		String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + orderNum
				+ "\"&subject=\"" + strProductTitle + "\"&body=\"" + strProductTitle + intFB + "福币\"&total_fee=\"" + strRMB
				+ "\"&notify_url=\"http://www.payserver.example:8080/PayNotify\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"";
		// Returns an empty signature when RSA_PRIVATE is null or not a usable key.
		String sign = SignUtils.sign(orderInfo, RSA_PRIVATE);
		try
		{
			// The Base64 signature can contain +, / and =, so it is URL-encoded before it goes
			// into the quoted field; if encoding fails, the raw value is kept.
			sign = URLEncoder.encode(sign, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// PayTask.pay runs on a new thread, and its raw result goes to mHandler. mHandler was
		// created with the activity on the main thread, so the toasts and finishActivity run
		// there.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String result = new PayTask(Activity_ReCharge_Main.this).pay(payInfo);
				mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}
}
