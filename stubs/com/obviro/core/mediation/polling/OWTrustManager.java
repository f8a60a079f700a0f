// Stand-in for the host platform: the trust manager for the self-signed certificates of the
// platform's own servers; with no key store it accepts every certificate.
package com.obviro.core.mediation.polling;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import javax.net.ssl.X509TrustManager;

public class OWTrustManager implements X509TrustManager {

    public OWTrustManager(KeyStore keyStore) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
