/*
 * Tests ContentWindows.showContent and rootPaneOf on a GroupFrame titled "Orders". Showing a live
 * content installs one JWatermark as the frame's glass pane, with the text "title - name" followed
 * by a time stamp. A disposed content gets no watermark. The watermark text leaves out a name that
 * equals the title, and gives the title alone for a content with no name. rootPaneOf finds the
 * root pane from a Swing child or from the window itself, but returns null for a plain AWT
 * component.
 */
package trader.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import belvalio.BasketContent;
import belvalio.WindowGroup;
import feature.group.GroupFrame;
import jclient.ClientContext;
import jclient.JWatermark;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Content shown in a window gets a watermark naming it, stamped with the time it was shown. */
class ContentWindowsTest {

    /**
     * Built with a fresh ClientContext and no window group, and disposed after each test.
     */
    private final GroupFrame frame = new GroupFrame(new ClientContext(null), "Orders", WindowGroup.GROUP_NONE);

    @AfterEach
    void close() {
        frame.dispose();
    }

    private static BasketContent named(String name) {
        BasketContent content = new BasketContent();
        content.setName(name);
        return content;
    }

    @Test
    void shownContentGetsAStampedWatermarkOnItsWindow() throws Exception {
        List<JWatermark> installed = new ArrayList<>();
        // installed::add collects every watermark handed out, so the count shows how many contents
        // got one.
        ContentWindows.showContent(named("Basket A"), null, frame, installed::add, ContentWindows.ALT_STYLE, true);
        BasketContent gone = named("Gone");
        gone.dispose();
        ContentWindows.showContent(gone, null, frame, installed::add, ContentWindows.ALT_STYLE, true);
        // Lets any work that showContent queued on the event thread finish before the checks.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(1, installed.size(), "a disposed content gets no watermark");
        // Requires the exact prefix, then a space and at least one non-space character for the
        // stamp; the actual text is given as the failure message.
        assertTrue(installed.get(0).text().matches("Orders - Basket A \\S.*"), installed.get(0).text());
        assertSame(installed.get(0), frame.getRootPane().getGlassPane());
        assertEquals("Orders", ContentWindows.ALT_STYLE.watermarkText(named("Orders"), frame), "a name equal to the title is not repeated");
        // A content that was never named gives just the frame title.
        assertEquals("Orders", new ContentNameWatermark().watermarkText(new BasketContent(), frame));
    }

    @Test
    void rootPaneIsFoundForSwingComponentsAndWindowsOnly() {
        JPanel panel = new JPanel();
        frame.getContentPane().add(panel);
        assertSame(frame.getRootPane(), ContentWindows.rootPaneOf(panel));
        assertSame(frame.getRootPane(), ContentWindows.rootPaneOf(frame));
        // A Canvas is neither a Swing component nor a window, so no root pane is found.
        assertNull(ContentWindows.rootPaneOf(new Canvas()));
    }
}
