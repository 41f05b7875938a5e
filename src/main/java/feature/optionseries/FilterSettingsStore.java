package feature.optionseries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The filter settings of an option series view, one per underlying conid. Storing settings tells
 * the owner, which passes the change on to its listeners.
 */
public class FilterSettingsStore {

    private final Map<Integer, OptionSeriesFilterSettings> settings = new ConcurrentHashMap<>();
    private final Runnable onChange;

    public FilterSettingsStore(Runnable onChange) {
        this.onChange = onChange;
    }

    /** The settings of the underlying; new, empty settings are made on first use. */
    public OptionSeriesFilterSettings get(int conid) {
        return settings.computeIfAbsent(conid, id -> new OptionSeriesFilterSettings(0, id));
    }

    /** Stores the settings under their conid; null is ignored. */
    public void put(OptionSeriesFilterSettings filterSettings) {
        if (filterSettings == null) return;
        settings.put(filterSettings.getConid(), filterSettings);
        if (onChange != null) onChange.run();
    }

    public boolean contains(int conid) {
        return settings.containsKey(conid);
    }
}
