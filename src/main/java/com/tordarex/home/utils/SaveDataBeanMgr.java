/*
 * An eagerly created singleton. TicketCenterActivity reads mAbleTicketTotal from it directly.
 */
package com.tordarex.home.utils;

/**
 * 登录后保存的用户数据：可用代金券张数和 G 宝余额。
 */
public class SaveDataBeanMgr {

    private static final SaveDataBeanMgr instance = new SaveDataBeanMgr();

    public int mAbleTicketTotal;

    private int gbao;

    public static SaveDataBeanMgr getInstance() {
        return instance;
    }

    public void setNewGbao(int gbao) {
        this.gbao = gbao;
    }
}
