package com.lanvadex.msdk.thirdsdk.com.android.org.conscrypt;

import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

/**
 * Holds only the callback contract used during a TLS handshake.
 */
final class NativeCrypto {
    /**
     * The three callbacks cover the client certificate request, handshake completion and server
     * chain checking.
     */
    public interface SSLHandshakeCallbacks {
        /**
         * Called when the active handshake needs a client certificate
         * from the client.
         *
         * @param keyTypes key types supported by the server
         * @param asn1DerEncodedX500Principals ASN.1 / DER encoded
         *        principals of accepted client certificates
         */
        void clientCertificateRequested(byte[] keyTypes,
                byte[][] asn1DerEncodedX500Principals) throws CertificateEncodingException, SSLException;

        /**
         * Called when handshake is completed and successful.
         */
        void handshakeCompleted();

        /**
         * Called to verify that the server's chain of certificates is trusted.
         */
        void verifyCertificateChain(byte[][] asn1DerEncodedCertificateChain, String authMethod)
                throws CertificateException;

    }
}
