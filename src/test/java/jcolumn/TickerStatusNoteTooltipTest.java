/*
 * Checks that a ticker status reported with a note puts the note into the status icon's tooltip.
 * The row's AS_IS instrument state gets a status with its note flag set, and the row is rendered
 * through IconRenderer on the event dispatch thread. The icons' tooltips are then gathered, and
 * the status tooltip must be HTML, with the status text first and the TICKER_STATUS_NOTE text
 * after a line break at the end.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** A reported ticker status that comes with a note shows the note in the status icon's tooltip, under the status. */
class TickerStatusNoteTooltipTest {

    /**
     * Every component with a TooltipProvider client property contributes its tooltip, searched
     * depth first through the cell's children.
     */
    private static void collect(Component c, List<String> out) {
        if (c instanceof JComponent && ((JComponent) c).getClientProperty("iconTooltipProvider") instanceof TooltipProvider) {
            out.add(((TooltipProvider) ((JComponent) c).getClientProperty("iconTooltipProvider")).getTooltip());
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, out);
            }
        }
    }

    @Test
    void aStatusWithANoteShowsTheNoteInsideTheHtmlTooltip() throws Exception {
        OrderRow row = new OrderRow(new Order(new Contract2(93_201, "STN", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
        row.getContract().instrumentStates().getState(KeepAlivePreference.AS_IS).setStatus("Paused by venue", true);
        List<String> tips = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            MultiTextRenderer cell = new MultiTextRenderer();
            IconRenderer.render(Layout.DEFAULT, row, cell);
            collect(cell, tips);
        });
        // Picks the one tooltip naming the status; any other icon tooltips in the cell are
        // ignored.
        String tip = tips.stream().filter(t -> t != null && t.contains("Paused by venue")).findFirst().orElse(null);
        assertNotNull(tip, tips.toString());
        assertTrue(tip.startsWith("<html>"), tip);
        assertTrue(tip.endsWith("<br>" + Tags.TICKER_STATUS_NOTE.text() + "</html>"), tip);
        // The status comes before the first break, so the note sits under it.
        assertTrue(tip.indexOf("Paused by venue") < tip.indexOf("<br>"), tip);
    }
}
