/*
 * Checks that pointing a TapeTable at a new contract clears the bars stored for the previous one.
 */
package feature.tape.ui;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import feature.tape.data.TapeTimeSpan;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The tape's table: what it shows belongs to the contract it follows. */
class TapeTableTest {

    @Test
    void switchingTheContractDropsTheBarsOfTheOldTape() {
        TapeTable table = new TapeTable(null, null);
        table.setContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        // An anonymous span from 0 to 1 is stored at row 0; after the switch getBarAt(0, 0) must
        // be null.
        table.setBarAt(0, new TapeTimeSpan(0, 1) { });
        table.setContract(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"));
        assertNull(table.getBarAt(0, 0));
    }
}
