/*
 * Stand-in for the maker's TLV codec library (not served by any registry): the base of every
 * response bean. See README.md, "Stand-ins".
 */
package com.pelterel.fd.codec.bean;

public class BaseResp {

    private Integer responseCode;

    private String responseMsg;

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
