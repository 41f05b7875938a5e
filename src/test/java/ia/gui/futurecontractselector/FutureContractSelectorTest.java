/*
 * Tests FutureContractSelector.applySettings, which writes the chosen futures of a map into a
 * FutureCustomPanelSeletionSettings. Each future's expiry is set relative to today, so the cases
 * keep their order of near, mid, far and expired whatever day they run. The chosen helper applies
 * the settings against an underlying that is not in the map and returns the result as a set, so
 * the order of the selection is never checked.
 */
package ia.gui.futurecontractselector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

import jclient.Contract2;

/** The future expiries a model panel's settings choose: the nearest N, the current one, all, or named expiries. */
class FutureContractSelectorTest {

    /**
     * Filled by future as each field is created, in insertion order, keyed by ContractID.
     */
    private final Map<ContractID, Contract2> contracts = new LinkedHashMap<>();
    /**
     * Used as the current contract. Its conid 930000 is not in the map.
     */
    private final Contract2 underlying = new Contract2(930_000, "ES", null, "CME", "USD");
    private final Contract2 far = future(930_001, 400);
    private final Contract2 mid = future(930_002, 200);
    private final Contract2 near = future(930_003, 30);
    /**
     * Thirty days in the past, so it counts as expired for the nearest-N choice.
     */
    private final Contract2 expired = future(930_004, -30);

    private Contract2 future(int conid, int daysFromToday) {
        Contract2 c = new Contract2(conid, "ES", null, "CME", "USD");
        // The expiry is written as yyyyMMdd, for example 20270115.
        c.setExpiry(LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.BASIC_ISO_DATE));
        contracts.put(new ContractID(conid), c);
        return c;
    }

    private Set<Contract2> chosen(FutureCustomPanelSeletionSettings settings) {
        FutureContractSelector.applySettings(contracts, settings, underlying);
        return Set.copyOf(settings.getSelectedContracts());
    }

    @Test
    void countChoosesTheNearestUnexpiredExpiries() {
        FutureCustomPanelSeletionSettings settings = new FutureCustomPanelSeletionSettings();
        settings.selectContractCount(2);
        // expired is skipped, so the two nearest are near and mid.
        assertEquals(Set.of(near, mid), chosen(settings));
    }

    @Test
    void countStartsAtTheExpiryOfACurrentFuture() {
        FutureCustomPanelSeletionSettings settings = new FutureCustomPanelSeletionSettings();
        settings.selectContractCount(2);
        // Passing mid as the current future starts the count at its expiry, so near is dropped and
        // far comes in.
        FutureContractSelector.applySettings(contracts, settings, mid);
        assertEquals(Set.of(mid, far), Set.copyOf(settings.getSelectedContracts()));
    }

    @Test
    void inactiveSettingsFallBackToTheDefaultCount() {
        FutureCustomPanelSeletionSettings settings = new FutureCustomPanelSeletionSettings();
        // The default count is 12, but only three unexpired futures exist, so all three are taken.
        assertEquals(Set.of(near, mid, far), chosen(settings));
        assertEquals(12, settings.getContractCount());
    }

    @Test
    void currentAllAndNamedExpiriesAreTakenAsChosen() {
        FutureCustomPanelSeletionSettings settings = new FutureCustomPanelSeletionSettings();
        settings.selectCustom();
        // Custom mode takes the current contract alone.
        assertEquals(Set.of(underlying), chosen(settings));
        settings.selectAll();
        // All mode takes every future, including the expired one.
        assertEquals(Set.of(far, mid, near, expired), chosen(settings));
        // Named expiries are matched by their expiry strings. This can pick an expired one and
        // skip the ones between.
        settings.selectContracts(List.of(expired.getExpiry(), far.getExpiry()));
        assertEquals(Set.of(expired, far), chosen(settings));
    }

    @Test
    void namedExpiriesThatMatchNothingFallBackToTheDefaultCount() {
        FutureCustomPanelSeletionSettings settings = new FutureCustomPanelSeletionSettings();
        // A date that matches no future makes the choice inactive, so the default count of 12 is
        // applied.
        settings.selectContracts(List.of("19990101"));
        assertEquals(Set.of(near, mid, far), chosen(settings));
        assertEquals(12, settings.getContractCount());
    }

    @Test
    void aNegativeCountKeepsThePreviousChoice() {
        FutureCustomPanelSeletionSettings settings = new FutureCustomPanelSeletionSettings();
        settings.selectAll();
        chosen(settings);
        settings.selectContractCount(-1);
        // The negative count leaves All in place, so the expired contract is still chosen.
        assertEquals(Set.of(far, mid, near, expired), chosen(settings));
    }
}
