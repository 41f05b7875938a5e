package feature.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Makes the requests of the REST news services: which configured service is asked and with what
 * query.
 */
public final class NewsRequestFactory {

    /** Configuration key of the URL of the news category service; the query is appended to it. */
    static final String CATEGORY_URL_KEY = "newsCategoryUrl";

    private static final NewsRequestFactory INSTANCE = new NewsRequestFactory();

    private NewsRequestFactory() {
    }

    public static NewsRequestFactory getInstance() {
        return INSTANCE;
    }

    /** A request for the news category of the contract. */
    public Request createContractRequest(String conid) {
        return new Request(CATEGORY_URL_KEY, "conid", conid);
    }

    /** A request of a REST service: the configuration key of its URL and one query parameter. */
    public static final class Request {
        private final String urlKey;
        private final String parameter;
        private final String value;

        Request(String urlKey, String parameter, String value) {
            this.urlKey = urlKey;
            this.parameter = parameter;
            this.value = value;
        }

        public String getUrlKey() {
            return urlKey;
        }

        /** The query appended to the service URL, e.g. "conid=228". */
        public String getQuery() {
            try {
                return parameter + "=" + URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The address of the request on the service at the base URL. */
        public String toUrl(String base) {
            return base + (base.indexOf('?') < 0 ? "?" : "&") + getQuery();
        }

        @Override
        public String toString() {
            return urlKey + "?" + getQuery();
        }
    }
}
