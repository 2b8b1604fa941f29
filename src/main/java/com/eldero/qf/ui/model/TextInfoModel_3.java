/*
 * Carries one message record made of int, string and long fields. The ints are the id, type,
 * state, publisher id and click count. The strings are the title, summary, content, image, author
 * and source, and the long is the add time. Each field has a plain getter and setter, and toString
 * prints them all. It implements Serializable directly rather than extending BaseModel and
 * declares no serialVersionUID, so the runtime computes one from the class structure.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

/**
 * 法音集禅锋消息
 * 
 */
public class TextInfoModel_3 implements Serializable {
	/** 消息id */
	private int news_id;
	/** 消息标题 */
	private String news_name;
	/** 消息摘要 */
	private String news_abstract;
	/** 消息类型 */
	private int class_id;
	/** 消息跳转的内容 */
	private String news_info;
	/** 消息图片 */
	private String news_img;
	/** 作者 */
	private String news_author;
	/** 法源 */
	private String news_from;
	/** 消息添加时间 */
	private long news_addtime;
	/** 消息状态 */
	private int news_statue;
	/** 发布人id */
	private int push_user;
	/** 点击次数 */
	private int news_click;

	/**
	 * The id is an int and reads 0 until set, so 0 cannot be told apart from a missing id.
	 */
	public int getNews_id() {
		return news_id;
	}

	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}

	public String getNews_name() {
		return news_name;
	}

	public void setNews_name(String news_name) {
		this.news_name = news_name;
	}

	public String getNews_abstract() {
		return news_abstract;
	}

	public void setNews_abstract(String news_abstract) {
		this.news_abstract = news_abstract;
	}

	public int getClass_id() {
		return class_id;
	}

	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}

	public String getNews_info() {
		return news_info;
	}

	public void setNews_info(String news_info) {
		this.news_info = news_info;
	}

	public String getNews_img() {
		return news_img;
	}

	public void setNews_img(String news_img) {
		this.news_img = news_img;
	}

	public String getNews_author() {
		return news_author;
	}

	public void setNews_author(String news_author) {
		this.news_author = news_author;
	}

	public String getNews_from() {
		return news_from;
	}

	public void setNews_from(String news_from) {
		this.news_from = news_from;
	}

	/**
	 * The add time is a long returned unchanged with no formatting; it reads 0 until set.
	 */
	public long getNews_addtime() {
		return news_addtime;
	}

	public void setNews_addtime(long news_addtime) {
		this.news_addtime = news_addtime;
	}

	/**
	 * The accessors keep the field's spelling news_statue; the value is an int code with no range
	 * checked here.
	 */
	public int getNews_statue() {
		return news_statue;
	}

	public void setNews_statue(int news_statue) {
		this.news_statue = news_statue;
	}

	public int getPush_user() {
		return push_user;
	}

	public void setPush_user(int push_user) {
		this.push_user = push_user;
	}

	/**
	 * Click count is a plain int set from outside; nothing here increments it.
	 */
	public int getNews_click() {
		return news_click;
	}

	public void setNews_click(int news_click) {
		this.news_click = news_click;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and numbers are not, so an id of 5 with title
		// Hi prints news_id=5, news_name='Hi'. A null title prints news_name='null', which cannot
		// be told apart from the text null.
		return "TextInfoModel_3{" + "news_id=" + news_id + ", news_name='" + news_name + '\'' + ", news_abstract='" + news_abstract + '\'' + ", class_id=" + class_id
				+ ", news_info='" + news_info + '\'' + ", news_img='" + news_img + '\'' + ", news_author='" + news_author + '\'' + ", news_from='" + news_from + '\''
				+ ", news_addtime=" + news_addtime + ", news_statue=" + news_statue + ", push_user=" + push_user + ", news_click=" + news_click + '}';
	}
}
