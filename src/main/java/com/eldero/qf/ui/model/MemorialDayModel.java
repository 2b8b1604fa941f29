/*
 * Holds a list of MemorialDayModelList entries in special_day_info, with a getter, a setter and a
 * toString that prints each entry.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**纪念庆典
 */
public class MemorialDayModel extends BaseModel {
	private static final long serialVersionUID = 1L;
    private List<MemorialDayModelList> special_day_info;

	public List<MemorialDayModelList> getSpecial_day_info() {
		return special_day_info;
	}

	public void setSpecial_day_info(List<MemorialDayModelList> special_day_info) {
		this.special_day_info = special_day_info;
	}

	@Override
	public String toString() {
		return "MemorialDayModel [special_day_info=" + special_day_info + "]";
	} 
}
