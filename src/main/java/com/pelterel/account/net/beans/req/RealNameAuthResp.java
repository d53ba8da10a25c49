/*
 * Real-name verification result, stored field by field as received.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 实名认证结果：实名状态（1 通过），证件上的生日，是否海外用户。
 */
public class RealNameAuthResp extends BaseResp {

    /**
     * Short rather than short, so a status that is absent stays null; unboxing a null into a short
     * or int throws NullPointerException.
     */
    private Short realnameType;
    private String birthday;
    /**
     * Boxed like realnameType, so the same null care applies when reading it.
     */
    private Short oversea;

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
}
