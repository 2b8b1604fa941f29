// Stand-in for the old Qiniu SDK 6.x com.qiniu.utils.QiniuException.
package com.qiniu.utils;

public class QiniuException extends Exception
{
	public QiniuException(String reason)
	{
		super(reason);
	}
}
