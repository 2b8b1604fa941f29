/*
 * Holds one article record tied to a cemetery and an author: string identifiers and names, a
 * detail URL and body text, a long add time, int counters and int state codes. Each field has only
 * a getter and a setter. Each setter stores its argument as given with no checks, so null strings
 * and any int value pass through. Unlike the list wrappers in this package, it neither extends
 * BaseModel nor implements Serializable.
 */
package com.eldero.qf.ui.model;

/**
 * 
 * 搜索文章
 */
public class SearchWordMsg {

	/**
	 * String identifier kept apart from user_id and cemetery_id; its accessors keep the leading
	 * underscore as get_id and set_id.
	 */
	private String _id;
	private String cemetery_id;
	private String cemetery_number;
	private String cemetery_name;
	private String article_name;
	private String article_info_url;
	/**
	 * Stored as a long rather than a string, so it can be compared or sorted numerically; it reads
	 * 0 until the setter runs.
	 */
	private long article_add_time;
	private String user_id;
	private String user_name;
	/**
	 * Type, clicks, praise and state are ints that default to 0 when never set, so a stored 0
	 * cannot be told apart from a value that was never supplied.
	 */
	private int article_type;
	private int article_clicks;
	private int article_praise;
	private int article_state;
	private String user_head_photo;
	private String article_info;

	/**
	 * Deletion state and time follow the same rule: both read 0 until set, and delete_time is a
	 * long like article_add_time.
	 */
	private int delete_state;
	private long delete_time;
	/**
	 * Another int code; no range is enforced here, so any value is stored as given.
	 */
	private int cemetery_special_class;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getCemetery_id() {
		return cemetery_id;
	}

	public void setCemetery_id(String cemetery_id) {
		this.cemetery_id = cemetery_id;
	}

	public String getCemetery_number() {
		return cemetery_number;
	}

	public void setCemetery_number(String cemetery_number) {
		this.cemetery_number = cemetery_number;
	}

	public String getCemetery_name() {
		return cemetery_name;
	}

	public void setCemetery_name(String cemetery_name) {
		this.cemetery_name = cemetery_name;
	}

	public String getArticle_name() {
		return article_name;
	}

	public void setArticle_name(String article_name) {
		this.article_name = article_name;
	}

	public String getArticle_info_url() {
		return article_info_url;
	}

	public void setArticle_info_url(String article_info_url) {
		this.article_info_url = article_info_url;
	}

	public long getArticle_add_time() {
		return article_add_time;
	}

	public void setArticle_add_time(long article_add_time) {
		this.article_add_time = article_add_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getArticle_type() {
		return article_type;
	}

	public void setArticle_type(int article_type) {
		this.article_type = article_type;
	}

	public int getArticle_clicks() {
		return article_clicks;
	}

	public void setArticle_clicks(int article_clicks) {
		this.article_clicks = article_clicks;
	}

	public int getArticle_praise() {
		return article_praise;
	}

	public void setArticle_praise(int article_praise) {
		this.article_praise = article_praise;
	}

	public int getArticle_state() {
		return article_state;
	}

	public void setArticle_state(int article_state) {
		this.article_state = article_state;
	}

	public String getUser_head_photo() {
		return user_head_photo;
	}

	public void setUser_head_photo(String user_head_photo) {
		this.user_head_photo = user_head_photo;
	}

	public String getArticle_info() {
		return article_info;
	}

	public void setArticle_info(String article_info) {
		this.article_info = article_info;
	}

	public int getDelete_state() {
		return delete_state;
	}

	public void setDelete_state(int delete_state) {
		this.delete_state = delete_state;
	}

	public long getDelete_time() {
		return delete_time;
	}

	public void setDelete_time(long delete_time) {
		this.delete_time = delete_time;
	}

	public int getCemetery_special_class() {
		return cemetery_special_class;
	}

	public void setCemetery_special_class(int cemetery_special_class) {
		this.cemetery_special_class = cemetery_special_class;
	}

}
