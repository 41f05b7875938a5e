/*
 * Tests UnitNumberFormat, the size field's format, for a cash order and a share order under US
 * number rules. Also tests the LabeledValue lookups that step to the next or previous size choice.
 * A cash order formats the whole amount followed by the contract's currency, while a share order
 * keeps fractions. Text that can't be parsed is handed back by parseObject and defaulted by parse.
 */
package feature.market;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import jclient.Contract2;
import jclient.Order;
import org.junit.jupiter.api.Test;
import trader.order.entry.SizeInput$SizeInputType;
import trader.order.pcttoggle.PercentQtyToggle;

/** Order size entry: the size field's amount/percent format and stepping through the labelled size choices. */
class MarketSizeFormatTest {
    /**
     * Ascending choices 1, 2 and 5; the lookups below step through them in this order.
     */
    private static final List<LabeledValue<Double>> CHOICES =
            List.of(new LabeledValue<>(1.0, "1"), new LabeledValue<>(2.0, "2"), new LabeledValue<>(5.0, "5"));

    private static UnitNumberFormat format(Order order) {
        // Locale.US fixes the comma as the grouping sign, which the "1,234 USD" parse relies on.
        return new UnitNumberFormat(NumberFormat.getInstance(Locale.US), order, SizeInput$SizeInputType.TOTAL_QTY);
    }

    /**
     * Each call builds a new Order on a contract with a null type, trading in USD.
     */
    private static Order order() { return new Order(new Contract2(931_001, "UNF", null, "SMART", "USD")); }

    @Test
    void cashQuantityOrderShowsWholeAmountWithCurrency() {
        Order cash = order();
        cash.setCashQuantity(1000);
        // The cash amount is shown without its fraction: 12.7 gives 12, followed by the currency.
        assertEquals("12 USD", format(cash).format(12.7));
        // Parsing drops the grouping comma and the currency suffix, giving 1234.
        assertEquals(1234L, format(cash).parse("1,234 USD").longValue());
    }

    @Test
    void shareOrderShowsThePlainSize() {
        UnitNumberFormat f = format(order());
        assertEquals("12.7", f.format(12.7));
        // Only the leading number is read, so the percent label and any words after it are
        // ignored.
        assertEquals(12L, f.parse("12 " + PercentQtyToggle.pctLabel(true) + " more").longValue());
    }

    @Test
    void unparseableTextIsHandedBackOrDefaulted() {
        UnitNumberFormat f = format(order());
        // parseObject gives back the text itself when it isn't a number, while parse falls back to
        // 500.0.
        assertEquals("abc", f.parseObject("abc"));
        assertEquals(500.0, f.parse("abc"));
    }

    @Test
    void nextAndPreviousChoiceFollowTheList() {
        // findNext and findPrevious need the value to be on the list within the 1e-9 tolerance;
        // the value's neighbour in list order is returned.
        assertEquals(2.0, LabeledValue.findNext(CHOICES, 1.0, 1e-9));
        assertEquals(2.0, LabeledValue.findPrevious(CHOICES, 5.0, 1e-9));
        assertNull(LabeledValue.findNext(CHOICES, 5.0, 1e-9), "past the last choice");
        assertNull(LabeledValue.findPrevious(CHOICES, 1.0, 1e-9), "before the first choice");
        assertNull(LabeledValue.findNext(CHOICES, 3.0, 1e-9), "off-list without looking within");
        // The Within versions take a value between choices: 1.5 gives 2.0 as the nearest choice
        // above, and 3.0 gives 2.0 as the nearest below.
        assertEquals(2.0, LabeledValue.findNextWithin(CHOICES, 1.5, true, 1e-9), "the nearest one above");
        assertEquals(2.0, LabeledValue.findPreviousWithin(CHOICES, 3.0, true, 1e-9));
    }
}
