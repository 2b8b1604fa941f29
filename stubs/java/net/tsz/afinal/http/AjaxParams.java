// Stand-in for afinal 0.5.x net.tsz.afinal.http.AjaxParams: ordered string form fields, sent URL-encoded in UTF-8.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams
{
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public AjaxParams()
	{
	}

	public void put(String key, String value)
	{
		if (key != null && value != null)
		{
			params.put(key, value);
		}
	}

	/** The fields as an application/x-www-form-urlencoded body. */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			for (Map.Entry<String, String> e : params.entrySet())
			{
				if (sb.length() > 0)
				{
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
