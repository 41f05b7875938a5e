package feature.dividends;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * The dividend schedules the session has loaded, by contract key. A contract without an entry has
 * not been loaded yet; one with an empty list loaded without schedules.
 */
public class DividendCache {

    private final Map<String, List<DerivedSchedule>> schedules = new ConcurrentHashMap<>();

    /** The contract's first schedule, or null when none is loaded. */
    public DerivedSchedule getSchedule(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return null;
        }
        List<DerivedSchedule> list = schedules.get(contract.getKey());
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The schedules loaded for the contract key; null when nothing is loaded yet. */
    public List<DerivedSchedule> getSchedules(String contractKey) {
        return contractKey == null ? null : schedules.get(contractKey);
    }

    /** Stores the contract's schedules, replacing the ones loaded before. */
    public void put(Contract2 contract, List<DerivedSchedule> list) {
        schedules.put(contract.getKey(), Collections.unmodifiableList(new ArrayList<>(list)));
    }

    public boolean contains(Contract2 contract) {
        return !Contract2.isNull(contract) && schedules.containsKey(contract.getKey());
    }

    public void remove(Contract2 contract) {
        schedules.remove(contract.getKey());
    }

    public void clear() {
        schedules.clear();
    }
}
