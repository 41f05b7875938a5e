/*
 * Parses name=value pieces into an insertion-ordered map for lookups; each parse call adds to the
 * same map.
 */
package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Named values received at logon (tag 6122), as "name=value" pieces separated by ';'. */
public class ExtraFields {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void parse(String desc) {
        for (String piece : ClientAccount.split(desc)) {
            int eq = piece.indexOf('=');
            if (eq < 0) {
                // A piece without '=' is kept untrimmed as a name with an empty value.
                values.put(piece, "");
            } else {
                // A repeated name overwrites its value but keeps its first position.
                values.put(piece.substring(0, eq).trim(), piece.substring(eq + 1).trim());
            }
        }
    }

    public String get(String name) {
        return values.get(name);
    }

    public boolean contains(String name) {
        return values.containsKey(name);
    }

    public Map<String, String> asMap() {
        return Collections.unmodifiableMap(values);
    }
}
