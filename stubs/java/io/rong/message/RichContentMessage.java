// Stand-in for RongCloud IMLib 2.x io.rong.message.RichContentMessage ("RC:ImgTextMsg"): a title, text,
// image and link card with an app-defined extra.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class RichContentMessage extends MessageContent
{
	private String title;
	private String content;
	private String imgUrl;
	private String url;
	private String extra;

	public static final Creator<RichContentMessage> CREATOR = new Creator<RichContentMessage>()
	{
		@Override
		public RichContentMessage createFromParcel(Parcel in)
		{
			return new RichContentMessage(in.createByteArray());
		}

		@Override
		public RichContentMessage[] newArray(int size)
		{
			return new RichContentMessage[size];
		}
	};

	/**
	 * RongCloud's class is built through obtain(title, content, imageUrl), which this stub lacks;
	 * here it starts empty and the setters fill it.
	 */
	public RichContentMessage()
	{
	}

	public RichContentMessage(byte[] data)
	{
		JSONObject json = fromBytes(data);
		title = json.optString("title", null);
		content = json.optString("content", null);
		imgUrl = json.optString("imageUri", null);
		url = json.optString("url", null);
		extra = json.optString("extra", null);
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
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
			json.put("title", title);
			json.put("content", content);
			json.put("imageUri", imgUrl);
			json.put("url", url);
			json.put("extra", extra);
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		return toBytes(json);
	}
}
