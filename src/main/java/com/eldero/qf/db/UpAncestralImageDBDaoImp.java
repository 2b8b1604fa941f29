/*
 * Records cemetery images queued for upload in up_ancestral_image_db, along with each row's upload
 * flag. Every method takes a writable handle from the shared Helper_SQLite and closes it in
 * finally. Rows are tied to the current user id, read from MApplication at call time. Column names
 * come from UpImageDB, whose strings are the same as this table's.
 */
package com.eldero.qf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.model.UpImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传墓园照片数据库
 *
 */
public class UpAncestralImageDBDaoImp implements UpAncestralImageDBDao {
	private  SQLiteDatabase db;
	private Helper_SQLite helper;
	public UpAncestralImageDBDaoImp(Context context){
		helper=Helper_SQLite.getInstance(context);
	}
	@Override
	public long addNewUpImage(
			UpImageModel upImageModel) {
		// -1 means the insert failed or threw; otherwise the result is the new row id.
		long i=-1;
		try {
			db = helper.getWritableDatabase();
			
			i=db.insert(UpAncestralImageDB.UP_IMAGE_DB, null, getContentValues(upImageModel));
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.close();
		}
		
		return i;
	}
	private ContentValues getContentValues(
			UpImageModel upImageModel) {
		ContentValues  values=new ContentValues();
		values.put(UpImageDB.IMAGE_PATH, upImageModel.getImage_path());
		values.put(UpImageDB.IS_DOWN, upImageModel.getIs_down());
		values.put(UpImageDB.CEMETERY_ID_MONGO, upImageModel.getCemetery_id_mongo());
		values.put(UpImageDB.CEMETERY_NAME, upImageModel.getCemetery_name());
		// The owner id comes from the signed-in user at insert time, not from the model, so
		// getUser_2() must return a user here.
		String user_id = MApplication.getInstance().getUser_2().user_id;
		values.put(UpImageDB.USER_ID, user_id);
		return values;
	}
	@Override
	public List<UpImageModel> getUpImageList(int is_down) {
		List<UpImageModel> listModel=new ArrayList<UpImageModel>();
		Cursor c=null;
		try {
			db = helper.getWritableDatabase();
			UpImageModel imageModel;
			
			// Lists only the current user's rows that have the given flag. The flag is bound as a
			// string, and SQLite converts it when comparing against the integer column.
			String selection = UpImageDB.IS_DOWN+" =? and "+UpImageDB.USER_ID +" =? ";
			String user_id = MApplication.getInstance().getUser_2().user_id;
			String[] selectionArgs =new String[] { String.valueOf(is_down),user_id};
			 c=db.query(UpAncestralImageDB.UP_IMAGE_DB, null,
					selection , selectionArgs, null, null, null);
			 
			while(c.moveToNext()){
			imageModel=	new UpImageModel();
			imageModel.setId(c.getInt(c.getColumnIndex(UpImageDB.ID)));
			imageModel.setCemetery_name(c.getString(c.getColumnIndex(UpImageDB.CEMETERY_NAME)));
			imageModel.setImage_path(c.getString(c.getColumnIndex(UpImageDB.IMAGE_PATH)));
			imageModel.setCemetery_id_mongo(c.getString(c.getColumnIndex(UpImageDB.CEMETERY_ID_MONGO)));
			// user_id is not read back, since every row returned belongs to the current user.
			imageModel.setIs_down(c.getInt(c.getColumnIndex(UpImageDB.IS_DOWN)));
			listModel.add(imageModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.close();
			if(c !=null){
				
				c.close();
			}
		}
		return listModel;
	}
	@Override
	public int upDataUpImageIsDown(int id,int is_down) {
		// Returns the number of updated rows: 1 when the id exists, 0 when it does not or the
		// update throws.
		int tag = 0;
		try {
			db = helper.getWritableDatabase();
			String  whereClause=UpImageDB.ID+" =? ";
			String [] whereArgs=new String[]{ String.valueOf(id)};
			ContentValues values=new ContentValues();
			values.put(UpImageDB.IS_DOWN, is_down);
			tag=db.update(UpAncestralImageDB.UP_IMAGE_DB, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return tag;
	}
	

}
