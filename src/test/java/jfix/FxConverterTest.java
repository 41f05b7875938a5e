/*
 * Tests the shared FxConverter instance, which holds per-currency rates against USD, matches codes
 * whatever their case and keeps a base currency. Rates persist between tests, so each test uses
 * its own codes, and the base is reset to USD after each one.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.BrokerException;

/** Amounts converted through the USD rates the session received; currency codes here are unique to this test. */
class FxConverterTest {

    private final FxConverter fx = FxConverter.instance();

    @AfterEach
    void restoreBase() {
        fx.setBaseCurrency(FxConverter.USD);
    }

    @Test
    void amountsConvertThroughTheirUsdValues() throws BrokerException {
        fx.setRate("qaa", 2.0);
        fx.setRate("QAB", 0.5);
        // 10 QAA is 10 × 2.0 = 20 USD, and 20 USD is 20 / 0.5 = 40 QAB.
        assertEquals(40.0, fx.convert("QAA", 10, "QAB"), 1e-9);
        assertEquals(20.0, fx.convert("qaa", 10, "USD"), 1e-9);
        assertEquals(7.0, fx.convert("QAZ", 7, "qaz"), 1e-9, "same currency needs no rate");
        // QAY has no rate, so the conversion throws BrokerException.
        assertThrows(BrokerException.class, () -> fx.convert("QAA", 1, "QAY"));
    }

    @Test
    void unitValueIsInTheBaseCurrency() {
        fx.setRate("QAC", 3.0);
        fx.setRate("QAD", 1.5);
        fx.setBaseCurrency("qad");
        assertEquals("QAD", fx.getBaseCurrency());
        // The unit value of QAC in base QAD is 3.0 / 1.5 = 2.0; an unknown code gives NaN instead
        // of throwing.
        assertEquals(2.0, fx.convert("QAC"), 1e-9);
        assertTrue(Double.isNaN(fx.convert("QAX")));
    }

    @Test
    void unusableRatesAreIgnored() {
        fx.setRate("QAE", 4.0);
        fx.setRate("QAE", 0);
        fx.setRate("QAE", -1);
        fx.setRate("QAE", Double.POSITIVE_INFINITY);
        // Zero, negative and infinite rates leave the earlier 4.0 in place.
        assertEquals(4.0, fx.getRate("qae"), 1e-9);
        assertFalse(fx.hasRate("QAW"));
        assertTrue(Double.isNaN(fx.getRate(null)));
    }
}
