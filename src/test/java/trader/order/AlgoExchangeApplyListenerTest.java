/*
 * Checks that an AlgoExchangeApplyListener built with ISLAND as the chosen exchange sets ISLAND as
 * the order's destination once it receives the algo exchanges. For the test, the shared security
 * type registry lists only ALGO for stocks. The finally block puts the earlier list back, so later
 * tests see the usual types.
 */
package trader.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.AlgoExchangeSettings;
import belvalio.OrderDefault;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.IbTypeSource;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.algo.AlgoExchanges;

/** An order routed with an algo goes to the exchange the user chose. */
class AlgoExchangeApplyListenerTest {

    @Test
    void theChosenExchangeBecomesTheDestination() {
        IbTypeSource types = ClientContext.getInstance().getSecTypeRegistry();
        // The list is copied first, so the saved types are not changed by the setTypes calls on
        // the registry.
        List<String> before = new ArrayList<>(types.typesFor(ColumnFilter.STOCK));
        types.setTypes(ColumnFilter.STOCK, Arrays.asList("ALGO"));
        try {
            Contract2 contract = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");
            // Both SMART and ISLAND are listed, so the chosen exchange is one the contract trades
            // on.
            contract.getExchanges().setExchanges(Arrays.asList("SMART", "ISLAND"));
            Order order = new Order(contract, "U1");
            order.setOrderDefault(new OrderDefault(ColumnFilter.STOCK));
            new AlgoExchangeApplyListener(order, "AAPL", new AlgoExchangeSettings(), new CompletionCallback() { }, "ISLAND")
                    .onExchanges(AlgoExchanges.INSTANCE);
            assertEquals("ISLAND", order.getDestination());
        } finally {
            types.setTypes(ColumnFilter.STOCK, before);
        }
    }
}
