/*
 * Keeps one shared in-memory list of ancestral models that callers fill, read and edit through
 * static methods; each returned list is the shared pool itself, so it reflects later changes made
 * by any caller.
 */
package com.eldero.qf.ui.manager;

import com.eldero.qf.ui.model.AncestralManageModel;

import java.util.ArrayList;
import java.util.List;

public class AncestralModelManager {
	public static List<AncestralManageModel> ancestral_pool= new ArrayList<AncestralManageModel>();

	public static List<AncestralManageModel> addAncestralEntity(
			AncestralManageModel graveyardEntity) {
		ancestral_pool.add(graveyardEntity);
		return ancestral_pool;
	}

	/**
	 * 添加首位数据
	 * 
	 * @param graveyardEntityList
	 * @return
	 */
	public static List<AncestralManageModel> addFirstAncestralEntity(
			List<AncestralManageModel> graveyardEntityList) {
		// Inserting each item at index 0 puts the batch at the front in reverse: adding [A, B] to
		// [C] gives [B, A, C].
		for (AncestralManageModel myFriendEntity : graveyardEntityList) {
			ancestral_pool.add(0, myFriendEntity);
		}
		return ancestral_pool;
	}

	/**
	 * 初始化pool池
	 */

	public static List<AncestralManageModel> initAncestralManageModelList(
			List<AncestralManageModel> graveyardEntityList) {
		// Adopts the caller's list itself, so later edits here also change that list.
		ancestral_pool = graveyardEntityList;
		return ancestral_pool;
	}

	// 根据Id更新图片
	
	public static void upDataAncestralIamgeById(int ancestral_myid,String ancestral_hall_img){
		for(int i=0; i< ancestral_pool.size(); i++){
			if(ancestral_pool.get(i).getAncestral_myid() == ancestral_myid){
				ancestral_pool.get(i).setAncestral_hall_img(ancestral_hall_img);
				break;
			}
		}
		return;
	} 
	
	//根据_Id删除数据
	public static void removeAncestralById(String _id){
		for(int i=0; i< ancestral_pool.size(); i++){
			// Only the first entry with a matching id is removed, and breaking right after
			// remove(i) means the element shifted into index i is never examined.
			if(ancestral_pool.get(i).get_id().equals(_id)){
				ancestral_pool.remove(i);
				break;
			}
		}
		return;
	}
	
	//根据位置更新某条数据
	  public static void upDataAncestralByLocation(int ancestralLocation ,AncestralManageModel ancestralEntity){
		  // Throws IndexOutOfBoundsException when the position is outside 0 to size minus one.
		  ancestral_pool.set(ancestralLocation, ancestralEntity);
		  return;
	  }
	  
}
