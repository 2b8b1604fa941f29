/*
 * Table and column names for the head image upload table. Helper_SQLite builds the table from
 * them, and both upload DAOs use them as column names.
 */
package com.eldero.qf.db;

public class UpImageDB {

	public final static String UP_IMAGE_DB = "up_image_db";
	public final static String ID = "id";
	public final static String CEMETERY_NAME = "cemetery_name";
	public final static String CEMETERY_ID_MONGO = "cemetery_id_mongo";
	public final static String USER_ID = "user_id";
	public final static String IS_DOWN = "is_down";
	
	public final static String IMAGE_PATH= "image_path";
	
}
