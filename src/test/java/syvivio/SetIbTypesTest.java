/*
 * Checks the fallback for a contract the server listed no order types for: its IbTypes answers
 * from the names that the shared IbTypeSource holds for the contract's security type. Each test
 * first sets the future list and afterwards puts back the saved list, because the source is
 * reached through ClientContext and any change would be seen by other tests.
 */
package syvivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.IbTypeSource;
import jfix.ColumnFilter;
import trader.order.confirm.OrderConfirmRules;

/** A contract the server listed no order types for answers from the list of its security type. */
class SetIbTypesTest {

    /**
     * A single source for the whole client, so any change made here is global.
     */
    private final IbTypeSource source = ClientContext.instance().getIbTypeSource();
    private Set<String> saved;

    @BeforeEach
    void listFutureTypes() {
        saved = source.find(ColumnFilter.FUT);
        // The lower-case stp checks that names match regardless of case.
        source.setTypes(ColumnFilter.FUT, Arrays.asList("stp", "LMT", "MIT", "DAY", "GTC"));
    }

    @AfterEach
    void restore() {
        source.setTypes(ColumnFilter.FUT, saved);
    }

    @Test
    void orderTypesAndTimesInForceComeFromTheSecurityTypesList() {
        Contract2 future = new Contract2(495512, "ES", ColumnFilter.FUT, "CME", "USD");
        IbTypes types = future.getIbTypes();
        assertTrue(types.isStop(), "names are matched whatever case the server sent");
        assertFalse(types.isMarket());
        assertFalse(types.isStopLimit());

        // isTifAllowed consults the same list, so a time in force is allowed only if the list
        // names it.
        assertTrue(OrderConfirmRules.isTifAllowed(future, '1'), "GTC is listed");
        assertFalse(OrderConfirmRules.isTifAllowed(future, '6'), "GTD is not listed");
    }

    @Test
    void entryBasedChecksSeeNothingAndLaterListsApplyToNewLookups() {
        Contract2 future = new Contract2(495512, "ES", ColumnFilter.FUT, "CME", "USD");
        IbTypes types = future.getIbTypes();
        assertFalse(types.isMarketIfTouched(), "MIT needs an entry with a state, which a settings list has not");
        // A settings list yields no entries with a state, so entryCount is zero and joinNames is
        // empty.
        assertEquals(0, types.entryCount());
        assertEquals("", types.joinNames());

        source.setTypes(ColumnFilter.FUT, Arrays.asList("MKT"));
        // Asking getIbTypes again after setTypes gives types built from the new list.
        assertTrue(future.getIbTypes().isMarket());
        assertFalse(future.getIbTypes().isStop(), "the new list replaces the old one");
    }
}
