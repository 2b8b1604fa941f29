// Stand-in for RongCloud IMLib 2.x io.rong.message.ContactNotificationMessage ("RC:ContactNtf"): a friend
// request or answer (operation "Request", "AcceptResponse" or "RejectResponse") between two users.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactNotificationMessage extends MessageContent
{
	/**
	 * RongCloud's class names the three operations as CONTACT_OPERATION_REQUEST,
	 * CONTACT_OPERATION_ACCEPT_RESPONSE and CONTACT_OPERATION_REJECT_RESPONSE; this stub has no
	 * such constants, so callers pass the strings themselves.
	 */
	private String operation;
	private String sourceUserId;
	private String targetUserId;
	private String message;
	private String extra;

	/**
	 * Parcels hold the encode() JSON bytes here, not RongCloud's field-by-field form.
	 */
	public static final Creator<ContactNotificationMessage> CREATOR = new Creator<ContactNotificationMessage>()
	{
		@Override
		public ContactNotificationMessage createFromParcel(Parcel in)
		{
			return new ContactNotificationMessage(in.createByteArray());
		}

		@Override
		public ContactNotificationMessage[] newArray(int size)
		{
			return new ContactNotificationMessage[size];
		}
	};

	public ContactNotificationMessage(byte[] data)
	{
		JSONObject json = fromBytes(data);
		operation = json.optString("operation", null);
		sourceUserId = json.optString("sourceUserId", null);
		targetUserId = json.optString("targetUserId", null);
		message = json.optString("message", null);
		extra = json.optString("extra", null);
	}

	private ContactNotificationMessage(String operation, String sourceUserId, String targetUserId, String message)
	{
		this.operation = operation;
		this.sourceUserId = sourceUserId;
		this.targetUserId = targetUserId;
		this.message = message;
	}

	public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message)
	{
		return new ContactNotificationMessage(operation, sourceUserId, targetUserId, message);
	}

	public String getOperation()
	{
		return operation;
	}

	public String getSourceUserId()
	{
		return sourceUserId;
	}

	public String getTargetUserId()
	{
		return targetUserId;
	}

	public String getMessage()
	{
		return message;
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
			json.put("operation", operation);
			json.put("sourceUserId", sourceUserId);
			json.put("targetUserId", targetUserId);
			json.put("message", message);
			json.put("extra", extra);
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		return toBytes(json);
	}
}
