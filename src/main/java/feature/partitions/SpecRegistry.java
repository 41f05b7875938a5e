package feature.partitions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

import jfix.ContractInfo2;

/**
 * The account specs of the accounts partitions are built for, by account id, and which of them
 * may take part.
 */
public class SpecRegistry {
    private static final SpecRegistry INSTANCE = new SpecRegistry();

    private final Map<String, AccountSpec> specs = new ConcurrentHashMap<>();

    public static SpecRegistry instance() {
        return INSTANCE;
    }

    /** An account takes part when it may be used, the server does not block it and orders may go to its spec. */
    public boolean isEligible(ContractInfo2 account) {
        if (account == null || account.getId() == null || !account.isAvailable() || account.isBlocked()) {
            return false;
        }
        AccountSpec spec = specs.computeIfAbsent(account.getId(), AccountSpec::resolve);
        return AccountSpec.isEligible(spec);
    }
}
