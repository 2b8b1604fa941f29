/*
 * A mutable settings holder of title texts, int values for backgrounds and colours, and a count
 * that defaults to 9, read and written only through plain getters and setters. Implementing
 * Serializable lets it be written with Java serialization, so any field added later must also be
 * serializable.
 */
package com.example.newmic.util;

import java.io.Serializable;

public class SelectImageInfo implements Serializable{
	/**
	 * The three strings start as empty strings rather than null, so their getters never return
	 * null unless a setter is given null.
	 */
	private String title_name = "";
	private String title_left_name = "";
	private String title_right_name = "";
	private int title_bg = 0;
	/**
	 * Has no initializer, so it starts at 0 by Java's field default, just like the explicitly
	 * zeroed ints below.
	 */
	private int title_name_color;
	public int getTitle_name_color() {
		return title_name_color;
	}

	public void setTitle_name_color(int title_name_color) {
		this.title_name_color = title_name_color;
	}

	private int title_img_bg =0;
	private int title_left_bg = 0;
	private int title_right_bg = 0;
	private int send_but_bg = 0;
	private int send_text_color = 0;
	
	/**
	 * The only field with a non-zero default: getNum returns 9 until setNum is called.
	 */
	private int num = 9;

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}
	
	public String getTitle_name() {
		return title_name;
	}

	public void setTitle_bg(int title_bg) {
		this.title_bg = title_bg;
	}

	public int getTitle_bg() {
		return title_bg;
	}

	public void setTitle_left_bg(int title_left_bg) {
		this.title_left_bg = title_left_bg;
	}

	public int getTitle_left_bg() {
		return title_left_bg;
	}

	public void setTitle_right_bg(int title_right_bg) {
		this.title_right_bg = title_right_bg;
	}

	public int getTitle_right_bg() {
		return title_right_bg;
	}

	/**
	 * Stores the value as given with no range check, so zero or negative counts pass straight
	 * through to callers.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public void setTitle_img_bg(int title_img_bg) {
		this.title_img_bg = title_img_bg;
	}

	public int getTitle_img_bg() {
		return title_img_bg;
	}

	public void setTitle_left_name(String title_left_name) {
		this.title_left_name = title_left_name;
	}

	public String getTitle_left_name() {
		return title_left_name;
	}

	public void setTitle_right_name(String title_right_name) {
		this.title_right_name = title_right_name;
	}

	public String getTitle_right_name() {
		return title_right_name;
	}
	
	public void setSend_but_bg(int send_but_bg) {
		this.send_but_bg = send_but_bg;
	}
	public int getSend_but_bg() {
		return send_but_bg;
	}
	public void setSend_text_color(int send_text_color) {
		this.send_text_color = send_text_color;
	}
	public int getSend_text_color() {
		return send_text_color;
	}

}
