package com.lanvadex.msdk.thirdsdk.okhttp3;

import java.net.Socket;

/**
 * The sockets and streams of an HTTP, HTTPS, or HTTPS+HTTP/2 connection.
 */
public interface Connection {
    /** Returns the route used by this connection. */
    Route route();

    /** Returns the socket that this connection uses. */
    Socket socket();

    /** Returns the TLS handshake used to establish this connection. */
    Handshake handshake();

    /** Returns the protocol negotiated by this connection. */
    Protocol protocol();
}
