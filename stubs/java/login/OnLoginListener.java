// Stand-in for the app's customised ShareSDK sign-in demo source (login.OnLoginListener).
package login;

import java.util.HashMap;

public interface OnLoginListener
{
	boolean onLogin(String platform, HashMap<String, Object> res);

	boolean onError(String text);

	boolean onCancel();
}
