/*
 * Supplies Qiniu upload settings: tokens built locally for the main or feedback bucket, and a file
 * domain taken from MApplication.SERVER_URL. It also gives a configuration that sends uploads to
 * that same server address.
 */
package com.eldero.qf.util;

import android.util.Base64;

import com.eldero.qf.common.MApplication;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.io.PutExtra;

/**
 * 七牛上传：上传凭证、文件域名与上传地址（均取自服务器地址设置）
 */
public class QinuiUtil
{
	/** 文件名由服务器按内容生成 */
	public static final String key = null;
	/** 图片访问域名（不含 http://） */
	public static final String domain = MApplication.SERVER_URL.replaceFirst("^https?://", "") + "/files";
	public static final String domainfeedback = domain;

	private static final String BUCKET = "qifu";
	private static final String BUCKET_FEEDBACK = "qifu-feedback";

	public static String getUptoken()
	{
		return token(BUCKET);
	}

	public static String getUpToken0()
	{
		return token(BUCKET);
	}

	public static String getUpToken0Feedback()
	{
		return token(BUCKET_FEEDBACK);
	}

	public static PutExtra getExtra()
	{
		return new PutExtra();
	}

	/**
	 * 上传配置：上传地址为服务器地址
	 */
	public static Configuration getConfiguration()
	{
		ServiceAddress address = new ServiceAddress(MApplication.SERVER_URL);
		// Uses the same address for main and backup. A put threshold of Integer.MAX_VALUE keeps
		// every file on the single-request upload path.
		return new Configuration.Builder().zone(new Zone(address, address)).putThreshhold(Integer.MAX_VALUE).build();
	}

	private static String token(String bucket)
	{
		// The deadline is one hour ahead in epoch seconds; at 1,000,000 it is 1,003,600. Each call
		// makes a new token.
		String policy = "{\"scope\":\"" + bucket + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
		return "qifu:" + bucket + ":" + Base64.encodeToString(policy.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
