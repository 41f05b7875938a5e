package jclient.page;

import java.util.EnumMap;
import java.util.Map;

/**
 * The openers of the pages that open on their own, by page type: the window that can show a page
 * registers how to open it, and menu actions open it through the registry.
 */
public class PageRegistry {

    /** Opens a page; detached opens it in a window of its own. */
    public interface PageOpener {
        void open(PageType type, boolean detached);
    }

    private final Map<PageType, PageOpener> openers = new EnumMap<>(PageType.class);

    public synchronized void register(PageType type, PageOpener opener) {
        if (type != null && opener != null) {
            openers.put(type, opener);
        }
    }

    public synchronized void unregister(PageType type) {
        openers.remove(type);
    }

    public synchronized boolean isRegistered(PageType type) {
        return openers.containsKey(type);
    }

    /** Opens the page; false when no window registered an opener for it. */
    public boolean open(PageType type, boolean detached) {
        PageOpener opener;
        synchronized (this) {
            opener = openers.get(type);
        }
        if (opener == null) {
            return false;
        }
        opener.open(type, detached);
        return true;
    }
}
