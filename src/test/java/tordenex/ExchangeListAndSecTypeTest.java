/*
 * Checks that ValueFactory parses security-type text into ColumnFilter values and that normalize
 * turns its default value into NONE while leaving other values as they are.
 */
package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** The security type read from a basket file. */
class ExchangeListAndSecTypeTest {

    @Test
    void secTypeTextIsParsedAndTheDefaultBecomesNone() {
        assertEquals(ColumnFilter.STOCK, ValueFactory.fromString("STK"));
        // The default's own text parses back to the very same default instance.
        ColumnFilter fromDefault = ValueFactory.fromString(ValueFactory.defaultValue.toString());
        assertSame(ValueFactory.defaultValue, fromDefault);
        assertSame(ColumnFilter.NONE, ValueFactory.normalize(fromDefault));
        assertSame(ColumnFilter.STOCK, ValueFactory.normalize(ColumnFilter.STOCK));
    }
}
