package feature.calendars.unified;

import belvalio.ExtendedConfiguration;

import veldaren.SettingsComponent;

/**
 * Where the user left the divider of a calendar split pane, stored under the pane's settings
 * key. It is the default while nothing was stored.
 */
public class DividerConfiguration extends ExtendedConfiguration {
    private static final long serialVersionUID = 1L;

    private final String key;

    public DividerConfiguration(String key) {
        this.key = key;
    }

    /** The stored divider location; -1 when none was stored. */
    public int getLocation() {
        return SettingsComponent.storedLocation(key);
    }

    @Override
    public boolean isDefault() {
        return getLocation() <= 0;
    }
}
