package com.ib.chart.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The panel that covers a chart with a loading indicator and lines up warning icons in its corner. */
class LoadingPanelTest {

    private static final Icon ICON = HostAdapterFixture.ICON;

    @BeforeAll
    static void startHost() {
        HostAdapterFixture.start();
    }

    @AfterAll
    static void stopHost() {
        HostAdapterFixture.stop();
    }

    private static void flushEventQueue() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static String[] tooltips(LoadingPanel panel) {
        return Arrays.stream(panel.warningPanel.getComponents()).map(c -> ((JLabel) c).getToolTipText()).toArray(String[]::new);
    }

    @Test
    void theLoadingIndicatorShowsAfterTheDelayOnlyWhileStillLoading() throws Exception {
        LoadingPanel panel = new LoadingPanel(new JPanel());
        try {
            panel.setLoading(true);
            assertTrue(panel.isLoading());
            assertFalse(panel.loadingWidget.isVisible()); // not before the delay has passed
            new LoadingDelayTask(panel).run();
            flushEventQueue();
            assertTrue(panel.loadingWidget.isVisible());

            panel.setLoading(false);
            flushEventQueue();
            assertFalse(panel.loadingWidget.isVisible());
            new LoadingDelayTask(panel).run(); // a delay that ends after loading stopped
            flushEventQueue();
            assertFalse(panel.loadingWidget.isVisible());
        } finally {
            panel.destroy();
        }
    }

    @Test
    void warningsLineUpByPriorityInTheLowerRightCornerAndCanBeHiddenOneByOne() {
        JPanel content = new JPanel();
        content.setBounds(0, 0, 400, 300);
        LoadingPanel panel = new LoadingPanel(content);
        try {
            JLabel stale = panel.addWarningIconWithTooltip("stale", ICON, 5);
            panel.addWarningIconWithTooltip("no volatility", ICON);
            panel.setWarningVisible("<html>no prices<br></html>");
            assertNull(panel.addWarningIconWithTooltip("", ICON, 9));
            assertArrayEquals(new String[] { "<html>no prices<br></html>", "no volatility", "stale" }, tooltips(panel));
            int width = panel.warningPanel.getWidth();
            assertEquals(400 - 30 - width, panel.warningPanel.getX());
            assertEquals(300 - 40, panel.warningPanel.getY());

            assertFalse(panel.hideWarnig(stale));
            panel.setWarningVisible(null);
            assertArrayEquals(new String[] { "no volatility" }, tooltips(panel));
        } finally {
            panel.destroy();
        }
    }
}
