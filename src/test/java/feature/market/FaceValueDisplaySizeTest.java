package feature.market;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.Quantity;
import talnozo.MarketRules;

/** A bond's size display shows the quote's sizes as face value amounts, in the short names size columns use too. */
class FaceValueDisplaySizeTest {

    @Test
    void aBondsSizesAreItsFaceValueAmounts() {
        Contract2 bond = new Contract2(9_001, "T 4 05/30", ColumnFilter.BOND, "SMART", "USD");
        bond.getMarketData().update(null, TickSnapshot.NONE.withBid(99.5, 5).withAsk(99.75, 7));
        // a face value of 1000 for each unit of size, as the bond's details give it
        ISizeDisplay display = new FaceValueDisplay(bond, TopView.REGULAR, null, false, 1000.0);

        assertEquals(0, Quantity.of(5000L).compareTo(display.getBidSize()), "bid size " + display.getBidSize());
        assertEquals(0, Quantity.of(7000L).compareTo(display.getAskSize()), "ask size " + display.getAskSize());
        assertEquals(display.format(display.getBidPrice()), display.bid());
        assertEquals(display.format(display.getAskPrice()), display.ask());
    }

    @Test
    void aSizeBelowTheIncrementStartsTheLadderAtTheIncrement() {
        Contract2 bond = new Contract2(9_002, "T 4 05/30", ColumnFilter.BOND, "SMART", "USD");
        bond.setMinSize(100);
        FaceValueDisplay display = new FaceValueDisplay(bond, TopView.REGULAR, null, false, 1000.0);

        List<LabeledValue<Quantity>> ladder = display.buildKeyedPriceLadder(bond, MarketRules.DEFAULT, Quantity.valueOf(0.5));
        assertEquals(1, ladder.size());
        assertEquals(0, Quantity.of(100L).compareTo(ladder.get(0).getValue()));
    }
}
