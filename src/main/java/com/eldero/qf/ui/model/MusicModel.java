/*
 * Carries one music entry through public fields with no accessors, on top of whatever BaseModel
 * supplies.
 */
package com.eldero.qf.ui.model;

public class MusicModel extends BaseModel {
	public int music_id;
	public String music_name;
	public String music_info;
	public String music_url;
}
