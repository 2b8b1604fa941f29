/*
 * Holds one article tied to a grave: its ids, the author's name and photo, its text, link and add
 * time, and int counters for clicks, praise, state and type.
 */
package com.eldero.qf.ui.model;

public class GraveManageArtitleModel extends BaseModel{
	public String cemetery_id_mongo;
	public String _id;
	public String cemetery_name;
	public String cemetery_id;
	public String user_id;
	public String user_name;
	public String user_head_photo;
	public String article_info;
	public int article_clicks;
	public int article_praise;
	public int article_state;
	public String article_name;
	public int article_type;
	public String article_add_time;
	public String article_info_url;

}
