/*
 * Holds one banner's image address, click target and name, as public fields that also have plain
 * accessors.
 */
package com.eldero.qf.ui.model;

public class HomeBannerModel {
	public String b_imgurl;//   广告图片地址 
	public String b_clickurl;//  点击广告后跳转的路径
	public String b_name;    //   广告的名称
	public String getB_imgurl() {
		return b_imgurl;
	}
	public void setB_imgurl(String b_imgurl) {
		this.b_imgurl = b_imgurl;
	}
	public String getB_clickurl() {
		return b_clickurl;
	}
	public void setB_clickurl(String b_clickurl) {
		this.b_clickurl = b_clickurl;
	}
	public String getB_name() {
		return b_name;
	}
	public void setB_name(String b_name) {
		this.b_name = b_name;
	}
	/**
	 * A fresh object prints as HomeBannerModel [b_imgurl=null, b_clickurl=null, b_name=null].
	 */
	@Override
	public String toString() {
		return "HomeBannerModel [b_imgurl=" + b_imgurl + ", b_clickurl="
				+ b_clickurl + ", b_name=" + b_name + "]";
	}
	
}
