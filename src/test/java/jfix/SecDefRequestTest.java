package jfix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.ContractRequest;
import trader.order.confirm.muni.MuniContractRequest;

/** The security definition request: the security id, exchanges and the muni and ISIN lookup markers. */
class SecDefRequestTest {

    private static String encode(ContractRequest security) {
        StringBuffer buf = new StringBuffer();
        new SecDefRequest(security).encode(buf);
        return buf.toString().replace(FixMessageBase.FIELD_SEPARATOR, "|");
    }

    private static ContractRequest isin(String destination) {
        ContractRequest r = new ContractRequest();
        r.setSecIdType(SecIdSourceType.ISIN);
        r.setSecId("US0378331005");
        r.setExchange(destination);
        r.setCurrency("USD");
        return r;
    }

    @Test
    void anIsinOnAKnownExchangeIsAskedForDirectly() {
        ContractRequest r = isin("nyse");
        r.setMarket("us");
        String fix = encode(r);
        assertTrue(fix.contains("|22=4|48=US0378331005|100=NYSE.US|"), fix);
        assertTrue(fix.endsWith("|15=USD|"), fix);
        assertFalse(fix.contains("167="));
    }

    @Test
    void anIsinWithoutAnExchangeIsALookupAndAMuniIsMarked() {
        assertTrue(encode(isin("")).endsWith("|15=USD|167=ISIN_LOOKUP|"), encode(isin("")));
        String muni = encode(new MuniContractRequest("123456AB7"));
        assertTrue(muni.contains("|22=1|48=123456AB7|"), muni);
        assertTrue(muni.endsWith("|15=USD|6697=1|167=MUNI|"), muni);
    }
}
