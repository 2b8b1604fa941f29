// Stand-in for the OnekeyShare GUI source (onekeyshare.PlatformListFakeActivity): only its click listener
// type; the clicked view's tag is the chosen Platform.
package onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity
{
	public interface OnShareButtonClickListener
	{
		void onClick(View v, List<Object> checkedPlatforms);
	}
}
