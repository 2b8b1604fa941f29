/*
 * Signs the Alipay order string for Activity_ReCharge_Main. The key text is Base64-decoded into a
 * PKCS#8 spec, turned into an RSA private key, and used to sign the UTF-8 bytes of the content
 * with SHA1withRSA.
 */
package com.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单RSA签名
 */
public class SignUtils
{
	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	private static final String DEFAULT_CHARSET = "UTF-8";

	/** 商户私钥(PKCS8, Base64)签名，结果Base64；没有私钥时返回空签名(订单不会被支付) */
	public static String sign(String content, String privateKey)
	{
		try
		{
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes(DEFAULT_CHARSET));
			// NO_WRAP keeps the signature on one line so it fits inside the quoted sign field.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
}
