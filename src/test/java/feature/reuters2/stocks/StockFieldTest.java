package feature.reuters2.stocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** Stock fundamentals fields: looked up by key, and their raw text as the column shows it. */
class StockFieldTest {

    @Test
    void anUnknownKeyMakesATextFieldKeptForLaterLookups() {
        StockField field = StockField.byKey("stockFieldTest.bookValue");
        assertEquals("stockFieldTest.bookValue", field.getTickName());
        assertEquals("12.3456", field.getFormatter().format("12.3456"));
        assertSame(field, StockField.byKey("stockFieldTest.bookValue"));
    }

    @Test
    void theDividendYieldRatioShowsInPercent() {
        assertEquals("2.50%", StockField.DIVIDEND_YIELD.getFormatter().format("0.025"));
    }
}
