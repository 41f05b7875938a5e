/*
 * Checks ScenarioSelection: setScenarioShown reports whether anything changed, a DateScenario is
 * held as a single custom date that stays stored after it is hidden, copyFrom copies flags and
 * date and reports a change, and resetToDefaults clears both. getShownScenarios and anyShown are
 * checked against the flags that are set.
 */
package ralrerix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.ib.chart.pricescan.ClosePriceScenario;
import com.ib.chart.pricescan.DateScenario;
import com.ib.chart.pricescan.ExpiryScenario;
import com.ib.chart.pricescan.MostRecentScenario;
import com.ib.jolt.ref.time.Expiry;
import org.junit.jupiter.api.Test;

/** Which price-scan scenarios a chart shows: toggling, the custom date, copying and reset. */
class ScenarioSelectionTest {

    /**
     * Builds the scenario from a yyyymmdd string; the assertions rely on two scenarios for the
     * same date being equal.
     */
    private static DateScenario date(String yyyymmdd) {
        return new DateScenario(Expiry.valueOf(yyyymmdd));
    }

    @Test
    void togglingAFixedScenarioReportsChangesAndListsIt() {
        ScenarioSelection s = new ScenarioSelection();
        assertTrue(s.setScenarioShown(ClosePriceScenario.VOL_UP, true));
        // Showing VOL_UP a second time changes nothing and returns false.
        assertFalse(s.setScenarioShown(ClosePriceScenario.VOL_UP, true));
        assertTrue(s.setScenarioShown(ExpiryScenario.INSTANCE, true));
        assertTrue(s.isScenarioShown(ClosePriceScenario.VOL_UP));
        assertFalse(s.isScenarioShown(ClosePriceScenario.BASE));
        assertEquals(Set.of(ClosePriceScenario.VOL_UP, ExpiryScenario.INSTANCE), s.getShownScenarios());
        // True because ExpiryScenario is shown, although BASE in the same list is not.
        assertTrue(s.anyShown(List.of(ClosePriceScenario.BASE, ExpiryScenario.INSTANCE)));
        assertFalse(s.anyShown(List.of(MostRecentScenario.INSTANCE)));
        // A null scenario is rejected and reports no change.
        assertFalse(s.setScenarioShown(null, true));
    }

    @Test
    void customDateIsShownOnlyForItsDateAndIsKeptWhenHidden() {
        ScenarioSelection s = new ScenarioSelection();
        assertTrue(s.setScenarioShown(date("20300115"), true));
        assertTrue(s.isScenarioShown(date("20300115")));
        assertTrue(s.getShownScenarios().contains(date("20300115")));
        assertFalse(s.setScenarioShown(date("20300115"), true));
        // Showing a second date replaces the first: after it is hidden no date is shown at all, so
        // 20300115 is no longer shown.
        assertTrue(s.setScenarioShown(date("20300220"), true));
        assertTrue(s.setScenarioShown(date("20300220"), false));
        // Hiding the date keeps it as the custom date.
        assertEquals(date("20300220"), s.getCustomDate());
        assertTrue(s.getShownScenarios().isEmpty());
    }

    @Test
    void copyFromCopiesFlagsAndDateAndResetClearsThem() {
        ScenarioSelection src = new ScenarioSelection();
        src.setScenarioShown(ClosePriceScenario.T_DOWN, true);
        src.setScenarioShown(date("20301231"), true);
        ScenarioSelection dst = new ScenarioSelection();
        assertTrue(dst.copyFrom(src));
        assertEquals(Set.of(ClosePriceScenario.T_DOWN, date("20301231")), dst.getShownScenarios());
        // Equal once flags and custom date match.
        assertEquals(src, dst);
        assertFalse(dst.copyFrom(src));
        dst.resetToDefaults();
        assertTrue(dst.getShownScenarios().isEmpty());
        assertNull(dst.getCustomDate());
    }
}
