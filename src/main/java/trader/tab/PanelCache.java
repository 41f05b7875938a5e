package trader.tab;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.BlotterComponent;

/**
 * The open pages of the tabs, in the order they were last refreshed: the most recent is last.
 */
final class PanelCache {

    private static final PanelCache CACHE = new PanelCache();

    private final Set<BlotterComponent> panels = new LinkedHashSet<>();

    static PanelCache getCache() {
        return CACHE;
    }

    synchronized void add(BlotterComponent panel) {
        if (panel != null) {
            panels.remove(panel);
            panels.add(panel);
        }
    }

    synchronized void remove(BlotterComponent panel) {
        panels.remove(panel);
    }

    /** The cached pages, least recently refreshed first. */
    synchronized List<BlotterComponent> getPanels() {
        return new ArrayList<>(panels);
    }
}
