/*
 * Lets the user pick an upgrade tier and pay its price through one of two payment SDKs.
 * findViewById() loads merchant keys from this activity's manifest meta-data and fetches the tier
 * list, which fills mRapidRuleList and the grid. Tapping a tier sets strRMB, the two method rows
 * set pay_type, and the confirm button asks the server for an order number through
 * getChargeOrder(). On success, orderNum and strRMB feed one of two paths. pay() signs an order
 * string and runs the payment task on a worker thread, returning its result through mHandler; the
 * other path hands them to the WeChat helper.
 */
package com.eldero.qf.ui.activity;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.alipay.PayResult;
import com.pay.alipay.SignUtils;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_Rapid_ProRule;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.Model_Recharge_OrderNum;
import com.eldero.qf.ui.model.Rapid_ProRule;
import com.wepay.WxPayUtile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* <p>Description:我的 ——> 快速晋级  <p>
*/
public class Activity_Rapid_Pro extends BaseFragmentActivity implements View.OnClickListener, 
			AdapterView.OnItemClickListener{

	private MyGridView gv_rapid_pro;
	private Adapter_Rapid_ProRule mAdapter_Rapid_ProRule;
	private List<Rapid_ProRule> mRapidRuleList =new ArrayList<Rapid_ProRule>();
	
	private TextView tv_pay_money;
	private RelativeLayout logo_alipay_rl;
	private RelativeLayout logo_webchatpay_rl;
	private CheckBox logo_alipay_cb;
	private CheckBox logo_webchatpay_cb;
	private TextView tv_pay_sure;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_rapid_pro);
		MApplication.getInstance().addActivity(this);
	}

	@Override
	public void findViewById() {
		
		//  支付宝rsa公钥相关数据
		try {
			// Meta-data is read from this activity's own manifest entry. A missing component
			// becomes an unchecked exception that stops the screen from opening, and without
			// meta-data every key field stays null.
			info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				PARTNER = info.metaData.getString("ALIPAY_PARTNER").trim();
				SELLER = info.metaData.getString("ALIPAY_SELLER").trim();
				RSA_PRIVATE = info.metaData.getString("ALIPAY_RSA_PRIVATE").trim();
				RSA_PUBLIC = info.metaData.getString("ALIPAY_RSA_PUBLIC").trim();
				
				APP_ID = info.metaData.getString("APP_ID_WE_KEY").trim();
				MCH_ID = info.metaData.getString("MCH_ID_WE_KEY").trim();
				API_KEY = info.metaData.getString("API_KEY_WE_KEY").trim();
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("can not read manifest file.",e);
		}
		gv_rapid_pro = (MyGridView)findViewById(R.id.gv_rapid_pro);
		tv_pay_money = (TextView)findViewById(R.id.tv_pay_money);
		
		//-----------------------支付方式选择------------------------------//
		logo_alipay_rl = (RelativeLayout)findViewById(R.id.logo_alipay_rl);
		logo_webchatpay_rl = (RelativeLayout)findViewById(R.id.logo_webchatpay_rl);
		logo_alipay_cb = (CheckBox)findViewById(R.id.logo_alipay_cb);
		logo_webchatpay_cb = (CheckBox)findViewById(R.id.logo_webchatpay_cb);
		// These checkbox defaults match pay_type's initial value of 0, so the Alipay row is
		// selected until the user taps the other row.
		logo_alipay_cb.setChecked(true);
		logo_webchatpay_cb.setChecked(false);
		
		tv_pay_sure = (TextView)findViewById(R.id.tv_pay_sure);
		
		setViewTitle("快速晋级");
		setLeftBtn(R.drawable.left_button, this);
		
		// Rules are requested once here. getRule() appends to mRapidRuleList, so a second call
		// would list every tier twice.
		getRule();
	}

	@Override
	public void setListener() {
		// The grid has no adapter until getRule() succeeds, so item clicks only arrive after the
		// tiers are loaded.
		gv_rapid_pro.setOnItemClickListener(this);
		logo_alipay_rl.setOnClickListener(this);
		logo_webchatpay_rl.setOnClickListener(this);
		tv_pay_sure.setOnClickListener(this);
	}
	
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appGeneralize/queryUpgradeRules");
		return mJson.toString();
	}
	
	@Override
	protected boolean isTitleView() {
		return true;
	}
	
	/*
	 * 获取规则数据
	 */
	private void getRule() {
		this.customProDialog.showProDialog("正在加载...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						System.out.println("[[][][][][" + fromJosn(s));
						JSONObject jsonObject = new JSONObject(fromJosn(s));
						// The server may send result as a string; a string "0" shows msg and
						// returns early. Otherwise getInt accepts 1 either as a number or as the
						// string "1", and any other value leaves the grid empty.
						if (jsonObject.get("result") instanceof String && jsonObject.get("result").equals("0")) {
							Toast.makeText(Activity_Rapid_Pro.this,
									jsonObject.getString("msg"),
									Toast.LENGTH_LONG).show();
							Activity_Rapid_Pro.this.customProDialog.dismiss();
							return;
						}
						if (jsonObject.getInt("result") == 1) {
							JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
							// The TypeToken keeps the generic element type at runtime, so Gson
							// builds Rapid_ProRule objects instead of plain maps.
							List<Rapid_ProRule> rp = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Rapid_ProRule>>(){}.getType());
							mRapidRuleList.addAll(rp);
							mAdapter_Rapid_ProRule = new Adapter_Rapid_ProRule(Activity_Rapid_Pro.this, mRapidRuleList);
							gv_rapid_pro.setAdapter(mAdapter_Rapid_ProRule);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Activity_Rapid_Pro.this.customProDialog.dismiss();
					}
					super.onSuccess(s);
					// The dialog is dismissed on every exit path, so it closes whether parsing
					// succeeded, failed or returned early.
					Activity_Rapid_Pro.this.customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					Activity_Rapid_Pro.this.customProDialog.dismiss();
				}

			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn:
				finishActivity();
				break;
			case R.id.logo_alipay_rl:
				// 支付宝支付
				pay_type = 0;
				logo_alipay_cb.setChecked(true);
				logo_webchatpay_cb.setChecked(false);
				break;
			case R.id.logo_webchatpay_rl:
				// 微信支付
				pay_type = 2;
				logo_alipay_cb.setChecked(false);
				logo_webchatpay_cb.setChecked(true);
				break;
			case R.id.tv_pay_sure:
				// strRMB stays empty until a grid item is tapped, so this guard blocks ordering
				// before a tier is chosen.
				if (strRMB.equals("")) {
					Toast.makeText(Activity_Rapid_Pro.this, "请选择支付金额！", Toast.LENGTH_SHORT).show();
					return;
				}
				// 充值 获取订单号
				getChargeOrder();
				break;
			default:
				break;
					
		}

	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Clears every flag first so that exactly one tier is marked. For example, a tier priced
		// 30 sets strRMB to "30" and shows "30元".
		for (Rapid_ProRule rule : mRapidRuleList) {
			rule.setSelectedFlag(false);
		}
		mRapidRuleList.get(position).setSelectedFlag(true);
		mAdapter_Rapid_ProRule.notifyDataSetChanged();
		strRMB = mRapidRuleList.get(position).getGeneralize_level_money()+"";
		tv_pay_money.setText(strRMB+"元");
	}
	
	//***************************************支付**********************************************************///
	public String API_KEY;
	public String APP_ID;
	public String MCH_ID;
	
	private ActivityInfo info;
	// 商户PID
	private String PARTNER;
	// 商户收款账号
	public String SELLER;
	// 商户私钥
	public String RSA_PRIVATE;
	// 支付宝公钥
	public  String RSA_PUBLIC;
	
	private String strProductTitle = "快速晋级充值";
	private String strProductDetail = "快速晋级充值的详细描述";
	/**
	 * An empty value means no tier is selected. Otherwise it must parse as an int, because
	 * getOrderNumJSONObject() and the WeChat amount both call Integer.parseInt on it.
	 */
	private String strRMB = "";
	/**
	 * Set from each order response before its result is checked. pay() embeds it as out_trade_no,
	 * and the WeChat call passes it as a string.
	 */
	private int orderNum;
	//****************************************支付宝接口************************************************//
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw string returned by PayTask.pay. PayResult splits it, and only
				// the status decides which toast appears.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(Activity_Rapid_Pro.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(Activity_Rapid_Pro.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Activity_Rapid_Pro.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(Activity_Rapid_Pro.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	private int pay_type = 0; // 0，支付宝支付，2，微信支付
	
	// 获取支付订单号
	public String getOrderNumJSONObject() throws JSONException{
		// strRMB must hold an integer string here. order_num is always sent as 0, and order_type
		// carries the selected pay_type.
		int intRMB = Integer.parseInt(strRMB);
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appUsers/toPay");
		mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		mJson.put("order_num" , 0);
		mJson.put("order_rmb", intRMB);
		mJson.put("order_type", pay_type); // 0，支付宝支付，2，微信支付
		mJson.put("pay_type",  2);
		return mJson.toString();
	}

	// 获取充值订单号
	private void getChargeOrder(){
		customProDialog.showProDialog("提交中...");
		try {
			postDataTask(getOrderNumJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						customProDialog.dismiss();
						// Any exception while parsing or dispatching lands in the catch below; the
						// dialog has already been dismissed on the line above.
						Model_Recharge_OrderNum entity = (Model_Recharge_OrderNum)fromJosn(t, null, Model_Recharge_OrderNum.class);
						if (entity != null) {
							orderNum = entity.order_number;
							switch (entity.result) {
							case 0:
								Toast.makeText(Activity_Rapid_Pro.this, entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:  
								// An orderNum of -1 means no new order was created, and nothing
								// further happens. Otherwise pay_type picks which SDK handles the
								// payment.
								if (orderNum == -1) {
									// 没有获取到新的订单号
								}else{
									if (pay_type==0) {
										// 调取支付宝支付
										pay();
									}else if (pay_type == 2) {
										// 调用微信支付
										System.out.println("=====执行微信支付，订单号为："+orderNum);
										System.out.println("APP_ID=="+APP_ID);
										System.out.println("MCH_ID=="+MCH_ID);
										// The amount goes to WeChat in hundredths of a yuan, so
										// "30" becomes "3000". The Alipay path instead sends
										// strRMB unchanged as total_fee.
										WxPayUtile.getInstance(Activity_Rapid_Pro.this,
													String.valueOf(Integer.parseInt(strRMB)*100),
													strProductTitle,
													String.valueOf(orderNum),
													APP_ID, MCH_ID, API_KEY).doPay();
									}
								}
								break;
							default:
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
					customProDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}


	public void pay() {
		// 订单
		String orderInfo = getOrderInfo(strProductTitle, strProductDetail, strRMB); // 获取orderString
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// Only the signature is URL-encoded. orderInfo is appended raw, and sign_type follows
		// outside the signed content.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType(); // 完整的orderString
		// PayTask.pay blocks until the payment UI finishes, so it runs on a new thread and passes
		// its result to mHandler under SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(Activity_Rapid_Pro.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNum + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://www.payserver.example:8080/PayNotify"+ "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";
		// Every value is wrapped in double quotes and the pairs are joined by &. sign() signs this
		// exact string, so field order and quoting must stay identical between signing and
		// sending.
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		// Appended after the signature in pay(); it must describe the signature that sign()
		// produces.
		return "sign_type=\"RSA\"";
	}


	public String sign(String content) {
		// Signs with the private key loaded from meta-data, which is null if the meta-data was
		// absent.
		return SignUtils.sign(content, RSA_PRIVATE);
	}
	
}
