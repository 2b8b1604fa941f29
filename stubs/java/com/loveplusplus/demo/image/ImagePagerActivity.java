// Stand-in for the loveplusplus ImagePager demo activity (com.loveplusplus.demo.image.ImagePagerActivity):
// shows the URLs of the ArrayList<String> extra "images" full screen in a ViewPager built in code, opened at
// the int extra "position", each page loaded through Universal-Image-Loader.
package com.loveplusplus.demo.image;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		List<String> images = getIntent().getStringArrayListExtra("images");
		final List<String> urls = images == null ? new ArrayList<String>() : images;
		final ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
		{
			loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		ViewPager pager = new ViewPager(this);
		pager.setId(1);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				loader.displayImage(urls.get(position), image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		setContentView(pager);
	}
}
