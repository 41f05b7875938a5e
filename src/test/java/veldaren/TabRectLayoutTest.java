package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.ComponentOrientation;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.IContentProvider;

/** TabRectLayout: the toolkit tabbed pane places its tabs in runs that fit the pane's width. */
class TabRectLayoutTest {

    private static JtsTabbedPane pane(int width, String... titles) {
        JtsTabbedPane pane = new JtsTabbedPane(IContentProvider.NULL, "Test");
        for (String t : titles) {
            pane.addTab(t, new JPanel());
        }
        pane.setSize(width, 200);
        pane.doLayout();
        return pane;
    }

    @Test
    void tabsWrapIntoRunsInsideThePane() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JtsTabbedPane pane = pane(260, "Columns", "Targets", "Orders", "Trades", "Alerts", "Accounts", "Charts", "Scanners");
            assertTrue(pane.getTabRunCount() > 1);
            for (int i = 0; i < pane.getTabCount(); i++) {
                Rectangle r = pane.getBoundsAt(i);
                assertTrue(r.x >= 0 && r.x + r.width <= 260, "tab " + i + " " + r);
                assertTrue(r.height > 0);
            }
            JtsTabbedPane wide = pane(2000, "Columns", "Targets", "Orders");
            assertEquals(1, wide.getTabRunCount());
            assertEquals(wide.getBoundsAt(0).y, wide.getBoundsAt(2).y);
            assertEquals(wide.getBoundsAt(0).x + wide.getBoundsAt(0).width, wide.getBoundsAt(1).x);
        });
    }

    @Test
    void rightToLeftMirrorsAndATooWideTabStaysInOneRun() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JtsTabbedPane pane = new JtsTabbedPane(IContentProvider.NULL, "Test");
            pane.addTab("Columns", new JPanel());
            pane.addTab("Targets", new JPanel());
            pane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            pane.setSize(2000, 200);
            pane.doLayout();
            assertTrue(pane.getBoundsAt(0).x > pane.getBoundsAt(1).x);
            assertTrue(pane.getBoundsAt(0).x + pane.getBoundsAt(0).width <= 2000);
            JtsTabbedPane narrow = pane(20, "A very long tab title");
            assertEquals(1, narrow.getTabRunCount());
        });
    }
}
