/*
 * Builds an SSLSocketFactory that trusts exactly the certificate chain a server showed on one
 * connection. createSocketFactory opens that connection, copies each server certificate into a
 * fresh in-memory keystore and wraps it in a TLS context. The factory is cached in the static
 * instance, so later calls return it whatever connection they pass. When no certificates can be
 * read, the instance is cleared so the next call tries again.
 */
package app.api;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class PinnedSslFactory {
    public SSLSocketFactory socketFactory = null;

    public static PinnedSslFactory instance;
    public Context mContext;

    /**
     * Returns null when context is null or no certificates were read. The connection must be an
     * HTTPS connection that can still be opened.
     */
    public static SSLSocketFactory createSocketFactory(Context context, HttpsURLConnection connection) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (context != null) {
            if (instance == null) {
                instance = new PinnedSslFactory();
                instance.mContext = context;
                Certificate certs[] = null;
                try {
                    // getInputStream forces the TLS handshake, so getServerCertificates has a
                    // chain to return; any failure is only printed and leaves certs null.
                    connection.getInputStream();
                    certs = connection.getServerCertificates();
                } catch (SSLPeerUnverifiedException peercertificate) {
                    peercertificate.printStackTrace();
                } catch (IllegalStateException stateex) {
                    stateex.printStackTrace();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
                if (certs == null || certs.length == 0) {
                    instance = null;
                    return null;
                }
                KeyStore trust_store = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null stream and password sets up an empty keystore held only in
                // memory.
                trust_store.load(null, null);

                Context appContext = instance.mContext;
                String pkgName = "Northwind";
                if(appContext != null) {
                    pkgName = appContext.getPackageName();
                }
                for (int i = 0; i < certs.length; i++) {
                    Certificate trusted_cert = certs[i];
                    // Aliases are the package name plus the index, e.g. the third certificate
                    // becomes "<package>_2", so each entry stays distinct.
                    String alias = pkgName + "_" + i;
                    trust_store.setCertificateEntry(alias, trusted_cert);
                }

                TrustManagerFactory trust_factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust_factory.init(trust_store);
                SSLContext ssl_context = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered, and a null random
                // source lets the provider choose its own.
                ssl_context.init(null, trust_factory.getTrustManagers(), null);
                instance.socketFactory = ssl_context.getSocketFactory();
            }
            return instance.socketFactory;
        } else
            return null;
    }
}
