/*
 * Checks certificate chains by delegating every call to the platform's default X509 trust manager.
 */
package com.pelterel.account.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 校验服务器证书：交给系统默认的信任管理器。
 */
public class JoloX509TrustManager implements X509TrustManager {

    private final X509TrustManager systemTrustManager;

    public JoloX509TrustManager() {
        try {
            // Initialising with a null KeyStore makes the factory use the system's installed CA
            // certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // If the factory returns more than one X509TrustManager, the last one in the array is
            // used.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                }
            }
            systemTrustManager = found;
        } catch (Exception e) {
            // Any lookup failure is rethrown unchecked, so construction fails rather than yielding
            // a half-built instance.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain the system does not accept raises CertificateException, which propagates to the
        // TLS handshake.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
