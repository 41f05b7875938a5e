/*
 * Base for rules that turn a requested index into a tab position within a container. Subclasses
 * implement place, and can use clampIndex to cap an index at the focused tab's position, which
 * findActiveIndex finds by scanning the container's tabs. The shared instances are singletons
 * declared here, and several of the names are aliases of the same object.
 */
package trader.tab;

public abstract class PlacementStrategy
{
    public static final PlacementStrategy ACTIVE = new ActivePlacement();
    public static final PlacementStrategy DELEGATING = new DelegatingPlacement();
    public static final PlacementStrategy FIXED = new FixedPlacement();
    public static final PlacementStrategy LAST = new LastPlacement();
    public static final PlacementStrategy FIRST = new FirstPlacement();
    /**
     * Each alias is declared after its target, so none of them is null. DEFAULT, APPEND and
     * NEW_TAB are the LAST instance, ACTIVATE and PORTFOLIO are ACTIVE, and TAB_LEFT is FIRST.
     */
    public static final PlacementStrategy DEFAULT = LAST;
    public static final PlacementStrategy APPEND = LAST;
    public static final PlacementStrategy NEW_TAB = LAST;
    public static final PlacementStrategy ACTIVATE = ACTIVE;
    public static final PlacementStrategy PORTFOLIO = ACTIVE;
    public static final PlacementStrategy TAB_LEFT = FIRST;

    public abstract int place(ActivatableContainer container, Tab tab, int index);

    public boolean isAppendable() { return true; }

    /**
     * An index at or past the focused tab becomes that tab's index. With the focused tab at 3, 5
     * becomes 3 and 2 stays 2; with no focused tab the index passes through unchanged.
     */
    protected int clampIndex(ActivatableContainer container, int index) {
        int activeIndex = findActiveIndex(container.getTabs());
        if(activeIndex >= 0 && index >= activeIndex) return activeIndex;
        return index;
    }

    /**
     * Returns the position of the first tab whose panel is focused, or -1 when none is focused or
     * the list is empty.
     */
    protected int findActiveIndex(TabList tabs)
    {
        for(int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if(tab.getPanelOrNull() != null && tab.getPanelOrNull().isFocused()) return i;
        }
        return -1;
    }
}
