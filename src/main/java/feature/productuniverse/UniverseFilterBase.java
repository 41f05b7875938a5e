package feature.productuniverse;

import feature.exchangegroup.PositionEntry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.selectmenu.ContractGroup;

import jfix.ColumnFilter;
import jfix.InstrumentType;

/**
 * Filters the products offered to the user by a product universe: it holds the universe, whether
 * the filter is in force, and tells its listeners when the universe's preferences are replaced.
 * The checks answer "no restriction" unless a filter overrides them: a product group filter
 * decides by security type, an exchange group filter by instrument type and visibility.
 *
 * @param <U> the universe
 * @param <P> the preferences of one group of the universe
 */
public abstract class UniverseFilterBase<U, P> {

    private U universe;
    private volatile boolean active;
    private volatile boolean groupFilterActive;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /** Whether products of the security type are allowed in the group. */
    public boolean isAllowed(ContractGroup group, ColumnFilter filter) {
        return true;
    }

    /** Whether any of the groups allows some product. */
    public boolean anyAllowed(List<ContractGroup> groups, boolean flag) {
        return groups != null && !groups.isEmpty();
    }

    /** Whether the group's selection is empty. */
    public boolean isEmptyFor(ContractGroup group) {
        return false;
    }

    /** Whether the group has exactly one product selected. */
    public boolean hasOneItem(ContractGroup group) {
        return false;
    }

    /** Whether the text is valid for the group. */
    public boolean isValid(ContractGroup group, String text) {
        return true;
    }

    /** Whether products of the instrument type are accepted in the group. */
    public boolean acceptsProduct(ContractGroup group, InstrumentType type) {
        return true;
    }

    /** Whether any of the groups is accepted. */
    public boolean anyAccepts(List<ContractGroup> groups, boolean includeOther) {
        return groups != null && !groups.isEmpty();
    }

    /** Whether the group is shown. */
    public boolean isVisible(ContractGroup group) {
        return true;
    }

    /** Whether the group is left out. */
    public boolean isExcluded(ContractGroup group) {
        return false;
    }

    /** Whether the group is accepted for the symbol. */
    public boolean acceptsSymbol(ContractGroup group, String symbol) {
        return true;
    }

    /** Whether the filter is in force; while it is not, everything is offered. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Whether the filter also filters by the products of the groups. */
    public boolean isGroupFilterActive() {
        return groupFilterActive;
    }

    public void setGroupFilterActive(boolean on) {
        this.groupFilterActive = on;
    }

    public U getUniverse() {
        return universe;
    }

    /** Makes the universe the filter's and tells the listeners. */
    public void setUniverse(U universe) {
        this.universe = universe;
        fireChanged();
    }

    /**
     * Replaces the preferences of the filter's universe by group, marks the universe configured
     * and tells the listeners; nothing happens while the filter has no such universe.
     */
    @SuppressWarnings("unchecked")
    public void setUniverse(Map<PositionEntry, P> preferences) {
        if (!(universe instanceof AbstractUniverse)) {
            return;
        }
        AbstractUniverse<P> target = (AbstractUniverse<P>) universe;
        target.setPreferencesMap(preferences);
        target.getSettings().setConfigured(true);
        fireChanged();
    }

    /** The application whose session the filter serves. */
    protected jclient.AppContext getClient() {
        return jclient.AppContext.getInstance();
    }

    public void addListener(Runnable listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
