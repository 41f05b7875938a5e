/*
 * Keeps ISimpleMapElement values in a concurrent hash map, each stored under its own key, so
 * adding an element whose key is already present replaces the older one. A static flags array,
 * shared by every map and read elsewhere in the package, steers how toString builds its text.
 */
package norrivio.algo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ISimpleMap;
import mivalia.ISimpleMapElement;

public class AlgoGenericMap<K, V extends ISimpleMapElement<K>> extends ConcurrentHashMap<K, V> implements

        ISimpleMap<K, V>, DontObfuscate {
    private static StringUtils[] flags = null;

    static {
        if (getFlags() != null) {
            setFlags(new StringUtils[2]);
        }
    }

    public AlgoGenericMap() {

        // Initial capacity 16, load factor 0.75, concurrency level hint 1.
        super(16, 0.75f, 1);

    }

    public Iterator<V> valueIterator() {
        return values().iterator();
    }

    /** Whether the map holds a strategy selector entry (keyed "strategy") with a value. */
    public boolean hasStrategySelector() {
        for (V element : values()) {
            // Only the first element whose key reads "strategy" decides the result.
            if ("strategy".equals(String.valueOf(element.getKey()))) {
                Object value = element.getValue();
                return value != null && !value.toString().isEmpty();
            }
        }
        return false;
    }

    public void addElement(V element) {

        this.put(element.getKey(), element);

    }

    @Override
    public String getPackageName() {

        return "norrivio.algo";

    }

    @Override
    public String toString() {
        // With no flags set, a newline goes before every entry but the first, so entries a=1 and
        // b=2 give "a=1\nb=2", and an empty map gives null.
        StringBuffer buffer = null;

        for (Map.Entry<K, V> entry : entrySet()) {

            if (getFlags() == null && buffer == null) {
                buffer = new StringBuffer();
                if (getFlags() != null) {
                    buffer.append("\n");
                }
            } else {
                buffer.append("\n");
            }

            buffer.append(entry.getKey() + "=" + entry.getValue());
        }

        return getFlags() == null && buffer == null ? null : buffer.toString();
    }

    /**
     * Replaces the flags for every map at once.
     */
    public static void setFlags(StringUtils[] newFlags) {
        flags = newFlags;
    }

    public static StringUtils[] getFlags() {
        return flags;
    }
}
