// Stand-in: a thin hand-on to the real OkHttp (com.squareup.okhttp3) for the shaded okhttp3 package.
package com.lanvadex.msdk.thirdsdk.okhttp3;

public final class MediaType {
    final okhttp3.MediaType real;

    private MediaType(okhttp3.MediaType real) {
        this.real = real;
    }

    public static MediaType parse(String string) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(string);
        return parsed == null ? null : new MediaType(parsed);
    }
}
