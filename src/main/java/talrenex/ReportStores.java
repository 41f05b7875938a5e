package talrenex;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The record stores of the session: one set per account, each in a folder of the account's name
 * under the session folder.
 */
public class ReportStores {

    private final Path root;
    private final Map<String, AccountStores> accounts = new ConcurrentHashMap<>();

    public ReportStores(Path root) {
        this.root = root;
    }

    /** The stores of the account, made on first use and kept. */
    public AccountStores forAccount(String account) {
        String name = account == null ? "" : account;
        return accounts.computeIfAbsent(name, a -> new AccountStores(a.isEmpty() ? root : root.resolve(a)));
    }

    @Override
    public String toString() {
        return "ReportStores[" + root + "]";
    }
}
