/*
 * Serves as the X509 trust manager paired with TrustAllSocketFactory, yet server chains are still
 * judged by the platform's default trust manager. Each checkServerTrusted call builds a fresh
 * TrustManagerFactory. A missing algorithm or key store error is rethrown as CertificateException,
 * so the handshake fails instead of going ahead unchecked.
 */
package com.netease.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory factory;
    public TrustAllManager(TrustAllSocketFactory socketFactory){
        this.factory = socketFactory;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] certificate,
            String authType) throws CertificateException
    {
        // The chain is checked by the platform's default trust manager, against the system's
        // trusted certificates.
        TrustManagerFactory tmf;
        try {
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
        } catch (NoSuchAlgorithmException e) {
            // Wrapping keeps the interface's declared exception type while preserving the cause.
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        ((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(certificate, authType);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) {
    }
}
