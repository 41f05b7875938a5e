/*
 * Checks that interned sources with the same symbol and kind and no exchange sort by ascending
 * contract id, in whatever order they were created or listed.
 */
package feature.derivatives;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** Underlying sources of derivative requests: their order in sorted lists. */
class ContractSourceTest {

    @Test
    void sourcesWithoutAnExchangeSortByConid() {
        ContractSource later = ContractSource.intern(93002, "CCC", ColumnFilter.STOCK, null);
        ContractSource first = ContractSource.intern(93001, "CCC", ColumnFilter.STOCK, null);
        List<ContractSource> sources = new ArrayList<>(List.of(later, first));
        // The input is in descending id order, so a sort that changed nothing would fail the
        // assertion.
        Collections.sort(sources);
        assertEquals(List.of(first, later), sources);
    }
}
