package com.lanvadex.msdk.thirdsdk.javax.net.ssl;

/**
 * Standard SNI name type constants.
 */
public final class StandardConstants {

    /**
     * Value of name type {@code host_name}.
     */
    public static final int SNI_HOST_NAME = 0;

    /**
     * Private and throwing, so the class only serves its constant.
     */
    private StandardConstants() {
        throw new UnsupportedOperationException("Stub!");
    }
}
