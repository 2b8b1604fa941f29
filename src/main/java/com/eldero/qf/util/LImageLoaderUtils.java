// Missing own class of the app, written from its callers: shows network pictures through
// Universal-Image-Loader (plain, round, or stretched to fill the view).
package com.eldero.qf.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class LImageLoaderUtils
{
	/**
	 * Created eagerly; the three option sets below are built once and shared by every call.
	 */
	private static final LImageLoaderUtils instance = new LImageLoaderUtils();

	private final DisplayImageOptions plain = base().build();
	/**
	 * CircleBitmapDisplayer crops the loaded bitmap to a circle when it is shown.
	 */
	private final DisplayImageOptions round = base().displayer(new CircleBitmapDisplayer()).build();
	/**
	 * EXACTLY_STRETCHED scales the decoded image to the view's exact size, even if that enlarges
	 * it.
	 */
	private final DisplayImageOptions fill = base().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	public static LImageLoaderUtils getInstance()
	{
		return instance;
	}

	public void displayImage(Context context, String url, ImageView imageView)
	{
		show(context, url, imageView, plain);
	}

	/** round (circle) picture, e.g. a head photo */
	public void displayRoundImage(Context context, String url, ImageView imageView)
	{
		show(context, url, imageView, round);
	}

	/** picture stretched to the size of the view */
	public void displayFillImage(Context context, String url, ImageView imageView)
	{
		show(context, url, imageView, fill);
	}

	/**
	 * Returns a fresh builder each time, so the three option sets share settings but no builder
	 * state.
	 */
	private static DisplayImageOptions.Builder base()
	{
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}

	private void show(Context context, String url, ImageView imageView, DisplayImageOptions options)
	{
		ImageLoader loader = ImageLoader.getInstance();
		// The first call configures the shared ImageLoader with defaults from its context.
		// Contexts passed later are not used for configuration.
		if (!loader.isInited())
		{
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		// Loads asynchronously with memory and disk caching. A later call for the same ImageView
		// replaces the pending load.
		loader.displayImage(url, imageView, options);
	}
}
