/*
 * Parsed ad result handed to data-manager callbacks; GetAdInfoMgr null-checks list before scanning
 * it.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.beans.SdkAdvInfo;

import java.util.List;

public class SdkAdInfoData extends AbstractNetData {

    public List<SdkAdvInfo> list;
}
