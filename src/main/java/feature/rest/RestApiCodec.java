package feature.rest;

/**
 * The encodings a REST payload can be sent or received with.
 */
public final class RestApiCodec {

    private RestApiCodec() {
    }

    /** Whether the payload is URL-encoded, e.g. to travel as a query parameter. */
    public enum UrlCoding {
        YES,
        NO
    }

    /** Whether the payload is gzipped and then carried as Base64 text. */
    public enum Gzipping {
        YES,
        NO
    }
}
