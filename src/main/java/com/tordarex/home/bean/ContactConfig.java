/*
 * Data object with phone, QQ, WeChat and a contact type held as a nullable Short. Only phone and
 * contactType have setters; qq and wechat have getters alone.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

/**
 * 合作方联系方式。
 */
public class ContactConfig extends AbstractNetData {

    private String phone;
    private String qq;
    private String wechat;
    private Short contactType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }

    public Short getContactType() {
        return contactType;
    }

    public void setContactType(Short contactType) {
        this.contactType = contactType;
    }
}
