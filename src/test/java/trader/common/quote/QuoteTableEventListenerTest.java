package trader.common.quote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.PortfolioDataModel;

/** Input into a quote panel's rows: a picked contract fills the row or adds one, typing is noted, and the symbol editor lets go of its row. */
class QuoteTableEventListenerTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 MSFT = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void pickedContractFillsTheRowOrAddsOne() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            QuotePanel panel = new QuotePanel();
            QuoteTableEventListener events = new QuoteTableEventListener(panel);
            InnerQuoteTable rows = panel.getInnerTable();

            events.onContractSelected(IBM, null);
            events.onContractSelected(IBM, null);
            assertEquals(1, rows.getRowCount(), "a contract already shown is not added again");
            OrderRow row = rows.getRow(0);
            assertSame(IBM, row.getContract());
            events.onContractSelected(MSFT, row);
            assertSame(MSFT, row.getContract());
            assertEquals(1, rows.getRowCount());

            assertTrue(events.isAccepted(row));
            assertFalse(events.isAccepted(null));
            assertEquals(0, panel.getLastUserInput());
            events.onSymbolEntered("AAPL", row, SymbolInfo.values()[0]);
            assertTrue(panel.getLastUserInput() > 0, "typing is noted");
        });
    }

    @Test
    void symbolEditorLetsGoOfItsRowWhenEditingEnds() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            InnerQuoteTable rows = new InnerQuoteTable();
            rows.addContract(IBM);
            OrderRow row = rows.getRow(0);
            rows.editRow(row);
            JComboBox<String> editor = InnerQuoteTable.getEditorPanel(rows);
            editor.setSelectedItem("");
            rows.getCellEditor().stopCellEditing();
            assertNull(InnerQuoteTable.getPendingRow(rows));
            assertSame(IBM, row.getContract(), "nothing typed, nothing changed");

            rows.editRow(row);
            rows.getCellEditor().cancelCellEditing();
            assertNull(InnerQuoteTable.getPendingRow(rows));
        });
    }

    @Test
    void lookedUpContractFillsAChildRowAndOtherRowsGetTheSymbolBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            InnerQuoteTable rows = new InnerQuoteTable();
            QuoteInputAcceptor input = new QuoteInputAcceptor(rows);
            ChildOrder child = new ChildOrder(null);
            new SymbolInputCallback(input, child, "IBM").onContract(IBM);
            assertSame(IBM, child.getContract());

            List<String> typed = new ArrayList<>();
            rows.setInputModel(new PortfolioDataModel() {
                @Override
                public void onSymbolInput(String symbol, OrderRow row, SymbolInfo info) {
                    typed.add(symbol + " " + info);
                }
            });
            InnerQuoteTable.setStopSuppressed(rows, true);
            new SymbolInputCallback(input, new OrderRow(), "MSFT").onContract(MSFT);
            new SymbolInputCallback(input, new OrderRow(), "AAPL").onContract(null);
            assertEquals(List.of("MSFT HOME_EXCHANGE", "AAPL SELECT_PRODUCT"), typed, "the home exchange flag holds for one answer");
        });
    }
}
