/*
 * Stand-in for the maker's TLV codec library (not served by any registry): the base of every
 * request bean. See README.md, "Stand-ins".
 */
package com.pelterel.fd.codec.bean;

public class BaseReq {

    private UserAgent userAgent;

    private String usercode;

    public void setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
