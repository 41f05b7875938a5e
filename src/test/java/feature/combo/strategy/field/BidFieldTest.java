package feature.combo.strategy.field;

import static feature.combo.strategy.field.AskFieldTest.combo;
import static feature.combo.strategy.field.AskFieldTest.stock;
import static org.junit.jupiter.api.Assertions.*;

import feature.combo.strategy.PositionEntry;
import jalrorio.ComboLeg;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import org.junit.jupiter.api.Test;

/** The strategy table's bid column: the combo's own bid, else one built from the legs; a single leg signed by side and scaled by ratio. */
class BidFieldTest {
    private final BidField field = new BidField();

    private static String price(Contract2 c, double v) {
        return c.getPriceFormatter().format(v, c);
    }

    @Test
    void singleLegShowsTheLegBidSignedBySideAndScaledByRatio() {
        Contract2 leg = stock(TickSnapshot.NONE.withBid(1.20, 10).withAsk(1.30, 10));
        assertEquals(price(leg, 3.6), field.formatValue(new PositionEntry(combo(new ComboLeg(leg, 3, '1')), 1)));
        assertEquals(price(leg, -2.4), field.formatValue(new PositionEntry(combo(new ComboLeg(leg, 2, '2')), 1)));
        Contract2 noBid = stock(TickSnapshot.NONE.withAsk(1.30, 10));
        assertNull(field.formatValue(new PositionEntry(combo(new ComboLeg(noBid, 1, '1')), 1)), "no leg bid, no price");
    }

    @Test
    void multiLegComboPrefersItsOwnBidAndElseBuysAtTheBidAndSellsAtTheAsk() {
        Contract2 a = stock(TickSnapshot.NONE.withBid(1.00, 10).withAsk(1.20, 10));
        Contract2 b = stock(TickSnapshot.NONE.withBid(0.50, 10).withAsk(0.70, 10));
        Contract2 spread = combo(new ComboLeg(a, 1, '1'), new ComboLeg(b, 1, '2'));
        assertEquals(price(spread, 1.00 - 0.70), field.formatValue(new PositionEntry(spread, 1)));
        spread.getMarketBook().getState(KeepAlivePreference.AS_IS).update(TopView.REGULAR, TickSnapshot.NONE.withBid(0.25, 5).withAsk(0.4, 5));
        assertEquals(price(spread, 0.25), field.formatValue(new PositionEntry(spread, 1)));
    }
}
