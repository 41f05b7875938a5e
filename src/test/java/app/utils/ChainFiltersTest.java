/*
 * Tests three pieces used by the option chain. SettingChangeFilter passes a setting on only when
 * its selection differs from the last one passed. FutureFilter keeps futures whose last trading
 * day is still to come. VolPriceChoiceSelection reports changes and compares by its selection.
 */
package app.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyables;

import belvalio.SingleSelectionSetting;
import ia.altatec.VolPriceChoice;
import ia.altatec.VolPriceChoiceSelection;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The option chain's filters: repeated settings dropped, expired futures left out, and saved choice sets. */
class ChainFiltersTest {

    /**
     * Builds a new object on each call, so the filter must compare selections, not instances.
     */
    private static SingleSelectionSetting setting(String selected) {
        SingleSelectionSetting s = new SingleSelectionSetting();
        s.setChoices(List.of("100", "1000"));
        s.setSelected(selected);
        return s;
    }

    private static Contract2 future(int conid, String expiry) {
        Contract2 c = new Contract2(conid, "ES", ColumnFilter.FUT, "CME", "USD");
        c.setExpiry(expiry);
        return c;
    }

    @Test
    void aSettingPassesOnlyWhenItsSelectionChangesUntilTheFilterIsReset() {
        List<String> seen = new ArrayList<>();
        SettingChangeFilter filter = new SettingChangeFilter(s -> seen.add(s.getSelection()));
        for (String s : new String[] {"100", "100", "1000"}) {
            filter.accept(setting(s));
        }
        // reset forgets the last selection, so the repeated "1000" passes again.
        filter.reset();
        filter.accept(setting("1000"));
        assertEquals(List.of("100", "1000", "1000"), seen);
    }

    @Test
    void futuresWithoutAFutureLastTradingDayAreLeftOut() throws Exception {
        // Expiries in 2099, in 2000 and empty: only conid 1 has a trading day still ahead.
        Map<ContractID, Contract2> futures = Map.of(new ContractID(1), future(1, "20991215"),
                new ContractID(2), future(2, "20000117"), new ContractID(3), future(3, ""));
        CompletableFuture<Map<ContractID, Contract2>> result = new CompletableFuture<>();
        // Building the filter starts the work, and the answer comes through the callback; the test
        // waits up to three seconds for it.
        new FutureFilter(futures, Destroyables.newCollector().view(), result::complete, null);
        assertEquals(Set.of(new ContractID(1)), result.get(3, TimeUnit.SECONDS).keySet());
    }

    @Test
    void aChoiceSetChangesOnlyForADifferentSelectionAndComparesByIt() {
        VolPriceChoiceSelection a = new VolPriceChoiceSelection();
        a.setDefaults();
        // After setDefaults the selection is already empty, so setting an empty set reports no
        // change.
        assertFalse(a.setSelected(EnumSet.noneOf(VolPriceChoice.class)));
        assertTrue(a.setSelected(EnumSet.of(VolPriceChoice.MID, VolPriceChoice.CLOSE)));
        VolPriceChoiceSelection b = new VolPriceChoiceSelection();
        b.setDefaults();
        // The first copy changes b and the second, being identical, does not.
        assertTrue(b.copyFrom(a));
        assertFalse(b.copyFrom(a));
        assertEquals(a, b);
        assertTrue(b.contains(VolPriceChoice.MID));
    }
}
