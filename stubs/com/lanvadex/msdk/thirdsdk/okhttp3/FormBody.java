// Stand-in: a thin hand-on to the real OkHttp (com.squareup.okhttp3) for the shaded okhttp3 package.
package com.lanvadex.msdk.thirdsdk.okhttp3;

public final class FormBody extends RequestBody {
    private FormBody(okhttp3.FormBody real) {
        super(real);
    }

    public static final class Builder {
        private final okhttp3.FormBody.Builder real = new okhttp3.FormBody.Builder();

        public Builder add(String name, String value) {
            real.add(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(real.build());
        }
    }
}
