/*
 * Builds orders on one fixed stock contract with a chosen order type and attributes switched on,
 * then checks which icon resource TifComboBox picks for them. As asserted, there is no icon
 * without OutsideRth. With OutsideRth, a limit order gets the extended icon whatever else is set.
 * A market order gets the plain outside icon unless pre-open, ignore-auction, or both pick their
 * own icon.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.BooleanAttribute;
import norrivio.attribs.AllowPreOpenForRth;
import norrivio.attribs.IgnoreOpeningAuctionForRth;
import norrivio.attribs.OutsideRth;
import syvivio.OrderType;
import trader.common.Icons;

/** The session icon shown beside an order's time in force: outside regular hours, extended, pre-open and opening-auction choices. */
class TifComboBoxTest {

    /**
     * Every flag is set true before it is added, so the helper only builds orders whose attributes
     * are switched on.
     */
    private static Order order(OrderType type, BooleanAttribute... flags) {
        // The contract is the same in every case; only the order type and the flags vary.
        Order order = new Order(new Contract2(9100, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderType(type);
        for (BooleanAttribute flag : flags) {
            flag.setValue(true);
            order.getAttributes().add(flag);
        }
        return order;
    }

    @Test
    void orderTradingOutsideRegularHoursShowsItsSessionIcon() {
        // getIcon follows getIconResource: a null resource gives a null icon, and a non-null one
        // gives an icon.
        assertNull(TifComboBox.getIconResource(order(OrderType.LIMIT)), "regular hours only: no icon");
        assertNull(TifComboBox.getIcon(order(OrderType.LIMIT)));
        Order limit = order(OrderType.LIMIT, new OutsideRth());
        assertEquals(Icons.OUTSIDE_RTH_EXTENDED, TifComboBox.getIconResource(limit), "a limit order trades in the extended session");
        assertNotNull(TifComboBox.getIcon(limit));
        // The same flag on a market order gives the plain outside icon, so the order type decides
        // between the two.
        assertEquals(Icons.OUTSIDE_RTH, TifComboBox.getIconResource(order(OrderType.MARKET, new OutsideRth())));
    }

    @Test
    void preOpenAndOpeningAuctionChoicesPickTheirOwnIcon() {
        assertEquals(Icons.ALLOW_PRE_OPEN,
                TifComboBox.getIconResource(order(OrderType.MARKET, new OutsideRth(), new AllowPreOpenForRth())));
        assertEquals(Icons.IGNORE_OPENING_AUCTION,
                TifComboBox.getIconResource(order(OrderType.MARKET, new OutsideRth(), new IgnoreOpeningAuctionForRth())));
        // Both flags together pick a combined icon rather than either single one.
        assertEquals(Icons.ALLOW_PRE_OPEN_AND_IGNORE_AUCTION, TifComboBox.getIconResource(
                order(OrderType.MARKET, new OutsideRth(), new AllowPreOpenForRth(), new IgnoreOpeningAuctionForRth())));
        assertEquals(Icons.OUTSIDE_RTH_EXTENDED, TifComboBox.getIconResource(
                order(OrderType.LIMIT, new OutsideRth(), new AllowPreOpenForRth())), "the extended session wins");
        assertNull(TifComboBox.getIconResource(order(OrderType.MARKET, new AllowPreOpenForRth())),
                "pre-open alone, without outside regular hours, shows nothing");
    }
}
