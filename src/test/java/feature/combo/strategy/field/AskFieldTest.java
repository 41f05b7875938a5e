package feature.combo.strategy.field;

import static org.junit.jupiter.api.Assertions.*;

import feature.combo.strategy.PositionEntry;
import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** The strategy table's ask column: the combo's own ask, else one built from the legs; a single leg signed by side and scaled by ratio. */
class AskFieldTest {
    private static int conid = 961_200;
    private final AskField field = new AskField();

    static Contract2 stock(TickSnapshot quote) {
        Contract2 c = new Contract2(conid++, "LEG", ColumnFilter.STOCK, "SMART", "USD");
        if (quote != null) {
            c.getMarketBook().getState(KeepAlivePreference.AS_IS).update(TopView.REGULAR, quote);
        }
        return c;
    }

    static Contract2 combo(ComboLeg... legs) {
        Contract2 c = new Contract2(conid++, "CMB", ColumnFilter.COMBO, "SMART", "USD");
        ComboDefinition def = new ComboDefinition();
        for (ComboLeg leg : legs) def.addLeg(leg);
        c.setComboDefinition(def);
        return c;
    }

    private static String price(Contract2 c, double v) {
        return c.getPriceFormatter().format(v, c);
    }

    @Test
    void singleLegShowsTheLegAskSignedBySideAndScaledByRatio() {
        Contract2 leg = stock(TickSnapshot.NONE.withBid(2.40, 10).withAsk(2.50, 10));
        assertEquals(price(leg, -5.0), field.formatValue(new PositionEntry(combo(new ComboLeg(leg, 2, '2')), 1)));
        assertEquals(price(leg, 7.5), field.formatValue(new PositionEntry(combo(new ComboLeg(leg, 3, '1')), 1)));
        Contract2 noAsk = stock(TickSnapshot.NONE.withBid(2.40, 10));
        assertNull(field.formatValue(new PositionEntry(combo(new ComboLeg(noAsk, 1, '1')), 1)), "no leg ask, no price");
    }

    @Test
    void multiLegComboPrefersItsOwnAskAndElseBuysAtTheAskAndSellsAtTheBid() {
        Contract2 a = stock(TickSnapshot.NONE.withBid(1.00, 10).withAsk(1.20, 10));
        Contract2 b = stock(TickSnapshot.NONE.withBid(0.50, 10).withAsk(0.70, 10));
        Contract2 spread = combo(new ComboLeg(a, 1, '1'), new ComboLeg(b, 2, '2'));
        assertEquals(price(spread, 1.20 - 2 * 0.50), field.formatValue(new PositionEntry(spread, 1)));
        spread.getMarketBook().getState(KeepAlivePreference.AS_IS).update(TopView.REGULAR, TickSnapshot.NONE.withBid(0.1, 5).withAsk(0.35, 5));
        assertEquals(price(spread, 0.35), field.formatValue(new PositionEntry(spread, 1)));
    }
}
