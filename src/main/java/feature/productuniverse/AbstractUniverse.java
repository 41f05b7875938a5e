package feature.productuniverse;

import feature.exchangegroup.PositionEntry;

import java.util.List;
import java.util.Map;

/**
 * A product universe: the user's preferences of each group of products, by the group.
 *
 * @param <P> the preferences of one group
 */
public abstract class AbstractUniverse<P> {

    private ProductUniverseSettings defaults = new ProductUniverseSettings();

    /** The preferences by group. */
    public abstract Map<PositionEntry, P> getPreferencesMap();

    /** Replaces the preferences by group. */
    protected abstract void setPreferencesMap(Map<PositionEntry, P> map);

    /** Builds the preferences of the groups, keeping those of known groups where configured. */
    protected abstract void loadGroups(List<PositionEntry> entries);

    /** The preferences by group, as getPreferencesMap. */
    public Map<PositionEntry, P> getGroupPreferences() {
        return getPreferencesMap();
    }

    /** Loads the groups the server listed into the universe. */
    public void load(List<PositionEntry> entries) {
        loadGroups(entries);
    }

    /** The settings the universe is set up with (a ProductUniverseSettings). */
    protected Object getDefaults() {
        return defaults;
    }

    public ProductUniverseSettings getSettings() {
        return defaults;
    }

    public void setSettings(ProductUniverseSettings settings) {
        this.defaults = settings != null ? settings : new ProductUniverseSettings();
    }
}
