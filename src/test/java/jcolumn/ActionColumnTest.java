/*
 * Checks ActionColumn's cell text and cell colours. row() builds an order with a FIX side code,
 * where '1' is buy and '2' is sell. The text comes from the original side when one is set, and
 * from the delivery type when one is set. applySideColors paints buy and sell backgrounds and
 * leaves any other side's background as it was.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jutils.ColorPalette;
import norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType;
import trader.common.tag.Tags;

/** The blotter's action column: the side text of a row's order and the buy or sell colours of its cell. */
class ActionColumnTest {

    private static OrderRow row(char side) {
        Order order = new Order(new Contract2(9681, "ACT", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        // A FIX side code: '1' for buy, '2' for sell.
        order.setSide(side);
        return new OrderRow(order);
    }

    @Test
    void theCellShowsTheSideOfTheRowsOrder() {
        ActionColumn column = new ActionColumn();
        assertEquals(FixCharUtil.BUY_LABEL, column.extractValue(row('1')));
        assertEquals(FixCharUtil.SELL_LABEL, column.extractValue(row('2')));
        OrderRow changed = row('2');
        // The order now sells but was first made as a buy; the cell shows the original buy side.
        changed.getOrder().setOriginalSide('1');
        assertEquals(FixCharUtil.sideText('1', false), column.extractValue(changed), "the side the order was made with");
    }

    @Test
    void deliveryInstructionsShowTheirKindInsteadOfTheSide() {
        ActionColumn column = new ActionColumn();
        OrderRow cash = row('1');
        // A cash delivery shows one cash text whatever the side.
        cash.getOrder().getAttributes().setPhysicalDeliveryType(FixPhysicalDeliveryType.CASH);
        assertEquals(Tags.CASH_DELIVERY.getText(), column.extractValue(cash));
        OrderRow buy = row('1');
        buy.getOrder().getAttributes().setPhysicalDeliveryType(FixPhysicalDeliveryType.PHYSICAL);
        // A physical delivery is split into buy and sell texts by the order's side.
        assertEquals(Tags.PHYSICAL_BUY.getText(), column.extractValue(buy));
        OrderRow sell = row('2');
        sell.getOrder().getAttributes().setPhysicalDeliveryType(FixPhysicalDeliveryType.PHYSICAL);
        assertEquals(Tags.PHYSICAL_SELL.getText(), column.extractValue(sell));
        OrderRow intent = row('1');
        intent.getOrder().getAttributes().setPhysicalDeliveryType(FixPhysicalDeliveryType.INTENT);
        // The INTENT type falls into the catch-all delivery text.
        assertEquals(Tags.OTHER_DELIVERY.getText(), column.extractValue(intent));
    }

    @Test
    void buyAndSellCellsTakeTheirSideColoursAndOthersKeepTheirs() {
        JLabel cell = new JLabel();
        ActionColumn.applySideColors(cell, '1');
        assertEquals(ColorPalette.BUY_BACKGROUND, cell.getBackground());
        ActionColumn.applySideColors(cell, '2');
        assertEquals(ColorPalette.SELL_BACKGROUND, cell.getBackground());
        // Gray is set beforehand so the next call can be seen to leave it unchanged.
        cell.setBackground(java.awt.Color.gray);
        // Side '0' is neither buy nor sell, so the background stays gray.
        ActionColumn.applySideColors(cell, '0');
        assertEquals(java.awt.Color.gray, cell.getBackground());
    }
}
