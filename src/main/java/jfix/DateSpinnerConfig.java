package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jalrotor.def.AccountSpec;

/**
 * The cash values of several accounts, by account, in the order they were received.
 */
public class DateSpinnerConfig {

    private final Map<AccountSpec, CashData> values = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The cash of the account; null when none was received. */
    public CashData get(AccountSpec account) {
        return values.get(account);
    }

    public void put(AccountSpec account, CashData data) {
        if (data == null) {
            values.remove(account);
        } else {
            values.put(account, data);
        }
    }

    /** The accounts with their cash; a copy, safe to iterate while values arrive. */
    public Set<Map.Entry<AccountSpec, CashData>> entries() {
        synchronized (values) {
            return new LinkedHashMap<>(values).entrySet();
        }
    }

    public int size() {
        return values.size();
    }

    @Override
    public String toString() {
        return "AccountValues" + values;
    }
}
