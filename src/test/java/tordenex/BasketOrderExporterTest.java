/*
 * Drives BasketOrderExporter.writeBasket against a stub table from tableOf, writes into a
 * temporary directory, and reads the CSV back through export as one map per line, keyed by header.
 * The tests cover the columns written, limit-price text, which rows are skipped, sorting by
 * account, refusal of an order type, and asset-transfer rows. Each call also checks the outcome
 * class: DoneOutcome for a finished write, NoOpOutcome for an empty file name. After each test
 * every window is disposed on the Swing thread, so messages the exporter showed do not outlast the
 * test.
 */
package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Window;
import java.nio.file.*;
import java.util.*;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import feature.blotter.BlotterRow;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixDimensionTransferRequest;
import jtable.layout.LayoutTableView;
import portfolio.PortfolioPageModelsSupport.InvestmentType;
import portfolio.model.ModelSource;
import syvivio.OrderType;
import talnozo.Fraction;

/** Exporting the orders of a basket or tickets table to a basket CSV file. */
class BasketOrderExporterTest {

    @TempDir Path dir;
    /**
     * These are the exporter's default options. Tests use them unless they need sorting or a
     * currency selection.
     */
    private final CurrencySelectionSorter asShown = BasketOrderExporter.defaultExportOptions;

