package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The FIX profile of an account: the extra FIX fields its orders carry, by tag, and whether the
 * profile is in use. Profiles are kept by account code as the server reports them.
 */
public class FixProfile {

    private static final Map<String, FixProfile> BY_ACCOUNT = new ConcurrentHashMap<>();

    private final String name;
    private final Map<Integer, String> fields;
    private final boolean active;

    public FixProfile(String name, Map<Integer, String> fields, boolean active) {
        this.name = name;
        this.fields = fields == null ? new LinkedHashMap<>() : new LinkedHashMap<>(fields);
        this.active = active;
    }

    /** The profile reported for the account; null when it has none. */
    public static FixProfile forAccount(String account) {
        return account == null ? null : BY_ACCOUNT.get(account);
    }

    /** Records the account's profile; null removes it. */
    public static void setProfile(String account, FixProfile profile) {
        if (account == null) {
            return;
        }
        if (profile == null) {
            BY_ACCOUNT.remove(account);
        } else {
            BY_ACCOUNT.put(account, profile);
        }
    }

    public String getName() {
        return name;
    }

    /** The extra fields by tag, in the order they are sent. */
    public Map<Integer, String> getFields() {
        return Collections.unmodifiableMap(fields);
    }

    /** Whether the profile's fields are added to the account's orders. */
    public boolean isActive() {
        return active && !fields.isEmpty();
    }

    @Override
    public String toString() {
        return name + fields;
    }
}
