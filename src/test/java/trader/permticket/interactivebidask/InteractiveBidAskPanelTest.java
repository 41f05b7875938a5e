/*
 * Builds InteractiveBidAskPanel instances with a null first argument and checks three things:
 * their title label's font, the overlay label's visibility across widths, and that scrolling to
 * the bid brings the bid column's first component into the viewport. The scroll test builds, lays
 * out, checks and disposes its frame entirely on the event dispatch thread.
 */
package trader.permticket.interactivebidask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.swift.SwiftEntry;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveCompId;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode;

/** The interactive bid/ask panel: its labels, the overlay and scrolling to a side. */
class InteractiveBidAskPanelTest {

    @Test
    void buildsWithLabelsInTheRowFont() {
        InteractiveBidAskPanel panel = new InteractiveBidAskPanel(null, InteractiveMode.PRICE_LINE);
        assertEquals(InteractiveBidAskPanel.getRowFont(panel), InteractiveBidAskPanel.getTitleLabelOf(panel).getFont());
    }

    @Test
    void overlayKeepsItsStateBetweenHideAndShowWidths() {
        InteractiveBidAskPanel panel = new InteractiveBidAskPanel(null, InteractiveMode.PRICE_LINE);
        // At width 38 a fresh panel shows the label; after 20 hides it, 38 alone does not show it
        // again, so visibility depends on the earlier state and not only on the width.
        panel.updateLabelVisibility(38);
        assertTrue(panel.isLabelVisible());
        panel.updateLabelVisibility(20);
        panel.updateLabelVisibility(38);
        assertFalse(panel.isLabelVisible());
    }

    @Test
    void scrollsToTheBidInTheLastRow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            InteractiveBidAskPanel panel = new InteractiveBidAskPanel(null, InteractiveMode.TICK);
            List<SwiftEntry> quotes = new ArrayList<>();
            // The bid is added first, then twelve ask rows with ticks 0 to 11.
            quotes.add(new SwiftEntry("Bid", "", 0, 0));
            for (int tick = 0; tick < 12; tick++) {
                quotes.add(new SwiftEntry("Ask", "+", tick, 0));
            }
            panel.setQuotes(quotes);
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.pack();
            // pack lays the frame out at its preferred size; setSize then shrinks it and validate
            // lays it out again at 150 by 120 before the scroll.
            frame.setSize(150, 120);
            frame.validate();
            try {
                panel.getVisibleFlag().set(false);
                panel.scrollToComponent(InteractiveCompId.BID);
                // Rows show in reverse order, so the bid is the last column of the strip.
                Container content = (Container) panel.getScrollPane().getViewport().getView();
                Container bidColumn = (Container) content.getComponent(content.getComponentCount() - 1);
                Rectangle led = bidColumn.getComponent(0).getBounds();
                // The component's bounds are relative to the bid column, so they are shifted by
                // the column's position to get coordinates in the view, where the view rectangle
                // is measured.
                led.translate(bidColumn.getX(), bidColumn.getY());
                Rectangle view = panel.getScrollPane().getViewport().getViewRect();
                assertTrue(view.contains(led));
            } finally {
                // Disposed even when an assertion fails, so no frame is left open.
                frame.dispose();
            }
        });
    }
}
