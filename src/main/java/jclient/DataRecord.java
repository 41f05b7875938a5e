package jclient;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One imported record, e.g. a line of a basket or list file: its fields by name, in the order they
 * were read.
 */
public class DataRecord {

    private final Map<String, String> fields = new LinkedHashMap<>();

    public DataRecord() {
    }

    public DataRecord(Map<String, String> fields) {
        if (fields != null) {
            this.fields.putAll(fields);
        }
    }

    /** The value of the field; null when the record has none. */
    public String get(String field) {
        return fields.get(field);
    }

    /** Sets the field's value; a null value drops the field. */
    public void put(String field, String value) {
        if (value == null) {
            fields.remove(field);
        } else {
            fields.put(field, value);
        }
    }

    /** The names of the record's fields, in the order they were read. */
    public Set<String> fields() {
        return Collections.unmodifiableSet(fields.keySet());
    }

    public boolean isEmpty() {
        return fields.isEmpty();
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
