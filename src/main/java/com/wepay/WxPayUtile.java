/*
 * Runs an app payment through WeChat Pay in two steps: an order posted as XML to the unified order
 * endpoint returns a prepay id, and that id is packed into a signed PayReq that the installed
 * WeChat client is asked to open. doPay is the only entry point; it checks the client, does the
 * network call on a new thread and hands the result back to the main thread. Both requests are
 * signed by sign with the merchant key over a TreeMap, so parameters are always in name order.
 */
package com.wepay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微信支付：统一下单取prepay_id，再调起微信客户端支付
 */
public class WxPayUtile
{
	private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	private static final String NOTIFY_URL = "http://www.payserver.example:8080/PayNotify";

	private Context context;
	private String total_fee; // 金额(分)
	private String body;
	private String out_trade_no;
	private String app_id;
	private String mch_id;
	private String api_key;
	private IWXAPI api;
	/**
	 * Bound to the main looper when the object is built, so posts from the worker thread reach the
	 * UI thread whichever thread created this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private WxPayUtile(Context context, String total_fee, String body, String out_trade_no, String app_id,
			String mch_id, String api_key)
	{
		this.context = context;
		this.total_fee = total_fee;
		this.body = body;
		this.out_trade_no = out_trade_no;
		this.app_id = app_id;
		this.mch_id = mch_id;
		this.api_key = api_key;
	}

	/**
	 * Returns a new instance on every call; nothing is cached or shared between payments.
	 */
	public static WxPayUtile getInstance(Context context, String total_fee, String body, String out_trade_no,
			String app_id, String mch_id, String api_key)
	{
		return new WxPayUtile(context, total_fee, body, out_trade_no, app_id, mch_id, api_key);
	}

	public void doPay()
	{
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(app_id);
		// Returns before any thread or network work when the client is missing or too old for the
		// API.
		if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI())
		{
			Toast.makeText(context, "您还没有安装微信或微信版本过低，无法使用微信支付", Toast.LENGTH_SHORT).show();
			return;
		}
		// The order request is network I/O, which Android does not allow on the main thread, so it
		// runs here; Toast and sendReq then go through handler to the main thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final PayReq req = getPayReq(getPrepayId());
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// req is null when no prepay id came back, and sendReq returning false
						// means the client did not take the request; both show the same toast, and
						// a successful send says nothing about the payment's outcome.
						if (req == null || !api.sendReq(req))
						{
							Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	/** 统一下单 */
	private String getPrepayId()
	{
		// TreeMap keeps keys sorted, so the XML elements and the signed text list parameters in
		// the same name order.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", app_id);
		params.put("body", body);
		params.put("mch_id", mch_id);
		params.put("nonce_str", nonce());
		params.put("notify_url", NOTIFY_URL);
		params.put("out_trade_no", out_trade_no);
		params.put("spbill_create_ip", "127.0.0.1");
		params.put("total_fee", total_fee);
		params.put("trade_type", "APP");
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : params.entrySet())
		{
			xml.append("<").append(e.getKey()).append(">").append(e.getValue()).append("</").append(e.getKey()).append(">");
		}
		// The sign element is appended after the signature is computed over params, so sign itself
		// is never part of the signed text.
		xml.append("<sign>").append(sign(params)).append("</sign></xml>");
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(UNIFIED_ORDER_URL).openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(xml.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			// The \A delimiter makes next() return the whole reply as one token; an empty reply
			// throws, and the catch below turns that into null.
			String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			// Only a prepay_id wrapped in CDATA matches; a reply without one yields null.
			Matcher m = Pattern.compile("<prepay_id><!\\[CDATA\\[(.*?)\\]\\]></prepay_id>").matcher(reply);
			return m.find() ? m.group(1) : null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private PayReq getPayReq(String prepayId)
	{
		if (prepayId == null)
		{
			return null;
		}
		PayReq req = new PayReq();
		req.appId = app_id;
		req.partnerId = mch_id;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		// A fresh nonce, separate from the order's, is generated for the client request.
		req.nonceStr = nonce();
		// Seconds, not milliseconds: 12345 ms becomes "12".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The client request is signed over these six lowercase keys, which differ from the PayReq
		// field names; the values are the ones just set on req.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params);
		return req;
	}

	/** 参数按名排序拼接，加商户密钥后MD5，大写 */
	private String sign(Map<String, String> params)
	{
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet())
		{
			// For params a=1 and b=2 the text becomes a=1&b=2&key= followed by the merchant key.
			sb.append(e.getKey()).append("=").append(e.getValue()).append("&");
		}
		sb.append("key=").append(api_key);
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8")))
			{
				// Each digest byte becomes two uppercase hex digits, giving 32 characters for the
				// 16-byte MD5.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	private String nonce()
	{
		// A random UUID string is 36 characters; dropping its four hyphens leaves 32 hex
		// characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
