/*
 * Pairs a list of GraveYardModel entries with a list of HomeBannerModel banners; toString prints
 * both lists, or null for either one that is unset.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveYardListModel extends BaseModel{
	public List<GraveYardModel> mylist;
	public List<HomeBannerModel> bannerList;

	@Override
	public String toString() {
		return "GraveYardListModel [mylist=" + mylist + ", bannerList="
				+ bannerList + "]";
	}
	

}
