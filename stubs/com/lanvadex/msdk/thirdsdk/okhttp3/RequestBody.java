// Stand-in: a thin hand-on to the real OkHttp (com.squareup.okhttp3) for the shaded okhttp3 package.
package com.lanvadex.msdk.thirdsdk.okhttp3;

public class RequestBody {
    final okhttp3.RequestBody real;

    RequestBody(okhttp3.RequestBody real) {
        this.real = real;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(content, contentType == null ? null : contentType.real));
    }
}
