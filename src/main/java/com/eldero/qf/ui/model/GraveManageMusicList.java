/*
 * Wraps a list of MusicModel entries in one BaseModel object.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveManageMusicList extends BaseModel{

	public List<MusicModel> list;
}
