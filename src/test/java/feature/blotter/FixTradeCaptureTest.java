package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixMessageBase;

/** The trade capture request: which order, account, text, side and final fields it encodes. */
class FixTradeCaptureTest {

    private static final String SEP = FixMessageBase.SEPARATOR;

    private static Order order() {
        Order o = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U77");
        o.setOrderId(4242);
        return o;
    }

    private static String encode(FixTradeCapture capture) {
        StringBuffer sb = new StringBuffer();
        capture.encode(sb);
        return sb.toString();
    }

    @Test
    void encodesOrderAccountAndSide() {
        String fix = encode(new FixTradeCapture(order(), "DU5", "SELL"));
        assertTrue(fix.contains("11=4242" + SEP), fix);
        assertTrue(fix.contains("1=U77" + SEP), fix);
        assertTrue(fix.contains("6551=DU5" + SEP), fix);
        assertTrue(fix.contains("8215=SELL" + SEP), fix);
        assertTrue(fix.contains("8231=TX" + SEP), fix);
        assertFalse(fix.contains("8214="), fix);
    }

    @Test
    void textAndFinalFlagGoToTheirOwnTags() {
        String fix = encode(new FixTradeCapture(order(), "DU5", "BUY", "late fill", true));
        assertTrue(fix.contains("8214=late fill" + SEP), fix);
        assertTrue(fix.contains("8215=BUY" + SEP), fix);
        assertFalse(fix.contains("8231="), fix);
    }
}
