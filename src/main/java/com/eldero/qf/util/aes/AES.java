/*
 * Converts request and reply text between plain JSON and hex ciphertext. encrypt AES-encrypts the
 * UTF-8 bytes and writes two lowercase hex digits per byte, and decrypt parses those pairs back
 * into bytes before decrypting.
 */
package com.eldero.qf.util.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求与返回数据的加解密（AES/ECB/PKCS5Padding，十六进制文本）
 */
public class AES
{
	private static final String KEY = "qf_route_aes_key"; // 16字节密钥
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encrypt(String content) throws Exception
	{
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		byte[] bytes = cipher.doFinal(content.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
		{
			// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff"
			// with no sign extension.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String decrypt(String content) throws Exception
	{
		String hex = content.trim();
		// The length is halved with integer division after trimming, so an odd trailing digit is
		// dropped; for example "0a1f" gives the two bytes 0x0a and 0x1f.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(bytes), "UTF-8");
	}
}
