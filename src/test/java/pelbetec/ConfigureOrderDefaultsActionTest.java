/*
 * Checks ConfigureOrderDefaultsAction.isEnabled on selection groups built from contracts. Two
 * options on the same symbol enable it. A null group, an empty group, a stock, options on two
 * symbols, an option mixed with a futures option, and a group holding an empty contract all
 * disable it.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

/** The order defaults action is offered for a selection of derivatives of one instrument and type only. */
class ConfigureOrderDefaultsActionTest {

    private static SelectionGroup group(Contract2... contracts) {
        HotkeySelection2[] selections = new HotkeySelection2[contracts.length];
        for (int i = 0; i < contracts.length; i++) {
            // Each contract is wrapped alone, with null for the other two selection arguments.
            selections[i] = new HotkeySelection2<>(contracts[i], null, null);
        }
        // The same array is passed as the first and the third argument of the group.
        return new SelectionGroup(selections, Context.TRADING_PAGE, selections);
    }

    private static Contract2 contract(int conid, String symbol, ColumnFilter type) {
        return new Contract2(conid, symbol, type, "SMART", "USD");
    }

    @Test
    void enabledOnlyForDerivativesOfOneInstrumentAndType() {
        ConfigureOrderDefaultsAction action = new ConfigureOrderDefaultsAction();
        Contract2 ibmCall = contract(1, "IBM", ColumnFilter.OPT), ibmPut = contract(2, "IBM", ColumnFilter.OPT);
        assertTrue(action.isEnabled(group(ibmCall, ibmPut)));

        assertFalse(action.isEnabled(null));
        assertFalse(action.isEnabled(group()));
        assertFalse(action.isEnabled(group(contract(3, "IBM", ColumnFilter.STOCK))), "not a derivative");
        assertFalse(action.isEnabled(group(ibmCall, contract(4, "MSFT", ColumnFilter.OPT))), "another instrument");
        assertFalse(action.isEnabled(group(ibmCall, contract(5, "IBM", ColumnFilter.FOP))), "another type");
        // A contract with conid 0, blank strings and no type, paired with a valid option, is
        // enough to disable the action.
        assertFalse(action.isEnabled(group(ibmCall, new Contract2(0, "", null, "", ""))), "an empty contract");
    }
}
