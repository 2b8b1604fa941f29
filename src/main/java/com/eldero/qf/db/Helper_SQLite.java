/*
 * Owns the app's SQLite database and its three tables, for head image uploads, cemetery image
 * uploads and friends. The DAO classes share the one instance from getInstance and open handles
 * through it. SQLiteOpenHelper calls onCreate when the file is first created and onUpgrade when
 * the stored version is below VERSION. The static helpers run checks on whatever handle they are
 * given.
 */
package com.eldero.qf.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Helper_SQLite  extends SQLiteOpenHelper{

	public static final String  DB_NAME="qjqw .db";
	/**
	 * Raising this number makes the next open run onUpgrade, which rebuilds every table.
	 */
	public static final int   VERSION=5;
	private static Helper_SQLite myInstance;
	
	public  Helper_SQLite(Context context) {
		super(context, DB_NAME, null, VERSION);
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one helper. The context from
	 * the first call is the one kept, and later contexts are ignored.
	 */
	public synchronized static Helper_SQLite  getInstance(Context aContext){
		if(myInstance==null){
			myInstance=new   Helper_SQLite(aContext);
		}
		
		return myInstance;		
	}
	
	
	/**
	 * Runs only when no database file exists yet. It builds three tables whose names and columns
	 * come from UpImageDB, UpAncestralImageDB and FriendDB, each with an autoincrement integer id.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建上传头像列表数据
		String CREATE_UP_IMAGE_DB="create table "+UpImageDB.UP_IMAGE_DB+"("+ UpImageDB.ID +" integer primary key autoincrement,"
																				+ UpImageDB.CEMETERY_ID_MONGO+" varchar(50),"
																				+UpImageDB.IMAGE_PATH+" varchar(50),"
																				+UpImageDB.CEMETERY_NAME+" varchar(50),"
																				+UpImageDB.USER_ID+" varchar(50),"
																				+UpImageDB.IS_DOWN+" integer)";
		db.execSQL(CREATE_UP_IMAGE_DB);
		
		//创建上传墓园照片数据列表
		String CREATE_UP_ANCESTRAL_IMAGE_DB="create table "+UpAncestralImageDB.UP_IMAGE_DB+"("+ UpAncestralImageDB.ID +" integer primary key autoincrement,"
																				+ UpAncestralImageDB.CEMETERY_ID_MONGO+" varchar(50),"
																				+UpAncestralImageDB.IMAGE_PATH+" varchar(50),"
																				+UpAncestralImageDB.CEMETERY_NAME+" varchar(50),"
																				+UpAncestralImageDB.USER_ID+" varchar(50),"
																				+UpAncestralImageDB.IS_DOWN+" integer)";
		// This table has the same six columns as the head image table, so code for either table
		// can use UpImageDB's column names.
		db.execSQL(CREATE_UP_ANCESTRAL_IMAGE_DB);
		
		/** 创建好友列表 */
		String CREATE_FRIEND="create table "+FriendDB._NAME+"("+ FriendDB.ID +" integer primary key autoincrement,"
																				+ FriendDB.USER_ID+" varchar(50),"
																				+FriendDB.FRIEND_ID+" varchar(50),"
																				+FriendDB.FRIEND_ICON_URL+" varchar(50),"
																				+FriendDB.FRIEND_MONGO_ID+" varchar(50),"
																				+FriendDB.FRIEND_NAME+" varchar(50),"
																				+FriendDB.FRIEND_NAME_TAG+" varchar(50),"
																				+FriendDB.USER_UNDERWRITE+" varchar(50))";
		db.execSQL(CREATE_FRIEND);
	}


	/**
	 * Any version change drops all three tables with their rows and recreates them empty through
	 * onCreate, whatever oldVersion is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		db.execSQL("drop table if exists "+UpImageDB.UP_IMAGE_DB);//上传头像表
		
		db.execSQL("drop table if exists "+UpAncestralImageDB.UP_IMAGE_DB);//上传墓园表
		
		db.execSQL("drop table if exists "+FriendDB._NAME);//好友表
		
		onCreate(db);
		System.out.println("oldVersion="+oldVersion+"$$$$"+"newVersion="+newVersion);
	}
	
	/**
	 * 开启并提交一个空事务
	 * @param db
	 * @return
	 */
	public  static boolean  changeDb(SQLiteDatabase db){
		// Begins a transaction and marks it successful with nothing in between, so endTransaction
		// commits an empty transaction. True is returned unless beginTransaction or
		// setTransactionSuccessful throws.
		try {

			db.beginTransaction();

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {

			db.endTransaction();

		}

		return true;
	}
	
	/**
	 * 检查字段是否存在
	 */
	public static boolean checkColumnExists(String table,String key,SQLiteDatabase db) {
        // The key is matched as a substring anywhere in the table's stored CREATE statement, so
        // key user_id on friend_db returns true. Errors are logged and give false.
        boolean result = false ;
        Cursor cursor = null ;
        try {
            // 查询sqlite_master表内该字段是否存在（sqlite_master内记录有创建表时/字段时的sql语句）
            cursor = db.rawQuery( "select * from sqlite_master where name = ? and sql like ?" , new String[]{table, "%"+key+ "%" });
            if (cursor != null && cursor.moveToFirst() ) {
                result = true ;
            }
        } catch (Exception e) {
        	Log.e("lv", "checkColumnExists2..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }
	
	/**
	 * 检查表是否存在
	 */
	public static boolean tabbleIsExist(String tabName,SQLiteDatabase db){   
        // The name is trimmed, and only entries of type table are counted, so a view or index with
        // that name gives false. A null name or an error also gives false.
        boolean result = false;   
        if(tabName == null){   
            return false;   
        }   
           
        Cursor cursor = null;   
        try {   
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name =? ";   
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});   
            if(cursor.moveToNext()){    
                int count = cursor.getInt(0);   
                if(count>0){    
                    result = true;   
                }   
            
            }   
               
        } catch (Exception e) {   
        	e.printStackTrace();
        	
        }                 
           
        return result;   
    } 

}
