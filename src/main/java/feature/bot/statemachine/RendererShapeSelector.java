package feature.bot.statemachine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Picks the shape the bot's replies are rendered in for the width of the page showing them:
 * compact below COMPACT_WIDTH pixels, full otherwise. The shape picked for each width is kept
 * until the bot is destroyed.
 */
final class RendererShapeSelector {
    static final int COMPACT_WIDTH = 400;
    static final String COMPACT = "compact";
    static final String FULL = "full";

    private static final Map<Integer, String> SHAPES = new ConcurrentHashMap<>();

    private RendererShapeSelector() {
    }

    /** The shape for a page of the given width in pixels. */
    static String shapeFor(int width) {
        return SHAPES.computeIfAbsent(width, w -> w > 0 && w < COMPACT_WIDTH ? COMPACT : FULL);
    }

    /** Forgets the shapes picked so far. */
    static void destroy() {
        SHAPES.clear();
    }
}
