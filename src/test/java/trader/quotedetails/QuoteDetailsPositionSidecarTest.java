/*
 * Passes order rows to the session's quote details panel through showFor(row, table), then
 * collects the visible QuoteDetailsSidecar windows owned by the table's container. The container
 * and table are created by the first showFor call in a test and reused by later calls, so a second
 * row reaches the sidecar the first row opened. close() closes the table's sidecar and disposes
 * the container; it relies on showFor having run at least once.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;
import jfix.ColumnFilter;
import jtable.basic.TableView;
import trader.quotedetails.sidecar.SidecarContent;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/** A table's position rows open the quote details sidecar beside the table's window, one sidecar per window. */
class QuoteDetailsPositionSidecarTest {

    private final ClientContext session = ClientContext.getInstance();
    /**
     * Tests compare contracts with assertSame, so these instances must be the ones read back.
     */
    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 msft = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
    private ActivatableContainer window;
    private TableView<Object> table;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            session.getTradingPanels().getQuoteDetails().closeFor(table);
            window.dispose();
        });
    }

    /**
     * The row type decides the case: POSITION_ROW opens a sidecar and REGULAR_ROW opens none.
     */
    private static OrderRow row(Contract2 contract, int type) {
        OrderRow row = new OrderRow(new Order(contract));
        row.setRowType(type);
        return row;
    }

    /** Shows the row's quote details for the table, as a click on its contract does; the sidecars shown after. */
    private List<QuoteDetailsSidecar> showFor(OrderRow row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (session.getMainFrame() == null) {
                new MainWindow(session, "main");
            }
            // Created only on the first call, so every call in one test uses the same table and
            // owner window.
            if (window == null) {
                window = new ActivatableContainer();
                table = new TableView<>(new DefaultTableModel(1, 1), null);
                // Tab is subclassed anonymously so it can be instantiated here.
                Tab tab = new Tab(null) { };
                tab.setPanel(new JScrollPane(table));
                window.addTab(tab);
                window.setVisible(true);
            }
            session.getTradingPanels().getQuoteDetails().showFor(row, table);
        });
        // An empty invokeAndWait returns only after the work queued during showFor has run.
        SwingUtilities.invokeAndWait(() -> { }); // the sidecar is packed and shown later
        List<QuoteDetailsSidecar> shown = new ArrayList<>();
        // Only visible sidecars owned by this test's container count, so windows from other tests
        // are ignored.
        for (Window w : Window.getWindows()) {
            if (w instanceof QuoteDetailsSidecar && w.isVisible() && w.getOwner() == window) {
                shown.add((QuoteDetailsSidecar) w);
            }
        }
        return shown;
    }

    private static Contract2 contractOf(QuoteDetailsSidecar sidecar) {
        // The contract is read through the sidecar's callback, cast to SidecarContent.
        return ((SidecarContent) sidecar.sidecarCallback).getTabGroup().getContract();
    }

    @Test
    void aPositionRowOpensTheSidecarShowingItsContract() throws Exception {
        List<QuoteDetailsSidecar> shown = showFor(row(ibm, TableRow.POSITION_ROW));
        assertEquals(1, shown.size());
        assertSame(ibm, contractOf(shown.get(0)));
        assertTrue(session.getTradingPanels().getQuoteDetails().isOpenFor(table));
    }

    @Test
    void anotherPositionIsShownInTheOpenSidecar() throws Exception {
        QuoteDetailsSidecar first = showFor(row(ibm, TableRow.POSITION_ROW)).get(0);
        // The second position produces the same single sidecar, now switched to MSFT.
        assertEquals(List.of(first), showFor(row(msft, TableRow.POSITION_ROW)));
        assertSame(msft, contractOf(first));
    }

    @Test
    void aRowWithoutAPositionOpensNone() throws Exception {
        // A regular row yields an empty list, and the panel reports nothing open for the table.
        assertEquals(List.of(), showFor(row(ibm, TableRow.REGULAR_ROW)));
        assertFalse(session.getTradingPanels().getQuoteDetails().isOpenFor(table));
    }

    @Test
    void closingTheSidecarLetsTheNextPositionOpenANewOne() throws Exception {
        QuoteDetailsSidecar first = showFor(row(ibm, TableRow.POSITION_ROW)).get(0);
        SwingUtilities.invokeAndWait(() -> session.getTradingPanels().getQuoteDetails().closeFor(table));
        // Closing disposes the sidecar, so the next position must produce a new instance rather
        // than this one.
        assertFalse(first.isDisplayable());
        assertFalse(session.getTradingPanels().getQuoteDetails().isOpenFor(table));
        List<QuoteDetailsSidecar> shown = showFor(row(msft, TableRow.POSITION_ROW));
        assertEquals(1, shown.size());
        assertNotSame(first, shown.get(0));
    }
}
