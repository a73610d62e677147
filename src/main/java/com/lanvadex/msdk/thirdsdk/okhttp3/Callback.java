package com.lanvadex.msdk.thirdsdk.okhttp3;

import java.io.IOException;

/**
 * Communicates responses from a server or offline requests.
 */
public interface Callback {
    /**
     * Called when the request could not be executed.
     */
    void onFailure(Call call, IOException e);

    /**
     * Called when the HTTP response was returned by the remote server.
     */
    void onResponse(Call call, Response response) throws IOException;
}
