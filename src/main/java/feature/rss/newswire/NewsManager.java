package feature.rss.newswire;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session's news: the wire of the feeds the server lists, and the newswire windows that are
 * open.
 */
public class NewsManager {

    private final NewsProvider newsWire = new NewsProvider();
    private final List<ComboLeg> windows = new CopyOnWriteArrayList<>();

    /** Registers an open newswire window, so settings changes can reload its page. */
    public void addWindow(ComboLeg window) {
        if (window != null && !windows.contains(window)) {
            windows.add(window);
        }
    }

    /** Forgets a newswire window once it is closed. */
    public void removeWindow(ComboLeg window) {
        windows.remove(window);
    }

    /** The newswire windows open now, in the order they were opened. */
    public List<ComboLeg> getWindows() {
        return new ArrayList<>(windows);
    }

    /** Resets and loads again the page of every open newswire window, e.g. after a settings change. */
    public void refresh() {
        for (ComboLeg window : windows) {
            window.resetContent();
            window.refresh();
        }
    }

    /** The same as {@link #getWindows()}. */
    public List<ComboLeg> newswires() {
        return getWindows();
    }

    private final List<Newswire> newswires = new CopyOnWriteArrayList<>();

    /** Registers a newswire panel's wire, so diagnostics can list it. */
    public void addNewswire(Newswire newswire) {
        if (newswire != null && !newswires.contains(newswire)) {
            newswires.add(newswire);
        }
    }

    /** Forgets a newswire once its panel is closed. */
    public void removeNewswire(Newswire newswire) {
        newswires.remove(newswire);
    }

    /** The newswires of the open panels, in the order they were registered. */
    public List<Newswire> getNewswires() {
        return new ArrayList<>(newswires);
    }

    /** The wire as the session's news provider, asked by provider code. */
    public NewsProvider getNewsProvider() {
        return newsWire;
    }

    public NewsWire getNewsWire() {
        return newsWire;
    }

    /** The same wire as {@link #getNewsWire()}. */
    public NewsWire getNewswire() {
        return newsWire;
    }

    /** The wire, through which the feeds are looked up by code. */
    public NewsWire getFeeds() {
        return newsWire;
    }

    /** The feeds of the wire as a source list, asked by capability (e.g. the top news feeds). */
    public NewswireSources getNewswireSources() {
        NewswireSources sources = new NewswireSources();
        sources.setSources(java.util.Arrays.asList(newsWire.getFeeds()));
        return sources;
    }
}
