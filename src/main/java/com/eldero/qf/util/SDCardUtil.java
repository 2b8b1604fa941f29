// Missing own class of the app, written from its caller (CustomServiceActivity): the app's folder
// on external storage, "" when no external storage is available.
package com.eldero.qf.util;

import android.content.Context;

import java.io.File;

public class SDCardUtil
{
	/**
	 * getExternalFilesDir(null) gives the app's own top-level folder there, so callers must check
	 * for the empty string before building file paths on the result.
	 */
	public static String getSDPathV2(Context context)
	{
		File dir = context.getExternalFilesDir(null);
		return dir == null ? "" : dir.getAbsolutePath();
	}
}
