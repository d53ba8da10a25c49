/*
 * Parsed real-name reply: verification type, birthday and oversea value.
 */
package com.pelterel.account.net.beans;

import com.pelterel.account.net.AbstractNetData;

public class RealNameAuthData extends AbstractNetData {

    public int realnameType;

    public String birthday;

    public int oversea;
}
