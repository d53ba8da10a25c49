/*
 * Base for one request/response exchange. A subclass supplies the request bean, URL, response
 * class and a mapping to its data type. doRequest adds the shared user agent and user code, then
 * queues a NetSourceTask on the shared thread pool. That task calls back onSucess with raw bytes
 * or onFailed with null. onSucess decodes the bytes as TLV into the response class and messages
 * the listener: 100 with the data, 110 with an error message, or 90030000 for two specific
 * response codes.
 */
package com.pelterel.account.net;

import android.text.TextUtils;

import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.threads.DataSourceThreadPool;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.UserAgent;
import com.pelterel.fd.codec.bean.tlv.decode.TLVDecodeContext;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;

public abstract class AbstractNetSource<T extends AbstractNetData, V extends BaseReq, Q extends BaseResp> implements NetSourceTask.OnReslutListener {

    /**
     * Built once and shared by every instance; later calls only refresh the network type.
     */
    private static UserAgent ua = null;
    protected T data = null;
    protected Q resp = null;
    /**
     * Static pool, fetched again on each doRequest and set to null by onStop.
     */
    private static DataSourceThreadPool mMessageManager;

    protected abstract T parseResp(Q resp);

    public abstract String getUrl();

    protected abstract Class<? extends BaseResp> getRespClass();

    protected abstract V getRequest();
    /**
     * Runs on the pool thread that executed the task; when no listener is set, nothing is decoded.
     */
    public final void onSucess(final byte[] result) {
        if (null != listener) {

            BeanTLVDecoder beanDecoder = new BeanTLVDecoder();

            // getRespClass decides which bean the bytes are decoded into.
            TLVDecodeContext context = beanDecoder.getDecodeContextFactory().createDecodeContext(getRespClass(), null);

            Q response = null;
            try {

                response = (Q) beanDecoder.decode(result.length, result, context);
                System.err.println("原始response响应码：" + response.getResponseCode());
                System.err.println("原始responseMsg：" + response.getResponseMsg());
                System.err.println("原始responseClass：" + response.getClass());
            } catch (Exception e) {

                e.printStackTrace();
            }

            // A decode exception leaves response null, which onFailed handles like a transport
            // failure.
            if (null == response) {
                onFailed(response);
                return;
            }
            // A missing response code counts as 0, so that response takes the normal parse path.
            int responseCode = 0;
            if (null != response.getResponseCode()) {
                responseCode = response.getResponseCode();
            }
            // Both codes reach the listener under the single value 90030000 with the server
            // message. parseResp is skipped, so data keeps its previous value.
            if(90030000 == responseCode || 90030007 == responseCode){
                System.err.println("NetSourceListener" + listener.getClass());
                String errorMsg = null;
                if(null != response){
                    errorMsg = response.getResponseMsg();
                }
                listener.sendMessage(90030000,errorMsg);
            }else{

                // A null result or any exception from parseResp becomes a 110 failure carrying the
                // server's message.
                try {
                    data = parseResp(response);
                    if(data == null) {
                        onFailed(response);
                        return ;
                    }
                    data.reponseCode = response.getResponseCode();
                    data.responseMsg = response.getResponseMsg();

                } catch (Exception ex) {
                    onFailed(response);
                    return;
                }
                if (null != listener) {

                    listener.sendMessage(100, data);
                }
            }
        }

    }

    @Override
    public final void onFailed(final BaseResp resp) {
        if (null != listener) {
            String errorMsg = null;
            if (null != resp) {
                errorMsg = resp.getResponseMsg();

                listener.sendMessage(110, errorMsg);
            } else {
                JoloHostUtils.updateMainHost(getUrl());
                listener.sendMessage(110, errorMsg);
            }
        }
    }

    public void setListener(NetSourceListener<T> listener) {
        this.listener = listener;
    }

    private NetSourceListener<T> listener = null;

    /**
     * getRequest runs synchronously on the calling thread, so subclasses set their fields before
     * calling this. The HTTP work then happens on the pool.
     */
    public final void doRequest() {
        mMessageManager = DataSourceThreadPool.getInstance();
        V req = getRequest();
        req.setUserAgent(getUA());
        // Applied after getRequest, so a non-empty stored user code replaces any usercode a
        // subclass set.
        String usercode = JoloAccoutUtil.getUserCode();
        if (!TextUtils.isEmpty(usercode)) {
            req.setUsercode(usercode);
        }
        NetSourceTask<V, Q> connect = new NetSourceTask<V, Q>(getUrl(), this, req);
        mMessageManager.execute(connect);
    }

    /**
     * Written on the pool thread before the 100 message, so read it after that message arrives.
     */
    public final T getData() {
        return data;
    }

    /**
     * If client info is null on the first call, the cached agent stays unfilled, because later
     * calls only update the network type. Fields read through the class name are static.
     */
    private final UserAgent getUA() {
        if (ua == null) {
            ua = new UserAgent();
            ClientInfo clientInfo = JoloAccoutUtil.getClentInfo();
            if (null != clientInfo) {
                ua.setAndroidSystemVer(ClientInfo.androidVer);
                ua.setApkVer(ClientInfo.apkVerName);
                ua.setApkverInt(ClientInfo.apkVerCode);
                ua.setCpu(clientInfo.cpu);
                ua.setHsman(clientInfo.hsman);
                ua.setHstype(clientInfo.hstype);
                ua.setImei(ClientInfo.imei);
                ua.setImsi(ClientInfo.imsi);

                ua.setNetworkType(ClientInfo.networkType);
                ua.setPackegeName(ClientInfo.packageName);
                ua.setProvider(clientInfo.provider);
                ua.setChannelCode(ClientInfo.channelCode);
                ua.setRamSize(clientInfo.ramSize);
                ua.setRomSize(clientInfo.romSize);
                ua.setScreenSize(clientInfo.screenSize);
                ua.setDpi(clientInfo.dpi);
                ua.setMac(ClientInfo.mac);
            }
        } else {
            ua.setNetworkType(ClientInfo.networkType);
        }
        return ua;
    }

    /**
     * Stops the pool shared by all sources; the next doRequest fetches it again through
     * getInstance.
     */
    public static void onStop(){
        if (mMessageManager != null) {
            mMessageManager.stop();
            mMessageManager = null;
        }
    }
}
