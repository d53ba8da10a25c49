/*
 * Base of parsed replies, carrying the server's code and message.
 */
package com.pelterel.account.net;

/**
 * 网络请求解析后的数据，带服务器的响应码和消息。
 */
public class AbstractNetData {

    public int reponseCode;

    public String responseMsg;
}
