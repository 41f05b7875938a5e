/*
 * Contents from the helper start from initDefaults, so any two begin with equal settings. The
 * first case builds a VolatilityChartToolState on the event thread and feeds it a
 * ContentChangedEvent for the other content. It then checks that this tab's content took over the
 * period and the custom comparison list, and destroys the tab on the event thread in finally. The
 * second case calls mergeSettings directly and checks its return value for equal settings, a
 * differing comparison list, and a differing period.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.volatilitycharttool.VolatilityChartToolContent;
import feature.volatilitylab.volatilitycharttool.VolatilityChartToolState;

import jclient.Contract2;

import jfix.ColumnFilter;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

import trader.configuration.data.QuoteElement;

/** A lab tab told that another lab content changed takes over its period and comparison contracts. */
class VolatilityLabContentTest {

    private static VolatilityChartToolContent content() {
        VolatilityChartToolContent c = new VolatilityChartToolContent();
        c.initDefaults();
        return c;
    }

    @Test
    void changedSettingsOfAnotherTabAreMergedIn() throws Exception {
        VolatilityChartToolContent mine = content();
        VolatilityChartToolContent changed = content();
        changed.setTimePeriod(TimePeriod.of(7, TimeScale.MONTH));
        QuoteElement spy = QuoteElement.create(new Contract2(756733, "SPY", ColumnFilter.STOCK, "SMART", "USD"));
        changed.getComparisonContent().addCustom(spy);
        // The periods differ before the event, so equality afterwards shows that the merge
        // happened.
        assertNotEquals(changed.getTimePeriod(), mine.getTimePeriod());

        VolatilityChartToolState[] tab = new VolatilityChartToolState[1];
        // The state is built on the Swing event thread, and the one-slot array lets the lambda
        // hand it back to the test thread.
        SwingUtilities.invokeAndWait(() -> tab[0] = new VolatilityChartToolState(mine));
        try {
            tab[0].handlePayloadEvent(new ContentChangedEvent(changed, changed));
            assertEquals(TimePeriod.of(7, TimeScale.MONTH), mine.getTimePeriod());
            assertEquals(List.of(spy), mine.getComparisonContent().getCustomItems());
            // Beyond the custom items, the whole comparison content must now be equal.
            assertEquals(changed.getComparisonContent(), mine.getComparisonContent());
        } finally {
            SwingUtilities.invokeAndWait(() -> tab[0].destroy());
        }
    }

    @Test
    void mergeReportsAChangeOnlyWhenASettingDiffered() {
        VolatilityChartToolContent mine = content();
        VolatilityChartToolContent other = content();
        assertFalse(mine.mergeSettings(other), "equal settings need no refresh");

        other.getComparisonContent().addCustom(QuoteElement.create(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
        assertTrue(mine.mergeSettings(other), "a differing comparison list is a change");
        // After the first merge the comparison lists agree, so merging again reports no change.
        assertFalse(mine.mergeSettings(other));

        other.setTimePeriod(TimePeriod.of(2, TimeScale.YEAR));
        assertTrue(mine.mergeSettings(other), "a differing period is a change");
        assertEquals(TimePeriod.of(2, TimeScale.YEAR), mine.getTimePeriod());
    }
}
