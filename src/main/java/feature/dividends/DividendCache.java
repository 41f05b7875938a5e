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

    /** The loaded schedules by contract key. */
    public Map<DividendKey, DividendScheduleValue> getSchedules() {
        Map<DividendKey, DividendScheduleValue> map = new java.util.HashMap<>();
        schedules.forEach((key, list) -> map.put(new DividendKey(key), new DividendScheduleValue(list)));
        return map;
    }

    /** A package per contract with a schedule loaded, by conid; the loaded schedule is the automatic one. */
    public java.util.HashMap<Integer, DividendPackageEntry> getPackages() {
        java.util.HashMap<Integer, DividendPackageEntry> map = new java.util.HashMap<>();
        for (List<DerivedSchedule> list : schedules.values()) {
            if (!list.isEmpty() && !Contract2.isNull(list.get(0).getContract())) {
                DividendPackageEntry entry = new DividendPackageEntry();
                entry.setPackage(new DividendPackage(list.get(0), DerivedSchedule.EMPTY, false));
                map.put(list.get(0).getContract().getConid(), entry);
            }
        }
        return map;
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
