package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.AccountInfo;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;

/** The ledger request: which account the server is asked about, its group and the model flags. */
class FixLedgerRequestTest {

    private static String fix(FixLedgerRequest r) {
        StringBuffer buf = new StringBuffer();
        r.writeFix(buf);
        return buf.toString().replace(FixMessageBase.FIELD_SEPARATOR, "|");
    }

    private final boolean hadInfo = ClientContext.getInstance().hasAccountInfo();
    private final AccountInfo info = ClientContext.getInstance().getAccountInfo();
    private final String ledger = info.getLedgerAccountCode(), booked = info.getBookedAccount();

    @AfterEach
    void restoreAccountInfo() {
        info.setLedgerAccountCode(ledger);
        info.setBookedAccount(booked);
        if (!hadInfo) {
            ClientContext.getInstance().setAccountInfo(null);
        }
    }

    @Test
    void anAccountsLedgerIsAskedForWithTheModelFlags() {
        assertEquals("6040=76|1=U1|8080=1|6565=1|", fix(new FixLedgerRequest(true, new AccountSpec("U1"), true)));
        assertEquals("6040=76|1=U1|6565=0|", fix(new FixLedgerRequest(false, new AccountSpec("U1"), false)));
        // an "all" spec adds its group
        assertEquals("6040=76|1=All|6700=G1|6565=0|", fix(new FixLedgerRequest(false, new AccountSpec("All", "G1"), false)));
    }

    @Test
    void withoutASpecTheAccountIsEmptyAndNoIdealModelIsSent() {
        assertEquals("6040=76|1=|6565=1|", fix(new FixLedgerRequest(true, null, true)));
    }

    @Test
    void theLedgerAccountIsSentAsItsBookedAccount() {
        info.setLedgerAccountCode("L1");
        info.setBookedAccount("U9");
        assertEquals("6040=76|1=U9|6565=0|", fix(new FixLedgerRequest(false, new AccountSpec("L1"), false)));
        assertEquals("6040=76|1=U2|6565=0|", fix(new FixLedgerRequest(false, new AccountSpec("U2"), false)));
        info.setBookedAccount(null);
        assertEquals("6040=76|1=|6565=0|", fix(new FixLedgerRequest(false, new AccountSpec("L1"), false)));
    }
}
