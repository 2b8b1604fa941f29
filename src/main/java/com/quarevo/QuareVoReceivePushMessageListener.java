/*
 * Logs each RongIMClient push notification to standard output and leaves it to the library.
 */
package com.quarevo;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

public class QuareVoReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener{

    public Context context;

    public QuareVoReceivePushMessageListener(Context context){
        this.context = context;
    }

    /**
     * 收到融云推送消息的监听器
     * @param pushNotificationMessage
     * @return true 不再处理后续操作
     */
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        System.out.println("QuareVoReceivePushMessageListener");
        // Returning false, as the doc comment describes, lets the library carry on with its own
        // handling.
        return false;
    }
}
