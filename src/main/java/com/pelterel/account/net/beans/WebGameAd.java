/*
 * Holds one ad's fields as sent; the two numeric getters turn missing values into 0.
 */
package com.pelterel.account.net.beans;

/**
 * 游戏广告：类型、图片、标题、内容和链接（类型 1 代金券中心，2 网页）。
 */
public class WebGameAd {

    private Integer adType;
    private String adImgUrl;
    private String adTitle;
    private String adContent;
    private Integer adLinkType;
    private String adLinkUrl;

    public int getAdType() {
        // 0 when the server omitted the type.
        return adType == null ? 0 : adType;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public int getAdLinkType() {
        // A missing link type reads as 0, which is neither 1 nor 2, so it matches no link kind.
        return adLinkType == null ? 0 : adLinkType;
    }

    public void setAdLinkType(Integer adLinkType) {
        this.adLinkType = adLinkType;
    }

    public String getAdLinkUrl() {
        return adLinkUrl;
    }
}
