/*
 * Checks how drawing lists shared between charts are keyed. A ShareKey is an instrument name with
 * an optional bar size, written either as the name alone or as name, underscore and bar size, and
 * GraphKey2.parse reads that text back into an equal key. The SharedMarkerMap tests then compare
 * lists by identity and check the order of the map's keys.
 */
package belvalio.chart.share;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.chart.SharedMarkerMap;
import belvalio.chart.TwsAxisMarker;
import belvalio.chart.TwsListOfMarkers;

/** Drawings shared between charts: one list per share key (instrument, bar size), keys saved as text and read back. */
class SharedGraphMapTest {

    private final ShareKey ibm = new ShareKey("IBM@SMART");
    /**
     * Built from the unbound key plus 300, so its text ends in _300, the same text later given to
     * toKey.
     */
    private final ShareKey ibm5m = new ShareKey(ibm, 300L);

    @Test
    void keyTextReadsBackAsTheSameKey() {
        assertEquals(List.of("IBM@SMART", "IBM@SMART_300"), List.of(ibm.toString(), ibm5m.toString()));
        assertEquals(ibm5m, GraphKey2.parse(ibm5m.toString()));
        assertEquals(ibm, GraphKey2.parse("IBM@SMART"));
        // A name that itself contains an underscore still parses: for a_b_7 only the part after
        // the last underscore becomes the index, 7, and a_b stays the name.
        GraphKey2 underscored = GraphKey2.parse("a_b_7");
        assertEquals(List.of("a_b", 7L), List.of(underscored.getName(), underscored.getIndex()));
    }

    @Test
    void eachKeyHasOneListFoundAgainByItsSavedText() {
        SharedMarkerMap map = new SharedMarkerMap();
        TwsListOfMarkers shared = map.a(ibm5m);
        shared.add(new TwsAxisMarker());
        assertSame(shared, map.a(ibm, 300L));
        assertSame(shared, map.a(map.toKey("IBM@SMART_300")));
        assertTrue(map.a(ibm).isEmpty(), "other bar size binding, own list");
        assertEquals(List.of(ibm, ibm5m), new ArrayList<>(map.map().keySet()), "same name together, unbound first");
    }

    @Test
    void newListStartsFromTheSourceKeysDrawingsAndEmptyListsAreDropped() {
        SharedMarkerMap map = new SharedMarkerMap();
        map.a(ibm).add(new TwsAxisMarker());
        TwsListOfMarkers copied = map.valuesFor(ibm5m, ibm);
        assertEquals(1, copied.size());
        map.a(ibm).add(new TwsAxisMarker());
        assertSame(copied, map.valuesFor(ibm5m, ibm));
        assertEquals(1, copied.size(), "an existing list is not merged again");
        map.a(new ShareKey("SPX")).add(null);
        map.j();
        assertEquals(List.of(ibm, ibm5m), new ArrayList<>(map.map().keySet()));
    }
}
