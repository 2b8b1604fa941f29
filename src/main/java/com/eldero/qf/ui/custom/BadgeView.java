// Missing own class of the app, written from its user (Adapter_System_Msg): a TextView showing an
// unread count.
package com.eldero.qf.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Only the text changes here; look and visibility come from the layout or the caller, so a zero
 * count still shows 0 and a negative count shows as is.
 */
public class BadgeView extends TextView
{
	public BadgeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** 未读数，超过99显示99+ */
	public void setBadgeCount(int count)
	{
		setText(count > 99 ? "99+" : String.valueOf(count));
	}
}
