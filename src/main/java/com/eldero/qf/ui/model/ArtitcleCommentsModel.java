// Missing own class of the app, written from its callers: one comment of an article (queryArticleCommentList / addArticleComment).
// respond_type 1 = comment on the article, otherwise a reply to be_respond_name; respond_add_time in epoch seconds.
package com.eldero.qf.ui.model;

/**
 * Comment record with private fields and getters only. No constructor or setter assigns the
 * fields, so their values come only from whatever parses the reply.
 */
public class ArtitcleCommentsModel
{
	private String _id;
	private String respond_id;
	private String respond_name;
	private String respond_head_photo;
	/**
	 * Because it is an int, a respond_type missing from the reply reads as 0.
	 */
	private int respond_type;
	private String respond_info;
	/**
	 * The value is in seconds, so java.util.Date or Calendar need it multiplied by 1000 first; for
	 * example, 90 becomes 90000 ms.
	 */
	private long respond_add_time;
	private String be_respond_id;
	private String be_respond_name;
	private String be_respond_head_photo;

	public String get_id()
	{
		return _id;
	}

	public String getRespond_id()
	{
		return respond_id;
	}

	public String getRespond_name()
	{
		return respond_name;
	}

	public String getRespond_head_photo()
	{
		return respond_head_photo;
	}

	public int getRespond_type()
	{
		return respond_type;
	}

	public String getRespond_info()
	{
		return respond_info;
	}

	public long getRespond_add_time()
	{
		return respond_add_time;
	}

	public String getBe_respond_name()
	{
		return be_respond_name;
	}

	public String getBe_respond_head_photo()
	{
		return be_respond_head_photo;
	}
}
