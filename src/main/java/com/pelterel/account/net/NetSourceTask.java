/*
 * Performs one blocking POST of a TLV-encoded request bean and reports the raw reply to an
 * OnReslutListener. run calls postMethod, which encodes req, opens a connection chosen by the
 * URL's scheme, writes the body and reads the reply. The reply is gunzipped when the server marks
 * it as gzip. A non-200 status or a caught exception yields null, which run turns into
 * onFailed(null); otherwise the bytes go to onSucess.
 */
package com.pelterel.account.net;

import android.util.Log;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.encode.TLVEncodeContext;
import com.pelterel.fd.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.pelterel.fd.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class NetSourceTask<T extends BaseReq, Q extends BaseResp> implements Runnable {

    /**
     * 最大链接超时
     */
    private static final int MAX_TIMEOUT_TIME = 60 * 1000;
    /**
     * 返回数据gzip标志
     */
    private static final String GZIP_ENCODING = "gzip";

    /**
     * Both methods are called on the thread running run, not on the thread that queued the task.
     */
    public interface OnReslutListener {
        void onSucess(byte[] result);

        void onFailed(BaseResp resp);
    }

    /**
     * 事件回调接口
     */
    private OnReslutListener listener = null;
    /**
     * 链接目标地址
     */
    private String url = null;
    /**
     * 请求参数
     */
    private T req = null;

    public NetSourceTask(String url, OnReslutListener listener, T req) {
        this.url = url;
        this.listener = listener;
        this.req = req;
    }

    /**
     * Returns the body bytes or null; the caller cannot tell a transport error from an unexpected
     * status.
     */
    private byte[] postMethod() {

        BeanTLVEncoder beanEncoder = new BeanTLVEncoder();

        TLVEncodeContext encode =  beanEncoder.getEncodeContextFactory().createEncodeContext(req.getClass(), null);

        // The encoded request as one array; its length is sent as Content-Length.
        byte[] data = ByteUtils.union(beanEncoder.encode(req, encode));


        HttpURLConnection httpConn = null;
        HttpsURLConnection httpsConn = null;

        OutputStream outStrm = null;
        InputStream inStrm = null;
        ByteArrayOutputStream baos = null;
        GZIPInputStream gzipInputStream = null;
        try {

            TrustManager[] tm = { new JoloX509TrustManager() };
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, tm, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();

            Log.e("url", "url==" + url);

            // Only URLs starting with lowercase "https:" get the socket factory built above; apart
            // from that, the two branches are identical.
            if (url.startsWith("https:")) {
                httpsConn = (HttpsURLConnection) new URL(url).openConnection();
                httpsConn.setSSLSocketFactory(ssf);
                httpsConn.setReadTimeout(MAX_TIMEOUT_TIME);
                httpsConn.setConnectTimeout(MAX_TIMEOUT_TIME);
                httpsConn.setRequestMethod("POST");
                httpsConn.setDoInput(true);
                httpsConn.setDoOutput(true);
                httpsConn.setUseCaches(false);
                httpsConn.setRequestProperty("Content-Type", "application/x-tar");
                httpsConn.setRequestProperty("Content-Length", String.valueOf(data.length));
                httpsConn.setRequestProperty("Accept-Encoding", GZIP_ENCODING);
                httpsConn.setRequestProperty("Connection", "Keep-Alive");
                httpsConn.setRequestProperty("Charset", "UTF-8");
                // Closing the output stream completes the request body before the response is
                // read.
                outStrm = httpsConn.getOutputStream();
                outStrm.write(data);
                outStrm.flush();
                outStrm.close();

                int status = -1;
                // getInputStream throws IOException for 4xx and 5xx statuses, so those return null
                // through the IOException catch and never reach the status check.
                inStrm = httpsConn.getInputStream();
                status = httpsConn.getResponseCode();
                Log.e("status", "HttpsStatus==" + HttpURLConnection.HTTP_OK);

                // Any other status that gets here, such as 204, returns null.
                if (status == HttpURLConnection.HTTP_OK) {

                    String contentEncoding = httpsConn.getContentEncoding();
                    boolean isGzipEncoding = false;
                    // The header is compared case-insensitively, so "GZIP" also triggers
                    // decompression; with no header, the body is read as is.
                    if (null != contentEncoding && contentEncoding.equalsIgnoreCase(GZIP_ENCODING)) {
                        isGzipEncoding = true;
                    }
                    if (isGzipEncoding) {

                        gzipInputStream = new GZIPInputStream(inStrm);

                        baos = new ByteArrayOutputStream();
                        int len = 0;
                        byte[] readBuffer = new byte[1024];
                        // Each read takes at most 1024 bytes, so a 2500-byte body needs at least
                        // three reads before read returns -1.
                        while ((len = gzipInputStream.read(readBuffer)) != -1) {
                            baos.write(readBuffer, 0, len);
                        }
                        // The array is built before the finally block runs, so closing baos there
                        // does not affect the returned value.
                        return baos.toByteArray();
                    } else {
                        baos = new ByteArrayOutputStream();
                        int len = 0;
                        byte[] readBuffer = new byte[1024];
                        while ((len = inStrm.read(readBuffer)) != -1) {
                            baos.write(readBuffer, 0, len);
                        }
                        return baos.toByteArray();
                    }
                } else {
                    return null;
                }

            } else {

                // Same steps as the HTTPS branch, without the custom socket factory.
                httpConn = (HttpURLConnection) new URL(url).openConnection();
                httpConn.setReadTimeout(MAX_TIMEOUT_TIME);
                httpConn.setConnectTimeout(MAX_TIMEOUT_TIME);
                httpConn.setRequestMethod("POST");
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setUseCaches(false);
                httpConn.setRequestProperty("Content-Type", "application/x-tar");
                httpConn.setRequestProperty("Content-Length", String.valueOf(data.length));
                httpConn.setRequestProperty("Accept-Encoding", GZIP_ENCODING);
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setRequestProperty("Charset", "UTF-8");
                outStrm = httpConn.getOutputStream();
                outStrm.write(data);
                outStrm.flush();
                outStrm.close();

                int status = -1;
                inStrm = httpConn.getInputStream();
                status = httpConn.getResponseCode();
                Log.e("status", "HttpStatus==" + HttpURLConnection.HTTP_OK);
                if (status == HttpURLConnection.HTTP_OK) {

                    String contentEncoding = httpConn.getContentEncoding();
                    boolean isGzipEncoding = false;
                    if (null != contentEncoding && contentEncoding.equalsIgnoreCase(GZIP_ENCODING)) {
                        isGzipEncoding = true;
                    }
                    if (isGzipEncoding) {

                        gzipInputStream = new GZIPInputStream(inStrm);

                        baos = new ByteArrayOutputStream();
                        int len = 0;
                        byte[] readBuffer = new byte[1024];
                        while ((len = gzipInputStream.read(readBuffer)) != -1) {
                            baos.write(readBuffer, 0, len);
                        }
                        return baos.toByteArray();
                    } else {
                        baos = new ByteArrayOutputStream();
                        int len = 0;
                        byte[] readBuffer = new byte[1024];
                        while ((len = inStrm.read(readBuffer)) != -1) {
                            baos.write(readBuffer, 0, len);
                        }
                        return baos.toByteArray();
                    }
                } else {
                    return null;
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (KeyManagementException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != httpConn) {
                httpConn.disconnect();
            }
            if (null != httpsConn) {
                httpsConn.disconnect();
            }
            try {
                if (null != inStrm) {
                    inStrm.close();
                }
                
                if (null != gzipInputStream) {
                    gzipInputStream.close();
                }
                
                if (null != baos) {
                    baos.close();
                }

            } catch (Exception e) {
            }
        }
    }

    int count = -1;

    @Override
    public void run() {
        byte[] result = postMethod();
        if (null == result) {
            listener.onFailed(null);
        } else {
            listener.onSucess(result);
        }
    }
}
