package trader.common.quote;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** Clicking a quote panel's underlying: the first row in a quote list, the symbol field in a combo. */
class UnderlyingClickTaskTest {

    private QuotePanel panel;

    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Builds a panel with one row; the click runs queued on the event thread, as the panel sends it. */
    private void clickWith(Contract2 underlying, QuotePanel$Mode mode) throws Exception {
        onEdt(() -> {
            panel = new QuotePanel();
            panel.getInnerTable().addContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
            // one shown column, as a layout would give
            QuotePanel.getTable(panel).addColumn(new javax.swing.table.TableColumn(0));
            QuotePanel.getUnderlyingPanel(panel).setVisible(false);
            panel.setContract(underlying);
            panel.setMode(mode);
            panel.clickUnderlying();
        });
        onEdt(() -> { });
    }

    @Test
    void quoteListClicksFirstRowAndComboOpensUnderlyingField() throws Exception {
        Contract2 aapl = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");

        clickWith(aapl, QuotePanel$Mode.NORMAL);
        assertEquals(0, QuotePanel.getTable(panel).getSelectedRow());
        assertFalse(QuotePanel.getUnderlyingPanel(panel).isVisible());

        clickWith(aapl, QuotePanel$Mode.COMBO);
        assertEquals(-1, QuotePanel.getTable(panel).getSelectedRow());
        assertTrue(QuotePanel.getUnderlyingPanel(panel).isVisible());
    }

    @Test
    void withoutUnderlyingNothingHappens() throws Exception {
        clickWith(Contract2.EMPTY, QuotePanel$Mode.COMBO);
        assertEquals(-1, QuotePanel.getTable(panel).getSelectedRow());
        assertFalse(QuotePanel.getUnderlyingPanel(panel).isVisible());
    }
}
