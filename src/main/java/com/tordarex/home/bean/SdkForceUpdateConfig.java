/*
 * Data object for the latest game version, with a getter and setter for each field.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

/**
 * 服务器上游戏的最新版本：版本号、更新说明、安装包大小和下载地址。
 */
public class SdkForceUpdateConfig extends AbstractNetData {

    private Integer gameVersionInt;
    private String tooltip;
    private String gameSize;
    private String downloadUrl;

    /**
     * Unboxes safely: a missing version reads as 0 instead of throwing NullPointerException, so
     * comparing it with an installed version code needs no null check.
     */
    public int getGameVersionInt() {
        return gameVersionInt == null ? 0 : gameVersionInt;
    }

    public void setGameVersionInt(Integer gameVersionInt) {
        this.gameVersionInt = gameVersionInt;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getGameSize() {
        return gameSize;
    }

    public void setGameSize(String gameSize) {
        this.gameSize = gameSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
