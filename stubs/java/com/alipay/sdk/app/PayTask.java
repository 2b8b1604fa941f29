// Stand-in for the Alipay SDK com.alipay.sdk.app.PayTask: there is no cashier to pay in, so pay() answers
// that the payment did not go through (resultStatus 6001, user cancelled), unless a test has called
// setPaidForTest(true), which makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask
{
	private static volatile boolean paidForTest;

	/**
	 * The activity is ignored, unlike Alipay's PayTask, which shows its cashier on it.
	 */
	public PayTask(Activity activity)
	{
	}

	/** Test-only: makes pay() report a completed payment. */
	public static void setPaidForTest(boolean paid)
	{
		paidForTest = paid;
	}

	public String pay(String orderInfo)
	{
		if (paidForTest)
		{
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
