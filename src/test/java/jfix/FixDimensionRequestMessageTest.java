package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.models.AccountEntry;

/** Reading a model (dimension) request: its id, type, user, flags and the accounts it lists. */
class FixDimensionRequestMessageTest {

    private static String msg(String... fields) {
        return String.join("\u0001", fields) + "\u0001";
    }

    @Test
    void eachAccountRunsFromOne6700ToTheNext() {
        FixDimensionRequestMessage m = new FixDimensionRequestMessage(msg("1=R1", "6556=user7", "6712=1",
                "8080=Y", "58=U*", "6361=info", "6700=U100", "6747=id100", "8194=First Account", "6700=U200",
                "8194=Second", "6700=U300", "6095=g1", "6095=g2", "9999=x"));
        assertEquals("R1", m.getRequestId());
        assertEquals("user7", m.getUserId());
        assertEquals(FixDimensionRequest.RequestType.GET_ACCOUNTS, m.getRequestType());
        assertTrue(m.isAllResults());
        assertEquals("U*", m.getAccountFilter());
        assertEquals("info", m.getDetailsInfo());

        List<AccountEntry> accounts = m.getAccounts();
        assertEquals(3, accounts.size(), "the last account is closed at the end");
        assertEquals("U100", accounts.get(0).getName());
        assertEquals("id100", accounts.get(0).getId());
        assertEquals("First Account", accounts.get(0).getLongName());
        assertEquals("U200", accounts.get(1).getName());
        assertEquals("U200", accounts.get(1).getId(), "the id of the account before does not leak");
        assertEquals("Second", accounts.get(1).getLongName());
        assertEquals("U300", accounts.get(2).getName());
        assertEquals("U300", accounts.get(2).getLongName(), "nor its long name");
        assertEquals("g1;g2", m.getAccountUpdateGroupFilter().toString(), "every 6095 is kept");
    }

    @Test
    void groupFilterIsKeptOnlyForAccountRequestsAndUnknownTypesMeanUpdate() {
        FixDimensionRequestMessage models = new FixDimensionRequestMessage(msg("1=R2", "6712=2", "6095=g1"));
        assertEquals(FixDimensionRequest.RequestType.GET_MODELS, models.getRequestType());
        assertNull(models.getAccountUpdateGroupFilter());
        assertFalse(models.isAllResults());
        assertTrue(models.getAccounts().isEmpty());

        FixDimensionRequestMessage noType = new FixDimensionRequestMessage(msg("1=R3", "6095=g1"));
        assertNull(noType.getRequestType());
        assertNull(noType.getAccountUpdateGroupFilter());

        assertEquals(FixDimensionRequest.RequestType.UPDATE_MODEL,
                new FixDimensionRequestMessage(msg("6712=99")).getRequestType());
        assertEquals(FixDimensionRequest.RequestType.DELETE_MODEL,
                new FixDimensionRequestMessage(msg("6712=11")).getRequestType());
    }
}
