// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.navigation;

import java.util.ArrayList;
import java.util.List;

import com.teamdev.jxbrowser.net.HttpHeader;

/** A URL to load with its extra headers and the data it posts. */
public final class LoadUrlParams {
    private final String url;
    private final List<HttpHeader> extraHeaders;
    private final byte[] postData;

    private LoadUrlParams(Builder builder) {
        url = builder.url;
        extraHeaders = List.copyOf(builder.extraHeaders);
        postData = builder.postData;
    }

    public static Builder newBuilder(String url) {
        return new Builder(url);
    }

    public String url() {
        return url;
    }

    /** Builds the parameters step by step. */
    public static final class Builder {
        private final String url;
        private final List<HttpHeader> extraHeaders = new ArrayList<>();
        private byte[] postData;

        private Builder(String url) {
            this.url = url;
        }

        public Builder addExtraHeader(HttpHeader header) {
            extraHeaders.add(header);
            return this;
        }

        public Builder postData(byte[] data) {
            postData = data.clone();
            return this;
        }

        public LoadUrlParams build() {
            return new LoadUrlParams(this);
        }
    }
}
