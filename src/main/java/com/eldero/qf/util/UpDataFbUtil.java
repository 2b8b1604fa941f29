/*
 * upPost builds an AES-encrypted request from the user object held by MApplication and posts it to
 * the route endpoint. It then decrypts the reply, writes the new coin count and VIP level back
 * into that same UserModel, refreshes it, and fires the success callbacks in a fixed order: VIP
 * level, points, coins, discount. A network error, a result other than 1 or any parse exception
 * fires the three failure callbacks instead, and there is no failure callback for the discount.
 */
package com.eldero.qf.util;

import android.content.Context;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.aes.AES;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 从服务器取当前用户的福币、VIP等级、积分和VIP折扣
 */
public class UpDataFbUtil {

	private Context context;

	public interface FbCallback {
		void getVipLevelSuccess(int user_vip_level);

		void getVipLevelFailure();

		void getIntegralSuccess(int integral);

		void getIntegralFailure();

		void getFbDataSuccess(int user_total_fb);

		void getFbDataFailure();

		/**
		 * Called last on success, and only there, because the interface has no matching failure
		 * method.
		 */
		void getVipDiscountSuccess(Double user_vip_discount);
	}

	public UpDataFbUtil(Context context) {
		this.context = context;
	}

	public void upPost(final FbCallback callback) {
		// This is the object the application holds, so the fields assigned in onSuccess change the
		// shared user directly. A logged-in user must exist before upPost is called.
		final UserModel me = MApplication.getInstance().getUser_2();
		AjaxParams params = new AjaxParams();
		try {
			JSONObject mJson = new JSONObject();
			mJson.put("action", "appUsers/queryUserFb");
			mJson.put("user_id", me.user_id);
			mJson.put("user_id_mongo", me._id);
			params.put("para", AES.encrypt(mJson.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new FinalHttp().post(MApplication.SERVER_URL + "/appRoute/route", params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callback.getVipLevelFailure();
				callback.getIntegralFailure();
				callback.getFbDataFailure();
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jb = new JSONObject(AES.decrypt(t));
					// A result other than 1 goes through onFailure with a null Throwable, so
					// callers see the same three failure calls as they would for a network error.
					if (jb.getInt("result") != 1) {
						onFailure(null, 0, jb.optString("msg"));
						return;
					}
					me.user_fb = jb.getString("user_fb");
					me.user_vip_level = jb.getInt("user_vip_level");
					// Called after both fields are assigned so that refreshUser sees the new
					// values.
					MApplication.getInstance().refreshUser();
					callback.getVipLevelSuccess(me.user_vip_level);
					callback.getIntegralSuccess(jb.getInt("user_integral"));
					callback.getFbDataSuccess(jb.getInt("user_fb"));
					callback.getVipDiscountSuccess(jb.getDouble("user_vip_discount"));
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(e, 0, null);
				}
			}
		});
	}
}
