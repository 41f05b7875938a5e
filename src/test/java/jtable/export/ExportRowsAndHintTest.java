/*
 * Checks which rows ExportRowFilter.accept lets into a page export and the text of HintCountdown.
 * A ChangeableRow passes only with a contract, a HeaderRow passes without one, and an OrderRow is
 * refused even with one. The countdown shows whole seconds left, rounded up.
 */
package jtable.export;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jfix.ColumnFilter;
import veldaren.table.HeaderRow;

/** Which table rows a page export writes out, and the seconds left on the export hint. */
class ExportRowsAndHintTest {

    private static final ExportRowFilter EXPORTED = new ExportRowFilter();
    private static final Contract2 IBM = new Contract2(1, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    /**
     * Sets the contract and returns the same row with its own type, so rows can be built inline.
     */
    private static <R extends TableRow> R with(R row, Contract2 contract) {
        row.setContract(contract);
        return row;
    }

    @Test
    void tradableRowsWithAContractAndEditableRowsAreExported() {
        assertTrue(EXPORTED.accept(with(new ChangeableRow(null), IBM)));
        assertTrue(EXPORTED.accept(new HeaderRow(null, 1, "Tech", Color.GRAY))); // no contract needed
    }

    @Test
    void rowsWithoutAContractAndOtherKindsAreLeftOut() {
        assertFalse(EXPORTED.accept(new ChangeableRow(null)));
        assertFalse(EXPORTED.accept(with(new OrderRow(), IBM)));
    }

    @Test
    void theHintCountsDownWholeSecondsRoundedUp() {
        // Started and stopped at once, the text still shows the full 5 seconds of the 5000 ms.
        HintCountdown countdown = new HintCountdown(null, 5000, 100, null);
        countdown.start();
        countdown.stop();
        assertTrue(countdown.getText().startsWith("5 "), countdown.getText());
        // The argument is elapsed time against the 5000 ms total: 900 ms left rounds up to 1, 2000
        // ms left gives 2, nothing left gives 0.
        assertTrue(countdown.formatRemaining(4100).startsWith("1 "));
        assertTrue(countdown.formatRemaining(3000).startsWith("2 "));
        assertTrue(countdown.formatRemaining(5000).startsWith("0 "));
    }
}
