package feature.storage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * The body of a stored definition: short keys with text values, encoded as one line of
 * '&amp;'-separated key=value pairs with URL-encoded values, keys in sorted order so the same
 * content always encodes the same way.
 */
public class StorageMap {
    private final Map<String, String> values;

    public StorageMap(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(new TreeMap<>(values));
    }

    /** Reads a body written by {@link #encode}; pairs without '=' are skipped. */
    public static StorageMap decode(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(decodePart(pair.substring(0, eq)), decodePart(pair.substring(eq + 1)));
                }
            }
        }
        return new StorageMap(map);
    }

    /** The value of the key; null when the key is absent. */
    public String getValue(String key) {
        return values.get(key);
    }

    /**
     * The value of the key read by the parser.
     *
     * @throws IllegalArgumentException when the key is absent or the parser rejects the value
     */
    public <T> T getParsed(String key, Function<String, T> parser) {
        String value = values.get(key);
        if (value == null) {
            throw new IllegalArgumentException("Missing storage key " + key);
        }
        return parser.apply(value);
    }

    public Set<String> keys() {
        return values.keySet();
    }

    public String encode() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encodePart(e.getKey())).append('=').append(encodePart(e.getValue()));
        }
        return sb.toString();
    }

    private static String encodePart(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decodePart(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageMap && values.equals(((StorageMap) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return encode();
    }
}
