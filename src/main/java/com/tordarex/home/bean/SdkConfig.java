/*
 * Data object holding the partner name and image URL, the agreement and question page URLs, four
 * float ball image URLs and a nullable download flag. Most fields have only getters; markName and
 * apkDownloadValid also have setters.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

/**
 * SDK 配置：合作方名称、图片和页面地址、悬浮球图片，以及是否显示安装包下载。
 */
public class SdkConfig extends AbstractNetData {

    private String markName;
    private String markImgUrl;
    private String useProtocolUrl;
    private String questionUrl;
    private String floatImgLightUrl;
    private String floatImgDarkUrl;
    private String floatImgLeftUrl;
    private String floatImgRightUrl;
    /**
     * A Byte rather than a byte, so null marks a value that was never set, unlike a primitive that
     * would default to 0.
     */
    private Byte apkDownloadValid;

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getMarkImgUrl() {
        return markImgUrl;
    }

    public String getUseProtocolUrl() {
        return useProtocolUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public String getFloatImgLightUrl() {
        return floatImgLightUrl;
    }

    public String getFloatImgDarkUrl() {
        return floatImgDarkUrl;
    }

    public String getFloatImgLeftUrl() {
        return floatImgLeftUrl;
    }

    public String getFloatImgRightUrl() {
        return floatImgRightUrl;
    }

    public Byte getApkDownloadValid() {
        return apkDownloadValid;
    }

    public void setApkDownloadValid(Byte apkDownloadValid) {
        this.apkDownloadValid = apkDownloadValid;
    }
}
