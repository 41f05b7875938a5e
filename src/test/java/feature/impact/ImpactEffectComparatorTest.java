/*
 * Sorts rows with the effect column's comparator, obtained from comparatorFor(null) and cast to a
 * ChildOrder comparator. Rows whose tags parse to no settings come first, and the rest follow by
 * LONG value, lowest first. ESG flags play no part: LONG=1 with or without flags compares equal.
 */
package feature.impact;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;

/** Sorting by the impact effect column: orders whose settings have not arrived first, then by long effect, lowest first. */
class ImpactEffectComparatorTest {

    private static ChildOrder row(String tags) {
        ImpactSettings settings = ImpactSettings.parse(tags);
        return new ChildOrder(null) {
            @Override public ImpactSettings getImpactSettings() { return settings; }
            // toString returns the tags, so a failed list assertion shows which row sits where.
            @Override public String toString() { return String.valueOf(tags); }
        };
    }

    @SuppressWarnings("unchecked")
    private static Comparator<ChildOrder> effectSort() {
        return (Comparator<ChildOrder>) new ImpactEffectColumn().comparatorFor(null);
    }

    @Test
    void rowsWithoutSettingsComeFirstThenByLongEffect() {
        ChildOrder high = row("LONG=2"), none = row(null), low = row("LONG=0;ESGFLAGS=ethics"), mid = row("LONG=1");
        List<ChildOrder> rows = new ArrayList<>(List.of(high, none, mid, low));
        rows.sort(effectSort());
        // Trace: the LONG values are none, 0, 1 and 2, so the expected order is none, low, mid,
        // high whatever the input order.
        assertEquals(List.of(none, low, mid, high), rows);

        Comparator<ChildOrder> sort = effectSort();
        // Two rows without settings compare equal, even though they are separate objects.
        assertEquals(0, sort.compare(none, row(null)));
        assertEquals(0, sort.compare(mid, row("LONG=1;ESGFLAGS=weapons")));
    }
}
