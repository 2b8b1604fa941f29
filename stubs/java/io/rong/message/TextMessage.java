// Stand-in for RongCloud IMLib 2.x io.rong.message.TextMessage ("RC:TxtMsg"): a text body.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends MessageContent
{
	private String content;
	private String extra;

	/**
	 * Parcels carry the encode() JSON bytes in this stub, while RongCloud's TextMessage writes its
	 * fields one by one.
	 */
	public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>()
	{
		@Override
		public TextMessage createFromParcel(Parcel in)
		{
			return new TextMessage(in.createByteArray());
		}

		@Override
		public TextMessage[] newArray(int size)
		{
			return new TextMessage[size];
		}
	};

	public TextMessage(byte[] data)
	{
		JSONObject json = fromBytes(data);
		content = json.optString("content", null);
		extra = json.optString("extra", null);
	}

	private TextMessage(String content)
	{
		this.content = content;
	}

	public static TextMessage obtain(String text)
	{
		return new TextMessage(text);
	}

	public String getContent()
	{
		return content;
	}

	public String getExtra()
	{
		return extra;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	@Override
	public byte[] encode()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("content", content);
			json.put("extra", extra);
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		return toBytes(json);
	}
}
