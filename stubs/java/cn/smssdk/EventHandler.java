// Stand-in for Mob SMSSDK cn.smssdk.EventHandler: receives SMSSDK's results on a background thread.
package cn.smssdk;

public class EventHandler
{
	public EventHandler()
	{
	}

	public void afterEvent(int event, int result, Object data)
	{
	}
}
