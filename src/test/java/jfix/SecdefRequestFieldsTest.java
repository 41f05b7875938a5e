package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ExchangeProtocol;
import trader.order.OrderKind;

/** The fields of a contract definition request by conid: request id and type, the order-kind tag, the duplicate flag, and the pairs asked for. */
class SecdefRequestFieldsTest {

    /** The tag=value fields the request writes, in order. */
    private static List<String> fields(FixRequest request) {
        StringBuffer out = new StringBuffer();
        request.encode(out);
        List<String> list = new ArrayList<>();
        for (String f : out.toString().split("\u0001")) {
            if (!f.isEmpty()) {
                list.add(f);
            }
        }
        return list;
    }

    @Test
    void oneContractRequestCarriesIdTypeKindAndPair() {
        SecdefRequest request = new SecdefRequest(OrderKind.STANDARD, new ConidExchangePair(8314, "nyse"));
        List<String> f = fields(request);
        assertEquals("320=" + request.getRequestId(), f.get(0));
        assertEquals(List.of("321=2", "6088=" + OrderKind.STANDARD.getCode(), "146=1", "6008=8314", "6004=NYSE"), f.subList(1, f.size()));
        assertTrue(fields(new SecdefRequest(OrderKind.COMBO, new ConidExchangePair(5, "SMART"))).contains("6993=" + OrderKind.COMBO.getCode()),
                "combination kinds use their own tag");
        assertNotEquals(request.getRequestId(), new SecdefRequest(OrderKind.STANDARD, ConidExchangePair.ofConid(1)).getRequestId());
    }

    @Test
    void rangeOfPairsAndTheDuplicateFlag() {
        ArConidExchangePair pairs = new ArConidExchangePair(new ConidExchangePair(1, "A"), new ConidExchangePair(2, "B"),
                new ConidExchangePair(3, "C"), new ConidExchangePair(1, "A"));
        SecDefReqByConid part = new SecDefReqByConid(pairs, 1, 3, ExchangeProtocol.DEFAULT, true, null);
        assertEquals(2, part.getCount());
        assertEquals(List.of("321=2", "6320=1", "146=2", "6008=2", "6004=B", "6008=3", "6004=C"), fields(part).subList(1, 8),
                "a list with a pair twice is marked duplicate");
        SecDefReqByConid secondary = new SecDefReqByConid(pairs, 0, 1, ExchangeProtocol.DEFAULT, false, null);
        assertFalse(fields(secondary).contains("6320=1"), "only a primary request takes the flag");

        SecDefReqByConid growing = new SecDefReqByConid(ExchangeProtocol.DEFAULT);
        assertEquals(List.of(), fields(growing), "nothing is sent for no pairs");
        growing.addPair(new ConidExchangePair(9, "X"));
        assertFalse(fields(growing).contains("6320=1"));
        growing.addPair(new ConidExchangePair(9, "X"));
        assertTrue(fields(growing).contains("6320=1"));
        assertTrue(fields(growing).contains("146=2"));
    }
}
