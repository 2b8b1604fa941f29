// Stand-in for the old Qiniu SDK 6.x com.qiniu.io.PutExtra: the upload's extra parameters.
package com.qiniu.io;

import java.util.HashMap;

public class PutExtra
{
	public HashMap<String, String> params = new HashMap<String, String>();
	public String mimeType;
}
