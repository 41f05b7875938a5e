package feature.optionchain.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.optionchain.OptionChainFacade;
import jclient.Instrument2;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.option.gui.OptionRow;

/** Scrolling the option chain to a contract's row keeps two rows above it in view. */
class ScrollToRowTaskTest {

    private OptionChainContext chain;
    private int rowHeight;

    private Point scrollTo(String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (chain == null) {
                chain = new OptionChainContext(new OptionChainFacade(null, null), null);
                List<OrderRow> rows = new ArrayList<>();
                rows.add(new OptionRow(null)); // a row without instrument is stepped over
                for (int i = 1; i <= 20; i++) {
                    rows.add(new OptionRow(new Instrument2(100 + i, "OPT" + i, ColumnFilter.OPTION, "SMART", "USD")));
                }
                OptionChainContext.tableModel(chain).setRows(rows);
                chain.setSize(300, 100);
                chain.doLayout();
                rowHeight = OptionChainContext.table(chain).getRowHeight();
            }
            chain.scrollTo(key);
        });
        SwingUtilities.invokeAndWait(() -> { }); // the scroll runs later on the event thread
        Point[] p = new Point[1];
        SwingUtilities.invokeAndWait(() -> p[0] = OptionChainContext.scrollPane(chain).getViewport().getViewPosition());
        return p[0];
    }

    @Test
    void theMatchingRowShowsWithTwoRowsAboveIt() throws Exception {
        Instrument2 tenth = new Instrument2(110, "OPT10", ColumnFilter.OPTION, "SMART", "USD");
        Point shown = scrollTo(tenth.contractKey());
        assertEquals(new Point(0, 8 * rowHeight), shown); // row 10 of the table, rows 8 and 9 above it
    }

    @Test
    void rowsNearTheTopAndUnknownContractsScrollToTheTop() throws Exception {
        Instrument2 first = new Instrument2(101, "OPT1", ColumnFilter.OPTION, "SMART", "USD");
        scrollTo(new Instrument2(115, "OPT15", ColumnFilter.OPTION, "SMART", "USD").contractKey());
        assertEquals(new Point(0, 0), scrollTo(first.contractKey()));
        scrollTo(new Instrument2(115, "OPT15", ColumnFilter.OPTION, "SMART", "USD").contractKey());
        assertEquals(new Point(0, 0), scrollTo("999@SMART"));
    }
}
