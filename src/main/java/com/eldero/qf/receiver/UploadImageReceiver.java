/*
 * Starts or stops the two image upload services as connectivity changes, writing the new type to
 * MApplication.mNetWorkState just as NetBroadcastReceiver does. On type 1 (Wi-Fi), both
 * UpImageService and UpAncestralImageService are started. On 2, 3 or -1, both are stopped. Each
 * case also shows a short toast.
 */
package com.eldero.qf.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.service.UpAncestralImageService;
import com.eldero.qf.service.UpImageService;
import com.eldero.qf.util.LNetType;

public class UploadImageReceiver extends BroadcastReceiver{
	
	 private static String NET_CHANGE_ACTION="android.net.conn.CONNECTIVITY_CHANGE";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(NET_CHANGE_ACTION)){
			MApplication.mNetWorkState=LNetType.getAPNType(context);
			if(MApplication.mNetWorkState == 1){//WIFI
				Toast.makeText(context, "wifi", Toast.LENGTH_SHORT).show();
				// startService on a running service does not create a second instance; it delivers
				// another start command to the same one.
				Intent upImageIntent = new Intent(context, UpImageService.class);
				context.startService(upImageIntent);//上传个人图片
				
				Intent upAncestralIntent = new Intent(context, UpAncestralImageService.class);
				context.startService(upAncestralIntent);//上传祖先图片
				
			}else if(MApplication.mNetWorkState == 2||MApplication.mNetWorkState == 3){//3G
				Toast.makeText(context, "3g", Toast.LENGTH_SHORT).show();
				
				Intent upImageIntent = new Intent(context, UpImageService.class);
				// Stopping is requested even if the service isn't running, in which case
				// stopService just returns false.
				context.stopService(upImageIntent);//停止上传个人图片
				
				Intent upAncestralIntent = new Intent(context, UpAncestralImageService.class);
				context.stopService(upAncestralIntent);//停止上传祖先图片
				
			}else if(MApplication.mNetWorkState == -1){//无网络
				Toast.makeText(context, "none", Toast.LENGTH_SHORT).show();
				Intent upImageIntent = new Intent(context, UpImageService.class);
				context.stopService(upImageIntent);//停止上传个人图片
				
				Intent upAncestralIntent = new Intent(context, UpAncestralImageService.class);
				context.stopService(upAncestralIntent);//停止上传祖先图片
			}
			
		}
		
	}
}
