/*
 * Tests the Tolerance policies that decide whether a fresh ColumnValue replaces the stored one.
 * The number compared is carried in the symbol string, so "10.000" and "10.003" are values, not
 * tickers. standard() compares numerically within a tolerance, DEFAULT compares exactly, and
 * tokenBased() reads only the first token. A ProcessorValueMap payload turns the standard policy
 * back to exact comparison.
 */
package feature.multifetcher;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import feature.multifetcher.processor.ProcessorValueMap;
import jclient.Contract2;

/** Multi-fetch change detection: whether a fresh column value replaces the stored one. */
class ToleranceTest {

    /**
     * The two flags passed here are the only booleans that vary; either one set forces a
     * replacement even when the text is equal.
     */
    private static ColumnValue value(String symbol, String exchange, boolean urgent, boolean tracked, Object payload) {
        return new ColumnValue(Contract2.DEFAULT, 1, symbol, exchange, false, urgent, tracked, false, false, 0, 0,
                payload, true);
    }

    private static ColumnValue value(String symbol) {
        return value(symbol, null, false, false, "");
    }

    @Test
    void standardPolicyReplacesOnlyOnChangeBeyondTolerance() {
        Tolerance p = Tolerance.standard();
        // A move of 0.003 from 10.000 is kept as the same value, a move of 0.005 replaces it.
        assertFalse(value("10.000").shouldReplace(p, value("10.003")));
        assertTrue(value("10.000").shouldReplace(p, value("10.005")));
        assertTrue(value("10").shouldReplace(p, value("10", null, true, false, "")));
        assertTrue(value("10").shouldReplace(p, value("10", null, false, true, "")));
    }

    @Test
    void halfToleranceCountsOnlyAfterTheWindow() {
        Tolerance p = Tolerance.standard();
        // True here means the change counts: a 0.003 move counts only once the first argument
        // passes 60000, not at 60000, and a 0.002 move does not count even then.
        assertFalse(p.closeEnough(60_000, 10.0, 10.003));
        assertTrue(p.closeEnough(60_001, 10.0, 10.003));
        assertFalse(p.closeEnough(60_001, 10.0, 10.002));
    }

    @Test
    void mapComparisonFlagsKeySetChangesAndAnySingleKeyChange() {
        Tolerance p = Tolerance.standard();
        // A 0.001 move on one key gives false, a 0.01 move gives true, and adding or dropping a
        // key gives true whatever the values.
        assertFalse(p.allKeysClose(0, Map.of("a", 1.0, "b", 2.0), Map.of("a", 1.001, "b", 2.0)));
        assertTrue(p.allKeysClose(0, Map.of("a", 1.0, "b", 2.0), Map.of("a", 1.0, "b", 2.01)));
        assertTrue(p.allKeysClose(0, Map.of("a", 1.0, "b", 2.0), Map.of("a", 1.0)));
        assertTrue(p.allKeysClose(0, Map.of("a", 1.0), Map.of("a", 1.0, "b", 2.0)));
    }

    @Test
    void exactPolicyComparesSymbolAndExchangeOnlyWhenBothSet() {
        Tolerance p = Tolerance.DEFAULT;
        // An exchange set on only one side is ignored, and the symbols alone decide; with both
        // exchanges set, "NYSE" against "ARCA" differs.
        assertTrue(p.differs(value("IBM"), value("MSFT")));
        assertFalse(p.differs(value("IBM", "NYSE", false, false, ""), value("IBM")));
        assertTrue(p.differs(value("IBM", "NYSE", false, false, ""), value("IBM", "ARCA", false, false, "")));
    }

    @Test
    void tokenPolicyParsesOnlyTheFirstToken() {
        Tolerance p = Tolerance.tokenBased();
        // 1.25 to 1.26 stays within tolerance and the differing currency token is not compared;
        // 1.25 to 1.40 differs.
        assertFalse(p.differs(value("1.25 USD"), value("1.26 EUR")));
        assertTrue(p.differs(value("1.25 USD"), value("1.40 USD")));
    }

    @Test
    void mapPayloadsFallBackToExactComparison() {
        ColumnValue a = value("10.000", null, false, false, new ProcessorValueMap(Map.of(), Map.of()));
        // 10.001 against 10.000 would be within the standard tolerance, yet with a map payload any
        // text change differs.
        assertTrue(Tolerance.standard().differs(a, value("10.001")));
        assertFalse(Tolerance.standard().differs(a, value("10.000")));
    }
}
