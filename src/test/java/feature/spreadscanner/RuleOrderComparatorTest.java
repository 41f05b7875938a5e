package feature.spreadscanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class RuleOrderComparatorTest {

    @Test
    void optionsSortInTheOrderTheRulesTookThemAndUnheldOnesLast() {
        List<ButtonActionHandler> options = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            options.add(new ButtonActionHandler(null));
        }
        RuleOrderComparator comparator = new RuleOrderComparator(options);

        // Options without a spread option match no held one, so each empty rule takes the next.
        List<ButtonActionHandler> sorted = new ArrayList<>(Arrays.asList(
            options.get(5), options.get(3), options.get(2), options.get(4), options.get(1), options.get(0)));
        sorted.sort(comparator);
        assertEquals(options.subList(0, 4), sorted.subList(0, 4));
        assertEquals(0, comparator.compare(options.get(4), options.get(5)));
        assertTrue(comparator.compare(options.get(3), options.get(4)) < 0);
    }

    @Test
    void isGreaterThanTreatsMaxValueAsUnsetBound() {
        assertTrue(RuleOrderComparator.isGreaterThan(1.0, 0.5));
        assertFalse(RuleOrderComparator.isGreaterThan(0.5, 1.0));
        assertFalse(RuleOrderComparator.isGreaterThan(2.0, 2.0));
        assertTrue(RuleOrderComparator.isGreaterThan(-5.0, Double.MAX_VALUE));
        assertFalse(RuleOrderComparator.isGreaterThan(Double.MAX_VALUE, Double.MAX_VALUE));
    }
}
