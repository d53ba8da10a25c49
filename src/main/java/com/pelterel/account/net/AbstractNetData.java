package com.pelterel.account.net;

import android.content.Context;

import com.pelterel.account.util.ResourceUtil;

/**
 * 网络请求解析后的数据，带服务器的响应码和消息。
 */
public class AbstractNetData {

    public int reponseCode;

    public String responseMsg;

    /** 数据管理器回调的结果是否为服务器的成功应答 */
    public static boolean isSuccess(int what, Object obj) {
        return what == 100 && obj instanceof AbstractNetData && ((AbstractNetData) obj).reponseCode == 200;
    }

    /** 失败时服务器给出的消息，没有消息时为网络错误的提示 */
    public static String getErrorMsg(Context ctx, Object obj) {
        String msg = obj instanceof AbstractNetData ? ((AbstractNetData) obj).responseMsg : (String) obj;
        return msg != null ? msg : ctx.getString(ResourceUtil.getStringResIDByName(ctx, "jolo_net_error"));
    }
}
