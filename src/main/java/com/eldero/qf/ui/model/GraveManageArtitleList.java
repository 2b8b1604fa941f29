/*
 * Wraps a list of GraveManageArtitleModel entries in one BaseModel object.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveManageArtitleList extends BaseModel{

	public List<GraveManageArtitleModel> list;
}
