// Stand-in for ShareSDK cn.sharesdk.framework.ShareSDK: the platform singletons, in the share panel's order.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK
{
	private static final Platform[] PLATFORMS = { new SinaWeibo(), new QZone(), new Wechat(), new WechatMoments(), new WechatFavorite(), new QQ(), new ShortMessage() };

	/**
	 * Does nothing here, unlike ShareSDK's initSDK, which sets the SDK up.
	 */
	public static void initSDK(Context context)
	{
	}

	public static Platform[] getPlatformList()
	{
		return PLATFORMS.clone();
	}

	public static Platform getPlatform(String name)
	{
		for (Platform p : PLATFORMS)
		{
			if (p.getName().equals(name))
			{
				return p;
			}
		}
		return null;
	}
}
