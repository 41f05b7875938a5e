package feature.multifetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

/**
 * The values a waited-for fetch got: per contract, one value for every field asked for. A field
 * that got no value holds an empty, invalid one, so every field asked for can be read.
 */
public class FetchResult {
    private final List<Integer> fields;
    private final Map<Integer, Map<Integer, ColumnValue>> valuesByConid = new HashMap<>();

    public FetchResult(List<Integer> fields) {
        this.fields = fields == null ? Collections.<Integer>emptyList() : new ArrayList<>(fields);
    }

    /** The fields asked for. */
    public List<Integer> getFields() {
        return Collections.unmodifiableList(fields);
    }

    /** Records the value of its field for the contract; a later value of the field replaces it. */
    public synchronized void put(Contract2 contract, ColumnValue value) {
        valuesByConid.computeIfAbsent(contract.getConid(), k -> new LinkedHashMap<>()).put(value.getCode(), value);
    }

    /** The values of the contract by field, every field asked for included. */
    public synchronized Map<Integer, ColumnValue> getValues(Contract2 contract) {
        Map<Integer, ColumnValue> got = contract == null ? null : valuesByConid.get(contract.getConid());
        Map<Integer, ColumnValue> values = new LinkedHashMap<>();
        for (Integer field : fields) {
            ColumnValue value = got == null ? null : got.get(field);
            values.put(field, value != null ? value : empty(contract, field));
        }
        if (got != null) {
            for (Map.Entry<Integer, ColumnValue> entry : got.entrySet()) {
                values.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
        return values;
    }

    /** Whether a valid value arrived for the contract's field. */
    public synchronized boolean hasValue(Contract2 contract, int field) {
        Map<Integer, ColumnValue> got = contract == null ? null : valuesByConid.get(contract.getConid());
        ColumnValue value = got == null ? null : got.get(field);
        return value != null && value.isValid();
    }

    /** The value of a field without data: empty text, not valid. */
    static ColumnValue empty(Contract2 contract, int field) {
        if (Contract2.isInvalid(contract)) {
            return ColumnValue.ofCode(field);
        }
        return new ColumnValue(contract, field, contract.getSymbol(), contract.getExchange(), false, false, false,
                false, false, 0, Double.MAX_VALUE, "", false);
    }
}
