// Missing own class of the app (its adapter helper, not part of the Qiniu SDK): finds a child view
// of an adapter row once and keeps it in a SparseArray stored as the row view's tag.
package com.qiniu.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * The first lookup of an id calls findViewById; later lookups read the SparseArray stored in the
 * row's tag.
 */
public class ViewHolder
{
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id)
	{
		// The row's tag must be unused or already this SparseArray; any other tag makes the cast
		// fail.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null)
		{
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null)
		{
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
