// Missing own class of the app, written from its user (Activity_Msg_Chat): a RelativeLayout that
// reports the soft keyboard opening or closing from its own height changes.
package com.eldero.qf.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Learns of the keyboard only from its own height changing, so nothing is reported when the window
 * does not resize this layout.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout
{
	public static final byte KEYBOARD_STATE_SHOW = -3;
	public static final byte KEYBOARD_STATE_HIDE = -2;

	public interface IOnKeyboardStateChangedListener
	{
		void onKeyboardStateChanged(int state);
	}

	private IOnKeyboardStateChangedListener listener;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout, with an old height of 0, is skipped; after that every height change is
		// reported, a shrink as shown and a growth as hidden, so resizes from other causes also
		// read as keyboard changes.
		if (listener != null && oldh != 0 && h != oldh)
		{
			listener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}
}
