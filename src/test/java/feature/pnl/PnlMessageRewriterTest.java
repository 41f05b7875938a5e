package feature.pnl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jfix.ActionHandler;
import jfix.ProxyMessage;
import jutils.Quantity;

/** A combo P&L message rewritten for an account group: fields from the bucket label on, the combo size from its legs and the average cost of the leg. */
class PnlMessageRewriterTest {

    private static final String LABEL = "100:0.5,200";

    /** Fields joined with the message separator, each followed by one. */
    private static String body(String... fields) {
        StringBuilder b = new StringBuilder();
        for (String f : fields) {
            b.append(f).append('\u0001');
        }
        return b.toString();
    }

    /** A bucket whose legs hold 200 of conid 100 (ratio 0.5) and 100 of conid 200; conid 100 cost 850 over the day. */
    private static ActionHandler report() {
        PnlBucket bucket = new PnlBucket(LABEL);
        bucket.applyAmountToAll(Quantity.of(100L)); // midnight 50 and 100
        bucket.setTradedQty(100, Quantity.of(150L));
        bucket.setTradedQty(200, Quantity.of(0L));
        bucket.setTotalCost(100, 1000);
        bucket.setMoneyTraded(100, 200);
        bucket.setRealizedPnl(100, 50);
        ActionHandler report = new ActionHandler();
        report.putBucket(LABEL, bucket);
        return report;
    }

    @Test
    void theMessageStartsAtTheLabelUnderTheGroupWithTheComboSizeAndLegCost() {
        ProxyMessage in = new ProxyMessage(7, body("35=U", "1=OLD", "8020=" + LABEL, "6008=100", "6064=3", "6099=x", "6822=1", "6822=2", "8223=y", "55=ABC", "8233=z"));
        ProxyMessage out = PnlMessageRewriter.formatMessage(report(), in, "GRP");
        assertEquals(body("1=GRP", "8020=" + LABEL, "6080=100", "6064=100", "6101=4.25", "55=ABC"), out.getBody()); // a second cost has no contract of its own
        assertEquals(7, out.getSessionId());
        ActionHandler uneven = report();
        ((PnlBucket) uneven.getBuckets().get(LABEL)).setTradedQty(200, Quantity.of(20L));
        ProxyMessage size = new ProxyMessage(7, body("8020=" + LABEL, "6064=3"));
        assertEquals(body("1=GRP", "8020=" + LABEL, "6064=120"), PnlMessageRewriter.formatMessage(uneven, size, "GRP").getBody()); // legs disagree: the last leg's size
    }

    @Test
    void withoutALabelFirstTheSizeAndCostAreDroppedAndUnknownSizesKeepTheIncomingValue() {
        ProxyMessage early = new ProxyMessage(1, body("6008=100", "6064=3", "6822=1", "55=ABC"));
        assertEquals(body("1=G", "6080=100", "55=ABC"), PnlMessageRewriter.formatMessage(report(), early, "G").getBody());
        ActionHandler unknown = report();
        ((PnlBucket) unknown.getBuckets().get(LABEL)).setTradedQty(100, null);
        ((PnlBucket) unknown.getBuckets().get(LABEL)).setTradedQty(200, null);
        ProxyMessage in = new ProxyMessage(1, body("8020=" + LABEL, "6064=3", "6008=300", "6822=1"));
        // no leg has a size; conid 300 is no leg of the bucket
        assertEquals(body("1=G", "8020=" + LABEL, "6064=3", "6080=300"), PnlMessageRewriter.formatMessage(unknown, in, "G").getBody());
    }

    @Test
    void aNegativeLegCostIsShownAsZero() {
        ActionHandler report = report();
        ((PnlBucket) report.getBuckets().get(LABEL)).setTotalCost(100, -2000);
        ProxyMessage in = new ProxyMessage(1, body("8020=" + LABEL, "6008=100", "6822=1"));
        assertEquals(body("1=G", "8020=" + LABEL, "6080=100", "6101=0.0"), PnlMessageRewriter.formatMessage(report, in, "G").getBody());
    }
}
