package feature.multifetcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jclient.Contract2;

/**
 * The snapshot a multi-contract fetch delivers: for each contract the fields received, by field
 * code. Contracts and fields that got no answer before the fetch ended are absent.
 */
public class MultiFetchResult {
    private final Map<Integer, Map<Integer, FieldValue>> fieldsByConid = new HashMap<>();

    /** Records a field received for the contract; a later value of the same field replaces it. */
    public synchronized void put(Contract2 contract, int field, FieldValue value) {
        fieldsByConid.computeIfAbsent(contract.getConid(), k -> new LinkedHashMap<>()).put(field, value);
    }

    /** The fields received for the contract, by field code; empty when none arrived. */
    public synchronized Map<Integer, FieldValue> fieldsFor(Contract2 contract) {
        Map<Integer, FieldValue> fields = fieldsByConid.get(contract.getConid());
        return fields == null ? Collections.<Integer, FieldValue>emptyMap() : new LinkedHashMap<>(fields);
    }

    /** Whether anything arrived for the contract. */
    public synchronized boolean hasFields(Contract2 contract) {
        Map<Integer, FieldValue> fields = fieldsByConid.get(contract.getConid());
        return fields != null && !fields.isEmpty();
    }

    /** The number of contracts with at least one field. */
    public synchronized int size() {
        return fieldsByConid.size();
    }
}
