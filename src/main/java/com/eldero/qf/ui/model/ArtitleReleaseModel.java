// Missing own class of the app, written from its callers: reply of appCemetery/addCemeteryArticle: the new article.
package com.eldero.qf.ui.model;

public class ArtitleReleaseModel extends BaseModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Read directly by callers; Gson leaves it null when the reply has no entity key.
	 */
	public GraveManageArtitleModel entity;
}
