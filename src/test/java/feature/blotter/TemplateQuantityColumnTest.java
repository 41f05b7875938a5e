/*
 * Tests TemplateQuantityColumn.limitQuantity, which gives a template's quantity from a volume, a
 * multiplier, the settings and two order quantities. The helpers build settings for percent of
 * volume, percent of order or a fixed size. Each check traces one mode through rounding, capping
 * and the zero cases.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.BlotterSettings2;

/** The quantity a blotter template gives each order: a percent of volume, a percent of the order, or a fixed size. */
class TemplateQuantityColumnTest {

    private static BlotterSettings2 percentOfVolume(double percent) {
        BlotterSettings2 s = new BlotterSettings2();
        s.setPercentOfVolume(true);
        s.setVolumePercent(percent);
        return s;
    }

    private static BlotterSettings2 percentOfOrder(double percent) {
        BlotterSettings2 s = new BlotterSettings2();
        s.setPercentOfOrder(true);
        s.setOrderPercent(percent);
        return s;
    }

    private static BlotterSettings2 fixed(int quantity) {
        BlotterSettings2 s = new BlotterSettings2();
        s.setQuantity(quantity);
        return s;
    }

    @Test
    void percentOfVolumeIsCappedAtTheOrderTotalAndNeverZero() {
        // The first argument is the volume: 0.5 percent of 50,000 is 250.
        assertEquals(250, TemplateQuantityColumn.limitQuantity(50_000, 1, percentOfVolume(0.5), 1000, 1000));
        // 5 percent of 1,000 is 50, and the multiplier of 10 makes it 500.
        assertEquals(500, TemplateQuantityColumn.limitQuantity(1_000, 10, percentOfVolume(5), 1000, 1000)); // times the multiplier
        // 5 percent of a million is 50,000, cut down to the last argument, 800.
        assertEquals(800, TemplateQuantityColumn.limitQuantity(1_000_000, 1, percentOfVolume(5), 1000, 800)); // at most the total
        // 1 percent of a volume of 10 is 0.1, which comes out as one unit.
        assertEquals(1, TemplateQuantityColumn.limitQuantity(10, 1, percentOfVolume(1), 1000, 1000)); // 0.1 rounds up to one
        assertEquals(0, TemplateQuantityColumn.limitQuantity(10, 1, percentOfVolume(0), 1000, 1000));
        assertEquals(0, TemplateQuantityColumn.limitQuantity(Integer.MAX_VALUE, 1, percentOfVolume(5), 1000, 1000)); // no volume known
    }

    @Test
    void percentOfOrderIsTakenOfTheTotalWithoutLosingAUnitToRounding() {
        assertEquals(100, TemplateQuantityColumn.limitQuantity(Integer.MAX_VALUE, 1, percentOfOrder(50), 200, 200));
        // 2.3 percent of 3000 is 69, so plain truncation would lose a unit and give 68.
        assertEquals(69, TemplateQuantityColumn.limitQuantity(0, 1, percentOfOrder(2.3), 3000, 3000)); // 68.99999.. in doubles
        // 10 percent of 3 is 0.3, given as 1 as in the volume case.
        assertEquals(1, TemplateQuantityColumn.limitQuantity(0, 1, percentOfOrder(10), 3, 3));
        assertEquals(0, TemplateQuantityColumn.limitQuantity(0, 1, percentOfOrder(0), 3, 3));
    }

    @Test
    void fixedQuantityIsClippedToTheOrderOnlyWhenAsked() {
        BlotterSettings2 s = fixed(300);
        s.setLimitToOrderQuantity(false);
        // With the limit off, 300 is kept even where the fourth argument is only 200.
        assertEquals(300, TemplateQuantityColumn.limitQuantity(0, 1, s, 500, 500));
        assertEquals(300, TemplateQuantityColumn.limitQuantity(0, 1, s, 200, 500)); // more than the order
        // With the limit on, the result is the smaller of 300 and the fourth argument.
        s.setLimitToOrderQuantity(true);
        assertEquals(200, TemplateQuantityColumn.limitQuantity(0, 1, s, 200, 500));
        assertEquals(300, TemplateQuantityColumn.limitQuantity(0, 1, s, 500, 500));
        // A negative fixed size gives 0.
        assertEquals(0, TemplateQuantityColumn.limitQuantity(0, 1, fixed(-5), 200, 500));
        assertEquals(0, TemplateQuantityColumn.limitQuantity(0, 1, null, 200, 500)); // no settings
    }
}
