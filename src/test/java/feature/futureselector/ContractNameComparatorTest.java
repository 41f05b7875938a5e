package feature.futureselector;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import trader.common.tag.Tags;

/** The future selector keeps each group's contracts in expiry order: the nearest come first and the default pick is the latest. */
class ContractNameComparatorTest {

    private static final String NOT_PROTECTED = Tags.NOT_DIV_PROTECTED.getText();

    private static DerivativeCacheEntry future(String localSymbol, String expiry) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.SYMBOL, "ES");
        e.setField(DerivativeCacheEntry.EXCHANGE, "CME");
        e.setField(DerivativeCacheEntry.MULTIPLIER, "50");
        e.setField(DerivativeCacheEntry.LOCAL_SYMBOL, localSymbol);
        e.setField(DerivativeCacheEntry.EXPIRY, expiry);
        return e;
    }

    private static FutureContractSelector selector(DerivativeCacheEntry... futures) {
        OrderBatch batch = new OrderBatch();
        for (DerivativeCacheEntry f : futures) {
            batch.add(f);
        }
        return new FutureContractSelector(batch, Map.of("CME", "ES"));
    }

    private static List<String> expiries(List<DerivativeCacheEntry> contracts) {
        List<String> result = new ArrayList<>();
        for (DerivativeCacheEntry c : contracts) {
            result.add(c.getExpiry());
        }
        return result;
    }

    @Test
    void nearestExpiriesComeFirstAndTheDefaultPickIsTheLatest() {
        FutureContractSelector selector = selector(
                future("ESM7", "20270618"), future("ESZ6", "20261218"), future("ESH7", "20270319"));
        assertEquals(List.of("20261218", "20270319"),
                expiries(selector.getTopContracts("CME", NOT_PROTECTED, "50", "", 2)));
        assertEquals("20270618", selector.findContract("CME", NOT_PROTECTED, "50", "").getExpiry());
        assertEquals(List.of("20270618"),
                expiries(selector.findContracts("CME", new String[] {NOT_PROTECTED}, new String[] {"50"})));
    }

    @Test
    void aContractWithoutExpirySortsFirstAndIsNeverTheDefaultPick() {
        FutureContractSelector selector = selector(future("ESZ6", "20261218"), future("ESX", null));
        List<DerivativeCacheEntry> all = selector.getTopContracts("CME", NOT_PROTECTED, "50", "", 5);
        assertEquals("ESX", all.get(0).getLocalSymbol());
        assertEquals("20261218", selector.findContract("CME", NOT_PROTECTED, "50", "").getExpiry());
    }
}
