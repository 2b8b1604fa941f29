package com.eldero.qf.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseMyTabFragmentActivity;
import com.eldero.qf.ui.custom.MyFragmentTabHost;
import com.pay.Activity_ReCharge_Main;

import org.json.JSONException;

/**
 * 主界面：首页、消息、我的三个标签
 */
public class NewMainActivity extends BaseMyTabFragmentActivity
{
	public static int unReadCount = 0; // 未读系统消息数

	private static NewMainActivity instance;

	/** 各标签的入口：名称与界面 */
	private static final Object[][][] TAB_ENTRIES = {
			{},
			{},
			{ { "个人信息", Activity_Me_Msg.class }, { "福币管理", UserFbManagerActivity.class },
					{ "签到记录", Activity_Sign_log.class }, { "摇福币", Activity_Discover_Shake.class },
					{ "充值", Activity_ReCharge_Main.class }, { "公共心愿", WishPublicActivity.class },
					{ "设置", SetingActivity.class } } };
	private static final String[] TAB_NAMES = { "首页", "消息", "我的" };

	private MyFragmentTabHost tabHost;
	private TextView unreadView;

	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("NewMainReceiver_Logout".equals(intent.getAction()))
			{
				finish();
			}
			else
			{
				unReadCount = intent.getIntExtra("NewMainReceiver_Unread_Count", unReadCount);
				showUnread();
			}
		}
	};

	public static NewMainActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		MApplication.getInstance().addActivity(this);
		IntentFilter filter = new IntentFilter("NewMainReceiver_Logout");
		filter.addAction("NewMainReceiver_Unread_Count");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receiver);
		if (instance == this)
		{
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_new_main);
	}

	@Override
	public void findViewById()
	{
		tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
		for (int i = 0; i < TAB_NAMES.length; i++)
		{
			Bundle args = new Bundle();
			args.putInt("tab", i);
			tabHost.addTab(tabHost.newTabSpec(TAB_NAMES[i]).setIndicator(TAB_NAMES[i]), TabFragment.class, args);
		}
		unreadView = (TextView) findViewById(R.id.main_unread_tv);
		showUnread();
	}

	private void showUnread()
	{
		unreadView.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
		unreadView.setText(String.valueOf(unReadCount));
	}

	@Override
	public void setListener()
	{
	}

	@Override
	protected boolean isTitleView()
	{
		return false;
	}

	@Override
	public String getJSONObject() throws JSONException
	{
		return null;
	}

	/**
	 * 标签页：一列入口按钮
	 */
	public static class TabFragment extends Fragment
	{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			for (final Object[] entry : TAB_ENTRIES[getArguments().getInt("tab")])
			{
				Button button = new Button(getActivity());
				button.setText((String) entry[0]);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						((NewMainActivity) getActivity()).jumpActivity((Class<?>) entry[1]);
					}
				});
				layout.addView(button);
			}
			return layout;
		}
	}
}
