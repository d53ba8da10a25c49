/*
 * Carries one int in the public field gbaoPayConfig, which is 0 until set.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

/**
 * G 宝支付配置。
 */
public class GbaoPayConfig extends AbstractNetData {

    public int gbaoPayConfig;
}
