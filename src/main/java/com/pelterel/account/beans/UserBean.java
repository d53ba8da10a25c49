/*
 * Holds one account's profile in public fields and builds it from a network User through
 * convertUser. convertUser also records the user code, the name, the balance and, when given, the
 * session id in static fields that every caller shares. The static getters therefore report the
 * most recently converted user rather than any particular instance. setBindPhone is the only
 * setter that reports its change onward, through JoloAccoutUtil.updateCurUserInfo.
 */
package com.pelterel.account.beans;

import com.pelterel.account.net.beans.User;
import com.pelterel.account.util.JoloAccoutUtil;

import java.io.Serializable;

public class UserBean implements Serializable{
	
	/**
	 * A fixed id keeps previously serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 96694232258451507L;
	
	public static final String DEFAULT_USERCODE = "-101";

	public String userCode = null;
	
	public String userName = null;

	/**用户密码*/
	public String password;
	
	/**用户密码因子*/
	public String salt;

	/**用户昵称*/
	public String nickName = null;
	
	/**用户年龄*/
	public short age;
	
	/**用户性别*/
	public String sex;
	
	/**用户所在省份*/
	public String province;

	/**用户所在城市*/
	public String city;
	
	/**VIP等级*/
	public short viplevel;

	/**荣誉值*/
	public long honor;
	
	/**绑币*/
	public long currency;
	
	/**头像*/
	public String headImg;
	
	/**绑定手机号*/
	public String bindphone;
	
	/**兴趣爱好*/
	public String intrest;
	
	/**心情*/
	public String mood;

	/**邮箱*/
	public String email;
	
	/**手机号*/
	public String mobilephone;
	
	public String sessionid;
	
	/**1为曾经登录、0为没有曾经登录*/
	public int isLastLogin;
	
	/**是否已经实名认证*/
	public int realnameType;
	/**用户生日*/
	public String birthday;
	
	/**是否为海外用户*/
	public int oversea;
	
	/**是否受实名认证控制 0不受控  1受控*/
	public int authenRequired;

	public Short preventAddivtion;

	public Short timeLimit;

	/**
	 * Static, so there is one value per process; convertUser overwrites them on each call with a
	 * non-null user.
	 */
	private static String mSessionId;
	private static String mUsercode;
	private static String mUserName;
	private static long mGbaoBalance;
	
	public static String getSessionId() {
		return mSessionId;
	}

	public static String getUsercode() {
		return mUsercode;
	}

	public static String getUserName() {
		return mUserName;
	}
	
	public static long getGbaoBalance() {
		return mGbaoBalance;
	}
	
	/**
	 * Returns null for a null user without changing the static fields. A null sessionId keeps the
	 * previous static session id and leaves the new instance's sessionid null. Missing numeric
	 * fields get defaults: age 18, authenRequired 1, the others 0; a missing birthday becomes an
	 * empty string.
	 */
	public static UserBean convertUser(User netUser,String sessionId) {
		if(netUser == null) return null;
		if (null != sessionId) {
			mSessionId = sessionId;
		}
		mUsercode = netUser.getUsercode();
		mUserName = netUser.getUsername();
		// Same value as user.currency below, kept here as the static balance.
		mGbaoBalance = netUser.getCurrency() == null ? 0L : netUser.getCurrency().longValue();
		UserBean user = new UserBean();
		user.age = netUser.getAge() == null ? (short) 18 : netUser.getAge().shortValue();
		user.bindphone = netUser.getBindphone();
		user.city = netUser.getCity();
		user.currency = netUser.getCurrency() == null ? 0L : netUser.getCurrency().longValue();
		user.email = netUser.getEmail();
		user.headImg = netUser.getHeadImg();
		user.honor = netUser.getHonor() == null ? 0L : netUser.getHonor().longValue();
		user.intrest = netUser.getIntrest();
		user.mobilephone = netUser.getMobilephone();
		user.mood = netUser.getMood();
		user.nickName = netUser.getNickname();
		user.password = netUser.getPassword();
		user.province = netUser.getProvince();
		user.salt = netUser.getSalt();
		// shortValue narrows to short, which is then widened back to the int field.
		user.realnameType = netUser.getRealnameType() == null ? 0 : netUser.getRealnameType().shortValue();
		user.authenRequired = netUser.getAuthenRequired() == null ? 1 : netUser.getAuthenRequired().shortValue();
		user.birthday = netUser.getBirthday()==null?"":netUser.getBirthday();
		user.oversea = netUser.getOversea().shortValue();
		user.preventAddivtion = netUser.getPreventAddivtion() ==null?(short) 0: netUser.getPreventAddivtion().shortValue();
		user.timeLimit = netUser.getTimeLimit() ==null?(short) 0: netUser.getTimeLimit().shortValue();
		if(sessionId != null){
			user.sessionid = sessionId;
		}
		user.sex = netUser.getSex();
		user.userCode = netUser.getUsercode();
		user.userName = netUser.getUsername();
		user.viplevel = netUser.getViplevel() == null ? (short) 0 : netUser.getViplevel().shortValue();
		return user;
		
	}
	
	/**
	 * A null phone is ignored, so the stored number is not cleared and nothing is reported.
	 */
	public void setBindPhone(String bindPhone){
		if(null == bindPhone) return;
		this.bindphone = bindPhone;
		JoloAccoutUtil.updateCurUserInfo(this, 4, null);
	}
	
	public void setRealnameType(int type){
		this.realnameType = type;
	}
	
	/**
	 * Null is ignored here too, unlike the other setters, which store whatever they are given.
	 */
	public void setBirthday(String birthday){
		if(null == birthday) return;
		this.birthday = birthday;
	}
	
	public void setOversea(int oversea){
		this.oversea = oversea;
	}
	
	public Short getPreventAddivtion() {
		return preventAddivtion;
	}
	public void setPreventAddivtion(Short preventAddivtion) {
		this.preventAddivtion = preventAddivtion;
	}
	public Short getTimeLimit() {
		return timeLimit;
	}
	public void setTimeLimit(Short timeLimit) {
		this.timeLimit = timeLimit;
	}
	
}
