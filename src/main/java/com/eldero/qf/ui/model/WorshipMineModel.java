/*
 * Exposes a public list of WorshipModel entries on BaseModel, with no accessors.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 佛像Model
 * 
 */
public class WorshipMineModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public List<WorshipModel> list;
	
}
