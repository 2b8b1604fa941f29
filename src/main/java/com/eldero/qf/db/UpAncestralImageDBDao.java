/*
 * Contract for recording cemetery image uploads, listing them by upload flag and updating that
 * flag by row id.
 */
package com.eldero.qf.db;

import com.eldero.qf.ui.model.UpImageModel;

import java.util.List;

public interface UpAncestralImageDBDao {

	 /** 添加一个上传图片*/
	 public long addNewUpImage(UpImageModel upImageModel);
	 
	 /** 获取需要上传的图片列表*/
	 public List<UpImageModel> getUpImageList(int is_down);
	 /**更新是否上传成功的标识*/
	 public int upDataUpImageIsDown(int id,int is_down);
}
