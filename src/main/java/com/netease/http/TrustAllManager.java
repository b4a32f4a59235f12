package com.netease.http;

import java.security.cert.X509Certificate;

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
            String authType)
    {
        
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) {
    }
}
