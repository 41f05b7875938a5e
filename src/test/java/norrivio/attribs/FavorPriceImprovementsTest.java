/*
 * Checks that a favor-price-improvements flag survives re-application only while the order routes
 * to SMART. Calling apply with the order's own attributes drops the flag when the order routes to
 * a direct exchange. isApplicable takes the exchange chosen in the ticket's ExchangeHolder ahead
 * of the contract's exchange, and it matches SMART with exact case.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.Attributes;
import norrivio.attribs.holder.ExchangeHolder;

/** The favor-price-improvements flag belongs to SMART-routed orders only. */
class FavorPriceImprovementsTest {

    /**
     * Builds a stock order on the given exchange that already carries the flag set to true, so
     * each test only varies the route.
     */
    private static Order flaggedOrder(String exchange) {
        Order order = new Order(new Contract2(8314, "AAA", ColumnFilter.STOCK, exchange, "USD"));
        FavorPriceImprovements flag = new FavorPriceImprovements();
        flag.setValue(true);
        order.getAttributes().add(flag);
        return order;
    }

    /** Sets the flag up again after the order changed, as the order's attributes do. */
    private static boolean keptAfterReapply(Order order) {
        FavorPriceImprovements.INSTANCE.apply(order, order.getAttributes());
        return order.getAttributes().has(FavorPriceImprovements.class);
    }

    @Test
    void flagStaysOnASmartOrderAndIsDroppedWhenTheOrderRoutesDirect() {
        assertTrue(keptAfterReapply(flaggedOrder("SMART")));
        assertFalse(keptAfterReapply(flaggedOrder("ISLAND")));
        Order rerouted = flaggedOrder("SMART");
        // The exchange is changed after the flag was added, which shows the check uses the order's
        // current exchange and not the one it was built with.
        rerouted.setExchange("ARCA");
        assertFalse(keptAfterReapply(rerouted));
    }

    @Test
    void routingChosenInTheTicketDecidesOverTheContractsExchange() {
        Order order = flaggedOrder("ISLAND");
        Attributes ticket = order.getAttributes();
        ExchangeHolder route = new ExchangeHolder();
        route.setValue("SMART");
        ticket.add(route);
        assertTrue(FavorPriceImprovements.INSTANCE.isApplicable(order, ticket, order.ibTypes()));
        // Lowercase "smart" is not accepted, so the route comparison is case-sensitive.
        route.setValue("smart");
        assertFalse(FavorPriceImprovements.INSTANCE.isApplicable(order, ticket, order.ibTypes()), "only the exact SMART route");
    }
}
