package feature.tabs;

import java.awt.Rectangle;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.AbstractContent;

import mivalia.parser.DomNodeWrapper;

/**
 * Shared state the tab loaders and restorers check while they merge and restore tabs. An instance
 * is the registry of the restorers of contents saved by type rather than by class.
 */
class Flags {
    private static final Logger LOG = LogManager.getLogger(Flags.class);

    /** Checked by the tab loaders; null in normal running. */
    private static volatile Object state;

    /** Restorers of contents by the content's type attribute. */
    private final Map<String, ContentRestorer> restorers = new ConcurrentHashMap<>();

    /** The state the tab loaders check; null in normal running. */
    static Object state() {
        return state;
    }

    static Logger logger() {
        return LOG;
    }

    /** The content as tab content, ready to be linked to its window. */
    static TabContent<AbstractContent> wrapContent(AbstractContent content) {
        return TabUtils.toTabContent(content);
    }

    /** The restorers registered with the registry, by content type. */
    static Map<String, ContentRestorer> getRestorers(Flags registry) {
        return registry.restorers;
    }

    /**
     * The bounds of a saved window: its position attribute as four integers x, y, width and
     * height separated by commas or spaces, else its x, y, width and height attributes. Null when
     * neither gives a size.
     */
    static Rectangle parsePosition(DomNodeWrapper windowElement) {
        String position = windowElement.getAttribute("position");
        try {
            if (position != null && !position.trim().isEmpty()) {
                String[] parts = position.trim().split("[,\\s]+");
                if (parts.length != 4) {
                    return null;
                }
                Rectangle r = new Rectangle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
                return r.width > 0 && r.height > 0 ? r : null;
            }
            String w = windowElement.getAttribute("width");
            String h = windowElement.getAttribute("height");
            if (w == null || h == null) {
                return null;
            }
            Rectangle r = new Rectangle(toInt(windowElement.getAttribute("x")), toInt(windowElement.getAttribute("y")),
                    Integer.parseInt(w.trim()), Integer.parseInt(h.trim()));
            return r.width > 0 && r.height > 0 ? r : null;
        } catch (NumberFormatException e) {
            LOG.error("Ptabs: invalid window position " + position);
            return null;
        }
    }

    private static int toInt(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
    }
}
