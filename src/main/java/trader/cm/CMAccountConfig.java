package trader.cm;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The reply to a CM account config request: the account and the settings the server holds for it. */
public class CMAccountConfig {
    private final String account;
    private final Map<String, String> settings;

    public CMAccountConfig(String account, Map<String, String> settings) {
        this.account = account == null ? "" : account;
        this.settings = settings == null ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    public String getAccount() {
        return account;
    }

    /** The value of one setting, or null when the server sent none. */
    public String get(String key) {
        return settings.get(key);
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    @Override
    public String toString() {
        return account + settings;
    }
}
