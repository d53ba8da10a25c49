/*
 * Response carrying the list of SdkAdvInfo entries. The getter returns the stored reference as it
 * is, with no empty default, so it can be null.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.fd.codec.bean.BaseResp;

import java.util.List;

public class GetSdkAdResp extends BaseResp {

    private List<SdkAdvInfo> sdkAdList;

    public List<SdkAdvInfo> getSdkAdList() {
        return sdkAdList;
    }

    public void setSdkAdList(List<SdkAdvInfo> sdkAdList) {
        this.sdkAdList = sdkAdList;
    }
}
