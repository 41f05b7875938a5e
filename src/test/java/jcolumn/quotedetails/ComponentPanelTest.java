/*
 * Checks the order in which ComponentPanel lays out bid and ask labels. With the stacked layout
 * setting on, the bid pair comes first; otherwise the ask pair leads, and each pair is joined by
 * an inserted " x " label. laidOut flips the shared quote details setting, builds and lays out the
 * panel on the Swing event thread, then restores the setting. texts reads each child's text back
 * in component order.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import trader.quotedetails.QuoteDetailsConfig;

/** The bid/ask pair panel: bid and ask pairs joined by " x ", bid first only in the compact quote details. */
class ComponentPanelTest {

    private static List<String> texts(ComponentPanel panel) {
        List<String> texts = new ArrayList<>();
        for (Component c : panel.getComponents()) {
            // The cast assumes every child is a JLabel and throws ClassCastException if the panel
            // ever adds any other component.
            texts.add(((JLabel) c).getText());
        }
        return texts;
    }

    private static List<String> laidOut(boolean stacked) throws Exception {
        QuoteDetailsConfig config = ClientContext.getInstance().getSettings().getLayoutSettings().getQuoteDetailsSettings();
        boolean was = config.isStackedLayout();
        List<String> result = new ArrayList<>();
        config.setStackedLayout(stacked);
        try {
            SwingUtilities.invokeAndWait(() -> {
                ComponentPanel panel = new ComponentPanel();
                List<Component> parts = List.of(new JLabel("bid"), new JLabel("bidSize"), new JLabel("ask"), new JLabel("askSize"));
                // Laying out twice with the same parts checks that a second call replaces the
                // children rather than appending them: the expected lists hold six labels, not
                // twelve.
                panel.layoutComponents(parts);
                panel.layoutComponents(parts);
                result.addAll(texts(panel));
            });
        } finally {
            // Restored even when invokeAndWait throws, so a failed run cannot leave the stacked
            // layout switched for later tests.
            config.setStackedLayout(was);
        }
        return result;
    }

    @Test
    void compactQuoteDetailsShowBidThenAsk() throws Exception {
        assertEquals(List.of("bid", " x ", "bidSize", "ask", " x ", "askSize"), laidOut(true));
    }

    @Test
    void otherwiseTheAskPairLeads() throws Exception {
        assertEquals(List.of("ask", " x ", "askSize", "bid", " x ", "bidSize"), laidOut(false));
    }
}
