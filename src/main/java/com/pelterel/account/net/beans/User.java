/*
 * Plain holder for one user as the server sends it: account identifiers, profile fields, and
 * real-name and play-limit values. It has only accessors, and most fields are read-only. Setters
 * exist for username, usercode, password, bindphone, realnameType, birthday, oversea,
 * authenRequired and timeLimit.
 */
package com.pelterel.account.net.beans;

/**
 * 服务器返回的用户信息，由 UserBean.convertUser 转换。
 */
public class User {

    private String usercode;
    private String username;
    private String nickname;
    /**
     * password and salt are held as given; this class does not process them.
     */
    private String password;
    private String salt;
    /**
     * Numbers are boxed, so a value absent from the reply stays null instead of 0; unboxing one
     * directly, e.g. short a = getAge(), throws NullPointerException when it is null.
     */
    private Short age;
    private String sex;
    private String province;
    private String city;
    private Short viplevel;
    private Long honor;
    private Long currency;
    private String headImg;
    /**
     * bindphone and mobilephone are separate fields; only bindphone can be set.
     */
    private String bindphone;
    private String intrest;
    private String mood;
    private String email;
    private String mobilephone;
    /**
     * From here down every value except birthday is a boxed Short, so callers must check for null
     * before comparing.
     */
    private Short realnameType;
    private String birthday;
    private Short oversea;
    private Short authenRequired;
    private Short preventAddivtion;
    private Short timeLimit;

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public Short getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public Short getViplevel() {
        return viplevel;
    }

    public Long getHonor() {
        return honor;
    }

    public Long getCurrency() {
        return currency;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getBindphone() {
        return bindphone;
    }

    public void setBindphone(String bindphone) {
        this.bindphone = bindphone;
    }

    public String getIntrest() {
        return intrest;
    }

    public String getMood() {
        return mood;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public Short getRealnameType() {
        return realnameType;
    }

    public void setRealnameType(Short realnameType) {
        this.realnameType = realnameType;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Short getOversea() {
        return oversea;
    }

    public void setOversea(Short oversea) {
        this.oversea = oversea;
    }

    public Short getAuthenRequired() {
        return authenRequired;
    }

    public void setAuthenRequired(Short authenRequired) {
        this.authenRequired = authenRequired;
    }

    public Short getPreventAddivtion() {
        return preventAddivtion;
    }

    public Short getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Short timeLimit) {
        this.timeLimit = timeLimit;
    }
}
