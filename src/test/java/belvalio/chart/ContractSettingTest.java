/*
 * Tests ContractSetting as the key an open chart is found by. Two settings built separately for
 * the same contract must be equal with matching hash codes, so that a hash set finds them. A
 * setting is empty only for the empty contract, and DEFAULT is equal to that empty setting.
 */
package belvalio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** A chart's contract setting as the key an open chart window is found again by. */
class ContractSettingTest {

    private static Contract2 ibm() {
        return new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void aSecondSettingForTheSameContractFindsTheOpenChart() {
        Set<ChartSetting> open = new HashSet<>();
        // The set holds a different instance, so contains succeeds only if equals and hashCode
        // both agree for separately built settings of the same contract.
        open.add(new ContractSetting(ibm()));
        assertTrue(open.contains(new ContractSetting(ibm())));
        assertFalse(open.contains(new ContractSetting(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"))));
    }

    @Test
    void onlyAnEmptyContractMakesAnEmptySetting() {
        assertTrue(new ContractSetting(Contract2.EMPTY).isEmpty());
        assertTrue(ContractSetting.DEFAULT.isEmpty());
        assertFalse(new ContractSetting(ibm()).isEmpty());
        // DEFAULT and a setting built from the empty contract compare equal, so either can stand
        // as the empty key.
        assertEquals(ContractSetting.DEFAULT, new ContractSetting(Contract2.EMPTY));
        // Equality does not cross types, so a setting never equals the Contract2 it wraps.
        assertNotEquals(new ContractSetting(ibm()), ibm(), "a setting is not its contract");
    }
}
