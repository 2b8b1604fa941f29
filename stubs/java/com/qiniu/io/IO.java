// Stand-in for the old Qiniu SDK 6.x com.qiniu.io.IO. Its only caller (CustomServiceActivity.upImage2Qiniu2) is
// never called, and the app uploads through Qiniu 7.x; so putFile only reports failure, on the main thread.
package com.qiniu.io;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import java.io.File;

public class IO
{
	/**
	 * uptoken, key, file and extra are never read, and ret hears of the failure only after putFile
	 * has returned.
	 */
	public static void putFile(String uptoken, String key, File file, PutExtra extra, final JSONObjectRet ret)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				ret.onFailure(new QiniuException("the old Qiniu upload API is not available"));
			}
		});
	}
}
