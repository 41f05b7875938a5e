package feature.contract;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;
import jclient.ClientContext;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** Crypto venue clarifications: venue lookup and the two-week wait outside orders. */
class ContractClarifierTest {

    private final ContractClarifier clarifier = new ContractClarifier(ClientContext.getInstance());

    @Test
    void cryptoVenueMapsToItsClarificationAndBack() {
        assertNull(ContractClarifier.typeOf(ColumnFilter.CRYPTO, "NYSE"));
        assertNull(ContractClarifier.typeOf(ColumnFilter.STOCK, "PAXOS"), "only crypto is clarified");
        Clarification osl = new Clarification(ContractClarificationSupplier$Type.CRYPTO_OSL);
        assertEquals(ContractClarificationSupplier$Type.CRYPTO_OSL, ContractClarifier.typeOf(ColumnFilter.CRYPTO, osl.getText()));
        assertFalse(new Clarification(ContractClarificationSupplier$Type.VALUE_EXCHANGE).isEnabled());
    }

    @Test
    void clarificationWaitsTwoWeeksExceptOnOrders() throws Exception {
        Clarification zh = new Clarification(ContractClarificationSupplier$Type.CRYPTO_ZH);
        long now = System.currentTimeMillis(), day = 24 * 3600_000L;
        assertEquals(Optional.empty(), clarifier.requestClarification(zh, ContractClarificationSupplier$Origin.CONTRACT, now - 13 * day).get());
        assertTrue(clarifier.requestClarification(zh, ContractClarificationSupplier$Origin.POSITION, now - 15 * day).get().isPresent());
        assertTrue(clarifier.requestClarification(zh, ContractClarificationSupplier$Origin.ORDER, now).get().isPresent());
        assertThrows(IllegalArgumentException.class, () -> clarifier.requestClarification(
                new Clarification(ContractClarificationSupplier$Type.VALUE_EXCHANGE), ContractClarificationSupplier$Origin.ORDER, 0));
    }
}
