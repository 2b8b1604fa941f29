// Stand-in for afinal 0.5.x net.tsz.afinal.FinalBitmap: one process-wide loader that hands display() on to
// Universal-Image-Loader 1.9.5 (initialised with its default configuration if the app has not done so).
package net.tsz.afinal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class FinalBitmap
{
	private static FinalBitmap instance;
	private Context context;

	private FinalBitmap()
	{
	}

	public static synchronized FinalBitmap create(Context ctx)
	{
		if (instance == null)
		{
			instance = new FinalBitmap();
		}
		instance.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		return instance;
	}

	public void display(View imageView, String uri)
	{
		// Views that are not an ImageView are skipped here, while afinal sets the loaded image as
		// their background.
		if (imageView instanceof ImageView && !TextUtils.isEmpty(uri))
		{
			// afinal also shows local files by their plain path; Universal-Image-Loader wants file://
			loader().displayImage(uri.startsWith("/") ? "file://" + uri : uri, (ImageView) imageView);
		}
	}

	public void display(View imageView, String uri, int width, int height)
	{
		if (imageView instanceof ImageView && !TextUtils.isEmpty(uri))
		{
			loader().displayImage(uri, (ImageView) imageView, new ImageSize(Math.max(width, 1), Math.max(height, 1)));
		}
	}

	private ImageLoader loader()
	{
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
		{
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		return loader;
	}
}
