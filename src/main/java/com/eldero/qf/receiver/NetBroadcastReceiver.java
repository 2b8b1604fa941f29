/*
 * On connectivity-change broadcasts, stores the current network type in MApplication.mNetWorkState
 * and tells every registered handler. A value of 1 calls onNet_wifi, -1 calls onNet_none, and 2 or
 * 3 calls onNet_3g; any other value calls nothing. Handlers sit in a static list that
 * addNetHandler only appends to, so a handler added twice is called twice.
 */
package com.eldero.qf.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.util.LNetType;

import java.util.ArrayList;

public class NetBroadcastReceiver extends BroadcastReceiver{
	
	 private static String NET_CHANGE_ACTION="android.net.conn.CONNECTIVITY_CHANGE";
	
	public interface NetEventHandler{
		void onNet_wifi();
		void onNet_none();
		void onNet_3g();
	}
	
	public  static ArrayList<NetEventHandler> mListeners=new ArrayList<NetEventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(NET_CHANGE_ACTION)){
			MApplication.mNetWorkState=LNetType.getAPNType(context);
			if(mListeners.size()>0){
				for( NetEventHandler handler:mListeners){
					if(MApplication.mNetWorkState == 1){
						handler.onNet_wifi();
					}else if(MApplication.mNetWorkState == -1){
						handler.onNet_none();
					}else if(MApplication.mNetWorkState == 3||MApplication.mNetWorkState == 2){
						handler.onNet_3g();
					}

				}
			}
			
		}
		
	}
	public static void  addNetHandler(NetEventHandler netHandler){
		mListeners.add(netHandler);
	}

}
