/*
 * Wraps a list of GravebuildSpecilNumModel entries in the public numlist field.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GravebuildSpeListModel extends BaseModel {
	public List<GravebuildSpecilNumModel> numlist;

}
