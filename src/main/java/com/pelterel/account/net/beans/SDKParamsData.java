/*
 * Values arrive through the two setters and are kept in private fields.
 */
package com.pelterel.account.net.beans;

import com.pelterel.account.net.AbstractNetData;

/**
 * 游戏的客服电话和 QQ 群。
 */
public class SDKParamsData extends AbstractNetData {

    private String gamePhone;
    private String gameQQ;

    public void setGamePhone(String gamePhone) {
        this.gamePhone = gamePhone;
    }

    public void setGameQQ(String gameQQ) {
        this.gameQQ = gameQQ;
    }
}
