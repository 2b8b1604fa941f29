/*
 * About screen that shows the installed version name and lets the user tap a phone number to
 * contact customer service. findViewById fills the version label through getVersion before
 * setListener attaches the click handlers. The title left button closes the screen, and the two
 * row listeners have empty bodies.
 */
package com.eldero.qf.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.util.ContactCustomerServiceUtil;

import org.json.JSONException;

public class Activity_Me_SettingAbout extends BaseFragmentActivity{
	private TextView ver_code,customer_service_phone_tv;
	private LinearLayout customer_service_lin,welcome_page_lin;
	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.about_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("关于云祭福");
		ver_code = (TextView) findViewById(R.id.ver_code);
		// getVersion is called here, so the label is set once, when the views are looked up.
		ver_code.setText(getVersion());
		customer_service_phone_tv = (TextView) findViewById(R.id.customer_service_phone_tv);
		customer_service_lin = (LinearLayout) findViewById(R.id.customer_service_lin);
		welcome_page_lin  = (LinearLayout) findViewById(R.id.welcome_page_lin);
	}

	@Override
	public void setListener() {
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		customer_service_phone_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the application context, not the activity, to
				// ContactCustomerServiceUtil.ccs.
				ContactCustomerServiceUtil.ccs(getApplicationContext());
			}
		});
		customer_service_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		welcome_page_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}
	 /**
	  * Asks the PackageManager for this app's own package with flags 0 and returns "版本 V" followed
	  * by versionName. Any exception is printed and the empty string is returned, which leaves the
	  * label blank.
	  */
	 public String getVersion() {
	        String version = "";
	        try {
	            // 获取packagemanager的实例
	            PackageManager packageManager = getPackageManager();
	            // getPackageName()是当前应用的包名
	            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
	                    0);
	            version = "版本 V"+ packInfo.versionName;
	        } catch (Exception e) {
	            e.printStackTrace();

	        }
	        return version;
	    }

}
