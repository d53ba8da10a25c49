/*
 * Stores saved logins as rows of table_ja and rebuilds JoloAccount objects from them. Writes go
 * through JlADBHelper's queued methods and return before they run. initJoloAccounts reads
 * synchronously and sorts the accounts newest login first.
 */
package com.pelterel.account.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.UserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class JlAccountDAO {
	
	private static JlAccountDAO jlAccountDAO;
	
	public static String[] mColunmAccout = new String[] {
		"u" , "f" , "lt" , "s" , "p" , "n"
	};
	
	/**
	 * These are indexes into mColunmAccout, not into the table's column order, because the query
	 * selects exactly those columns in that order.
	 */
	public static final int COLUMN_ACCOUT_USER_CODE = 0;
	
	public static final int COLUMN_ACCOUT_FLAG = 1;
	
	public static final int COLUMN_ACCOUT_TIME = 2;
	
	public static final int COLUMN_ACCOUT_SESSIONID = 3;
	
	public static final int COLUMN_ACCOUT_PWD = 4;
	
	public static final int COLUMN_ACCOUT_USERNAME = 5;
	
	public static JlAccountDAO getInstance() {
		if(jlAccountDAO == null) {
			jlAccountDAO = new JlAccountDAO();
		}
		return jlAccountDAO;
	}
	
	/**
	 * Stamps lt with the current time in milliseconds; an empty loginString falls back to the user
	 * name for column n.
	 */
	public static void  insertAccout(JoloAccount account,String loginString) {
		if(null == account) return;
		UserBean user = account.getUser();
		if(null == user) return;
		ContentValues contentValues = new ContentValues();
		contentValues.put("u", user.userCode);
		contentValues.put("f", account.getFlag());
		contentValues.put("lt", System.currentTimeMillis());
		contentValues.put("s", user.sessionid);
		contentValues.put("p", user.password);
		contentValues.put("n", TextUtils.isEmpty(loginString)?user.userName:loginString);
		JlADBHelper.insert("table_ja", null, contentValues); 
	}
	
	public static void deleteAccout(JoloAccount account) {
		if(null == account) return;
		UserBean user = account.getUser();
		if(null == user) return;
		// Removes every row with this user code.
		JlADBHelper.delete("table_ja", "u=?", new String[]{user.userCode});
	}
	
	/**
	 * A failing query leaves an empty list, and an exception partway through keeps the accounts
	 * read so far.
	 */
	public static ArrayList<JoloAccount> initJoloAccounts() {
		ArrayList<JoloAccount> accounts = new ArrayList<JoloAccount>();
		try {
			Cursor cursor = JlADBHelper.query("table_ja", JlAccountDAO.mColunmAccout, null, null, null, null, null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
				JoloAccount account = sqlToJoloAccount(cursor);
				accounts.add(account);
			}
			cursor.close();
		}
		} catch (Exception e) {
		}
		
		// 按最近登录时间倒序
		Comparator<JoloAccount> comparator = new Comparator<JoloAccount>(){

			// Compares rather than subtracting, so large time differences cannot overflow an int
			// result; times 200 and 100 give -1, putting 200 first.
			@Override
			public int compare(JoloAccount lhs, JoloAccount rhs) {
				long leftLong = lhs.getLastLoginTime();
				long rightLong = rhs.getLastLoginTime();
				if(leftLong > rightLong){
					return -1;
				}else if(leftLong < rightLong){
					return 1;
				}else {
					return 0;
				}
			}};
			
		if (accounts.size() > 1) {
			Collections.sort(accounts, comparator);
		}
		Log.e("JALog_JlAccountDAO", "accounts===="+accounts.size());
		return accounts;
	}
	
	private static JoloAccount sqlToJoloAccount(Cursor cursor) {
		JoloAccount account = new JoloAccount();
		UserBean user = account.getUser();
		user.userCode = cursor.getString(COLUMN_ACCOUT_USER_CODE);
		user.userName = cursor.getString(COLUMN_ACCOUT_USERNAME);
		user.password = cursor.getString(COLUMN_ACCOUT_PWD);
		user.sessionid = cursor.getString(COLUMN_ACCOUT_SESSIONID);
		// The login string shown in the list is the stored n value.
		account.setLoginStr(user.userName);
		account.setFlag(cursor.getInt(COLUMN_ACCOUT_FLAG));
		account.setLastLoginTime(cursor.getLong(COLUMN_ACCOUT_TIME));
		return account;
	}

	/**
	 * Unlike insertAccout, an empty loginString leaves column n unchanged instead of writing the
	 * user name; every row with this user code is updated.
	 */
	public static void updateAccout(JoloAccount account, String loginString) {
		if(null == account) return;
		UserBean user = account.getUser();
		if(null == user) return;
		ContentValues contentValues = new ContentValues();
		contentValues.put("u", user.userCode);
		contentValues.put("f", account.getFlag());
		contentValues.put("lt", System.currentTimeMillis());
		contentValues.put("s", user.sessionid);
		contentValues.put("p", user.password);
		if(!TextUtils.isEmpty(loginString)) {
			contentValues.put("n", loginString);
		}
		JlADBHelper.update("table_ja", contentValues, "u=?", new String[]{user.userCode});
	}

}
