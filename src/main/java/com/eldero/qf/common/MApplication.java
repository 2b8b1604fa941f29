/*
 * Holds process-wide state for the app: a static handle to the single Application object, a list
 * of open screens, and the logged-in user. The user is kept in step with the copy that SpImp saves
 * as JSON text. onCreate stores the handle first, then starts the image loader, statistics,
 * sharing, SMS and Rong IM SDKs and registers the Rong listeners. Screens call addActivity when
 * they open so that exitWithOutLoginActivity can close them later. Login code calls setUser, and
 * the rest of the app reads the user through getUser_2.
 */
package com.eldero.qf.common;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.eldero.qf.receiver.MyConnectionStatusListener;
import com.eldero.qf.receiver.MyConversationBehaviorListener;
import com.eldero.qf.receiver.MyConversationListBehaviorListener;
import com.eldero.qf.receiver.MyReceivePushMessageReceiver;
import com.eldero.qf.ui.activity.Activity_App_Login;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.SpImp;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 应用：保存登录用户、界面栈，初始化各SDK
 */
public class MApplication extends Application
{
	/** 服务器地址：唯一的设置（系统属性 qf.server） */
	public static final String SERVER_URL = System.getProperty("qf.server", "http://127.0.0.1:18080");

	public static int mNetWorkState; // 1 wifi, 2/3 移动网络, -1 无网络

	/**
	 * Set in onCreate and null before it runs, so getInstance is only useful once the Application
	 * has been created.
	 */
	private static MApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();
	private UserModel user;
	private String userJson; // user 对应的已保存文本

	public static MApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		StatService.setAppKey("YOUR_BAIDU_APP_KEY");
		ShareSDK.initSDK(this);
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		RongIM.init(this);
		RongIMClient.setOnReceiveMessageListener(new MyReceivePushMessageReceiver());
		RongIMClient.setConnectionStatusListener(new MyConnectionStatusListener());
		RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
		RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
	}

	public void addActivity(Activity activity)
	{
		// Finishing activities are dropped before the new one is added, so closed screens do not
		// pile up. Adding the same activity twice keeps it twice.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();)
		{
			if (it.next().isFinishing())
			{
				it.remove();
			}
		}
		activityList.add(activity);
	}

	/**
	 * 关闭除登录页以外的所有界面
	 */
	public void exitWithOutLoginActivity()
	{
		for (Activity activity : activityList)
		{
			if (!(activity instanceof Activity_App_Login))
			{
				activity.finish();
			}
		}
		// The list is emptied afterwards, so the login screen stays open but is no longer tracked.
		activityList.clear();
	}

	/**
	 * 当前登录用户（以保存的用户为准），未登录返回null
	 */
	public UserModel getUser_2()
	{
		String json = SpImp.getInstance(this).getUser();
		// An empty or missing saved text means logged out: the cached user is cleared and null is
		// returned.
		if (TextUtils.isEmpty(json))
		{
			user = null;
		}
		else if (user == null || !json.equals(userJson))
		{
			// The text is parsed again only when nothing is cached or the saved text differs from
			// what was last read or written. For example, right after setUser(u) the saved text
			// equals userJson, so u itself is returned and any later changes made to it stay
			// visible.
			user = new Gson().fromJson(json, UserModel.class);
			userJson = json;
		}
		return user;
	}

	public void setUser(UserModel user)
	{
		this.user = user;
		refreshUser();
	}

	/**
	 * 保存当前用户
	 */
	public void refreshUser()
	{
		// A null user is saved as an empty string, which getUser_2 reads as logged out. userJson
		// is updated as well, so the next getUser_2 returns the cached object without parsing.
		userJson = user == null ? "" : new Gson().toJson(user);
		SpImp.getInstance(this).setUser(userJson);
	}

	public int getNavigationVersonCode()
	{
		return SpImp.getInstance(this).getNavigationVersonCode();
	}

	public void setNavigationVersonCode(int versionCode)
	{
		SpImp.getInstance(this).setNavigationVersonCode(versionCode);
	}
}
