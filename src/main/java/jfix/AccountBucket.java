package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import feature.combo.position.ComboPosition;

/**
 * The combo positions of one account in a combo position reply, by the label of their complex
 * bucket, in the order they came.
 */
public class AccountBucket {

    private final Map<String, ComboPosition> positions = new LinkedHashMap<>();

    /** Adds the position under its bucket label; a repeated label replaces the earlier one. */
    public synchronized void addPosition(String label, ComboPosition position) {
        positions.put(label, position);
    }

    /** The positions by bucket label. */
    public synchronized Map<String, ComboPosition> getPositions() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(positions));
    }

    @Override
    public synchronized String toString() {
        return "AccountBucket" + positions.keySet();
    }
}
