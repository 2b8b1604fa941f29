/*
 * Settings screen with four entries: about, change password, check for updates and log out. Clicks
 * on the three rows and the exit button all route through the activity's own onClick. The update
 * check reads a key from the manifest meta-data, asks the FIR SDK for the newest release and
 * compares its version code with the installed one. When the remote build is newer, its details go
 * into SpImp, and upVersion reads them back to build the prompt. Logout asks for confirmation,
 * then clears the stored user, the IM session, system messages and notifications before returning
 * to login.
 */
package com.eldero.qf.ui.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.util.LMyDBqf;
import com.eldero.qf.util.RongIMUtil;
import com.eldero.qf.util.SpImp;

import im.fir.sdk.FIR;
import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.version.AppVersion;

import io.rong.imkit.RongContext;

import org.json.JSONException;

/**
 * 设置
 * 
 */
public class SetingActivity extends BaseFragmentActivity implements
		OnClickListener {

	private RelativeLayout about_re; // 关于
	private RelativeLayout up_version_re; // 检查更新
	private RelativeLayout up_data_pwd_re; // 修改密码
	private Button exit_btn; // 退出登录
	private SpImp spim;
	private ApplicationInfo info;
	private String strKey_BugHD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SpImp helper is fetched before super.onCreate, so spim is already set when the base
		// class's creation work runs.
		MApplication.getInstance().addActivity(this);
		spim = SpImp.getInstance(getApplicationContext());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.seting_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("设置");
		about_re = (RelativeLayout) findViewById(R.id.about_re);
		up_version_re = (RelativeLayout) findViewById(R.id.up_version_re);
		up_data_pwd_re = (RelativeLayout) findViewById(R.id.up_data_pwd_re);
		exit_btn = (Button) findViewById(R.id.exit_btn);
	}

	@Override
	public void setListener() {
		about_re.setOnClickListener(this);
		up_version_re.setOnClickListener(this);
		up_data_pwd_re.setOnClickListener(this);
		exit_btn.setOnClickListener(this);
		setLeftBtn(R.drawable.left_button, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_re:	//关于
			jumpActivity(Activity_Me_SettingAbout.class);
			break;
		case R.id.up_data_pwd_re:	//更改密码
			jumpActivity(UpDataPwdActivity.class);
			break;
		case R.id.up_version_re:	//检查版本更新
			// The progress dialog opened here is dismissed only at the end of the normal onSuccess
			// path in initVersion.
			customProDialog.showProDialog("检查中...");
			initVersion();
			break;
		case R.id.exit_btn:	//退出
			exit();
			break;
		}
	}
	/**退出
	 * 
	 */
	private void exit() {
		// Sure and cancel listeners are attached after showDialog, so they replace any listeners
		// left on the shared customDialog buttons by an earlier dialog such as upVersion.
		customDialog.showDialog("提示", "确定要退出吗？", "确定", "取消", true);
		customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spim == null) {
					spim = SpImp.getInstance(getApplicationContext());
				}
				// An empty user string marks the stored login as gone; the IM logout and clearing
				// the SYSTEM_MSG table come before the jump to the login screen.
				spim.setUser("");
				RongIMUtil.getInstance().logout();
				new LMyDBqf(RongContext.getInstance(), LMyDBqf.SYSTEM_MSG).clearData();
				jumpActivityAndFinish(Activity_App_Login.class);
				// The broadcast goes out after the login screen is started, so any receiver for
				// that action can close itself; cancelAll then removes every notification this app
				// has posted.
				sendBroadcast(new Intent("NewMainReceiver_Logout"));
				NotificationManager manager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				manager.cancelAll();
				customDialog.dismiss();
			}
		});
		customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
	/**版本更新
	 * 
	 */
	private void initVersion() {
		try {
			// If the package lookup fails, strKey_BugHD keeps its previous value (null on the
			// first check) and the FIR check below still runs with it.
			info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (info != null) {
				if (info.metaData != null) {
					strKey_BugHD = info.metaData
							.getString("BUG_HD_SDK_GENERAL_KEY");
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			onBaseFailure(null);
		}
		// FIR is initialised on every check, right before checkForUpdateInFIR.
		FIR.init(this);
		FIR.checkForUpdateInFIR(this, strKey_BugHD, new VersionCheckCallback() {
			@Override
			public void onSuccess(AppVersion appversion, boolean isLatest) {
				try {
					int firVersionCode = appversion.getVersionCode();
					spim.setVersionName(appversion.getVersionName());
					PackageManager pm = getPackageManager();
					PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
					if (pi != null) {
						int currentVersionCode = pi.versionCode;
						// Only the integer version codes decide: remote 12 against installed 11
						// stores the update and shows the prompt, while 11 against 11 only shows
						// the up-to-date toast.
						if (firVersionCode > currentVersionCode) {
							// 有版本更新
							spim.setVersion(firVersionCode);
							spim.setUpdateLog(appversion.getChangeLog());
							// The download address is a fixed page, not taken from appversion;
							// upVersion later opens whatever is stored here.
							spim.setUpdataUrl("http://www.download-site.example/html/qi_ye_wang_zhan/appdownload.html");
							upVersion();
						} else {
							Toast.makeText(getApplicationContext(),
									"恭喜您已是最新版本啦！", Toast.LENGTH_SHORT).show();
						}
					}
					customProDialog.dismiss();
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					onBaseFailure(null);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onError(Exception error) {
				// Both onError and onFail go to the base failure handler with no message.
				onBaseFailure(null);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFail(String errorInfo, int errorResponseCode) {
				onBaseFailure(null);
			}
		});
	}

	protected void upVersion() {
		// The prompt text is built from the version name and change log that onSuccess just stored
		// in SpImp.
		customDialog.showDialog2("提示", "当前有最新版本" + spim.getVersionName()
				+ "\n" + spim.getUpdateLog(), "更新", "关闭", true);
		customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// The stored download address opens through an ACTION_VIEW intent, so whichever
				// app handles that URI, usually a browser, shows the page.
				Uri content_url = Uri.parse(spim.getUpdataUrl());
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
}
