package lannovio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;
import feature.messages.Messages;
import feature.subscription.DeepSubscriptionMgr;
import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import pelbetec.selection.SelectionContext;
import trader.common.SubscriptionState;

/** Picking a quote in the book's quote table shows that quote's contract in the book. */
class BookQuoteHandlerTest {

    @BeforeAll
    static void noIntroMessage() {
        Messages.manualOrderTimeIntro.setActive(false);
    }

    private static Contract2 contract(int conid, String symbol) {
        return new Contract2(conid, symbol + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static ChangeableRow quote(Contract2 contract) {
        ChangeableRow row = new ChangeableRow(null);
        row.setContract(contract);
        return row;
    }

    @Test
    void selectingAQuoteRowShowsItsContractInTheBook() throws Exception {
        Contract2 ibm = contract(7301, "IBM");
        Contract2 msft = contract(7302, "MSFT");
        MarketDepthWindow[] book = new MarketDepthWindow[1];
        SwingUtilities.invokeAndWait(() -> book[0] = new MarketDepthWindow(ibm, new SubscriptionState(),
            new SelectionContext(WindowGroup.create()), DeepSubscriptionMgr.Sequence.ON_USER_ACTION));
        Window frame = book[0].getWindow().getComponent();
        try {
            BookQuoteHandler handler = new BookQuoteHandler(book[0]);
            assertEquals(Context.BOOK_TRADER_QUOTE_TABLE, handler.getContext(null));
            JComponent table = book[0].getQuoteTable();
            SwingUtilities.invokeAndWait(() -> {
                OrderRow other = new OrderRow();
                other.setContract(msft);
                handler.selectionChanged(table, new TableRow[] { other });
                handler.selectionChanged(table, new TableRow[] { quote(null) });
            });
            flush();
            assertEquals(ibm.getSymbol(), book[0].getSession().getSymbol(), "rows that are no quotes, or have no contract, change nothing");

            SwingUtilities.invokeAndWait(() -> handler.selectionChanged(table, new TableRow[] { quote(msft), quote(ibm) }));
            flush();
            assertEquals(msft.getSymbol(), book[0].getSession().getSymbol(), "the first selected quote is shown");
        } finally {
            SwingUtilities.invokeAndWait(() -> book[0].dispose());
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
