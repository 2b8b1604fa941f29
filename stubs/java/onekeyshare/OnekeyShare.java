// Stand-in for the OnekeyShare GUI source (onekeyshare.OnekeyShare): show() lists the platforms (and the
// app's custom entry) in an AlertDialog. Choosing a platform calls the share-button listener with a view
// tagged with the Platform, hands the customize callback the Platform and the params built from the
// setters, then reports onComplete(platform, Platform.ACTION_SHARE, ...) to the callback on the main thread.
// Nothing is posted anywhere: there is no platform to reach.
package onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare
{
	private static final String[][] LABELS = { { "SinaWeibo", "新浪微博" }, { "QZone", "QQ空间" }, { "Wechat", "微信好友" },
			{ "WechatMoments", "微信朋友圈" }, { "WechatFavorite", "微信收藏" }, { "QQ", "QQ" }, { "ShortMessage", "短信" } };

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String siteUrl;
	private String customLabel;
	private View.OnClickListener customListener;
	private PlatformListFakeActivity.OnShareButtonClickListener buttonListener;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	/**
	 * Ignored, like the theme, dialog-mode, SSO and QQ-auth settings below. In OnekeyShare, silent
	 * mode shares without showing its editing page.
	 */
	public void setSilent(boolean silent)
	{
	}

	public void setTheme(OnekeyShareTheme theme)
	{
	}

	public void setDialogMode()
	{
	}

	public void disableSSOWhenAuthorize()
	{
	}

	public void setShareFromQQAuthSupport(boolean support)
	{
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTitleUrl(String titleUrl)
	{
		this.titleUrl = titleUrl;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	/**
	 * Dropped here, as are the site and venue values below, whereas OnekeyShare passes them on in
	 * its share params.
	 */
	public void setComment(String comment)
	{
	}

	public void setSite(String site)
	{
	}

	public void setSiteUrl(String siteUrl)
	{
		this.siteUrl = siteUrl;
	}

	public void setVenueName(String venueName)
	{
	}

	public void setVenueDescription(String venueDescription)
	{
	}

	public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener)
	{
		buttonListener = listener;
	}

	public void setCallback(PlatformActionListener callback)
	{
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback)
	{
		customizeCallback = callback;
	}

	/**
	 * Both bitmaps are ignored. Only the label and the listener reach the dialog.
	 */
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener)
	{
		customLabel = label;
		customListener = listener;
	}

	public void show(final Context context)
	{
		final Platform[] platforms = ShareSDK.getPlatformList();
		String[] items = new String[platforms.length + (customListener != null ? 1 : 0)];
		for (int i = 0; i < platforms.length; i++)
		{
			items[i] = platforms[i].getName();
			for (String[] l : LABELS)
			{
				if (l[0].equals(items[i]))
				{
					items[i] = l[1];
				}
			}
		}
		if (customListener != null)
		{
			items[platforms.length] = customLabel;
		}
		new AlertDialog.Builder(context).setTitle("分享").setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				View tile = new View(context);
				if (which >= platforms.length)
				{
					customListener.onClick(tile);
					return;
				}
				final Platform platform = platforms[which];
				tile.setTag(platform);
				if (buttonListener != null)
				{
					List<Object> checked = new ArrayList<Object>();
					checked.add(platform);
					buttonListener.onClick(tile, checked);
				}
				Platform.ShareParams params = new Platform.ShareParams();
				params.setTitle(title);
				params.setTitleUrl(titleUrl);
				params.setText(text);
				params.setImageUrl(imageUrl);
				params.setSiteUrl(siteUrl);
				if (customizeCallback != null)
				{
					customizeCallback.onShare(platform, params);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						if (callback != null)
						{
							callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
						}
					}
				});
			}
		}).show();
	}
}
