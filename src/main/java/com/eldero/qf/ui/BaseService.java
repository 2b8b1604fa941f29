/*
 * Base for background services that talk to the same server route as the activities: onCreate
 * creates the HTTP client and Gson, postDataTask AES-encrypts a JSON string into the para field
 * and posts it, and formJosn decrypts a reply and optionally parses it. Subclasses supply the
 * request JSON through getJSONObject.
 */
package com.eldero.qf.ui;

import android.app.Service;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.util.aes.AES;

import java.lang.reflect.Type;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public abstract class BaseService extends Service {
	private FinalHttp fh;
	private Gson gson;

	@Override
	public void onCreate() {
		// Both fields are set in onCreate, so the helpers below must not be called before the
		// service has been created.
		fh = new FinalHttp();
		gson = new Gson();
		super.onCreate();
	}
	/**
	 * 请求参数加密，参数名 para
	 * @param jsonString
	 * @return
	 */
	public AjaxParams getAjaxParams(String jsonString) {
		// If encryption throws, the error is printed and params without para are returned.
		AjaxParams jb = new AjaxParams();
		try {
			jb.put("para", AES.encrypt(jsonString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb;
	}
	/**
	 * 
	 * @param jsonString
	 * @param callBack
	 */
	protected void postDataTask(String jsonString,
			AjaxCallBack<String> callBack) {
		fh.post(MApplication.SERVER_URL + "/appRoute/route", getAjaxParams(jsonString), callBack);
	}	
	@SuppressWarnings("unchecked")
	protected <T extends Object> T formJosn(String jsonString,Type type,Class<T> modelClass) throws Exception{
		if(TextUtils.isEmpty(jsonString)){
			throw new Exception("jsonString is null");
		}
		T t;
		if (type!=null) {
			t=(T) gson.fromJson(AES.decrypt(jsonString), type);
		}else {
			if (modelClass!=null) {
				t=gson.fromJson(AES.decrypt(jsonString), modelClass);
			}else {
				throw new Exception("modelClass is null");
			}
			
		}
		return t;
	}
	protected String formJosn(String jsonString) throws Exception{
		if(TextUtils.isEmpty(jsonString)){
			throw new Exception("jsonString is null");
		}
		
		// Returns the decrypted text without parsing it.
		String deString = AES.decrypt(jsonString);
		return deString;
	}
    /**
     * 获取对象参数JSON
     * @return
     * @throws JSONException 
     */
    public abstract String getJSONObject() throws JSONException;
}
