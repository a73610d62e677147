package com.lanvadex.msdk.thirdsdk.javax.net.ssl;

/**
 * A typed server name.
 *
 * @see StandardConstants
 */
public class SNIServerName {

    /**
     * Any subclass constructor, SNIHostName included, fails by way of this one.
     */
    protected SNIServerName() {
        throw new UnsupportedOperationException("Stub!");
    }

    /**
     * Returns the name type of this {@code SNIServerName}.
     */
    final public int getType() {
        throw new UnsupportedOperationException("Stub!");
    }
}
