/*
 * Keeps refresh flags for ids 1 to 4 in a shared static map, where true means a refresh is due;
 * init resets them all to false, setAllRefresh sets them all to true, and destroy empties the map.
 */
package com.eldero.qf.ui.manager;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class EditAncestralManager {
	
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, Boolean> mapTag =new HashMap<Integer,Boolean>();
	
	/**
	 * 初始化管理器，全部标记重置为false
	 */
	 public static void initEditAncestralManager(){
		 mapTag.put(1, false);
		 mapTag.put(2, false);
		 mapTag.put(3, false);
		 mapTag.put(4, false);
		 return;
	 }
	 
	 /**
	  * 根据Id 设置刷新  true 触发刷新，false 不刷新
	  * @param id
	  * @param isRefresh
	  */
	 public static void setTgaById(int id,Boolean isRefresh){
		 mapTag.put(id, isRefresh);
		 return;
	 }
	 
	 /**
	  * 全部标记设置为刷新
	  */
	 public static void setAllRefresh(){
		 mapTag.put(1, true);
		 mapTag.put(2, true);
		 mapTag.put(3, true);
		 mapTag.put(4, true);
		 return;
	 }

	 /**
	  *销毁管理器
	  */
	 public static void destroyEditAncestralManager(){
		 mapTag.clear();
		 return;
	 }
	 
	 /**
	 * 根据Id获取对应的刷新标记
	 * @param id
	 */
	public static Boolean getTagById(int id){
		// Returns null for an id never set or after destroy, which throws NullPointerException if
		// unboxed to a boolean.
		return mapTag.get(id);
	}
}
