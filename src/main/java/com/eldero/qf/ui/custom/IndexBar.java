// Missing own class of the app, written from its user (Activity_Msg_Contacts): the A-Z (#) strip
// beside the friends list; touching a letter reports it while the finger moves and when it lifts.
package com.eldero.qf.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndexBar extends View
{
	public interface OnIndexSelectedListener
	{
		void indexSelected(String index);

		void indexChange(String index);
	}

	/**
	 * The 27 labels fill the height in equal slots; drawing and touch handling share this array,
	 * so both map a slot to the same label.
	 */
	private static final String[] INDEXES = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnIndexSelectedListener listener;

	public IndexBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnIndexSelectedListener(OnIndexSelectedListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Each baseline sits at the bottom of its slot, raised by half the slack between slot
		// height and text size; with h 20 and text size 18, the first baseline is 20 - 1 = 19.
		float h = (float) getHeight() / INDEXES.length;
		for (int i = 0; i < INDEXES.length; i++)
		{
			canvas.drawText(INDEXES[i], getWidth() / 2f, h * (i + 1) - (h - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The y position maps to a slot and is clamped, so touches above or below the strip report
		// # or Z; with height 540, y 100 gives 100/540*27 = 5, which is E.
		int i = (int) (event.getY() / getHeight() * INDEXES.length);
		String index = INDEXES[Math.max(0, Math.min(INDEXES.length - 1, i))];
		if (listener != null)
		{
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				listener.indexSelected(index);
			}
			else
			{
				listener.indexChange(index);
			}
		}
		// Returning true for every event keeps the later move and up events of the same gesture
		// coming to this view.
		return true;
	}
}
