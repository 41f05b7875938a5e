package feature.search.typeahead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ixnorel.TypeAheadContract;
import jfix.InstrumentType;
import jfix.ProxyMessage;

/** A type-ahead reply from the server read into its request id, pending flag, error text and contracts. */
class TypeAheadSecDefResponseTest {

    private static TypeAheadSecDefResponse parse(String... fields) {
        return new TypeAheadSecDefResponse(new ProxyMessage(1, String.join("\u0001", fields)));
    }

    @BeforeEach
    void fullReadMode() {
        TypeAheadState.setActive(true);
    }

    @Test
    void finalReplyCarriesEveryContractGroup() {
        TypeAheadSecDefResponse r = parse("320=7", "8164=0", "146=2",
                "55=IBM", "167=STK", "15=Intl Business", "6008=8314", "6470=SMART", "6070=OPT,FUT,OPT", "306=USD",
                "55=AAPL", "310=OPT", "6453=AAPL", "6454=Apple");
        assertEquals(7, r.getRequestId());
        assertFalse(r.getPending());
        assertEquals(Optional.empty(), r.getErrorMessage());
        List<TypeAheadContract> cs = r.getContracts();
        assertEquals(2, cs.size());
        TypeAheadContract ibm = cs.get(0);
        assertEquals("IBM", ibm.getTicker());
        assertEquals(InstrumentType.STOCK, ibm.getInstrumentType());
        assertEquals("Intl Business", ibm.getDescription());
        assertEquals(8314, ibm.getSecDefId());
        assertEquals("SMART", ibm.getExchange());
        assertEquals(Set.of(InstrumentType.OPTION, InstrumentType.FUTURE), ibm.getPreferredExchanges());
        assertEquals("USD", ibm.getCurrency());
        TypeAheadContract aapl = cs.get(1);
        assertEquals(InstrumentType.OPTION, aapl.getInstrumentType()); // falls back to tag 310
        assertEquals(-1, aapl.getSecDefId());
        assertEquals("Apple", aapl.getUnderlyingDescription());
        assertTrue(aapl.getPreferredExchanges().isEmpty());
    }

    @Test
    void pendingOrRefusedRepliesCarryNoContracts() {
        TypeAheadSecDefResponse ack = parse("320=8", "8164=5", "146=1", "55=IBM");
        assertTrue(ack.getPending());
        assertTrue(ack.getContracts().isEmpty());
        TypeAheadSecDefResponse refused = parse("320=9", "58=No such symbol", "146=1", "55=IBM");
        assertFalse(refused.getPending());
        assertEquals(Optional.of("No such symbol"), refused.getErrorMessage());
        assertTrue(refused.getContracts().isEmpty());
    }

    @Test
    void groupWithoutTickerIsDroppedAndCountLimitsGroups() {
        TypeAheadSecDefResponse r = parse("320=3", "146=1", "15=orphan", "55=MSFT", "55=GOOG");
        assertEquals(List.of("MSFT"), r.getContracts().stream().map(TypeAheadContract::getTicker).toList());
    }

    @Test
    void consecutiveRepliesAreReadAlike() {
        String[] body = {"320=4", "146=1", "55=IBM", "167=STK"};
        assertEquals(1, parse(body).getContracts().size());
        assertEquals(1, parse(body).getContracts().size());
    }
}
