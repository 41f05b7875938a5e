package trader.common.cheatsheet;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JEditorPane;

import jfix.LinkParser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Where the cheat sheet of a topic is loaded from: its page under the help site base. One source
 * is kept per topic key.
 */
public final class CheatSheetCdnHandlerAdapter {

    private static final Logger LOG = LogManager.getLogger(CheatSheetCdnHandlerAdapter.class);
    private static final Map<String, CheatSheetCdnHandlerAdapter> SOURCES = new ConcurrentHashMap<>();

    private final String key;

    private CheatSheetCdnHandlerAdapter(String key) {
        this.key = key;
    }

    /** The source of the cheat sheet of the topic key. */
    public static CheatSheetCdnHandlerAdapter forKey(String key) {
        return SOURCES.computeIfAbsent(key, CheatSheetCdnHandlerAdapter::new);
    }

    public String getKey() {
        return key;
    }

    /** The address of the topic's cheat sheet page. */
    public String getUrl() {
        return LinkParser.baseUrl(false) + "cheatsheet/" + key.toLowerCase();
    }

    /** Loads the page into the pane; when it cannot be loaded the pane shows its address. */
    public void load(JEditorPane pane) {
        String url = getUrl();
        try {
            pane.setPage(url);
        } catch (IOException e) {
            LOG.info("cheat sheet {} not loaded: {}", url, e.getMessage());
            pane.setText(url);
        }
    }
}
