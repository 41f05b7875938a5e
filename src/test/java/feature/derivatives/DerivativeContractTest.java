/*
 * Tests derivative contracts built from server cache entries: their sort order, equality, column
 * values and whether their definition goes into a batch. Each contract starts from one default
 * call-option entry, and the varargs helper overwrites chosen fields. That way each case differs
 * from the default only in the fields it names. Sorting goes through TreeSet and compareTo. The
 * names helper turns a set into one string of exchange, kind, expiry, price and right per
 * contract, so the order is checked in a single comparison.
 */
package feature.derivatives;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import jfix.ExpiryPair.ExpiryType;
import jsecdef.ColumnIdEnum;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/** Derivative contracts read from the server's definitions: their order in the lists, equality and the values shown in the columns. */
class DerivativeContractTest {

    /** A definition as the server sends it; pairs of tag and value. */
    private static DerivativeCacheEntry entry(Object... tagsAndValues) {
        // Defaults: an option with an exchange, an expiry, price 2.5, put-or-call 1 (shown as a
        // call), dollar currency, an underlying and multiplier 100.
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.SEC_TYPE, "OPT");
        e.setField(DerivativeCacheEntry.EXCHANGE, "CBOE");
        e.setField(DerivativeCacheEntry.EXPIRY, "20250117");
        e.setField(DerivativeCacheEntry.PRICE, "2.5");
        e.setField(DerivativeCacheEntry.PUT_OR_CALL, "1");
        e.setField(DerivativeCacheEntry.CURRENCY, "USD");
        e.setField(DerivativeCacheEntry.UNDERLYING, "IBM");
        e.setField(DerivativeCacheEntry.MULTIPLIER, "100");
        // Pairs are applied after the defaults, so a given value replaces the default. Each tag
        // must be an Integer and each value a String, and an odd-length list fails on the missing
        // value.
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            e.setField((Integer) tagsAndValues[i], (String) tagsAndValues[i + 1]);
        }
        return e;
    }

    private static DerivativeContract contract(Object... tagsAndValues) {
        // Regular expiry, empty section and not held.
        return new DerivativeContract(entry(tagsAndValues), ExpiryType.REGULAR, "", false);
    }

    private static String names(TreeSet<DerivativeContract> set) {
        return set.stream().map(c -> c.getExchange() + ":" + c.getKind().name() + ":" + c.getExpiryCode() + ":" + c.getPrice() + ":" + c.getOptionRight())
                .collect(Collectors.joining(" "));
    }

    @Test
    void contractsSortByExchangeKindExpiryPriceAndRight() {
        // Six contracts, each changing one field, so the expected string shows the order: exchange
        // first, then expiry, then price, then right with call before put. The entry given a
        // description shows that description as its exchange and sorts last by it.
        TreeSet<DerivativeContract> set = new TreeSet<>(List.of(
                contract(DerivativeCacheEntry.PUT_OR_CALL, "0"),
                contract(DerivativeCacheEntry.PRICE, "1.25"),
                contract(DerivativeCacheEntry.EXPIRY, "20241220"),
                contract(),
                contract(DerivativeCacheEntry.EXCHANGE, "AMEX"),
                contract(DerivativeCacheEntry.DESCRIPTION, "ZZZ", DerivativeCacheEntry.EXCHANGE, "AAA")));
        assertEquals("AMEX:OPT:20250117:2.5:CALL CBOE:OPT:20241220:2.5:CALL CBOE:OPT:20250117:1.25:CALL "
                + "CBOE:OPT:20250117:2.5:CALL CBOE:OPT:20250117:2.5:PUT ZZZ:OPT:20250117:2.5:CALL", names(set));

        // A stock with the earlier expiry against cash with the later one: cash comes first, so
        // kind rank is compared before expiry.
        TreeSet<DerivativeContract> kinds = new TreeSet<>(List.of(
                contract(DerivativeCacheEntry.SEC_TYPE, "STK", DerivativeCacheEntry.EXPIRY, "20240101"),
                contract(DerivativeCacheEntry.SEC_TYPE, "CASH", DerivativeCacheEntry.EXPIRY, "20260101")));
        assertEquals("CASH", kinds.first().getKind().name(), "the kind's rank comes before the expiry");

        // The second contract is built from a spec with no price. Its price reads as
        // Double.MAX_VALUE, so it sorts after the priced one.
        TreeSet<DerivativeContract> unpriced = new TreeSet<>(List.of(contract(DerivativeCacheEntry.PRICE, "3"),
                new DerivativeContract(specOf(contract()), null, null)));
        assertEquals(Double.MAX_VALUE, unpriced.last().getPrice(), "a contract without a price sorts last");
    }

    /** A spec with the fields of the given contract, as the prototype constructor copies them. */
    private static DerivativeSpec specOf(DerivativeContract c) {
        DerivativeSpec s = new DerivativeSpec();
        s.setExchange(c.getExchange());
        s.setKind(c.getKind());
        s.setExpiry(c.getExpiry());
        s.setRight(c.getOptionRight());
        s.setSeries(c.getSeries());
        s.setComment("");
        s.setUnderlying(c.getUnderlying());
        s.setCurrency(c.getCurrency());
        s.setLotSize(c.getLotSize());
        return s;
    }

    @Test
    void equalDefinitionsGiveEqualContractsWithEqualHashes() {
        DerivativeContract a = contract(), b = contract();
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(0, a.compareTo(b));
        // Price, comment and multiplier each take part in equality.
        assertNotEquals(a, contract(DerivativeCacheEntry.PRICE, "2.6"));
        assertNotEquals(a, contract(DerivativeCacheEntry.COMMENT, "weekly"));
        assertNotEquals(a, contract(DerivativeCacheEntry.MULTIPLIER, "10"));
        // A non-empty section argument makes the contracts unequal because it becomes the series.
        // The default empty section gives SMART.
        assertNotEquals(a, new DerivativeContract(entry(), ExpiryType.REGULAR, "ISE", false), "the section is the series");
        assertEquals("SMART", a.getSeries(), "no section: smart routed");
    }

    @Test
    void columnsShowTheRightExpiryAndPrices() {
        DerivativeContract call = contract();
        // Right column: code 1 shows Call, 0 shows Put, and any other code shows the placeholder.
        assertEquals("Call", call.getColumnValue(ColumnIdEnum.right, true));
        assertEquals("Put", contract(DerivativeCacheEntry.PUT_OR_CALL, "0").getColumnValue(ColumnIdEnum.right, true));
        assertEquals("???", contract(DerivativeCacheEntry.PUT_OR_CALL, "2").getColumnValue(ColumnIdEnum.right, true));
        // With true the maturity column shows the expiry's display string, and with false the
        // contract code. An empty expiry gives null.
        assertEquals(call.getExpiry().toDisplayString(), call.getColumnValue(ColumnIdEnum.maturity_days, true));
        assertEquals(call.getCode(), call.getColumnValue(ColumnIdEnum.maturity_days, false));
        assertNull(contract(DerivativeCacheEntry.EXPIRY, "").getColumnValue(ColumnIdEnum.maturity_days, true));
        // The price column returns the number 2.5, not text.
        assertEquals(2.5, call.getColumnValue(ColumnIdEnum.access_price, false));
        assertEquals("CBOE", call.getColumnValue(ColumnIdEnum.exchange, false));
        assertEquals("IBM", call.getValue(ColumnIdEnum.underlying, false));
        assertEquals("20250117", call.getExpiryCode());
        // An empty expiry gives empty text rather than null.
        assertEquals("", contract(DerivativeCacheEntry.EXPIRY, "").getExpiryText());
    }

    @Test
    void definitionIsCollectedOnlyWhenHeld() {
        OrderBatch batch = new OrderBatch();
        // The last constructor argument true marks the definition as held.
        DerivativeContract held = new DerivativeContract(entry(), ExpiryType.REGULAR, "", true);
        DerivativeContract known = contract();
        held.collectDefinition(batch);
        known.collectDefinition(batch);
        // Only one entry is in the batch after both calls.
        assertEquals(1, batch.size());
        // markAbsent marks the unheld contract as having no definition but leaves the held one
        // unmarked.
        known.markAbsent();
        assertTrue(known.hasNoDefinition());
        held.markAbsent();
        assertFalse(held.hasNoDefinition(), "a held definition is not marked absent");
        // Setting a definition turns the status to SET, and the next collect adds a second entry
        // to the batch.
        known.setDefinition(entry());
        assertSame(Parameters$DefinitionContentStatus.SET, known.getContentStatus());
        known.collectDefinition(batch);
        assertEquals(2, batch.size());
    }
}
