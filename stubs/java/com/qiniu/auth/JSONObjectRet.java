// Stand-in for the old Qiniu SDK 6.x com.qiniu.auth.JSONObjectRet: the upload callback.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet
{
	public JSONObjectRet()
	{
	}

	public abstract void onSuccess(JSONObject obj);

	public abstract void onFailure(QiniuException ex);

	public void onProcess(long current, long total)
	{
	}
}
