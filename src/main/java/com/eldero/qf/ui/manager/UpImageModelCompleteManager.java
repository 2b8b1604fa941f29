/*
 * Holds the shared pool of image-upload records in the complete state, reloaded from UpImageDBDao
 * by that status and appended to by UpImageModelManager.upIsDownAndRemove.
 */
package com.eldero.qf.ui.manager;

import com.eldero.qf.db.UpImageDBDao;
import com.eldero.qf.ui.model.UpImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传完成的图片
 */

public class UpImageModelCompleteManager {
	// 上传完成的图片池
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
	public static List<UpImageModel> addFirstUpImageEntity(List<UpImageModel> upImageEntityList,UpImageDBDao db) {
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
	public static List<UpImageModel> initUpImageModel(UpImageDBDao db) {
		// Clearing before reassigning empties the old list object too, so earlier references see
		// no entries.
		upImage_pool.clear();
		upImage_pool = db.getUpImageList(UpImageModel.is_down_code_complete);
		return upImage_pool;
	}
	
	/*
	 * 清空pool池
	 */
	public static void onDestroyPool(){
		// Unlike the ancestral variant, keeps the field non-null, so the pool can be reused after
		// this call.
		upImage_pool.clear();
	}
	
}
