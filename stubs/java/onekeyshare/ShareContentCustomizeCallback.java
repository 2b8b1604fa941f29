// Stand-in for the OnekeyShare GUI source (onekeyshare.ShareContentCustomizeCallback): lets the app rewrite
// the share content for the chosen platform.
package onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback
{
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
