/*
 * Checks RangeFilter, which is built from a minimum DoubleField, a maximum DoubleField and an id,
 * for four things: which codes it matches, the label formatValue returns, when isEditable holds,
 * and equality. Each test builds fresh filters through priceRange, so the tests share no state.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A scanner filter with a minimum and a maximum: which codes it answers to, its label, and when it can be edited. */
class RangeFilterTest {

    /**
     * Builds the standard price range with minimum code priceAbove, maximum code priceBelow and id
     * PRICE. Each call returns a new instance, which lets the equality test compare two distinct
     * objects.
     */
    private static RangeFilter priceRange() {
        return new RangeFilter(new DoubleField("priceAbove", "Price Above", null),
                new DoubleField("priceBelow", "Price Below", null), "PRICE");
    }

    @Test
    void filterAnswersToItsMinimumMaximumAndOwnCodeOnly() {
        RangeFilter f = priceRange();
        assertTrue(f.matchesField("priceAbove"));
        assertTrue(f.matchesField("priceBelow"));
        assertTrue(f.matchesField("PRICE"));
        assertFalse(f.matchesField("VOLUME"));
        // Matching is case-sensitive: price differs from PRICE only in case and is refused.
        assertFalse(f.matchesField("price"));
        // With a null argument, getDetails lists the two bound codes and leaves out the id.
        assertEquals(List.of("priceAbove", "priceBelow"), f.getDetails(null)); // minimum first
    }

    @Test
    void labelIsTheMaximumsNameCutBeforeBelow() {
        // Cutting Price Below before Below gives Price; the boolean argument does not change the
        // label here.
        assertEquals("Price", priceRange().formatValue(true));
        assertEquals("Price", priceRange().formatValue(false));
        RangeFilter volume = new RangeFilter(new DoubleField("volAbove", "Volume From", null),
                new DoubleField("volBelow", "Volume To", null), "VOLUME");
        // Volume To contains no Below, so the maximum's whole name becomes the label.
        assertEquals("Volume To", volume.formatValue(true));
        RangeFilter cap = new RangeFilter(new DoubleField("capAbove", "Market Cap Above", null),
                new DoubleField("capBelow", "Market Cap Below (USD)", null), "CAP");
        // Text after Below, here (USD), is dropped too, and so is the space before Below: Market
        // Cap Below (USD) becomes Market Cap.
        assertEquals("Market Cap", cap.formatValue(true));
    }

    @Test
    void editingNeedsBothBoundsNamedAndAnId() {
        assertTrue(priceRange().isEditable());
        // An empty display name on the minimum counts as unnamed, and so does a null one on the
        // maximum in the next case; an empty id or a null minimum field also blocks editing.
        assertFalse(new RangeFilter(new DoubleField("a", "", null), new DoubleField("b", "B", null), "X").isEditable());
        assertFalse(new RangeFilter(new DoubleField("a", "A", null), new DoubleField("b", null, null), "X").isEditable());
        assertFalse(new RangeFilter(new DoubleField("a", "A", null), new DoubleField("b", "B", null), "").isEditable());
        assertFalse(new RangeFilter(null, new DoubleField("b", "B", null), "X").isEditable());
    }

    @Test
    void filtersAreEqualWithTheSameIdAndTheSameBounds() {
        assertEquals(priceRange(), priceRange());
        RangeFilter otherMax = new RangeFilter(new DoubleField("priceAbove", "Price Above", null),
                new DoubleField("priceMax", "Price Below", null), "PRICE");
        // Only the maximum's code differs here, since the display names are kept the same, and
        // that alone breaks equality.
        assertNotEquals(priceRange(), otherMax);
        RangeFilter otherMin = new RangeFilter(new DoubleField("priceMin", "Price Above", null),
                new DoubleField("priceBelow", "Price Below", null), "PRICE");
        assertNotEquals(priceRange(), otherMin);
        RangeFilter otherId = new RangeFilter(new DoubleField("priceAbove", "Price Above", null),
                new DoubleField("priceBelow", "Price Below", null), "LAST");
        assertNotEquals(priceRange(), otherId);
        // The filter is not equal to its id string, so equals checks more than the id.
        assertNotEquals(priceRange(), "PRICE");
    }
}
