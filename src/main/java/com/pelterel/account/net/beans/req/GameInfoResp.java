/*
 * Response body for the game-info configuration calls, with one field per kind of configuration.
 * Nothing here sets defaults, so a caller should null-check the field that belongs to its own call
 * before using it. Each getter and setter reads or writes its field directly, with no checks.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.bean.GbaoPayConfig;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.SdkForceUpdateConfig;

/**
 * 游戏信息（GIS）配置类响应：每个接口只填它自己的那一项。
 */
public class GameInfoResp extends BaseResp {

    private ContactConfig contactConfig;
    private SdkConfig sdkConfig;
    private GbaoPayConfig gbaoPayConfig;
    /**
     * The field is named forceUpdateConfig, while its type is SdkForceUpdateConfig.
     */
    private SdkForceUpdateConfig forceUpdateConfig;
    /**
     * Holds a CouponNumberData object, not a plain count.
     */
    private CouponNumberData couponNumber;

    public ContactConfig getContactConfig() {
        return contactConfig;
    }

    public void setContactConfig(ContactConfig contactConfig) {
        this.contactConfig = contactConfig;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public GbaoPayConfig getGbaoPayConfig() {
        return gbaoPayConfig;
    }

    public void setGbaoPayConfig(GbaoPayConfig gbaoPayConfig) {
        this.gbaoPayConfig = gbaoPayConfig;
    }

    public SdkForceUpdateConfig getForceUpdateConfig() {
        return forceUpdateConfig;
    }

    public void setForceUpdateConfig(SdkForceUpdateConfig forceUpdateConfig) {
        this.forceUpdateConfig = forceUpdateConfig;
    }

    public CouponNumberData getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(CouponNumberData couponNumber) {
        this.couponNumber = couponNumber;
    }
}
