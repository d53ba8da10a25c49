/*
 * Runtime-permission helpers that check a group of permissions and request any that are missing.
 * Each getXxxPermission method returns true only when everything is already granted. Otherwise it
 * starts a request tagged with its REQUEST_ code and returns false, and the user's answer arrives
 * later in the Activity's onRequestPermissionsResult, where verifyPermissions() can judge the
 * results.
 */
package com.tordarex.home.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

/**Android6.0之后权限动态获取的管理工具类
 */
public class PermissionUtil  {
	/**
	 * Distinct codes let onRequestPermissionsResult tell which group a result belongs to.
	 */
	public static final int REQUEST_STORAGE = 0x1002;
	public static final int REQUEST_SMS = 0x1003;
	public static final int REQUEST_CONTACTS = 0x1004;
	public static final int REQUEST_PHONE = 0x1005;

	/**
	 * Returns true only if every entry is granted; an empty array also returns true.
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * checkSelfPermission and requestPermissions on Activity exist from API 23; the annotation
	 * only silences lint, so callers need API 23 or higher.
	 */
	@SuppressLint("NewApi")
	public static boolean hasSelfPermission(Activity activity, String[] permission) {
		// Stops at the first permission not granted; an empty array counts as granted.
		for (String str : permission) {
			if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@SuppressLint("NewApi")
	public static boolean hasSelfPermission(Activity activity, String permission) {
		if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	/****** 存储的管理权限 *******/
	public static String[] PERMISSIONS_STORAGE = {
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@SuppressLint("NewApi")
	public static boolean getStoragePermission(Activity activity) {
		// The request is asynchronous, so false means "not yet", not "denied".
		if (!hasSelfPermission(activity, PERMISSIONS_STORAGE)) {
			activity.requestPermissions(PERMISSIONS_STORAGE, REQUEST_STORAGE);
			return false;
		} else {
			return true;
		}
	}
	/**
	 * ** 电话状态权限 ******
	 */

	public static String[] PERMISSIONS_READ_PHONE_STATE = { android.Manifest.permission.READ_PHONE_STATE };

	@SuppressLint("NewApi")
	public static boolean getReadPhoneStatePermission(Activity activity) {
		if (!hasSelfPermission(activity, PERMISSIONS_READ_PHONE_STATE)) {
			activity.requestPermissions(PERMISSIONS_READ_PHONE_STATE, REQUEST_PHONE);
			return false;
		} else {
			return true;
		}
	}
	/**** 短信的管理权限 *******/

	public static String[] PERMISSIONS_SMS = {
			android.Manifest.permission.READ_SMS };

	@SuppressLint("NewApi")
	public static boolean getSMSPermission(Activity activity) {
		if (!hasSelfPermission(activity, PERMISSIONS_SMS)) {
			activity.requestPermissions(PERMISSIONS_SMS, REQUEST_SMS);
			return false;
		} else {
			return true;
		}
	}
	/**** 通讯录管理权限 *******/

	public static String[] PERMISSIONS_CONTACTS = {
			android.Manifest.permission.GET_ACCOUNTS };

	@SuppressLint("NewApi")
	public static boolean getContactsPermission(Activity activity) {
		// Despite the method name, this group contains only GET_ACCOUNTS.
		if (!hasSelfPermission(activity, PERMISSIONS_CONTACTS)) {
			activity.requestPermissions(PERMISSIONS_CONTACTS, REQUEST_CONTACTS);
			return false;
		} else {
			return true;
		}
	}
}
