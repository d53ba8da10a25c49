/*
 * Carries the usable coupon count in the public field totalNumber, which is 0 until set.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

/**
 * 当前用户可用的代金券张数。
 */
public class CouponNumberData extends AbstractNetData {

    public int totalNumber;
}
