// Stand-in for the OnekeyShare GUI source (onekeyshare.OnekeyShareTheme): the share panel's look.
package onekeyshare;

public enum OnekeyShareTheme
{
	CLASSIC, SKYBLUE
}
