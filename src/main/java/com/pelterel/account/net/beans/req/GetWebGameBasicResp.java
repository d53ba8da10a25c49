/*
 * Response holding the game's support contact fields: a phone string and a qqGroup string. Each is
 * stored exactly as set and is null if never set.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;

public class GetWebGameBasicResp extends BaseResp {

    private String phone;
    private String qqGroup;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }
}
