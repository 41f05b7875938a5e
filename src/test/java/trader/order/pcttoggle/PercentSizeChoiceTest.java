/*
 * Checks the percent choices of the order size toggle built from PercentSharesQuantity values: the
 * text shown for the size and the percent, and what counts as a match or an equal value. It also
 * checks the inclusive percent range of -200 to 1000 and the share count for a percent of a
 * reference size. The last test turns on the static flag override, restores it in finally, and
 * compares the display's formatting with the contract formatter.
 */
package trader.order.pcttoggle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.market.LabeledValue;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jfix.ColumnFilter;
import jutils.Quantity;

/** Percent size choices of the order size toggle: their size and percent text, matching, the valid percent range and shares for a percent. */
class PercentSizeChoiceTest {

    /**
     * The arguments are the percent, the amount and the share count.
     */
    private static PercentSharesQuantity pct(double percent, double amount, double shares) {
        return new PercentSharesQuantity(percent, amount, shares);
    }

    @Test
    void choiceShowsWholeSizeAndRoundedPercent() {
        PercentSizeColumn choice = new PercentSizeColumn(pct(24.6, 49.9, 200));
        assertEquals("49", choice.getValue()); // floored
        // 24.6 is rounded to 25 for the label.
        assertEquals("25%", choice.getLabel());
        // Double.MAX_VALUE stands for no value, and it is shown as NA.
        assertEquals("NA", pct(Double.MAX_VALUE, Double.MAX_VALUE, 0).formatQuantity());
        assertEquals("NA", pct(Double.MAX_VALUE, 1, 0).formatRoundedPercent());
    }

    @Test
    void choiceMatchesSamePercentAndSharesOrItsPercentLabel() {
        PercentSizeColumn choice = new PercentSizeColumn(pct(25, 50, 200));
        assertTrue(choice.matches(pct(25, 999, 200)), "amount is not compared");
        assertFalse(choice.matches(pct(25, 50, 300)));
        assertTrue(choice.matches(new PercentSizeColumn(pct(25, 1, 200))));
        // A LabeledValue matches by its label text, so a label of 26% does not match even with the
        // same quantity.
        assertTrue(choice.matches(new LabeledValue<>(Quantity.valueOf(25), "25%")));
        assertFalse(choice.matches(new LabeledValue<>(Quantity.valueOf(25), "26%")));
        // A plain String is never a match, even with the same text.
        assertFalse(choice.matches("25%"));
    }

    @Test
    void percentOutsideMinusTwoHundredToThousandIsOutOfRange() {
        // Both ends of the range are inside it. Just past either end, and Double.MAX_VALUE, are
        // out of range.
        assertFalse(pct(1000, 0, 0).isOutOfRange());
        assertFalse(pct(-200, 0, 0).isOutOfRange());
        assertTrue(pct(1000.5, 0, 0).isOutOfRange());
        assertTrue(pct(-201, 0, 0).isOutOfRange());
        assertTrue(pct(Double.MAX_VALUE, 0, 0).isOutOfRange());
    }

    @Test
    void sharesForPercentOfReference() {
        // 25% of 200 shares is 50.
        assertEquals(50.0, PercentSharesQuantity.sharesForPercent(Quantity.valueOf(25), 200).doubleValue(), 1e-9);
    }

    @Test
    void nearlyEqualChoicesHashAlike() {
        // In doubles 0.1 + 0.2 is slightly above 0.3, yet it compares equal, so equals and
        // hashCode allow for a small difference.
        PercentSharesQuantity sum = pct(0.1 + 0.2, 1, 200);
        PercentSharesQuantity third = pct(0.3, 1, 200);
        assertTrue(sum.equals(third));
        assertEquals(1, new HashSet<>(List.of(sum, third)).size());
    }

    @Test
    void overriddenDisplayFormatsWithoutAPopup() {
        Contract2 contract = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        SharesDollarPercentQuantitySizeDisplay display =
                new SharesDollarPercentQuantitySizeDisplay(contract, TopView.REGULAR, KeepAlivePreference.AS_IS);
        PercentSharesQuantity.setFlagOverride(true);
        try {
            assertEquals(contract.getFormatter().formatPrice(12.5), display.formatPrice(12.5));
            assertEquals(contract.getFormatter().formatQuantity(Quantity.valueOf(40)), display.formatQuantity(Quantity.valueOf(40)));
        } finally {
            PercentSharesQuantity.setFlagOverride(false);
        }
    }
}
