// Stand-in for the fir.im SDK im.fir.sdk.version.AppVersion: the latest build's version.
package im.fir.sdk.version;

public class AppVersion
{
	private final String versionName;
	private final int versionCode;
	private final String changeLog;

	public AppVersion(String versionName, int versionCode, String changeLog)
	{
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.changeLog = changeLog;
	}

	public String getVersionName()
	{
		return versionName;
	}

	public int getVersionCode()
	{
		return versionCode;
	}

	public String getChangeLog()
	{
		return changeLog;
	}
}
