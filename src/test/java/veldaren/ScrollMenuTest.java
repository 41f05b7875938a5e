package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.ActionDispatcher;

/** ScrollMenu: a column menu clipped to its viewport, always with an icon, and shown or hidden on request. */
class ScrollMenuTest {

    @Test
    void widthIsClippedToTheEnclosingViewport() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScrollMenu menu = new ScrollMenu("Columns");
            menu.setSize(200, 20);
            assertEquals(200, menu.getWidth());
            JPanel holder = new JPanel(null);
            holder.add(menu);
            JViewport viewport = new JViewport();
            viewport.setView(holder);
            viewport.setSize(150, 100);
            assertEquals(150, menu.getWidth());
            viewport.setSize(300, 100);
            assertEquals(200, menu.getWidth());
        });
    }

    @Test
    void iconFallsBackToTheDefaultAndVisibilityFollowsRequests() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScrollMenu menu = new ScrollMenu("Columns");
            assertSame(ActionDispatcher.DEFAULT_ICON, menu.getIcon());
            menu.setVisible(false);
            assertFalse(menu.isVisible());
            assertFalse(menu.isBaseVisible());
            menu.setVisible(true);
            assertTrue(menu.isVisible());
        });
    }
}
