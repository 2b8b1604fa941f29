/*
 * Wraps one GraveYardContent in the private map field, reached from outside through getMap and
 * setMap.
 */
package com.eldero.qf.ui.model;

public class GraveYardContentModel extends BaseModel{
	private GraveYardContent map;

	public GraveYardContent getMap() {
		return map;
	}

	public void setMap(GraveYardContent map) {
		this.map = map;
	}

}
