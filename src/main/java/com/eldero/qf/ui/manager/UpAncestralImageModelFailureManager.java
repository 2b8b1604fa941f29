/*
 * Holds the shared pool of ancestral image-upload records in the failure state, loaded from the
 * database by that status and grown by UpAncestralImageModelManager.upIsDownAndRemove when a
 * record is given the failure code.
 */
package com.eldero.qf.ui.manager;

import com.eldero.qf.db.UpAncestralImageDBDao;
import com.eldero.qf.ui.model.UpImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传失败的图片
 */

public class UpAncestralImageModelFailureManager {
	// 上传失败的图片池
	public static List<UpImageModel> upImage_pool = new ArrayList<UpImageModel>();

	public static List<UpImageModel> addUpImageEntity(UpImageModel upImageEntity) {
		upImage_pool.add(upImageEntity);
		return upImage_pool;
	}
	/**
	 * 保存到数据库并加入pool池
	 * 
	 * @param upImageEntityList
	 * @param db
	 * @return
	 */
	public static List<UpImageModel> addFirstUpImageEntity(List<UpImageModel> upImageEntityList,UpAncestralImageDBDao db) {
		for (UpImageModel upImageEntity : upImageEntityList) {
			int x = (int) db.addNewUpImage(upImageEntity);
			if(x > 0) {
				upImageEntity.setId(x);
				upImage_pool.add(upImageEntity);
			}
		}
		return upImage_pool;
	}

	/**
	 * 初始化pool池
	 * 
	 * @param db
	 */
	public static List<UpImageModel> initUpImageModel(UpAncestralImageDBDao db) {
		// Empties the old list object first, so any caller still holding it sees it empty before
		// the field is pointed at the freshly loaded list.
		upImage_pool.clear();
		upImage_pool = db.getUpImageList(UpImageModel.is_down_code_failure);
		return upImage_pool;
	}
	
	/*
	 * 销毁对象
	 */
	public static void onDestroyPool(){
		upImage_pool.clear();
		upImage_pool = null;
	}
}
