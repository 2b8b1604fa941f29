/*
 * Keeps one shared in-memory list of wishing-tree models that callers add to, replace, update and
 * trim by private_wish_tree_id through static methods; returned lists are the shared pool itself.
 */
package com.eldero.qf.ui.manager;

import com.eldero.qf.ui.model.WishingTreeModel;

import java.util.ArrayList;
import java.util.List;

public class WishingTreeModelManager {
	public static List<WishingTreeModel> wishTree_pool = new ArrayList<WishingTreeModel>();

	/**
	 * 添加单个祈福树
	 * 
	 * @param wishTreeEntity
	 * @return
	 */
	public static List<WishingTreeModel> addWishTreeEntity(
			WishingTreeModel wishTreeEntity) {
		wishTree_pool.add(wishTreeEntity);
		return wishTree_pool;
	}

	/**
	 * 添加首位数据
	 * 
	 * @param wishTreeEntityList
	 * @return
	 */
	public static List<WishingTreeModel> addFirstWishTreeEntityEntity(
			List<WishingTreeModel> wishTreeEntityList) {
		for (WishingTreeModel wishTreeEntity : wishTreeEntityList) {
			// Each item is inserted at index 0, so [A, B] added to [C] gives [B, A, C].
			wishTree_pool.add(0, wishTreeEntity);
		}
		return wishTree_pool;
	}

	/**
	 * 初始化pool池
	 * 
	 * @param wishTreeEntityList
	 */
	public static List<WishingTreeModel> initWishingTreeModel(
			List<WishingTreeModel> wishTreeEntityList) {
		// Takes the caller's list itself, so edits here reach that list too.
		wishTree_pool = wishTreeEntityList;
		return wishTree_pool;
	}

	/**
	 * 根据id删除祈福树对象
	 * 
	 * @param _id
	 */
	public static void removeWishTreeById(int _id) {
		for (int i = 0; i < wishTree_pool.size(); i++) {
			if (wishTree_pool.get(i).getPrivate_wish_tree_id() == _id) {
				wishTree_pool.remove(i);
				break;
			}
		}
		return;
	}

	/**
	 * 根据id更新某条数据
	 * 
	 * @param newModel
	 */
	public static void upDataWishTreeByModel(WishingTreeModel newModel) {
		for (int i = 0; i < wishTree_pool.size(); i++) {
			if (wishTree_pool.get(i).getPrivate_wish_tree_id() == newModel
					.getPrivate_wish_tree_id()) {
				// Swaps in newModel at the matching index, keeping order; without a match the pool
				// is unchanged.
				wishTree_pool.set(i, newModel);
				break;
			}
		}
		return;
	}
}
