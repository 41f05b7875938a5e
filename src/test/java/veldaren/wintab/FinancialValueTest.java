/*
 * Tests the recent-contract list of FinancialValue through addContract and removeElement. conids
 * reads the list back as conids in list order, with the newest first. A new FinancialValue comes
 * with each test instance, so every test starts from an empty list.
 */
package veldaren.wintab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import trader.configuration.data.QuoteElement;

/** The recent contracts a window's contract combo lists: newest first, each once, at most twenty. */
class FinancialValueTest {

    private final FinancialValue recent = new FinancialValue(null);

    private static Contract2 stock(int conid) {
        return new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD");
    }

    private List<Integer> conids() {
        return recent.getElements().stream().map(e -> e.getContract().getConid()).collect(Collectors.toList());
    }

    @Test
    void aPickedContractMovesToTheTopWithoutADuplicate() {
        // Adding 1, 2 and 3 gives [3, 2, 1]. Adding 1 again moves it to the front rather than
        // adding a copy, giving [1, 3, 2].
        recent.addContract(null, stock(1));
        recent.addContract(null, stock(2));
        recent.addContract(null, stock(3));
        recent.addContract(null, stock(1));
        assertEquals(List.of(1, 3, 2), conids());
        QuoteElement top = recent.getElements().get(0);
        // Removing the top element leaves [3, 2].
        recent.removeElement(top);
        assertEquals(List.of(3, 2), conids());
    }

    @Test
    void emptyContractsAreIgnoredAndTheOldestFallsOffPastTheLimit() {
        // A null contract and a contract with conid 0 and empty strings are both ignored.
        recent.addContract(null, null);
        recent.addContract(null, new Contract2(0, "", null, "", ""));
        assertTrue(recent.getElements().isEmpty());
        // Two more than the limit are added, so the two oldest (1 and 2) fall off. With a limit of
        // twenty, 22 adds leave 22 at index 0 down to 3 at the last index.
        for (int i = 1; i <= FinancialValue.MAX_ENTRIES + 2; i++) {
            recent.addContract(null, stock(i));
        }
        assertEquals(FinancialValue.MAX_ENTRIES, recent.getElements().size());
        assertEquals(FinancialValue.MAX_ENTRIES + 2, conids().get(0));
        assertEquals(3, conids().get(FinancialValue.MAX_ENTRIES - 1));
    }
}
