package feature.folio.sleeveapi;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** A sleeve holding as the partitioner logs it: one pipe-separated row, with a missing cost or contract shown plainly. */
class SleeveHoldingTest {

    @Test
    void holdingRowsListTheValuesInColumnOrder() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
            SleeveHolding held = new SleeveHolding(8314, ibm, 1.0, 150.254, 151.0, 0.25, 2500.5, new Fraction(100), "USD");
            assertEquals("8314|1.00|150.25|151.00|0.2500|2500.50|100|USD|" + ibm.toDisplayString(), held.formatRow());
            assertEquals(held.formatRow(), held.toString());

            // a position without a price snapshot: no average cost and no contract
            SleeveHolding unpriced = new SleeveHolding(99, null, 1.0, Double.MAX_VALUE, 0, 0.1234567, 10, new Fraction(1, 2), "EUR");
            assertEquals("99|1.00|0.00|0.00|0.1235|10.00|1/2|EUR|NULL", unpriced.formatRow());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
