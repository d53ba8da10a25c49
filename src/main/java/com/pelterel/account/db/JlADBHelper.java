/*
 * Owns one process-wide SQLite helper, database and single-thread executor, all static. initJlADB
 * or getDatabase must run first: the write methods queue their work on the executor and query
 * reads the database directly, so both fail while these are null. Writes run later on the executor
 * thread in the order they were queued, while query runs on the calling thread and may not yet see
 * writes still waiting. Errors are printed and swallowed, so callers learn of failure only through
 * a null database or cursor.
 */
package com.pelterel.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelterel.account.threads.SQLSingleThreadExcutor;

public class JlADBHelper extends SQLiteOpenHelper {
	
	   /**
	    * Raising this number triggers onUpgrade, which leaves existing tables untouched.
	    */
	   private static final int JLADB_VERSION = 3101;
	   
	   private static final String JLADB_NAME = "jladb.db";
	   

	   private static JlADBHelper dbHelper;
	   
	   private static SQLiteDatabase database;
	   
	   private static SQLSingleThreadExcutor SQLSingleThreadPool;
	   
	   public static final String SQL_CREATE_TABLE = "create table if not exists ";
	   
	   public static final String SQL_DELETE_TABLE = "drop table if exists ";
	   
	   
	    public JlADBHelper(Context context) {
	        super(context , JLADB_NAME , null , JLADB_VERSION);

	    }
	    
	    public static JlADBHelper getDbHelper() {
			return dbHelper;
		}

		public static void setDbHelper(JlADBHelper dbHelper) {
			JlADBHelper.dbHelper = dbHelper;
		}

	   /**
	    * Creates the helper only once; later calls only reopen the database if a failed open left
	    * it null. A failed open leaves database null.
	    */
	   public static void initJlADB(Context context) {
		   
			if (null == dbHelper) {
					try {
						dbHelper = new JlADBHelper(context);
						database = dbHelper.getWritableDatabase();
					} catch (Exception e) {
						//避免数据库异常
						e.printStackTrace();
					}
			} else {
				try {
					if(database == null) {
						database = dbHelper.getWritableDatabase();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(null == SQLSingleThreadPool) {
				SQLSingleThreadPool = SQLSingleThreadExcutor.getInstance();
			}
	   }
	   
	   /**
	    * Unlike initJlADB, this never creates the helper: if none exists, the resulting exception
	    * is caught and database stays null.
	    */
	   public static void resetInitJlADB(Context context) {
		   
				try {
					if(database == null) {
						database = dbHelper.getWritableDatabase();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			if(null == SQLSingleThreadPool) {
				SQLSingleThreadPool = SQLSingleThreadExcutor.getInstance();
			}
	   }
	   
	   /**
	    * The executor is kept, so queued writes that run after release find a null database and
	    * fail inside their catch.
	    */
	   public static void releaseJlADBHelper() {
		   if(null != database) {
			   database.close();
			   database = null;
		   }
		   
		   if(null != dbHelper) {
			   dbHelper.close();
			   dbHelper = null;
		   }
		   
	   }
	   
	   public static SQLiteDatabase getDatabase(Context mContext) {
		   if(null == database) {
			   initJlADB(mContext);
		   }
			return database;
		}

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	    	Log.e("JlADBHelper", "databaseCreate");
	    	try {
	    	    // Column positions here do not matter to readers, since JlAccountDAO queries by an
	    	    // explicit column list.
	    	    db.execSQL("create table if not exists table_ja(_id INTEGER primary key AUTOINCREMENT,u TEXT,f INT,lt INT64,s TEXT,p TEXT,n TEXT);");
			} catch (Exception e) {
			}
	    }
	    
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	    }
	    
	    public static void executeSQL(final String sql , final Object[]bindArgs) {
	    	SQLSingleThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					try {
						if(null != bindArgs) {
							database.execSQL(sql, bindArgs);
						}else{
							database.execSQL(sql);
						}
					} catch (Exception e) {
                       e.printStackTrace();
					}
					
				}
			});
	    }
	    
	    public static void update(final String table , final ContentValues values , 
	    		final String whereClause , final String[]whereArgs) {
	    	SQLSingleThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					try {
						database.update(table, values, whereClause, whereArgs);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	    }
	    
  public static void insert(final String table , final String nullColumnHack, final ContentValues values){
	  SQLSingleThreadPool.execute(new Runnable() {
		
		@Override
		public void run() {
			try {
				database.insert(table, nullColumnHack, values);
				Log.e("JALog_database_insert", "插入数据库成功");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
  }
	    public static void delete(final String table , final String whereClause, final String[]whereArgs) {
	    	SQLSingleThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					try {
						database.delete(table, whereClause, whereArgs);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	    }
	    
		/**
		 * Returns null when the query throws, including when database is null; otherwise the
		 * caller must close the cursor.
		 */
		public static Cursor query(String table, String[] columns,
				String selection, String[] selectionArgs, String groupBy,
				String having, String orderBy) {
			Cursor cursor = null;
			try {
				cursor = database.query(table, columns, selection,
						selectionArgs, groupBy, having, orderBy);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
	    
}
