/*
 * Logs each RongIMClient connection state change. Only the kicked-offline state acts: it clears
 * the stored token, logs out, and broadcasts KICKED_OTHER_CLIENT so a receiver can tell the user.
 */
package com.quarevo;

import android.content.Context;
import android.content.Intent;

import com.quarevo.utils.ConnectionUtils;
import com.quarevo.utils.LogPushInfo;
import com.quarevo.utils.PushChatConfig;
import com.quarevo.utils.PushConfigSP;

import io.rong.imlib.RongIMClient;

public class QuareVoConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

    private Context context;

    public QuareVoConnectionStatusListener(Context context){
        this.context = context;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {

        // Every listed state is logged, and only the kicked case changes stored state.
        switch (connectionStatus) {

            case CONNECTED://连接成功。

                LogPushInfo.LogInfo( "链接成功");
                break;
            case DISCONNECTED://断开连接。
                LogPushInfo.LogInfo( "断开链接");
                break;
            case CONNECTING://连接中。
                LogPushInfo.LogInfo( "链接中");
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                LogPushInfo.LogInfo( "网络不可用");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                LogPushInfo.LogInfo( "用户在其他设备登陆");
                PushConfigSP.setToken(context,"");
                ConnectionUtils.logout();
                // This broadcast is handled by QuareVoNotificationMessageReceiver, which calls its
                // showkickedNotificationView hook for this action.
                Intent intent = new Intent(PushChatConfig.KICKED_OTHER_CLIENT);
                context.sendBroadcast(intent);
                break;
        }

    }
}
