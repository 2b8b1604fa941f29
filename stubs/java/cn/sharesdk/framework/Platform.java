// Stand-in for ShareSDK cn.sharesdk.framework.Platform: a share / sign-in target with its account store.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Unlike ShareSDK's Platform, this stub cannot authorize, share or call a PlatformActionListener.
 */
public abstract class Platform
{
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams
	{
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setText(String text)
		{
			params.put("text", text);
		}

		public void setTitle(String title)
		{
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl)
		{
			params.put("titleUrl", titleUrl);
		}

		public void setSiteUrl(String siteUrl)
		{
			params.put("siteUrl", siteUrl);
		}

		public void setImageUrl(String imageUrl)
		{
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url)
		{
			params.put("url", url);
		}

		public void setShareType(int shareType)
		{
			params.put("shareType", shareType);
		}

		public HashMap<String, Object> toMap()
		{
			return params;
		}
	}

	private final PlatformDb db = new PlatformDb();

	public abstract String getName();

	public PlatformDb getDb()
	{
		return db;
	}
}
