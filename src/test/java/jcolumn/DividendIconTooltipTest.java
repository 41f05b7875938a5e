/*
 * Renders the contract cell of a stock order row on the Swing event thread. It then walks the
 * cell's component tree and gathers every tooltip provider stored under the iconTooltipProvider
 * client property. Each provider is asked for its text after rendering has finished, and one of
 * the texts must be the plain dividend status label.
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
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** Drawing a contract cell: the dividend icon of a stock row carries a tooltip provider that gives the dividend status. */
class DividendIconTooltipTest {

    /**
     * Depth-first walk. A component counts only when its client property holds a TooltipProvider,
     * and every container is searched through its children, so providers at any depth are found.
     */
    private static void collect(Component c, List<TooltipProvider> out) {
        if (c instanceof JComponent && ((JComponent) c).getClientProperty("iconTooltipProvider") instanceof TooltipProvider) {
            out.add((TooltipProvider) ((JComponent) c).getClientProperty("iconTooltipProvider"));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, out);
            }
        }
    }

    @Test
    void theStockRowsDividendIconTellsItsStatus() throws Exception {
        OrderRow stock = new OrderRow(new Order(new Contract2(9691, "DIVI", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
        List<TooltipProvider> providers = new ArrayList<>();
        // invokeAndWait blocks until rendering and collection are done, so the list is complete
        // before the tooltips are read below.
        SwingUtilities.invokeAndWait(() -> {
            MultiTextRenderer cell = new MultiTextRenderer();
            IconRenderer.render(Layout.DEFAULT, stock, cell);
            collect(cell, providers);
        });
        List<String> tips = new ArrayList<>();
        for (TooltipProvider p : providers) {
            tips.add(p.getTooltip());
        }
        assertTrue(tips.contains(Tags.DIVIDEND_STATUS_PLAIN.getLabel()), tips.toString());
    }
}
