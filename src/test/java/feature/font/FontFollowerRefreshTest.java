/*
 * Checks that a change to the global font size reaches a listener on the scanner type, which
 * follows the global size through the mosaic type. The test changes the shared registry, so it
 * restores the old size and removes its listener in a finally block.
 */
package feature.font;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jclient.FontChangeListener;

import org.junit.jupiter.api.Test;

/** A new global size reaches the windows of a group that follows it through another following group. */
class FontFollowerRefreshTest {

    @Test
    void aGlobalSizeChangeReachesTheGroupsThatFollowAFollowingGroup() throws Exception {
        FontRegistry registry = FontRegistry.getInstance();
        // The current global size is read first so the test can both add to it and put it back.
        int before = registry.getFontData(FontType.GLOBAL).getFontSize();
        List<Font> heard = new CopyOnWriteArrayList<>();
        FontChangeListener listener = heard::add;
        // The listener goes on the scanner type, two follow steps below the type whose size
        // changes.
        registry.addListener(FontType.MOSAIC_SCANNER, listener);
        try {
            registry.setFontSize(FontType.GLOBAL, before + 3);
            // The test waits for the event thread twice, allowing for the change to be posted once
            // per follow step before the count is read.
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(1, heard.size(), "the scanner, following MOSAIC which follows GLOBAL, hears the change");
            assertEquals(before + 3, heard.get(0).getSize());
        } finally {
            registry.removeListener(FontType.MOSAIC_SCANNER, listener);
            // Restoring the size notifies followers too, and the last wait lets that finish before
            // the next test.
            registry.setFontSize(FontType.GLOBAL, before);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }
}
