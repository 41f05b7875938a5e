package solleza.settings;

import java.util.Objects;

/**
 * Names one group of display settings (for instance the corporate events shown on a chart or the
 * filter of a tape). Columns and queries tell by it whether a settings change concerns them.
 */
public class corpEventsKey {

    private final String name;

    public corpEventsKey(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    /** The text the settings are shown under: their name. */
    public String label() {
        return name;
    }

    /** The step a query for these settings is made under: the settings' name. */
    public String getStep() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof corpEventsKey && Objects.equals(name, ((corpEventsKey) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
