/*
 * Builds an IBM call with strike 3.3 and checks its one-line form: side, ratio, symbol, expiry,
 * strike with the given separator, right.
 */
package jalrorio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** A combo leg written as one line. */
class ComboLegTest {

    @Test
    void strikeRoundedToTheBucketIsWrittenWithoutNoiseDigits() {
        Contract2 option = new Contract2(11, "IBM", ColumnFilter.OPT, "SMART", "USD");
        option.setExpiry("20240119");
        option.setStrike(3.3);
        option.setRight('C');
        // With ',' as separator and 0.1 as the bucket, 3.3 comes out as "3,3" with no stray
        // digits.
        assertEquals("SELL 2 IBM 20240119 3,3 C", new ComboLeg(option, 2, ComboLeg.SELL).format(',', 0.1));
    }
}
