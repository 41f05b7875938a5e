package feature.blotter;

import java.util.Map;
import java.util.WeakHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.tab.ActivatableContainer;
import trader.tab.TabManager;

/**
 * The blotter side of the session's tab manager: multi-tab blotters and the blotter window type
 * assigned to each blotter window.
 */
public class BlotterTabManager {

    private static final Logger LOG = LogManager.getLogger(BlotterTabManager.class);

    private final TabManager tabs;
    private final Map<ActivatableContainer, BlotterWindowTracker.BlotterWindowType> windowTypes = new WeakHashMap<>();

    BlotterTabManager(TabManager tabs) {
        this.tabs = tabs;
    }

    /** Whether a blotter window may hold several blotter tabs. */
    public boolean isMultiTabEnabled() {
        return tabs.isMultiTabEnabled();
    }

    /** Gives the window of the blotter tab the window type, and refreshes the tabs. */
    public synchronized void assignWindowType(ActivatableContainer container, BlotterContext tab,
            BlotterWindowTracker.BlotterWindowType windowType) {
        if (windowType == null) {
            windowTypes.remove(container);
        } else {
            windowTypes.put(container, windowType);
        }
        LOG.debug("Blotter window type {} assigned for {}", windowType, tab);
        refreshTabs();
    }

    /** The window type assigned to the window, or null when none was. */
    public synchronized BlotterWindowTracker.BlotterWindowType getWindowType(ActivatableContainer container) {
        return windowTypes.get(container);
    }

    public void refreshTabs() {
        tabs.refreshTabs();
    }
}
