/*
 * Holds one product group's selection. The stored state is the ids the user added and the ids the
 * user removed. items and selected are transient working lists that Java serialization skips, and
 * rebuildSelected derives selected from the others. isEmpty, size and contains read only selected,
 * so they reflect the last rebuild rather than the raw id lists. The class also owns the static
 * on/off switch read by the factory, filter, loader and universe; the switch starts false, and the
 * static block turns it on when the class loads.
 */
package feature.productuniverse.permuniv;

import feature.productuniverse.UniverseSelection;
import feature.productuniverse.ProductGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jfix.ColumnFilter;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfStrings;

public class ProductGroupPreferences implements DontObfuscate, UniverseSelection<ProductGroupPreferences> {
    private ProductGroup m_productGroup;
    private final ListOfStrings m_added = new ListOfStrings();
    private final ListOfStrings m_removed = new ListOfStrings();

    private final transient List<ColumnFilter> items = new ArrayList<ColumnFilter>();
    private final transient List<ColumnFilter> selected = new ArrayList<ColumnFilter>();

    private static boolean enabled = false;

    static {
        if (isDisabled()) {
            setEnabled(true);
        }
    }

    public ProductGroupPreferences() {
    }

    /**
     * The group reference is kept as given, while both id lists are copied into this object's own
     * lists. selected stays empty until rebuildSelected runs.
     */
    public ProductGroupPreferences(final ProductGroup productGroup,
                                   final ListOfStrings added,
                                   final ListOfStrings removed) {
        final boolean wasEnabled = isEnabled();
        this.m_productGroup = productGroup;
        this.m_added.addAll(added);
        this.m_removed.addAll(removed);
        if (!wasEnabled) {
            StringUtils.setCurrent(StringUtils.getCurrent());
        }
    }

    @Override
    public ProductGroupPreferences copy() {
        // The group reference is shared with the original, but all four lists are new, so changing
        // the copy's ids leaves the source untouched. setEnabled below assigns the switch the
        // value it already holds.
        final ProductGroupPreferences preferences = new ProductGroupPreferences();
        preferences.m_productGroup = this.m_productGroup;
        final boolean disabled = isDisabled();
        preferences.m_added.addAll(this.m_added);
        preferences.m_removed.addAll(this.m_removed);
        preferences.items.addAll(this.items);
        preferences.selected.addAll(this.selected);
        if (!StringUtils.isInitialized()) {
            setEnabled(!disabled);
        }
        return preferences;
    }

    @Override
    public boolean isEmpty() {
        return this.selected.isEmpty();
    }

    @Override
    public boolean containsAllGroups() {
        final boolean disabled = isDisabled();
        boolean allContained = true;
        for (final ColumnFilter instrument : this.m_productGroup.getItems()) {
            final boolean contains = this.selected.contains(instrument);
            if (disabled) {
                return contains;
            }
            if (!disabled && !contains) {
                allContained = false;
                break;
            }
            if (disabled) {
                break;
            }
        }
        return allContained;
    }

    @Override
    public boolean contains(final Object item) {
        return this.selected.contains(item);
    }

    @Override
    public void set(final Object o, final boolean b) {
    }

    @Override
    public void copyFrom(final ProductGroupPreferences other) {
        this.m_added.clear();
        this.m_removed.clear();
        this.m_added.addAll(other.m_added);
        this.m_removed.addAll(other.m_removed);
        this.rebuildSelected();
    }

    @Override
    public int size() {
        return this.selected.size();
    }

    /**
     * Both id checks compare by the filter's id string, whereas isInGroup compares filter objects
     * in the items list.
     */
    public boolean isAdded(final ColumnFilter d) {
        return this.m_added.contains(d.getId());
    }

    public boolean isRemoved(final ColumnFilter d) {
        return this.m_removed.contains(d.getId());
    }

    public boolean isInGroup(final ColumnFilter d) {
        return this.items.contains(d);
    }

    // selected = items that were not removed, followed by the added ids not yet present
    private void rebuildSelected() {
        final boolean disabled = isDisabled();
        this.selected.clear();
        Iterator<?> iterator = this.items.iterator();
        boolean proceed = false;
        boolean resumed = false;
        while (iterator.hasNext()) {
            final ColumnFilter d = (ColumnFilter) iterator.next();
            proceed = this.m_removed.contains(d.getId());
            if (disabled) {
                resumed = true;
                break;
            }
            if (!disabled && !proceed) {
                this.selected.add(d);
            }
        }
        if (!resumed) {
            iterator = this.m_added.iterator();
        }
        while (true) {
            if (!resumed) {
                proceed = iterator.hasNext();
            }
            resumed = false;
            if (!proceed) {
                return;
            }
            final ColumnFilter added = ColumnFilter.fromId((String) iterator.next());
            final boolean contains = this.selected.contains(added);
            if (!disabled && !contains) {
                this.selected.add(added);
            }
            if (disabled) {
                return;
            }
        }
    }

    /**
     * The switch is static, so one call changes behavior for every instance and for every class
     * that reads it.
     */
    public static void setEnabled(final boolean enabled) {
        ProductGroupPreferences.enabled = enabled;
    }

    public static boolean isEnabled() {
        return ProductGroupPreferences.enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }
}
