/*
 * Checks the after-hours change columns against a stock contract whose day values are 20, 21, 19
 * and 20, whose last trade price is set per row and whose today's price is 20. The after-hours
 * change is stored in the fundamentals record, and the columns read it back through ClosePriceUtil
 * and ClosePriceUtils. The cell is coloured against the last price: below it uses the down
 * colours, above it the up colours.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.closeprice.ClosePriceUtil;
import jclient.closeprice.ClosePriceUtils;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.ColorPalette;

/** The after-hours change columns: what they show, sort by and how they colour the cell. */
class AfterHourChangeColumnTest {

    /**
     * change is the after-hours move and last is the last trade price the colouring compares with.
     */
    private static OrderRow row(int conid, double change, double last) {
        Contract2 c = new Contract2(conid, "AH" + conid, ColumnFilter.STOCK, "SMART", "USD");
        // NONE with the day values 20, 21, 19, 20 and a last trade of 100 shares at the given
        // price.
        c.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withDay(20, 21, 19, 20).withLast(last, 100));
        // Today's price of 20 is the base for the percentage column.
        c.getMarketData().getFundamentalsRecord().setValue(MarketDataUnit.TODAYS_PRICE, 20.0);
        c.getMarketData().getFundamentalsRecord().setValue(MarketDataUnit.AFTER_HOUR_CHANGE, change);
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    @Test
    void cellsShowAndSortByTheAfterHoursChange() {
        OrderRow row = row(7501, 0.5, 20);
        AfterHourChangeColumn change = new AfterHourChangeColumn();
        assertEquals(ClosePriceUtil.getAfterHourChangeValue(row.getContract()), change.getValue((Object) row));
        assertEquals(0.5, change.getClosePrice(row));
        AfterHourChangePctColumn pct = new AfterHourChangePctColumn();
        assertEquals(ClosePriceUtils.getAfterHourChangePct(row.getContract()), pct.getValue((Object) row));
        // 0.5 out of 20 is 2.5 percent: 0.5 / 20 * 100.
        assertEquals(2.5, pct.getClosePrice(row), 1e-9);
    }

    @Test
    void afterHoursPriceBelowTheLastPriceIsColouredDown() {
        AfterHourChangeColumn column = new AfterHourChangeColumn();
        JLabel down = new JLabel();
        column.renderCell(row(7502, -0.5, 20), false, down); // after hours 19.50 against 20
        JLabel reference = new JLabel();
        // The reference label takes the palette's down colours, so only the foreground colour is
        // compared.
        ColorPalette.applyDownColors(reference);
        assertEquals(reference.getForeground(), down.getForeground());
        JLabel up = new JLabel();
        column.renderCell(row(7503, 0.5, 20), false, up);
        // The same reference label is recoloured for the up case.
        ColorPalette.applyUpColors(reference);
        assertEquals(reference.getForeground(), up.getForeground());
    }
}
