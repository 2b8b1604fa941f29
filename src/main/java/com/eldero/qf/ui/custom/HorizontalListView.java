// Missing own class of the app, written from its users (Activity_Msg_PersonMsg,
// Activity_GraveYardContent): a horizontal list of items with an adapter and item clicks.
package com.eldero.qf.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

public class HorizontalListView extends Gallery
{
	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** 列表项之间的间距 */
	public void setDividerWidth(int width)
	{
		setSpacing(width);
	}

	/** 正数向右、负数向左滚动一项 */
	public void smoothScrollTo(int x)
	{
		// Only the sign of x counts: a positive value moves one item right, and zero or a negative
		// value moves one item left, as a directional key press would.
		onKeyDown(x > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
	}
}
