// Missing own class of the app, written from its user (PublicCeremonyActivity): the page dots under
// the banner pager; setSize gives the number of dots, setPaints the lit and unlit colours, setPosition
// the lit dot.
package com.eldero.qf.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GalleryNavigator extends View
{
	private int size;
	private int position;
	private Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GalleryNavigator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public void setPaints(int onColor, int offColor)
	{
		onPaint.setColor(onColor);
		offPaint.setColor(offColor);
	}

	/**
	 * Like setSize and setPaints, this only stores the value and does not invalidate, so the new
	 * lit dot appears at the next redraw.
	 */
	public void setPosition(int position)
	{
		this.position = position;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The dots are spaced by the view height: the radius is a quarter of it and the centres
		// sit one height apart, centred as a group. With height 20, width 100 and size 3, the
		// radius is 5, the step is 20 and the centres fall at 30, 50 and 70.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		float x = (getWidth() - step * (size - 1)) / 2f;
		for (int i = 0; i < size; i++)
		{
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, i == position ? onPaint : offPaint);
		}
	}
}
