/*
 * Wraps one LineageGenealogy as entity on a BaseModel; the static getter returns this class's
 * serialVersionUID constant, 1.
 */
package com.eldero.qf.ui.model;

public class LineageGenealogyNodeModel extends BaseModel{
	private static final long serialVersionUID = 1L;
	private LineageGenealogy entity; 
 
	public LineageGenealogy getEntity() {
		return entity;
	}

	public void setEntity(LineageGenealogy entity) {
		this.entity = entity;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
