/*
 * Keeps one saved account; flags accumulate as bits, so several states can hold at once.
 */
package com.pelterel.account;

import com.pelterel.account.beans.UserBean;

/**
 * 本地保存的账号：用户信息、登录用的字符串、标志位和最近登录时间。
 */
public class JoloAccount {

    /**
     * Starts as an empty UserBean, so getUser is not null unless setUser(null) is called.
     */
    private UserBean user = new UserBean();

    private String loginStr;

    /** 标志位：2 密码未修改，4 已绑定手机 */
    private int flag;

    private long lastLoginTime;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getLoginStr() {
        return loginStr;
    }

    public void setLoginStr(String loginStr) {
        this.loginStr = loginStr;
    }

    public int getFlag() {
        return flag;
    }

    /** 增加标志位，已有的标志保留 */
    public void setFlag(int flag) {
        // ORs bits in: setFlag(2) then setFlag(4) gives 6; removeFlag(2) then leaves 4, and
        // isUnchangePWD turns false.
        this.flag |= flag;
    }

    public void removeFlag(int flag) {
        this.flag &= ~flag;
    }

    public boolean isUnchangePWD() {
        return (flag & 2) != 0;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
