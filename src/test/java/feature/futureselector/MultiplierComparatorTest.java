package feature.futureselector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Futures keys sort by multiplier: powers of ten first, then other round multipliers, then the rest. */
class MultiplierComparatorTest {

    @Test
    void powersOfTenComeBeforeOtherRoundMultipliers() {
        List<ContractKey> keys = new ArrayList<>(List.of(new ContractKey("X", "", "3"),
                new ContractKey("X", "", "50"), new ContractKey("X", "", "100")));
        keys.sort(new MultiplierComparator());
        List<String> mults = new ArrayList<>();
        keys.forEach(k -> mults.add(ContractKey.multOf(k)));
        assertEquals(List.of("100", "50", "3"), mults);
    }
}
