/*
 * Records head images queued for upload in up_image_db, each row with an upload flag, and works
 * the same way as the cemetery image DAO on its own table. Each call gets a writable handle from
 * the shared Helper_SQLite and closes it in finally. Rows are scoped to the user that MApplication
 * reports at call time.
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

public class UpImageDBDaoImp implements UpImageDBDao {
	private  SQLiteDatabase db;
	private Helper_SQLite helper;
public UpImageDBDaoImp(Context context){
	helper=Helper_SQLite.getInstance(context);
}
	@Override
	/** 添加一个上传图片*/ 
	public long addNewUpImage(UpImageModel upImageModel) {
		// -1 marks a failed or throwing insert; any other value is the new row id from the
		// autoincrement id column.
		long i=-1;
		try {
			db = helper.getWritableDatabase();
			
			i=db.insert(UpImageDB.UP_IMAGE_DB, null, getContentValues(upImageModel));
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.close();
		}
		
		return i;
	}
	
	private ContentValues getContentValues(UpImageModel upImageModel){
		ContentValues  values=new ContentValues();
		values.put(UpImageDB.IMAGE_PATH, upImageModel.getImage_path());
		values.put(UpImageDB.IS_DOWN, upImageModel.getIs_down());
		values.put(UpImageDB.CEMETERY_ID_MONGO, upImageModel.getCemetery_id_mongo());
		values.put(UpImageDB.CEMETERY_NAME, upImageModel.getCemetery_name());
		// The owner id is taken from the current user, not from upImageModel, so getUpImageList
		// finds only rows inserted while that same user was signed in.
		String user_id = MApplication.getInstance().getUser_2().user_id;
		values.put(UpImageDB.USER_ID, user_id);
		return values;
	}
	@Override
	/** 获取需要上传的图片列表*/
	public List<UpImageModel> getUpImageList(int is_down) {
		List<UpImageModel> listModel=new ArrayList<UpImageModel>();
		Cursor c=null;
		try {
			db = helper.getWritableDatabase();
			
			// Both the flag and the owner filter the list; for example, getUpImageList(0) returns
			// the current user's rows whose is_down is 0.
			String selection = UpImageDB.IS_DOWN+" =? and "+UpImageDB.USER_ID +" =? ";
			String user_id = MApplication.getInstance().getUser_2().user_id;
			String[] selectionArgs =new String[] { String.valueOf(is_down),user_id};
			 c=db.query(UpImageDB.UP_IMAGE_DB, null,
					selection , selectionArgs, null, null, null);
			 
			while(c.moveToNext()){
			// The row id set here is the key that upDataUpImageIsDown takes to change this row's
			// flag.
			UpImageModel  imageModel=	new UpImageModel();
			imageModel.setId(c.getInt(c.getColumnIndex(UpImageDB.ID)));
			imageModel.setCemetery_name(c.getString(c.getColumnIndex(UpImageDB.CEMETERY_NAME)));
			imageModel.setImage_path(c.getString(c.getColumnIndex(UpImageDB.IMAGE_PATH)));
			imageModel.setCemetery_id_mongo(c.getString(c.getColumnIndex(UpImageDB.CEMETERY_ID_MONGO)));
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
	/**更新是否上传成功的标识*/
	public int upDataUpImageIsDown(int id,int is_down) {
	 // Count of updated rows: 1 when a row has this id, 0 when none does or the update throws.
	 int tag=0;
		try {
			db = helper.getWritableDatabase();
			String  whereClause=UpImageDB.ID+" =? ";
			String [] whereArgs=new String[]{ String.valueOf(id)};
			ContentValues values=new ContentValues();
			values.put(UpImageDB.IS_DOWN, is_down);
			 tag=db.update(UpImageDB.UP_IMAGE_DB, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return tag;
	}

}
