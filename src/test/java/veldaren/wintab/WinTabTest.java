/*
 * Tests WinTab. Views are added with addView and switched through the tab model, with only the
 * active one in the main panel. The loader runs its tasks and then refreshes the active view, and
 * destroy deactivates and clears every view. A second test checks how the view mode shows or hides
 * the toolbar and status bar. Each View writes its calls to the shared log, so the log assertions
 * check call order.
 */
package veldaren.wintab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import veldaren.wintab.grid.WintabViewMode;

/** A window tab shows one of its views at a time between its toolbar and status bar, and fills them on load. */
class WinTabTest {

    private final List<String> log = new ArrayList<>();

    /** A view noting what the tab asks of it. */
    private final class View implements WintabView {
        final String name;
        View(String name) { this.name = name; }
        /**
         * Every view reports itself as not empty.
         */
        public boolean isEmpty() { return false; }
        public void activate() { log.add(name + " on"); }
        public void deactivate() { log.add(name + " off"); }
        public void refresh() { log.add(name + " refresh"); }
        public void setFont(Font font) { }
        public void clear() { log.add(name + " clear"); }
        public Dimension getPreferredSize() { return new Dimension(10, 10); }
    }

    /**
     * Reads which component the main panel's BorderLayout holds at a position. The casts expect
     * the main component to be a JPanel with a BorderLayout.
     */
    private static Object shown(WinTab tab, String where) {
        return ((BorderLayout) ((JPanel) tab.getMainComponent()).getLayout()).getLayoutComponent(where);
    }

    @Test
    void switchingViewsShowsTheChosenOneAndLoadingRefreshesIt() throws Exception {
        WinTab tab = new WinTab("Chart");
        View a = new View("a");
        View b = new View("b");
        JLabel aView = new JLabel("a");
        JLabel bView = new JLabel("b");
        // The first view added becomes active at once, which logs "a on".
        tab.addView(a, aView);
        tab.addView(b, bView);
        assertSame(aView, shown(tab, BorderLayout.CENTER));
        tab.getTabModel().setActiveView(b);
        assertSame(bView, shown(tab, BorderLayout.CENTER));
        // Switching views replaces the center component instead of stacking it, leaving one
        // component in the panel.
        assertEquals(1, ((JPanel) tab.getMainComponent()).getComponentCount());
        tab.getLoader().addTask(() -> log.add("task"));
        // The loader runs on the event thread. The expected log shows the task running before the
        // refresh, and only the active view b being refreshed.
        SwingUtilities.invokeAndWait(() -> tab.getLoader().load());
        assertTrue(tab.getLoader().isLoaded());
        assertEquals(List.of("a on", "a off", "b on", "task", "b refresh"), log);
        tab.destroy();
        // The first five log entries come from before destroy. destroy then deactivates and clears
        // each view in the order they were added, a included, although a was already off.
        assertEquals(List.of("a off", "a clear", "b off", "b clear"), log.subList(5, 9));
        assertTrue(tab.getTabModel().getViews().isEmpty());
    }

    @Test
    void theViewModeDecidesWhetherToolbarAndStatusBarShow() {
        WinTab tab = new WinTab("Quote");
        JLabel toolbar = new JLabel("tools");
        JLabel status = new JLabel("status");
        tab.setToolbar(toolbar);
        tab.setStatusBar(status);
        // COMPACT shows the toolbar but hides the status bar. NONE hides the toolbar, and FULL
        // shows both.
        tab.setViewMode(WintabViewMode.COMPACT);
        assertTrue(toolbar.isVisible());
        assertFalse(status.isVisible());
        tab.setViewMode(WintabViewMode.NONE);
        assertFalse(toolbar.isVisible());
        tab.setViewMode(WintabViewMode.FULL);
        assertTrue(toolbar.isVisible() && status.isVisible());
    }
}
