/*
 * Extends BaseModel with a single VerifyModel held in the field map, null until setMap is called.
 */
package com.eldero.qf.ui.model;

/**
 * 
 * result
 */
public class VerifyModelResult extends BaseModel {
	private static final long serialVersionUID = 1L;

	private VerifyModel map;

	public VerifyModel getMap() {
		return map;
	}

	public void setMap(VerifyModel map) {
		this.map = map;
	}

}
