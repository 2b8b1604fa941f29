/*
 * Queues pending image uploads in a shared list: records are saved through UpImageDBDao and
 * appended only when the insert returns a positive id, and upIsDownAndRemove later stores a new
 * status for the head record, drops it and moves it to the complete or failure pool.
 */
package com.eldero.qf.ui.manager;

import com.eldero.qf.db.UpImageDBDao;
import com.eldero.qf.ui.model.UpImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */

public class UpImageModelManager {
	// 上传任务栈
	public static String dbName = " UpImageModelDb";
	public static List<UpImageModel> upImage_pool = new ArrayList<UpImageModel>();

	public static List<UpImageModel> addUpImageEntity(UpImageModel upImageEntity,UpImageDBDao db) {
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
		// Reloads just the records with the plan status, emptying the old list object first.
		upImage_pool.clear();
		upImage_pool = db.getUpImageList(UpImageModel.is_down_code_plan);
		return upImage_pool;
	}
	
	/*
	 * 清空pool池
	 */
	public static void onDestroyPool(){
		upImage_pool.clear();
	}
	
	/*
	 * 更新上传状态，同时把pool中的首个对象删除
	 */
	
	public static int upIsDownAndRemove(UpImageDBDao db,UpImageModel entity,int upIsDown){
		  int x = db.upDataUpImageIsDown(entity.getId(), upIsDown);
		  // Nothing in memory changes unless the status update returns a positive value; that same
		  // value is returned to the caller.
		  if(x > 0){
			  upImage_pool.remove(0);
			  entity.setIs_down(upIsDown);
			  // Any other status code leaves the record out of both result pools.
			  if(upIsDown == UpImageModel.is_down_code_complete){
				  UpImageModelCompleteManager.addUpImageEntity(entity);
			  }else if(upIsDown == UpImageModel.is_down_code_failure){
				  UpImageModelFailureManager.addUpImageEntity(entity);
			  }
		  }
		return x;
	}

}
