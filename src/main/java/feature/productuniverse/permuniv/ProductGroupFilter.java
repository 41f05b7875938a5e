/*
 * Decides, per contract group, which column filters pass, using the ProductGroupPreferences that
 * the attached ProductGroupUniverse holds for that group name. With the switch on and the base
 * class reporting the filter inactive, isAllowed and isEmptyFor answer true and hasOneItem answers
 * false. While the filter is active, a group with no stored preferences is rejected, and the
 * answers come from the preferences' selected list. A static list of ProductGroup objects, empty
 * when the class loads, backs the lookups by code and by name.
 */
package feature.productuniverse.permuniv;

import feature.productuniverse.ProductGroup;
import feature.productuniverse.UniverseFilterBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import jclient.selectmenu.ContractGroup;

import jfix.ColumnFilter;

public final class ProductGroupFilter extends UniverseFilterBase<ProductGroupUniverse, ProductGroupPreferences> {
    private static final List<ProductGroup> groups;

    @Override
    public boolean isAllowed(final ContractGroup group, final ColumnFilter filter) {
        final boolean disabled = ProductGroupPreferences.isDisabled();
        if (disabled || this.isActive()) {
            final ProductGroupPreferences preferences = this.getPreferences(group.getGroupName());
            // A group missing from the map allows no filter, and this return also keeps the call
            // below from running on null.
            if (!disabled && preferences == null) {
                return false;
            }
            return preferences.contains(filter);
        }
        return true;
    }

    @Override
    public boolean anyAllowed(final List<ContractGroup> list, final boolean flag) {
        return list.stream().anyMatch(this::hasPreferences);
    }

    @Override
    public boolean isEmptyFor(final ContractGroup group) {
        final boolean enabled = ProductGroupPreferences.isEnabled();
        if (!enabled || this.isActive()) {
            final ProductGroupPreferences preferences = this.getPreferences(group.getGroupName());
            if (enabled && preferences == null) {
                return false;
            }
            return preferences.isEmpty();
        }
        return true;
    }

    @Override
    public boolean hasOneItem(final ContractGroup group) {
        final boolean disabled = ProductGroupPreferences.isDisabled();
        if (!disabled && !this.isActive()) {
            return false;
        }
        final ProductGroupPreferences preferences = this.getPreferences(group.getGroupName());
        if (!disabled && preferences == null) {
            return false;
        }
        int size = preferences.size();
        if (!disabled) {
            size = size == 1 ? 1 : 0;
        }
        return (size & 1) != 0;
    }

    @Override
    public boolean isValid(final ContractGroup group, final String s) {
        return false;
    }

    /**
     * The map is keyed by PositionEntry, so the lookup finds an entry only when a ProductGroup
     * built from the bare name equals the stored key.
     */
    private ProductGroupPreferences getPreferences(final String name) {
        return this.getUniverse().getPreferencesMap().get(new ProductGroup(name));
    }

    private boolean hasPreferences(final ContractGroup group) {
        return this.getPreferences(group.getGroupName()) != null && this.isEmptyFor(group);
    }

    /**
     * Both finders scan the shared list in order and return the first exact, case-sensitive match,
     * or an empty Optional when nothing matches.
     */
    public static Optional<ProductGroup> findByCode(final String code) {
        return ProductGroupFilter.groups.stream().filter(group -> group.getCode().equals(code)).findFirst();
    }

    public static Optional<ProductGroup> findByName(final String name) {
        return ProductGroupFilter.groups.stream().filter(group -> group.getName().equals(name)).findFirst();
    }

    /**
     * Returns the list itself rather than a copy, so anything added through it is seen by both
     * finders.
     */
    public static List<ProductGroup> getAll() {
        return ProductGroupFilter.groups;
    }

    static {
        groups = new ArrayList<ProductGroup>();
    }
}
