package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.HotkeySelection2;

/** The term structure of a selected contract: asked for by its exchange and product, and only for a term structure contract where the session allows it. */
class TermStructureActionTest {

    private final ClientContext client = ClientContext.getInstance();
    private final boolean allowedBefore = client.isTermStructureAllowed();

    @AfterEach
    void restore() {
        client.setEnabled("termStructureAllowed", allowedBefore);
    }

    private static HotkeySelection2<Contract2> selection(ColumnFilter type) {
        return new HotkeySelection2<>(new Contract2(9101, "VX", type, "CFE", "USD"), null, null);
    }

    @Test
    void theQueryNamesTheExchangeAndProductEncoded() {
        Contract2 contract = new Contract2(9100, "VX", ColumnFilter.TERM_STRUCTURE, "CFE&X", "USD");
        contract.setTradingClass("VX M");
        assertEquals("exchname=CFE%26X&prodname=VX+M", TermStructureAction.buildQueryString(contract));
    }

    /** Only a first selected term structure contract runs it, and only while the session allows term structures. */
    @Test
    void onlyAnAllowedTermStructureSelectionCanRun() {
        client.setEnabled("termStructureAllowed", true);
        assertTrue(TermStructureAction.canExecute(TermStructureAction.INSTANCE,
                new HotkeySelection2[] { selection(ColumnFilter.TERM_STRUCTURE), selection(ColumnFilter.STOCK) }));
        assertFalse(TermStructureAction.canExecute(TermStructureAction.INSTANCE,
                new HotkeySelection2[] { selection(ColumnFilter.STOCK), selection(ColumnFilter.TERM_STRUCTURE) }));
        assertFalse(TermStructureAction.canExecute(TermStructureAction.INSTANCE, new HotkeySelection2[0]));

        client.setEnabled("termStructureAllowed", false);
        assertFalse(TermStructureAction.canExecute(TermStructureAction.INSTANCE,
                new HotkeySelection2[] { selection(ColumnFilter.TERM_STRUCTURE) }));
    }
}
