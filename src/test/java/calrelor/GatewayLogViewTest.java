/*
 * A single test swaps a fresh ServiceHub into GatewayAdapter's static settings and puts the saved
 * one back in finally, so later tests see the settings they had. It polls for log text that
 * arrives asynchronously, clicks Clear on the event thread, then drives the status line through
 * the hub's live state and the frame's connection callback.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import calrelor.IGatewayUserInterface.GatewayConnection;
import ji18n.Language;

/** The gateway window's log view: the gateway's log lines appear in it, Clear empties it, and its status line counts the API sessions. */
class GatewayLogViewTest {

    /**
     * Reads the log panel's scroll pane; its viewport's view must be a JTextArea or the cast
     * throws.
     */
    private static String logText(GatewayFrame frame) {
        return ((JTextArea) GatewayPanel.contentView(frame.getLogPanel()).getViewport().getView()).getText();
    }

    /**
     * Depth-first search in component order that returns the first JButton whose text equals the
     * given one, or null. Swing components are Containers, so the search also descends into
     * buttons that don't match.
     */
    private static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                JButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void logLinesShowUntilClearedAndTheStatusLineCountsSessions() throws Exception {
        GWClient.getAppTitle(); // the gateway's start sets up its logging
        ServiceHub saved = GatewayAdapter.getServiceHub();
        ServiceHub hub = new ServiceHub();
        GatewayAdapter.setSettings(hub);
        GatewayFrame frame = new GatewayFrame(null);
        try {
            SwingUtilities.invokeAndWait(frame::showWindow);
            CtciConnector.logMessage("order routing probe line");
            // Polls up to 40 times, about 2 s. The empty invokeAndWait lets events already queued
            // on the event thread run before the next check.
            for (int i = 0; i < 40 && !logText(frame).contains("order routing probe line"); i++) {
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> { });
            }
            assertTrue(logText(frame).contains("order routing probe line"), logText(frame));

            SwingUtilities.invokeAndWait(() -> button(frame.getLogPanel(), Language.getText("Clear")).doClick());
            // Checked as soon as the click returns, so the clearing must happen within the click's
            // handling on the event thread.
            assertEquals("", logText(frame));

            hub.getLiveState().setSessionCount(3);
            frame.onConnectionChanged(GatewayConnection.GATEWAY_API_SERVER, false, 3);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(Language.getText("API_Sessions") + ": 3", GatewayPanel.statusArea(frame.getLogPanel()).getText());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            GatewayAdapter.setSettings(saved);
        }
    }
}
