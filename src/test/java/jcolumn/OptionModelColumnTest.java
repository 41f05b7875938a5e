package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The option model column colours the model price by where it sits against the market bid and ask. */
class OptionModelColumnTest {

    private static final float[] HUES = { 0.0F, 0.16666667F, 0.30555555F, 0.6388889F, 0.8055556F };

    private static Contract2 option(TickSnapshot quote) {
        Contract2 c = new Contract2(9101, "XYZ", ColumnFilter.OPT, "SMART", "USD");
        c.getMarketData().update(TopView.REGULAR, quote);
        return c;
    }

    private static Color color(Contract2 c, double model) {
        return OptionModelColumn.getPriceDistanceColor(c, model, TopView.REGULAR, KeepAlivePreference.AS_IS);
    }

    private static Color hue(float h) {
        return Color.getHSBColor(h, 1f, 1f);
    }

    @Test
    void modelPriceTakesTheHueOfItsBandBetweenBidAndAsk() {
        // bid 10.00, ask 10.10, tick 0.01: bands at 9.95, 10.00, 10.05, 10.10, 10.15
        Contract2 c = option(TickSnapshot.NONE.withBid(10.00, 5).withAsk(10.10, 5));
        assertEquals(hue(HUES[1] + 0.4f * (HUES[2] - HUES[1])), color(c, 10.02));
        assertEquals(hue(HUES[2]), color(c, 10.05)); // the mid starts the next band
        assertEquals(hue(HUES[3] + 0.5f * (HUES[4] - HUES[3])), color(c, 10.125));
    }

    @Test
    void pricesOutsideTheBandsOrAOneSidedQuoteTakeTheEndHues() {
        Contract2 c = option(TickSnapshot.NONE.withBid(10.00, 5).withAsk(10.10, 5));
        assertEquals(hue(HUES[0]), color(c, 9.50)); // far below the bid
        assertEquals(hue(HUES[4]), color(c, 10.15)); // at or above the last point
        Contract2 bidOnly = option(TickSnapshot.NONE.withBid(10.00, 5));
        assertEquals(hue(HUES[4]), color(bidOnly, 10.02));
    }
}
