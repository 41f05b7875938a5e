package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record of a derivatives (security definition) answer: the underlying it was asked for and the
 * instruments it lists, each under its key with the definition the answer gave for it.
 */
public class InstrumentRecord {

    private final String name;
    private final Map<InstrumentKey, Object> instruments = new LinkedHashMap<>();

    public InstrumentRecord(String name) {
        this.name = name;
    }

    /** The name the answer was asked for, e.g. the underlying's symbol. */
    public String getName() {
        return name;
    }

    /** Adds an instrument of the answer; a later definition under the same key replaces the earlier one. */
    public synchronized void add(InstrumentKey key, Object definition) {
        if (key != null) {
            instruments.put(key, definition);
        }
    }

    /** The instruments the record lists, by key, in the order the answer gave them; null when it lists none. */
    public synchronized Map<InstrumentKey, Object> getInstrumentMap() {
        return instruments.isEmpty() ? null : Collections.unmodifiableMap(new LinkedHashMap<>(instruments));
    }

    public synchronized int size() {
        return instruments.size();
    }

    @Override
    public synchronized String toString() {
        return "InstrumentRecord[" + name + ", " + instruments.size() + " instruments]";
    }
}
