/*
 * Parsed pay reply: order, signature and whether it was paid.
 */
package com.pelterel.account.net.beans;

import com.pelterel.account.net.AbstractNetData;

public class PayData extends AbstractNetData {

    public String order;

    public String sign;

    public boolean paid;
}
