/*
 * Changes the QUOTE_DETAILS font size twice through the session's shared FontRegistry. After each
 * change, the test checks that both the tab's view and a listener added after the tab was built
 * got the new size, while the tab sits in no window. The size in place before the test is captured
 * when the instance is created and restored afterwards. flush drains pending event-thread work
 * between each change and its checks.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Font;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.font.FontRegistry;
import feature.font.FontType;

import jclient.ClientContext;
import jclient.FontChangeListener;
import jclient.MainWindow;
import jcolumn.LayoutKeys;

/** The quote details font size is changed while a quote details tab is in no window yet. */
class QuoteDetailsFontChangeTest {

    /**
     * The registry belongs to the session singleton, so any size set here carries over to other
     * tests unless it is restored.
     */
    private final FontRegistry fonts = ClientContext.getInstance().getFontManager();
    /**
     * Read at instance creation, before the test changes anything, so restore has the original
     * size.
     */
    private final int before = fonts.getFontData(FontType.QUOTE_DETAILS).getFontSize();
    /**
     * The listener may add entries from the event thread while the test thread reads them, so a
     * copy-on-write list is used.
     */
    private final List<Font> later = new CopyOnWriteArrayList<>();
    /**
     * This exact listener instance is kept so it can be removed by identity in restore.
     */
    private final FontChangeListener laterListener = later::add;
    private QuoteDetailsOwner owner;

    @AfterEach
    void restore() throws Exception {
        // Removed before the size is reset, so the reset below does not notify it.
        fonts.removeListener(FontType.QUOTE_DETAILS, laterListener);
        // owner is still null if the test failed before creating it.
        if (owner != null) {
            owner.dispose();
        }
        fonts.setFontSize(FontType.QUOTE_DETAILS, before);
        // The reset is drained too, so the next test starts with it fully applied.
        flush();
    }

    private static void flush() throws Exception {
        // Each invokeAndWait returns only after everything queued before it has run. Repeating it
        // three times also covers work that queued more work, up to three levels deep.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    @Test
    void theTabAndLaterListenersGetEachNewSize() throws Exception {
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
        QuoteDetailsContent content = new QuoteDetailsContent();
        content.setLayout(LayoutKeys.PLAIN);
        owner = new QuoteDetailsOwner(content, new QuoteDetailsTransferHandler());
        QuoteDetailsTab tab = owner.getTab();
        fonts.addListener(FontType.QUOTE_DETAILS, laterListener);
        flush();
        assertNull(feature.desktop.Desktops.findContainer(QuoteDetailsTab.getViewOf(tab)), "the tab is in no window");

        // The new size is offset from the saved one, for example 12 becomes 15 and then 17, so
        // each check sees a real change.
        int first = before + 3;
        fonts.setFontSize(FontType.QUOTE_DETAILS, first);
        flush();
        assertEquals(first, QuoteDetailsTab.getViewOf(tab).getFont().getSize(), "the tab's view");
        // The last entry is checked because the listener may be called more than once per change.
        assertEquals(first, later.get(later.size() - 1).getSize(), "a later listener");
        assertFalse(FontRegistry.isRefreshing(), "the refresh is over");

        int second = before + 5;
        fonts.setFontSize(FontType.QUOTE_DETAILS, second);
        flush();
        assertEquals(second, QuoteDetailsTab.getViewOf(tab).getFont().getSize(), "the tab's view again");
        assertEquals(second, later.get(later.size() - 1).getSize(), "a later listener again");
    }
}
