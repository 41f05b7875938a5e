/*
 * Checks what a quote details tile reads from scan results and from the tile data that keeps
 * result maps per contract. A result holds a list of points, each with a label, a value and an
 * optional description, plus an erase flag; the getters without an index serve single-point
 * results and the indexed getters read any point. The tile data hands out one stored map per
 * contract through getEcsMapFor, and a looked-up contract becomes the tile's default. Before any
 * look-up, the default map is a fresh map that is not stored.
 */
package feature.quotedetails.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.StringUtils;

/** What a quote details tile reads from a scan result and from the tile data: the points of a result and the result map of the tile's contract. */
class ScanResultTest {

    @Test
    void aResultShowsItsPointsByIndex() {
        // Built from a label, a value, a flag and a description; the display value is the label
        // text itself, not a formatted number.
        ScanResult one = new ScanResult("12.5%", 0.125, false, "Dividend yield");
        assertEquals("12.5%", one.getLabel());
        assertEquals("Dividend yield", one.getName()); // the description names the point
        assertEquals("12.5%", new ScanResult("12.5%", 0.125, false).getName()); // else its label
        assertEquals(0.125, one.getValue());
        assertEquals("12.5%", one.getDisplayValue());
        assertFalse(one.shouldErase());

        // A two-point result in which each QuoteValue gives a label, a value and a description.
        // Index 0 is the first in the list, and the true flag makes shouldErase report true.
        ScanResult two = new ScanResult(List.of(new QuoteValue("low", 1, null), new QuoteValue("high", 2, "top")), true);
        assertEquals("high", two.getLabel(1));
        assertEquals("top", two.getName(1));
        assertEquals(2, two.getValue(1));
        assertEquals("low", two.getDisplayValue(0));
        assertEquals(StringUtils.NO_VALUE, new ScanResult("", 0, false).getDisplayValue()); // no label to show
        assertTrue(two.shouldErase());
    }

    @Test
    void aResultWithoutPointsHasNothingToShow() {
        // For an empty point list the unindexed label and name and the indexed display value come
        // back null, while the unindexed getDisplayValue still falls back to NO_VALUE, so callers
        // of it get text even here.
        ScanResult none = new ScanResult(new ArrayList<>(), false);
        assertNull(none.getLabel());
        assertNull(none.getName());
        assertNull(none.getDisplayValue(0));
        assertEquals(StringUtils.NO_VALUE, none.getDisplayValue());
        // hasDataPoints is false for null and for an empty list but true for ScanResult.EMPTY, so
        // EMPTY counts as having points.
        assertFalse(ScanResult.hasDataPoints(none));
        assertFalse(ScanResult.hasDataPoints(null));
        assertTrue(ScanResult.hasDataPoints(ScanResult.EMPTY));

        // a result is set when it is neither missing nor the placeholder
        assertTrue(ScanResult.isEmpty6(none));
        assertFalse(ScanResult.isEmpty6(ScanResult.EMPTY));
        assertFalse(ScanResult.isEmpty6(null));
    }

    @Test
    void aResultWithoutPointsHasNoNumber() {
        // The no-argument result reports NaN rather than 0, so a missing number can be told from a
        // real zero; Double.isNaN is needed because NaN never equals itself.
        assertTrue(Double.isNaN(new ScanResult().getValue()));
    }

    @Test
    void theTileKeepsOneResultMapPerContract() {
        // A tile built with a null contract reports Contract2.EMPTY as its default, so callers get
        // a non-null contract.
        EcsTileData data = new EcsTileData(null, true, false, false, true);
        assertSame(Contract2.EMPTY, data.getDefaultContract()); // no contract yet
        // Before any contract has a map, getDefaultEcsMap still returns a usable empty map, but
        // that map is not put into getEcsMap, so entries written to it do not reach the tile.
        Map<String, ScanResult> unstored = data.getDefaultEcsMap();
        assertTrue(unstored.isEmpty());
        assertTrue(data.getEcsMap().isEmpty(), "the default map of an empty tile is not kept");

        Contract2 contract = new Contract2(9301, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        // On first look-up, getEcsMapFor creates and stores the contract's map and makes that
        // contract the tile's default.
        Map<String, ScanResult> map = data.getEcsMapFor(contract);
        ScanResult position = new ScanResult("100", 100, false);
        map.put("position", position);
        assertSame(map, data.getEcsMapFor(contract)); // the same map on each look-up
        assertSame(contract, data.getDefaultContract());
        assertSame(position, data.getDefaultEcsMap().get("position"));
        // The default map is now the stored one, a different object from the unstored map handed
        // out before.
        assertNotSame(unstored, data.getDefaultEcsMap());
        // Exactly one map is stored, the one for this contract.
        assertEquals(1, data.getEcsMap().size());
    }
}
