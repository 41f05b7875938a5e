package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reply made of tag and value pairs, kept in the order they came, for the request it answers and
 * the security it describes. The cache key is set by whoever caches the reply.
 */
public class TagValueMessage {

    private final String requestId;
    private final String securityId;
    private final Map<String, String> values = new LinkedHashMap<>();
    private volatile String key;

    public TagValueMessage( String requestId, String securityId) {
        this.requestId = requestId;
        this.securityId = securityId;
    }

    /** The id of the request the reply answers. */
    public String getRequestId() {
        return requestId;
    }

    /** The security the reply is about. */
    public String getSecurityId() {
        return securityId;
    }

    /** Adds a pair; a tag that came before gets the new value and keeps its place. */
    public synchronized void put( String tag, String value) {
        if ( tag != null) {
            values.put( tag, value);
        }
    }

    /** The value of the tag, or null when the reply has none. */
    public synchronized String get( String tag) {
        return values.get( tag);
    }

    public synchronized boolean has( String tag) {
        return values.containsKey( tag);
    }

    /** The pairs in the order they came. */
    public synchronized Map<String, String> getValues() {
        return Collections.unmodifiableMap( new LinkedHashMap<>( values));
    }

    /** The number of pairs. */
    public synchronized int getSize() {
        return values.size();
    }

    public synchronized boolean isEmpty() {
        return values.isEmpty();
    }

    public String getKey() {
        return key;
    }

    public void setKey( String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "TagValueMessage[" + requestId + " " + securityId + " " + getSize() + " values]";
    }
}
