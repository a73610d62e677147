// Stand-in: a thin hand-on to the real OkHttp (com.squareup.okhttp3) for the shaded okhttp3 package.
package com.lanvadex.msdk.thirdsdk.okhttp3;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class OkHttpClient {
    private final okhttp3.OkHttpClient real;

    private OkHttpClient(okhttp3.OkHttpClient real) {
        this.real = real;
    }

    public Call newCall(Request request) {
        return new Call(real.newCall(request.real));
    }

    public static final class Builder {
        private final okhttp3.OkHttpClient.Builder real = new okhttp3.OkHttpClient.Builder();

        public Builder readTimeout(long timeout, TimeUnit unit) {
            real.readTimeout(timeout, unit);
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            real.connectTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            real.writeTimeout(timeout, unit);
            return this;
        }

        /** The real OkHttp wants the trust manager too: the platform's default one goes with the factory. */
        public Builder sslSocketFactory(SSLSocketFactory factory) {
            // A null factory leaves the builder as it was, unlike OkHttp, which throws a
            // NullPointerException.
            if (factory == null) {
                return this;
            }
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                // OkHttp's own one-argument form reads the trust manager out of the given factory
                // instead.
                real.sslSocketFactory(factory, (X509TrustManager) tmf.getTrustManagers()[0]);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(real.build());
        }
    }
}
