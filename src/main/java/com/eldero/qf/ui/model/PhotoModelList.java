/*
 * Exposes a public photo_info list of PhotoModel, with a toString that nests each element's own
 * text.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class PhotoModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	public List<PhotoModel> photo_info;

	@Override
	public String toString() {
		return "PhotoModelList [photo_info=" + photo_info + "]";
	}

}
