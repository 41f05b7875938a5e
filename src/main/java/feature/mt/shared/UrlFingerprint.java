package feature.mt.shared;

import java.io.Serializable;
import java.util.Objects;

/**
 * The key and signature that authorise a request for content from a shared data server. The
 * server hands them out on authentication; the fingerprint is the token a request presents, and
 * a failed authentication leaves it empty and says why in the message.
 */
public final class UrlFingerprint implements Serializable {
    private static final long serialVersionUID = 1L;

    /** No authorisation yet. */
    public static final UrlFingerprint EMPTY = new UrlFingerprint();
    public static final UrlFingerprint empty = EMPTY;

    private final String urlKey;
    private final String fingerprint;
    private final String message;

    public UrlFingerprint() {
        this(null, null, null);
    }

    public UrlFingerprint(String urlKey, String fingerprint) {
        this(urlKey, fingerprint, null);
    }

    /** A result with a message, e.g. why the authentication failed. */
    public UrlFingerprint(String urlKey, String fingerprint, String message) {
        this.urlKey = urlKey;
        this.fingerprint = fingerprint;
        this.message = message;
    }

    /** The key of the content the authorisation is for. */
    public String getUrlKey() {
        return urlKey;
    }

    /** The signature a request presents. */
    public String getFingerprint() {
        return fingerprint;
    }

    /** The value a request presents: its fingerprint; null while there is none. */
    public String getValue() {
        return fingerprint;
    }

    /** The token of an authentication result; empty when it failed. */
    public String getToken() {
        return fingerprint == null ? "" : fingerprint;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public boolean isEmpty() {
        return (urlKey == null || urlKey.isEmpty()) && (fingerprint == null || fingerprint.isEmpty());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UrlFingerprint)) {
            return false;
        }
        UrlFingerprint other = (UrlFingerprint) o;
        return Objects.equals(urlKey, other.urlKey) && Objects.equals(fingerprint, other.fingerprint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(urlKey, fingerprint);
    }

    @Override
    public String toString() {
        return "UrlFingerprint[" + urlKey + "]";
    }
}
