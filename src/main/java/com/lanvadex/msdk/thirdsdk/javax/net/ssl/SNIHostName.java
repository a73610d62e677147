package com.lanvadex.msdk.thirdsdk.javax.net.ssl;

/**
 * The Server Name Indication (SNI) name for SNIServerName of type
 * StandardConstants.SNI_HOST_NAME.
 *
 * @see SNIServerName
 * @see StandardConstants
 */
public final class SNIHostName extends SNIServerName {

    /**
     * Constructs an SNIHostName using the specified hostname name.
     *
     * @param hostname
     *        the SNI HostName
     */
    public SNIHostName(String hostname) {
        // Every member here throws, so constructing one always fails and getAsciiName is never
        // reached.
        throw new UnsupportedOperationException("Stub!");
    }

    /**
     * Returns the ASCII encoding of the server name.
     */
    public String getAsciiName() {
        throw new UnsupportedOperationException("Stub!");
    }

}
