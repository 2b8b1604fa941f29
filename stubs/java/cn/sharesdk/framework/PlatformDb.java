// Stand-in for ShareSDK cn.sharesdk.framework.PlatformDb: the authorised account of a platform.
package cn.sharesdk.framework;

public class PlatformDb
{
	private volatile String userId;

	public String getUserId()
	{
		return userId;
	}

	public void putUserId(String userId)
	{
		// Held in memory only, unlike ShareSDK's PlatformDb, which saves the authorised account on
		// the device.
		this.userId = userId;
	}
}
