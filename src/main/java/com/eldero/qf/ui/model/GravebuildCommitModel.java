/*
 * Wraps one GraveyardManageModelList in the public map field of a BaseModel object.
 */
package com.eldero.qf.ui.model;

public class GravebuildCommitModel extends BaseModel {
	
	

	private static final long serialVersionUID = 1L;
	public GraveyardManageModelList map;
}
