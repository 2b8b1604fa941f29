// Missing own class of the app, written from its callers: opens the dialer with the customer
// service number (400-0000-000, as shown by Adapter_WDraw_Log). Callers pass the application
// context, hence FLAG_ACTIVITY_NEW_TASK.
package com.eldero.qf.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ContactCustomerServiceUtil
{
	public static final String PHONE = "4000000000";

	public static void ccs(Context context)
	{
		// ACTION_DIAL only opens the dialer with the number filled in. The user still places the
		// call, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Throws ActivityNotFoundException if no app can handle dialing.
		context.startActivity(intent);
	}
}
