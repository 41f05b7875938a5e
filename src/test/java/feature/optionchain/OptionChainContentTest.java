package feature.optionchain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.UnderlyingPairs;
import jfix.ConidExchangePair;

/** An option chain is opened only for underlyings with a contract id; the others are left out. */
class OptionChainContentTest {

    private static OptionChainContent chain(int... conids) {
        OptionChainContent content = new OptionChainContent();
        content.setUnderlyingPairs(java.util.Arrays.stream(conids).mapToObj(c -> new ConidExchangePair(c, "SMART")).toList());
        return content;
    }

    private static List<Integer> conids(UnderlyingPairs pairs) {
        return pairs.stream().map(ConidExchangePair::getConid).toList();
    }

    @Test
    void underlyingsWithoutAContractIdAreLeftOut() {
        assertEquals(List.of(8314, 265598), conids(chain(8314, 0, 265598).getUnderlyingPairs()));
        OptionChainContent all = chain(8314, 265598);
        assertEquals(List.of(8314, 265598), conids(all.getUnderlyingPairs()));
        assertNull(chain(0, -1).getUnderlyingPairs(), "none has an id");
    }

    @Test
    void chainWithoutUsableUnderlyingClosesInsteadOfOpening() {
        OptionChainContent empty = chain(0);
        empty.open(0, null);
        assertTrue(empty.isClosed());
    }
}
