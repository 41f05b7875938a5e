/*
 * Tests that contracts built from entries differing only in the server type code sort by kind
 * rank: index, then future, then option. A TreeSet orders them through compareTo, and the kinds'
 * FIX codes are joined into one string for the check. The test also checks that an option's text
 * starts with its description and the letter O.
 */
package feature.derivatives;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import jfix.ExpiryPair.ExpiryType;
import jsecdef.DerivativeCacheEntry;

/** Kinds read from the server's type codes get the ranks the contract list sorts by: index, future, option. */
class DerivativeContractKindRankTest {

    /**
     * Every field except the type code is fixed, so only the kind can decide the order.
     */
    private static DerivativeContract contract(String secType) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.SEC_TYPE, secType);
        e.setField(DerivativeCacheEntry.EXCHANGE, "CBOE");
        e.setField(DerivativeCacheEntry.EXPIRY, "20250117");
        e.setField(DerivativeCacheEntry.PRICE, "2.5");
        e.setField(DerivativeCacheEntry.PUT_OR_CALL, "1");
        e.setField(DerivativeCacheEntry.CURRENCY, "USD");
        e.setField(DerivativeCacheEntry.DESCRIPTION, "XYZ");
        e.setField(DerivativeCacheEntry.MULTIPLIER, "100");
        return new DerivativeContract(e, ExpiryType.REGULAR, "", false);
    }

    @Test
    void serverTypeCodesSortByTheirRanks() {
        TreeSet<DerivativeContract> set = new TreeSet<>(List.of(contract("OPT"), contract("IND"), contract("FUT")));
        assertEquals("IND FUT OPT", set.stream().map(c -> c.getKind().getFixCode()).collect(Collectors.joining(" ")));
        assertTrue(contract("OPT").toString().startsWith("XYZ O "), "an option is described as one");
    }
}
