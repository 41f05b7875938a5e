package jcolumn.pegged;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.Layout;
import jfix.ColumnFilter;
import ji18n.Language;
import norrivio.attribs.StockRangeLower;
import norrivio.attribs.combo.LeginPrio;
import trader.common.ValidationException;

/** The pegged stock columns: the stock reference price (the second leg's price of a leg-in combo) and the stock range. */
class StockRefPriceColumnTest {

    private static int conid = 55_000;

    private static Contract2 stock(String symbol) {
        return new Contract2(conid++, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

    private static OrderRow comboRow() {
        Contract2 combo = stock("CMB");
        combo.setLegs(List.of(stock("AAA"), stock("BBB")));
        return new OrderRow(new Order(combo));
    }

    private static StockRefPriceColumn column() {
        StockRefPriceColumn column = new StockRefPriceColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        return column;
    }

    @Test
    void anEditedReferencePriceIsTheComboSecondLegPriceAndIsShownInItsFormat() {
        StockRefPriceColumn column = column();
        OrderRow row = comboRow();
        column.setValue(null, row, " 12.5 ");
        assertEquals(12.5, row.getOrder().getLegPrice(LeginPrio.Type.SECOND_IN));
        Contract2 second = row.getOrder().getLegContract(LeginPrio.Type.SECOND_IN);
        String shown = second.getPriceFormat().format(12.5, second);
        assertEquals(shown, column.extractValue(row));
        assertEquals(shown + " " + Language.get("second_legin_price"), column.getToolTipText(null, row, null));
        assertTrue(column.canSelect(null, row));
    }

    @Test
    void aPriceThatIsNoNumberIsRefusedAndTheLegPriceStays() throws ValidationException {
        StockRefPriceColumn column = column();
        OrderRow row = comboRow();
        column.applyValue(null, row, "12.5");
        ValidationException refused = assertThrows(ValidationException.class, () -> column.applyValue(null, row, "abc"));
        assertEquals(Language.get("Invalid_second_legin_price"), refused.getErrorText());
        assertEquals(12.5, row.getOrder().getLegPrice(LeginPrio.Type.SECOND_IN));
    }

    @Test
    void theStockRangeCellsAreHighlightedOnlyForOrdersWithARange() {
        StockRangeLowerColumn lower = new StockRangeLowerColumn();
        lower.initialize(ClientContext.getInstance(), new Layout(), 0);
        OrderRow ranged = new OrderRow(new Order(stock("RNG")));
        ranged.getOrder().setAttribute(StockRangeLower.class, "95", ranged.getOrder().getAttributeContext());
        OrderRow plain = new OrderRow(new Order(stock("PLN")));
        assertTrue(ranged.getOrder().hasStockRange());
        assertNotEquals(Color.WHITE, paint(lower, ranged));
        assertEquals(Color.WHITE, paint(lower, plain));
    }

    private static Color paint(StockRangeLowerColumn column, OrderRow row) {
        JLabel cell = new JLabel();
        cell.setBackground(Color.WHITE);
        column.prepareComponent(row, false, cell);
        return cell.getBackground();
    }
}
