/*
 * Pairs a list of HomeSpecilYardModel entries with a list of HomeBannerModel banners.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class HomeListSpecialModel extends BaseModel{
	
	public List<HomeSpecilYardModel> special_list;
	public List<HomeBannerModel>bannerList;
}
