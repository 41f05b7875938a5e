package trader.tab;

import pelbetec.selection.HotkeySelection;

/**
 * Knows the content in front: the selection of the page that last took the focus, which hotkeys
 * and tabs without a selection of their own act on.
 */
public class ContentFactory {

    private volatile HotkeySelection current = HotkeySelection.NONE;

    /** The selection of the content in front; NONE while nothing took the focus. */
    public HotkeySelection current() {
        return current;
    }

    /** Called when a content comes to the front with its selection. */
    public void setCurrent(HotkeySelection selection) {
        current = selection == null ? HotkeySelection.NONE : selection;
    }

    /**
     * Makes a main content and, with a container, places it there: at the index the strategy
     * gives for the container's selected tab, at the end when the container has none.
     */
    public belvalio.MainContent create(PlacementStrategy strategy, boolean standalone, ActivatableContainer container) {
        belvalio.MainContent content = new belvalio.MainContent(standalone);
        if (container != null) {
            int count = container.getTabs().size();
            Tab selected = container.selectedTab();
            int index = strategy == null || selected == null ? count : strategy.place(container, selected, -1);
            content.activate(index, container);
        }
        return content;
    }
}
