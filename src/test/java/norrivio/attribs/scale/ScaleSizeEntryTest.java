/*
 * Checks two scale size fields, ScaleMaxQty and ScaleInitialComponentSize. setFromText trims and
 * parses a whole quantity, zero included. Negative text throws a ValidationException with that
 * field's own message, and non-numeric text is refused too. A refused entry keeps the earlier
 * value. parseValue maps blank text to Integer.MAX_VALUE.
 */
package norrivio.attribs.scale;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import ji18n.Language;
import syvivio.OrderType;
import trader.common.ValidationException;

/** Scale order sizes typed in the ticket: parsed as contract quantities, negative sizes refused with their own message. */
class ScaleSizeEntryTest {

    private final Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));

    @Test
    void typedSizesAreParsedAndKept() throws Exception {
        ScaleMaxQty max = new ScaleMaxQty();
        max.setFromText(" 250 ", order, OrderType.LIMIT);
        ScaleInitialComponentSize initial = new ScaleInitialComponentSize();
        initial.setFromText("0", order, OrderType.LIMIT);
        assertEquals(List.of(250, 0), List.of(max.getValue(), initial.getValue()));
        // parseValue only parses and returns, so blank text comes back as Integer.MAX_VALUE while
        // max keeps 250.
        assertEquals(Integer.MAX_VALUE, max.parseValue("  ", order), "blank is no value");
    }

    @Test
    void negativeSizeIsRefusedWithTheAttributesMessageAndNotTaken() throws Exception {
        ScaleMaxQty max = new ScaleMaxQty();
        max.setFromText("40", order, OrderType.LIMIT);
        ValidationException e = assertThrows(ValidationException.class, () -> max.setFromText("-5", order, OrderType.LIMIT));
        assertEquals(Language.get("Invalid_scale_max_amount"), e.getMessage());
        // The refused -5 leaves the earlier 40 in place.
        assertEquals(40, max.getValue());
        e = assertThrows(ValidationException.class, () -> new ScaleInitialComponentSize().setFromText("-1", order, OrderType.LIMIT));
        assertEquals(Language.get("Invalid_scale_init_component_size"), e.getMessage());
        assertThrows(ValidationException.class, () -> max.setFromText("abc", order, OrderType.LIMIT));
    }
}
