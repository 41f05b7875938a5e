package belvalio;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The A/B test flags the user takes part in. Flags not received are off. The asynchronous getters
 * complete once the flags are loaded; until the server sends its flags, the loaded ones are those
 * kept in the settings (none on a first start).
 */
public class AbTests {
    public static final String ADS = "ads";
    public static final String SETTINGS_ITEM = "settingsItem";
    public static final String AB_TEST_ITEM = "abTestItem";

    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();
    private final CompletableFuture<Void> loaded = new CompletableFuture<>();

    public AbTests() {
        loaded.complete(null);
    }

    /** Takes the flags the server sent, replacing those of the same name. */
    public void update(Map<String, Boolean> received) {
        flags.putAll(received);
    }

    /** Whether the flag is on; off when not received. */
    public boolean isEnabled(String flag) {
        return Boolean.TRUE.equals(flags.get(flag));
    }

    /** Whether the flag is on, once the flags are loaded. */
    public CompletableFuture<Boolean> isEnabledAsync(String flag) {
        return loaded.thenApply(v -> isEnabled(flag));
    }

    public CompletableFuture<Boolean> adsEnabledAsync() {
        return isEnabledAsync(ADS);
    }

    public CompletableFuture<Boolean> settingsItemEnabledAsync() {
        return isEnabledAsync(SETTINGS_ITEM);
    }

    public CompletableFuture<Boolean> abTestItemEnabledAsync() {
        return isEnabledAsync(AB_TEST_ITEM);
    }

    /** Whether the user is in the ads test group now. */
    public boolean useAds() {
        return isEnabled(ADS);
    }
}
