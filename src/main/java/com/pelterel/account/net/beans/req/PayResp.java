/*
 * Payment result: the returned order string, its sign and a paid flag, stored as set.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 支付结果：结果订单串、它的签名，以及是否已支付。
 */
public class PayResp extends BaseResp {

    private String order;
    private String sign;
    /**
     * Boxed, so it can be null; unboxing a null Boolean into a boolean throws
     * NullPointerException.
     */
    private Boolean paid;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }
}
