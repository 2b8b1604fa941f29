/*
 * Splash screen that waits two seconds and then picks the next screen. If the installed
 * versionCode is higher than the stored navigation version, the welcome navigation opens.
 * Otherwise, with a saved user, it reconnects RongIM with that user's token and opens the main
 * screen on success. With no saved user, or when the connection fails, the login screen opens.
 */
package com.eldero.qf.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.util.RongIMUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONException;

public class Activity_App_Start extends BaseFragmentActivity {
    private static String APPKEY = "YOUR_APP_KEY";
    private static String APPSECRET = "YOUR_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole splash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        jumpMain();
    }

    private void jumpMain() {
        // The handler is created in onCreate, so the routing runs on the main thread after the
        // 2000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = getPackageManager();
                PackageInfo pi;
                try {
                    pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                    // For example, installed 5 against a stored 4 shows navigation, while 4
                    // against 4 goes on to the login check.
                    if (pi.versionCode > MApplication.getInstance().getNavigationVersonCode()) {
                        jumpActivityAndFinish(Activity_Welcome_Navigation.class);
                    } else {
                        if (MApplication.getInstance().getUser_2() != null) {
                            //是否社交登录过
                            RongIM.connect(MApplication.getInstance().getUser_2().token, new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    jumpActivityAndFinish(Activity_App_Login.class);
                                }

                                @Override
                                public void onSuccess(String userid) {
                                    System.out.println("===Rong连接成功！==");
                                    // The chat users, group heads and conversation input are
                                    // refreshed before the main screen replaces this one.
                                    RongIMUtil.getInstance().refreshAllUser();
                                    RongIMUtil.getInstance().refreshExistGroupHead();
                                    RongIMUtil.getInstance().setAllConversationInput();
                                    jumpActivityAndFinish(NewMainActivity.class);
                                }

                                // On token or connection errors the login screen opens.
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    jumpActivityAndFinish(Activity_App_Login.class);
                                }
                            });
                        } else
                            jumpActivityAndFinish(Activity_App_Login.class);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, no navigation happens and the splash stays up.
                    e.printStackTrace();
                }
            }
        }, 2000);

    }


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_start);
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void setListener() {

    }

    @Override
    public String getJSONObject() throws JSONException {
        // This screen sends no request, so there is no body.
        return null;
    }


    @Override
    protected boolean isTitleView() {
        // No title bar on the splash.
        return false;
    }
}
