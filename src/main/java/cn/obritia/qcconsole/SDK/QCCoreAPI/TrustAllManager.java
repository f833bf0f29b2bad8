/*
 * An X509TrustManager whose server check builds a default TrustManagerFactory over the system key
 * store on every call and hands the chain to the factory's first trust manager, which must be an
 * X509TrustManager.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The server's chain is checked against the system's trusted certificates.
        TrustManagerFactory factory;
        // A missing algorithm or unreadable key store becomes a CertificateException, so the
        // handshake fails instead of going on without a check.
        try {
            factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
