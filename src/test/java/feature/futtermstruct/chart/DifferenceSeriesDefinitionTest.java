/*
 * Tests a pair of maturity dates used as a difference series through equality, containment and
 * ordering. Equality and hash code ignore the third constructor argument but depend on which date
 * comes first, so (MAR, JUN) differs from (JUN, MAR). Containment needs both dates to be in the
 * list, in any order. Sorting follows CustomDate's order on the first date and then on the second,
 * and a pair compares above null.
 */
package feature.futtermstruct.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.CustomDate;

/** A term-structure difference series (a pair of maturity dates): identity, presence among the chart's maturities, and sort order. */
class DifferenceSeriesDefinitionTest {

    private static final CustomDate MAR = new CustomDate("20260320");
    private static final CustomDate JUN = new CustomDate("20260619");
    private static final CustomDate SEP = new CustomDate("20260918");

    @Test
    void pairsWithSameDatesAreEqualWhateverTheUserFlag() {
        var user = new CustomDateDifferenceSeriesDefintion(MAR, JUN, true);
        // Fresh CustomDate objects with the same text as MAR and JUN, so equality must come from
        // the date values and not from object identity.
        var def = new CustomDateDifferenceSeriesDefintion(new CustomDate("20260320"), new CustomDate("20260619"));
        assertEquals(def, user);
        assertEquals(def.hashCode(), user.hashCode());
        assertNotEquals(def, new CustomDateDifferenceSeriesDefintion(JUN, MAR));
    }

    @Test
    void containedOnlyWhenBothDatesAreAmongTheMaturities() {
        var pair = new CustomDateDifferenceSeriesDefintion(SEP, MAR);
        // SEP and MAR sit in the list in a different order from the pair, so only the presence of
        // each date counts.
        assertTrue(pair.isContainedIn(Arrays.asList(MAR, JUN, SEP)));
        assertFalse(pair.isContainedIn(Arrays.asList(MAR, JUN)));
    }

    @Test
    void sortsByFirstDateThenSecondInTheDateOrder() {
        var marJun = new CustomDateDifferenceSeriesDefintion(MAR, JUN);
        var marSep = new CustomDateDifferenceSeriesDefintion(MAR, SEP);
        var junMar = new CustomDateDifferenceSeriesDefintion(JUN, MAR);
        List<CustomDateDifferenceSeriesDefintion> list = new ArrayList<>(Arrays.asList(marJun, junMar, marSep));
        // A null comparator makes List.sort use the pairs' own compareTo. JUN is newer than MAR,
        // so (JUN, MAR) leads. The two MAR pairs tie on the first date, and SEP, being newer than
        // JUN, puts (MAR, SEP) ahead of (MAR, JUN).
        list.sort(null);
        // CustomDate sorts the newest date first, so the pairs follow that order
        assertEquals(Arrays.asList(junMar, marSep, marJun), list);
        // compareTo takes null without throwing and returns 1.
        assertEquals(1, marJun.compareTo(null));
    }
}
