/*
 * Shared constants for the account module: service base addresses, minimum credential lengths,
 * activity request codes, and type codes for authentication, login mode and account kind.
 */
package com.pelterel.account.constants;

public class Constants {
	
	public static final String PPS_URL = "https://pps.sdkplatform.example";

	public static final String GIS_URL ="https://gis.sdkplatform.example";
	
	public static final String jolopayURL_public = "https://pas.sdkplatform.example/";	

	/**
	 * Ends with a query parameter name, so callers append the user name; the two agreement
	 * addresses and STRATEGY_URL end the same way, expecting a game code.
	 */
	public static final String UserAuth_URL = "http://m.sdkportal.example/getrealnameauth.html?username=";
	
	// 用户协议
	public static final String USER_PRIVACY_AGREEMENT = "http://m.sdkportal.example/privacy/user_privacy.html?gameCode=";
	// 隐私协议
	public static final String PRIVACY_AGREEMENT = "http://m.sdkportal.example/privacy/privacy_agreement.html?gameCode=";
	
	public static final String NORMAL_QUESTION_URL = "http://service.helpdesk.example/page?id=sdk_questions";
	
	public static final String STRATEGY_URL = "http://wis.sdkplatform.example/bible.htm?m=index&gamecode=";
	
	public static final String RECHARGE_URL = "https://pas.sdkplatform.example";
	
	/**
	 * Both minimums are 6 characters.
	 */
	public static final int USERNAME_MIN_LEN = 6;
	
	public static final int PASSWORD_MIN_LEN = 6;
	
	/**
	 * The request codes 100 to 105 and 1000 are all distinct, so a result can be matched to the
	 * request that started it.
	 */
	public static final int REQUEST_CODE_REGISTER = 100;
	
	public static final int REQUEST_CODE_BIND_PHONE = 101;
	
	/**填写Sdk内部实名认证的返回码*/
	public static final int SDKINIT_REQUESTCODE = 1000;
	
	public static final int ACCOUNT_REQUESTCODE = 102;
	
	public static final int REQUEST_CODE_USER_AUTH = 103;

	public static final int REQUEST_CODE_TICKET_CENTER = 104;
	
	public static final int REQUEST_CODE_WEBVIEW = 105;
	
	public static final int AUTH_TYPE_REGISTER = 1;
	
	public static final int AUTH_TYPE_BIND_PHONE = 2;
	
	public static final int AUTH_TYPE_RESET_PWD = 3;
	
	/**
	 * Login modes are shorts, unlike the int account types below.
	 */
	public static final short TYPE_MENUAL = 0; // 使用用户手动设置的登陆方式
	
	public static final short TYPE_AUTO = 1; //上一次使用的登陆方式登陆
	
	public static final short TYPE_PHONE = 2;
	
	public static final int ACCOUNT_TYPE_DEFAULT = 0;
	
	public static final int ACCOUNT_TYPE_HTC = 1;
	
	public static final int ACCOUNT_TYPE_JOLO = 2;
	
	public static final String DEFAULT_CHANNLE = "htc";
	
	public static final String HTC_CHANNEL_KEY = "jolo_htc_channel";
}
