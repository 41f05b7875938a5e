/*
 * Checks the order `ContractScanner.contractOrder` gives mixed objects: scanner rows by their
 * contract's rank, then rows without a contract, then anything that is not a `ContractScanner`.
 * `row(null)` builds a row with no contract. Each row's `toString` prints its rank, so a failed
 * list comparison shows the ranks.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;

class ScanResultOrderTest {

    private static ContractScanner row(Integer rank) {
        Contract contract = null;
        if (rank != null) {
            contract = new Contract();
            contract.setRank(rank);
        }
        // The effectively final copy `c` lets the anonymous class capture the contract, which is
        // assigned conditionally above.
        final Contract c = contract;
        return new ContractScanner() {
            public Contract getScanContract() { return c; }
            public Contract2 getScanView() { return null; }
            public void setScanView(Contract2 view) { }
            public void onScanComplete(Contract contract, ScanResponse response) { }
            public void onScanFailed(Contract contract, ScanResponse response) { }
            public void stop() { }
            public boolean isScanning() { return false; }
            public void start() { }
            public String toString() { return String.valueOf(rank); }
        };
    }

    @SuppressWarnings("unchecked")
    @Test
    void rowsSortByRankThenRowsWithoutContractThenOtherObjects() {
        ContractScanner r3 = row(3), r0 = row(0), none = row(null), r1 = row(1);
        Object other = "not a scanner";
        List<Object> rows = new ArrayList<>(Arrays.asList(other, r3, none, r0, r1));
        rows.sort(ContractScanner.contractOrder);
        // Rank order 0, 1, 3 comes first, then the row without a contract, then the String.
        assertEquals(Arrays.asList(r0, r1, r3, none, other), rows);
        assertEquals(0, ContractScanner.contractOrder.compare(row(2), row(2)));
        // Equal ranks compare as 0, and so do two objects that are not scanner rows.
        assertEquals(0, ContractScanner.contractOrder.compare("a", "b"));
    }
}
