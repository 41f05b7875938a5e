/*
 * Checks that IconRenderer adds the ticker status icon to a contract cell when the contract's
 * AS_IS instrument state has a status text or is halted. The helpers render a row into a
 * MultiTextRenderer on the event dispatch thread and gather the tooltip of each component that
 * carries an "iconTooltipProvider" client property. The width check compares the totalWidth of a
 * plain row with that of a row whose state has a status.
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
import trader.common.Icons;
import trader.common.tag.Tags;

/** The trading status marker of the contract cell: a contract with a reported status or a halt gets the status icon, whose tooltip tells the status. */
class TickerStatusIconTest {

    /**
     * Walks the rendered component tree depth first and records the tooltip text of each icon that
     * carries a TooltipProvider.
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

    private static List<String> tips(OrderRow row) throws Exception {
        List<String> tips = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            MultiTextRenderer cell = new MultiTextRenderer();
            IconRenderer.render(Layout.DEFAULT, row, cell);
            collect(cell, tips);
        });
        return tips;
    }

    /**
     * Builds a new contract and order for account U100; the tests pass distinct conids for the
     * plain, paused and halted rows.
     */
    private static OrderRow row(int conid) {
        return new OrderRow(new Order(new Contract2(conid, "STS", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
    }

    @Test
    void aReportedStatusOrAHaltAddsTheStatusIconTellingTheStatus() throws Exception {
        OrderRow plain = row(93_101);
        OrderRow paused = row(93_102);
        paused.getContract().instrumentStates().getState(KeepAlivePreference.AS_IS).setStatus("Paused by venue", false);
        // The status icon adds its width plus IconRenderer.ICON_GAP, so the paused row must be
        // wider than the plain one by exactly that amount.
        int icon = Icons.TICKER_STATUS.icon().getIconWidth() + IconRenderer.ICON_GAP;
        assertEquals(IconRenderer.totalWidth((jclient.TableRow) plain, new MultiTextRenderer()) + icon,
                IconRenderer.totalWidth((jclient.TableRow) paused, new MultiTextRenderer()));
        // The collected tips are passed as the failure message, to show what was found when no
        // tooltip matches.
        assertTrue(tips(paused).stream().anyMatch(t -> t != null && t.contains("Paused by venue")), tips(paused).toString());
        assertTrue(tips(plain).stream().noneMatch(t -> t != null && t.contains("Paused by venue")));

        OrderRow halted = row(93_103);
        // A halt without any status text still produces the icon, with "Halted" in its tooltip.
        halted.getContract().instrumentStates().getState(KeepAlivePreference.AS_IS).setHalted(true);
        assertTrue(tips(halted).stream().anyMatch(t -> t != null && t.contains("Halted")), tips(halted).toString());
    }
}