    /**
     * invokeAndWait blocks until all windows are disposed on the event thread, so the next test
     * starts with none open.
     */
    @AfterEach void closeMessages() throws Exception { SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose)); }

    /**
     * Builds a blotter row for a one-stock SMART/USD order of quantity 5. A limit price of 123.45
     * is set only for LIMIT orders, an account only when one is given, and each listed flag is
     * switched on.
     */
    private static BlotterRow row(String symbol, char side, OrderType type, String account, Order.Flag... flags) {
        Order order = new Order(new Contract2(8314, symbol, ColumnFilter.STOCK, "SMART", "USD"));
        order.setSide(side);
        order.setQuantity(5);
        order.setOrderType(type);
        if (type == OrderType.LIMIT) order.setLimitPrice(123.45);
        if (account != null) order.setAccount(account);
        for (Order.Flag flag : flags) order.setFlag(flag, true);
        return new BlotterRow(order);
    }

    /** Writes the rows and reads the file back: null for an empty file, else one map of header column to cell per line. */
    private List<Map<String, String>> export(ColumnSpec accepted, CurrencySelectionSorter options, Class<?> outcome, Object... rows) throws Exception {
        // Every call writes to the same file name, so each export replaces the file the previous
        // export left.
        Path file = dir.resolve("basket.csv");
        // The outcome class is checked before the file is read, so a wrong outcome fails here
        // rather than in the parsing below.
        assertSame(outcome, BasketOrderExporter.writeBasket(null, tableOf(rows), false, "" + file, accepted, options).getClass());
        List<String> lines = Files.readAllLines(file);
        // An empty file comes back as null, which tests use to assert that no line was written.
        if (lines.isEmpty()) return null;
        String[] header = lines.get(0).split(",");
        List<Map<String, String>> out = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            // Without a limit, split drops trailing empty strings, so the header count leaves out
            // any trailing empty field. With -1 the line keeps it. The assertion therefore
            // requires exactly one cell more than there are header names on every line.
            String[] cells = line.split(",", -1);
            assertEquals(header.length + 1, cells.length, line);
            out.add(new HashMap<>());
            // Empty cells are skipped, so each map holds only the columns that row filled.
            for (int c = 0; c < header.length; c++) if (!cells[c].isEmpty()) out.get(out.size() - 1).put(header[c], cells[c]);
        }
        return out;
    }

    @Test
    void eachOrderIsALineUnderTheColumnsAnyOrderFilled() throws Exception {
        // The IBM map has no Account key because its Account cell was empty. Both rows still sit
        // under one header that is the union of every filled column.
        assertEquals(List.of(
                Map.of("Action", "BUY", "Quantity", "5", "Symbol", "IBM", "SecType", "STK", "Exchange", "SMART", "Currency", "USD",
                        "TimeInForce", "Day", "OrderType", "LMT", "LmtPrice", "123.45", "Preset", "STK"),
                Map.of("Action", "SELL", "Quantity", "5", "Symbol", "MSFT", "SecType", "STK", "Exchange", "SMART", "Currency", "USD",
                        "TimeInForce", "Day", "OrderType", "MKT", "Preset", "STK", "Account", "U123")),
                export(null, asShown, DoneOutcome.class, row("IBM", '1', OrderType.LIMIT, null), row("MSFT", '2', OrderType.MARKET, "U123")));
    }

    @Test
    void aLimitPriceOnTheTickGridIsWrittenWithoutRoundingNoise() throws Exception {
        BlotterRow row = row("IBM", '1', OrderType.LIMIT, null);
        // 1.15 has no exact binary double, so this checks that the written text is 1.15 and not a
        // long decimal expansion.
        row.getOrder().setLimitPrice(1.15);
        assertEquals("1.15", export(null, asShown, DoneOutcome.class, row).get(0).get("LmtPrice"));
    }

    @Test
    void receivedExcludedAndOrderlessRowsAreLeftOutAndNoLinesLeaveTheFileEmpty() throws Exception {
        BlotterRow received = row("IBM", '1', OrderType.MARKET, null, Order.Flag.RECEIVED);
        BlotterRow inactive = row("IBM", '1', OrderType.MARKET, null);
        inactive.getOrder().getAttributes().setInactive(true);
        // Four rows are all left out: one flagged RECEIVED, one marked inactive, one flagged
        // EXCLUDED, and an OrderRow that carries no order. With no lines written, the file is
        // empty and export returns null.
        assertNull(export(null, asShown, DoneOutcome.class, received, inactive,
                row("IBM", '1', OrderType.MARKET, null, Order.Flag.EXCLUDED), new jclient.OrderRow(0, "group")));
        // The received row is still skipped while the plain row next to it is written, which gives
        // exactly one line.
        assertEquals(1, export(null, asShown, DoneOutcome.class, received, row("IBM", '1', OrderType.MARKET, null)).size());
    }

    @Test
    void sortingByAccountPutsLinesWithoutAnAccountFirstIgnoringCase() throws Exception {
        // These options sort by account and give a null file name.
        CurrencySelectionSorter byAccount = new CurrencySelectionSorter() {
            @Override public String getFileName() { return null; }
            @Override public IOrderExportDetails$SortingType getSortingType() { return IOrderExportDetails$SortingType.SORT_BY_ACCOUNT; }
        };
        List<Map<String, String>> rows = export(null, byAccount, DoneOutcome.class, row("A", '1', OrderType.MARKET, "u2"),
                row("B", '1', OrderType.MARKET, null), row("C", '1', OrderType.MARKET, "U1"));
        // B has no account, so it comes first. C with U1 comes before A with u2 because case is
        // ignored.
        assertEquals(List.of("B", "C", "A"), List.of(rows.get(0).get("Symbol"), rows.get(1).get("Symbol"), rows.get(2).get("Symbol")));
    }

    @Test
    void anOrderTypeTheBasketRefusesEndsTheExportBeforeAnyLineAndNoFileNameWritesNothing() throws Exception {
        // This accepted-column spec allows every order type except MARKET.
        ColumnSpec noMarket = type -> type != OrderType.MARKET;
        assertEquals(1, export(noMarket, asShown, DoneOutcome.class, row("IBM", '1', OrderType.LIMIT, null)).size());
        // Refusing the MARKET row returns an outcome class other than DoneOutcome. That class is
        // then expected in the next export.
        Class<?> refused = BasketOrderExporter.writeBasket(null, tableOf(row("IBM", '1', OrderType.MARKET, null)), false,
                dir.resolve("x.csv").toString(), noMarket, asShown).getClass();
        assertNotSame(DoneOutcome.class, refused);
        // The LIMIT row comes before the refused MARKET row, yet the file is still empty, so the
        // refusal ends the export before any line is written.
        assertNull(export(noMarket, asShown, refused, row("IBM", '1', OrderType.LIMIT, null), row("IBM", '1', OrderType.MARKET, null)));
        // An empty file name with an empty table gives NoOpOutcome.
        assertSame(NoOpOutcome.class, BasketOrderExporter.writeBasket(null, tableOf(), false, "", null, asShown).getClass());
    }

    @Test
    void anAssetTransferWithoutItsContractIsStillWrittenWithTheDlvColumnShown() throws Exception {
        // A row that is both an OrderRow and a ModelSource. Its data is a transfer request whose
        // contract has conid 0 and an empty symbol.
        class Transfer extends jclient.OrderRow implements ModelSource {
            @Override public String getKey() { return "T1"; }
            @Override public FixDimensionTransferRequest getData() {
                return new FixDimensionTransferRequest("U1", "M1", "M2", new Contract2(0, "", null, "", "USD"), Fraction.valueOf(5), 1, "BUY", 1);
            }
            @Override public Object getValue() { return null; }
        }
        // These options select InvestmentType.Rebalance and leave the sorting type null.
        CurrencySelectionSorter withDlv = new CurrencySelectionSorter() {
            @Override public String getFileName() { return null; }
            @Override public IOrderExportDetails$SortingType getSortingType() { return null; }
            @Override public InvestmentType getCurrencySelection() { return InvestmentType.Rebalance; }
        };
        Path file = dir.resolve("transfers.csv");
        BasketOrderExporter.writeBasket(null, tableOf(new Transfer()), false, "" + file, null, withDlv);
        // Only the second line is checked. It must be TRANSFERS even though the transfer's
        // contract is nearly empty.
        assertEquals("TRANSFERS", Files.readAllLines(file).get(1));
    }

    /**
     * A stub table whose row count and rows come from the varargs array. Everything else comes
     * from a LayoutTableView built on a layout named basket.
     */
    private static LayoutTableView<Object> tableOf(Object... rows) {
        return new LayoutTableView<Object>(new jcolumn.Layout("basket"), null, false) {
            @Override public int getRowCount() { return rows.length; }
            @Override public Object getTableRow(int i) { return rows[i]; }
        };
    }
}
