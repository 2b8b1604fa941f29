/*
 * Bridges the RongIMClient connect result to subclass hooks. Failures are logged and passed on as
 * an int error value. A success first saves the user id, plus the name and icon given at
 * construction, into push preferences, then sets up chat records and the push listener, and only
 * then calls onMySuccess. Subclasses implement the three onMy methods instead of the library
 * callbacks.
 */
package com.quarevo;

import android.content.Context;

import com.quarevo.manager.ChatRecordManager;
import com.quarevo.utils.ConnectionUtils;
import com.quarevo.utils.LogPushInfo;
import com.quarevo.utils.PushConfigSP;

import io.rong.imlib.RongIMClient;

public abstract class QuareVoConnectCallback extends RongIMClient.ConnectCallback {

    private Context context;
    private String name;
    private String icon;

    public QuareVoConnectCallback(Context context,String name,String icon){
        this.context = context;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public void onTokenIncorrect() {
        LogPushInfo.LogInfo("onTokenIncorrect");
        onMyTokenIncorrect();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogPushInfo.LogInfo( "errorCode=" + errorCode.getValue());
        onMyError(errorCode.getValue());
    }

    @Override
    public void onSuccess(String userid) {
        PushConfigSP.setPushUserId(context, userid);
        PushConfigSP.setPushUserIcon(context, this.icon);
        PushConfigSP.setPushUserName(context, this.name);

        // If setup throws, the subclass gets onMyError(0), yet the preferences above stay written
        // and onMySuccess below still runs.
        try {
            ChatRecordManager.initChatRecordManager(userid, context);
            ConnectionUtils.ConnectionPushListener(context, true);
        }catch (Exception e){
            onMyError(0);
            e.printStackTrace();
        }
        LogPushInfo.LogInfo( "onSuccess==" + userid);
        onMySuccess(userid);
    }
    protected abstract void onMyTokenIncorrect();
    protected abstract void onMyError(int errorValue);
    protected abstract void onMySuccess(String userId);
}
