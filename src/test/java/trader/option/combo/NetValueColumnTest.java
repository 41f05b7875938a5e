/*
 * Drives NetValueColumn.applyColumn on a new JLabel preset to "before", so each check shows both
 * whether the row wrote the cell and what it wrote. Market data is pushed into the net contract as
 * TickSnapshot values before the contract is set with ComboContext.setNetContract.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

import trader.common.tag.Tags;

/** The net value row under a combo's legs: the combo's net price, or a note that it has none. */
class NetValueColumnTest {

    private final ComboContext context = new ComboContext(new OptionTraderComboLayout());
    /**
     * The same context is passed as both constructor arguments.
     */
    private final NetValueColumn row = new NetValueColumn(context, context);

    private static Contract2 combo() {
        // A contract with no market data until a test pushes some.
        return new Contract2(28812380, "SPREAD", ColumnFilter.STOCK, "SMART", "USD");
    }

    /**
     * Cell index 3 is where these checks find the net value.
     */
    private String shown(int cellIndex) {
        JLabel cell = new JLabel("before");
        row.applyColumn(cell, cellIndex);
        return cell.getText();
    }

    @Test
    void theRowShowsTheMidpointOfTheComboElseItsLastPrice() {
        Contract2 quoted = combo();
        // Bid 1.20 and ask 1.30 give a midpoint of 1.25; the sizes of 5 do not show.
        quoted.getMarketData().update(null, TickSnapshot.NONE.withBid(1.20, 5).withAsk(1.30, 5));
        ComboContext.setNetContract(context, quoted);
        assertEquals("1.25", shown(3));
        Contract2 traded = combo();
        // With no bid or ask, the last price of 2.5 is shown with two decimals as "2.50".
        traded.getMarketData().update(null, TickSnapshot.NONE.withLast(2.5, 5));
        ComboContext.setNetContract(context, traded);
        assertEquals("2.50", shown(3));
        // the remove-leg cell of the row is left as drawn
        assertEquals("before", shown(14));
    }

    @Test
    void aComboWithoutPricesSaysSoAndNoComboShowsNothing() {
        // Before any net contract is set, the cell is written as empty text.
        assertEquals("", shown(3));
        ComboContext.setNetContract(context, combo());
        // A contract with no bid, ask or last price shows the NO_NET_PRICE text.
        assertEquals(Tags.NO_NET_PRICE.text(), shown(3));
    }
}
