/*
 * Reacts to the IM connection being dropped because the same account signed in on another device.
 * It opens the login screen with a notice, closes the other activities, wipes the stored binding
 * and both LMyDBqf stores, clears every notification and logs out of the IM client. Every other
 * status is ignored.
 */
package com.eldero.qf.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_App_Login;
import com.eldero.qf.util.LMyDBqf;
import com.eldero.qf.util.RongIMUtil;
import com.eldero.qf.util.SpImp;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;

public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT:// 在其他设备上登录
                // 更改登入页面类型
                Activity_App_Login.is_logout = true;
                Intent intent = new Intent(RongContext.getInstance(), Activity_App_Login.class);
                // NEW_TASK is needed because the start comes from RongContext, not from an
                // Activity. EXCLUDE_FROM_RECENTS keeps this login screen out of the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // Type 0 marks this case. The kickoff path in MyReceivePushMessageReceiver sends 1
                // with its own message.
                intent.putExtra("type", 0);
                intent.putExtra("msg", "账号在其他设备上登录！");
                RongContext.getInstance().startActivity(intent);

                MApplication.getInstance().exitWithOutLoginActivity();
                SpImp.getInstance(RongContext.getInstance()).setUser("");// 清空绑定信息
                new LMyDBqf(RongContext.getInstance(), LMyDBqf.QF).clearData();
                new LMyDBqf(RongContext.getInstance(), LMyDBqf.SYSTEM_MSG)
                        .clearData();

                // 清空通知栏
                NotificationManager notificationManager =
                        (NotificationManager) RongContext.getInstance().getSystemService(
                                Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();

                // The IM logout comes last, after the local state has been cleared.
                RongIMUtil.getInstance().logout();
                break;

            default:
                break;
        }

    }
}
