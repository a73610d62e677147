/*
 * Holds no state; getDefault always throws a RuntimeException instead of returning an instance.
 */
package com.lanvadex.msdk.thirdsdk.com.android.org.conscrypt;

/**
 * Hidden singleton implementation of SSLParameters.
 */
public final class SSLParametersImpl {
    SSLParametersImpl() {
    }

    public static SSLParametersImpl getDefault() {
        throw new RuntimeException("Stub!");
    }
}
