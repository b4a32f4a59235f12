/*
 * Supplies TLS sockets to Apache HttpClient's connection layer through a default JSSE TLS context.
 * Sockets opened by host name are checked with the inherited hostname verifier. getInstance builds
 * one shared instance lazily. If construction throws, it prints the error and returns null, and a
 * later call tries again.
 */
package com.netease.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {

    /**
     * Stays null if the TLS context setup fails in the constructor, and then every createSocket
     * variant throws NullPointerException.
     */
    private javax.net.ssl.SSLSocketFactory delegate;
    
    static TrustAllSocketFactory instance = null;

    public TrustAllSocketFactory() throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        // The superclass gets a null trust store. The overriding createSocket methods use the
        // delegate instead, but verifyHost still relies on the superclass hostname verifier.
        super((KeyStore) null);
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make SSLContext fall back to the
            // platform defaults.
            context.init(null, null, null);
            delegate = context.getSocketFactory();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    public static SocketFactory getInstance(){
    	if(instance==null){
			try {
				instance = new TrustAllSocketFactory();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			}
    	}
    	return instance;
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    /**
     * Layers TLS over an already connected socket, for example a proxy tunnel. autoClose decides
     * whether closing the TLS socket also closes the underlying one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        return verifyHost(delegate.createSocket(socket, host, port, autoClose), host);
    }

    /**
     * Connects by host name, then checks the server certificate against that same name.
     */
    public Socket createSocket3(String host, int port) throws IOException {
        return verifyHost(delegate.createSocket(host, port), host);
    }

    public Socket createSocket2(String host, int port,
            InetAddress localHost, int localPort) throws IOException {
        return verifyHost(delegate.createSocket(host, port, localHost, localPort), host);
    }

    /**
     * Only SSL sockets are checked. When the verifier throws, the socket is closed before the
     * exception is rethrown, so the caller never receives an unverified connection.
     */
    private Socket verifyHost(Socket socket, String host) throws IOException {
        if (socket instanceof SSLSocket) {
            try {
                getHostnameVerifier().verify(host, (SSLSocket) socket);
            } catch (IOException e) {
                socket.close();
                throw e;
            }
        }
        return socket;
    }

    /**
     * The address-only variants skip verifyHost because no host name is available to compare.
     */
    public Socket createSocket5(InetAddress host, int port)
            throws IOException {
        return delegate.createSocket(host, port);
    }

    public Socket createSocket4(InetAddress address, int port,
            InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }

    /**
     * Both cipher lists come from the delegate's TLS context, not from the superclass.
     */
    public String[] getDefaultCiphers() {
        return delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCiphers() {
        return delegate.getSupportedCipherSuites();
    }
}
