package com.ib.odm.exposurefee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The exposure fees the risk service computed for a request, by account (or by portfolio, for a
 * what-if request), in the order the service listed them.
 */
public final class ExposureFeeReport {

    private final Map<String, List<ExposureFeeDetailsDescriptor>> exposuresByAccount = new LinkedHashMap<>();

    /** Adds a fee line of the account. */
    void addFee(String accountId, ExposureFeeDetailsDescriptor fee) {
        exposuresByAccount.computeIfAbsent(accountId, k -> new ArrayList<>()).add(fee);
    }

    /** The fee lines by account; read-only. */
    public Map<String, List<ExposureFeeDetailsDescriptor>> getExposuresByaccount() {
        Map<String, List<ExposureFeeDetailsDescriptor>> copy = new LinkedHashMap<>();
        exposuresByAccount.forEach((account, fees) -> copy.put(account, Collections.unmodifiableList(new ArrayList<>(fees))));
        return Collections.unmodifiableMap(copy);
    }

    public boolean isEmpty() {
        return exposuresByAccount.isEmpty();
    }

    @Override
    public String toString() {
        return "ExposureFeeReport" + exposuresByAccount;
    }
}
