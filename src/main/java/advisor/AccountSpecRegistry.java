package advisor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

/**
 * Account specs by account id, made once and shared; ids not held are asked of the parent
 * registry, when there is one.
 */
final class AccountSpecRegistry {
    private final AccountSpecRegistry parent;
    private final Map<String, AccountSpec> specs = new ConcurrentHashMap<>();

    AccountSpecRegistry(AccountSpecRegistry parent) {
        this.parent = parent;
    }

    AccountSpec get(String accountId) {
        AccountSpec held = specs.get(accountId);
        if (held != null) {
            return held;
        }
        if (parent != null) {
            return parent.get(accountId);
        }
        return specs.computeIfAbsent(accountId, AccountSpec::new);
    }
}
