// Stand-in for RongCloud IMLib 2.x io.rong.imlib.model.MessageContent: the base of message bodies. A body
// encodes to the JSON the IM relay carries (UTF-8 bytes) and parcels as those bytes.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable
{
	private UserInfo userInfo;

	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	/** The body as JSON bytes (UTF-8). */
	public abstract byte[] encode();

	/** Puts the attached user, if any, under "user" and returns the bytes of json. */
	protected byte[] toBytes(JSONObject json)
	{
		try
		{
			if (userInfo != null)
			{
				JSONObject u = new JSONObject();
				u.put("id", userInfo.getUserId());
				u.put("name", userInfo.getName());
				u.put("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
				json.put("user", u);
			}
			return json.toString().getBytes("UTF-8");
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Parses bytes made by toBytes, taking the attached user back. */
	protected JSONObject fromBytes(byte[] data)
	{
		try
		{
			JSONObject json = new JSONObject(new String(data, "UTF-8"));
			JSONObject u = json.optJSONObject("user");
			if (u != null)
			{
				String p = u.optString("portrait", null);
				userInfo = new UserInfo(u.optString("id", null), u.optString("name", null), p == null ? null : Uri.parse(p));
			}
			return json;
		}
		catch (JSONException | java.io.UnsupportedEncodingException e)
		{
			return new JSONObject();
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeByteArray(encode());
	}
}
