package feature.tabs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.async.ResultHandler;

/**
 * A tab window whose tabs are partly its own and partly loaded by identifier. The own tabs are
 * kept here; a load merges them with the loaded ones and hands the sorted list on.
 */
public class GatewayFrame {
    private final List<TabInfo> tabs = new CopyOnWriteArrayList<>();

    /** Adds one of the window's own tabs, unless the very same entry is there already. */
    public void addTab(TabInfo entry) {
        if (entry != null && !tabs.contains(entry)) {
            tabs.add(entry);
        }
    }

    public boolean removeTab(TabInfo entry) {
        return tabs.remove(entry);
    }

    /** A copy of the window's own tabs, in the order they were added. */
    public List<TabInfo> getTabs() {
        return new ArrayList<>(tabs);
    }

    /**
     * The callback for a load of identifier tabs: on success the handler gets the own tabs plus
     * the loaded ones sorted by title, on failure the own tabs alone.
     */
    public IdentifierTabsLoader loaderFor(ResultHandler<List<TabInfo>> handler) {
        return new IdentifierTabsLoader(this, handler);
    }
}
