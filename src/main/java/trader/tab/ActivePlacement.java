/*
 * Picks where a tab goes: a tab whose panel is focused goes last, and any other tab gets the
 * requested index capped at the tab count and then at the focused tab's position.
 */
package trader.tab;

final class ActivePlacement extends PlacementStrategy
{
    @Override
    public int place(ActivatableContainer container, Tab tab, int index)
    {
        int count = container.getTabs().size();
        boolean activeTab = tab.getPanelOrNull() != null && tab.getPanelOrNull().isFocused();
        if(activeTab) return count;
        // -1 means append; otherwise limit to the current tab count
        int clamped = index != -1 ? index <= count ? index : count : count;
        // With 5 tabs, index 7 becomes 5, and then 2 if the tab at position 2 is focused.
        return clampIndex(container, clamped);
    }
}
