/*
 * Keeps one shared in-memory list of graveyard models, edited in place through static methods that
 * match entries by their public cemetery_id or _id fields; returned lists are the shared pool
 * itself.
 */
package com.eldero.qf.ui.manager;

import com.eldero.qf.ui.model.GraveyardManageModelList;

import java.util.ArrayList;
import java.util.List;

public class GraveyardModelManager {
	public static List<GraveyardManageModelList> graveyard_pool = new ArrayList<GraveyardManageModelList>();

	public static List<GraveyardManageModelList> addGraveyardEntity(
			GraveyardManageModelList graveyardEntity) {
		graveyard_pool.add(graveyardEntity);
		return graveyard_pool;
	}

	/**
	 * 添加首位数据
	 * 
	 * @param graveyardEntityList
	 * @return
	 */
	public static List<GraveyardManageModelList> addFirstGraveyardEntity(
			List<GraveyardManageModelList> graveyardEntityList) {
		for (GraveyardManageModelList myFriendEntity : graveyardEntityList) {
			// Each item goes to index 0 in turn, so [A, B] added to [C] gives [B, A, C].
			graveyard_pool.add(0, myFriendEntity);
		}
		return graveyard_pool;
	}

	/**
	 * 初始化pool池
	 */

	public static List<GraveyardManageModelList> initGraveyardManageModelList(
			List<GraveyardManageModelList> graveyardEntityList) {
		// Adopts the caller's list itself rather than copying it, so both see the same changes.
		graveyard_pool = graveyardEntityList;
		return graveyard_pool;
	}

	// 根据Id更新图片
	
	public static void upDataGraveyardIamgeById(String cemetery_id,String cemetery_img){
		for(int i=0; i< graveyard_pool.size(); i++){
			if(graveyard_pool.get(i).cemetery_id.equals(cemetery_id)){
				graveyard_pool.get(i).cemetery_img = cemetery_img;
				// Only the first entry whose cemetery_id matches gets the new image.
				break;
			}
		}
		return;
	} 
	
	//根据_Id删除数据
	public static void removeGraveyardById(String _id){
		for(int i=0; i< graveyard_pool.size(); i++){
			if(graveyard_pool.get(i)._id.equals(_id)){
				graveyard_pool.remove(i);
				break;
			}
		}
		return;
	}
	
}
