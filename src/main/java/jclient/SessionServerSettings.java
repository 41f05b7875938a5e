package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Settings the server sends the session at login, such as the URL of its miscellaneous web services. */
public class SessionServerSettings {

    public static final String MISC_URL = "miscUrl";

    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** The value the server sent under the key; null when none was. */
    public String get( String key) {
        return key == null ? null : values.get( key);
    }

    /** Keeps a value the server sent; a null value removes it. */
    public void set( String key, String value) {
        if ( value == null) {
            values.remove( key);
        } else {
            values.put( key, value);
        }
    }

    /** The base URL of the server's miscellaneous web services (e.g. the model marketplace); null when not sent. */
    public String getMiscUrl() {
        return get( MISC_URL);
    }

    public void setMiscUrl( String url) {
        set( MISC_URL, url);
    }
}
