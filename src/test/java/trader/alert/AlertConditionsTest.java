/*
 * Exercises the alert data types directly. MarginCushionAlert is parsed, validated, copied and
 * loaded from numbered tags. TimeAlert writes the time typed last, and Conjunction maps to and
 * from its codes. AlertMatcher decides whether an alert with one MarketCondition applies to a
 * fixed IBM stock contract on NYSE.
 */
package trader.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.CalendarDate;
import trader.alert.action.AlertMatcher;
import trader.alert.data.Alert;
import trader.alert.data.AlertStatus;
import trader.alert.data.Conjunction;
import trader.alert.data.FieldReader;
import trader.alert.data.MarginCushionAlert;
import trader.alert.data.MarketCondition;
import trader.alert.data.TimeAlert;
import trader.alert.data.ValidationException;
import trader.common.FixParseException;
import trader.common.InvalidInputException;

/** Alert conditions: the margin-cushion percent typed and read, the time typed, conjunction codes, and matching alerts to a contract. */
class AlertConditionsTest {

    @Test
    void marginCushionPercentIsTypedValidatedAndReadBack() throws Exception {
        MarginCushionAlert alert = new MarginCushionAlert();
        alert.setFromString("25");
        alert.validate();
        assertEquals(25, ((MarginCushionAlert) alert.copy()).getPercent());
        assertThrows(InvalidInputException.class, () -> alert.setFromString("abc"));
        // 100 is refused as input, and a refused value leaves the earlier 25 in place.
        assertThrows(InvalidInputException.class, () -> alert.setFromString("100"));
        assertEquals(25, alert.getPercent());
        // FieldReader maps tag numbers to text; tag 6245 carries the percent, here 40.
        alert.load(new FieldReader(Map.of(6245, "40")));
        assertEquals(40, alert.getPercent());
    }

    @Test
    void marginCushionOutsideOneToNinetyNineFailsValidation() {
        MarginCushionAlert alert = new MarginCushionAlert();
        // A new alert fails validate with an exception, while isValid reports true once the
        // percent is 99.
        assertThrows(ValidationException.class, alert::validate);
        alert.setPercent(99);
        assertTrue(alert.isValid());
        // Copying from a different alert kind marks this one INVALID but leaves its own percent
        // untouched.
        alert.copyFrom(new TimeAlert());
        assertEquals(AlertStatus.INVALID, alert.getStatus());
        assertEquals(99, alert.getPercent());
    }

    @Test
    void aTimeTypedOverAKeptZoneTextIsTheOneWritten() throws Exception {
        TimeAlert alert = new TimeAlert();
        // setFromString then types a new time over the one given here, and appendTo must write
        // that later time under tag 6223.
        alert.setTimeAndZone(CalendarDate.parseDate("20250301"), "20250301-10:00:00");
        alert.setFromString("20250305 14:30:00");
        StringBuffer written = new StringBuffer();
        alert.appendTo(written);
        assertTrue(written.toString().contains("6223=" + alert.getTime().toFixString()), written.toString());
    }

    @Test
    void conjunctionCodesReadAndWritten() throws Exception {
        assertSame(Conjunction.AND, Conjunction.fromCode('a'));
        assertSame(Conjunction.OR, Conjunction.fromCode('o'));
        assertSame(Conjunction.NONE, Conjunction.fromCode('n'));
        assertThrows(FixParseException.class, () -> Conjunction.fromCode('x'));
        // codeFor(true) on OR gives 'n', the same code that reads back as NONE; codeFor(false)
        // gives OR's own 'o'.
        assertEquals('n', Conjunction.OR.codeFor(true));
        assertEquals('o', Conjunction.OR.codeFor(false));
    }

    /**
     * Builds a one-condition alert and asks a matcher for contract 7 (IBM, STOCK, NYSE) whether it
     * accepts it.
     */
    private static boolean matches(String symbol, ColumnFilter type, String exchange) {
        MarketCondition condition = new MarketCondition();
        condition.setSymbol(symbol);
        condition.setType(type);
        condition.setExchange(exchange);
        Alert alert = new Alert(true);
        alert.getConditions().add(condition);
        return new AlertMatcher(new Contract2(7, "IBM", ColumnFilter.STOCK, "NYSE", "USD")).accept(alert);
    }

    @Test
    void marketConditionMatchesTheContractOrAnyWildcard() {
        assertTrue(matches("IBM", ColumnFilter.STOCK, "NYSE"));
        // ANY in all three fields matches, while a single differing field in each of the next
        // three cases is enough to fail.
        assertTrue(matches("ANY", ColumnFilter.ANY, "ANY"));
        assertFalse(matches("MSFT", ColumnFilter.STOCK, "NYSE"));
        assertFalse(matches("IBM", ColumnFilter.OPT, "NYSE"));
        assertFalse(matches("IBM", ColumnFilter.STOCK, "ARCA"));
        // A matcher with no contract accepts nothing, not even an alert that has no conditions.
        assertFalse(new AlertMatcher(null).accept(new Alert(true)));
    }
}
