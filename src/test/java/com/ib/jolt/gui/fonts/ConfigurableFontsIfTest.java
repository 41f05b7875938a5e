/*
 * Checks the static helpers that call updateFonts on several parts at once, counting the calls on
 * a small recording part. Nulls among the arguments, a null array, and values that are not
 * ConfigurableFontsIf are all expected to be skipped without error. An updater given the same part
 * twice is expected to refresh it only once.
 */
package com.ib.jolt.gui.fonts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Font refresh handed to every part of a view at once, skipping parts that are missing or take no fonts. */
class ConfigurableFontsIfTest {

    /** Counts its font refreshes. */
    private static final class Part implements ConfigurableFontsIf {
        int updates;
        @Override public void updateFonts() { updates++; }
    }

    @Test
    void everyGivenPartIsRefreshedAndMissingOnesAreSkipped() {
        Part chart = new Part(), table = new Part();
        // In total chart is refreshed once and table twice, here and in the list call below; the
        // null array adds nothing.
        ConfigurableFontsIf.update(chart, null, table);
        ConfigurableFontsIf.update(Arrays.asList(table, null));
        ConfigurableFontsIf.update((ConfigurableFontsIf[]) null);
        assertEquals(1, chart.updates);
        assertEquals(2, table.updates);
    }

    @Test
    void onlyPartsTakingFontsAreRefreshedAndAnUpdaterRefreshesEachOnce() {
        Part button = new Part();
        ConfigurableFontsIf.updateIfApplicable("a label text", button, null);
        ConfigurableFontsIf.updateIfApplicable(List.of(button, 42));
        assertEquals(2, button.updates);

        Part a = new Part(), b = new Part();
        // The duplicate add of a and the null add are expected to leave a and b each refreshed
        // exactly once.
        ConfigurableFontsIf.FontUpdater updater = new ConfigurableFontsIf.FontUpdater(0);
        updater.add(a);
        updater.add(a);
        updater.add(null);
        updater.add(b);
        ConfigurableFontsIf.update(updater);
        assertEquals(1, a.updates);
        assertEquals(1, b.updates);
    }
}
