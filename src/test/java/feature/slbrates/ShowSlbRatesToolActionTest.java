package feature.slbrates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jclient.Contract2;

import jfix.ColumnFilter;

import org.junit.jupiter.api.Test;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

class ShowSlbRatesToolActionTest {

    private static SelectionGroup groupOf(Contract2... contracts) {
        HotkeySelection2[] selections = new HotkeySelection2[contracts.length];
        for (int i = 0; i < contracts.length; i++) {
            selections[i] = new HotkeySelection2<>(contracts[i], null, null);
        }
        return new SelectionGroup(selections, null, null);
    }

    @Test
    void slbRatesAreOfferedForStocksAndDecidedByTheFirstSelection() {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "NYSE", "USD");
        Contract2 option = new Contract2(9001, "IBM", ColumnFilter.OPT, "CBOE", "USD");
        assertTrue(ShowSlbRatesToolAction.isEligible(groupOf(stock)));
        assertFalse(ShowSlbRatesToolAction.isEligible(groupOf(option)));
        assertTrue(ShowSlbRatesToolAction.isEligible(groupOf(stock, option)));
        assertFalse(ShowSlbRatesToolAction.isEligible(groupOf(option, stock)));
    }

    @Test
    void missingOrEmptySelectionsCountAsEligible() {
        assertTrue(ShowSlbRatesToolAction.isEligible(null));
        assertTrue(ShowSlbRatesToolAction.isEligible(groupOf()));
        assertTrue(ShowSlbRatesToolAction.isEligible(groupOf(new Contract2(0, "", ColumnFilter.OPT, "", ""))));
    }
}
