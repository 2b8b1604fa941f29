/*
 * Shows three swipeable text pages and an enter button. The ViewPager adapter builds each page
 * from PAGES when it is needed. Pressing the button stores the app's current versionCode through
 * setNavigationVersonCode, then opens Activity_App_Start and closes this screen.
 */
package com.eldero.qf.ui.activity;

import android.content.pm.PackageManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;

import org.json.JSONException;

/**
 * 引导页：新版本首次打开时显示一次，看完记下版本号再回到启动页
 */
public class Activity_Welcome_Navigation extends BaseFragmentActivity
{
	/**
	 * The page count is this array's length, so adding a string adds a page.
	 */
	private static final String[] PAGES = { "私人墓园 寄托哀思", "宗祠族谱 传承家风", "拜佛许愿 祈福平安" };

	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_welcome_navigation);
	}

	@Override
	public void findViewById()
	{
		ViewPager pager = (ViewPager) findViewById(R.id.welcome_viewpager);
		pager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// Each page is a new centred TextView. It is added to the container and returned
				// as the page key, which isViewFromObject matches by identity and destroyItem
				// later removes.
				TextView page = new TextView(Activity_Welcome_Navigation.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(24);
				page.setText(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void setListener()
	{
		findViewById(R.id.welcome_enter_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If the package lookup fails, no version is stored, but the jump below still
				// happens.
				try
				{
					MApplication.getInstance().setNavigationVersonCode(
							getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				jumpActivityAndFinish(Activity_App_Start.class);
			}
		});
	}

	@Override
	protected boolean isTitleView()
	{
		return false;
	}

	@Override
	public String getJSONObject() throws JSONException
	{
		// This screen sends no request, so there is no request body.
		return null;
	}
}
