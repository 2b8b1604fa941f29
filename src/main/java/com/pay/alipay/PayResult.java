/*
 * Splits the raw string returned by the Alipay PayTask on ";" and, for each piece, keeps the text
 * between "key={" and the piece's last "}". A field stays null when the input is empty or its key
 * is absent.
 */
package com.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult
{
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult)
	{
		if (TextUtils.isEmpty(rawResult))
		{
			return;
		}
		for (String resultParam : rawResult.split(";"))
		{
			if (resultParam.startsWith("resultStatus"))
			{
				resultStatus = getValue(resultParam, "resultStatus");
			}
			else if (resultParam.startsWith("result"))
			{
				// Reached only for pieces that do not start with "resultStatus"; that name also
				// starts with "result", so its test has to come first.
				result = getValue(resultParam, "result");
			}
			else if (resultParam.startsWith("memo"))
			{
				memo = getValue(resultParam, "memo");
			}
		}
	}

	private String getValue(String content, String key)
	{
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	@Override
	public String toString()
	{
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	public String getResultStatus()
	{
		return resultStatus;
	}

	public String getMemo()
	{
		return memo;
	}

	public String getResult()
	{
		return result;
	}
}
