// Stand-in: a thin hand-on to the real OkHttp (com.squareup.okhttp3) for the shaded okhttp3 package.
package com.lanvadex.msdk.thirdsdk.okhttp3;

import java.io.IOException;

public final class Call {
    private final okhttp3.Call real;

    Call(okhttp3.Call real) {
        this.real = real;
    }

    public void enqueue(final Callback callback) {
        real.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Closes the response as soon as the callback returns, unlike OkHttp, where the
                // callback must close it.
                try (okhttp3.Response closing = response) {
                    callback.onResponse(Call.this, new Response(closing));
                }
            }
        });
    }
}
