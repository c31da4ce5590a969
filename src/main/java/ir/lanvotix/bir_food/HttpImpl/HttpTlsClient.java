/*
 * Supplies the handshake client that HttpsConnection.connect passes to TlsClientProtocol. During
 * the handshake BouncyCastle calls getAuthentication for a TlsAuth, which answers any
 * client-certificate request with no credentials and checks the server chain in
 * notifyServerCertificate. Any failure there is raised as an IOException, which ends the
 * handshake.
 */
package ir.lanvotix.bir_food.HttpImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsCredentials;

 /**
  * BouncyCastle TLS client that changes only authentication: no client certificate, the server
  * chain is checked against the device's default trust store, and the server certificate must name
  * the host.
  */
 class HttpTlsClient extends DefaultTlsClient {

     /**
      * The host name taken from the URL, checked against the leaf certificate once the chain is
      * trusted.
      */
     private final String host;

     HttpTlsClient(String host) {
         this.host = host;
     }

     private class TlsAuth implements TlsAuthentication {

         @Override
         public TlsCredentials getClientCredentials(CertificateRequest
                                                            request)
                 throws IOException {
             return null;
         }

         // validates the server chain against the platform's trusted roots, then the host name
         @Override
         public void notifyServerCertificate(Certificate certificate) throws IOException {
             org.bouncycastle.asn1.x509.Certificate[] chain = certificate.getCertificateList();
             // An empty or missing chain is rejected before any parsing, because the host check
             // needs the leaf at index 0.
             if (chain == null || chain.length == 0) {
                 throw new IOException("server sent no certificate");
             }
             try {
                 CertificateFactory factory = CertificateFactory.getInstance("X.509");
                 // Each BouncyCastle certificate is re-encoded and parsed by the JCA factory,
                 // keeping the order it was sent in with the leaf first, so the platform trust
                 // manager can check it.
                 X509Certificate[] x509Chain = new X509Certificate[chain.length];
                 for (int i = 0; i < chain.length; i++) {
                     x509Chain[i] = (X509Certificate) factory.generateCertificate(
                             new ByteArrayInputStream(chain[i].getEncoded()));
                 }
                 TrustManagerFactory trustManagerFactory =
                         TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                 // A null KeyStore makes the factory load the platform's default trusted roots.
                 trustManagerFactory.init((KeyStore) null);
                 for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                     // Only the first X509TrustManager is used: it checks the chain with auth type
                     // RSA, then the host name is checked, then the method returns.
                     if (trustManager instanceof X509TrustManager) {
                         ((X509TrustManager) trustManager).checkServerTrusted(x509Chain, "RSA");
                         // A trusted certificate issued for another host throws SSLException here.
                         new DefaultHostnameVerifier().verify(host, x509Chain[0]);
                         return;
                     }
                 }
             } catch (GeneralSecurityException e) {
                 // A CertificateException from the trust check is a GeneralSecurityException, so
                 // it reaches the caller as an IOException here.
                 throw new IOException("untrusted server certificate", e);
             }
             // Reached only when the factory offers no X509TrustManager.
             throw new IOException("no trust manager available");
         }
     }

     @Override
     public TlsAuthentication getAuthentication() throws IOException {
         return new TlsAuth();
     }
 }
