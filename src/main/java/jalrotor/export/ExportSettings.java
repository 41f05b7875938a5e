package jalrotor.export;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an export of an account window includes, by option name (for instance
 * "IncludeBalanceSection"). An option not set is included.
 */
public class ExportSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Boolean> options = new LinkedHashMap<>();

    /** Whether the option is on; an option never set is on. */
    public synchronized boolean isEnabled(String option) {
        Boolean on = options.get(option);
        return on == null || on;
    }

    /** Turns the option on or off. */
    public synchronized void setEnabled(String option, boolean enabled) {
        options.put(option, enabled);
    }

    /** The options set so far, in the order they were set. */
    public synchronized Map<String, Boolean> getOptions() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(options));
    }

    /** Takes the options of the other settings. */
    public synchronized void copyFrom(ExportSettings other) {
        Map<String, Boolean> copy = other.getOptions();
        options.clear();
        options.putAll(copy);
    }
}
