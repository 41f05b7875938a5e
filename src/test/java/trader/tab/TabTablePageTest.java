package trader.tab;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.Context;

/** The hidden table page a tab keeps out of view: it hears its row model's clears and lets go of its tab on destroy. */
class TabTablePageTest {

    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void aHiddenPageHearsItsRowsClearedAndTakesNoOtherOwner() {
        JPanel tab = new JPanel();
        TabTablePage page = new TabTablePage(ibm, tab);
        assertTrue(page.getRowModel().getClearingHandlers().contains(page));
        assertSame(Context.HIDDEN_PAGE, page.getSelectionContext());
        assertFalse(page.acceptsOwner(ibm));
        assertFalse(page.canClose());
        page.destroy();
        assertNull(page.getOwner());
        assertNull(page.getComponent());
    }
}
