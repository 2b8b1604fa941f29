/*
 * Manages the pending queue of ancestral image uploads: records are saved to the database and
 * appended, and upIsDownAndRemove writes a new status for the record at the head, removes it and
 * hands it to the complete or failure pool.
 */
package com.eldero.qf.ui.manager;

import com.eldero.qf.db.UpAncestralImageDBDao;
import com.eldero.qf.ui.model.UpImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */

public class UpAncestralImageModelManager {
	// 上传任务栈
	public static String dbName = " UpImageModelDb";
	public static List<UpImageModel> upImage_pool = new ArrayList<UpImageModel>();

	public static List<UpImageModel> addUpImageEntity(UpImageModel upImageEntity,UpAncestralImageDBDao db) {
		// Only a positive insert result counts as saved; it becomes the record's id before
		// pooling.
		int x = (int) db.addNewUpImage(upImageEntity);
		if(x > 0) {
			upImageEntity.setId(x);
			upImage_pool.add(upImageEntity);
		}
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
		// Loads only records with the plan status, after emptying the list object callers may
		// still hold.
		upImage_pool.clear();
		upImage_pool = db.getUpImageList(UpImageModel.is_down_code_plan);
		return upImage_pool;
	}
	
	/*
	 * 销毁对象
	 */
	public static void onDestroyPool(){
		upImage_pool.clear();
		upImage_pool = null;
	}
	
	/*
	 * 更新上传状态，同时把pool中的首个对象删除
	 */
	
	public static int upIsDownAndRemove(UpAncestralImageDBDao db,UpImageModel entity,int upIsDown){
		  int x = db.upDataUpImageIsDown(entity.getId(), upIsDown);
		  if(x > 0){
			  // Removes index 0 rather than searching for entity, so entity must be the current
			  // head; an empty pool throws IndexOutOfBoundsException.
			  upImage_pool.remove(0);
			  entity.setIs_down(upIsDown);
			  if(upIsDown == UpImageModel.is_down_code_complete){
				  UpAncestralImageModelCompleteManager.addUpImageEntity(entity);
			  }else if(upIsDown == UpImageModel.is_down_code_failure){
				  UpAncestralImageModelFailureManager.addUpImageEntity(entity);
			  }
		  }
		return x;
	}

}
