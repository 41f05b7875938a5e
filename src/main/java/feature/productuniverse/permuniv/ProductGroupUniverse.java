/*
 * Keeps the per-group preferences for the product-group universe in a ProductGroupUniverseMap
 * keyed by PositionEntry. loadGroups rebuilds that map from a fresh list of entries. With the
 * switch on, each entry takes its preferences from the current map when the universe defaults
 * report being configured, and gets a new empty selection otherwise. The new map then replaces the
 * old one, so entries no longer listed are dropped.
 */
package feature.productuniverse.permuniv;

import feature.exchangegroup.PositionEntry;
import feature.productuniverse.AbstractUniverse;
import feature.productuniverse.ProductGroup;
import feature.productuniverse.ProductUniverseSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mivalia.ListOfStrings;

public class ProductGroupUniverse extends AbstractUniverse<ProductGroupPreferences> {
    private ProductGroupUniverseMap m_preferencesMap;

    public ProductGroupUniverse() {
        this.m_preferencesMap = new ProductGroupUniverseMap();
    }

    @Override
    public Map<PositionEntry, ProductGroupPreferences> getPreferencesMap() {
        return this.m_preferencesMap;
    }

    @Override
    protected void setPreferencesMap(final Map<PositionEntry, ProductGroupPreferences> map) {
        final boolean enabled = ProductGroupPreferences.isEnabled();
        if (enabled && map == null) {
            this.m_preferencesMap = new ProductGroupUniverseMap();
            return;
        }
        this.m_preferencesMap = new ProductGroupUniverseMap(map);
    }

    @Override
    protected void loadGroups(final List<PositionEntry> entries) {
        this.buildPreferences(new ArrayList<PositionEntry>(entries));
    }

    private void buildPreferences(final List<PositionEntry> list) {
        // Collectors.toMap throws IllegalStateException when two entries are equal, so the list
        // must hold no duplicates. createPreferences runs during the collect while the old map is
        // still installed, which is what lets earlier selections be found and carried over.
        this.setPreferencesMap(list.stream().collect(Collectors.toMap(ProductGroupUniverse::keyOf, this::createPreferences)));
    }

    /**
     * With the switch on, an entry absent from the old map gets new preferences. A present entry
     * keeps its old preferences only if the defaults, cast to ProductUniverseSettings, report
     * isConfigured; otherwise it also starts with empty added and removed lists. With the switch
     * off, presence in the old map alone decides.
     */
    private ProductGroupPreferences createPreferences(final PositionEntry entry) {
        final boolean enabled = ProductGroupPreferences.isEnabled();
        boolean found = this.getPreferencesMap().containsKey(entry);
        createDefault:
        {
            if (enabled) {
                if (!found) {
                    break createDefault;
                }
                final Object defaults = this.getDefaults();
                if (!enabled) {
                    return (ProductGroupPreferences) defaults;
                }
                found = ((ProductUniverseSettings) defaults).isConfigured();
            }
            if (found) {
                return this.getPreferencesMap().get(entry);
            }
        }
        return new ProductGroupPreferences(new ProductGroup(entry), new ListOfStrings(), new ListOfStrings());
    }

    /**
     * Uses the entry itself as its map key.
     */
    private static PositionEntry keyOf(final PositionEntry entry) {
        return entry;
    }
}
